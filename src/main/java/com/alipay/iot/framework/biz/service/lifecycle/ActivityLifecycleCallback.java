/*
 * Counts the app's activities through the platform's activity lifecycle callbacks and passes four
 * of the events on. init registers this object with the Application given at construction, and
 * release unregisters it. While registered, create and destroy move mAlive, start and stop move
 * mVisible, and resume and pause move mForeground. Create, resume, pause and destroy also go to
 * the LifecycleCallback from the constructor, tagged with type 0. The ILifecycle queries read
 * these counters directly, so they reflect only events seen while registered.
 */
package com.alipay.iot.framework.biz.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.lifecycle.LifecycleCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks, ILifecycle {

    // Instant-run patch hook; when set, a patch may take over a method's body.
    public static ChangeQuickRedirect instantRunRedirect;
    private static final String TAG = ActivityLifecycleCallback.class.getSimpleName();

    /**
     * Activities created and not yet destroyed while registered; getCount returns this.
     */
    public int mAlive;
    /**
     * Activities started and not yet stopped; zero or less means background.
     */
    private int mVisible;
    /**
     * Activities resumed and not yet paused; above zero means foreground.
     */
    private int mForeground;

    private LifecycleCallback mLifecycleCallback;

    private Application mApplication;

    /**
     * A null callback only turns off forwarding; a null application makes init and release do
     * nothing.
     */
    public ActivityLifecycleCallback(LifecycleCallback callback, Application application) {
        mLifecycleCallback = callback;
        mApplication = application;
    }

    @Override
    public void init() {
        // When a patch claims this method, the whole body is skipped, so neither the log nor the
        // registration runs; the other patched methods follow the same rule.
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "init()...:" + mApplication);
        registerCallback(mApplication);
    }

    @Override
    public void release() {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "release()...");
        unregisterCallback(mApplication);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{activity, bundle}, this, instantRunRedirect, false, "onActivityCreated(android.app.Activity,android.os.Bundle)", new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The count rises before forwarding, so a listener that queries the manager already sees
        // this activity in the totals.
        mAlive++;
        if (mLifecycleCallback != null) {
            mLifecycleCallback.onCreated(getType(), activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and stop have no patch check and no forwarding; they only feed isBackground.
        mVisible++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{activity}, this, instantRunRedirect, false, "onActivityResumed(android.app.Activity)", new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        mForeground++;
        if (mLifecycleCallback != null) {
            mLifecycleCallback.onResumed(getType(), activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{activity}, this, instantRunRedirect, false, "onActivityPaused(android.app.Activity)", new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pairs with the increment in onActivityResumed: with two activities resumed and one
        // paused, the count is 1 and isForeground stays true.
        mForeground--;
        if (mLifecycleCallback != null) {
            mLifecycleCallback.onPaused(getType(), activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mVisible--;
    }

    /**
     * Saved state plays no part in the counts.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{activity}, this, instantRunRedirect, false, "onActivityDestroyed(android.app.Activity)", new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The count is not clamped, so a destroy seen without its matching create lowers it below
        // zero, and getCount then returns a negative value.
        mAlive--;
        if (mLifecycleCallback != null) {
            mLifecycleCallback.onDestroyed(getType(), activity);
        }

    }

    @Override
    public boolean isForeground() {
        return mForeground > 0;
    }

    @Override
    public boolean isBackground() {
        // Uses the started count, not the resumed count, so an activity that is paused but still
        // started keeps this false.
        return mVisible <= 0;
    }

    @Override
    public int getType() {
        // Type 0 marks activity events and is this tracker's key in the manager's count map.
        return 0;
    }

    @Override
    public int getCount() {
        return mAlive;
    }

    private void registerCallback(Application application) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{application}, this, instantRunRedirect, false, "registerCallback(android.app.Application)", new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null application, such as a null application context from the manager, skips
        // registration silently.
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(this);
    }

    private void unregisterCallback(Application application) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{application}, this, instantRunRedirect, false, "unregisterCallback(android.app.Application)", new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        if (application == null) {
            return;
        }
        application.unregisterActivityLifecycleCallbacks(this);
    }
}
