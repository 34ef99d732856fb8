/*
 * Carries one voice SDK result as public fields that callers write directly, and reports them as a
 * single '^'-separated record under the subType given to the constructor.
 */
package com.alipay.iot.voice.impl.analysis;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The IoT voice SDK analysis
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "刷脸业务", Level = "base-component", BundleName = "iot-middleware-iotvoice")
public class IoTVoiceSDKAnalysis extends ClientBaseAnalysis {

    public boolean downgrade;
    public String sessionId;
    public long type;
    public int errorCode;
    public String errorMsg;

    public IoTVoiceSDKAnalysis(String subType) {
        super("iot_voice_sdk");
        this.subType = subType;
        downgrade = false;
        sessionId = "";
        // type starts at -1, so a record sent without setting it shows type=-1.
        type = -1;
        errorCode = 0;
        errorMsg = "";
    }

    @Override
    protected String getAnalysisContent() {
        // With defaults this gives sessionId=^downgrade=false^type=-1^errorCode=0^errorMsg=.
        return new StringBuffer().append("sessionId").append('=').append(sessionId).append('^')
                .append("downgrade").append('=').append(downgrade).append('^')
                .append("type").append('=').append(type).append('^')
                .append("errorCode").append('=').append(errorCode).append('^')
                .append("errorMsg").append('=').append(errorMsg)
                .toString();
    }
}
