/*
 * Decides on and carries out a profile-guided full compile of the app on API levels 24 and up. Its
 * progress lives in the multi-process preference file "nougat_full_compile": version code, result
 * (1 success, 2 failure or unknown), last trigger time and trigger count. mayDoCompile is a quick
 * check against that state. fullCompile resets the state when the version changes and validates
 * the downloaded profile described by "profile_info". It then copies that profile into the system
 * profile directory and checks it, records the trigger, and runs ProfileUtil.profileCompile.
 * clearCompileData calls the system package manager's performDexOpt through reflection. Each
 * outcome is reported as a "fullcompile" performance event.
 */
package com.alipay.mobile.quinox.perfhelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.profiledealer.ProfileUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public class NougatPolicy {

    /**
     * Sends the event with an empty extra map and flushes. Failures are only logged, so reporting
     * never stops the compile flow.
     */
    private static void reportFullCompileEvent(String eventId, String label, String client_ver) {
        // 上报性能事件
        try {
            MonitorLogger.performance(MonitorLogger.invokePerformanceBuilder(
                    MonitorLogger.createPerformanceBuilderObject(),
                    "fullcompile",
                    eventId,
                    label,
                    client_ver,
                    new HashMap<String, String>()
            ));
            MonitorLogger.flush(false);
        } catch (Throwable e) {
            TraceLogger.w("NougatPolicy", e);
        }
    }

    /**
     * Returns true on a version change, false after 3 triggers, true when the odex is missing, and
     * otherwise true only if no success and no trigger time are stored.
     */
    public static boolean mayDoCompile(Context context) {
        if (context == null) {
            return false;
        }
        // Only API 24 to 26 qualify here, while fullCompile accepts 24 to 29.
        if ((Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 26)) {
            SharedPreferences pref = context.getSharedPreferences("nougat_full_compile", Context.MODE_MULTI_PROCESS);
            int lastVer = pref.getInt("full_compile_version_code", -1);
            int currentVer = 0;
            try {
                // If this lookup throws, currentVer stays 0 and is compared as is.
                currentVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Throwable e) {
                TraceLogger.w("NougatPolicy", e);
            }
            // A first run stores -1, so with version code 120 this returns true.
            if (lastVer != currentVer) {
                return true;
            }
            long fullcompileTriggerCount = pref.getLong("full_compile_count", 0);
            if (fullcompileTriggerCount >= 3) {
                return false; // 尝试多次后还是失败，跳过，等待版本更新
            }
            if (isOdexMissing(context)) {// 检测odex文件是否存在，缺失则触发一次
                return true;
            }

            int compileSucc = pref.getInt("full_compile_result", -1);
            long lastCompileTriggerTime = pref.getLong("last_full_compile_time", -1);
            return compileSucc != 1 && lastCompileTriggerTime == -1;
        } else {
            return false;
        }
    }

    public static void fullCompile(Context context) {
        if (context == null) {
            return;
        }
        if ((Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 29)) {
            LoggingUtil.reflectErrorLog("begin do fullCompile");
            SharedPreferences pref = context.getSharedPreferences("nougat_full_compile", Context.MODE_MULTI_PROCESS);
            int lastVer = pref.getInt("full_compile_version_code", -1);
            int currentVer = 0;
            try {
                currentVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                // The first run only records the version. A new version clears result, time and
                // count so that build gets fresh attempts.
                if (lastVer == -1) {
                    pref.edit().putInt("full_compile_version_code", currentVer).commit();
                } else if (currentVer != lastVer) {
                    pref.edit().putInt("full_compile_version_code", currentVer).remove("full_compile_result").remove
                            ("last_full_compile_time").remove("full_compile_count").commit();
                }
            } catch (Throwable e) {
                TraceLogger.e("NougatPolicy", "get package info error", e);
                // Without the current version the state cannot be trusted, so it reports "upgrade"
                // and stops.
                reportFullCompileEvent("upgrade", "", "");
                return;
            }
            TraceLogger.i("NougatPolicy", "try trigger full compile in background thread, lastVer:" + lastVer + ", " +
                    "currentVer: " + currentVer);

            // A missing or empty odex overrides both of the "already done" exits below.
            boolean isODexSizeZero = isOdexMissing(context);
            int compileSucc = pref.getInt("full_compile_result", -1);
            if (compileSucc == 1) {
                TraceLogger.i("NougatPolicy", "full compile has succeed, do not need compile again");
                reportFullCompileEvent("duplicate", "", "");
                if (!isODexSizeZero) {
                    return;
                }
                TraceLogger.i("NougatPolicy", "but we got an empty odex, we should do full compile again");
            }

            long lastCompileTriggerTime = pref.getLong("last_full_compile_time", -1);
            if (lastCompileTriggerTime != -1) {
                TraceLogger.i("NougatPolicy", "full compile can only trigger once now");
                reportFullCompileEvent("triggeronce", "", "");
                // A trigger time with no result means an earlier run ended before saving one. It
                // is recorded as 2 and reported as "-1".
                if (compileSucc == -1) {
                    reportFullCompileEvent("result", "-1", "");
                    pref.edit().putInt("full_compile_result", 2).commit();
                    TraceLogger.i("NougatPolicy", "full compile unknown");
                }
                if (!isODexSizeZero) {
                    return;
                }
                TraceLogger.i("NougatPolicy", "but we got an empty odex, we should do full compile again");
            }
            String profileInfoStr = pref.getString("profile_info", null);
            JSONObject jo = null;
            try {
                // A missing or malformed value throws here, and the catch leaves jo null.
                jo = new JSONObject(profileInfoStr);
            } catch (Throwable e) {
                TraceLogger.w("NougatPolicy", e);
            }
            if (jo == null) {
                TraceLogger.i("NougatPolicy", "we did not have a primary.prof downloaded yet, we should wait for it");
                return;
            }
            String cv = jo.optString("clientVersion");
            String al = jo.optString("apiLevel");
            String cid = jo.optString("cloudId");
            String md5 = jo.optString("md5");

            // All four fields must be present before the profile is used.
            if (TextUtils.isEmpty(cv) || TextUtils.isEmpty(al) || TextUtils.isEmpty(cid) || TextUtils.isEmpty(md5)) {
                TraceLogger.i("NougatPolicy", "profileInfoObject is invalid, params empty");
                return;
            }
            String cClientVer = null;
            try {
                cClientVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Throwable e) {
                TraceLogger.w("NougatPolicy", e);
            }
            // The versionName must match exactly. If the lookup failed, cClientVer is null and the
            // check fails.
            if (!cv.equals(cClientVer)) {
                TraceLogger.i("NougatPolicy", "clientVersion not fit, config:" + cv + " currentClient:" + cClientVer);
                return;
            }
            // A substring test: with SDK 27, "26,27" passes and "28" fails.
            if (!al.contains(String.valueOf(Build.VERSION.SDK_INT))) {
                TraceLogger.i("NougatPolicy", "apiLevel not fit, config:" + al + " current:" + Build.VERSION.SDK_INT);
                return;
            }
            File primaryProfFile = new File(context.getFilesDir().getAbsolutePath() +
                    "/profiledealer/profileInfo/" + cid);
            if (!primaryProfFile.exists()) {
                TraceLogger.i("NougatPolicy", "primaryProfFile is not exists");
                return;
            }
            // Checks the downloaded file against the expected md5 before copying it.
            String primaryProfMd5 = Md5Verifier.genFileMd5sum(primaryProfFile);
            if (!md5.equals(primaryProfMd5)) {
                TraceLogger.i("NougatPolicy", "primaryProfMd5 mismatch, expected:" + md5 + " got:" + primaryProfMd5);
                return;
            }
            // The target is the app's current profile in the system profile directory. The copy is
            // checked by md5 below.
            boolean ret = ProfileUtil.copySingleFile(primaryProfFile.getAbsolutePath(), "/data/misc/profiles/cur/0/" +
                    context.getPackageName() + "/primary.prof");
            if (!ret) {
                TraceLogger.i("NougatPolicy", "primary.prof copy failed");
                return;
            }

            // 验证一下
            String copyResultMd5 = Md5Verifier.genFileMd5sum(new File("/data/misc/profiles/cur/0/" + context.getPackageName() + "/primary.prof"));
            if (!md5.equals(copyResultMd5)) {
                TraceLogger.i("NougatPolicy", "copyResultMd5 mismatch, expected:" + md5 + " got:" + copyResultMd5);
                return;
            }

            // Even after a matching md5, the copied profile must exist and be non-empty before
            // compiling.
            File profileFile = new File("/data/misc/profiles/cur/0/" + context.getPackageName() + "/primary.prof");
            if (profileFile.exists()) {
                if (profileFile.length() <= 0) {
                    TraceLogger.i("NougatPolicy", "empty profile exit");
                    return;
                }
            } else {
                TraceLogger.i("NougatPolicy", "no profile exit");
                return;
            }
            // Time and count are stored before compiling. If the process dies mid-compile, the
            // next call takes the "triggeronce" branch and does not retry unless the odex is
            // missing.
            long lct = System.currentTimeMillis();
            pref.edit().putLong("last_full_compile_time", lct).commit();
            long fullcompiletriggercount = pref.getLong("full_compile_count", 0);
            // A negative stored count is treated as 0.
            if (fullcompiletriggercount < 0) {
                fullcompiletriggercount = 0;
            }
            // Example: a stored count of 2 is saved as 3 and the compile runs, while a stored
            // count of 3 stops here. The trigger time is written either way.
            if (fullcompiletriggercount >= 3) {
                TraceLogger.i("NougatPolicy", "we have try full compile more than 10 times, wo should not try more");
                return;
            }
            pref.edit().putLong("full_compile_count", fullcompiletriggercount + 1).commit();
            long t1 = SystemClock.elapsedRealtime();
            boolean fullCompileSucc = runProfileCompile(context);
            reportFullCompileEvent("result", fullCompileSucc ? "1" : "0", "");
            // Stores 1 or 2, which the earlier branches and mayDoCompile read.
            pref.edit().putInt("full_compile_result", fullCompileSucc ? 1 : 2).commit();
            TraceLogger.i("NougatPolicy", "full compile " + (fullCompileSucc ? "success" : "fail") + ", cost: " + (SystemClock.elapsedRealtime() - t1));
        }
    }

    /**
     * Any Throwable from ProfileUtil.profileCompile is logged, and the method returns false.
     */
    private static boolean runProfileCompile(Context context) {
        boolean fullCompileSucc = false;
        try {
            LoggingUtil.reflectErrorLog("fullCompileInternal......");
            TraceLogger.i("NougatPolicy", "fullCompileInternal......");
            fullCompileSucc = ProfileUtil.profileCompile(context);
        } catch (Throwable t) {
            TraceLogger.i("NougatPolicy", "fullCompile failed:", t);
            LoggingUtil.reflectErrorLog("fullCompileInternal failed", t);
        }
        return fullCompileSucc;
    }

    /**
     * Calls performDexOpt(String, boolean, int, boolean) on the system package manager through
     * reflection. A missing method, a failed call or a failed lookup gives false, and the result
     * is always reported as "clearcompile".
     */
    public static boolean clearCompileData(Context context) {
        boolean success = false;
        try {
            Object pm = getPackageManager();
            Method performDexOpt = (pm.getClass().getDeclaredMethod("performDexOpt", String.class, Boolean.TYPE,
                    Integer.TYPE, Boolean.TYPE));
            success = (Boolean) performDexOpt.invoke(pm, context.getPackageName(), false,
                    2, true);
        } catch (Throwable e) {
            TraceLogger.i("NougatPolicy", "clear compile data failed", e);
        }
        reportFullCompileEvent("clearcompile", success ? "1" : "0", "");
        return success;
    }

    private static Object getPackageManager() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method getPackageManager = clazz.getDeclaredMethod("getPackageManager");
            // ActivityThread.getPackageManager is static, so it is invoked with a null receiver.
            return getPackageManager.invoke(null);
        } catch (Throwable e) {
            // Rethrows the original Throwable unwrapped, and clearCompileData catches it.
            throw NougatPolicy.<RuntimeException>sneakyThrow(e);
        }
    }

    private static boolean isOdexMissing(Context context) {
        boolean sizeZero = false;
        try {
            String path = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo
                    .publicSourceDir;
            File baseApkFile = new File(path);
            // Looks for base.odex in the oat/arm folder next to the installed base APK.
            File baseOdexFile = new File(baseApkFile.getParentFile(), "/oat/arm/base.odex");
            // True when the file is absent or empty. If the lookup fails, the method returns
            // false, so that case is not treated as missing.
            sizeZero = !baseOdexFile.exists() || baseOdexFile.length() <= 0;
        } catch (Throwable e) {
            TraceLogger.w("NougatPolicy", "", e);
        }
        return sizeZero;
    }

    // 原样抛出受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked or not, leaves here. The
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
