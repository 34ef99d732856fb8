/*
 * Registers one service description with the framework metadata. It binds the bio
 * AutomationService interface name to the AlipayAutomationService class, marks it lazy and gives
 * it priority zero.
 */
package com.alipay.android;

import com.alipay.android.auto.automation.AlipayAutomationService;
import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;

public class AutomationMetaInfo extends MetaInfo {
    public AutomationMetaInfo() {
        ServiceDescription serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(AutomationService.class.getName());
        serviceDescription.setClazz(AlipayAutomationService.class);
        serviceDescription.setLazy(true);
        serviceDescription.setPriority(0);
        this.addService(serviceDescription);
    }
}
