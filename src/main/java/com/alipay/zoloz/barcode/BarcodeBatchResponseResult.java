package com.alipay.zoloz.barcode;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * The result of a batch barcode acquire: one new barcode per user of the request.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeBatchResponseResult {
    public List<BarcodeResult> barCodes;

    public static class BarcodeResult extends BarcodeResponseResult {
        public String userId;
    }

    @Override
    public String toString() {
        return "BarcodeBatchResponseResult{barCodes=" + barCodes + '}';
    }
}
