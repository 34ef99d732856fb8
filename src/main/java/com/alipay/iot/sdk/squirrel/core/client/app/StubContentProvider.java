/*
 * Content provider built on IpcContentProvider that boots the Squirrel runtime when the system
 * creates it. onCreate first defers to PatchProxy when redirectTarget is set. Otherwise it runs
 * the parent's setup, then calls Squirrel boot with the provider's context, and returns the
 * parent's result. The nested numbered subclasses share that behaviour unchanged.
 */
package com.alipay.iot.sdk.squirrel.core.client.app;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.okipc.api.service.IpcContentProvider;
import com.alipay.iot.sdk.squirrel.open.Squirrel;

public class StubContentProvider extends IpcContentProvider {

    public static ChangeQuickRedirect redirectTarget;

    @Override
    public boolean onCreate() {
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onCreate()",
                    new Class[0], boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The parent's setup runs before the boot, and its return value is what the system
        // receives.
        boolean ret = super.onCreate();
        // Android attaches the context before calling onCreate, so getContext is usable here.
        Squirrel.get().boot(getContext());
        return ret;
    }

    /**
     * Ten empty subclasses. Being distinct classes, each can be declared as its own provider while
     * sharing this onCreate.
     */
    public static class Provider_vcp0 extends StubContentProvider {
    }
    public static class Provider_vcp1 extends StubContentProvider {
    }
    public static class Provider_vcp2 extends StubContentProvider {
    }
    public static class Provider_vcp3 extends StubContentProvider {
    }
    public static class Provider_vcp4 extends StubContentProvider {
    }
    public static class Provider_vcp5 extends StubContentProvider {
    }
    public static class Provider_vcp6 extends StubContentProvider {
    }
    public static class Provider_vcp7 extends StubContentProvider {
    }
    public static class Provider_vcp8 extends StubContentProvider {
    }
    public static class Provider_vcp9 extends StubContentProvider {
    }
}
