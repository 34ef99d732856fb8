/*
 * Declares the listener for booth requests: a response as an object map, events as string maps,
 * and errors that carry a code, a message and the original result map.
 */
package com.alipay.bizoperation.framework.booth.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public interface BoothCallback {
    void onResponse(Map<String, Object> resultMap);

    void onEvent(Map<String, String> eventMap);

    void onError(String errorCode, String errorMsg, Map<String, String> originalResultMap);

    void enableOnEventByJson(boolean isOn);
}
