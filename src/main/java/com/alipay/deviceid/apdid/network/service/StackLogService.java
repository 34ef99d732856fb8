/*
 * Declares the remote operation that collects an error log string and returns the server's raw
 * reply as a string.
 */
package com.alipay.deviceid.apdid.network.service;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface StackLogService {
    @OperationType("alipay.security.errorLog.collect")
    String logCollect(String log);
}
