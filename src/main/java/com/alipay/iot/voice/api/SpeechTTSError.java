/*
 * Speech synthesis error codes, each pairing a numeric code with a short message. Code 0 means
 * success, and failures use 1000 to 1005; getByCode maps a numeric code back to its constant.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 合成错误类型
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum SpeechTTSError {
    /**
     * 操作成功  0
     */
    TTS_ERROR_OK(0, "success"),

    /**
     * 操作失败
     */
    TTS_ERROR_FAIL(1000, "fail"),

    /**
     * 待合成文本过长
     */
    TTS_ERROR_TEXT_TOO_LONG(1001, "text too long"),

    /**
     * 合成配置错误
     */
    TTS_ERROR_CONFIG_UNSUPPORTED(1002, "config not supported"),

    /**
     * 当前合成会话已超时
     */
    TTS_ERROR_TIMEOUT(1003, "session timeout"),

    /**
     * 参数不合法
     */
    TTS_ERROR_INVALID_PARAM(1004, "invalid param"),

    /**
     * 尝试合成的频率太快
     */
    TTS_ERROR_INVOKE_TOO_QUICK(1005, "invoke too quick"),
    /**
     * The lone semicolon ends the constant list so that the fields and methods below can follow.
     */
    ;

    private int errCode;
    private String errMsg;

    SpeechTTSError(int code, String msg) {
        this.errCode = code;
        this.errMsg = msg;
    }

    public final int getErrCode() {
        return this.errCode;
    }

    public final String getErrMsg() {
        return this.errMsg;
    }

    /**
     * 根据ErrorCode获取对应的enum
     * @param code ErrorCode
     * @return 对应的enum 对象，找不到返回null
     */
    public static SpeechTTSError getByCode(int code) {
        // Linear scan of values(): getByCode(1003) returns TTS_ERROR_TIMEOUT, while an unknown
        // code such as 999 returns null, so callers must check the result.
        SpeechTTSError result = null;
        for (SpeechTTSError error : values()) {
            if (error.errCode == code) {
                result = error;
                break;
            }
        }
        return result;
    }
}
