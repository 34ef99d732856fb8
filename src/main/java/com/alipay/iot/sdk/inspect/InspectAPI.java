package com.alipay.iot.sdk.inspect;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Types are free-form keys, and a report or a callback matches a type only by the exact string.
 * Both calls need service version 2.1.1 or later.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface InspectAPI extends IoTAPI {
    /**
     * Register callback for inspect result.
     *
     * @param type     request type
     * @param callback inspect callback
     */
    @IoTTargetApi(minServiceVersion = "2.1.1")
    public void registerCallback(String type, InspectCallback callback);

    /**
     * report iot inspect result
     *
     * @param type   the type of inspect method
     * @param object the result of inspect
     */
    @IoTTargetApi(minServiceVersion = "2.1.1")
    public void report(String type, Object object);
}
