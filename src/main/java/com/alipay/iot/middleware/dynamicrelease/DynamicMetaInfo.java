/*
 * Registers the bundle's two services and its DynamicValve with the MetaInfo base as soon as it is
 * constructed.
 */
package com.alipay.iot.middleware.dynamicrelease;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.biz.DcpServiceImpl;
import com.alipay.iot.middleware.dynamicrelease.biz.DynamicReleaseServiceImpl;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DynamicMetaInfo extends MetaInfo {
    public DynamicMetaInfo() {
        ServiceDescription dcpServiceDesc = new ServiceDescription();
        dcpServiceDesc.setInterfaceName(DcpService.class.getName());
        dcpServiceDesc.setClazz(DcpServiceImpl.class);
        // Both services are lazy, with priorities 8 and 9. DynamicValve.run later looks each one
        // up through ServiceManager by interface, so the interface names set here must match the
        // classes it asks for.
        dcpServiceDesc.setLazy(true);
        dcpServiceDesc.setPriority(8);
        addService(dcpServiceDesc);

        ServiceDescription dynamicReleaseServiceDesc = new ServiceDescription();
        dynamicReleaseServiceDesc.setInterfaceName(DynamicReleaseService.class.getName());
        dynamicReleaseServiceDesc.setClazz(DynamicReleaseServiceImpl.class);
        dynamicReleaseServiceDesc.setLazy(true);
        dynamicReleaseServiceDesc.setPriority(9);
        addService(dynamicReleaseServiceDesc);

        // add Valve
        addValve(new DynamicValve());
    }
}
