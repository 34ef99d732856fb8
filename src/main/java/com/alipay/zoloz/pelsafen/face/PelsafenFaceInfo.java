package com.alipay.zoloz.pelsafen.face;

import iot.alg.pelsafen.PelsafenSession;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

/**
 * frame and attr are fields inherited from PelsafenSession. The no-argument constructor leaves them
 * unset.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceInfo extends PelsafenSession<PelsafenFaceAttr> {

    public PelsafenFaceInfo(TGFrame frame, PelsafenFaceAttr attr) {
        this.frame = frame;
        this.attr = attr;
    }
    public PelsafenFaceInfo() {
    }
}
