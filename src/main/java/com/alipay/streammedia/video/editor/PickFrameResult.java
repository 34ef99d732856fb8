/*
 * Mutable result holder for a frame pick, carrying a status code and a rotation value; it has no
 * logic.
 */
package com.alipay.streammedia.video.editor;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PickFrameResult {
    public int code;
    public int rotation;
}
