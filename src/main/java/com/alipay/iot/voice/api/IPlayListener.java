/*
 * Receives playback outcomes for the IVoiceAPI play methods: completion, failure with a code and
 * message, and isPlaying.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 播放回调接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface IPlayListener {
    void playFinish();
    void playFail(int errCode, String errMsg);
    void isPlaying();
}
