/*
 * Abstract contract for patch loading, querying, cleanup and config subscription, plus one lazily
 * created process-wide instance. getInstance builds IotInstantRunManager by reflection through its
 * Context constructor. It uses double-checked locking on sInstance, so concurrent first calls
 * create at most one instance. If construction fails, the failure is logged, sInstance stays null
 * and the next call tries again.
 */
package com.alipay.iot.framework.cloudfix.api;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", Product = "框架", ExportJarName = "unknown", Level = "framework")
public abstract class IotInstantRunService {
    public static ChangeQuickRedirect 支Asm;
    /**
     * Declared volatile, so a thread reading it outside the lock sees a fully constructed
     * instance.
     */
    private static volatile IotInstantRunService sInstance = null;

    /**
     * Only the context of the first successful call is used; contexts passed later are ignored.
     */
    public static IotInstantRunService getInstance(Context context) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "getInstance(android.content.Context)", new Class[]{Context.class}, IotInstantRunService.class);
            if (proxy.isSupported) {
                return (IotInstantRunService) proxy.result;
            }
        }
        if (sInstance == null) {
            synchronized (IotInstantRunService.class) {
                if (sInstance == null) {
                    try {
                        // The implementation is loaded by class name, so this class does not
                        // reference it at compile time.
                        sInstance = (IotInstantRunService) Class.forName("com.alipay.iot.framework.cloudfix.api.IotInstantRunManager").getConstructor(Context.class).newInstance(context);
                    } catch (Exception e) {
                        BioLog.w("IotInstantRunManager", e);
                    }
                }
            }
        }
        return sInstance;
    }

    public abstract void cleanPatch(boolean cleanConfig);

    public abstract String getHotPatchVersion();

    public abstract boolean hasPatch();

    public abstract void init(boolean flag);

    public abstract void registerHotPatchConfigChange(IotPatchHandlerListener iotPatchHandlerListener, long delay);
}
