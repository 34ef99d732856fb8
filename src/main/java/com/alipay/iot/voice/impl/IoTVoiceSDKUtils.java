/*
 * Converts common speech status, error and result objects into the voice API types. It takes the
 * same source types as ContentSDKUtils and maps them identically, through three stateless static
 * methods.
 */
package com.alipay.iot.voice.impl;

import com.alipay.iot.voice.api.SpeechTTSError;
import com.alipay.iot.voice.api.SpeechTTSResult;
import com.alipay.iot.voice.api.SpeechTTSStatus;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class IoTVoiceSDKUtils {

    /**
     * Each status constant goes to its same-named API constant; for example PLAY_FAIL becomes
     * SpeechTTSStatus.PLAY_FAIL. There is no default branch, so an unlisted value returns null,
     * and switching on a null argument throws NullPointerException.
     */
    public static SpeechTTSStatus statusFrom(
            com.alipay.iot.common.api.speech.SpeechTTSStatus commonStatus) {
        SpeechTTSStatus status = null;
        switch (commonStatus) {
            case START:
                status = SpeechTTSStatus.START;
                break;
            case SYNTHESIZING:
                status = SpeechTTSStatus.SYNTHESIZING;
                break;
            case SYNTHESIZE_OK:
                status = SpeechTTSStatus.SYNTHESIZE_OK;
                break;
            case SYNTHESIZE_FAIL:
                status = SpeechTTSStatus.SYNTHESIZE_FAIL;
                break;
            case PLAYING:
                status = SpeechTTSStatus.PLAYING;
                break;
            case PLAY_OK:
                status = SpeechTTSStatus.PLAY_OK;
                break;
            case PLAY_FAIL:
                status = SpeechTTSStatus.PLAY_FAIL;
                break;
            case END:
                status = SpeechTTSStatus.END;
                break;
        }
        return status;
    }

    /**
     * Errors map name for name in the same way, so TTS_ERROR_INVOKE_TOO_QUICK stays
     * TTS_ERROR_INVOKE_TOO_QUICK. Any value without a case returns null, and a null argument
     * throws NullPointerException.
     */
    public static SpeechTTSError errorFrom(
            com.alipay.iot.common.api.speech.SpeechTTSError commonError) {
        SpeechTTSError error = null;
        switch (commonError) {
            case TTS_ERROR_OK:
                error = SpeechTTSError.TTS_ERROR_OK;
                break;
            case TTS_ERROR_FAIL:
                error = SpeechTTSError.TTS_ERROR_FAIL;
                break;
            case TTS_ERROR_TEXT_TOO_LONG:
                error = SpeechTTSError.TTS_ERROR_TEXT_TOO_LONG;
                break;
            case TTS_ERROR_CONFIG_UNSUPPORTED:
                error = SpeechTTSError.TTS_ERROR_CONFIG_UNSUPPORTED;
                break;
            case TTS_ERROR_TIMEOUT:
                error = SpeechTTSError.TTS_ERROR_TIMEOUT;
                break;
            case TTS_ERROR_INVALID_PARAM:
                error = SpeechTTSError.TTS_ERROR_INVALID_PARAM;
                break;
            case TTS_ERROR_INVOKE_TOO_QUICK:
                error = SpeechTTSError.TTS_ERROR_INVOKE_TOO_QUICK;
                break;
        }
        return error;
    }

    /**
     * Returns a newly allocated result holding only the source's localId and localPath; other
     * fields keep their defaults, and a null argument throws NullPointerException.
     */
    public static SpeechTTSResult resultFrom(
            com.alipay.iot.common.api.speech.SpeechTTSResult commonResult) {
        SpeechTTSResult result = new SpeechTTSResult();
        result.localId = commonResult.localId;
        result.localPath = commonResult.localPath;
        return result;
    }
}
