/*
 * Acts as a crash guard for installed patches. setup installs this object as the default
 * uncaught-exception handler and writes the app's version name into a safeguard file. takeDown
 * later deletes that file and the last-crash file once the app is stable. If the next launch still
 * finds the file holding the current version, shouldFuse treats the previous start as failed, asks
 * the patch manager to clean patches and returns true. On an uncaught exception the handler cleans
 * patches, saves the stack trace for getLastCrashInfo, then chains to the handler it replaced.
 */
package com.alipay.dexpatch.compat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.lang.reflect.Method;

/**
 * App-wide exception handler which cleans patches on crash and
 * records a safeguard marker and the last crash info.
 * 
 */
@MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-framework-cloudfix")
public class DexPatchExceptionHandler implements Thread.UncaughtExceptionHandler {


    /** general logging tag. */
    private static final String TAG = "DexPatchExceptionHandler";
    
    /** self instance. */
    private static DexPatchExceptionHandler INSTANCE;
    
    /** system default exception handler. */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    
    /** application context. */
    private Context mContext;

    /** should do fusing. default true. */
    private boolean mDoFuse;
    
    /** should do crash record. default true. */
    private boolean mDoRecordCrash;
    
    /** should report fuse. */
    private boolean mShouldReportFuse;
    
    /** has setup app-wide exception handler. */
    private boolean mHasSetup;
    
    /** flag file. */
    private File mSafeguardFile;
    
    /** last crash file. */
    private File mLastCrashFile;
    
    /** current application version. */
    private String mVersion;
    
    /**
     * Create instance.
     * 
     * @param context
     * @return
     */
    public synchronized static DexPatchExceptionHandler createInstance(Context context) {
        // Only the first context is kept; later calls return the existing instance and ignore
        // their argument.
        if (INSTANCE == null) {
            INSTANCE = new DexPatchExceptionHandler(context);
        }
        
        return INSTANCE;
    }
    
    /**
     * Returns null until createInstance has run.
     */
    public static DexPatchExceptionHandler getInstance() {
        return INSTANCE;
    }
    
    /**
     * Constructor.<br>
     * Prepares the safeguard and last crash files.
     * 
     * @param context current application context.
     */
    private DexPatchExceptionHandler(Context context) {
        DexPatchLogger.info(TAG, "DexPatchExceptionHandler <init>");
        
        mHasSetup = false;
        mDoFuse = true;
        mDoRecordCrash = true;
        mShouldReportFuse = false;
        mSafeguardFile = null;
        mLastCrashFile = null;
        mVersion = null;
        mContext = context;
        
        try {
            File safeguardDir = new File(mContext.getApplicationInfo().dataDir, "dexpatch/safeguard");
            // A plain file at the directory path is deleted so the directory can be created. If
            // that deletion fails, or mkdirs fails, the constructor returns early with both files
            // and mVersion null. Later, that makes shouldFuse return true and setup skip writing
            // the marker.
            if (!safeguardDir.isFile() || safeguardDir.delete()) {
                if (!safeguardDir.exists()) {
                    if (!safeguardDir.mkdirs()) {
                        DexPatchLogger.info(TAG, "safeguardDir invalid 2");
                        return;
                    }
                }
            } else {
                DexPatchLogger.info(TAG, "safeguardDir invalid");
                return;
            }
            
            mSafeguardFile = new File(safeguardDir, "safeguard.info");
            mLastCrashFile = new File(safeguardDir, "lastCrash.info");
            // The version name is what gets written to and compared against the safeguard file, so
            // a marker counts only for the version that wrote it.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            mVersion = packageInfo.versionName;
        } catch (Throwable e) {
            // Any failure, including a failed version lookup after the files were set, resets both
            // files so later methods see an unusable guard.
            mSafeguardFile = null;
            mLastCrashFile = null;
            DexPatchLogger.warn(TAG, e);
        }
    }
    
    /**
     * Set whether crash info should be recorded.
     * 
     * @param doRecordCrash
     */
    public synchronized void setDoRecordCrash(boolean doRecordCrash) {
        DexPatchLogger.info(TAG, "setDoRecordCrash: " + doRecordCrash);
        mDoRecordCrash = doRecordCrash;
    }
    
    /**
     * Should do fusing.<br>
     * True when the safeguard recorded for the current version was not cleared.
     * May trigger disk io operation.
     * 
     * @return boolean.
     */
    public synchronized boolean shouldFuse() {
        DexPatchLogger.info(TAG, "shouldFuse in");
        
        // Without a usable file or version the guard cannot tell a good start from a bad one, so
        // it fuses.
        if (mSafeguardFile == null || TextUtils.isEmpty(mVersion)) {
            cleanPatch();
            mShouldReportFuse = true;
            DexPatchLogger.info(TAG, "shouldFuse true");
            return true;
        }
        
        // A surviving marker means setup ran on an earlier launch but takeDown did not follow.
        if (mSafeguardFile.exists()) {
            try {
                String str = FileUtil.readFileStringFully(mSafeguardFile);
                
                if (TextUtils.equals(mVersion, str)) {
                    // the safeguard of the current version is still there
                    boolean createOne = true;
                    try {
                        // A stored false under "dexp_do_fuse" keeps patches even when the marker
                        // matches; a read failure keeps the default of true.
                        createOne = PreferenceManager.getDefaultSharedPreferences(mContext)
                                .getBoolean("dexp_do_fuse", true);
                    } catch (Throwable e) {
                        DexPatchLogger.warn(TAG, e);
                    }
                    
                    if (createOne) {
                        cleanPatch();
                        mShouldReportFuse = true;
                        DexPatchLogger.info(TAG, "shouldFuse true");
                        return true;
                    }
                }
                
                // Reached when the marker belongs to another version or fusing is turned off by
                // preference. The stale marker is removed with up to three delete attempts, and
                // the method returns false.
                for (int i = 0; i < 3; i++) {
                    if (mSafeguardFile.delete()) {
                        DexPatchLogger.info(TAG, "shouldFuse mSafeguardFile.delete() success");
                        break;
                    }
                }
            } catch (Throwable e) {
                // A read failure is treated the same as a surviving marker for the current
                // version.
                cleanPatch();
                mShouldReportFuse = true;
                DexPatchLogger.warn(TAG, e);
                DexPatchLogger.info(TAG, "shouldFuse true");
                return true;
            }
        }
        
        DexPatchLogger.info(TAG, "shouldFuse false");
        return false;
    }
    
    /**
     * return true after {@link #shouldFuse()} decided to fuse
     * @return
     */
    public synchronized boolean shouldReportFuse() {
        return mShouldReportFuse;
    }
    
    /**
     * Setup app-wide exception handler.
     */
    public synchronized void setup() {
        DexPatchLogger.info(TAG, "setup in");
        
        // Repeat calls do nothing, so the handler saved for chaining is the one present at the
        // first call.
        if (!mHasSetup) {
            mHasSetup = true;
            mDoFuse = true;
            mDoRecordCrash = true;
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            try {
                if (!TextUtils.isEmpty(mVersion)) {
                    // Written fresh rather than appended, so the file holds exactly the version
                    // name that shouldFuse compares. A non-empty mVersion implies the constructor
                    // also set mSafeguardFile.
                    FileUtil.writeFile(mSafeguardFile, mVersion, false);
                    DexPatchLogger.info(TAG, "record a safeguard: " + mVersion);
                }
            } catch (Throwable e) {
                DexPatchLogger.warn(TAG, e);
            }
        }
    }
    
    /**
     * Nofity, within this startup process application  should be stable<br>
     */
    public synchronized void takeDown() {
        DexPatchLogger.info(TAG, "takeDown in");
        
        // From here on, crashes neither clean patches nor overwrite the last-crash record.
        mDoFuse = false;
        mDoRecordCrash = false;
        
        try {
            // Deleting the marker tells the next launch that this start succeeded; each delete is
            // tried up to three times.
            if (mSafeguardFile != null && mSafeguardFile.exists()) {
                for (int i = 0; i < 3; i++) {
                    if (mSafeguardFile.delete()) {
                        DexPatchLogger.info(TAG, "takeDown mSafeguardFile.delete() success");
                        break;
                    }
                }
            }
            
            // After the crash record is cleared, getLastCrashInfo returns null until a new crash
            // is saved.
            if (mLastCrashFile != null && mLastCrashFile.exists()) {
                for (int i = 0; i < 3; i++) {
                    if (mLastCrashFile.delete()) {
                        DexPatchLogger.info(TAG, "takeDown mLastCrashFile.delete() success");
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            DexPatchLogger.warn(TAG, e);
        }
    }
    
    /**
     * Get current stored crash info.<br> 
     * Be care, may cause some little time consumption.
     * 
     * @return String crash info logged last time.
     */
    public synchronized String getLastCrashInfo() {
        try {
            DexPatchLogger.info(TAG, "getLastCrashInfo in");
            
            // Returns null for a missing, empty or unreadable file.
            if (mLastCrashFile != null && mLastCrashFile.exists()) {
                String str = FileUtil.readFileStringFully(mLastCrashFile);
                
                if (!TextUtils.isEmpty(str)) {
                    DexPatchLogger.info(TAG, "getLastCrashInfo: " + str);
                    return str;
                }
            }
        } catch (Throwable e) {
            DexPatchLogger.warn(TAG, e);
        }
        
        return null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        DexPatchLogger.info(TAG, "uncaughtException in");
        
        // mDoFuse is set by the constructor and setup and cleared by takeDown, so only crashes
        // before takeDown clean patches.
        if (mDoFuse) {
            boolean createOne = true;
            
            try {
                String exceptionStr = Log.getStackTraceString(exception);
                // A crash from reading preferences before the device user unlocks
                // credential-encrypted storage is not blamed on patches, so it leaves them in
                // place.
                if (exceptionStr.contains("SharedPreferences in credential encrypted storage are not available until after user is unlocked")) {
                    createOne = false;
                }
            } catch (Throwable e) {
                DexPatchLogger.warn(TAG, e);
            }
            
            if (createOne) {
                cleanPatch();
            }
        }
        
        if (mDoRecordCrash) {
            try {
                // Overwrites the previous record, so only the latest stack trace is kept; with a
                // null mLastCrashFile the write throws and is only logged.
                FileUtil.writeFile(mLastCrashFile, Log.getStackTraceString(exception), false);
                DexPatchLogger.info(TAG, "save crash info");
            } catch (Throwable e) {
                DexPatchLogger.warn(TAG, e);
            }
        }
        
        // Chaining last lets the previously installed handler run after patches are cleaned and
        // the trace is saved.
        if (mDefaultHandler != null) {
            try {
                mDefaultHandler.uncaughtException(thread, exception);
            } catch (Throwable e) {
                DexPatchLogger.warn(TAG, e);
            }
        }
    }

    /**
     * Trigger patch clean through DexPatchManager.cleanPatches(false, false).
     */
    private void cleanPatch() {
        // Any failure here, such as the manager class being absent, is only logged, so the crash
        // path carries on.
        try {
            DexPatchLogger.info(TAG, "cleanPatch in");
            
            // get DexPatchManager's instance
            Class<?> dpm = Class.forName("com.alipay.dexpatch.DexPatchManager");
            // The manager is reached by class name and its static getInstance, independent of
            // whatever object DexPatchBridge holds.
            Method getInstance = dpm.getDeclaredMethod("getInstance");
            Object obj = getInstance.invoke(null);
            Method cleanPatches = dpm.getDeclaredMethod("cleanPatches", new Class[]{boolean.class, boolean.class});
            cleanPatches.invoke(obj, false, false);
        } catch (Throwable e) {
            DexPatchLogger.warn(TAG, e);
        }
    }
}
