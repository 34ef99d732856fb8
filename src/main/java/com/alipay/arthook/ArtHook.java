/*
 * Replaces the runtime's process profiling routine through a native library. The library is loaded
 * at most once, and only in a 32-bit process. The native call runs at most once, and only on API
 * 24 to 27 under ART on non-x86 hardware. Static flags shared by both synchronized methods record
 * these attempts.
 */
package com.alipay.arthook;

import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

@MpaasClassInfo(
        BundleName = "android-phone-mobilesdk-quinox",
        ExportJarName = "util",
        Level = "framework",
        Product = "quinox")
public class ArtHook {

    private static boolean needsLoad = true; // 是否需要调用load函数

    private static boolean libraryLoaded = false; // 是否成功load libarthook

    // 记录是否处理过profiling
    private static boolean profilingReplaced = false;

    private static synchronized void loadNativeLibrary() {
        if (needsLoad) {
            // Cleared before loading is tried, so a failed load is never retried and libraryLoaded
            // stays false.
            needsLoad = false;
            try {
                final int runingBit = LoggerFactory.getLogContext().runningBit();
                TraceLogger.e("ArtHook", "load libarthook.so, currentRuningBit=" + runingBit);
                // Only a running bit of 32 loads the library; a 64-bit process leaves
                // libraryLoaded false.
                if (runingBit == 32) {
                    System.loadLibrary("arthook");
                    libraryLoaded = true;
                }
            } catch (Throwable e) {
                TraceLogger.e("ArtHook", "load libarthook.so got error!", e);
            }
        }
    }

    /**
     * 是否支持的手机运行时环境
     */
    private static boolean isSupportedRuntime() {

        // 是否是支持的api level
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 27) {
            if (SystemUtil.isArt() && !SystemUtil.isX86()) {
                return true;
            } else {
                TraceLogger.i("ArtHook", "no support vm type");
            }
        } else {
            TraceLogger.i("ArtHook", "no support sdk_int");
        }
        return false;
    }

    /**
     * 替换VMRuntime_ReplaceProcessProfilingInfo函数
     */
    public static synchronized void replaceProcessProfilingInfo() {
        // Loading comes before the runtime check, so the library may load even on an unsupported
        // runtime.
        loadNativeLibrary();
        if (!isSupportedRuntime()) {
            return;
        }

        if (profilingReplaced == true) {
            return;
        }
        // Set even when the library did not load, so a later call never tries the native
        // replacement again.
        profilingReplaced = true;
        if (libraryLoaded == true) {
            // The returned boolean is discarded.
            native_replaceProcessProfilingInfo(Build.VERSION.SDK_INT);
        }
    }

    /**
     * 替换VMRuntime_ReplaceProcessProfilingInfo函数
     */
    private native static boolean native_replaceProcessProfilingInfo(
            int runtime_version
    );
}
