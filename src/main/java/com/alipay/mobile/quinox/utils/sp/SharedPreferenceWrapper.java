/*
 * Returns this package's own APSharedPreferencesImpl objects for named preference files. Names in
 * a fixed whitelist are the exception: for those it returns null and builds nothing. File paths
 * are cached per name in this instance, and preference objects in a static map keyed by package
 * name and then File; both maps are guarded by the class lock. A fallback flag is stored in the
 * default preferences obtained through SharedPreferenceUtil. It is set when the shared_prefs
 * directory is missing, or when safeguardEnter finds a conservative-startup marker still present.
 * createInstance must run first, because ensurePrivateDirExists and safeguardEnter call
 * getInstance and use its result.
 */
package com.alipay.mobile.quinox.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(ExportJarName="util", BundleName="android-phone-mobilesdk-quinox", Level="framework", Product="quinox")
public class SharedPreferenceWrapper {
    private static final String TAG = "SharedPreferenceWrapper";
    /**
     * Key of the boolean fallback flag, stored in the default preferences rather than in any
     * wrapped file.
     */
    private static final String SP_REPLACE_FORCE_FALLBACK = "quinox_sp_replace_force_fallback";

    /**
     * 由于尚未存在任何 sp 文件, 我们首先需要创建一个文件占位
     */
    private static final String SP_FOR_CREARE_NAME = "dummy_sp_for_create";

    /**
     * 当前所使用的实例
     */
    private static SharedPreferenceWrapper INSTANCE;

    /**
     * Only the first call's context is kept; later calls ignore their argument and return the same
     * object.
     */
    public static synchronized SharedPreferenceWrapper createInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SharedPreferenceWrapper(context);
        }
        return INSTANCE;
    }

    /**
     * Returns null until createInstance has run.
     */
    public static synchronized SharedPreferenceWrapper getInstance() {
        return INSTANCE;
    }

    /**
     * 白名单中的 sp 不走兜底实现
     */
    private static Set<String> sWhiteList = new HashSet<String>(
            Arrays.asList("framework_preferences", "framework_safeguard_preferences", "CrashCountInfo", "perf_preferences",
                    "com.eg.android.AlipayGphone_preferences",
                    "CommonConfigEncrypt",
                    "CommonConfigEncrypt_Cache"));

    private final Context mContext;
    private File mPreferencesDir;
    private Map<String, File> mSharedPrefsPaths;
    /**
     * Static, so every wrapper instance shares it; callers must hold the SharedPreferenceWrapper
     * class lock.
     */
    private static HashMap<String, HashMap<File, APSharedPreferencesImpl>> sSharedPrefsCache;

    SharedPreferenceWrapper(Context context) {
        mContext = context;
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        SharedPreferences rt;
        // Whitelisted names get null: no path is resolved and nothing is cached.
        if (sWhiteList.contains(name)) {// 如果是特定 sp 则, 直接使用官方实现, 不考虑兜底的情况
            rt = null;
        } else {
            File file;
            synchronized (SharedPreferenceWrapper.class) {
                if (mSharedPrefsPaths == null) {
                    mSharedPrefsPaths = new HashMap<String, File>();
                }
                file = mSharedPrefsPaths.get(name);
                if (file == null) {
                    // Resolving a new path goes through getPreferencesDir, which can set the
                    // fallback flag as a side effect.
                    file = getSharedPreferencesPath(name);
                    mSharedPrefsPaths.put(name, file);
                }
            }
            // Called after leaving the synchronized block; the File overload takes the class lock
            // itself.
            rt = getSharedPreferences(file, mode);

        }

        return rt;
    }


    private File getSharedPreferencesPath(String name) {
        return makeFilename(getPreferencesDir(), name + ".xml");
    }

    /**
     * The name must be a bare file name: "config.xml" becomes base/config.xml, while "a/b.xml"
     * throws on a '/' separator platform.
     */
    private File makeFilename(File base, String name) {
        if (name.indexOf(File.separatorChar) < 0) {
            return new File(base, name);
        }
        throw new IllegalArgumentException(
                "File " + name + " contains a path separator");
    }

    private File getPreferencesDir() {
        synchronized (this) {
            if (mPreferencesDir == null) {
                // Sibling of the files directory, e.g. files dir .../app/files gives
                // .../app/shared_prefs.
                mPreferencesDir = new File(mContext.getFilesDir().getParent(), "shared_prefs");
            }
            // Make sure sp file has been created
            mContext.getSharedPreferences(SP_FOR_CREARE_NAME, Context.MODE_PRIVATE);
            // If the directory still does not exist after the platform request, the fallback flag
            // is recorded, but the path is returned anyway.
            return ensurePrivateDirExists(mPreferencesDir);
        }
    }

    /**
     * Does not create the directory; a missing one only triggers fallback() on the singleton.
     */
    private static File ensurePrivateDirExists(File file) {
        if (!file.exists()) {
            SharedPreferenceWrapper.getInstance().fallback();
        }
        return file;
    }

    /**
     * A newly built instance is returned right away, so the reload check applies only to cached
     * ones, and only with MODE_MULTI_PROCESS or a target SDK below Honeycomb.
     */
    public SharedPreferences getSharedPreferences(File file, int mode) {
        APSharedPreferencesImpl sp;
        synchronized (SharedPreferenceWrapper.class) {
            final HashMap<File, APSharedPreferencesImpl> cache = getSharedPreferencesCacheLocked();
            sp = cache.get(file);
            if (sp == null) {
                sp = new APSharedPreferencesImpl(file, mode);
                cache.put(file, sp);
                return sp;
            }
        }
        if ((mode & Context.MODE_MULTI_PROCESS) != 0 ||
                mContext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            // If somebody else (some other process) changed the prefs
            // file behind our back, we reload it.
            sp.startReloadIfChangedUnexpectedly();
        }
        return sp;
    }

    /**
     * The Locked suffix means the caller holds the class lock; the outer and per-package maps are
     * both created lazily.
     */
    private HashMap<File, APSharedPreferencesImpl> getSharedPreferencesCacheLocked() {
        if (sSharedPrefsCache == null) {
            sSharedPrefsCache = new HashMap<String, HashMap<File, APSharedPreferencesImpl>>();
        }

        final String packageName = mContext.getPackageName();
        HashMap<File, APSharedPreferencesImpl> packagePrefs = sSharedPrefsCache.get(packageName);
        if (packagePrefs == null) {
            packagePrefs = new HashMap<File, APSharedPreferencesImpl>();
            sSharedPrefsCache.put(packageName, packagePrefs);
        }

        return packagePrefs;
    }



    /**
     * apply() persists asynchronously, and nothing in this class ever clears the flag once set.
     */
    public void fallback() {
        SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mContext).edit()
                .putBoolean(SP_REPLACE_FORCE_FALLBACK, true).apply();
    }

    /**
     * False when the flag was never written.
     */
    public boolean isFallback() {
        return SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mContext).getBoolean(SP_REPLACE_FORCE_FALLBACK, false);
    }

    /**
     * Drops both the cached path and the cached instance, so the next request for this name builds
     * a new APSharedPreferencesImpl; unknown names are ignored.
     */
    public void unloadSharedPreferences(String name) {
        synchronized (SharedPreferenceWrapper.class) {
            if (mSharedPrefsPaths != null) {
                File file = mSharedPrefsPaths.remove(name);
                if (file != null) {
                    // 从 cache 中清除
                    if (sSharedPrefsCache != null) {
                        if (mContext != null) {
                            HashMap<File, APSharedPreferencesImpl> caches = sSharedPrefsCache.get(mContext.getPackageName());
                            if (caches != null) {
                                caches.remove(file);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A marker left by an earlier safeguardEnter without a matching safeguardExit forces fallback;
     * otherwise the marker is set for this start.
     */
    public static void safeguardEnter() {
        if (StartupSafeguard.getInstance().isSpConserativeStartup()) {
            SharedPreferenceWrapper.getInstance().fallback();
        } else {
            StartupSafeguard.getInstance().setSpConservativeStartup();
        }
    }

    /**
     * Clearing the marker keeps the next safeguardEnter from falling back.
     */
    public static void safeguardExit() {
        StartupSafeguard.getInstance().removeSpConservativeStartup();
    }

}
