/*
 * Holds the reply of the IoT report operation: an integer status code, a text description and a
 * map of string result data.
 */
package com.alipay.deviceid.apdid.network.model.report;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * iot
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class ReportResultIoT {
    public int resultCode;
    public String description;
    public Map<String, String> resultData;
}
