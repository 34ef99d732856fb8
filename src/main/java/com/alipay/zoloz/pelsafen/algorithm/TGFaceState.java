package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Face state of one frame as the native pipeline fills it: messageCode is the prompt code.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class TGFaceState {
    public int messageCode;
}
