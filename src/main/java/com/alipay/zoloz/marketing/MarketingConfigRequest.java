/*
 * Callback through which an implementer adds key-value pairs to the ext-info map passed in for an
 * RPC request.
 */
package com.alipay.zoloz.marketing;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface MarketingConfigRequest {

    void addRpcRequestExtInfo(Map<String, String> extInfo);

}
