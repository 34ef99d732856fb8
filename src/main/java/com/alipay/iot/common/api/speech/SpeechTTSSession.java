/*
 * Bundles what one synthesis job needs: the text, its source name and speech type, whether to only
 * synthesize or also play, the config, a timeout, a minimum playback volume and the callback that
 * receives results, status and errors.
 */
package com.alipay.iot.common.api.speech;

import com.alipay.iot.common.ipc.bean.SpeechType;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音合成任务
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechTTSSession {

    /**
     * 会话类型
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public enum SessionType {
        SYNTHESIZE, // 仅合成
        SPEAK       // 合成后播放
    }

    public String             bizName;              //任务来源
    public SpeechType         speechType;           //语音类型
    public String             text;                 //待合成文本
    public SessionType        type;                 //会话类型 {合成/合成并播放}
    public ISpeechTTSCallback callback;             //任务执行进度回调
    public long               timeoutMillisecond;   //超时毫秒
    public SpeechTTSConfig    config;               //合成参数配置项
    public int                minPlayVolumePercent; //最小播放音量(%)
}
