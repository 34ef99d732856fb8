/*
 * Loads the shared STL native libraries stlport_shared and gnustl_shared at most once per process,
 * and lists the CPU ABIs the device supports. The public flags sEnableStlport and sEnableGnustl
 * start false and choose which libraries load; with both off, the loaders only mark themselves
 * done. The main process loads on a background task and may retry failures once, while other
 * processes use a separate one-shot loader. loadSo tries the system library path first, then a
 * copy in the app's private plugins_lib directory.
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.DeviceUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * stl库加载工具
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework")
public class STLLibUtil {
    private static final String TAG = "STLLibUtil";
    /**
     * Lock and done flag for the first main-process load; it is set under the lock after both
     * attempts, so concurrent callers wait and later ones return at once.
     */
    private static final AtomicBoolean sQuinixSosLoaded = new AtomicBoolean(false);
    /**
     * Same role for the single retry pass; once set, the retry does nothing more even if a library
     * still failed.
     */
    private static final AtomicBoolean mQuinixSosAgainLoaded = new AtomicBoolean(false);
    public static boolean sEnableStlport = false;
    public static boolean sEnableGnustl = false;
    private static boolean sGNUSTLLoadSuccess = false;    //libgnustl_shared.so加载成功标记
    private static boolean sSTLPortLoadSuccess = false;     //libstlport_shared.so加载成功标记

    public static void loadStlInMainProcessAsync(final Context context, ProcessInfo processInfo) {
        boolean isMainProcess = processInfo.isMainProcess();

        // Only the main process schedules the load. Errors inside the task are logged, and errors
        // from scheduling it are ignored.
        if (isMainProcess) {
            try {
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadSTLSosInQuinoxProcess(context);
                        } catch (Throwable throwable) {
                            TraceLogger.e(TAG, "pre load so failed.");
                        }
                    }
                }, "load-so");
            } catch (Throwable throwable) {
            }
        }
    }

    public static void loadSTLSosInQuinoxProcess(Context context) {
        synchronized (sQuinixSosLoaded) {
            if (!sQuinixSosLoaded.get()){
                if (sEnableStlport){
                    String insLibName = "stlport_shared";
                    sSTLPortLoadSuccess = loadSo(context, insLibName);
                    if (sSTLPortLoadSuccess){
                        TraceLogger.i(TAG, "sSTLPortLoadSuccess");
                    }
                }

                if (sEnableGnustl){
                    String insLibName = "gnustl_shared";
                    sGNUSTLLoadSuccess = loadSo(context, insLibName);
                    if (sGNUSTLLoadSuccess){
                        TraceLogger.i(TAG, "sGNUSTLLoadSuccess");
                    }
                }

                // Set even when a load failed, so this method never retries;
                // loadSTLSosInQuinoxProcessAgain does that.
                sQuinixSosLoaded.set(true);
            }
        }
    }
    public static void loadSTLSosInQuinoxProcessAgain(final Context context) {
        // The retry runs only while gnustl_shared has not loaded, so a gnustl success skips it
        // even if stlport_shared failed; inside, each enabled library is retried only if its
        // success flag is still false.
        if (!sGNUSTLLoadSuccess) {
            synchronized (mQuinixSosAgainLoaded) {    // load again at quinox process
                if (!mQuinixSosAgainLoaded.get()) {

                    if (sEnableStlport && !sSTLPortLoadSuccess) {
                        String insLibName = "stlport_shared";
                        sSTLPortLoadSuccess = loadSo(context, insLibName);
                        if (sSTLPortLoadSuccess) {
                            TraceLogger.i(TAG, "sSTLPortLoadAgainSuccess");
                        }
                    }

                    if (sEnableGnustl && !sGNUSTLLoadSuccess) {
                        String insLibName = "gnustl_shared";
                        sGNUSTLLoadSuccess = loadSo(context, insLibName);
                        if (sGNUSTLLoadSuccess) {
                            TraceLogger.i(TAG, "sGNUSTLLoadAgainSuccess");
                        }
                    }

                    mQuinixSosAgainLoaded.set(true);
                }
            }
        }
    }

    private static boolean loadSo(Context context, String insLibName) {
        boolean loadSuccess = false;

        try {
            // loadLibrary searches by short name; on failure the fallback builds a full path such
            // as plugins_lib/libgnustl_shared.so for System.load.
            System.loadLibrary(insLibName);
            loadSuccess = true;
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
            try { // System loadLibrary find missed,instead of that is to use System.load way.
                String ABIPath = context.getDir("plugins_lib", Context.MODE_PRIVATE).getAbsolutePath();
                String fileName = "lib" + insLibName + ".so" ;
                File lib = new File(ABIPath, fileName);
                System.load(lib.getAbsolutePath());
                loadSuccess = true;
            } catch (Throwable throwable1) {
                TraceLogger.e(TAG, throwable1);
                loadSuccess = false;
            }
        }
        return loadSuccess;
    }

    /**
     * Other processes keep no success flags, so these load results are discarded and there is no
     * retry.
     */
    public static void loadStlSosInOtherProcess(Context context){
        synchronized (sOtherSosLoaded){
            if (!sOtherSosLoaded.get()){
                if (sEnableStlport){
                    loadSo(context, "stlport_shared");
                }

                if (sEnableGnustl){
                    loadSo(context, "gnustl_shared");
                }

                sOtherSosLoaded.set(true);
            }
        }

    }

    /**
     * Declared after its use, but as a static final it is initialised when the class loads, before
     * any of these methods run.
     */
    private static final AtomicBoolean sOtherSosLoaded = new AtomicBoolean(false);

    public static String[] getSupportCpuList() {
        // Any value other than 64 takes the 32-bit list.
        int is64Running = LoggerFactory.getLogContext().runningBit();
        if (is64Running == 64) {
            return getSupportCpuList(true, "arm64-v8a");
        } else {
            return getSupportCpuList(false, "armeabi-v7a", "armeabi");
        }
    }

    /**
     * 获取手机的 cpu 型号列表
     *
     * @param addons 扩展参数， 可以用来添加非常规的 ABI 定义
     * @return cpu abi 列表
     */
    public static String[] getSupportCpuList(boolean is64bit, String... addons) {
        // LinkedHashSet drops duplicates while keeping insertion order, so the array comes out in
        // the order entries were added.
        Set<String> cpuList = new LinkedHashSet<>();

        if (is64bit) {
            if (Build.VERSION.SDK_INT >= 21) {
                // From API 21 the ABIs come from ApiCompat; before that, CPU_ABI and CPU_ABI2 are
                // kept only if DeviceUtil.is64ABI accepts them, and addons follow under the same
                // check.
                cpuList.addAll(Arrays.asList(ApiCompat.getSupported64BitABIS()));
            } else {
                if (DeviceUtil.is64ABI(Build.CPU_ABI)) {
                    cpuList.add(Build.CPU_ABI);
                }
                if (DeviceUtil.is64ABI(Build.CPU_ABI2)) {
                    cpuList.add(Build.CPU_ABI2);
                }
            }
            if (null != addons) {
                for (String addon : addons) {
                    if (DeviceUtil.is64ABI(addon)) {
                        cpuList.add(addon);
                    }
                }
            }
        } else {
            // In 32-bit mode addons come first and the device ABIs follow, unchecked for bitness.
            // Example: addons armeabi-v7a, armeabi with CPU_ABI armeabi-v7a give [armeabi-v7a,
            // armeabi], the duplicate dropped.
            if (null != addons) {
                for (String addon : addons) {
                    if (!TextUtils.isEmpty(addon)) {
                        cpuList.add(addon);
                    }
                }
            }
            if (!TextUtils.isEmpty(Build.CPU_ABI)) {
                cpuList.add(Build.CPU_ABI);
            }
            if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                cpuList.add(Build.CPU_ABI2);
            }
        }

        String[] rArray = new String[cpuList.size()];
        cpuList.toArray(rArray);
        return rArray;
    }

}
