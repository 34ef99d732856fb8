// Stand-in for libdualCamera (Robolectric shadow of BinoStereoDepth's natives): frames pass through unaligned
// (identity calibration), NV21 of the input size; calibration parameters are only kept.
package com.alipay.iot.mapp.dualcamcalib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(value = BinoStereoDepth.class, isInAndroidSdk = false)
public class ShadowBinoStereoDepth {
    static final int FRAME_WIDTH = 960;
    static final int FRAME_HEIGHT = 540;

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected boolean initNative(AntIntriParameter.CameraParameter clrCameraParam,
                                 AntIntriParameter.CameraParameter irCameraParam,
                                 AntIntriParameter.CameraExtrinsicParameter extrinsicParam) {
        return true;
    }

    @Implementation
    protected boolean alignIr2ColorFrame(ByteBuffer irFrameData, ByteBuffer clrFrameData, FrameSize irFrameSize,
                                         FrameSize clrFrameSize, FrameSize rectifyIrFrameSize) {
        if (irFrameData == null || clrFrameData == null) {
            return false;
        }
        copySize(irFrameSize, rectifyIrFrameSize);
        return true;
    }

    @Implementation
    protected boolean alignIr2ColorFrameV2(ByteBuffer irFrameData, ByteBuffer clrFrameData, FrameSize irFrameSize,
                                           FrameSize clrFrameSize, ByteBuffer outClrFrame, ByteBuffer outDepthFrame,
                                           FrameSize rectifyIrFrameSize) {
        if (irFrameData == null || clrFrameData == null || outClrFrame == null || outDepthFrame == null) {
            return false;
        }
        // The camera HAL passes its colour frame first and reads it back from the first output.
        copy(irFrameData, outClrFrame);
        copy(clrFrameData, outDepthFrame);
        copySize(clrFrameSize, rectifyIrFrameSize);
        return true;
    }

    private static void copy(ByteBuffer from, ByteBuffer to) {
        ByteBuffer source = from.duplicate();
        source.rewind();
        to.clear();
        int n = Math.min(source.remaining(), to.remaining());
        source.limit(source.position() + n);
        to.put(source);
        to.rewind();
    }

    private static void copySize(FrameSize from, FrameSize to) {
        if (from != null && to != null) {
            to.setWidth(from.getWidth());
            to.setHeight(from.getHeight());
        }
    }

    @Implementation
    protected String getCalibSdkVer() {
        return "c";
    }

    @Implementation
    protected int getRectifyFrameSize() {
        return FRAME_WIDTH * FRAME_HEIGHT * 3 / 2;
    }

    @Implementation
    protected void loadConfig(String configPath) {
    }

    @Implementation
    protected void release() {
    }

    @Implementation
    protected void setAlignIr2Color(boolean alignIr2Color) {
    }

    @Implementation
    protected void setDebugLog(boolean debugLog) {
    }

    @Implementation
    protected void setPerfLog(boolean perfLog) {
    }
}
