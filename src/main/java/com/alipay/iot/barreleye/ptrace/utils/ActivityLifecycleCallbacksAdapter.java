/*
 * Lets a lifecycle listener override only the events it handles, as FragmentRefWatcher.Helper does
 * with onActivityCreated. The class is abstract, so it is used only through such subclasses.
 */
package com.alipay.iot.barreleye.ptrace.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Empty ActivityLifecycleCallbacks; subclasses override the events they need.
 */
@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public abstract class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
    /**
     * FragmentRefWatcher.Helper's subclass overrides only this one; every other event stays a
     * no-op.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
