/*
 * Describes one detected region as a detect mode, a DetectRect and a float pixels value; each
 * getter and setter reads or writes the public field directly, so both access paths share one
 * state.
 */
package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class DetectRectResult {

    public int detectMode;

    public DetectRect rect;

    public float pixels;

    public int getDetectMode() {
        return detectMode;
    }

    public float getPixels() {
        return pixels;
    }

    public DetectRect getRect() {
        return rect;
    }

    public void setDetectMode(int detectMode) {
        this.detectMode = detectMode;
    }

    public void setPixels(float pixels) {
        this.pixels = pixels;
    }

    public void setRect(DetectRect rect) {
        this.rect = rect;
    }
};
