/*
 * Guards dex patches with marker files under the app data directory, in dexpatch/safeguard. setup
 * installs the singleton as the default uncaught exception handler, keeps the previous handler for
 * chaining, and writes the app version to safeguard.info; tearDown deletes that marker and
 * lastCrash.info. On a later start, shouldFuse finds a marker left by a run that called setup but
 * not tearDown, cleans the patches through reflection and sets the fused flag. When a crash
 * happens, uncaughtException may clean the patches, saves the stack trace and then passes the
 * crash on to the earlier handler. Every method except uncaughtException is synchronized on the
 * singleton.
 */
package com.alipay.mobile.quinox.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level="framework", Product="quinox")
public final class DexPatchCrashGuard implements Thread.UncaughtExceptionHandler {

    /**
     * Set only by getInstance; getExistingInstance returns null until then.
     */
    private static DexPatchCrashGuard sInstance = null;
    private Context context;
    /**
     * Makes setup run only once, so a second setup after tearDown leaves both flags false.
     */
    private boolean setupDone = false;
    /**
     * Both crash flags start true; tearDown clears both, and disableCrashRecord clears only
     * recordCrash.
     */
    private boolean fuseOnCrash = true;
    private boolean recordCrash = true;
    /**
     * Becomes true only in the shouldFuse paths that call cleanPatch.
     */
    private boolean fused = false;
    /**
     * Both files stay null when the directory cannot be used or the constructor fails.
     */
    private File safeguardFile = null;
    private File lastCrashFile = null;
    /**
     * When null or empty, setup writes no marker and shouldFuse always fuses.
     */
    private String appVersion = null;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private DexPatchCrashGuard(Context context) {
        DeferredLog.info("DexPatchExceptionHandler", "DexPatchExceptionHandler <init>");
        this.context = context;
        try {
            File baseDir = new File(this.context.getApplicationInfo().dataDir, "dexpatch");
            File safeguardDir = new File(baseDir, "safeguard");
            // A plain file sitting at the directory path is deleted so the directory can be
            // created there; if deletion fails, the files stay null.
            if (safeguardDir.isFile() && !safeguardDir.delete()) {
                DeferredLog.info("DexPatchExceptionHandler", "safeguardDir invalid");
                return;
            }
            if (safeguardDir.exists() || safeguardDir.mkdirs()) {
                safeguardFile = new File(safeguardDir, "safeguard.info");
                lastCrashFile = new File(safeguardDir, "lastCrash.info");
                appVersion = this.context.getPackageManager()
                        .getPackageInfo(this.context.getPackageName(), 0)
                        .versionName;
            } else {
                DeferredLog.info("DexPatchExceptionHandler", "safeguardDir invalid 2");
                return;
            }
        } catch (Throwable e) {
            // This covers failures such as a missing package from getPackageInfo; appVersion stays
            // null, so shouldFuse will fuse.
            safeguardFile = null;
            lastCrashFile = null;
            DeferredLog.info("DexPatchExceptionHandler", e);
        }
    }

    public static synchronized DexPatchCrashGuard getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DexPatchCrashGuard(context);
        }
        return sInstance;
    }

    public static DexPatchCrashGuard getExistingInstance() {
        return sInstance;
    }

    public final synchronized void disableCrashRecord() {
        DeferredLog.info("DexPatchExceptionHandler", "setDoRecordCrash: " + false);
        recordCrash = false;
    }

    public final synchronized boolean shouldFuse() {
        DeferredLog.info("DexPatchExceptionHandler", "shouldFuse in");
        // A loop that runs once: each break jumps to the fuse path after it, and each return
        // inside skips that path.
        do {
            if (safeguardFile == null || TextUtils.isEmpty(appVersion)) {
                break;
            }
            // No marker means the last run reached tearDown or never called setup, so nothing is
            // fused.
            if (!safeguardFile.exists()) {
                DeferredLog.info("DexPatchExceptionHandler", "shouldFuse false");
                return false;
            }
            try {
                // A read failure goes to the catch below, which also fuses.
                String version = DexPatchFileUtil.readFile(safeguardFile);
                boolean versionMatch = TextUtils.equals(appVersion, version);
                // For example, a marker "1.0" with app version "1.0" and no "dexp_do_fuse"
                // preference breaks out to fuse; a changed version or a false preference deletes
                // the marker and returns false.
                if (versionMatch) {
                    boolean doFuse = true;
                    try {
                        SharedPreferences sharePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
                        doFuse = sharePrefs.getBoolean("dexp_do_fuse", true);
                    } catch (Throwable e) {
                        DeferredLog.info("DexPatchExceptionHandler", e);
                    }
                    if (doFuse) {
                        break;
                    }
                }
                // Deletion is tried up to three times; if all of them fail, the method still
                // returns false.
                for (int idx = 0; idx < 3; ++idx) {
                    if (safeguardFile.delete()) {
                        DeferredLog.info("DexPatchExceptionHandler", "shouldFuse mSafeguardFile.delete() success");
                        break;
                    }
                }
            } catch (Throwable e) {
                cleanPatch();
                fused = true;
                DeferredLog.info("DexPatchExceptionHandler", e);
                DeferredLog.info("DexPatchExceptionHandler", "shouldFuse true");
                return true;
            }
            DeferredLog.info("DexPatchExceptionHandler", "shouldFuse false");
            return false;
        } while (false);
        cleanPatch();
        fused = true;
        DeferredLog.info("DexPatchExceptionHandler", "shouldFuse true");
        return true;
    }

    public final synchronized boolean isFused() {
        return fused;
    }

    public final synchronized void setup() {
        DeferredLog.info("DexPatchExceptionHandler", "setup in");
        if (!setupDone) {
            setupDone = true;
            fuseOnCrash = true;
            recordCrash = true;
            // Kept so that uncaughtException can pass each crash on after its own handling.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            try {
                if (!TextUtils.isEmpty(appVersion)) {
                    // Any failure here, including a null safeguardFile, is logged and setup still
                    // completes.
                    DexPatchFileUtil.writeFile(safeguardFile, appVersion);
                    DeferredLog.info("DexPatchExceptionHandler", "record a safeguard: " + appVersion);
                }
            } catch (Throwable e) {
                DeferredLog.info("DexPatchExceptionHandler", e);
            }
        }
    }

    public final synchronized void tearDown() {
        DeferredLog.info("DexPatchExceptionHandler", "takeDown in");
        // With both flags cleared, a later crash neither cleans patches nor writes crash info, but
        // it is still passed on.
        fuseOnCrash = false;
        recordCrash = false;
        try {
            if (safeguardFile != null && safeguardFile.exists()) {
                for (int idx = 0; idx < 3; ++idx) {
                    if (safeguardFile.delete()) {
                        DeferredLog.info("DexPatchExceptionHandler", "takeDown mSafeguardFile.delete() success");
                        break;
                    }
                }
            }
            if (lastCrashFile != null && lastCrashFile.exists()) {
                for (int idx = 0; idx < 3; ++idx) {
                    if (lastCrashFile.delete()) {
                        DeferredLog.info("DexPatchExceptionHandler", "takeDown mLastCrashFile.delete() success");
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            DeferredLog.info("DexPatchExceptionHandler", e);
        }
    }

    /**
     * Returns null when the file is missing or empty, or when reading fails.
     */
    public final synchronized String getLastCrashInfo() {
        try {
            DeferredLog.info("DexPatchExceptionHandler", "getLastCrashInfo in");
            if (lastCrashFile != null && lastCrashFile.exists()) {
                String crashInfo = DexPatchFileUtil.readFile(lastCrashFile);
                if (!TextUtils.isEmpty(crashInfo)) {
                    DeferredLog.info("DexPatchExceptionHandler", "getLastCrashInfo: " + crashInfo);
                    return crashInfo;
                }
            }
        } catch (Throwable e) {
            DeferredLog.info("DexPatchExceptionHandler", e);
        }
        return null;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        DeferredLog.info("DexPatchExceptionHandler", "uncaughtException in");

        if (fuseOnCrash) {
            boolean isDataDirCrash = true;
            try {
                String dataDirCrashFeature = "SharedPreferences in credential encrypted storage are not available until after user is unlocked";
                String stackTraceString = Log.getStackTraceString(throwable);
                // The flag is true when the message is absent, so patches are cleaned for every
                // crash except those whose trace contains this text; if building the trace throws,
                // the flag stays true and patches are cleaned.
                isDataDirCrash = !stackTraceString.contains(dataDirCrashFeature);
            } catch (Throwable e) {
                DeferredLog.info("DexPatchExceptionHandler", e);
            }
            if (isDataDirCrash) {
                cleanPatch();
            }
        }
        if (recordCrash) {
            try {
                DexPatchFileUtil.writeFile(lastCrashFile, Log.getStackTraceString(throwable));
                DeferredLog.info("DexPatchExceptionHandler", "save crash info");
            } catch (Throwable e) {
                DeferredLog.info("DexPatchExceptionHandler", e);
            }
        }
        // Runs last, so patch cleanup and crash recording finish before control passes to the
        // earlier handler.
        if (defaultHandler != null) {
            try {
                defaultHandler.uncaughtException(thread, throwable);
            } catch (Throwable e) {
                DeferredLog.info("DexPatchExceptionHandler", e);
            }
        }
    }

    /**
     * The manager class is looked up by name at runtime; if it or its methods are absent, the
     * exception is logged and nothing is cleaned.
     */
    private static void cleanPatch() {
        try {
            DeferredLog.info("DexPatchExceptionHandler", "cleanPatch in");
            Class<?> classDexpManager = Class.forName("com.alipay.dexpatch.DexPatchManager");
            Object oDexpManager = classDexpManager.getDeclaredMethod("getInstance").invoke(null);
            classDexpManager
                    .getDeclaredMethod("cleanPatches", boolean.class, boolean.class)
                    .invoke(oDexpManager, false, false);
        } catch (Throwable e) {
            DeferredLog.info("DexPatchExceptionHandler", e);
        }
    }
}
