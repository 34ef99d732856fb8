package com.alipay.iot.middleware.iotvoice.biz.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * One entry of the remote "voiceConfigs" list, matched by its voice event id.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class VoiceConfigData {
    private String voiceEventId;

    public String getVoiceEventId() {
        return voiceEventId;
    }

    public void setVoiceEventId(String voiceEventId) {
        this.voiceEventId = voiceEventId;
    }

    @Override
    public String toString() {
        return "VoiceConfigData{voiceEventId='" + voiceEventId + "'}";
    }
}
