/*
 * Single-method callback that receives a map of string parameters to record.
 */
package com.alipay.iot.framework.h5.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface DotListener {
    void record(Map<String, String> params);
}
