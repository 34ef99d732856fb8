/*
 * Callback contract for receiving a batch of face frames with a depth frame; its boolean result is
 * what FaceFrameInterceptor.processFrame returns.
 */
package com.alipay.iot.scanfaceservice.api.testMock;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface FaceFrameListener {
    boolean processFrame(List<TGFrame> frames, TGDepthFrame depthFrame);
}
