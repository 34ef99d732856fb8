/*
 * Response returning a session id as a long, alongside the success, error and version fields of
 * BaseResp.
 */
package com.alipay.iot.common.ipc.bean.speech;

import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechTTSSessionResp extends BaseResp {
    public long sessionId;
}
