/*
 * Declares an empty public class carrying only the MpaasClassInfo annotation.
 */
package com.alipay.deviceid.tool.other;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ReflectTool {
}
