/*
 * Decides whether a SingleThreadPool task goes through a PatchProxy redirect or to ThreadUtils for
 * serial execution.
 */
package com.alipay.deviceid.tool.other;

import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.device.biz.lancet.ThreadWeaver;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.zoloz.common.utils.ThreadUtils;

class SingleThreadPoolLancet {
    private SingleThreadPoolLancet() {
    }

    // 未被补丁接管时，交由ThreadUtils串行执行
    static void executeWeaved(SingleThreadPool singleThreadPool, Runnable task) {
        // PatchProxy.proxy is called only when quickRedirect is set; if it reports isSupported,
        // the task is not handed to ThreadUtils here.
        if (ThreadWeaver.quickRedirect == null || !PatchProxy.proxy(new Object[]{task}, singleThreadPool,
                ThreadWeaver.quickRedirect, false, "execute(java.lang.Runnable)", new Class[]{Runnable.class},
                void.class).isSupported) {
            BioLog.d("IoTLancet", "device apdid execute task");
            ThreadUtils.executeSerially(task, "deviceid_execute", "deviceid_apdid");
            return;
        }
    }
}
