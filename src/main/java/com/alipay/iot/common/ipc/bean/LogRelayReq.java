/*
 * Request carrying one tag and message pair, plus the client fields inherited from BaseReq.
 */
package com.alipay.iot.common.ipc.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class LogRelayReq extends BaseReq {
    public String tag;
    public String msg;
}
