package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A code region in pixels: top-left corner x, y and size w, h.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class DetectRect {
    public int x;
    public int y;
    public int w;
    public int h;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
