/*
 * Implements the idle-state service by forwarding setIdle and getIdle to the IdleStateManager
 * singleton, so every user of the service shares one flag; the lifecycle callbacks do nothing.
 */
package com.alipay.idle.biz;

import com.alipay.idle.IdleStateService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IdleStateServiceImpl extends IdleStateService {
    public static ChangeQuickRedirect 支Asm;

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setIdle(boolean idle) {
        // A supported PatchProxy result replaces the forwarding here; otherwise the value reaches
        // the manager, whose own methods may in turn be redirected.
        if (支Asm == null || !PatchProxy.proxy(new Object[]{idle ? (byte) 1 : (byte) 0}, this, 支Asm, false, "setIdle(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            IdleStateManager.getInstance().setIdle(idle);
        }
    }

    @Override
    public boolean getIdle() {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getIdle()", new Class[0], Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        return IdleStateManager.getInstance().getIdle();
    }
}
