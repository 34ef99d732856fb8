/*
 * Loads a native library once from the app's files directory and forwards calls to its native
 * entry points, named after JIT compiling, JIT sample adding, ProfileThis and processing of
 * profiling info. Every public method is synchronized on the class, first calls loadNativeLibrary,
 * and acts only on API levels 24 to 28. The four replace methods each set a one-shot flag, so
 * their native call runs at most once per process, while the sample-count setter and
 * call_replaceProcessProfilingInfo pass through on every call. The library path is built from
 * ProfileUtil.CONTEXT, so that context has to be set before the first call here.
 */
package com.alipay.profiledealer;

import android.os.Build;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 插桩profile相关类
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", Level = "framework", ExportJarName = "unknown", Product = "quinox") 
public class ProfileDealer {

    public static final String TAG = "ProfileDealer";

    /**
     * Cleared on the first load attempt, so a failed System.load is never retried; loaded records
     * whether that single attempt succeeded.
     */
    private static boolean needLoad                              = true;
    private static boolean loaded                                = false;
    /**
     * Each flag guards one native replacement and is set even when the library did not load, so
     * later calls do not try again.
     */
    private static boolean jitCompileReplaced                    = false;
    private static boolean jitAddSamplesReplaced                 = false;
    private static boolean profileThisReplaced                   = false;
    private static boolean processProfilingReplaced              = false;

    /**
     * If ProfileUtil.CONTEXT is still null, getFilesDir throws, the Throwable is logged, and
     * because needLoad is already false the library stays unloaded for the rest of the process.
     */
    private static synchronized void loadNativeLibrary(){
        if (needLoad) {
            needLoad = false;
            try{
                System.load(ProfileUtil.CONTEXT.getFilesDir().getAbsolutePath() + "/profiledealer/libprofiledealer.so");
                loaded = true;
            }catch(Throwable e){
                Log.e(TAG, "load profiledealer.so got error!", e);
            }
        }
    }

    private static boolean isSdkSupported(){
        // Inclusive range: 24 through 28 pass, while 29, for example, returns false and every
        // public method does nothing beyond the load attempt.
        return Build.VERSION.SDK_INT>=24 && Build.VERSION.SDK_INT<=28;
    }

    /**
     * hook掉JIT专用的 JitCompile 方法
     */
    public static synchronized void replaceJitCompileMethod() {
        loadNativeLibrary();
        if(isSdkSupported() && !jitCompileReplaced){
            jitCompileReplaced = true;
            if(loaded){
                native_replaceJitCompileMethod();
            }
        }
    }

    public static synchronized  void replaceJitAddSamples() {
        loadNativeLibrary();
        if(isSdkSupported() && !jitAddSamplesReplaced) {
            jitAddSamplesReplaced = true;
            if (loaded) {
                native_replaceJitAddSamples();
            }
        }
    }

    /**
     * No one-shot flag here, so each call pushes the new values down; stopDumpProfile calls it
     * with false and a count of 1.
     */
    public static synchronized void setReplaceAddSampleCount(boolean replaceAddSampleCount, short count) {
        loadNativeLibrary();
        if(isSdkSupported() && loaded){
            native_setReplaceAddSampleCount(replaceAddSampleCount, count);
        }
    }

    public static synchronized void replaceProfileThis(){
        loadNativeLibrary();
        if(isSdkSupported() && !profileThisReplaced) {
            profileThisReplaced = true;
            if (loaded) {
                native_replaceProfileThis();
            }
        }
    }

    public static synchronized void replaceProcessProfilingInfo(){
        loadNativeLibrary();
        if(isSdkSupported() && !processProfilingReplaced) {
            processProfilingReplaced = true;
            if (loaded) {
                // The running SDK level is handed to the native side.
                native_replaceProcessProfilingInfo(Build.VERSION.SDK_INT);
            }
        }
    }

    /**
     * Not guarded by processProfilingReplaced, so every call on a supported level with the library
     * loaded reaches the native method.
     */
    public static synchronized void call_replaceProcessProfilingInfo(){
        loadNativeLibrary();
        if(isSdkSupported() && loaded){
            native_call_replace_ProcessProfilingInfo(Build.VERSION.SDK_INT);
        }
    }

    private static native boolean native_replaceJitCompileMethod();
    private static native boolean native_replaceJitAddSamples();
    private static native void native_setReplaceAddSampleCount(boolean replaceAddSampleCount, short count) ;
    private static native boolean native_replaceProfileThis();
    private static native boolean native_replaceProcessProfilingInfo(int sdkVersion);
    private static native boolean native_call_replace_ProcessProfilingInfo(int sdkVersion);
}
