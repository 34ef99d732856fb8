/*
 * Declares one service for the framework's registry: the TinyService interface, implemented by
 * TinyServiceImpl and marked lazy, so no instance exists until a caller first asks for it.
 */
package com.alipay.iot.framework.tiny;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.framework.tiny.api.TinyService;

/** Registers the mini-app container's service: TinyService, made on first use. */
public class TinyMetaInfo extends MetaInfo {
    public TinyMetaInfo() {
        ServiceDescription serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceName(TinyService.class.getName());
        serviceDescription.setClazz(TinyServiceImpl.class);
        serviceDescription.setLazy(true);
        addService(serviceDescription);
    }
}
