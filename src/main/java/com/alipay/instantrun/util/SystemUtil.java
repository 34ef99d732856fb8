/*
 * Reads runtime facts: whether the SDK level is above 25, the current instruction set through the
 * hidden VMRuntime API, and the process name through ActivityThread. The instruction set is
 * fetched by reflection once and cached in a static field. Its reflection failures are rethrown
 * unchecked, while getProcessName logs them and returns null.
 */
package com.alipay.instantrun.util;

import android.os.Build;

import com.alipay.instantrun.log.Log;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

/**
 * System tool class
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class SystemUtil {

    private static final String TAG = "IR.SystemUtil";

    private static String       currentInstructionSet;

    public static boolean isAfterAndroidO() {
        // API 25 is Android 7.1, so this is true from Android 8.0 (API 26) on.
        return Build.VERSION.SDK_INT > 25;
    }

    /**
     * 获取当前指令集
     * 
     * @return 当前指令集
     */
    public static String getCurrentInstructionSet() {
        // Cached after the first successful lookup; a failed lookup leaves it null, so the next
        // call tries again.
        if (currentInstructionSet != null) {
            return currentInstructionSet;
        }
        try {
            Class clazz = Class.forName("dalvik.system.VMRuntime");
            Method method = clazz.getDeclaredMethod("getCurrentInstructionSet");
            // Static method, so the receiver is null.
            currentInstructionSet = (String) method.invoke(null);
            Log.d(TAG, "getCurrentInstructionSet:" + currentInstructionSet);
        } catch (Throwable e) {
            throw rethrow(e);
        }
        return currentInstructionSet;
    }

    public static String getProcessName() {
        String processName = null;
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method readMethod = cls.getDeclaredMethod("currentActivityThread");
            // currentActivityThread is static; getProcessName is then called on the returned
            // instance.
            Object activityThread = readMethod.invoke(null);
            Method getProcessName = cls.getDeclaredMethod("getProcessName");
            processName = (String)getProcessName.invoke(activityThread);
        } catch (Throwable t) {
            Log.e(TAG, "get process failed", t);
        }
        return processName;
    }

    /**
     * Rethrows the given throwable unchanged, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the original throwable unchanged through an unchecked, erased cast.
        throw (T) thrown;
    }

}
