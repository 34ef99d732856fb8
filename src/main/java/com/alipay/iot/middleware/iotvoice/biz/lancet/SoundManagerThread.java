/*
 * Wraps a Runnable so that, where ThreadWeaver replaces new Thread(...) in SoundManager.init,
 * start() hands the task to ThreadUtils.execute under the name SoundManager-init, and no dedicated
 * Thread is created here.
 */
package com.alipay.iot.middleware.iotvoice.biz.lancet;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SoundManagerThread {
    public static ChangeQuickRedirect 支Asm;
    private Runnable task;

    public SoundManagerThread(Runnable task) {
        this.task = task;
    }

    public void start() {
        // A supported PatchProxy result skips both the log and the task submission.
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "start()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BioLog.d("IoTLancet", "SoundManagerThread start execute");
        ThreadUtils.execute(this.task, "SoundManager-init");
    }

}
