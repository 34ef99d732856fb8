/*
 * Immutable playback settings assembled through a builder and passed to the play methods of the
 * speech API. The builder holds defaults and any overrides. Its build method copies every field
 * into a new PlayOptions, so later builder calls never change an options object already built. No
 * setter checks its argument, so any stream id, volume, timeout or null value passes through
 * unchanged.
 */
package com.alipay.iot.audio.client.api.speech;

import android.media.AudioManager;

import com.alipay.iot.common.ipc.bean.SpeechType;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 播放选项
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class PlayOptions {
    /**
     * Stays null unless the builder's bizName setter is called.
     */
    private final String bizName;

    //播放流，默认STREAM_ALARM
    private final int audioType;

    //音量参考流，默认STREAM_MUSIC
    private final int audioTypeRef;

    /**
     * Defaults to 0 in the builder.
     */
    private final int minVolume;
    /**
     * Defaults to -1 in the builder. No range is enforced, so zero or negative values are stored
     * as given.
     */
    private final int timeout;
    /**
     * Defaults to true in the builder. The getter is named canInterrupt rather than is/get.
     */
    private final boolean canInterrupt;
    /**
     * Defaults to false in the builder.
     */
    private final boolean preheat;
    /**
     * Defaults to SPEECH_TYPE_OTHER. A null passed to the builder is stored as null.
     */
    private final SpeechType speechType;

    /**
     * Private, so the builder is the only way to create an instance. Every field is copied here,
     * which makes each build a separate snapshot of the builder.
     */
    private PlayOptions(Builder builder) {
        this.bizName = builder.bizName;
        this.audioType = builder.audioType;
        this.audioTypeRef = builder.audioTypeRef;
        this.minVolume = builder.minVolume;
        this.timeout = builder.timeout;
        this.canInterrupt = builder.canInterrupt;
        this.preheat = builder.preheat;
        this.speechType = builder.speechType;
    }

    public int getAudioType() {
        return audioType;
    }

    public int getAudioTypeRef() {
        return audioTypeRef;
    }

    public int getMinVolume() {
        return minVolume;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean canInterrupt() {
        return canInterrupt;
    }

    public boolean isPreheat() {
        return preheat;
    }

    public SpeechType getSpeechType() {
        return speechType;
    }

    public String getBizName() {
        return bizName;
    }

    /**
     * Mutable and reusable: it can build several options objects, changing one field between
     * builds. Each setter returns the same builder so calls can be chained.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public static class Builder {
        private String bizName;

        //默认为STREAM_ALARM
        private int audioType = AudioManager.STREAM_ALARM;

        //默认为STREAM_MUSIC
        private int audioTypeRef = AudioManager.STREAM_MUSIC;
        private int minVolume = 0;
        private int timeout = -1;
        private boolean canInterrupt = true;
        private boolean preheat = false;
        private SpeechType speechType = SpeechType.SPEECH_TYPE_OTHER;

        public Builder bizName(String bizName) {
            this.bizName = bizName;
            return this;
        }

        //播放stream ID
        public Builder audioType(final int audioType) {
            this.audioType = audioType;
            return this;
        }

        //音量参考stream ID
        public Builder audioTypeRef(final int audioTypeRef) {
            this.audioTypeRef = audioTypeRef;
            return this;
        }

        public Builder minVolume(final int minVolume) {
            this.minVolume = minVolume;
            return this;
        }

        public Builder timeout(final int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder canInterrupt(final boolean canInterrupt) {
            this.canInterrupt = canInterrupt;
            return this;
        }

        public Builder preheat(final boolean preheat) {
            this.preheat = preheat;
            return this;
        }

        public Builder speechType(final SpeechType speechType) {
            this.speechType = speechType;
            return this;
        }

        /**
         * Returns a new object on each call, unlike SpeechConfig.Builder, which hands out one
         * shared instance.
         */
        public PlayOptions build() {
            return new PlayOptions(this);
        }
    }
}
