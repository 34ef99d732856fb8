/*
 * Registers ApmControlService with the framework as a lazy service implemented by
 * ApmControlServiceImpl, naming that class by string rather than by class literal.
 */
package com.alipay.apmcontrol.biz;

import com.alipay.apmcontrol.api.ApmControlService;
import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",Level = "framework",Product = "基础组件",BundleName = "iot-middleware-apmcontrol")
public class ApmControlServiceMetaInfo extends MetaInfo {

    public ApmControlServiceMetaInfo() {
        ServiceDescription apmControlServiceDescription = new ServiceDescription();
        apmControlServiceDescription.setLazy(true);
        apmControlServiceDescription.setInterfaceName(ApmControlService.class.getName());
        // The string must match ApmControlServiceImpl's fully qualified name, so moving or
        // renaming that class requires updating it here.
        apmControlServiceDescription.setImplementationClassName("com.alipay.apmcontrol.biz.ApmControlServiceImpl");
        addService(apmControlServiceDescription);
    }

}
