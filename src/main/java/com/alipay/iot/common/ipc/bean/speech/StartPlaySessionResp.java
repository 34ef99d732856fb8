/*
 * Playback reply carrying the session id, a numeric error code with its message, a cancel reason
 * and the play status, on top of the BaseResp fields.
 */
package com.alipay.iot.common.ipc.bean.speech;

import com.alipay.iot.common.api.speech.PlayStatus;
import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class StartPlaySessionResp extends BaseResp {
    public long sessionId;
    public int errorCode;
    public String errorMsg;
    public String cancelReason;
    public PlayStatus status;
}
