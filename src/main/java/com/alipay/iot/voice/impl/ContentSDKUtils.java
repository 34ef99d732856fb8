/*
 * Translates status, error and result values from the common speech types into the voice API's own
 * types, one static method each, with no shared state.
 */
package com.alipay.iot.voice.impl;

import com.alipay.iot.voice.api.SpeechTTSError;
import com.alipay.iot.voice.api.SpeechTTSResult;
import com.alipay.iot.voice.api.SpeechTTSStatus;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class ContentSDKUtils {

    /**
     * Maps each constant to the API constant of the same name. A value with no matching case
     * leaves status null, and a null argument throws NullPointerException when switched on.
     */
    public static SpeechTTSStatus statusFrom(com.alipay.iot.common.api.speech.SpeechTTSStatus contentStatus) {
        SpeechTTSStatus status = null;
        switch (contentStatus) {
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
     * Uses the same name-for-name mapping for errors; for example TTS_ERROR_TIMEOUT becomes the
     * API's TTS_ERROR_TIMEOUT. Unlisted values return null, and a null argument throws
     * NullPointerException.
     */
    public static SpeechTTSError errorFrom(com.alipay.iot.common.api.speech.SpeechTTSError contentError) {
        SpeechTTSError error = null;
        switch (contentError) {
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
     * Creates a new result on each call and copies only localId and localPath into it; a null
     * argument throws NullPointerException.
     */
    public static SpeechTTSResult resultFrom(com.alipay.iot.common.api.speech.SpeechTTSResult contentResult) {
        SpeechTTSResult result = new SpeechTTSResult();
        result.localId = contentResult.localId;
        result.localPath = contentResult.localPath;
        return result;
    }
}
