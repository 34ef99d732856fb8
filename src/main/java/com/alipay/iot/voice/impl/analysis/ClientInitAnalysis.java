/*
 * Records the outcome of client initialisation for two SDKs, plus a state number, as one analytics
 * record with subType client_init. Callers fill it through the setters and then call report.
 * getSDKErrorMessage joins the two messages for use outside the report.
 */
package com.alipay.iot.voice.impl.analysis;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The client init analysis
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "刷脸业务", Level = "base-component", BundleName = "iot-middleware-iotvoice")
public class ClientInitAnalysis extends ClientBaseAnalysis {

    private int state;
    private boolean iotVoiceSDKInited;
    private String iotVoiceSDKMessage;
    private boolean contentSDKInited;
    private String contentSDKMessage;

    public ClientInitAnalysis() {
        super("iot_voice_sdk");
        subType = "client_init";
        // These defaults are what gets reported for any setter that is never called.
        state = 0;
        iotVoiceSDKInited = false;
        iotVoiceSDKMessage = "";
        contentSDKInited = false;
        contentSDKMessage = "";
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setIotVoiceSDKInited(boolean iotVoiceSDKInited) {
        this.iotVoiceSDKInited = iotVoiceSDKInited;
    }

    public void setIotVoiceSDKMessage(String iotVoiceSDKMessage) {
        this.iotVoiceSDKMessage = iotVoiceSDKMessage;
    }

    public void setContentSDKInited(boolean contentSDKInited) {
        this.contentSDKInited = contentSDKInited;
    }

    public void setContentSDKMessage(String contentSDKMessage) {
        this.contentSDKMessage = contentSDKMessage;
    }

    public String getSDKErrorMessage() {
        // Example: messages "a" and "b" give "a_b". With both left at their defaults the result is
        // "_".
        return iotVoiceSDKMessage + "_" + contentSDKMessage;
    }

    @Override
    protected String getAnalysisContent() {
        // With defaults this yields
        // sm_state=0^iotvoicesdk_inited=false^iotvoicesdk_msg=^contentsdk_inited=false^contentsdk_msg=,
        // and a null message is appended as the text null.
        return new StringBuffer().append("sm").append('_').append("state").append('=').append(state).append('^')
                .append("iotvoicesdk").append('_').append("inited").append('=').append(iotVoiceSDKInited).append('^')
                .append("iotvoicesdk").append('_').append("msg").append('=').append(iotVoiceSDKMessage).append('^')
                .append("contentsdk").append('_').append("inited").append('=').append(contentSDKInited).append('^')
                .append("contentsdk").append('_').append("msg").append('=').append(contentSDKMessage)
                .toString();
    }

}
