/*
 * Holds the process-wide idle flag as a lazily created singleton, with setIdle and getIdle writing
 * and reading an AtomicBoolean. When 支Asm is set, each method first offers the call to PatchProxy.
 * If the proxy reports the call as supported, its result is used instead of the method's own body.
 */
package com.alipay.idle.biz;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理空闲状态
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IdleStateManager {
    public static ChangeQuickRedirect 支Asm;

    /**
     * Starts true, so the state reads as idle until setIdle(false) is called; AtomicBoolean makes
     * writes from one thread visible to readers on others.
     */
    private final AtomicBoolean mIdle = new AtomicBoolean(true);

    private IdleStateManager() {
    }

    @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
    private static class Inner {
        public static ChangeQuickRedirect 支Asm;

        /**
         * Holder idiom: the instance is built when Inner is first loaded, the first time
         * getInstance reaches its last line, and class initialization guarantees only one is made.
         */
        private static final IdleStateManager sInstance = new IdleStateManager();
    }

    public static IdleStateManager getInstance() {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()", new Class[0], IdleStateManager.class);
            if (patchProxyResult.isSupported) {
                return (IdleStateManager) patchProxyResult.result;
            }
        }
        return Inner.sInstance;
    }

    public void setIdle(boolean idle) {
        // The boolean is passed to the proxy as a byte, 1 or 0; mIdle is written only when no
        // redirect handles the call.
        if (支Asm == null || !PatchProxy.proxy(new Object[]{idle ? (byte) 1 : (byte) 0}, this, 支Asm, false, "setIdle(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            mIdle.set(idle);
        }
    }

    public boolean getIdle() {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getIdle()", new Class[0], Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        return mIdle.get();
    }
}
