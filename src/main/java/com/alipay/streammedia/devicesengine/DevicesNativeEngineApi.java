/*
 * Java front end to a native devices engine for camera angle adjustment, ISP adjustment, simple
 * quality checks, flash luminance adjustment, distortion rectification and factory or store color
 * and depth checks. The native library is loaded once per process through loadLibrariesOnce before
 * any engine call. The camera, ISP and simple quality features each run a create, repeated adjust
 * or check, destroy cycle, and all three share one native handle field and one set of stored image
 * dimensions. Most wrappers validate arguments and throw DevicesNativeException with a code, turn
 * a retCode of -7 (or a handle of -8 on create) into an exception, and wrap Java Errors as
 * RUNTIME_ERROR. The checker, flash and distortion methods use no handle.
 */
package com.alipay.streammedia.devicesengine;

import app.loader.NativeLibraryLoader;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.devicesengine.DevicesNativeException.NativeExceptionCode;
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
import com.alipay.streammedia.utils.SoLoadLock;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DevicesNativeEngineApi extends DevicesNativeEngineNativeWrapper {
    private static final String TAG = "DevicesEngineNativeEngine";

    /**
     * Default loader used when loadLibrariesOnce gets null; it resolves the name through
     * System.loadLibrary, so the platform maps it to its own library file name.
     */
    private static final NativeLibraryLoader sLocalLibLoader = new NativeLibraryLoader() {

        @Override
        public void loadLibrary(String libraryName) {
            System.loadLibrary(libraryName);
        }
    };

    /**
     * Native handle from the last create call of any of the three cycles; -1 means none, and the
     * adjust and check methods pass it to native code as is.
     */
    private long instanceId = -1;
    /**
     * These flags start false, so the state checks only reject adjust or check calls made after
     * the matching destroy.
     */
    private boolean isCameraShutdown = false;
    private boolean isIspShutdown = false;
    private boolean isSimpleQualityShutdown = false;

    /**
     * Current image dimensions; checkHumanFaceRect tests face rectangles against its depth width
     * and height, and every destroy zeroes all four values.
     */
    private ImageParams useImgParams = new ImageParams();

    /**
     * Process-wide flag, volatile so a load done on one thread is seen by others; it is only
     * written while the SoLoadLock class lock is held.
     */
    private volatile static boolean mIsLibLoaded = false;

    public DevicesNativeEngineApi() {
    }

    /**
     * Loads the native library at most once per process under the SoLoadLock class lock. A null
     * loader falls back to sLocalLibLoader. A load Error becomes RUNTIME_ERROR and leaves the flag
     * false, so a later call tries the load again.
     */
    public static void loadLibrariesOnce(NativeLibraryLoader libLoader) throws DevicesNativeException {

        synchronized (SoLoadLock.class) {
            if (!mIsLibLoaded) {
                NativeLibraryLoader realLoader = (libLoader == null ? sLocalLibLoader : libLoader);
                try {
                    realLoader.loadLibrary("ijkdevicesengine");
                    mIsLibLoaded = true;
                } catch (Error ex) {
                    throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
                }
            }
        }
    }

    /**
     * Runs one camera angle adjustment on the current handle. Checks run in order: shutdown state,
     * then null images, then the face rectangle against the stored depth size, so a destroyed
     * instance reports STATE_ERROR even with bad arguments. A null params throws
     * NullPointerException before native code is reached.
     */
    public synchronized AngleAdjustResult cameraAdjust(byte[] colorData, byte[] depthData, HumanParams params)
            throws DevicesNativeException {
        if (isCameraShutdown) {
            throw new DevicesNativeException(NativeExceptionCode.STATE_ERROR);
        }
        if (colorData == null || depthData == null) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR);
        }
        if (!checkHumanFaceRect(params.facePositionX, params.facePositionY, params.faceWidth, params.faceHeight)) {
            throw new DevicesNativeException(NativeExceptionCode.FACE_ROI_ERROR);
        }

        try {
            AngleAdjustResult angleAdjustResult = DevicesNativeEngineNativeWrapper.cameraAdjust(instanceId, colorData,
                    depthData, params);
            // The native result is returned as is unless its retCode is -7, which becomes an
            // exception built from that code; any other code reaches the caller inside the result.
            if (angleAdjustResult.retCode == -7) {
                throw new DevicesNativeException(-7);
            }

            return angleAdjustResult;

        } catch (Error ex) {
            // Errors raised by the native call, such as UnsatisfiedLinkError when the library is
            // not loaded, are wrapped as RUNTIME_ERROR.
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }
    }

    /**
     * Starts the camera cycle. The four dimensions are copied before the native call, so if
     * cameraInit raises an Error the new sizes stay while the handle keeps its old value. The
     * handle is stored before the -8 test, so a failed init leaves instanceId at -8 and the
     * shutdown flag unchanged.
     */
    public boolean cameraCreate(CameraParams cameraParams, ImageParams imageParams, ImageType imageType)
            throws DevicesNativeException {
        try {
            useImgParams.colorWidth = imageParams.colorWidth;
            useImgParams.colorHeight = imageParams.colorHeight;
            useImgParams.depthWidth = imageParams.depthWidth;
            useImgParams.depthHeight = imageParams.depthHeight;
            // cameraInit returns an int, which is widened here to the long handle.
            long curInstanceId = DevicesNativeEngineNativeWrapper.cameraInit(cameraParams, imageParams,
                    imageType.getIndex());
            instanceId = curInstanceId;

            if (curInstanceId == -8) {
                throw new DevicesNativeException(-8);
            }

            // Only a successful init clears the flag, which re-enables cameraAdjust after an
            // earlier destroy.
            isCameraShutdown = false;
            return true;

        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }
    }

    /**
     * Releases the handle once; a second call returns early. If cameraUnInit raises an Error the
     * flag stays false, so the release can be retried. Afterwards the handle is -1 and the stored
     * dimensions are zero, so checkHumanFaceRect rejects any rectangle whose x plus width or y
     * plus height is above zero.
     */
    public synchronized void cameraDestory() throws DevicesNativeException {
        if (isCameraShutdown) {
            return;
        }
        try {
            DevicesNativeEngineNativeWrapper.cameraUnInit(instanceId);
            instanceId = -1;
            isCameraShutdown = true;

            useImgParams.colorWidth = 0;
            useImgParams.colorHeight = 0;
            useImgParams.depthWidth = 0;
            useImgParams.depthHeight = 0;

        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }
    }

    /**
     * Accepts a rectangle only when its origin is non-negative and its far edges stay within the
     * stored depth size, edges inclusive. Example with depth 640x480: x 600 with width 40 ends at
     * 640 and passes; width 41 ends at 641 and fails.
     */
    public boolean checkHumanFaceRect(int positionX, int positionY, int faceWidth, int faceHeight) {

        if (positionX < 0 || positionY < 0 || (positionX + faceWidth) > useImgParams.depthWidth
                || (positionY + faceHeight) > useImgParams.depthHeight) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the other wrappers, this one neither validates its arguments nor wraps Errors, so
     * anything the native side throws reaches the caller as is.
     */
    public byte[] distortionCorrection(byte[] mosaicImage, int mosaicWidth, int mosaicHeight) {
        return DevicesNativeEngineNativeWrapper.distortionRectify(mosaicImage, mosaicWidth, mosaicHeight);
    }

    /**
     * Factory color check on a mosaic image; it uses no handle, so it needs no create call. Checks
     * run in order: nulls, then positive sizes, then a 4:3 aspect ratio.
     */
    public ManufactoryColorCheckerResult factoryCameraColorChecker(String version, byte[] mosaicImage,
            int mosaicWidth, int mosaicHeight, boolean hasAncileCheckerboard, ImageType colorType)
            throws DevicesNativeException {

        if (version == null || mosaicImage == null) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR);
        }
        if (mosaicWidth <= 0 || mosaicHeight <= 0) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR);
        }
        // Requires width to height of exactly 4:3 by cross-multiplying instead of dividing:
        // 640x480 gives 1920 == 1920 and passes, while 640x360 gives 1920 != 1440 and fails with
        // ERROR_WITH_HEIGHT_RATIO.
        if (mosaicWidth * 3 != mosaicHeight * 4) {
            throw new DevicesNativeException(NativeExceptionCode.ERROR_WITH_HEIGHT_RATIO);
        }

        try {
            ManufactoryColorCheckerResult mcr = DevicesNativeEngineNativeWrapper.manufactoryColorAtlaTest(version,
                    mosaicImage, mosaicWidth, mosaicHeight, hasAncileCheckerboard, colorType.getIndex());
            if (mcr.retCode == -7) {
                throw new DevicesNativeException(-7);
            }
            return mcr;
        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }

    }

    /**
     * Factory depth quality check; it uses no handle. A null color or depth image fails first,
     * then a checkType other than 2 or 3 fails with PARAM_ERROR_WITH_NUM, then any non-positive
     * size fails with PARAM_ERROR.
     */
    public ManufactoryDepthQualityCheckerResult factoryCameraDepthChecker(byte[] rectColorImage, byte[] depthImage,
            int rectColorWidth, int rectColorHeight, int depthWidth, int depthHeight, int checkType,
            ImageType colorType) throws DevicesNativeException {

        if (depthImage == null || rectColorImage == null) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR);
        }
        if (checkType != 2 && checkType != 3) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR_WITH_NUM);
        }
        if (rectColorWidth <= 0 || rectColorHeight <= 0 || depthWidth <= 0 || depthHeight <= 0) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR);
        }

        try {
            ManufactoryDepthQualityCheckerResult mwr = DevicesNativeEngineNativeWrapper.manufactoryDepthQualityTest(
                    rectColorImage, depthImage, rectColorWidth, rectColorHeight, depthWidth, depthHeight, checkType,
                    colorType.getIndex());
            if (mwr.retCode == -7) {
                throw new DevicesNativeException(-7);
            }
            return mwr;
        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }

    }

    /**
     * Flash luminance adjustment that uses no handle. Only the four sizes are checked to be
     * positive; flashParams and both image arrays go to native code without a null test.
     */
    public FlashAdjustResult flashLumAdjust(FlashParams flashParams, byte[] rectColorIamge, byte[] depthImage,
            int colorWidth, int colorHeight, int depthWidth, int depthHeight, ImageType colorType)
            throws DevicesNativeException {

        if (colorWidth <= 0 || colorHeight <= 0 || depthWidth <= 0 || depthHeight <= 0) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR);
        }

        try {
            FlashAdjustResult flashAdjustResult = DevicesNativeEngineNativeWrapper.flashAdjust(flashParams,
                    rectColorIamge, depthImage, colorWidth, colorHeight, depthWidth, depthHeight, colorType.getIndex());
            if (flashAdjustResult.retCode == -7) {
                throw new DevicesNativeException(-7);
            }

            return flashAdjustResult;
        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }
    }

    /**
     * ISP counterpart of cameraAdjust, with the same order of state, null and face-rectangle
     * checks, here using FaceRectParams x, y, width and height. The timestamp and frame number
     * pass through to native code with the shared handle.
     */
    public synchronized IspAdjustResult ispAdjust(byte[] rectColorImage, byte[] depthImage,
            FaceRectParams faceRectParmas, long timestamp, long frameNum) throws DevicesNativeException {
        if (isIspShutdown) {
            throw new DevicesNativeException(NativeExceptionCode.STATE_ERROR);
        }
        if (rectColorImage == null || depthImage == null) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR);
        }
        if (!checkHumanFaceRect(faceRectParmas.x, faceRectParmas.y, faceRectParmas.width, faceRectParmas.height)) {
            throw new DevicesNativeException(NativeExceptionCode.FACE_ROI_ERROR);
        }

        try {
            IspAdjustResult angleAdjustResult = DevicesNativeEngineNativeWrapper.ispAdjust(instanceId, rectColorImage,
                    depthImage, faceRectParmas, timestamp, frameNum);
            if (angleAdjustResult.retCode == -7) {
                throw new DevicesNativeException(-7);
            }

            return angleAdjustResult;

        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }
    }

    /**
     * Starts the ISP cycle. Unlike cameraCreate, it stores the handle and the dimensions only
     * after the native call returns, so an Error from ispInit leaves both unchanged. On -8 the
     * handle and the new dimensions are kept, and isIspShutdown keeps its previous value.
     */
    public boolean ispCreate(ImageParams imageParams, float[] cameraCalibs, float[][][] cameraCalibsNew,
            ImageType imageType) throws DevicesNativeException {
        try {
            long curInstanceId = DevicesNativeEngineNativeWrapper.ispInit(imageParams, cameraCalibs, cameraCalibsNew,
                    imageType.getIndex());
            instanceId = curInstanceId;
            useImgParams.colorWidth = imageParams.colorWidth;
            useImgParams.colorHeight = imageParams.colorHeight;
            useImgParams.depthWidth = imageParams.depthWidth;
            useImgParams.depthHeight = imageParams.depthHeight;

            if (curInstanceId == -8) {
                throw new DevicesNativeException(-8);
            }

            isIspShutdown = false;
            return true;

        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }
    }

    /**
     * Same release pattern as cameraDestory, guarded by the ISP flag. It also resets the handle
     * and dimensions that the camera or simple quality cycle may still be using, because those
     * fields are shared.
     */
    public synchronized void ispDestory() throws DevicesNativeException {
        if (isIspShutdown) {
            return;
        }
        try {
            DevicesNativeEngineNativeWrapper.ispUnInit(instanceId);
            instanceId = -1;
            isIspShutdown = true;

            useImgParams.colorWidth = 0;
            useImgParams.colorHeight = 0;
            useImgParams.depthWidth = 0;
            useImgParams.depthHeight = 0;

        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }
    }

    /**
     * Simple quality check on the shared handle, with the same order of state, null and
     * face-rectangle checks as cameraAdjust.
     */
    public synchronized SimpleQualityResult simpleQualityCheck(HumanParams humanParams, byte[] colorImageData,
            byte[] depthImageData) throws DevicesNativeException {
        if (isSimpleQualityShutdown) {
            throw new DevicesNativeException(NativeExceptionCode.STATE_ERROR);
        }
        if (colorImageData == null || depthImageData == null) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR);
        }
        if (!checkHumanFaceRect(humanParams.facePositionX, humanParams.facePositionY, humanParams.faceWidth,
                humanParams.faceHeight)) {
            throw new DevicesNativeException(NativeExceptionCode.FACE_ROI_ERROR);
        }

        try {
            SimpleQualityResult simpleQualityResult = DevicesNativeEngineNativeWrapper.simpleQualityTest(instanceId,
                    humanParams, colorImageData, depthImageData);
            if (simpleQualityResult.retCode == -7) {
                throw new DevicesNativeException(-7);
            }

            return simpleQualityResult;

        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }
    }

    /**
     * Starts the simple quality cycle from separate sizes instead of an ImageParams. It stores the
     * handle and then the dimensions after the native call and, like the other creates, treats a
     * handle of -8 as failure while keeping it in instanceId.
     */
    public boolean simpleQualityCreate(CameraParams cameraParams, int colorWidth, int colorHeigth, int depthWidth,
            int depthHeight, ImageType imageType) throws DevicesNativeException {

        try {
            long curInstanceId = DevicesNativeEngineNativeWrapper.simpleQualityInit(cameraParams, colorWidth,
                    colorHeigth, depthWidth, depthHeight, imageType.getIndex());
            instanceId = curInstanceId;
            useImgParams.colorWidth = colorWidth;
            useImgParams.colorHeight = colorHeigth;
            useImgParams.depthWidth = depthWidth;
            useImgParams.depthHeight = depthHeight;

            if (curInstanceId == -8) {
                throw new DevicesNativeException(-8);
            }

            isSimpleQualityShutdown = false;
            return true;

        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }
    }

    /**
     * Releases the handle under the simple quality flag; the handle and dimensions it resets are
     * shared with the other two cycles.
     */
    public synchronized void simpleQualityDestory() throws DevicesNativeException {
        if (isSimpleQualityShutdown) {
            return;
        }
        try {
            DevicesNativeEngineNativeWrapper.simpleQualityUnInit(instanceId);
            instanceId = -1;
            isSimpleQualityShutdown = true;

            useImgParams.colorWidth = 0;
            useImgParams.colorHeight = 0;
            useImgParams.depthWidth = 0;
            useImgParams.depthHeight = 0;

        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }
    }

    /**
     * Store-side color check, validated like factoryCameraColorChecker with a serial number in
     * place of the version: nulls, then positive sizes, then the exact 4:3 ratio.
     */
    public StoreColorCheckerResult storeCameraColorChecker(String serialNum, byte[] mosaicImage, int mosaicWidth,
            int mosaicHeight, boolean hasAncileCheckerboard, ImageType colorType) throws DevicesNativeException {

        if (serialNum == null || mosaicImage == null) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR);
        }
        if (mosaicWidth <= 0 || mosaicHeight <= 0) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR);
        }
        if (mosaicWidth * 3 != mosaicHeight * 4) {
            throw new DevicesNativeException(NativeExceptionCode.ERROR_WITH_HEIGHT_RATIO);
        }

        try {
            StoreColorCheckerResult mcr = DevicesNativeEngineNativeWrapper.storeColorAtlaTest(serialNum, mosaicImage,
                    mosaicWidth, mosaicHeight, hasAncileCheckerboard, colorType.getIndex());
            if (mcr.retCode == -7) {
                throw new DevicesNativeException(-7);
            }
            return mcr;
        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }

    }

    /**
     * Store-side depth check: tests the serial number and the color image for null and all four
     * sizes for positive values, and takes no checkType.
     */
    public StoreDepthQualityCheckerResult storeCameraDepthChecker(String serialNum, byte[] rectColorImage,
            byte[] depthImage, int rectColorWidth, int rectColorHeight, int depthWidth, int depthHeight,
            ImageType colorType) throws DevicesNativeException {

        if (serialNum == null || rectColorImage == null) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR);
        }
        if (rectColorWidth <= 0 || rectColorHeight <= 0 || depthWidth <= 0 || depthHeight <= 0) {
            throw new DevicesNativeException(NativeExceptionCode.PARAM_ERROR);
        }

        try {
            StoreDepthQualityCheckerResult mwr = DevicesNativeEngineNativeWrapper.storeDepthQualityTest(serialNum,
                    rectColorImage, depthImage, rectColorWidth, rectColorHeight, depthWidth, depthHeight,
                    colorType.getIndex());
            if (mwr.retCode == -7) {
                throw new DevicesNativeException(-7);
            }
            return mwr;
        } catch (Error ex) {
            throw new DevicesNativeException(NativeExceptionCode.RUNTIME_ERROR, ex);
        }

    }

    /**
     * Pixel formats whose index, not ordinal, is what every wrapper passes to native code as
     * imageType or colorType. The setters change a constant for the whole process, which also
     * changes the index sent to native code from then on.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static enum ImageType {

        //@formatter:off
        NV21            (0, "planar YUV 4:2:0, 12bpp, (1 Cr & Cb sample per 2x2 Y samples)"),
        RGB_24          (1, "packed RGB 8:8:8, 24bpp, RGBRGB..."),
        BGR_24          (2, "packed RGB 8:8:8, 24bpp, BGRBGR..."),
        RGBA            (3, "packed RGBA 8:8:8:8, 32bpp, RGBARGBA..."),
        ABGR            (4, "packed RGBA 8:8:8:8, 32bpp, ABGRABGR...");

        ImageType(int index, String name) {
            this.index = index;
            this.name = name;
        }

        private int index;
        private String name;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Scans the constants by index and returns the first match's name, or "Unknown Type" when
         * none matches; with the shown indices 0 to 4, an index of 5 returns "Unknown Type". The
         * result reflects any earlier setIndex or setName call.
         */
        public static String getNameByIndex(int index) {
            String name = null;
            for (ImageType c : ImageType.values()) {
                if (c.getIndex() == index) {
                    name = c.getName();
                    break;
                }
            }
            if (name == null) {
                name = "Unknown Type";
            }
            return name;
        }

    }
}
