/*
 * Declares calls on a Python-backed AI context chosen by name: around an operation, feeding and
 * querying keyed info, and reading requirements. Data goes in as fastjson JSONObject and every
 * result is a String.
 */
package com.alipay.iot.middleware.clientaibiz.impl.internalapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IPythonAIContext {
    String beforeOperation(String name, String operationName, JSONObject parameterMap);
    String afterOperation(String name, String operationName, JSONObject result);
    String feedInfo(String name, String Key, JSONObject info);
    String queryInfo(String name, String Key);
    String getExternalInfoRequirements(String name);
}
