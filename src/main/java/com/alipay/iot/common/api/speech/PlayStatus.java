package com.alipay.iot.common.api.speech;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音合成播放的状态
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum PlayStatus {
    /**
     * 创建媒体播放对象
     */
    CREATED,
    /**
     * 调用播放
     */
    PLAYING,
    /**
     * 播放取消
     */
    CANCELED,
    /**
     * 播放成功
     */
    SUCCESS,
    /**
     * 播放结束
     */
    FINISH,
    /**
     * 播放失败
     */
    ERROR
}
