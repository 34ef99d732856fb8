package com.alipay.iot.mapp.dualcamcalib;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A frame's width and height, passed to and filled by BinoStereoDepth's native calls.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FrameSize {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
