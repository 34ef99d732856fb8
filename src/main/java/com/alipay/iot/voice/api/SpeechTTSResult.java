package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 音频合成结果结构
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechTTSResult {
    // 语音合成会话ID
    public String localId;
    // 合成后的音频文件路径
    public String localPath;
}
