/*
 * Holds the reply of the open report operation, which gives success as its own flag and the status
 * as a string code, plus string result data.
 */
package com.alipay.deviceid.apdid.network.model.report;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * 开放
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class ReportResultOpen implements Serializable {
    public boolean success;
    public String resultCode;
    public Map<String, String> resultData;
}
