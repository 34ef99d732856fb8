/*
 * Wraps the native patch library and three native operations: hooking Dalvik class resolution, and
 * stopping or resuming the ART JIT. Every public method first calls loadNativeLibrary, which tries
 * to load the library only once per process. Each operation has an attempted flag and a result
 * flag, and hook and stop return the stored result on a repeated call. All methods are
 * synchronized on the class, so the flags change under one lock.
 */
package com.alipay.dexpatch.nat;

import android.content.Context;
import android.os.Build;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

/**
 * make native calls
 *
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix",ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DPNative {

    private volatile static boolean libraryLoadAttempted = false;
    private volatile static boolean nativeLibLoaded = false;

    private synchronized static void loadNativeLibrary() {
        // The flag is set before loading, so later calls do not retry a failed load.
        if (!libraryLoadAttempted) {
            libraryLoadAttempted = true;
            String soName = "dexpatch";
            // x86 devices load a separate build named dexpatch_x86.
            if (DPSystemUtil.isX86CPU()) {
                soName = "dexpatch" + "_x86";
            }
            try {
                System.loadLibrary(soName);
                nativeLibLoaded = true;
            } catch (Throwable t) {
                DPLogger.printStackTrace("DexP.Native", t, "load libdexpatch.so 1 failed");
                // Fallback when the library is not on the system search path: load it by absolute
                // path from the app's private plugins_lib directory, as libdexpatch.so, or
                // libdexpatch_x86.so on x86.
                try {
                    Context context = DexPatchManager.getInstance().getContext();
                    File mainJitLib = context.getDir("plugins_lib", Context.MODE_PRIVATE);
                    File soFile = new File(mainJitLib.getAbsolutePath(), "lib" + soName + ".so");
                    System.load(soFile.getAbsolutePath());
                    nativeLibLoaded = true;
                } catch (Throwable t2) {
                    DPLogger.printStackTrace("DexP.Native", t2, "load libdexpatch.so 2 failed");
                }
            }
        }
    }
    
    private static native int hookDvmResolveClass();
    private volatile static boolean dalvikHookAttempted = false;
    private volatile static boolean dalvikHookSucceeded = false;
    public synchronized static boolean tryHookDalvikResolveClass() {
        loadNativeLibrary();
        if (!nativeLibLoaded) {
            DPLogger.w("DexP.Native", "tryStopArtJit: so not loaded");
        }
        if (dalvikHookAttempted) {
            return dalvikHookSucceeded;
        }
        dalvikHookAttempted = true;
        // On x86 the hook is marked attempted but never run, so this call and every later one
        // return false.
        if (DPSystemUtil.isX86CPU()) {
            return dalvikHookSucceeded;
        }
        try {
            // Native code reports success with 0; a thrown error leaves the result false.
            dalvikHookSucceeded = (hookDvmResolveClass() == 0);
        } catch (Throwable t) {
            DPLogger.printStackTrace("DexP.Native", t, "hookDvmResolveClass failed");
        }
        return dalvikHookSucceeded;
    }
    
    private static native boolean stopArtJit(int api);
    private static native boolean resumeArtJit(int api);

    private volatile static boolean artJitStopAttempted = false;
    private volatile static boolean artJitStopped = false;
    public synchronized static boolean tryStopArtJit() {
        loadNativeLibrary();
        if (!nativeLibLoaded) {
            DPLogger.w("DexP.Native", "tryStopArtJit: so not loaded");
            return false;
        }
        int api = Build.VERSION.SDK_INT;
        // Only API levels N through O_MR1 (24 to 27) need the JIT stopped; other levels return
        // true without a native call, but only after the library check, so a missing library still
        // yields false.
        if (api < Build.VERSION_CODES.N || api > Build.VERSION_CODES.O_MR1) {
            DPLogger.w("DexP.Native", "tryStopArtJit: no need");
            return true;
        }
        if (artJitStopAttempted) {
            return artJitStopped;
        }
        artJitStopAttempted = true;
        try {
            artJitStopped = stopArtJit(Build.VERSION.SDK_INT);
            DPLogger.w("DexP.Native", "tryStopArtJit: " + artJitStopped);
            // A successful stop clears the resume flags, so a later tryResumeArtJit calls native
            // code again.
            if (artJitStopped) {
                artJitResumed = false;
                artJitResumeAttempted = false;
            }
            return artJitStopped;
        } catch (Throwable t) {
            DPLogger.printStackTrace("DexP.Native", t, "tryStopArtJit error");
        }
        return false;
    }

    private volatile static boolean artJitResumeAttempted = false;
    private volatile static boolean artJitResumed = false;
    public synchronized static boolean tryResumeArtJit() {
        loadNativeLibrary();
        if (!nativeLibLoaded) {
            DPLogger.w("DexP.Native", "tryResumeArtJit: so not loaded");
            return false;
        }
        int api = Build.VERSION.SDK_INT;
        if (api < Build.VERSION_CODES.N || api > Build.VERSION_CODES.O_MR1) {
            DPLogger.w("DexP.Native", "tryResumeArtJit: no need");
            return true;
        }
        if (artJitResumeAttempted) {
            return artJitResumed;
        }
        try {
            artJitResumed = resumeArtJit(Build.VERSION.SDK_INT);
            DPLogger.w("DexP.Native", "tryResumeArtJit: " + artJitResumed);
            // A successful resume clears the stop flags, letting stop and resume alternate.
            if (artJitResumed) {
                artJitStopped = false;
                artJitStopAttempted = false;
            }
            return artJitResumed;
        } catch (Throwable t) {
            DPLogger.printStackTrace("DexP.Native", t, "tryResumeArtJit error");
        }
        return false;
    }

}
