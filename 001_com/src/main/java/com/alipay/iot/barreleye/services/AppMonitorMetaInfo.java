package com.alipay.iot.barreleye.services;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;

/** Registers AppMonitorServiceImpl as the lazy AppMonitorService the health monitor looks up by name. */
public class AppMonitorMetaInfo extends MetaInfo {
    public AppMonitorMetaInfo() {
        ServiceDescription serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(AppMonitorService.class.getName());
        serviceDescription.setClazz(AppMonitorServiceImpl.class);
        serviceDescription.setLazy(true);
        addService(serviceDescription);
    }
}
