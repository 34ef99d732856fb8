/*
 * Declares what the remoteconfig bundle adds to the IoT framework: five
 * interface-to-implementation bindings and one RemoteConfigValve. The bindings cover the MQTT
 * manager, remote config, config, config provider and idle-state services. Each ServiceDescription
 * is filled in and passed to addService, and a fresh instance is made before each next binding so
 * no settings carry over. All five use priority 0, and only the MqttManager binding sets lazy to
 * false.
 */
package com.alipay.zoloz.middleware.remoteconfig;

import com.alipay.configservice.ConfigProviderService;
import com.alipay.configservice.ConfigService;
import com.alipay.configservice.biz.ConfigProviderServiceImpl;
import com.alipay.configservice.biz.ConfigServiceImpl;
import com.alipay.idle.IdleStateService;
import com.alipay.idle.biz.IdleStateServiceImpl;
import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.manager.MqttManager;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;
import com.alipay.zoloz.middleware.remoteconfig.impl.IoTRemoteConfig;
import com.alipay.zoloz.middleware.remoteconfig.impl.mqtt.MqttServiceImpl;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class RemoteConfigMetaInfo extends MetaInfo {
    public RemoteConfigMetaInfo() {
        ServiceDescription serviceDescription = new ServiceDescription();
        // RemoteConfigValve looks up MqttManager and calls init on it before it touches
        // RemoteConfigService.
        serviceDescription.setLazy(false);
        serviceDescription.setPriority(0);
        serviceDescription.setInterfaceName(MqttManager.class.getName());
        serviceDescription.setClazz(MqttServiceImpl.class);
        addService(serviceDescription);

        serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(RemoteConfigService.class.getName());
        serviceDescription.setClazz(IoTRemoteConfig.class);
        serviceDescription.setLazy(true);
        serviceDescription.setPriority(0);
        addService(serviceDescription);

        serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(ConfigService.class.getName());
        serviceDescription.setClazz(ConfigServiceImpl.class);
        serviceDescription.setLazy(true);
        serviceDescription.setPriority(0);
        addService(serviceDescription);

        serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(ConfigProviderService.class.getName());
        serviceDescription.setClazz(ConfigProviderServiceImpl.class);
        serviceDescription.setLazy(true);
        serviceDescription.setPriority(0);
        addService(serviceDescription);

        serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(IdleStateService.class.getName());
        serviceDescription.setClazz(IdleStateServiceImpl.class);
        serviceDescription.setLazy(true);
        serviceDescription.setPriority(0);
        addService(serviceDescription);

        // The valve runs on the DEVICE_FINISH pipeline set in its constructor, where it
        // initialises MQTT and then queries RemoteConfigService.
        addValve(new RemoteConfigValve());
    }
}
