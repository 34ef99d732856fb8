/*
 * Holds one process-wide, mutable start time as a public static long that defaults to zero.
 */
package com.alipay.zoloz.scancode.f;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class ScanTiming {
    public static long startTime;
}
