/*
 * Base class for components that fixes the create and destroy sequence and leaves the actual work
 * to onCreate and onDestroy in subclasses. create stores the ServiceManager, takes the application
 * Context from it when the manager is non-null, and runs onCreate between two log lines. destroy
 * runs onDestroy first and only then clears the manager and context, so onDestroy can still use
 * them. setContext can replace the context at any time. create, destroy and setContext each return
 * early when the 支Asm redirect handles the call.
 */
package com.alipay.iot.framework.api.component;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 本地组件基类。
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public abstract class LocalComponent implements IComponent {

    public static ChangeQuickRedirect 支Asm;

    protected ServiceManager mManager;
    protected Context mContext;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void create(ServiceManager manager) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{manager}, this, 支Asm, false,
                "create(com.alipay.iot.framework.api.ServiceManager)", new Class[]{ServiceManager.class}, void.class).isSupported) {
            return;
        }
        this.mManager = manager;
        // With a null manager, mContext keeps whatever setContext stored earlier, and onCreate
        // still runs with a null argument.
        if (this.mManager != null) {
            this.mContext = this.mManager.getApplicationContext();
        }
        BioLog.i(this.getClass().getName() + ".onCreate() start.");
        onCreate(manager);
        BioLog.i(this.getClass().getName() + ".onCreate() end.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void destroy() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "destroy()", new Class[0],
                void.class).isSupported) {
            return;
        }
        BioLog.i(this.getClass().getName() + ".onDestroy() start.");
        onDestroy();
        // Cleared only after onDestroy so subclasses can still reach mManager and mContext inside
        // it; afterwards getContext returns null.
        this.mManager = null;
        this.mContext = null;
        BioLog.i(this.getClass().getName() + ".onDestroy() end.");
    }


    /**
     * LocalComponent是否已经初始化
     *
     * @return true表示已经初始化
     */
    public abstract boolean isInitialized();

    /**
     * 供外部设置Context
     */
    public void setContext(Context context) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{context}, this, 支Asm, false,
                "setContext(android.content.Context)", new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // Stores the argument's application Context rather than the Context passed in; null clears
        // the field.
        this.mContext = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return this.mContext;
    }

    public abstract void onCreate(ServiceManager mgr);

    public abstract void onDestroy();
}
