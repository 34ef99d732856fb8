/*
 * Error codes for the client service and content service paths, each with a numeric code and an
 * English message. Codes from 1000 cover setup and invocation, 2001 covers the speech download and
 * 3001 covers starting a speech session. Unlike SpeechTTSError, this enum has no lookup from a
 * code back to its constant.
 */
package com.alipay.iot.common.core;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 *  客户端服务或投屏回调错误码
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum ContentErr {
    /**
     * Code 1000 is also used by SpeechTTSError.TTS_ERROR_FAIL, so a bare int cannot tell the two
     * enums apart.
     */
    SDK_NOT_INIT(1000, "sdk not initialized"),                                // SDK未初始化
    INVALID_PARAM(1001, "invalid param"),                                     // 参数非法
    BIND_CONTENTSERVICE_FAIL(1002, "bind content service fail"),              // 绑定服务failure
    INVOKE_CONTENTSERVICE_FAIL(1003, "invoke content service fail"),          // 调用服务failure
    NETWORK_RPC_INIT_FAIL(1004, "network rpc init fail"),                     // RPC组件初始化failure
    NETWORK_MQTT_INIT_FAIL(1005, "network mqtt init fail"),                   // MQTT组件初始化failure
    NETWORK_LOGGER_INIT_FAIL(1006, "network logger init fail"),               // Logger组件初始化failure
    IOTSDK_INIT_FAIL(1007, "alipay unisdk init fail"),                        // SDK初始化failure
    INCOMPATIBLE_SERVICE(1008, "incompatible client and service"),            // 客户端与服务不兼容
    INVOKE_MODE_ERROR(1009, "invoke mode error"),                             // 调用模式错误
    CONTENT_NOT_AVAILABLE(1010, "content not available"),                     // 服务内容本地不可用
    DISPLAY_FAIL(1011, "display fail"),                                       // 内容显示failure

    // 语音子模块相关定义
    SPEECH_PLAY_DOWNLOAD_FAIL(2001, "speech download fail"),                  // 语音下载failure
    SPEECH_SESSION_FAIL(3001, "start speech session fail");                   // 开始语音合成&播放session失败

    private int    errCode;
    private String errMsg;

    ContentErr(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg  = errMsg;
    }

    /**
     * Prints both parts; for example, INVALID_PARAM prints as (1001, invalid param). Because
     * toString is replaced here, use name() to get the constant's identifier.
     */
    @Override
    public final String toString() {
        return String.format("(%d, %s)", errCode, errMsg);
    }

    public final int getCode() {
        return errCode;
    }

    public final String getMsg() {
        return errMsg;
    }
}
