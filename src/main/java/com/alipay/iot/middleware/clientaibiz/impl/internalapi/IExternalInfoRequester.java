/*
 * Lets an implementer report, through one method, the list of ExternalInfoRequirement items it
 * needs.
 */
package com.alipay.iot.middleware.clientaibiz.impl.internalapi;

import com.alipay.iot.middleware.clientaibiz.api.deps.ExternalInfoRequirement;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IExternalInfoRequester {
    List<ExternalInfoRequirement> getExternalInfoRequirements();
}
