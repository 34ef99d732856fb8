/*
 * Service requester interface adding a low-network-level query and a call to start the AI context.
 */
package com.alipay.iot.middleware.clientai.api;

import com.alipay.iot.framework.api.service.IServiceRequester;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
public interface NetworkQueryCallback extends IServiceRequester {
    boolean queryLowNetworkLevel();

    void startAIContext();
}
