package org.dramedex.mario.android;

/** Logger the app hands to the depth-camera SDK (DrameDexLog.setLogRedirect). */
public interface IDrameDexLogCat {
    int verbose(String tag, String msg);

    int debug(String tag, String msg);

    int info(String tag, String msg);

    int warning(String tag, String msg);

    int error(String tag, String msg);
}
