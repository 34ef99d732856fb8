/*
 * Holds the counts from one scan plus a list of per-code extra parameters. Every field is public
 * and the accessors do no checking, so callers can read or write the fields directly with the same
 * effect.
 */
package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 二维码参数集合.
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class QrExtraInfo {
    public int              detectedNum;
    public int              decodedNum;
    /**
     * setItems stores the list reference as given, so later changes to that list show up here; the
     * field is null until it is set.
     */
    public List<QrExtraItemInfo> items;

    public int getDecodedNum() {
        return decodedNum;
    }

    public int getDetectedNum() {
        return detectedNum;
    }

    public List<QrExtraItemInfo> getItems() {
        return items;
    }

    public void setDecodedNum(int decodedNum) {
        this.decodedNum = decodedNum;
    }

    public void setDetectedNum(int detectedNum) {
        this.detectedNum = detectedNum;
    }

    public void setItems(List<QrExtraItemInfo> items) {
        this.items = items;
    }

}
