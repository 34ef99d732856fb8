package com.alipay.zoloz.hardware.camera.preview;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Colours of the first four face frames (ARGB) and the frame line width in pixels.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class RectDrawerParams {
    public int rectColor1;
    public int rectColor2;
    public int rectColor3;
    public int rectColor4;
    public float lineWidth;
}
