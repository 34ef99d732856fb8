/*
 * Declares the JNI entry points of the mx6kctl library: device verification, stream filter and
 * status queries, key and serial-number access, and per-camera auto-exposure getters and setters.
 * The static initializer loads the library under SoHelper.LoadLibraryLock, the same lock
 * NativeMethods uses, so the two loads never run at once. A load failure is only logged, and any
 * later native call then throws UnsatisfiedLinkError.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class MX6XNativeMethods {
    /**
     * Set only after System.loadLibrary succeeds, and stays false if loading threw.
     */
    private static boolean libraryLoaded = false;
    private static final String TAG = MX6XNativeMethods.class.getSimpleName();

    public static final int LIGHT_FLOOD = 1;
    public static final int LIGHT_LASER = 0;

    static {
        // Catching Throwable keeps a missing or incompatible library from failing class
        // initialization, so the class still loads and init() still returns.
        synchronized (SoHelper.LoadLibraryLock) {
            if (!libraryLoaded) {
                try {
                    Log.i(TAG, "loadLibrary " + "mx6kctl");
                    System.loadLibrary("mx6kctl");
                    libraryLoaded = true;
                } catch (Throwable t) {
                    Log.w(TAG, t);
                }
            }
        }
    }
    

    // calling this triggers the static library load
    public static void init() {}

    /**
     * Every method below is a static native whose result comes straight from the library, with no
     * checking in Java.
     */
    public static native int verify(String paramString);

    public static native int networkErification();

    public static native int setStreamThreshFilter(int paramInt);

    public static native int getStreamThreshFilter();

    public static native int setStreamPostFilter(int paramInt);

    public static native int getStreamPostFilter();

    public static native int setCameraNumber(int paramInt);

    public static native int closeI2CDevice();

    public static native int getStreamStatus(int paramInt);

    public static native int getStreamInfo(int paramInt);

    public static native int getStreamError(int paramInt);

    public static native String getRandomString();

    public static native Object getOBCameraParams();

    public static native String getPublicKey();

    public static native String getDeviceSNFromIRSensor();

    public static native int setPublicKey(String paramString);

    public static native String encrypt(String paramString1, String paramString2);

    /**
     * Auto-exposure accessors come in get/set pairs keyed by the camera id in the first argument,
     * and each setter passes a single int.
     */
    public static native int nativeGetAeTargetAverage(int id);

    public static native int nativeSetAeTargetAverage(int id, int arg);

    public static native int nativeGetAeUpperHysteresis(int id);

    public static native int nativeSetAeUpperHysteresis(int id, int arg);

    public static native int nativeGetAeLowerHysteresis(int id);

    public static native int nativeSetAeLowerHysteresis(int id, int arg);

    public static native int nativeGetAeGainMin(int id);

    public static native int nativeSetAeGainMin(int id, int arg);

    public static native int nativeGetAeGainMax(int id);

    public static native int nativeSetAeGainMax(int id, int arg);

    public static native int nativeGetAeExposureMin(int id);

    public static native int nativeSetAeExposureMin(int id, int arg);

    public static native int nativeGetAeExposureMax(int id);

    public static native int nativeSetAeExposureMax(int id, int arg);

    public static native int nativeGetAeExposureLowerStep(int id);

    public static native int nativeSetAeExposureLowerStep(int id, int arg);

    public static native int nativeGetAeExposureUpperStep(int id);

    public static native int nativeSetAeExposureUpperStep(int id, int arg);

    /**
     * Area weights are the one pair that passes an int array instead of a single value.
     */
    public static native int nativeGetAeAreaWeights(int id, int[] arg);

    public static native int nativeSetAeAreaWeights(int id, int[] arg);

    public static native int nativeGetAeCurrentMin(int id);

    public static native int nativeSetAeCurrentMin(int id, int arg);

    public static native int nativeGetAeCurrentMax(int id);

    public static native int nativeSetAeCurrentMax(int id, int arg);

    public static native int nativeGetAeAverage(int id);

    public static native int nativeSetAeAverage(int id, int arg);

    /**
     * Returns a raw int; if it is passed to HardwareVersion.fromNative, only 4, 10 and 0 map to a
     * constant, and any other value throws.
     */
    public static native int nativeGetHardwareVersion();

}
