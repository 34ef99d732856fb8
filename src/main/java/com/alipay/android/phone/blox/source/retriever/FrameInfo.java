/*
 * Mutable holder of a frame's width, height and rotation, filled by a retriever;
 * BloxVideoRetriever divides the rotation by 90.
 */
package com.alipay.android.phone.blox.source.retriever;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-alg", Level = "product", Product =
    "业务组件")
public class FrameInfo {
    public int rotation;
    public int width;
    public int height;
    public boolean valid = false;
}
