/*
 * Wraps the DiagnosisAlgorithm_jni library, which checks camera images for strong light,
 * deformation, occlusion and dirt, measures valid data in a region and checks a face rect. A
 * static inited flag tracks the native context: init sets it only when nativeDAInit succeeds,
 * release clears it, and every query first calls assertInited, which tries init lazily. All public
 * methods are synchronized on the class, so no two of them run native code at once. Each query
 * logs its inputs and duration, catches any Throwable and then returns a default of false, 0 or an
 * empty string.
 */
package com.selvalix.basesdk;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.ObImage;
import com.selvalix.SoHelper;

@MpaasClassInfo(BundleName = "iot-component-hardware", Level = "product", Product = "业务组件", ExportJarName = "unknown")
public class DiagnosisAlgorithmUtils {

    private final static String logTag = DiagnosisAlgorithmUtils.class.getSimpleName();
    /**
     * Stays false if the load fails; the native calls below then throw, and the queries return
     * their defaults.
     */
    private static boolean libraryLoaded = false;
    /**
     * True only between a successful nativeDAInit and the next release.
     */
    private static boolean inited = false;

    static {
        // Loads are serialized on the same SoHelper lock that BaseSdkUtils uses; a failure is
        // logged, not rethrown.
        synchronized (SoHelper.LoadLibraryLock) {
            if (!libraryLoaded) {
                try {
                    Log.i(logTag, "loadLibrary DiagnosisAlgorithm_jni");
                    System.loadLibrary("DiagnosisAlgorithm_jni");
                    libraryLoaded = true;
                } catch (Throwable e) {
                    Log.w(logTag, e);
                }
            }
        }
    }

    /**
     * Logs and attempts init when needed; the callers ignore the returned flag, so a query still
     * reaches its native call after a failed init and then relies on its own catch.
     */
    private static boolean assertInited() {
        if (!inited) {
            Log.e(logTag, "assertInited error: please init first!!!");
            // init is synchronized on the class monitor the caller already holds, and Java
            // monitors are reentrant, so this nested call doesn't block.
            init();
        }
        return inited;
    }

    private native static boolean nativeDAInit();

    /**
     * Once inited is true, it returns true without calling native code again. A false from
     * nativeDAInit or a thrown error leaves inited false, so the next query retries.
     */
    public static synchronized boolean init() {
        Log.d(logTag, "init");
        long startTime = System.currentTimeMillis();
        boolean ret = false;
        try {
            if (inited) {
                ret = true;
            } else {
                ret = nativeDAInit();
                if (ret) {
                    inited = true;
                    Log.d(logTag, "init succeed!!!");
                } else {
                    Log.e(logTag, "init error!!!");
                }
            }
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        Log.d(logTag, "init use time:" + (System.currentTimeMillis() - startTime));
        return ret;
    }

    private native static void nativeDARelease();

    /**
     * Calls nativeDARelease only when inited, so extra calls do nothing; if nativeDARelease
     * throws, inited stays true.
     */
    public static synchronized void release() {
        Log.d(logTag, "release");
        long startTime = System.currentTimeMillis();
        try {
            if (inited) {
                nativeDARelease();
                inited = false;
            }
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        Log.d(logTag, "release use time:" + (System.currentTimeMillis() - startTime));
    }


    private native static String nativeDAGetVersion();

    /**
     * Returns an empty string when the native call throws.
     */
    public static synchronized String getVersion() {
        Log.d(logTag, "getVersion");
        long startTime = System.currentTimeMillis();
        assertInited();
        String ret = "";
        try {
            ret = nativeDAGetVersion();
            Log.d(logTag, "getVersion version:" + ret);
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        Log.d(logTag, "getVersion use time:" + (System.currentTimeMillis() - startTime));
        return ret;
    }


    private native static boolean nativeDAStrongLightDetect(float average_brightness, float exposure_time);

    /**
     * Brightness and exposure go to native code unchanged; false is also the result when the
     * native call throws.
     */
    public static synchronized boolean detectStrongLight(float average_brightness, float exposure_time) {
        Log.d(logTag, "detectStrongLight");
        long startTime = System.currentTimeMillis();
        assertInited();
        boolean ret = false;
        try {
            ret = nativeDAStrongLightDetect(average_brightness, exposure_time);
            Log.d(logTag, "detectStrongLight average_brightness:" + average_brightness + " ,exposure_time:" + exposure_time + " ,ret:" + ret);
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        Log.d(logTag, "detectStrongLight use time:" + (System.currentTimeMillis() - startTime));
        return ret;
    }


    private native static boolean nativeDAStrongLightDetectFromIR(Object ir, Object rect, float exposure_time);

    //=========== ir数据部分检测是否强光源 ============//
    public static synchronized boolean detectStrongLightFromIR(ObImage ir, DARect rect, float exposure_time) {
        // The rect fields are read for logging inside the try, so a null rect throws there and
        // false is returned before the native call.
        Log.d(logTag, "detectStrongLightFromIR");
        long startTime = System.currentTimeMillis();
        assertInited();
        boolean ret = false;
        try {
            Log.d(logTag, "detectStrongLightFromIR rect->x:" + rect.x + ",y:" + rect.y + ",width:" + rect.width + ",height:" + rect.height + " ,exposure_time:" + exposure_time);
            ret = nativeDAStrongLightDetectFromIR(ir, rect, exposure_time);
            Log.d(logTag, "detectStrongLightFromIR ret:" + ret);
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        Log.d(logTag, "detectStrongLightFromIR use time:" + (System.currentTimeMillis() - startTime));
        return ret;
    }
    //============================== end ==============================//


    private native static boolean nativeDADeformationDetect(Object depth);

    /**
     * Only the depth image is checked; no rect is needed.
     */
    public static synchronized boolean detectDeformation(ObImage depth) {
        Log.d(logTag, "detectDeformation");
        long startTime = System.currentTimeMillis();
        assertInited();
        boolean ret = false;
        try {
            ret = nativeDADeformationDetect(depth);
            Log.d(logTag, "detectDeformation ret:" + ret);
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        Log.d(logTag, "detectDeformation use time:" + (System.currentTimeMillis() - startTime));
        return ret;
    }


    private native static boolean nativeDAOcclusionDetect(Object left_ir, Object depth, Object rect);

    /**
     * A null rect makes the logging line throw, which is caught, so the result is false.
     */
    public static synchronized boolean detectOcclusion(ObImage left_ir, ObImage depth, DARect rect) {
        Log.d(logTag, "detectOcclusion");
        long startTime = System.currentTimeMillis();
        assertInited();
        boolean ret = false;
        try {
            Log.d(logTag, "detectOcclusion rect->x:" + rect.x + ",y:" + rect.y + ",width:" + rect.width + ",height:" + rect.height);
            ret = nativeDAOcclusionDetect(left_ir, depth, rect);
            Log.d(logTag, "detectOcclusion ret:" + ret);
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        Log.d(logTag, "detectOcclusion use time:" + (System.currentTimeMillis() - startTime));
        return ret;
    }


    private native static boolean nativeDADirtyDetect(Object left_ir, Object rect);

    /**
     * Same flow as detectOcclusion, without the depth image.
     */
    public static synchronized boolean detectDirty(ObImage left_ir, DARect rect) {
        Log.d(logTag, "detectDirty");
        long startTime = System.currentTimeMillis();
        assertInited();
        boolean ret = false;
        try {
            Log.d(logTag, "detectDirty rect->x:" + rect.x + ",y:" + rect.y + ",width:" + rect.width + ",height:" + rect.height);
            ret = nativeDADirtyDetect(left_ir, rect);
            Log.d(logTag, "detectDirty ret:" + ret);
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        Log.d(logTag, "detectDirty use time:" + (System.currentTimeMillis() - startTime));
        return ret;
    }


    private native static float nativeDAGetValidDataPercent(Object left_ir, Object rect);

    /**
     * Returns 0 when rect is null or the native call throws, the same value a region with no valid
     * data would give.
     */
    public static synchronized float getValidDataPercent(ObImage left_ir, DARect rect) {
        Log.d(logTag, "getValidDataPercent");
        long startTime = System.currentTimeMillis();
        assertInited();
        float ret = 0;
        try {
            Log.d(logTag, "getValidDataPercent rect->x:" + rect.x + ",y:" + rect.y + ",width:" + rect.width + ",height:" + rect.height);
            ret = nativeDAGetValidDataPercent(left_ir, rect);
            Log.d(logTag, "getValidDataPercent ret:" + ret);
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        Log.d(logTag, "getValidDataPercent use time:" + (System.currentTimeMillis() - startTime));
        return ret;
    }


    private native static int nativeDACheckFaceRectValid(Object left_ir, Object rect);

    /**
     * The native int is returned as is; 0 is also what a null rect or a thrown error yields.
     */
    public static synchronized int checkFaceRectValid(ObImage left_ir, DARect rect) {
        Log.d(logTag, "checkFaceRectValid");
        long startTime = System.currentTimeMillis();
        assertInited();
        int ret = 0;
        try {
            Log.d(logTag, "checkFaceRectValid rect->x:" + rect.x + ",y:" + rect.y + ",width:" + rect.width + ",height:" + rect.height);
            ret = nativeDACheckFaceRectValid(left_ir, rect);
            Log.d(logTag, "checkFaceRectValid ret:" + ret);
        } catch (Throwable throwable) {
            Log.e(logTag, throwable);
        }
        Log.d(logTag, "checkFaceRectValid use time:" + (System.currentTimeMillis() - startTime));
        return ret;
    }

}
