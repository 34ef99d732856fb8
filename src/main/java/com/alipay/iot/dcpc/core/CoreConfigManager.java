/*
 * Keeps one process-wide CoreConfigManager holding the Context it was first created with.
 */
package com.alipay.iot.dcpc.core;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 路径：com.alipay.iot.dcpc.core
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class CoreConfigManager {
    /**
     * When a patch redirect is installed, getInstance asks PatchProxy first and returns its result
     * whenever the proxy reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    public CoreConfigManager(Context context) {
        this.mContext = context;
    }

    private static CoreConfigManager sCoreConfigManager;

    public static CoreConfigManager getInstance(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null,
                    changeQuickRedirect, true, "getInstance(android.content.Context)",
                    new Class[]{Context.class}, CoreConfigManager.class);
            if (proxy.isSupported) {
                return (CoreConfigManager) proxy.result;
            }
        }
        // Only the first call's context is stored; later calls return the existing instance and
        // ignore their argument.
        if (sCoreConfigManager == null) {
            synchronized (CoreConfigManager.class) {
                sCoreConfigManager = new CoreConfigManager(context);
            }
        }

        return sCoreConfigManager;
    }
}
