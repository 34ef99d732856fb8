/*
 * Wraps a native depth-camera library: init configures the native depth pipeline, getProperty and
 * setProperty read and write device properties by key, raw2Depth turns a raw frame into a depth
 * buffer, and setRegData and getRegData access registers. Property and register calls run their
 * native work as a task through I2cLock, so they are serialized with other users of that lock.
 * Depth and camera parameters read through getProperty are cached in static fields until
 * cleanCache clears them. Most wrappers catch Throwable, log it and return a default; the register
 * methods have no catch of their own.
 */
package com.selvalix.basesdk;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.DeviceUtils;
import com.selvalix.Logger.Log;
import com.selvalix.OBCameraParams;
import com.selvalix.ObData;
import com.selvalix.ObDepthParamsUnit;
import com.selvalix.ObDepthPrecise;
import com.selvalix.ObMipiDataType;
import com.selvalix.ObProperties;
import com.selvalix.SoHelper;
import com.selvalix.lock.I2cLock;
import com.selvalix.lock.TimeoutLock;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-hardware", Level = "product", Product = "业务组件", ExportJarName = "unknown")
public class BaseSdkUtils {

    private final static String logTag = BaseSdkUtils.class.getSimpleName();
    private static boolean libraryLoaded = false;
    /**
     * The static initializer sets this to true, and while it stays true init skips loadMXData, so
     * each cached parameter is first read when its getter is called.
     */
    public static boolean mDebug = false;

    /**
     * -1 means the unit has not been read; getDepthParamUnit reads again whenever the cached value
     * is zero or negative.
     */
    private static int depthUnit = -1;
    /**
     * These float caches use 0 for "not read yet or rejected": each getter loops only while its
     * value is not positive, and cleanCache resets them to 0.
     */
    private static float depthParamFX = 0f;
    private static float depthParamZ0 = 0f;
    private static float depthParamZPPS = 0f;
    private static float depthParamBaseline = 0f;
    /**
     * Null until getCameraParams reads it; cleanCache sets it back to null to force a new read.
     */
    private static OBCameraParams cameraParams;

    static {
        // Library loads are serialized on the shared SoHelper lock. If loading fails, the error is
        // only logged and libraryLoaded stays false, so later native calls throw an error that
        // most wrappers here catch and log.
        synchronized (SoHelper.LoadLibraryLock) {
            if (!libraryLoaded) {
                try {
                    Log.i(logTag, "loadLibrary basesdk_jni");
                    System.loadLibrary("basesdk_jni");
                    libraryLoaded = true;
                } catch (Throwable e) {
                    Log.w(logTag, e);
                }
            }
        }
        mDebug = true;
    }

    private native static int nativeInit(ObDepthInit depthInit);

    public native static void nativeTest();

    /**
     * Releases native state first, so a second call starts from a released state, then fills an
     * ObDepthInit with fixed limits, precision and packing, where only the MIPI data type depends
     * on the device; nativeInit returns 0 on success.
     */
    public static synchronized void init() {
        Log.d(logTag, "init");
        long startTime = System.currentTimeMillis();
        try {
            release();
            ObDepthInit depthInit = new ObDepthInit();
            depthInit.packed = 0;
            depthInit.depth_limit_min = 200;
            depthInit.depth_limit_max = 1100;
            if (DeviceUtils.isSupportCamera1()) {
                depthInit.data_type = ObMipiDataType.MIPI_DATA_TYPE_RAW12;
            } else {
                depthInit.data_type = ObMipiDataType.MIPI_DATA_TYPE_RAW12_AS_RAW10;
            }
            depthInit.depth_precise = ObDepthPrecise.DEPTH_OUTPUT_PRECISE_0_1_MM;
            int ret = nativeInit(depthInit);
            if (ret == 0) {
                // With mDebug left true, preloading is skipped; a nonzero nativeInit code is only
                // logged and the caches are left untouched.
                if (!mDebug) {
                    loadMXData();
                }
                Log.d(logTag, "init succeed!!!");
            } else {
                Log.e(logTag, "init error:" + ret);
            }
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        Log.d(logTag, "init use time:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * The unit is read first, so the ZPPS, Z0 and baseline getters can convert with it at once; FX
     * is not preloaded here.
     */
    private static synchronized void loadMXData() {
        Log.d(logTag, "loadMXData");
        getDepthParamUnit();
        getDepthParamZPPS();
        getDepthParamZ0();
        getDepthParamBaseline();
        getCameraParams();
    }

    private native static int nativeReset();
    private native static int nativeRelease();

    /**
     * Native failures are caught and logged, which lets init call this before any native state
     * exists.
     */
    public static synchronized void release() {
        Log.d(logTag, "release");
        long startTime = System.currentTimeMillis();
        try {
            int ret = nativeRelease();
            if (ret != 0) {
                Log.e(logTag, "release error:" + ret);
            }
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        Log.d(logTag, "release use time:" + (System.currentTimeMillis() - startTime));
    }

    private static synchronized void resetDevice() {
        Log.d(logTag, "reset");
        try {
            int ret = nativeReset();
            if (ret != 0) {
                Log.e(logTag, "reset error:" + ret);
            }
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
    }
    /**
     * Does no detection: it logs which method replaces it and always returns false.
     */
    @Deprecated
    public static boolean occlusionDetect(ImageInfo leftIr, ByteBuffer leftBuffer, ImageInfo depth, ByteBuffer depthBuffer, FaceRect faceRect){
        Log.e(logTag,"Deprecated . Please use DiagnosisAlgorithmUtils#detectOcclusion(ObImage, ObImage, DARect)");
        return false;
    }

    /**
     * Reads only while the cache is not positive, at most twice per call. A value outside
     * 0.01..10000 is zeroed and retried; an accepted value is divided by the millimetre unit's
     * native code unless the device reports centimetres, and the converted value is cached.
     */
    public static float getDepthParamZPPS() {
        Log.d(logTag, "getDepthParamZPPS");
        try {
            int reTryTimes = 2;
            while (depthParamZPPS <= 0f) {
                ObData data = new ObData(ObProperties.PROPERTY_GET_DEPTH_PARAM_ZPPS);
                BaseSdkUtils.getProperty(data);
                depthParamZPPS = data.getFloatValue();
                if (depthParamZPPS > 10000.0f || depthParamZPPS < 0.01) {
                    depthParamZPPS = 0f;
                } else {
                    if (BaseSdkUtils.getDepthParamUnit() != ObDepthParamsUnit.DEPTH_PARAMS_UNIT_CM.toNative()) {
                        depthParamZPPS /= (float) ObDepthParamsUnit.DEPTH_PARAMS_UNIT_MM.toNative();
                    }
                    break;
                }
                // Starting from 2, the first rejection leaves 1 and loops, the second leaves 0 and
                // stops, so a failing device costs two reads and the call returns 0.
                reTryTimes--;
                if (reTryTimes <= 0) {
                    break;
                }
            }
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        return depthParamZPPS;
    }

    /**
     * Same retry scheme as getDepthParamZPPS, but the lower bound is 1 and the value is cached as
     * read, with no unit conversion.
     */
    public static float getDepthParamFX() {
        Log.d(logTag, "getDepthParamFX");
        try {
            int reTryTimes = 2;
            while (depthParamFX <= 0f) {
                ObData data = new ObData(ObProperties.PROPERTY_GET_DEPTH_PARAM_FX);
                BaseSdkUtils.getProperty(data);
                depthParamFX = data.getFloatValue();
                if (depthParamFX > 10000.0f || depthParamFX < 1) {
                    depthParamFX = 0f;
                } else {
                    break;
                }
                reTryTimes--;
                if (reTryTimes <= 0) {
                    break;
                }
            }
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        return depthParamFX;
    }

    /**
     * The integer is cached without a range check; a read that yields zero or less is repeated on
     * the next call.
     */
    private static int getDepthParamUnit() {
        Log.d(logTag, "getDepthParamUnit");
        try {
            if (depthUnit <= 0) {
                ObData data = new ObData(ObProperties.PROPERTY_GET_DEPTH_PARAM_UNIT);
                BaseSdkUtils.getProperty(data);
                depthUnit = data.getIntValue();
            }
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        return depthUnit;
    }

    /**
     * Same range 1..10000, retry and unit conversion as getDepthParamZPPS; the baseline getter
     * below follows this logic with its own field.
     */
    public static float getDepthParamZ0() {
        Log.d(logTag, "getDepthParamZ0");
        try {
            int reTryTimes = 2;
            while (depthParamZ0 <= 0f) {
                ObData data = new ObData(ObProperties.PROPERTY_GET_DEPTH_PARAM_Z0);
                BaseSdkUtils.getProperty(data);
                depthParamZ0 = data.getFloatValue();
                if (depthParamZ0 > 10000.0f || depthParamZ0 < 1) {
                    depthParamZ0 = 0f;
                } else {
                    if (BaseSdkUtils.getDepthParamUnit() != ObDepthParamsUnit.DEPTH_PARAMS_UNIT_CM.toNative()) {
                        depthParamZ0 /= (float) ObDepthParamsUnit.DEPTH_PARAMS_UNIT_MM.toNative();
                    }
                    break;
                }
                reTryTimes--;
                if (reTryTimes <= 0) {
                    break;
                }
            }
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        return depthParamZ0;
    }

    public static float getDepthParamBaseline() {
        Log.d(logTag, "getDepthParamBaseline");
        try {
            int reTryTimes = 2;
            while (depthParamBaseline <= 0f) {
                ObData data = new ObData(ObProperties.PROPERTY_GET_DEPTH_PARAM_BASELINE);
                BaseSdkUtils.getProperty(data);
                depthParamBaseline = data.getFloatValue();
                if (depthParamBaseline > 10000.0f || depthParamBaseline < 1) {
                    depthParamBaseline = 0f;
                } else {
                    if (BaseSdkUtils.getDepthParamUnit() != ObDepthParamsUnit.DEPTH_PARAMS_UNIT_CM.toNative()) {
                        depthParamBaseline /= (float) ObDepthParamsUnit.DEPTH_PARAMS_UNIT_MM.toNative();
                    }
                    break;
                }
                reTryTimes--;
                if (reTryTimes <= 0) {
                    break;
                }
            }
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        return depthParamBaseline;
    }


    /**
     * Zeroes the float caches and drops the camera parameters so the next getters query the device
     * again; depthUnit keeps its value.
     */
    public static void cleanCache() {
        depthParamFX = 0f;
        depthParamZ0 = 0f;
        depthParamZPPS = 0f;
        depthParamBaseline = 0f;
        cameraParams = null;
    }

    /**
     * Reads once and caches whatever object the property holds; if that is null, the cache stays
     * null and the next call reads again.
     */
    public static OBCameraParams getCameraParams() {
        Log.d(logTag, "getCameraParams");
        try {
            if (cameraParams == null) {
                ObData data = new ObData(ObProperties.PROPERTY_GET_CAM_PARAMS);
                BaseSdkUtils.getProperty(data);
                cameraParams = (OBCameraParams) data.getValue();
            }
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        return cameraParams;
    }

    private native static int nativeSetProperty(ObData data);
    private native static int nativeGetProperty(ObData data);

    /**
     * Returns -1 without any native call for null data or an empty key; otherwise returns the
     * native code, where 0 is success and the value is read back from data.
     */
    public static int getProperty(ObData data) {
        int ret = -1;
        try {
            if (data == null) {
                Log.e(logTag, "getProperty error: data should init first");
                return ret;
            }
            if (TextUtils.isEmpty(data.getKey())) {
                Log.e(logTag, "getProperty error: key is null");
                return ret;
            }
            // The one-element array carries the native result out of the anonymous task, since the
            // task can't assign a local variable of this method.
            final int[] routeRet = {0};
            I2cLock.startUnsafeLockTask(new TimeoutLock.Task() {
                @Override
                public void doTask() {
                    routeRet[0] = nativeGetProperty(data);
                }
            });
            ret = routeRet[0];
            if (ret == 0) {
                Log.v(logTag, "getProperty key:" + data.getKey() + " succeed. value:" + data.getValue());
            } else {
                Log.e(logTag, "getProperty key:" + data.getKey() + " error. ret:" + ret);
            }
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        return ret;
    }

    /**
     * Besides the key check, a null value is rejected with -1 before any native call; every native
     * return code is logged at verbose level, nonzero ones included.
     */
    public static int setProperty(ObData data) {
        int ret = -1;
        try {
            if (data == null) {
                Log.e(logTag, "setProperty error: data should init first");
                return ret;
            }
            if (TextUtils.isEmpty(data.getKey())) {
                Log.e(logTag, "setProperty error: key is null");
                return ret;
            }
            if (data.getValue() == null) {
                Log.e(logTag, "setProperty error: value is null");
                return ret;
            }
            final int[] routeRet = {0};
            I2cLock.startUnsafeLockTask(new TimeoutLock.Task() {
                @Override
                public void doTask() {
                    routeRet[0] = nativeSetProperty(data);
                }
            });
            ret = routeRet[0];
            Log.v(logTag, "setProperty set key:" + data.getKey() + " , value:" + data.getValue() + " , ret:" + ret);
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        return ret;
    }


    private native static int nativeRaw2Depth(ByteBuffer raw, ByteBuffer depth, int width, int height);

    /**
     * Bad arguments return -1 before the native call: width 640 with height 0 fails the height
     * check. A native Throwable is logged and also yields -1.
     */
    public static int raw2Depth(ByteBuffer raw, ByteBuffer depth, int width, int height) {
        if (raw == null || depth == null || width <= 0 || height <= 0) {
            return -1;
        }
        int ret = -1;
        try {
            ret = nativeRaw2Depth(raw, depth, width, height);
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        return ret;
    }


    //============= I2C寄存器操作相关接口 =============//
    private native static int nativeBaseSetRegData(int addr, int data, int regLength, int rawCommand, int endianType);

    private native static int nativeBaseGetRegData(int addr,int regLength, int rawCommand, int endianType);

    /**
     * 设置寄存器值
     *
     * @return set操作的结果
     */
    public static synchronized int setRegData(final RegData regData) {
        // The class monitor and I2cLock both guard the native write; its return code is stored as
        // the RegData result and returned.
        final int[] retData = {0};
        I2cLock.startUnsafeLockTask(new TimeoutLock.Task() {
            @Override
            public void doTask() {
                retData[0] = nativeBaseSetRegData(regData.getAddr(),regData.getData(), regData.getDataLength(), regData.getUseRawCmd(), regData.getRawCmdEndian());
            }
        });
        regData.setResult(retData[0]);
        return retData[0];
    }

    /**
     * 获取寄存器值
     *
     * @return 小于0表示操作失败，其余为获取的寄存器返回值
     */
    public static synchronized int getRegData(final RegData regData) {
        // The native return is both value and status: it is stored as regData's data even when
        // negative, and the result becomes -1 for negatives, else 0. A return of 5 gives data 5,
        // result 0; -3 gives data -3, result -1.
        final int[] retData = {0};
        I2cLock.startUnsafeLockTask(new TimeoutLock.Task() {
            @Override
            public void doTask() {
                retData[0] = nativeBaseGetRegData(regData.getAddr(), regData.getDataLength(), regData.getUseRawCmd(), regData.getRawCmdEndian());
            }
        });
        regData.setData(retData[0]);
        if (retData[0] < 0) {
            regData.setResult(-1);
        } else {
            regData.setResult(0);
        }
        return retData[0];
    }
    //============================== end ==============================//
}
