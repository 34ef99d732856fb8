/*
 * Relays face frames to at most one connected listener through a lazily created, process-wide
 * singleton. connect and disconnect swap the listener under the instance lock. processFrame
 * forwards to whichever listener is current and reports false when none is connected.
 */
package com.alipay.iot.scanfaceservice.api.testMock;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FaceFrameInterceptor {
    private FaceFrameListener listener = null;
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance.
     */
    private static volatile FaceFrameInterceptor instance = null;

    public static FaceFrameInterceptor getInstance() {
        if (instance == null) {
            synchronized (FaceFrameInterceptor.class) {
                if (instance == null) {
                    instance = new FaceFrameInterceptor();
                }
            }
        }
        return instance;
    }

    private FaceFrameInterceptor() {

    }

    public synchronized void connect(FaceFrameListener listener) {
        this.listener = listener;
    }

    public synchronized void disconnect() {
        this.listener = null;
    }

    public boolean processFrame(List<TGFrame> frames, TGDepthFrame depthFrame) {
        // Reading the field once into a local means the null check and the call use the same
        // listener, even if disconnect runs in between.
        FaceFrameListener listener = this.listener;
        if (listener != null) {
            return listener.processFrame(frames, depthFrame);
        }
        return false;
    }
}
