package com.alipay.mobile.framework.app.ui;

import com.alipay.mobile.quinox.ActivityLifecycleCallback;

/**
 * Activity facts the framework gives its parts; the container's activity callbacks count the
 * activities that are started.
 */
public class ActivityHelper {

    /** True while no activity of the app is started (during cold start: unless the UI launched it). */
    public static boolean isBackgroundRunning() {
        return ActivityLifecycleCallback.isApplicationInBackgroundV2();
    }
}
