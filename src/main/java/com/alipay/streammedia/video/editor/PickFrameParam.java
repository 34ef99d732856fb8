/*
 * Mutable parameter holder for a frame pick request: public fields with no logic, all starting at
 * zero or null.
 */
package com.alipay.streammedia.video.editor;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PickFrameParam {
    public String src;
    public int width;
    public int height;
    public int frameIndex;
    public int debugLog;
}
