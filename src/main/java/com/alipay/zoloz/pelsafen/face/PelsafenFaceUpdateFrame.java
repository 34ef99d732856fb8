package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

/**
 * Frame the native pipeline hands back when it updates a frame (its class name is passed to the
 * pipeline at init as UpdateFrameSignature).
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceUpdateFrame extends TGFrame {
}
