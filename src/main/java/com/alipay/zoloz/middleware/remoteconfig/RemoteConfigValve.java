/*
 * Startup task on the com.alipay.zoloz.DEVICE_FINISH pipeline that initialises the MqttManager
 * service and then queries RemoteConfigService. Both services come from the ServiceManager
 * singleton.
 */
package com.alipay.zoloz.middleware.remoteconfig;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.manager.MqttManager;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class RemoteConfigValve extends ValveRunnable {
    public RemoteConfigValve() {
        setThreadName("remoteconfig");
        setPriority(5);
        setPipelineName("com.alipay.zoloz.DEVICE_FINISH");
        setGroupName("remoteconfig");
    }

    @Override
    public void run() {
        try {
            MqttManager mqttManager = ServiceManager.getInstance().getService(MqttManager.class);
            if (mqttManager != null) {
                // init is called with null, and only when the MqttManager lookup returns a
                // service.
                mqttManager.init(null);
            }

            // The isInitFinish result is not used. Any exception here is logged through BioLog and
            // swallowed, so run returns normally; this includes one from a RemoteConfigService
            // lookup that returns null.
            ServiceManager.getInstance().getService(RemoteConfigService.class).isInitFinish();
        } catch (Exception e) {
            BioLog.e(e);
        }
    }
}
