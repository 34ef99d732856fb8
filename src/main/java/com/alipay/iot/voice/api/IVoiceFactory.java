/*
 * Supplies the IVoiceAPI instance; IoTVoiceSDKFactory is the implementation shown.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音SDK工厂类
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface IVoiceFactory {
    IVoiceAPI getVoiceAPI();
}
