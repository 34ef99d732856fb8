package com.alipay.iot.framework.tiny.api.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public interface TinyBridgeContext {

    /**
     * 返回一个data(json对象){"data": {}}
     *
     */
    boolean sendBridgeResult(JSONObject data);

    /**
     * 返回一个key/value结果 {"data": {"key":"value"}}
     *
     */
    boolean sendBridgeResult(String key, Object value);

    /**
     * Send a null data to front end,i.g. {"data": {}}
     */
    void sendSuccess();

    /**
     * Notify a throwable to front end,i.g. {"data": {"error":-1}}
     */
    void sendError();

    /**
     * Notify a throwable with an error msg,i.g. {"data": {"error":-1,"errorMsg":"message"}}
     */
    void sendError(int errorCode, String errMsg);

    /**
     * 返回一个json对象 {"data": {}}
     *
     */
    boolean sendBridgeResultAtFront(JSONObject data);

}
