/*
 * Holds the parameters for one speech synthesis request: input text encoding plus output volume,
 * speed, tone, speaker, sample rate, code rate, format and alignment. Instances come only through
 * the nested Builder, whose constructor fills in the defaults (UTF-8, 16000 sample rate, code rate
 * 64, MP3, no alignment, zero elsewhere). Each setter overwrites one field and returns the same
 * builder, so calls can be chained before build(). The outer class exposes only getters, so its
 * values change only through the builder that made it.
 */
package com.alipay.iot.common.api.speech;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音合成参数配置
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechTTSConfig {

    public static final String TEXT_ENCODING_UTF8 = "utf-8";


    /**
     * Values for outputSampleRate, matching the list in that field's comment; the constructor
     * picks SAMPLE_RATE_16K.
     */
    public static final int SAMPLE_RATE_8K  = 8000;
    public static final int SAMPLE_RATE_16K = 16000;
    public static final int SAMPLE_RATE_22K = 22050;
    public static final int SAMPLE_RATE_24K = 24000;
    public static final int SAMPLE_RATE_32K = 32000;
    public static final int SAMPLE_RATE_44K = 44100;
    public static final int SAMPLE_RATE_48K = 48000;

    // 语音合成声纹
    public static final int SPEAKER_ALIPAY_STANDARD   = 0;
    public static final int SPEAKER_SWEET_FEMALE      = 1; // 标准甜美女声
    public static final int SPEAKER_GENTLE_FEMALE     = 2; // 温柔甜美女声
    public static final int SPEAKER_STANDARD_FEMALE   = 3; // 标准女声
    public static final int SPEAKER_GENTLE_FEMALE2    = 4;
    public static final int SPEAKER_CHILD             = 5; // 儿童
    public static final int SPEAKER_LOLI              = 6; // 洛丽


    /**
     * Values for outputFormat; the constructor picks FORMAT_MP3.
     */
    public static final int FORMAT_PCM = 1;
    public static final int FORMAT_WAV = 2;
    public static final int FORMAT_MP3 = 3;

    // 是否携带对齐信息
    public static final int WITHOUT_ALIGN = 0;
    public static final int WITH_ALIGN    = 1;

    private String inputTextEncoding;  //输入文本的编码

    private int outputVolume;          //音频输出音量
    private int outputSpeed;           //音频输出语速
    private int outputTone;            //音频输出音调
    private int outputSpeaker;         //音色选择，只能填整数
    private int outputSampleRate;      //音频采样率，支持 8000/16000/22050/24000/32000/44100/48000
    private int outputCodeRate;        //音频码率
    private int outputFormat;          //音频输出格式：wav/mp3/pcm，默认值：mp3
    private int outputAlign;            //合成结果是否携带 align 信息的开关

    /**
     * Private so that instances come only from Builder; these values stay in force for any field
     * the caller never sets.
     */
    private SpeechTTSConfig() {
        inputTextEncoding = TEXT_ENCODING_UTF8;
        outputVolume      = 0;
        outputSpeed       = 0;
        outputTone        = 0;
        outputSpeaker     = 0;
        outputSampleRate  = SAMPLE_RATE_16K;
        outputCodeRate    = 64;
        outputFormat      = FORMAT_MP3;
        outputAlign       = WITHOUT_ALIGN;
    }

    public String getInputTextEncoding() {
        return inputTextEncoding;
    }

    public int getOutputVolume() {
        return outputVolume;
    }

    public int getOutputSpeed() {
        return outputSpeed;
    }

    public int getOutputTone() {
        return outputTone;
    }

    public int getOutputSpeaker() {
        return outputSpeaker;
    }

    public int getOutputSampleRate() {
        return outputSampleRate;
    }

    public int getOutputCodeRate() {
        return outputCodeRate;
    }

    public int getOutputFormat() {
        return outputFormat;
    }

    public int getOutputAlign() {
        return outputAlign;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public static class Builder {
        /**
         * One config per builder, created up front and changed in place by every setter.
         */
        private SpeechTTSConfig config;

        public Builder() {
            config = new SpeechTTSConfig();
        }

        /**
         * Returns the same object every time, not a copy, so setter calls made after build() also
         * change a config already handed out, and two build() calls on one builder return one
         * shared instance.
         */
        public SpeechTTSConfig build() {
            return config;
        }

        /**
         * The value is stored as given with no check, so null or an unknown encoding name reaches
         * the config unchanged.
         */
        public Builder setInputEncoding(String encoding) {
            config.inputTextEncoding = encoding;
            return this;
        }

        public Builder setOutputVolume(int volume) {
            config.outputVolume = volume;
            return this;
        }

        public Builder setOutputSpeed(int speed) {
            config.outputSpeed = speed;
            return this;
        }

        public Builder setOutputTone(int tone) {
            config.outputTone = tone;
            return this;
        }

        /**
         * Meant for one of the SPEAKER_ constants, but any int is accepted without a range check.
         */
        public Builder setOutputSpeaker(int speaker) {
            config.outputSpeaker = speaker;
            return this;
        }

        public Builder setOutputSampleRate(int sampleRate) {
            config.outputSampleRate = sampleRate;
            return this;
        }

        public Builder setOutputCodeRate(int codeRate) {
            config.outputCodeRate = codeRate;
            return this;
        }

        public Builder setOutputFormat(int format) {
            config.outputFormat = format;
            return this;
        }

        public Builder setOutputAlign(int align) {
            config.outputAlign = align;
            return this;
        }
    }
}
