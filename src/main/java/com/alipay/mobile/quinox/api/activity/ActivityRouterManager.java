/*
 * Eagerly created singleton holding at most one ActivityRouter. Registering replaces whatever was
 * held and unregistering clears it, so getActivityRouter returns null when none is registered and
 * callers must check.
 */
package com.alipay.mobile.quinox.api.activity;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: ActivityRouterManager
 * @Package: com.alipay.mobile.quinox.api.activity
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
public final class ActivityRouterManager {
    private ActivityRouter            mActivityRouter;
    /**
     * Built at class initialization, so getInstance never returns null.
     */
    private static ActivityRouterManager sInstance = new ActivityRouterManager();

    private ActivityRouterManager() {
    }

    public static ActivityRouterManager getInstance() {
        return sInstance;
    }

    public final void registerActivityRouter(ActivityRouter activityRouter) {
        this.mActivityRouter = activityRouter;
    }

    public final ActivityRouter getActivityRouter() {
        return mActivityRouter;
    }

    public final void unregisterActivityRouter() {
        this.mActivityRouter = null;
    }
}
