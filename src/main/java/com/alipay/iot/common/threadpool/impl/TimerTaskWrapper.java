/*
 * Adapts a Runnable to java.util.TimerTask so it can be scheduled on a Timer; run simply forwards
 * to it, and does nothing when the wrapped runnable is null or the patch redirect handles the
 * call.
 */
package com.alipay.iot.common.threadpool.impl;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.TimerTask;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public final class TimerTaskWrapper extends TimerTask {

    public static ChangeQuickRedirect 支Asm;
    public final Runnable runnable;

    public TimerTaskWrapper(Runnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public void run() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null
                && PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], void.class).isSupported) {
            return;
        }
        // The constructor accepts null, which turns every scheduled run into a no-op.
        if (runnable == null) {
            return;
        }

        runnable.run();
    }
}
