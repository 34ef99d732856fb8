/*
 * Lets an invoked handler read the incoming request headers and add to or replace the headers sent
 * back.
 */
package com.alipay.android.iot.iotsdk.transport.rrpc.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface RRpcInvokeContext {

    /**
     * 获取请求的header
     *
     * @return
     */
    Map<String, String> getRequestHeaders();

    /**
     * 添加返回的header
     *
     * @param key
     * @param value
     */
    void addResponseHeader(String key, String value);


    /**
     * Supplies the whole response header map at once, unlike addResponseHeader, which adds a
     * single entry.
     */
    void setResponseHeaders(Map<String, String> responseHeaders);

}
