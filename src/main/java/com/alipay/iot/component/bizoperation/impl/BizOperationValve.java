/*
 * Defines a startup valve. The constructor only names its thread and the pipeline it belongs to.
 * run() first pre-warms the scan-code easter response through BoothFactory, then starts booth push
 * through BoothMqttService unless BoothConfig's closeBoothInitPush flag is set.
 */
package com.alipay.iot.component.bizoperation.impl;

import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.soldetec.payresult.impl.booth.BoothMqttService;
import com.alipay.dragonfly.booth.module.component.BoothFactory;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BizOperationValve extends ValveRunnable {


    private final String TAG = BizOperationValve.class.getSimpleName();


    public BizOperationValve() {
        setThreadName("bizoperation-init");
        setPipelineName("com.alipay.zoloz.DEVICE_FINISH");
        BioLog.i(TAG, "init");
    }

    public void run() {
        BioLog.i(TAG, "[run]");
        BoothFactory.getInstance().preHotScanCodeEasterResp();
        // The pre-warm above runs whatever the flag says; only push setup is skipped.
        if(!BoothConfig.getInstance().closeBoothInitPush()){
            BoothMqttService.getInstance().initPush();
        }
    }
}
