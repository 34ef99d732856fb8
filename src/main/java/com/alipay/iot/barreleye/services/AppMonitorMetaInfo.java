package com.alipay.iot.barreleye.services;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;

/**
 * Registers AppMonitorServiceImpl as the lazy AppMonitorService the health monitor looks up by name,
 * and the bundle's boot service that the health monitor requires.
 */
public class AppMonitorMetaInfo extends MetaInfo {
    public AppMonitorMetaInfo() {
        ServiceDescription serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(AppMonitorService.class.getName());
        serviceDescription.setClazz(AppMonitorServiceImpl.class);
        serviceDescription.setLazy(true);
        addService(serviceDescription);

        ServiceDescription boot = new ServiceDescription();
        boot.setInterfaceName(BarreleyeBootService.class.getName());
        boot.setClazz(BarreleyeBootServiceImpl.class);
        addService(boot);
    }
}
