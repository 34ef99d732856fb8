/*
 * Immutable playback options passed to the IVoiceAPI play methods. They are built through the
 * nested Builder, whose build copies the current settings into a new instance.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 音频播放选项
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class PlayOptions {
    private final String bizName;
    private final int    minVolume;
    /**
     * Stays -1 unless a positive timeout was set on the Builder.
     */
    private final int    timeout;
    private final boolean preheat;
    private final VoiceType speechType;

    /**
     * 构造方法私有化，请使用Builder模式构造对象
     * @param builder Builder对象
     */
    private PlayOptions(Builder builder) {
        this.bizName =      builder.bizName;
        this.minVolume =    builder.minVolume;
        this.timeout =      builder.timeout;
        this.preheat =      builder.preheat;
        this.speechType =   builder.speechType;
    }

    public int getMinVolume() {
        return minVolume;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isPreheat() {
        return preheat;
    }

    public VoiceType getSpeechType() {
        return speechType;
    }

    public String getBizName() {
        return bizName;
    }

    /**
     * 构造PlayOptions对象的Builder
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public static class Builder {
        private String bizName;
        private int minVolume;
        private int timeout;
        private boolean preheat;
        private VoiceType speechType;

        /**
         * Defaults are no bizName (null), minVolume 0, timeout -1, no preheat and speechType
         * VOICE_TYPE_OTHER.
         */
        public Builder() {
            this.minVolume = 0;
            this.timeout = -1;
            this.preheat = false;
            this.speechType = VoiceType.VOICE_TYPE_OTHER;
        }

        public Builder bizName(String val) {
            bizName = val;
            return this;
        }

        /**
         * Not range-checked; any int is stored.
         */
        public Builder minVolume(int val) {
            minVolume = val;
            return this;
        }

        /**
         * Zero and negative values are ignored, so timeout(0) after timeout(500) leaves 500. Once
         * set, the timeout cannot be put back to -1 through this Builder.
         */
        public Builder timeout(int val) {
            if (val > 0) {
                timeout = val;
            }
            return this;
        }

        public Builder preheat(boolean val) {
            preheat = val;
            return this;
        }

        /**
         * Null is accepted and replaces the default type.
         */
        public Builder speechType(VoiceType val) {
            speechType = val;
            return this;
        }

        /**
         * Later setter calls on this Builder do not affect instances already built.
         */
        public PlayOptions build() {
            return new PlayOptions(this);
        }
    }
}
