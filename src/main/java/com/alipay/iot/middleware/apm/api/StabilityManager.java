/*
 * Provides one StabilityManager whose concrete class is loaded by name at runtime and built
 * through its public no-argument constructor. getInstance uses the same patch check and
 * double-checked locking as the other managers in this package, and returns null if the class
 * cannot be loaded or built.
 */
package com.alipay.iot.middleware.apm.api;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Stability manager
 */
@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown",Level = "framework", Product = "基础组件")
public abstract class StabilityManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile pairs with the locked second check so no thread sees a partly built instance.
     */
    private static volatile StabilityManager instance;

    public static StabilityManager getInstance() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], StabilityManager.class);
            if (proxy.isSupported) {
                return (StabilityManager) proxy.result;
            }
        }
        if (instance == null) {
            synchronized (StabilityManager.class) {
                if (instance == null) {
                    try {
                        // Requires a public no-argument constructor; any Throwable here leaves
                        // instance null, and a later call retries the load.
                        instance = (StabilityManager) Class.forName("com.alipay.iot.middleware.apm.biz.stability.StabilityManagerImpl").getConstructor().newInstance();
                    } catch (Throwable th) {
                        StringBuilder sb = new StringBuilder("failed to create instance:").append(th);
                    }
                }
            }
        }
        return instance;
    }

    public abstract void delayedKillProcess(String reason);

    public abstract void initCrash(Context context, boolean exitWhenException);

    public abstract void initWatchDog(Context context, boolean exitWhenANR);

    public abstract void recordLowMemory();

    public abstract void setAnrTimeout(int timeout);
}
