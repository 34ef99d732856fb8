/*
 * Process-wide playback stream and audio focus defaults, held in public static fields that any
 * caller can reassign. mAudioFocusChannel copies AUDIO_TYPE once, when the class initializes, so a
 * later change to AUDIO_TYPE does not move the focus channel.
 */
package com.alipay.iot.audio.client.api.speech;

import android.media.AudioManager;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 音频播报频道
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class PlayChannelConstants {
    //播放流ID
    public static int AUDIO_TYPE = 4;

    //音量参考量所在的流ID
    public static int AUDIO_TYPE_REF = 3;

    /**
     * Display names for the stream types, kept parallel to mStreamType so the same position gives
     * the name and the AudioManager constant.
     */
    public static final String mStreamTypeName[] = {
            "VOICE_CALL",
            "RING",
            "MUSIC",
            "ALARM"
    };
    public static final int[] mStreamType = {
            AudioManager.STREAM_VOICE_CALL,
            AudioManager.STREAM_RING,
            AudioManager.STREAM_MUSIC,
            AudioManager.STREAM_ALARM
    };
    /**
     * Indexed by an AudioManager stream constant, it gives that stream's position in the two
     * tables above. For example, STREAM_ALARM (4) maps to 3, which is "ALARM". STREAM_SYSTEM (1)
     * maps to -1 because the tables have no entry for it.
     */
    public static final int[] mStreamType_index = {0, -1, 1, 2, 3};

    //默认申请焦点
    public static final boolean defaultGetFoucus = true;

    //申请焦点
    public static boolean mGetFocus = defaultGetFoucus;

    //申请焦点类型
    public static int mAudioFocusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;

    //申请焦点频道(默认值：上面声明的播放频道，可修改)
    public static int mAudioFocusChannel = AUDIO_TYPE;
}
