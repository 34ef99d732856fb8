/*
 * Bundles what one queued frame set carries to the process thread. Everything is fixed at
 * construction: the fields are final and there are no setters.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenAttr;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

import java.util.List;

/**
 * One queued frame set for the process thread: the frames, the depth frame and their attributes.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenImageProcessInfo {
    private final List<TGFrame> frames;
    private final TGDepthFrame depthFrame;
    private final PelsafenAttr attr;

    public PelsafenImageProcessInfo(List<TGFrame> frames, TGDepthFrame depthFrame, PelsafenAttr attr) {
        this.frames = frames;
        this.depthFrame = depthFrame;
        this.attr = attr;
    }

    /**
     * Returns the list that was passed in, not a copy, so changes made through it by either side
     * are seen by both.
     */
    public List<TGFrame> getFrames() {
        return frames;
    }

    public TGDepthFrame getDepthFrame() {
        return depthFrame;
    }

    public PelsafenAttr getAttr() {
        return attr;
    }
}
