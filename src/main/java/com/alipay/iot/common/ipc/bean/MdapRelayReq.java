/*
 * Request carrying an event id and its content string, plus the client fields inherited from
 * BaseReq.
 */
package com.alipay.iot.common.ipc.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class MdapRelayReq extends BaseReq {
    public String eventId;
    public String mdapContent;
}
