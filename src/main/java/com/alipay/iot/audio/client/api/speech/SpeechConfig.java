/*
 * Holds voice SDK settings for the playback cache and TTS, and the stream used for playback and as
 * the volume reference. The builder wraps a single SpeechConfig instance and returns that same
 * instance from every build call. Setters called after build therefore change the object already
 * handed out, and two build calls return the same object. Cache setters reject empty or
 * non-positive input and keep the previous value. Stream setters store any int unchecked.
 */
package com.alipay.iot.audio.client.api.speech;

import android.media.AudioManager;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音配置参数
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechConfig {
    private String speechPlayCachePath = "/sdcard/alipay/iotvoicesdk/speech/play";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. It is computed in int and fits, then widened to long.
     */
    private long speechPlayCacheMaxSize = 5 * 1024 * 1024;
    private boolean enableTTS = false;
    private int playAudioType = AudioManager.STREAM_MUSIC;
    private int playVolumeRefAudioType = AudioManager.STREAM_MUSIC;

    /**
     * Private, so instances come only from the builder.
     */
    private SpeechConfig() {

    }

    public String getSpeechPlayCachePath() {
        return speechPlayCachePath;
    }

    public long getSpeechPlayCacheMaxSize() {
        return speechPlayCacheMaxSize;
    }

    public boolean isEnableTTS() {
        return enableTTS;
    }

    public int getPlayAudioType() {
        return playAudioType;
    }

    public int getPlayVolumeRefAudioType() {
        return playVolumeRefAudioType;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public static class Builder {
        /**
         * Created once per builder, so everything it builds shares this one object.
         */
        private SpeechConfig config = new SpeechConfig();

        public SpeechConfig build() {
            return config;
        }

        /**
         * 设置语音播放的缓存路径
         */
        public Builder setSpeechPlayCachePath(final String speechPlayCachePath) {
            // A null or empty path is ignored and the current path is kept, so the cache path is
            // never empty.
            if (!TextUtils.isEmpty(speechPlayCachePath)) {
                config.speechPlayCachePath = speechPlayCachePath;
            }
            return this;
        }

        /**
         * 设置语音播放缓存的最大空间
         */
        public Builder setSpeechPlayCacheMaxSize(final long speechPlayCacheMaxSize) {
            // Zero or negative sizes are ignored, so the stored maximum stays positive.
            if (speechPlayCacheMaxSize > 0) {
                config.speechPlayCacheMaxSize = speechPlayCacheMaxSize;
            }
            return this;
        }

        public Builder setEnableTTS(final boolean enableTTS) {
            config.enableTTS = enableTTS;
            return this;
        }

        /**
         * @param playAudioType : AudioManger.STREAM_XXXX
         */
        public Builder setPlayAudioType(final int playAudioType) {
            // Takes any int without checking that it is a valid AudioManager stream constant.
            config.playAudioType = playAudioType;
            return this;
        }

        /**
         * @param playVolumeRefAudioType : AudioManger.STREAM_XXXX
         */
        public Builder setPlayVolumeRefAudioType(final int playVolumeRefAudioType) {
            config.playVolumeRefAudioType = playVolumeRefAudioType;
            return this;
        }
    }
}
