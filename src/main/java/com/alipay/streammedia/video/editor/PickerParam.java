/*
 * Mutable settings holder passed to VideoPicker.init. debugLog and useFFmpeg start at 0 and
 * skipFrame at 1; the other fields start at zero or null.
 */
package com.alipay.streammedia.video.editor;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PickerParam {
    public String src;
    public int dstWidth;
    public int dstHeight;
    public int debugLog = 0;
    public int useFFmpeg = 0;
    public int skipFrame = 1;
}
