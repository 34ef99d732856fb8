/*
 * Speech synthesis output settings, held by a SpeechTTSSession. The private constructor means
 * instances come only from the nested Builder, which wraps one mutable config and returns that
 * same object from build. Setters called after build therefore still change the returned config,
 * and repeated build calls return the same instance. No setter checks its value against the
 * constants declared here.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音合成配置
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechTTSConfig {
    /**
     * 附加NI的16进制毫秒数时间戳
     */
    public static final int WITH_ALIGN = 1;

    /**
     * 不附加NI
     */
    public static final int WITHOUT_ALIGN = 0;

    /**
     * 输出采样率
     */
    public static final int SAMPLE_RATE_8K = 8000;
    public static final int SAMPLE_RATE_16K = 16000;
    public static final int SAMPLE_RATE_22K = 22050;
    public static final int SAMPLE_RATE_24K = 24000;
    public static final int SAMPLE_RATE_32K = 32000;
    public static final int SAMPLE_RATE_44K = 44100;
    public static final int SAMPLE_RATE_48K = 48000;

    /**
     * 输出音频格式
     */
    public static final int FORMAT_PCM = 1;
    public static final int FORMAT_WAV = 2;
    public static final int FORMAT_MP3 = 3;

    /**
     * utf8字符编码
     */
    public static final String TEXT_ENCODING_UTF8 = "utf-8";

    /**
     * 合成音发音人定义
     */
    public static final int SPEAKER_ALIPAY_STANDARD = 0;  //标准发音人
    public static final int SPEAKER_SWEET_FEMALE    = 1;  //甜美女
    public static final int SPEAKER_GENTLE_FEMALE   = 2;  //成熟女
    public static final int SPEAKER_STANDARD_FEMALE = 3;  //标准女
    public static final int SPEAKER_GENTLE_FEMALE2  = 4;  //成熟女2
    public static final int SPEAKER_CHILD           = 5;  //童声
    public static final int SPEAKER_LOLI            = 6;  //萝莉音色

    /**
     * 输入文本编码类型
     */
    private String inputTextEncoding = TEXT_ENCODING_UTF8;

    /**
     * 合成音量设置
     */
    private int outputVolume = 0;

    /**
     * 合成音速度设置
     */
    private int outputSpeed = 0;

    /**
     * 合成音调设置
     */
    private int outputTone = 0;

    /**
     * 合成音发音人设置
     */
    private int outputSpeaker = SPEAKER_ALIPAY_STANDARD;

    /**
     * 输出音频采样率设置
     */
    private int outputSampleRate = SAMPLE_RATE_16K;

    /**
     * 输出音频编码率压缩比
     */
    private int     outputCodeRate = 64;

    /**
     * 输出音频格式。
     * 1：pcm；
     * 2：wav；
     * 3：mp3(default)
     */
    private int     outputFormat = FORMAT_MP3;

    /**
     * 输出音频附加信息设置
     * WITH_ALIGN：附加NI的16进制毫秒数时间戳；
     * WITHOUT_ALIGN：不附加NI(default)
     */
    private int     outputAlign = WITHOUT_ALIGN;

    /**
     * The field initialisers supply the defaults: utf-8 input, volume, speed and tone 0, the
     * standard speaker, 16000 Hz, code rate 64, MP3 and no alignment.
     */
    private SpeechTTSConfig() {}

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
         * The single config this Builder edits in place; it is created once and never replaced.
         */
        private SpeechTTSConfig config;

        public Builder() {
            config = new SpeechTTSConfig();
        }

        /**
         * Returns the live object rather than a copy, so a Builder should not be reused to make a
         * second, different config.
         */
        public SpeechTTSConfig build() {
            return config;
        }

        /**
         * Accepts any string, including null, without checking it against TEXT_ENCODING_UTF8.
         */
        public Builder setInputEncoding(String val) {
            config.inputTextEncoding = val;
            return this;
        }

        /**
         * Volume, speed and tone default to 0 and have no range check here.
         */
        public Builder setOutputVolume(int val) {
            config.outputVolume = val;
            return this;
        }

        public Builder setOutputSpeed(int val) {
            config.outputSpeed = val;
            return this;
        }

        public Builder setOutputTone(int val) {
            config.outputTone = val;
            return this;
        }

        /**
         * Values 0 to 6 match the SPEAKER constants; any other int is stored unchanged.
         */
        public Builder setOutputSpeaker(int val) {
            config.outputSpeaker = val;
            return this;
        }

        /**
         * Any int is stored and need not match a SAMPLE_RATE constant; for example, 11025 is kept
         * as given.
         */
        public Builder setOutputSampleRate(int val) {
            config.outputSampleRate = val;
            return this;
        }

        public Builder setOutputCodeRate(int val) {
            config.outputCodeRate = val;
            return this;
        }

        /**
         * Values 1 to 3 match FORMAT_PCM, FORMAT_WAV and FORMAT_MP3; any other int is stored
         * unchanged.
         */
        public Builder setOutputFormat(int val) {
            config.outputFormat = val;
            return this;
        }

        /**
         * 1 (WITH_ALIGN) and 0 (WITHOUT_ALIGN) are the defined values; any other int is stored
         * unchanged.
         */
        public Builder setOutputAlign(int val) {
            config.outputAlign = val;
            return this;
        }
    }
}
