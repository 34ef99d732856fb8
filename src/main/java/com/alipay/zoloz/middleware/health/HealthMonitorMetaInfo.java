/*
 * Registers the health bundle with the framework. It registers two lazily created services,
 * PerfStatService and HealthMonitorService, each bound by its interface name to an implementation
 * class given as a string. It also adds HealthMonitorValve, the valve that starts health
 * monitoring.
 */
package com.alipay.zoloz.middleware.health;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.HealthMonitorService;
import com.alipay.zoloz.middleware.health.api.PerfStatService;

@MpaasClassInfo(ExportJarName="biz", BundleName="iot-middleware-healthmonitor", Product="基础组件", Level="base-component")
public class HealthMonitorMetaInfo extends MetaInfo {

    public HealthMonitorMetaInfo() {

        ServiceDescription service = new ServiceDescription();
        service.setInterfaceName(PerfStatService.class.getName());
        service.setImplementationClassName("com.alipay.zoloz.middleware.health.impl.PerfStatServiceImpl");
        service.setLazy(true);
        addService(service);

        // HealthMonitorValve later fetches this service with getService2, using the same interface
        // name string registered here.
        service = new ServiceDescription();
        service.setInterfaceName(HealthMonitorService.class.getName());
        service.setImplementationClassName("com.alipay.zoloz.middleware.health.impl.HealthMonitorServiceImpl");
        service.setLazy(true);
        addService(service);

        addValve(new HealthMonitorValve());

    }
}
