package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Face attributes of one frame as the native pipeline fills them.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class TGFaceAttr {
    public long frameId;
    public int faceId;
}
