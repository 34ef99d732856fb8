/*
 * Guards three native calls behind a one-time load of the jitdealer library and a device check.
 * Each public method first calls initSo, then checkSupport, and reaches native code only if both
 * pass; otherwise the boolean methods return false. All methods are static synchronized on the
 * class, so loading and the native calls never run concurrently with each other.
 */
package com.alipay.jitdealer;

import android.os.Build;

import com.alipay.euler.andfix.Compat;
import com.alipay.euler.andfix.log.AndFixLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-framework-cloudfix")
public class JitDealer {
    private static final String TAG = "JitDealer";
    /**
     * Cleared before the load attempt, so a failed load is never retried and soLoadSuccess stays
     * false for the life of the process.
     */
    private static boolean trySoLoad = true;
    private static boolean soLoadSuccess = false;
    private static boolean sCompileMethodDisabled = false;

    private static synchronized void initSo(){
        if(trySoLoad){
            trySoLoad = false;
            try {
                System.loadLibrary("jitdealer");
                soLoadSuccess = true;
                AndFixLog.info(TAG, "load jitdealer.so success!");
            } catch (Throwable t) {
                AndFixLog.error(TAG, "load jitdealer.so got error!",t);
            }
        }
    }

    /**
     * Supported only on API 24 to 27, not on x86 CPUs and not on YunOS unless it is AOC.
     */
    private static boolean checkSupport() {

        // N is API 24 and O_MR1 is API 27, so both bounds are inclusive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            if (Compat.isX86CPU()) {
                AndFixLog.info(TAG, "checkSupport isX86, false!");
                return false;
            } else if (Compat.isYunOS() && !Compat.isAOC()) {
                AndFixLog.info(TAG, "checkSupport isYunOS but not AOC, false!");
                return false;
            } else {
                AndFixLog.info(TAG, "checkSupport true!");
                return true;
            }
        } else {
            AndFixLog.info(TAG, "checkSupport apiLevel not support, false!");
            return false;
        }
    }

    public static synchronized boolean setUseJitCompilation(boolean using){
        initSo();
        boolean result = true;

        if (checkSupport() && soLoadSuccess) {
            // The API level is passed along with the flag, and the native result is returned as
            // is.
            result = native_setUseJitCompilation(Build.VERSION.SDK_INT, using);
        } else {
            result = false;
        }
        return result;
    }

    public static synchronized void disableJitCompileMethod() {
        initSo();
        if (checkSupport()) {
            // The flag is set even when the library failed to load, so later calls never reach the
            // native method. Only the first supported call can.
            if (!sCompileMethodDisabled) {
                sCompileMethodDisabled = true;
                if (soLoadSuccess) {
                    native_disableJitCompileMethod();
                }
            }
        }
    }

    public static synchronized boolean toggleJitRef(boolean disable){
        initSo();
        boolean result;

        if(checkSupport()&&soLoadSuccess){
            result = native_toggleJitRef(Build.VERSION.SDK_INT,disable);
        }else{
            result = false;
        }
        return result;
    }


    private static native boolean native_setUseJitCompilation(int apiLevel,boolean using);

    private static native void native_disableJitCompileMethod();

    private static native boolean native_toggleJitRef(int apiLevel ,boolean disable);
}
