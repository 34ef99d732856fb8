/*
 * Declares the static JNI entry points of the devices engine; their native implementations must be
 * loaded, as loadLibrariesOnce does, before the first call, or the call throws
 * UnsatisfiedLinkError. The three init methods return an int handle that callers keep as a long
 * and pass to the matching adjust, test and UnInit methods. The color atlas, depth quality, flash
 * and distortion entries take no handle. Image format arguments carry ImageType index values.
 */
package com.alipay.streammedia.devicesengine;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.devicesengine.camera.AngleAdjustResult;
import com.alipay.streammedia.devicesengine.camera.CameraParams;
import com.alipay.streammedia.devicesengine.camera.FaceRectParams;
import com.alipay.streammedia.devicesengine.camera.HumanParams;
import com.alipay.streammedia.devicesengine.camera.ImageParams;
import com.alipay.streammedia.devicesengine.camera.IspAdjustResult;
import com.alipay.streammedia.devicesengine.camera.ManufactoryColorCheckerResult;
import com.alipay.streammedia.devicesengine.camera.ManufactoryDepthQualityCheckerResult;
import com.alipay.streammedia.devicesengine.camera.SimpleQualityResult;
import com.alipay.streammedia.devicesengine.camera.StoreColorCheckerResult;
import com.alipay.streammedia.devicesengine.camera.StoreDepthQualityCheckerResult;
import com.alipay.streammedia.devicesengine.flash.FlashAdjustResult;
import com.alipay.streammedia.devicesengine.flash.FlashParams;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DevicesNativeEngineNativeWrapper {

    public DevicesNativeEngineNativeWrapper() {
    }

    public static native int cameraInit(CameraParams cameraParams, ImageParams imageParams, int imageType); // create
                                                                                                           // instance

    public static native void cameraUnInit(long instanceId);

    /**
     * Takes the handle from cameraInit; DevicesNativeEngineApi treats a returned retCode of -7 as
     * failure and returns any other result unchanged.
     */
    public static native AngleAdjustResult cameraAdjust(long instanceId, byte[] rectColorImage, byte[] depthImage,
            HumanParams humanParmas);

    public static native byte[] distortionRectify(byte[] mosaicImage, int mosaicWidth, int mosaicHeight);

    public static native ManufactoryColorCheckerResult manufactoryColorAtlaTest(String version, byte[] mosaicImage,
            int mosaicWidth, int mosaicHeight, boolean hasAncileCheckerboard, int colorType);

    /**
     * Through DevicesNativeEngineApi, checkType reaches this method only as 2 or 3.
     */
    public static native ManufactoryDepthQualityCheckerResult manufactoryDepthQualityTest(byte[] rectColorImage,
            byte[] depthImage, int rectColorWidth, int rectColorHeight, int depthWidth, int depthHeight, int checkType,
            int colorType);

    public static native FlashAdjustResult flashAdjust(FlashParams flashParams, byte[] rectColorImage, byte[] depthImage,
            int colorWidth, int colorHeight, int depthWidth, int depthHeight, int colorType);

    /**
     * ispCreate passes both calibration arrays through unchanged and treats a return of -8 as a
     * failed init.
     */
    public static native int ispInit(ImageParams imageParams, float[] cameraCalibs, float[][][] cameraCalibsNew,
            int imageType); // create instance

    public static native void ispUnInit(long instanceId);

    public static native IspAdjustResult ispAdjust(long instanceId, byte[] rectColorImage, byte[] depthImage,
            FaceRectParams faceRectParmas, long timestamp, long frameNum);

    public static native int simpleQualityInit(CameraParams cameraParams, int colorWidth, int colorHeight, int depthWidth,
            int depthHeight, int imageType); // create instance

    /**
     * Takes the handle from simpleQualityInit; curInstanceId plays the same role as instanceId in
     * the other handle-based methods.
     */
    public static native SimpleQualityResult simpleQualityTest(long curInstanceId, HumanParams humanParam,
            byte[] colorImageData, byte[] depthImageData);

    public static native void simpleQualityUnInit(long instanceId);

    public static native StoreColorCheckerResult storeColorAtlaTest(String serialNum, byte[] mosaicImage,
            int mosaicWidth, int mosaicHeight, boolean hasAncileCheckerboard, int colorType);

    /**
     * Store-side depth test: unlike the manufactory variant, it takes a serial number and no
     * checkType.
     */
    public static native StoreDepthQualityCheckerResult storeDepthQualityTest(String serialNum, byte[] rectColorImage,
            byte[] depthImage, int rectColorWidth, int rectColorHeight, int depthWidth, int depthHeight, int colorType);

}
