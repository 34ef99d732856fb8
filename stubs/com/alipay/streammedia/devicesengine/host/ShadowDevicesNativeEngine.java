// Stand-in for the camera-module engine library (libijkdevicesengine) under Robolectric: a plain device engine that keeps the instances its init calls create and answers each measurement with an empty result (retCode 0 on a live instance, -7 engine error on any other); it measures nothing.
package com.alipay.streammedia.devicesengine.host;

import com.alipay.streammedia.devicesengine.DevicesNativeEngineNativeWrapper;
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

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(value = DevicesNativeEngineNativeWrapper.class, isInAndroidSdk = false)
public class ShadowDevicesNativeEngine {
    private static final int ENGINE_ERROR = -7;
    private static final AtomicInteger nextInstance = new AtomicInteger(1);
    private static final Set<Long> instances = ConcurrentHashMap.newKeySet();

    private static int open() {
        int id = nextInstance.getAndIncrement();
        instances.add((long) id);
        return id;
    }

    private static int code(long instanceId) {
        return instances.contains(instanceId) ? 0 : ENGINE_ERROR;
    }

    @Implementation
    protected static int cameraInit(CameraParams cameraParams, ImageParams imageParams, int imageType) {
        return open();
    }

    @Implementation
    protected static int ispInit(ImageParams imageParams, float[] cameraCalibs, float[][][] cameraCalibsNew,
            int imageType) {
        return open();
    }

    @Implementation
    protected static int simpleQualityInit(CameraParams cameraParams, int colorWidth, int colorHeight,
            int depthWidth, int depthHeight, int imageType) {
        return open();
    }

    @Implementation
    protected static void cameraUnInit(long instanceId) {
        instances.remove(instanceId);
    }

    @Implementation
    protected static void ispUnInit(long instanceId) {
        instances.remove(instanceId);
    }

    @Implementation
    protected static void simpleQualityUnInit(long instanceId) {
        instances.remove(instanceId);
    }

    @Implementation
    protected static AngleAdjustResult cameraAdjust(long instanceId, byte[] rectColorImage, byte[] depthImage,
            HumanParams humanParams) {
        AngleAdjustResult result = new AngleAdjustResult();
        result.retCode = code(instanceId);
        return result;
    }

    @Implementation
    protected static IspAdjustResult ispAdjust(long instanceId, byte[] rectColorImage, byte[] depthImage,
            FaceRectParams faceRectParams, long timestamp, long frameNum) {
        IspAdjustResult result = new IspAdjustResult();
        result.retCode = code(instanceId);
        return result;
    }

    @Implementation
    protected static SimpleQualityResult simpleQualityTest(long instanceId, HumanParams humanParam,
            byte[] colorImageData, byte[] depthImageData) {
        SimpleQualityResult result = new SimpleQualityResult();
        result.retCode = code(instanceId);
        return result;
    }

    /** A lens without distortion: the image comes back as it went in. */
    @Implementation
    protected static byte[] distortionRectify(byte[] mosaicImage, int mosaicWidth, int mosaicHeight) {
        return mosaicImage;
    }

    @Implementation
    protected static ManufactoryColorCheckerResult manufactoryColorAtlaTest(String version, byte[] mosaicImage,
            int mosaicWidth, int mosaicHeight, boolean hasAncileCheckerboard, int colorType) {
        return new ManufactoryColorCheckerResult();
    }

    @Implementation
    protected static ManufactoryDepthQualityCheckerResult manufactoryDepthQualityTest(byte[] rectColorImage,
            byte[] depthImage, int rectColorWidth, int rectColorHeight, int depthWidth, int depthHeight,
            int checkType, int colorType) {
        return new ManufactoryDepthQualityCheckerResult();
    }

    @Implementation
    protected static StoreColorCheckerResult storeColorAtlaTest(String serialNum, byte[] mosaicImage,
            int mosaicWidth, int mosaicHeight, boolean hasAncileCheckerboard, int colorType) {
        return new StoreColorCheckerResult();
    }

    @Implementation
    protected static StoreDepthQualityCheckerResult storeDepthQualityTest(String serialNum, byte[] rectColorImage,
            byte[] depthImage, int rectColorWidth, int rectColorHeight, int depthWidth, int depthHeight,
            int colorType) {
        return new StoreDepthQualityCheckerResult();
    }

    @Implementation
    protected static FlashAdjustResult flashAdjust(FlashParams flashParams, byte[] rectColorImage,
            byte[] depthImage, int colorWidth, int colorHeight, int depthWidth, int depthHeight, int colorType) {
        return new FlashAdjustResult();
    }
}
