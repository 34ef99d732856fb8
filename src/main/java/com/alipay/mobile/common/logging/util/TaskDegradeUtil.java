package com.alipay.mobile.common.logging.util;

/** How this start went, for degrading later tasks: set by the launcher as it starts. */
public final class TaskDegradeUtil {
    /** Milliseconds from application attach to the launcher's onCreate. */
    public static long preLaunchTime;
    /** "T" slower than the configured share of the average, "F" not, "N" no average known. */
    public static String preLaunchSlow;
    /** The prelaunch took between 0.9 s and 4.5 s. */
    public static boolean bootSlow;

    private TaskDegradeUtil() {
    }
}
