/*
 * Cleans installed hot patches when a native crash looks like a startup crash or its log matches a
 * configurable regex. A single instance, made by createInstance, owns the PatchManager and creates
 * the instant-run manager; init must run before the others so that the shared context and
 * PatchManager exist. At init the newest crash log left in the app's "crash" directory is checked,
 * then a listener is registered so later native crash uploads take the same path. Startup crashes
 * clean patches at once; other crashes reach filter, which cleans only on a pattern match.
 * Cleaning covers PatchManager, the instant-run manager and, in the main process only,
 * DexPatchManager.
 */
package com.alipay.euler.andfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.ApiLevelChanged;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class AlipayAndfixManager {

    /**
     * Package-visible so AlipayLogger writes under the same tag.
     */
    static final String TAG = "DynamicRelease_AndFix";

    private static AlipayAndfixManager sAlipayAndfixManager;

    static final String APP_RUNNING = "App_Running";

    private static final String APP_STARTUP = "App_StartUp";
    private static final String APP_EXIT = "App_Exit";

    /**
     * SharedPreferences key in the "DynamicRelease" file from which filter loads its pattern on
     * first use.
     */
    public static final String KEY_HOTPATCH_CLEAN_PATTERN = "hotpatch_clean_pattern";

    private Context mContext;
    private PatchManager mPatchManager;
    private Pattern mCleanPatchPattern;

    /**
     * Set once filter has tried to load the stored pattern, so SharedPreferences is read at most
     * once per instance.
     */
    private boolean    patternInited = false;

    /**
     * Prefers the application context so the singleton does not hold an Activity; falls back to
     * the given context when that is null.
     */
    private AlipayAndfixManager(Context context) {
        LoggerFactory.getTraceLogger().debug(TAG, "AlipayAndfixManager() => new PatchManager()");
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
        mPatchManager = new PatchManager(context, new AlipayLogger());
        AInstantRunManager.createInstance(mContext);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static AlipayAndfixManager createInstance(Context context) {
        if (sAlipayAndfixManager == null) {
            synchronized (AlipayAndfixManager.class) {
                if (sAlipayAndfixManager == null) {
                    sAlipayAndfixManager = new AlipayAndfixManager(context);
                }
            }
        }
        return sAlipayAndfixManager;
    }

    /**
     * Returns null until createInstance has run.
     */
    public static AlipayAndfixManager getInstance() {
        return sAlipayAndfixManager;
    }

    /**
     * init the patch manager, load all patches that exists
     * 
     * @param version
     *            app version
     * @param isDebugVersion
     *            whether the app is debuggable
     */
    public PatchManager init(String version, boolean isDebugVersion) {
        long start = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().debug(TAG, "PatchManager.init(versionName=" + version
                                                  + ", debuggable=" + isDebugVersion + ")");
        // Runs before the patch managers are initialised, so a startup crash from the previous run
        // is handled before patches are set up for this one.
        handleCrashOnStartup(mContext);
        initCrashOnStartup();
        mPatchManager.init(version, isDebugVersion);
        AInstantRunManager.getInstance().init(version, isDebugVersion);
        // 处理基线版本升级
        ApiLevelChanged.processApiLevelChanged(mContext, mPatchManager);
        LoggerFactory.getTraceLogger().info(TAG, "AlipayAndfixManager.init() cost "
                                                 + (System.currentTimeMillis() - start) + " ms.");
        return mPatchManager;
    }

    public PatchManager getPatchManager() {
        return mPatchManager;
    }

    /**
     * 设置清除patch的pattern，为空时清空pattern
     */
    public synchronized void setCleanPatchPattern(String pattern) {
        LoggerFactory.getTraceLogger().debug(TAG, "setCleanPatchPattern(" + pattern + ")");
        if (!StringUtil.isEmpty(pattern)) {
            try {
                mCleanPatchPattern = Pattern.compile(pattern);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        } else {
            mCleanPatchPattern = null;
        }
    }

    /**
     * 比对当前的pattern和app抛出的异常信息，匹配时清除patch
     * 
     * @return always false
     */
    public synchronized boolean filter(String appLog) {
        if (!patternInited) {
            patternInited = true;
            SharedPreferences sp = mContext.getSharedPreferences("DynamicRelease",
                Context.MODE_MULTI_PROCESS);
            String patternStr = sp.getString(KEY_HOTPATCH_CLEAN_PATTERN, null);
            if (patternStr != null) {
                setCleanPatchPattern(patternStr);
            }
        }
        if (mCleanPatchPattern != null) {
            if (mCleanPatchPattern.matcher(appLog).find()) {
                LoggerFactory.getTraceLogger().debug(TAG,
                    "cleanPatchPattern.filter()==true. Go to cleanPatches()");
                // The clean is recorded as forced (isForce=true).
                AlipayLogger.writeLog(true);
                mPatchManager.cleanPatches(false);
                AInstantRunManager.getInstance().cleanPatches(false);
                if(LoggerFactory.getProcessInfo().isMainProcess()){
                    DexPatchManager dexPatchManager = DexPatchManager.getInstance();
                    if (dexPatchManager != null){
                        DexPatchManager.getInstance().cleanPatches(false,false);
                    }
                }
            } else {
                LogUtil.e(TAG, "mCleanPatchPattern.matcher(exception).find() return false");
            }
        } else {
            LogUtil.w(TAG, "mCleanPatchPattern==null");
        }
        return false;
    }

    /**
     * 注册native crash上传监听，启动闪退时清除patch，否则用pattern过滤
     */
    public void initCrashOnStartup() {
        Log.d(TAG, "initCrashOnStartup.setOnNativeCrashUploadListener()");
        NativeCrashHandlerApi
            .setOnNativeCrashUploadListener(new NativeCrashHandlerApi.OnNativeCrashUploadListener() {
                @Override
                public void onUpload(String log) {
                    boolean isStartupCrash = StartupSafeguard.getInstance().isStartupCrash();
                    LoggerFactory.getTraceLogger().warn(TAG, "OnNativeCrashUpload(log=[" + (log == null?"null":"****") + "]), "
                                                             + "startupCrash=" + isStartupCrash);
                    if(isStartupCrash){
                        // Decodes with the platform default charset.
                        handleCrashOnStartup(new ByteArrayInputStream(log.getBytes()), APP_EXIT);
                    }else{
                        filter(log);
                    }
                }
            });
    }

    /**
     * Picks the most recently modified file whose name starts with "CrashSDK" and ends with
     * "jni.log"; a file whose lastModified is 0 is never picked, and on equal times the first
     * listed wins. If parsing finds no startup crash or throws, the whole file is read again and
     * passed to filter.
     */
    private void handleCrashOnStartup(Context context) {
        File mainCrashDir = context.getDir("crash", 0);
        if (mainCrashDir.exists() && mainCrashDir.isDirectory()) {
            File crashFiles[] = mainCrashDir.listFiles();
            if (crashFiles != null && crashFiles.length > 0) {
                File crashFile = null;
                long timestamp = 0;
                for (File file : crashFiles) {
                    if (file == null) {
                        continue;
                    }
                    if (file.getName().startsWith("CrashSDK")
                            && file.getName().endsWith("jni.log")) {
                        long lastModify = file.lastModified();
                        if (lastModify > timestamp) {
                            timestamp = lastModify;
                            crashFile = file;
                        }
                    }
                }
                if (crashFile != null) {// got a latest crash file.
                    LoggerFactory.getTraceLogger().warn(TAG,
                        "handleCrashOnStartup crash file:" + crashFile.getName());
                    boolean startupCrash = false;
                    try {
                        startupCrash = handleCrashOnStartup(new FileInputStream(crashFile),
                            APP_STARTUP);
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                    if (!startupCrash) {
                        try {
                            filter(StreamUtil.streamToString(new FileInputStream(crashFile)));
                        } catch (IOException e) {
                            LoggerFactory.getTraceLogger().warn(TAG, e);
                        }
                    }
                } else {
                    LoggerFactory.getTraceLogger().warn(TAG,
                        "handleCrashOnStartup but no crash files");
                }
            }
        }
    }

    /**
     * Returns true, and cleans patches, only when some line starts with "StartupCrash" and
     * contains "true" and no line before the loop stops is an invalid marker. For example,
     * "StartupCrash: true" followed by "signal 15 (SIGTERM), code 0" returns false. Any exception
     * returns false.
     */
    private boolean handleCrashOnStartup(InputStream is, String action) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(is);
            BufferedReader bis = new BufferedReader(reader, 8192);
            String log;
            boolean invalidCrash = false;
            boolean is7376 = false;

            while ((log = bis.readLine()) != null) {
                // A process name of 'UNKNOWN' or a SIGTERM with code 0 marks the log as not a real
                // crash; reading stops there.
                if (log.startsWith("Process Name: 'UNKNOWN'")) {
                    LoggerFactory.getTraceLogger().error(
                        TAG,
                        "AlipayAndfixManager.handleNativeCrash(" + action + "): " + log);
                    LoggerFactory.getTraceLogger().error(
                        TAG,
                        "AlipayAndfixManager.handleNativeCrash break, invalid crash;");
                    invalidCrash = true;
                    break;
                } else if (log.startsWith("signal 15 (SIGTERM), code 0")) {
                    LoggerFactory.getTraceLogger().error(
                        TAG,
                        "AlipayAndfixManager.handleNativeCrash(" + action + "): " + log);
                    LoggerFactory.getTraceLogger().error(
                        TAG,
                        "AlipayAndfixManager.handleNativeCrash break, invalid crash;");
                    invalidCrash = true;
                    break;
                } else if (log.startsWith("StartupCrash") && log.contains(Boolean.toString(true))) {
                    LoggerFactory.getTraceLogger().error(
                        TAG,
                        "AlipayAndfixManager.handleNativeCrash(" + action + "): " + log);
                    is7376 = true;
                }
            }
            if (invalidCrash) {
                return false;
            } else if (!is7376) {
                return false;
            }

            // The clean counts as forced only when called from the upload listener (APP_EXIT), not
            // when reading a leftover file at startup.
            AlipayLogger.writeLog(APP_EXIT.equals(action));

            SharedPreferences sp = mContext.getSharedPreferences("framework_preferences",
                Context.MODE_PRIVATE);
            int crashTimes = 1;
            // Writes the fixed value 1, not a running count; commit() writes synchronously before
            // the patches are cleaned.
            sp.edit().putInt("native_crash_times", crashTimes).commit();

            mPatchManager.cleanPatches(false);
            AInstantRunManager.getInstance().cleanPatches(false);
            if(LoggerFactory.getProcessInfo().isMainProcess()){
                DexPatchManager dexPatchManager = DexPatchManager.getInstance();
                if (dexPatchManager != null){
                    DexPatchManager.getInstance().cleanPatches(false,false);
                }
            }
            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        } finally {
            // Closing the reader also closes the passed stream.
            StreamUtil.closeSafely(reader);
        }
        return false;
    }
}
