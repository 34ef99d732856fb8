package com.alipay.iot.common.api.speech;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音合成结果
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechTTSResult {

    /**
     * 本地文件的绝对路径完整名称
     */
    public String localPath;

    /**
     * 保留字段
     */
    public String localId;
}
