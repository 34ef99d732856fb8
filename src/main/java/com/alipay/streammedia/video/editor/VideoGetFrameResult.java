/*
 * Result of VideoPicker.getFrame: a status code, which is -104 when the picker is not initialized,
 * and a pts value.
 */
package com.alipay.streammedia.video.editor;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VideoGetFrameResult {
    public int code;
    public long pts;
}
