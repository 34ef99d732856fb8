/*
 * Fixed set of speech playback result codes, each pairing a numeric code with a short message.
 * Success is 0 and failures use 2000 to 2003. The accessors and toString are final, so constants
 * cannot change how they report.
 */
package com.alipay.iot.audio.client.api.speech;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音播放错误回调
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum SpeechPlayError {
    ERROR_OK(0, "success"),
    ERROR_SDK_NOT_INIT(2000, "sdk not init"),
    ERROR_INVALID_PARAM(2001, "invalid param"),
    ERROR_DOWNLOAD_FAIL(2002, "download fail"),
    ERROR_PLAY_FAIL(2003, "play fail");

    private int errCode;
    private String errMsg;

    SpeechPlayError(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public final int getErrCode() {
        return errCode;
    }

    public final String getErrMsg() {
        return errMsg;
    }

    @Override
    public final String toString() {
        // Formats the code and message in parentheses. For example, ERROR_PLAY_FAIL prints as
        // "(2003, play fail)".
        return String.format("(%d, %s)", errCode, errMsg);
    }
}
