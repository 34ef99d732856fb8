package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 合成类型
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum SpeechTTSSessionType {
    /**
     * 只合成音频文件
     */
    SYNTHESIZE,

    /**
     * 合成音频文件并播放
     */
    SYNTHESIZE_SPEAK,
}
