/*
 * Builds, in its constructor, the one service description this meta info contributes: the
 * IoTVoiceService interface name paired with IoTVoiceServiceImpl, marked lazy with priority 4.
 */
package com.alipay.iot.middleware.iotvoice.biz;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.middleware.iotvoice.api.IoTVoiceService;
import com.alipay.iot.middleware.iotvoice.biz.service.IoTVoiceServiceImpl;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Registers IoTVoiceServiceImpl as the lazy IoTVoiceService.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class IoTVoiceMetaInfo extends MetaInfo {
    public IoTVoiceMetaInfo() {
        ServiceDescription serviceDescription = new ServiceDescription();
        // The interface is recorded as its fully qualified class-name string, so renaming or
        // moving IoTVoiceService changes the name under which the service is described.
        serviceDescription.setInterfaceName(IoTVoiceService.class.getName());
        serviceDescription.setClazz(IoTVoiceServiceImpl.class);
        serviceDescription.setLazy(true);
        serviceDescription.setPriority(4);
        addService(serviceDescription);
    }
}
