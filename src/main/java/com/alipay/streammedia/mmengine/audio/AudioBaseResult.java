package com.alipay.streammedia.mmengine.audio;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 音频处理返回结果
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AudioBaseResult {

    /**
     * 返回码
     */
    public int retCode;

    /**
     * 音频数据
     */
    public byte[] data;

    /**
     * 音量值大小
     */
    public int micLevel;
}
