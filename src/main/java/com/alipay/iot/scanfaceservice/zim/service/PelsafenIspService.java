package com.alipay.iot.scanfaceservice.zim.service;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;

/**
 * Plain stand-in for the face SDK's ISP tuner (face-driven exposure, a native library of the
 * camera host): it takes the stream sizes and accepts each face frame without tuning the camera.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class PelsafenIspService extends BioService {
    private static final String TAG = "PelsafenIspService";

    private boolean initialized;

    public void init(int colorWidth, int colorHeight, int depthWidth, int depthHeight, int format) {
        BioLog.i(TAG, "init " + colorWidth + "x" + colorHeight + ", " + depthWidth + "x" + depthHeight + ", format=" + format);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void adjustIsp(TGFrame rgbFrame, TGDepthFrame depthFrame, PelsafenFaceState state, PelsafenFaceAttr attr) {
        BioLog.d(TAG, "adjustIsp frame=" + rgbFrame.frameId + ", hasFace=" + state.hasFace);
    }
}
