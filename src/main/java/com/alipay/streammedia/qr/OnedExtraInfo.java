/*
 * Summarizes one-dimensional barcode work as a detected count, a decoded count and a list of
 * OnedExtraItemInfo entries; accessors mirror the public fields.
 */
package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class OnedExtraInfo {

    public int detectedNum;

    public int decodedNum;

    public List<OnedExtraItemInfo> items;

    public int getDecodedNum() {
        return decodedNum;
    }

    public int getDetectedNum() {
        return detectedNum;
    }

    public List<OnedExtraItemInfo> getItems() {
        return items;
    }

    public void setDecodedNum(int decodedNum) {
        this.decodedNum = decodedNum;
    }

    public void setDetectedNum(int detectedNum) {
        this.detectedNum = detectedNum;
    }

    /**
     * Keeps the given list reference, not a copy, so later changes to that list show through
     * getItems(); null is accepted.
     */
    public void setItems(List<OnedExtraItemInfo> items) {
        this.items = items;
    }
}
