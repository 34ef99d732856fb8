/*
 * Lifecycle states reported through ISpeechTTSCallback.onStatus, running from START through
 * synthesis and playback to END.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 合成状态类型
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum SpeechTTSStatus {
    // 开始
    START,
    // 正在合成
    SYNTHESIZING,
    // 合成成功
    SYNTHESIZE_OK,
    // 合成失败
    SYNTHESIZE_FAIL,
    // 正在播放
    PLAYING,
    // 播放成功
    PLAY_OK,
    // 播放失败
    PLAY_FAIL,
    // 结束
    END;

    /**
     * Maps an ordinal back to a constant: 4 gives PLAYING, and negative values or values of 8 and
     * above give null. Reordering the constants changes this mapping.
     */
    public static SpeechTTSStatus getByOrdinal(int val) {
        SpeechTTSStatus result = null;
        SpeechTTSStatus[] enums = values();
        if (val >= 0 && val < enums.length) {
            result = enums[val];
        }

        return result;
    }
}
