package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

/**
 * Keeps the latest RGB frame and its depth frame for the ISP step; each pair replaces the last.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FrameProcessor {
    private TGFrame frame;
    private TGDepthFrame depthFrame;

    public synchronized void initFame(TGFrame frame, TGDepthFrame depthFrame) {
        this.frame = frame;
        this.depthFrame = depthFrame;
    }
}
