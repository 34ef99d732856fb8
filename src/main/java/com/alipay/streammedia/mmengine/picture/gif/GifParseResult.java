package com.alipay.streammedia.mmengine.picture.gif;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Outcome of rendering one GIF frame: code (0, or an MMNativeException code such as GIF_STOP at
 * the end), the frame's delay in ms and its index.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class GifParseResult {
    public int code;
    public int delay;
    public int frameIndex;

    public int getCode() {
        return code;
    }

    public int getDelay() {
        return delay;
    }

    public int getFrameIndex() {
        return frameIndex;
    }
}
