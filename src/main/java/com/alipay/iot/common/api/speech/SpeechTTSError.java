/*
 * Pairs each synthesis error with a numeric code and an English message; getByCode maps a code
 * back to its constant.
 */
package com.alipay.iot.common.api.speech;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音合成错误信息
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum SpeechTTSError {
    /**
     * Code 0 stands for success, while the failure codes run from 1000 upward.
     */
    TTS_ERROR_OK(0, "success"),
    TTS_ERROR_FAIL(1000, "fail"),
    TTS_ERROR_TEXT_TOO_LONG(1001, "text too long"),
    TTS_ERROR_CONFIG_UNSUPPORTED(1002, "config not supported"),
    TTS_ERROR_TIMEOUT(1003, "session timeout"),
    TTS_ERROR_INVALID_PARAM(1004, "invalid param"),
    TTS_ERROR_INVOKE_TOO_QUICK(1005, "invoke too quick");

    private int    errCode;
    private String errMsg;

    SpeechTTSError(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg  = errMsg;
    }

    public final int getErrCode() {
        return errCode;
    }

    public final String getErrMsg() {
        return errMsg;
    }

    /**
     * Scans all constants in declaration order and returns the first one whose code matches, so an
     * unknown code such as 999 gives null, which callers have to handle.
     */
    public static SpeechTTSError getByCode(int code) {
        SpeechTTSError error = null;
        for (SpeechTTSError ret : SpeechTTSError.values()) {
            if (ret.errCode == code) {
                error = ret;
                break;
            }
        }
        return error;
    }

}
