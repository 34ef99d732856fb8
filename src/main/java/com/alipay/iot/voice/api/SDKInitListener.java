/*
 * Receives the outcome of IVoiceAPI.init: a boolean result and an error reason.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * SDK初始化回调接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface SDKInitListener {
    void onFinish(boolean resultCode, String errorReason);
}
