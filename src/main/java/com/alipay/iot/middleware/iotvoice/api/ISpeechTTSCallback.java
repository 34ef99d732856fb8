package com.alipay.iot.middleware.iotvoice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Callbacks for a TTS session. The sessionId ties every status, error and result call to one
 * session.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface ISpeechTTSCallback {
    /**
     * 当语音状态发生变化时回调此函数
     * @param sessionId
     * @param status
     */
    void onStatus(long sessionId, String status);

    /**
     * 当出现错误时回调此函数
     * @param sessionId
     * @param error
     */
    void onError(long sessionId, String error);

    /**
     * 返回结果时回调此函数
     * @param sessionId
     * @param result
     */
    void onResult(long sessionId, String result);

}
