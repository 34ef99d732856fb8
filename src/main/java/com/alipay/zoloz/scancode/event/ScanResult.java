/*
 * Decode outcome: content is the first decoded code or null, and stat holds the engine's
 * statistics for that decode.
 */
package com.alipay.zoloz.scancode.event;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class ScanResult {
    public String content;
    public String info;
    public String stat;
    public Long timestamp;
}
