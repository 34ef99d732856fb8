/*
 * Declares a named, versioned context holding user data. Its before, after and feed hooks each
 * return the list of operations to apply for the given operation type or keyed info.
 */
package com.alipay.iot.middleware.clientai.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
public interface IClientAIContext {
    List<IClientAIOperation> afterOperation(String operateType, Object result);

    List<IClientAIOperation> beforeOperation(String operateType, Map<String, Object> params);

    List<IClientAIOperation> feedInfo(String key, JSONObject info);

    void finish();

    String getName();

    Object getUserData();

    int getVersionCode();

    String queryInfo(String key);

    void setUserData(Object userData);
}
