/*
 * Public voice categories, each bound one-to-one to the SpeechType constant with the same suffix,
 * which getSpeechType returns unchanged.
 */
package com.alipay.iot.voice.api;

import com.alipay.iot.common.ipc.bean.SpeechType;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum VoiceType {

    VOICE_TYPE_PAYMENT (SpeechType.SPEECH_TYPE_PAYMENT),
    VOICE_TYPE_BUSSINESS (SpeechType.SPEECH_TYPE_BUSSINESS),
    VOICE_TYPE_SERVICE (SpeechType.SPEECH_TYPE_SERVICE),
    VOICE_TYPE_OTHER (SpeechType.SPEECH_TYPE_OTHER);


    /**
     * Set once by the constructor and never reassigned.
     */
    private SpeechType speechType;

    private VoiceType(SpeechType speechType) {
        this.speechType = speechType;
    }

    public final SpeechType getSpeechType() {
        return speechType;
    }
}
