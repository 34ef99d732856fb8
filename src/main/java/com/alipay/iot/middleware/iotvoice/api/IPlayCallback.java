package com.alipay.iot.middleware.iotvoice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Interface which is used for playing callback
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface IPlayCallback {

    /**
     * 开始播放回调函数
     */
    public void isPlaying();

    /**
     * 播放结束回调函数
     */
    public void playFinish();

    /**
     * 播放失败回调
     */
    public void playFail(int errorCode, String errMsg);

}
