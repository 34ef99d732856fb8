/*
 * Holds a barcode result: the barcode, its ftoken, and start and expiry times as longs, with
 * toString listing all four fields for logging.
 */
package com.alipay.zoloz.barcode;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeResponseResult {
    public String barCode;
    public String ftoken;
    public long barCodeStartTime;
    public long barCodeExpireTime;

    @Override
    public String toString() {
        return "BarcodeResponseResult{" + "barCodeExpireTime=" + barCodeExpireTime + ", barCodeStartTime=" + barCodeStartTime + ", barCode=" + barCode + ", ftoken=" + ftoken + '}';
    }
}
