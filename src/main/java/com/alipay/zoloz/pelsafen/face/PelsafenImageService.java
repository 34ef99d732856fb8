/*
 * Runs single-image face calls against the native interface that init obtains from
 * PelsafenNativeFactory. Each bitmap becomes an RGBA frame through toFrame, goes to the pipeline,
 * and the result is reduced to a boolean. Before a successful init or after release, detection,
 * extraction and verification all return false.
 */
package com.alipay.zoloz.pelsafen.face;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.DetectResult;
import com.alipay.zoloz.pelsafen.algorithm.FeatureExtractResult;
import com.alipay.zoloz.pelsafen.algorithm.FeatureInfo;
import com.alipay.zoloz.pelsafen.algorithm.ImageFeatureVerifyResult;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.algorithm.nativeInterface.PelsafenNativeFactory;
import com.alipay.zoloz.pelsafen.algorithm.nativeInterface.PelsafenNativeInterface;
import com.alipay.zoloz.toyger.blob.BitmapHelper;

/**
 * Face detection, feature extraction and feature verification on single images, outside a
 * session, through the pipeline. Each call answers whether it succeeded.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenImageService {
    private PelsafenNativeInterface pipeline;
    private PelsafenImageCallback callback;

    public boolean init(PelsafenImageCallback callback) {
        this.callback = callback;
        this.pipeline = PelsafenNativeFactory.getPelsafenNativeInterface();
        // Returns false when the factory supplies no interface; the callback is stored either way.
        return pipeline != null;
    }

    public boolean detectImage(Bitmap bitmap, int scenario) {
        TGFrame frame = toFrame(bitmap);
        if (pipeline == null || frame == null) {
            return false;
        }
        DetectResult result = pipeline.detectImage(frame);
        // Success needs a zero result code and a face reported in faceAttr. A detection that runs
        // cleanly but finds no face also returns false.
        return result != null && result.resultCode == 0 && result.faceAttr != null && result.faceAttr.hasFace;
    }

    public boolean extractFeature(Bitmap bitmap, int featureVersion) {
        TGFrame frame = toFrame(bitmap);
        if (pipeline == null || frame == null) {
            return false;
        }
        FeatureExtractResult result = pipeline.extractFeature(frame);
        // Success needs a zero result code and a non-null feature; the feature itself is not
        // returned to the caller.
        return result != null && result.resultCode == 0 && result.faceFeature != null;
    }

    public boolean verifyFeature(FeatureInfo featureInfo) {
        if (pipeline == null || featureInfo == null) {
            return false;
        }
        ImageFeatureVerifyResult result = pipeline.verifyFeature(featureInfo);
        // Here success is read from retValue instead of resultCode, with 0 counted as success.
        return result != null && result.retValue == 0;
    }

    public void release() {
        // After this the service acts as uninitialized until init is called again.
        pipeline = null;
        callback = null;
    }

    /** The bitmap as an RGBA frame (frame mode 3). */
    private static TGFrame toFrame(Bitmap bitmap) {
        byte[] rgba = BitmapHelper.bitmap2RGBA(bitmap);
        if (rgba == null) {
            return null;
        }
        // Rotation, frame type and frame id stay 0 and no hash is set, so the frame reports
        // hashSize 0.
        TGFrame frame = new TGFrame();
        frame.data = rgba;
        frame.width = bitmap.getWidth();
        frame.height = bitmap.getHeight();
        frame.frameMode = 3;
        frame.timeStamp = System.currentTimeMillis();
        return frame;
    }
}
