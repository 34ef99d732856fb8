/*
 * Registers UIFlowServiceImpl as the implementation behind the UIFlowService interface name,
 * marked lazy and with priority 9, when the framework reads this metadata.
 */
package com.alipay.iot.middleware.uiflow.biz.comp;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.middleware.uiflow.api.UIFlowService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
public class UIFlowMetaInfo extends MetaInfo {
    public UIFlowMetaInfo() {
        ServiceDescription serviceDescription = new ServiceDescription();
        // The key is taken from the interface class rather than written as a literal, so it
        // follows any rename or move of UIFlowService.
        serviceDescription.setInterfaceName(UIFlowService.class.getName());
        serviceDescription.setClazz(UIFlowServiceImpl.class);
        serviceDescription.setLazy(true);
        serviceDescription.setPriority(9);
        addService(serviceDescription);
    }
}
