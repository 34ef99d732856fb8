/*
 * Immutable request settings for IVoiceAPI.startTTSSession, built through the nested Builder,
 * whose build copies the current Builder fields into a new instance. The SpeechTTSConfig is stored
 * by reference, so changes made through its own Builder after building still show through
 * getConfig.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音合成参数
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechTTSSession {
    private final String bizName;
    private final SpeechTTSSessionType sessionType;
    private final SpeechTTSConfig config;
    private final long timeoutMillisecond;
    private final int minPlayVolumePercent;
    private final VoiceType voiceType;

    /**
     * 构造方法私有化，请使用Builder模式构造对象
     */
    private SpeechTTSSession(Builder builder) {
        this.bizName = builder.bizName;
        this.sessionType =  builder.sessionType;
        this.config =  builder.config;
        this.timeoutMillisecond =  builder.timeoutMillisecond;
        this.minPlayVolumePercent =  builder.minPlayVolumePercent;
        this.voiceType = builder.voiceType;
    }

    public String getBizName() {
        return bizName;
    }

    public SpeechTTSSessionType getSessionType() {
        return sessionType;
    }

    public SpeechTTSConfig getConfig() {
        return config;
    }

    public long getTimeoutMillisecond() {
        return timeoutMillisecond;
    }

    public int getMinPlayVolumePercent() {
        return minPlayVolumePercent;
    }

    public VoiceType getVoiceType() {
        return voiceType;
    }

    /**
     * 构造SpeechTTSSession对象的Builder
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public static class Builder {
        /**
         * Defaults are no bizName, SYNTHESIZE_SPEAK, no config, a 1000 ms timeout, a 0 percent
         * minimum volume and VOICE_TYPE_BUSSINESS.
         */
        private String bizName = null;
        private SpeechTTSSessionType sessionType = SpeechTTSSessionType.SYNTHESIZE_SPEAK;
        /**
         * Left null unless config is called, so getConfig can return null.
         */
        private SpeechTTSConfig config = null;
        private long timeoutMillisecond = 1000;
        private int minPlayVolumePercent = 0;
        private VoiceType voiceType = VoiceType.VOICE_TYPE_BUSSINESS;

        public Builder() {

        }

        public Builder bizName(String str) {
            bizName = str;
            return this;
        }

        /**
         * Null is accepted and replaces SYNTHESIZE_SPEAK.
         */
        public Builder sessionType(SpeechTTSSessionType type) {
            sessionType = type;
            return this;
        }

        public Builder config(SpeechTTSConfig val) {
            config = val;
            return this;
        }

        /**
         * Not validated: zero or negative values are stored as given, whereas
         * PlayOptions.Builder.timeout ignores such values.
         */
        public Builder timeoutMillisecond(long val) {
            timeoutMillisecond = val;
            return this;
        }

        /**
         * No range check, so values outside 0 to 100 are kept.
         */
        public Builder minPlayVolumePercent(int val) {
            minPlayVolumePercent = val;
            return this;
        }

        public Builder voiceType(VoiceType val) {
            voiceType = val;
            return this;
        }

        /**
         * Each call yields a new instance, so the Builder can be reused with further setter calls.
         */
        public SpeechTTSSession build() {
            return new SpeechTTSSession(this);
        }
    }
}
