/*
 * A fastjson JSONObject with no members of its own, used as the string-keyed argument map for auth
 * token requests.
 */
package com.alipay.iot.component.bizoperation.impl;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AuthTokenInfo extends JSONObject {
}
