/*
 * Holds three volatile flags that any thread sets without locking; each setter overwrites
 * unconditionally, and only the preloading flag has a getter here.
 */
package com.alipay.mobile.quinox.utils;

/** Process-wide launch state shared by the wrapper, the launcher and the preload activity. */
public final class AppState {
    private static volatile boolean sPreloadActivityLaunch;
    private static volatile boolean sPreloadingActivity;
    private static volatile boolean sLauncherActivityBootFinish;

    private AppState() {
    }

    public static void setPreloadActivityLaunch(boolean value) {
        sPreloadActivityLaunch = value;
    }


    public static void setPreloadingActivity(boolean value) {
        sPreloadingActivity = value;
    }

    public static boolean isPreloadingActivity() {
        return sPreloadingActivity;
    }

    /**
     * One-way: the flag is set true and nothing here resets it.
     */
    public static void notifyLauncherActivityBootFinish() {
        sLauncherActivityBootFinish = true;
    }

}
