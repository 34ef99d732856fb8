/*
 * Declares the services this bundle exposes through the MetaInfo base class. The constructor
 * builds two ServiceDescription entries, one binding the ClientAI interface name to BizClientAI
 * and one binding NetworkQueryCallback to NetworkQueryCallbackImpl, and hands each to addService.
 */
package com.alipay.iot.middleware.clientaibiz.abcpcomp;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.middleware.clientai.api.ClientAI;
import com.alipay.iot.middleware.clientai.api.NetworkQueryCallback;
import com.alipay.iot.middleware.clientaibiz.BizClientAI;
import com.alipay.iot.middleware.clientaibiz.base.NetworkQueryCallbackImpl;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @brief 服务描述文件
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ClientaiMetaInfo extends MetaInfo {

    public ClientaiMetaInfo() {
        ServiceDescription bizClientAI = new ServiceDescription();

        bizClientAI.setInterfaceName(ClientAI.class.getName());
        bizClientAI.setClazz(BizClientAI.class);
        bizClientAI.setLazy(true);
        // Both descriptions reuse this priority value of 4, while the lazy flag is set on each
        // description separately.
        final int LEVEL_SERVICE = 4;
        bizClientAI.setPriority(LEVEL_SERVICE);

        addService(bizClientAI);


        ServiceDescription networkQueryCallbackImpl = new ServiceDescription();
        networkQueryCallbackImpl.setInterfaceName(NetworkQueryCallback.class.getName());
        networkQueryCallbackImpl.setClazz(NetworkQueryCallbackImpl.class);
        networkQueryCallbackImpl.setLazy(true);
        networkQueryCallbackImpl.setPriority(LEVEL_SERVICE);
        addService(networkQueryCallbackImpl);
    }
}
