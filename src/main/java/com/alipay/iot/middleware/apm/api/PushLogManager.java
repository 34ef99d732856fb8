/*
 * Exposes a single PushLogManager whose concrete class is loaded by name at runtime and built
 * through its public no-argument constructor. getInstance creates it lazily under double-checked
 * locking, unless an installed patch supplies the result first.
 */
package com.alipay.iot.middleware.apm.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * push log manager.
 */
@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown",Level = "framework", Product = "基础组件")
public abstract class PushLogManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock.
     */
    private static volatile PushLogManager instance;

    public static PushLogManager getInstance() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], PushLogManager.class);
            if (proxy.isSupported) {
                return (PushLogManager) proxy.result;
            }
        }
        if (instance == null) {
            synchronized (PushLogManager.class) {
                if (instance == null) {
                    try {
                        // If loading or construction throws, instance stays null and null is
                        // returned; the next call tries again.
                        instance = (PushLogManager) Class.forName("com.alipay.iot.middleware.apm.biz.log.PushLogManagerImpl").getConstructor().newInstance();
                    } catch (Throwable th) {
                        StringBuilder sb = new StringBuilder("failed to create instance:").append(th);
                    }
                }
            }
        }
        return instance;
    }

    public abstract void initPush();
}
