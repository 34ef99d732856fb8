/*
 * Declares the client AI entry points. It creates contexts per component name and version, and
 * runs named queries with a timeout and a sync flag. It sends JSON data to topics, asynchronously
 * or synchronously. It wraps targets with an interceptor, optionally within a context.
 * initPyClsObj returns a String, and callPyClsObj and clearPyClsObj take a String objectId.
 */
package com.alipay.iot.middleware.clientai.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
public interface ClientAI {
    IClientAIContext createAIContext(String componentName, int versionCode);

    IClientAIContext createAIContext(String componentName, int versionCode, Object userData);

    String query(String name, String input, int version, long timeout, boolean sync);

    String query(String name, String input, long timeout, boolean sync);

    void sendToClientAI(String topic, JSONObject data);

    void sendToClientAISync(String topic, JSONObject data);

    <T> T wrap(T target, IClientAIContext context, IClientAIOperationInterceptor interceptor);

    <T> T wrap(T target, IClientAIOperationInterceptor interceptor);

    String initPyClsObj(String moduleName, String className, Object[] args);

    Object callPyClsObj(String objectId, String methodName, Object[] args);

    boolean clearPyClsObj(String objectId);
}
