/*
 * Selects whether a text-to-speech session only returns the synthesized result or also plays it
 * aloud.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum TTSSessionType {

    /**
     * 只返回语音合成结果，不播放
     */
    SYNTHESIZE,

    /**
     * 播放语音
     */
    SPEAK
}
