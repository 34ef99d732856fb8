/*
 * Event published by ScanEventCallback when camera errors stop scanning; code holds the triggering
 * event code.
 */
package com.alipay.zoloz.scancode.event;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class ScanEvent {
    public String code;
    public String source;
}
