/*
 * Carries the extra parameters for one entry of QrExtraInfo's item list: a rotates array,
 * workMode, dotsSize, pixelsPerDot and ecLevel. Each is a public field with a plain getter and
 * setter.
 */
package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 二维码参数.
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class QrExtraItemInfo {
    public float[]          rotates;
    public int              workMode;
    public int              dotsSize;
    public float            pixelsPerDot;
    public int              ecLevel;

    public int getDotsSize() {
        return dotsSize;
    }

    public int getEcLevel() {
        return ecLevel;
    }

    public float getPixelsPerDot() {
        return pixelsPerDot;
    }

    public float[] getRotates() {
        return rotates;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setDotsSize(int dotsSize) {
        this.dotsSize = dotsSize;
    }

    public void setEcLevel(int ecLevel) {
        this.ecLevel = ecLevel;
    }

    public void setPixelsPerDot(float pixelsPerDot) {
        this.pixelsPerDot = pixelsPerDot;
    }

    /**
     * The array is stored and returned by reference, so a caller that edits it after setRotates or
     * getRotates changes this object's data.
     */
    public void setRotates(float[] rotates) {
        this.rotates = rotates;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }
}
