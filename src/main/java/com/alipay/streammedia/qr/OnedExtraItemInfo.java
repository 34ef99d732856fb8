/*
 * Describes one one-dimensional barcode item by binarizer index, bar type, rotation, work mode,
 * bar pixel measure and decode scale factor; each accessor reads or writes its public field with
 * no checks.
 */
package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class OnedExtraItemInfo {

    public int onedBinarizerIndex;

    public int onedBarType;

    public int onedRotate;

    public int workMode;

    /**
     * Float measure passed through as given; no range is enforced, so zero or negative values are
     * stored.
     */
    public float onedBarPixels;

    public float onedDecodeScaleFactor;

    public float getOnedBarPixels() {
        return onedBarPixels;
    }

    public int getOnedBarType() {
        return onedBarType;
    }

    public int getOnedBinarizerIndex() {
        return onedBinarizerIndex;
    }

    public float getOnedDecodeScaleFactor() {
        return onedDecodeScaleFactor;
    }

    public int getOnedRotate() {
        return onedRotate;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setOnedBarPixels(float onedBarPixels) {
        this.onedBarPixels = onedBarPixels;
    }

    public void setOnedBarType(int onedBarType) {
        this.onedBarType = onedBarType;
    }

    /**
     * Any int is stored, including negatives; nothing here checks the index against a valid range.
     */
    public void setOnedBinarizerIndex(int onedBinarizerIndex) {
        this.onedBinarizerIndex = onedBinarizerIndex;
    }

    public void setOnedDecodeScaleFactor(float onedDecodeScaleFactor) {
        this.onedDecodeScaleFactor = onedDecodeScaleFactor;
    }

    public void setOnedRotate(int onedRotate) {
        this.onedRotate = onedRotate;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }
}
