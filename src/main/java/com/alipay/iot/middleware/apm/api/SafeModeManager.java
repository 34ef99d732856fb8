/*
 * Gives access to a single SafeModeManager loaded by class name at runtime and declares the
 * operations callers use on it, each taking an Android Context. getInstance builds the instance
 * once under double-checked locking and returns null when loading fails, so callers must check the
 * result before calling the abstract methods.
 */
package com.alipay.iot.middleware.apm.api;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * SafeModeManager
 */
@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown",Level = "framework", Product = "基础组件")
public abstract class SafeModeManager {
    
    /**
     * When a patch is installed and PatchProxy supports getInstance, its result is returned and
     * the loaded instance is never consulted.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile SafeModeManager instance;

    public static SafeModeManager getInstance() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], SafeModeManager.class);
            if (proxy.isSupported) {
                return (SafeModeManager) proxy.result;
            }
        }
        if (instance == null) {
            synchronized (SafeModeManager.class) {
                // The second null check inside the lock keeps two threads that both passed the
                // first check from each building an instance.
                if (instance == null) {
                    try {
                        instance = (SafeModeManager) Class.forName("com.alipay.iot.middleware.apm.biz.safemode.SafeModeManagerImpl").getConstructor().newInstance();
                    } catch (Throwable th) {
                        StringBuilder sb = new StringBuilder("failed to create instance:").append(th);
                    }
                }
            }
        }
        return instance;
    }

    public abstract void attach(Context context);

    public abstract boolean checkUninstall(Context context);

    public abstract void clearSettings(Context context);

    public abstract boolean getSafeModeEnable(Context context, String source);

    public abstract String lastSafeMode(Context context);

    public abstract void sendLive(Context context);

    public abstract void setSafeModeEnable(Context context, boolean enable, boolean notifySafeModeClose);
}
