/*
 * Response for a TTS session; type tells whether respStr holds a status, an error or a result for
 * that session id.
 */
package com.alipay.iot.common.ipc.bean.speech;

import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class StartTTSSessionResp extends BaseResp {
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public enum SpeechTTSRespType {
        STATUS,
        ERROR,
        RESULT,
    }
    public SpeechTTSRespType type;
    public long sessionId;
    public String respStr;
}
