/*
 * Copies the nine synthesis settings out of a SpeechTTSConfig into plain public fields. Both
 * constructors go through applyConfig, and when no config or a null one is given, a default built
 * by SpeechTTSConfig.Builder is copied instead.
 */
package com.alipay.iot.common.ipc.bean.speech;

import com.alipay.iot.common.api.speech.SpeechTTSConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class TTSConfigInternal {
    public String inputTextEncoding;
    public int outputVolume;
    public int outputSpeed;
    public int outputTone;
    public int outputSpeaker;
    public int outputSampleRate;
    public int outputCodeRate;
    public int outputFormat;
    public int outputAlign;

    public TTSConfigInternal() {
        // apply default config
        applyConfig(new SpeechTTSConfig.Builder().build());
    }

    /**
     * A null config falls back to the builder defaults, so the fields are always filled from some
     * SpeechTTSConfig.
     */
    public TTSConfigInternal(SpeechTTSConfig config) {
        if (config != null) {
            applyConfig(config);
        } else {
            // apply default config
            applyConfig(new SpeechTTSConfig.Builder().build());
        }
    }

    /**
     * Each getter is read once and its value copied, so later changes to config do not reach this
     * object.
     */
    private void applyConfig(SpeechTTSConfig config) {
        inputTextEncoding = config.getInputTextEncoding();
        outputVolume = config.getOutputVolume();
        outputSpeed = config.getOutputSpeed();
        outputTone = config.getOutputTone();
        outputSpeaker = config.getOutputSpeaker();
        outputSampleRate = config.getOutputSampleRate();
        outputCodeRate = config.getOutputCodeRate();
        outputFormat = config.getOutputFormat();
        outputAlign = config.getOutputAlign();
    }
}
