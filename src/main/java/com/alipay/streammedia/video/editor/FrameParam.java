/*
 * Holds a frame's width and height plus a long pts value, all public fields that default to 0.
 */
package com.alipay.streammedia.video.editor;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FrameParam {
    public int  width;
    public int  height;
    public long pts;

}
