/*
 * Defines operations on a fetched sound bank: playing an event by name or by a parameter name and
 * value, stopping playback, listing events and counting an event's parameters. Each operation is
 * marked as needing service version 2.2.1.
 */
package com.alipay.iot.sdk.sound;

import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface  SoundBank {
    @IoTTargetApi(minServiceVersion = "2.2.1")
    public boolean play(String eventName);
    @IoTTargetApi(minServiceVersion = "2.2.1")
    public boolean play(String paramName, String paramValue);
    @IoTTargetApi(minServiceVersion = "2.2.1")
    public void stop();
    @IoTTargetApi(minServiceVersion = "2.2.1")
    public List<String> getEventList();
    @IoTTargetApi(minServiceVersion = "2.2.1")
    public int getEventParamNumber(String eventName);

}
