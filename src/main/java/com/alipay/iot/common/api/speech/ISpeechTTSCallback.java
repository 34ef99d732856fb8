package com.alipay.iot.common.api.speech;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音合成 & 合成播放任务异步结果
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface ISpeechTTSCallback {
    /**
     * 返回会话结果
     *
     * @param sessionId 会话 ID
     * @param result 回调数据
     */
    void onResult(long sessionId, SpeechTTSResult result);

    /**
     * 回调运行返回状态
     *
     * @param sessionId 会话 ID
     * @param status 当前状态
     */
    void onStatus(long sessionId, SpeechTTSStatus status);

    /**
     * 合成错误回调
     *
     * @param sessionId 会话 ID
     * @param error 错误信息
     */
    void onError(long sessionId, SpeechTTSError error);
}
