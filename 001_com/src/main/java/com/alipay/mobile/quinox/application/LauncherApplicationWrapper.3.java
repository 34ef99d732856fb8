package com.alipay.mobile.quinox.application;

import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.activity.QuinoxInstrumentation;
import com.alipay.mobile.quinox.bundle.NativeLibExtractor;
import com.alipay.mobile.quinox.startup.LaunchStrategy;
import com.alipay.mobile.quinox.utils.BuildConfigUtil;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.seiginonakama.res.utils.FileUtils;
import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "biz", Level = "framework", Product = "quinox")
public class LauncherApplicationWrapper implements LauncherApplication.IApplicationWrapper {

    private static final String TAG = "LauncherApplicationWrapper";
    private static final String S_COMMAND_CLIENT_SERVICE = "com.vivo.push.sdk.service.CommandClientService";
    private static final String S_HUAWEI_PUSH_SERVICE = "com.alipay.pushsdk.thirdparty.hw.HuaweiPushService";
    private static final String S_VIVO_PUSH_RECEIVER = "com.alipay.pushsdk.thirdparty.vivo.VivoPushReceiver";
    private static final String S_OPPO_PY_PUSH_SERVICE = "com.alipay.pushsdk.thirdparty.oppo.OPPOPushService";
    private static final String S_OPPO_Q_PUSH_SERVICE = "com.alipay.pushsdk.thirdparty.oppo.OPPOQPushService";
    private static final String VOICE_PUSH_PRO_WAKE_TIME = "voice_push_pro_wake_time";

    private LauncherApplication mLauncherApplication;
    private QuinoxInstrumentation mQuinoxInstrumentation;

    /**
     * 处理voice广播对应的唤醒锁
     */
    private void wakeLockForVoiceBroadCast(Context context) {
        try {
            Map<String, String> startupReason = MonitorLogger.getStartupReason();
            // With no recorded startup reason, no lock is taken.
            if (startupReason == null || startupReason.isEmpty()) {
                TraceLogger.i(TAG, "wakeLockForVoiceBroadCast,startupReason null");
                return;
            }

            String componentName = startupReason.get("ComponentName");
            TraceLogger.i(TAG, "wakeLockForVoiceBroadCast componentName:"+componentName);

            // 只有由推送组件拉起时才处理，其它直接放行
            boolean filter = TextUtils.equals(componentName, S_COMMAND_CLIENT_SERVICE) ||
                    TextUtils.equals(componentName, S_HUAWEI_PUSH_SERVICE) ||
                    TextUtils.equals(componentName, S_VIVO_PUSH_RECEIVER) ||
                    TextUtils.equals(componentName, S_OPPO_PY_PUSH_SERVICE) ||
                    TextUtils.equals(componentName, S_OPPO_Q_PUSH_SERVICE);
            // Only launches by one of the push components listed above take the lock. Any other
            // startup reason returns without reading preferences.
            if (filter) {
                wakeLockForVoiceBroadCastCore(context);
            }
        } catch (Throwable err) {
            // Errors are only logged, so start-up never fails here.
            TraceLogger.e(TAG, "wakeLockForVoiceBroadCast,err="+err);
        }
    }

    /**
     * 处理voice广播对应的唤醒锁_核心
     */
    private void wakeLockForVoiceBroadCastCore(Context context) {
        try {
            SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context);

            // 读取配置的唤醒时长
            String wakeStr = sp.getString(VOICE_PUSH_PRO_WAKE_TIME, "0");
            TraceLogger.i(TAG, "wakeLockForVoiceBroadCastCore,wakeStr="+wakeStr);

            // 只有非0才采取唤醒锁措施
            if (!TextUtils.isEmpty(wakeStr) && !"0".equalsIgnoreCase(wakeStr)) {
                int wakeTime = Integer.parseInt(wakeStr);
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voice:push_pass");
                // acquire with a timeout releases the lock by itself. For example, "3000" keeps
                // the CPU awake for 3 seconds.
                newWakeLock.acquire(wakeTime);
            }
        } catch (Throwable err) {
            TraceLogger.e(TAG, "wakeLockForVoiceBroadCastCore,err="+err);
        }
    }

    private final static String OPTIMIZATION_KEY = "CFG_TINY_LOGGER_OPTIMIZATION";
    // 轻量端Log优化开关
    private final static String LITE_LOG_OPT_OPEN = "CFG_LITE_LOG_OPT_OPEN";
    // 轻量端Log冷启优化开关
    private final static String LITE_COLD_LOG_OPT_OPEN = "CFG_LITE_COLD_LOG_OPT_OPEN";
    // 设备性能等级
    private final static String DEVICE_GRADE_KEY = "task_grade_device_low";

    /**
     * 按日志配置中的开关与设备性能等级，通知小程序端进行logger降级
     */
    private void degradeLogger(Context appContext) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
            String optimizationConfig = prefs.getString(OPTIMIZATION_KEY, "");
            // An unset device grade reads as "F", so only an explicit "T" turns on the
            // device-based branch.
            String deviceLevel = prefs.getString(DEVICE_GRADE_KEY, "F");
            boolean isColdStart = isColdStartLite();
            TraceLogger.i(TAG, "degradeLogger flag:" + deviceLevel + " isColdStart:" + isColdStart);
            if (!TextUtils.isEmpty(optimizationConfig)) {
                JSONObject jo = new JSONObject(optimizationConfig);
                String openOpt = jo.optString(LITE_LOG_OPT_OPEN);
                String openColdOpt = jo.optString(LITE_COLD_LOG_OPT_OPEN);
                TraceLogger.d(TAG, "degradeLogger  loggerOptOpen:" + openOpt + " and coldOptOpen:" + openColdOpt);

                // Degrading happens in either of two cases: LITE_LOG_OPT_OPEN is "YES" on a "T"
                // device, or LITE_COLD_LOG_OPT_OPEN is "YES" and the launch came from a lite
                // process activity. All comparisons are case-sensitive.
                if (("YES".equals(openOpt) && "T".equals(deviceLevel)) || ("YES".equals(openColdOpt) && isColdStart)) {
                    TraceLogger.d(TAG, "degradeLogger  OptOpen");
                    // The helper is reached by reflection, so a missing class or method is caught
                    // and logged and start-up continues.
                    Class<?> tinyPerformClass = Class.forName("com.alipay.mobile.commonbiz.nebula.TinyPerformanceHelper");
                    Method startMethod = tinyPerformClass.getMethod("startLoggerDegrade", Context.class);
                    startMethod.invoke(null, appContext);
                }
            }

        } catch (Throwable e) {
            TraceLogger.e(TAG, "degradeLogger error:", e);
        }
    }


    private static final String LITEPROCESS_COMPONENTNAME = "com.alipay.mobile.liteprocess.LiteProcessActivity$LiteProcessActivity1";
    private static final String LITEPROCESS_COMPONENTNAME2 = "com.alipay.mobile.liteprocess.LiteProcessActivity$LiteProcessActivity2";
    private static final String LITEPROCESS_COMPONENTNAME3 = "com.alipay.mobile.liteprocess.LiteProcessActivity$LiteProcessActivity3";
    private static final String LITEPROCESS_COMPONENTNAME4 = "com.alipay.mobile.liteprocess.LiteProcessActivity$LiteProcessActivity4";
    private static final String LITEPROCESS_COMPONENTNAME5 = "com.alipay.mobile.liteprocess.LiteProcessActivity$LiteProcessActivity5";

    /**
     * 通过启动的组件名判断是否由轻量进程页面冷启动
     */
    private boolean isColdStartLite() {
        boolean isColdStart = false;
        Map<String, String> startupReason = MonitorLogger.getStartupReason();
        String componentName = startupReason.get("ComponentName");
        TraceLogger.i(TAG,"isColdStartLite componentName:"+componentName);
        // This is true only for the five LiteProcessActivity entry components. Any other name, or
        // null, gives false.
        if (TextUtils.equals(componentName, LITEPROCESS_COMPONENTNAME) ||
                TextUtils.equals(componentName, LITEPROCESS_COMPONENTNAME2) ||
                TextUtils.equals(componentName, LITEPROCESS_COMPONENTNAME3) ||
                TextUtils.equals(componentName, LITEPROCESS_COMPONENTNAME4) ||
                TextUtils.equals(componentName, LITEPROCESS_COMPONENTNAME5)) {
            isColdStart = true;
        }
        return isColdStart;
    }

    /**
     * 仅在Android 10的华为/荣耀设备上初始化Patrons
     */
    private void setupHuaweiThreadDexHotfixMonitorFix() {
        // This runs only on API 29 and only for the two Build.BRAND values listed, compared
        // case-sensitively.
        if (Build.VERSION.SDK_INT != 29 || !("HUAWEI".equals(Build.BRAND) || "HONOR".equals(Build.BRAND))) {
            return;
        }
        try {
            Class<?> reflectEntryCls = Class.forName("com.alipay.android.phone.mobilesdk.apm.memory.ReflectEntry");
            Method initPatrons = reflectEntryCls.getMethod("initPatrons", Context.class);
            // The launcher application is passed as the Context. A failure is logged and start-up
            // continues.
            initPatrons.invoke(null, mLauncherApplication);
        } catch (Throwable e) {
            TraceLogger.e(TAG, "fail initPatrons", e);
        }
    }

    private void loadSoAOP() {
        // This does nothing unless SUPPORT_SO_AOP is true in this package's build config, and it
        // defaults to false.
        if (!BuildConfigUtil.getBoolean(mLauncherApplication.getPackageName(), "SUPPORT_SO_AOP", false)) {
            return;
        }
        // Below API 23 the copy path is always used. From API 23 on, System.loadLibrary is tried
        // first and the copy path runs only if it throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadSoAOPFromCopy();
        } else {
            try {
                System.loadLibrary("V");
            } catch (Throwable t) {
                // 直接加载失败时改为从拷贝加载
                loadSoAOPFromCopy();
            }
        }
    }

    /**
     * 把so文件拷贝到私有目录后加载
     */
    private void loadSoAOPFromCopy() {
        try {
            PackageInfo pi = mLauncherApplication.getPackageManager().getPackageInfo(mLauncherApplication.getPackageName(), 0);
            // The directory name carries the package's lastUpdateTime, so each app update gets a
            // new directory and the loop below deletes every other entry under SoAOPLib. That
            // forces a fresh copy of the library. If PackageInfo is null, the name is
            // "SoAOP_unknown".
            String dirName = "SoAOP_" + (pi == null ? "unknown" : pi.lastUpdateTime);
            File dir = mLauncherApplication.getDir("SoAOPLib", Context.MODE_PRIVATE);
            File soAOPRootDir = new File(dir, dirName);
            if (!soAOPRootDir.exists()) {
                soAOPRootDir.mkdirs();
            }
            // 清理旧版本留下的目录
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.getAbsolutePath().equals(soAOPRootDir.getAbsolutePath())) {
                        FileUtils.deleteQuietly(file);
                    }
                }
            }
            File soFile = new File(soAOPRootDir, "bc.so");
            SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(mLauncherApplication, "framework_safeguard_preferences", Context.MODE_PRIVATE);
            // When key_check_md5_for_native_lib is set, the cached bc.so is removed, so this start
            // never loads the copy left by an earlier run.
            if (sp.getBoolean("key_check_md5_for_native_lib", false)) {
                FileUtil.deleteFile(soFile);
            }
            boolean soLoaded = false;
            if (soFile.exists()) {
                try {
                    System.load(soFile.getAbsolutePath());
                    soLoaded = true;
                } catch (Throwable t) {}
            }
            // The fallback order is the cached bc.so, then libV.so copied from nativeLibraryDir,
            // then libV.so extracted from the APK at sourceDir. Each step deletes any leftover
            // bc.so before writing a new one, and loading always targets bc.so.
            if (!soLoaded) {
                // 从nativeLibraryDir拷贝后加载
                if (soFile.exists()) {
                    FileUtils.deleteQuietly(soFile);
                }
                File sourceSo = new File(mLauncherApplication.getApplicationInfo().nativeLibraryDir, "libV.so");

                // A missing or zero-length libV.so in nativeLibraryDir goes straight to extraction
                // from the APK.
                if (sourceSo.exists() && sourceSo.length() > 0) {
                    try {
                        FileUtils.copyFile(sourceSo, soFile);
                        System.load(soFile.getAbsolutePath());
                        soLoaded = true;
                    } catch (Throwable t) {}
                }
                if (!soLoaded) {
                    // 从apk中解压后加载
                    if (soFile.exists()) {
                        FileUtils.deleteQuietly(soFile);
                    }
                    // Errors in this last step are not caught locally. They reach the outer catch
                    // and are rethrown, so start-up stops rather than running without the library.
                    ZipFile zip = new ZipFile(mLauncherApplication.getApplicationInfo().sourceDir);
                    NativeLibExtractor.extractSosFromZipFile(zip, new String[] { "libV.so" }, soAOPRootDir.getAbsolutePath(), false);
                    try {
                        zip.close();
                    } catch (Throwable t) {}
                    // Extraction writes libV.so into soAOPRootDir, and that file is then copied to
                    // bc.so.
                    File source = new File(soAOPRootDir, sourceSo.getName());
                    FileUtils.copyFile(source, soFile);
                    System.load(soFile.getAbsolutePath());
                }
            }
        } catch (Throwable t) {
            // 万一失败 直接挂掉
            throw rethrow(t);
        }
    }

    public void reportSOAOPError(Throwable error, String message) {
        // A null error reports nothing. flush(true) pushes the report out right away.
        if (error != null) {
            Map<String, String> args = new HashMap<>();
            args.put("message", error.getMessage());
            args.put("stack", Log.getStackTraceString(error));
            MonitorLogger.mtBizReport("BIZ_FRAME", "FRAME_SOAOP_ERROR", message, args);
            MonitorLogger.flush(true);
        }
    }

    private void prepareExtJumpJudge() {
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
        String extJumpAppWhiteList = sp.getString("ext_jump_app_white_list", "");
    }

    /**
     * 提前读取sp数据
     */
    private void preReadSp() {
        // When PRELOAD_DOWNGRADE is set, nothing is preloaded. Otherwise each call opens that
        // preference file early, so later lookups during start-up get the already created
        // instance.
        if (!LaunchStrategy.PRELOAD_DOWNGRADE) {
            getSharedPreferences("perf_preferences", Context.MODE_PRIVATE);
            getSharedPreferences("framework_safeguard_preferences", Context.MODE_PRIVATE);
            getSharedPreferences("framework_preferences", Context.MODE_PRIVATE);
            getSharedPreferences("com.eg.android.AlipayGphone_config", Context.MODE_PRIVATE);
            getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
            getSharedPreferences("CubeStrategy", Context.MODE_PRIVATE);
            getSharedPreferences("locale", Context.MODE_PRIVATE);
            SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
        }
    }

    private String getProcessName() {
        try {
            // The process name is read from ActivityThread through reflection. Any failure is
            // logged and null is returned.
            Object activityThread = ReflectUtil.invokeMethod("android.app.ActivityThread", "currentActivityThread");
            return (String)ReflectUtil.invokeMethod(activityThread, "getProcessName");
        } catch (Throwable tr) {
            com.alipay.mobile.quinox.log.Log.e(TAG, "get process failed", tr);
        }
        return null;
    }

    /**
     * 替换Instrumentation
     * 
     * @return 是否替换成功
     */
    @Override
    public boolean setupInstrumentation() {
        try {
            boolean bRet = false;
            // With instrumentation disabled, this returns false without touching ActivityThread.
            if (mLauncherApplication.isEnableInstrumentation()) {
                Object activityThread = ReflectUtil.invokeMethod("android.app.ActivityThread", "currentActivityThread");
                Instrumentation instrumentation = (Instrumentation) ReflectUtil.getFieldValue(activityThread, "mInstrumentation");
                TraceLogger.i(TAG, "instrumentation=" + instrumentation);
                // If mInstrumentation is already a QuinoxInstrumentation, nothing is replaced and
                // false is returned, so repeated calls never wrap twice.
                if (!(instrumentation instanceof QuinoxInstrumentation)) {
                    // The current Instrumentation is handed to the wrapper before the field is
                    // swapped.
                    mQuinoxInstrumentation = new QuinoxInstrumentation(mLauncherApplication, instrumentation);
                    ReflectUtil.setFieldValue(activityThread, "mInstrumentation", mQuinoxInstrumentation);
                    bRet = true;
                }
            }

            return bRet;
        } catch (Throwable e) {
            // Any reflection failure becomes a RuntimeException, so start-up aborts rather than
            // continuing with the platform Instrumentation.
            throw new RuntimeException("Failed to  setupInstrumentation() ", e);
        }
    }

}
