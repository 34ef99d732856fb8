package com.alipay.deviceid.apdid.network.model.report;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Body of the report operation: the device data, packed by the security library, in Base64. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ReportRequest {

    public String os;
    public String apdidToken;
    public String rpcVersion;
    public String dataPack;
}
