/*
 * Hands the application lifecycle to a wrapper object, loaded by reflection during
 * attachBaseContext, and then forwards onCreate, onLowMemory and preference lookups to it. Each
 * overridden method first offers the call to PatchProxy through the static redirectTarget. When a
 * target is set and the proxy reports the call as supported, the method returns early, passing
 * back the proxy's result where there is one. attachBaseContext has to run before the other
 * forwarded methods, since that is where the wrapper is created.
 */
package com.alipay.zoloz.smile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.quinox.LauncherApplication;

public class MYApplication extends LauncherApplication {
    /**
     * Stays null unless set from outside; while it is null, every method runs its own body.
     */
    public static ChangeQuickRedirect redirectTarget;

    private static final String TAG = MYApplication.class.getSimpleName();

    private IMyApplicationWrapper wrapper = null;

    @Override
    public void attachBaseContext(Context base) {
        ChangeQuickRedirect redirectTarget = MYApplication.redirectTarget;
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{base}, this, redirectTarget, false,
                "attachBaseContext(android.content.Context)", new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // The start time is taken before super.attachBaseContext, so the value handed to the
        // wrapper covers the platform setup too.
        long attachBaseContextBeginTime = SystemClock.elapsedRealtime();
        super.attachBaseContext(base);
        try {
            // The class is resolved by name through getClassLoader without being initialized, and
            // it must have a public constructor that takes a MYApplication.
            wrapper = (IMyApplicationWrapper) Class
                    .forName("com.alipay.zoloz.smile.MYApplicationWrapper", false, getClassLoader())
                    .getConstructor(MYApplication.class).newInstance(this);
        } catch (Throwable t) {
            // Any failure to load or construct the wrapper is rethrown unchecked, which stops
            // application startup.
            throw new RuntimeException("create applicationWrapper failed", t);
        }
        wrapper.attachBaseContext(this, attachBaseContextBeginTime);
    }

    @Override
    public ClassLoader getClassLoader() {
        ChangeQuickRedirect redirectTarget = MYApplication.redirectTarget;
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getClassLoader()",
                    new Class[0], ClassLoader.class);
            if (result.isSupported) {
                return (ClassLoader) result.result;
            }
        }
        // With no patch result, this falls back to the loader that loaded MYApplication itself,
        // and that is where the wrapper class is looked up.
        return MYApplication.class.getClassLoader();
    }

    @Override
    public void onCreate() {
        ChangeQuickRedirect redirectTarget = MYApplication.redirectTarget;
        if (redirectTarget != null && PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onCreate()",
                new Class[0], void.class).isSupported) {
            return;
        }
        long onCreateBeginTime = SystemClock.elapsedRealtime();
        super.onCreate();
        // Relies on wrapper having been set in attachBaseContext, which the platform calls before
        // onCreate.
        wrapper.onCreate(onCreateBeginTime);
    }

    @Override
    public void onLowMemory() {
        ChangeQuickRedirect redirectTarget = MYApplication.redirectTarget;
        if (redirectTarget != null && PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onLowMemory()",
                new Class[0], void.class).isSupported) {
            return;
        }
        super.onLowMemory();
        wrapper.onLowMemory();
    }

    /**
     * Exposes the platform's own preference lookup so the wrapper can reach it without recursing
     * into the overridden getSharedPreferences below.
     */
    public SharedPreferences getSuperSharedPreferences(String name, int mode) {
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{name, mode}, this, redirectTarget, false,
                    "getSuperSharedPreferences(java.lang.String,int)", new Class[]{String.class, int.class},
                    SharedPreferences.class);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{name, mode}, this, redirectTarget, false,
                    "getSharedPreferences(java.lang.String,int)", new Class[]{String.class, int.class},
                    SharedPreferences.class);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }
        // Before the wrapper exists, for example while super.attachBaseContext is running, lookups
        // go straight to the platform implementation.
        return null != wrapper ? wrapper.getSharedPreferences(name, mode) : getSuperSharedPreferences(
                name, mode);
    }

    public interface IMyApplicationWrapper {
        void attachBaseContext(Context base, long attachBaseContextBeginTime);

        void onCreate(long onCreateBeginTime);

        void onLowMemory();

        SharedPreferences getSharedPreferences(String name, int mode);
    }
}
