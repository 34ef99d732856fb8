/*
 * Mutable record of two speech SDK feature flags. Both start false until their setters run, and
 * nothing here reads them automatically.
 */
package com.alipay.iot.audio.client.api.speech;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音sdk特性指示器，用于标示语音sdk提供当前提供的特性
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechFeatureIndicator {
    /**
     * False by default until setUniSpeechPlaySupported(true) is called.
     */
    private boolean uniSpeechPlaySupported;

    /**
     * Reported by isTTSMinPlayVolumeSupported, with the TTS letters in upper case in the accessor
     * names.
     */
    private boolean ttsMinPlayVolumeSupported;

    public boolean isUniSpeechPlaySupported() {
        return uniSpeechPlaySupported;
    }

    public void setUniSpeechPlaySupported(final boolean uniSpeechPlaySupported) {
        this.uniSpeechPlaySupported = uniSpeechPlaySupported;
    }

    public boolean isTTSMinPlayVolumeSupported() {
        return ttsMinPlayVolumeSupported;
    }

    public void setTTSMinPlayVolumeSupported(final boolean ttsMinPlayVolumeSupported) {
        this.ttsMinPlayVolumeSupported = ttsMinPlayVolumeSupported;
    }
}
