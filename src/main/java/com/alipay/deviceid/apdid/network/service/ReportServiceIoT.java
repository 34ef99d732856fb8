/*
 * Declares the IoT report call that the RPC framework turns into a proxy. The annotations name the
 * remote operation and, unlike the open variant, ask for signature checking.
 */
package com.alipay.deviceid.apdid.network.service;

import com.alipay.deviceid.apdid.network.model.report.ReportRequest;
import com.alipay.deviceid.apdid.network.model.report.ReportResultIoT;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 * 上传服务
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface ReportServiceIoT {
    @OperationType("alipay.security.device.data.report.iot")
    @SignCheck
    ReportResultIoT reportData(ReportRequest data);
}
