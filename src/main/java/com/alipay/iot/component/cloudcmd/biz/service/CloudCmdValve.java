/*
 * Pipeline task for the "com.alipay.zoloz.DEVICE_FINISH" pipeline that brings up the cloud command
 * service by fetching CloudCmdService and calling init and then start.
 */
package com.alipay.iot.component.cloudcmd.biz.service;

import com.alipay.iot.component.cloudcmd.api.CloudCmdService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * cloudcmd valve, initializes and starts the cloudcmd service
 */
@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CloudCmdValve extends ValveRunnable {

    public CloudCmdValve() {
        setThreadName("CloudCmdApp");
        setPriority(4);
        setPipelineName("com.alipay.zoloz.DEVICE_FINISH");
        setGroupName("CloudCmdApp");
    }

    @Override
    public void run() {
        BioLog.d("CloudCmdApp valve start");
        CloudCmdService cloudCmdService = ServiceManager.getInstance().getService(CloudCmdService.class);
        // init comes first because it loads the config and may initialize the manager; start
        // afterwards forwards only if that happened, otherwise it just records that starting is
        // wanted.
        cloudCmdService.init();
        cloudCmdService.start();
        BioLog.d("CloudCmdApp valve end");
    }
}
