/*
 * Holds one Runnable and, on start(), submits it through ThreadUtils.execute under the name
 * "apdid-RpcService", the same name EdgeClientThread and RpcServiceThread pass. The task is
 * cleared after an unpatched start, so it is submitted at most once per instance.
 */
package com.alipay.iot.middleware.device.biz.lancet;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-middleware-device",
        ExportJarName = "api,biz",
        Level = "framework",
        Product = "基础组件")
public class StunClientThread {

    public static ChangeQuickRedirect 支Asm;
    // ******************************************************************************************
    // 4. 字段

    private Runnable mTask;

    // ******************************************************************************************
    // 5. 构造方法

    public StunClientThread(Runnable task) {
        mTask = task;
    }


    // ******************************************************************************************
    // 6. 方法

    public void start() {
        // When 支Asm is set and PatchProxy reports the call as supported, the patched path replaces
        // this body and mTask stays set.
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "start()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mTask != null) {
            BioLog.d("IoTLancet", "network apdid StunClientThread execute");
            ThreadUtils.execute(mTask, "apdid-RpcService");
        } else {
            BioLog.w("IoTLancet", "network apdid StunClientThread execute, but task null");
        }
        // Reset so a repeated start() logs the warning instead of submitting the task twice.
        mTask = null;

    }

}
