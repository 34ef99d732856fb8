/*
 * Builds the bundle's registry entries in the constructor. It adds one lazy component for
 * PayResultComponent, then three lazy services. Each service goes through the private helper,
 * which pairs an interface's class name with its implementation class.
 */
package com.alipay.iot.component.payresult.impl;

import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.payresult.api.VoiceTailManager;
import com.alipay.dragonfly.payresult.server.PayResultServiceImplPlus;
import com.alipay.dragonfly.payresult.server.VoiceTailServiceImpl;
import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.component.ComponentDescription;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.soldetec.payresult.api.PayResultComponentImpl;
import com.alipay.soldetec.payresult.api.PayResultReportService;
import com.alipay.soldetec.payresult.impl.PayResultReportServiceImpl;

/**
 * Registers the result-page bundle with the framework registry (manifest meta-data
 * metainfo:com.alipay.iot.component:payresult): the result-page component and its services.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayResultMetaInfo extends MetaInfo {

    public PayResultMetaInfo() {
        ComponentDescription component = new ComponentDescription();
        component.setLazy(true);
        component.setInterfaceName(PayResultComponent.class.getName());
        component.setClazz(PayResultComponentImpl.class);
        addComponent(component);

        addService(ResultManager.class, PayResultServiceImplPlus.class);
        addService(VoiceTailManager.class, VoiceTailServiceImpl.class);
        addService(PayResultReportService.class, PayResultReportServiceImpl.class);
    }

    /**
     * This overloads the inherited addService(ServiceDescription). Calls with two Class arguments
     * pick this version. The call inside resolves to the inherited method because its argument is
     * a ServiceDescription. No priority is set, so each description keeps ServiceDescription's
     * default.
     */
    private void addService(Class<?> api, Class<?> impl) {
        ServiceDescription description = new ServiceDescription();
        description.setLazy(true);
        description.setInterfaceName(api.getName());
        description.setClazz(impl);
        addService(description);
    }
}
