package com.alipay.streammedia.devicesengine.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The face rectangle in depth-image pixels: top-left corner x, y and size.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FaceRectParams {
    public int x;
    public int y;
    public int width;
    public int height;
}
