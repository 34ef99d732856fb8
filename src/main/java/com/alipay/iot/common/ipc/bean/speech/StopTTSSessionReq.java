/*
 * Request naming, by its long id, the TTS session to stop, plus inherited client fields.
 */
package com.alipay.iot.common.ipc.bean.speech;

import com.alipay.iot.common.ipc.bean.BaseReq;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class StopTTSSessionReq extends BaseReq {
    public long sessionId;
}
