package com.alipay.iot.middleware.iotvoice.biz.sound;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * IoTVoice播放失败错误详细的枚举类，包括错误码，错误信息，解决方案
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public enum ErrorEnum {
    /**
     * The solution text "null" is a literal string, not a null reference, so it prints as null in
     * logs and reports.
     */
    SUCCESS_PLAY("Q91200", "play Success", "null"),
    VOICE_PLAYING("Q91201", "voice is playing", "null"),
    SOUND_OFF("Q91202", "voice function is not open", "to Check whether voice is not open"),
    SOUND_NOT_INITIALIZED("Q91203", "voiceSDKAPI is not initialized" , "restart smile to reinitialized iotvoice function"),
    PLAY_FILE_FAIL("Q91204", "play voice file failed", "see subMessage for details reason"),
    EMPTY_VOICEFILE("Q91205", "voiceFile is empty", "to Check whether the voice file is exits"),
    EMPTY_PLAYOPTIONS("Q91206", "playOptions is empty", "to Checkout the playOptions in up modules"),
    EMPTY_EVENTID("Q91207", "eventId is empty", "to Checkout the eventId params in up modules"),
    EMPTY_EVENTIDS("Q91208", "eventIds are empty", "to Checkout the eventId params in up modules"),
    WRONG_FORMAT_VOICEURL("Q91209", "url of voice file is wrong", "to Checkout the url params in up modules"),
    /**
     * Fallback returned by appendSubMessage when no error is given.
     */
    DEFAULTENUM("Q912XX", "null", "null");

    // 热修复补丁入口，由补丁框架按名称设置
    public static ChangeQuickRedirect 支Asm;
    private String subCode;
    private String subMessage;
    private String solution;
    // The SDK detail from appendSubMessage, held per thread so the shared constant keeps its own text.
    private final ThreadLocal<String> sdkSubMessage = new ThreadLocal<String>();

    private ErrorEnum(String subCode, String subMessage, String solution) {
        this.subCode = subCode;
        this.subMessage = subMessage;
        this.solution = solution;
    }

    /**
     * SDK返回的错误信息，子错误码作为后缀追加到枚举subMessage
     *
     * @param error     枚举类错误
     * @param errorCode SDK错误码
     * @param errMsg    SDK错误信息
     * @return 枚举类错误追加SDK错误后的错误
     */

    public static ErrorEnum appendSubMessage(ErrorEnum error, String errorCode, String errMsg) {
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{error, errorCode, errMsg}, null, 支Asm, true,
                    "appendSubMessage(com.alipay.iot.middleware.iotvoice.biz.sound.ErrorEnum,java.lang.String,java.lang.String)",
                    new Class[]{ErrorEnum.class, String.class, String.class}, ErrorEnum.class);
            if (patchResult.isSupported) {
                return (ErrorEnum) patchResult.result;
            }
        }
        // A null error never throws; callers get DEFAULTENUM back unchanged.
        if (error == null) {
            return ErrorEnum.DEFAULTENUM;
        }
        // This replaces the subMessage that this thread sees rather than adding to it; the
        // constant's own text and other threads are left alone. Later users of this constant on
        // this thread see the new text until the next call. For example, error code 3 with "busy"
        // gives "voiceapi: errorCode = 3, errMsg = busy". Null arguments print as "null".
        error.sdkSubMessage.set(String.format("voiceapi: errorCode = %s, errMsg = %s", errorCode, errMsg));
        return error;
    }

    public final String getSubCode() {
        return this.subCode;
    }

    public final String getSubMessage() {
        return this.sdkSubMessage.get() != null ? this.sdkSubMessage.get() : this.subMessage;
    }

    public final void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public final String getSolution() {
        return this.solution;
    }

    @Override
    public final String toString() {
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()",
                    new Class[0], String.class);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
        }
        return "ErrorEnum{" +
                "subCode='" + subCode + '\'' +
                ", subMessage='" + getSubMessage() + '\'' +
                ", solution='" + solution + '\'' +
                '}';
    }
}
