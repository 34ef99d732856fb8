/*
 * Wraps the native MicArrayTest-lib engine: instance methods forward to static natives, so every
 * instance drives the same native state. ReferenceInit chooses calibration data, firmware and a
 * VPU mode, ObjCalc and ObjCalcWithCallback process frames, and ReferenceFree releases the engine.
 * Data passed to the static Callback goes to the single listener held in a static field.
 * addListener fills that slot only while it is empty, and only ReferenceFree empties it.
 */
package com.teldetor.micarraytestlib;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class MicArrayTest {
    /**
     * One slot shared by all instances; while it is null, Callback drops its data.
     */
    static DepthListener mDepthListener;
    public static int VPU_MODE_CORE0 = 1;
    public static int VPU_MODE_CORE1 = 2;
    public static int VPU_MODE_CORE_ALL = 3;

    /**
     * Mode 0 is the lowest value ReferenceInit accepts, so the valid range is 0 to 3.
     */
    public static final int  VPU_MODE_CORE_AUTIO = 0;

    static String Tag = MicArrayTest.class.getSimpleName();

    static {
        try {
            System.loadLibrary("MicArrayTest-lib");
        } catch (Exception es) {
            System.out.println("LoadLib error");
        }
    }

    public final int LOG_DEBUG = 6;
    public final int LOG_INFO = 5;
    public final int LOG_NOTICE = 4;
    public final int LOG_WARN = 3;
    public final int LOG_ERROR = 2;
    public final int LOG_ALERT = 1;

    public final int RAW_SENSOR = 0x20;
    public final int YUV_420_888 = 0x23;
    public final int Y8 = 0x23;

    /**
     * These match the sensortype codes documented for ObjCalcWithCallback.
     */
    public static final int IRTYPE_SLIR = 1;
    public static final int IRTYPE_NIR = 2;
    public static final int IRTYPE_DEPTH = 3;

    public static String getVpuFirmwareVerion() {
        return nGetVpuVersion();
    }

    public static String getDepthLibVerion() {
        return nGetDepthLibVersion();
    }

    public MicArrayTest() {
    }

    public int ReferenceInit() {
        // Passes null for both paths and mode 0, with no range check.
        return nReferenceInit(null, null, VPU_MODE_CORE_AUTIO);
    }

    /**
     * Functions ReferenceInit
     * Initial API; an out-of-range VPU mode falls back to VPU_MODE_CORE_ALL
     */
    public int ReferenceInit(String calibPath, String vpuFirmware, int dualCoreVpu) {
        // For example, -1 or 7 becomes 3, while 0, 1, 2 and 3 pass unchanged.
        if(dualCoreVpu < VPU_MODE_CORE_AUTIO || dualCoreVpu > VPU_MODE_CORE_ALL) {
            dualCoreVpu = VPU_MODE_CORE_ALL;
        }

        return nReferenceInit(calibPath, vpuFirmware, dualCoreVpu);
    }

    public int addListener(DepthListener listener) {
        // A second registration while a listener is held returns -1 and keeps the first listener.
        if (listener == null || mDepthListener != null) {
            new StringBuilder("addListener failed mDepthListener=").append(mDepthListener)
                    .append(" listener=").append(listener);
            return -1;
        }
        mDepthListener = listener;
        return 0;
    }

    /**
     * Functions ObjCalc
     * images: input image data
     * width, height: image size
     * result: results list
     */

    public int ObjCalc(byte[] images, int width, int height, byte[] sliFaces, int[] result, int[] faceRect) {
        return nObjCalc(images, width, height, sliFaces, result, faceRect);
    }

    /**
     * Functions ObjCalcWithCallback
     * images: input image data
     * width, height: image size
     * sensortype: 1 for SLI, 2 for NIR, 3 for Depth
     * timeStamp: timestamp of frame
     * result: results list
     */
    public int ObjCalcWithCallback(byte[] images, int width, int height, int stride, int sensortype, int faceRect, long timeStamp, float[] intrinsicParam, float[] extrinsicParam, int[] result) {
        return nObjCalcWithCallback(images, width, height, stride, sensortype, faceRect, timeStamp, intrinsicParam, extrinsicParam, result);
    }

    /**
     * Functions ReferenceFree
     * Uninitial API, also drops the depth listener
     */
    public int ReferenceFree() {
        // The listener is cleared before the native free runs, so it is dropped whatever
        // nReferenceFree returns, and addListener can succeed again afterwards.
        mDepthListener = null;
        return nReferenceFree();
    }
    /**
     * Forwards every argument unchanged to the listener; with none registered, the call does
     * nothing.
     */
    public static void Callback(byte[] data, int type , long timeStamp, int baseline, short fov){
        if(mDepthListener != null)
            mDepthListener.onDepthReady(data, type, timeStamp, baseline, fov);
    }

    private static native String nGetDepthLibVersion();
    private static native String nGetVpuVersion();
    private static native int nSetLogLevel(int level);
    private static native int nReferenceInit(String calibPath, String vpuFirmware, int dualCoreVpu);
    private static native int nObjCalcWithCallback(byte[] images, int imgWidth, int imgHeight, int stride, int sensortype, int faceRect, long timeStamp, float[] intrinsicParam, float[] extrinsicParam, int[] result);
    private static native int nObjCalc(byte[] images, int imgWidth, int imgHeight, byte[] sliFaces, int[] result, int[] faceRect);
    private static native int nDebugSaveImagel(boolean isSave);
    private static native int nReferenceFree();
    private static native int nVpuSetPower(int power);
    private static native int nVpuPowerDown();
    private static native int nDebugEnableD2c(boolean enable);

    /**
     * These wrappers discard the native status code; only D2cEnable below returns it.
     */
    public void setLogLevel(int level) { nSetLogLevel(level); }
    public void debugSaveImage(boolean isSave) {
        nDebugSaveImagel(isSave);
    }
    public void VpuSetPower(int powerMode) {
        nVpuSetPower(powerMode);
    }
    public void VpuPowerDown() {
        nVpuPowerDown();
    }

    public int D2cEnable(boolean enable) {
        return nDebugEnableD2c(enable);
    }

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public interface DepthListener {
        /**
         * Receives exactly the values passed to Callback, on the thread that called Callback.
         */
        void onDepthReady(byte[] depth, int type, long timeStamp, int baseline, short fov);
    }
}
