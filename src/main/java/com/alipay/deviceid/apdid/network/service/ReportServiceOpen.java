/*
 * Declares the open report call that the RPC framework proxies under the named operation. It sends
 * the same ReportRequest but returns the open-style reply and has no signature-check annotation.
 */
package com.alipay.deviceid.apdid.network.service;

import com.alipay.deviceid.apdid.network.model.report.ReportRequest;
import com.alipay.deviceid.apdid.network.model.report.ReportResultOpen;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * 开放
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface ReportServiceOpen {
    @OperationType("alipay.security.device.data.report.open")
    ReportResultOpen reportData(ReportRequest data);
}
