/*
 * Plain holder pairing a value with a timestamp and tag; the constructor takes them in value,
 * timestamp, tag order, which differs from the field order.
 */
package com.alipay.zoloz.scancode.event;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class ScanRecord {
    public Long timestamp;
    public String tag;
    public String value;

    public ScanRecord(String value, Long timestamp, String tag) {
        this.value = value;
        this.timestamp = timestamp;
        this.tag = tag;
    }
}
