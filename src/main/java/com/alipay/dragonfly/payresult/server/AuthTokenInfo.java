/*
 * A fastjson JSONObject with no added members, used as the key-value argument map for requesting
 * an auth token.
 */
package com.alipay.dragonfly.payresult.server;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class AuthTokenInfo extends JSONObject {
}
