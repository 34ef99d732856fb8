/*
 * Lists the stages a synthesis session reports through the status callback, from START to END.
 */
package com.alipay.iot.common.api.speech;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 任务状态
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum  SpeechTTSStatus {
    START,             //会话开始
    SYNTHESIZING,      //合成中
    SYNTHESIZE_OK,     //合成结束
    SYNTHESIZE_FAIL,   //合成失败
    PLAYING,           //播放中
    PLAY_OK,           //播放结束
    PLAY_FAIL,         //播放失败
    END;               //会话结束

    /**
     * Maps an int back to a constant by position; for example, 2 gives SYNTHESIZE_OK. Negative or
     * too-large values give null, and reordering the constants changes the mapping.
     */
    public static SpeechTTSStatus getByOrdinal(int ordinal) {
        SpeechTTSStatus[] values = SpeechTTSStatus.values();
        return (0 <= ordinal && ordinal < values.length) ? values[ordinal] : null;
    }
}
