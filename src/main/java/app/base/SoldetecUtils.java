package app.base;

import java.util.Map;

/** Calls that reach the face flow through the service bus (soldetec components). */
public class SoldetecUtils {

    /** The service bus's components hand their caller's version on as soldetecVersion. */
    public static boolean isSoldetecMode(Map<String, String> config) {
        return config != null && config.containsKey("soldetecVersion");
    }
}
