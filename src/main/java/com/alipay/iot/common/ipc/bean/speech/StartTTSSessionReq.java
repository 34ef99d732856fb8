/*
 * Text-to-speech start request bundling the text, synthesis config, session type, timeout in
 * milliseconds, minimum play volume percent and speech type.
 */
package com.alipay.iot.common.ipc.bean.speech;

import com.alipay.iot.common.api.speech.SpeechTTSSession;
import com.alipay.iot.common.ipc.bean.BaseReq;
import com.alipay.iot.common.ipc.bean.SpeechType;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class StartTTSSessionReq extends BaseReq {
    public TTSConfigInternal config;
    public String text;
    public String bizName;
    public long timeoutMillisecond;
    public SpeechTTSSession.SessionType type;
    public int minPlayVolumePercent;
    /**
     * Unlike StartPlaySessionReq, this field has no default and stays null unless set.
     */
    public SpeechType speechType;
}
