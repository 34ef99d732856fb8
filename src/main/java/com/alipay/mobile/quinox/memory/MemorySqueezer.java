/*
 * Reads native malloc tuning settings from a JSON string in the default SharedPreferences and uses
 * them to decide which native calls into the "ammt" library may run. The constructor loads the
 * configuration, and getInstance keeps one shared instance. Each public wrapper first checks its
 * config flag, then loads the library lazily, then checks the Android API level before calling its
 * native method. Any Throwable is logged and turned into a fallback value (-1, 0 or false), so
 * callers never see an exception. The config fields are shared by all wrappers, and updateConfig
 * can be called again to refresh them.
 */
package com.alipay.mobile.quinox.memory;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import org.json.JSONObject;

/**
 * <pre>
 * Native malloc tuning, configured by the JSON preference "malloc_opt_config":
 * {"unmap": int, "growlimit": int, "hook": bool, "stats": bool, "flush": bool}
 * </pre>
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level="framework", Product="quinox")
 public class MemorySqueezer {

    private static String  TAG = "MemorySqueezer";
    /**
     * Static, so it is shared by every instance; it becomes true only after loadLibrary succeeds.
     */
    private static boolean sLibLoaded = false;
    private static MemorySqueezer sInstance = null;

    /**
     * Comes from the "unmap" key; it must be above zero before addMallocIntercepter will call
     * native code.
     */
    private int dallocThresholdInMB = 0;
    /**
     * Comes from the "growlimit" key and is passed to native code with no range check.
     */
    private int retainGrowLimitInMB = 0;
    /**
     * The three flags gate, in turn, the intercepter methods, the memory statistics methods and
     * flushCurrentThread.
     */
    private boolean enableHook      = false;
    private boolean enableStats     = false;
    private boolean enableFlush     = false;


    public MemorySqueezer(Context ctx) {
        updateConfig(ctx);
    }

    
    /**
     * A failed load, such as UnsatisfiedLinkError, is logged and leaves the flag false, so the
     * next call tries again. The wrappers ignore the result; if loading failed, their native call
     * throws and their own catch returns the fallback.
     */
    private synchronized boolean ensureLibraryLoaded() {
        try {
            if (!sLibLoaded) {
                System.loadLibrary("ammt");
                sLibLoaded = true;
            }
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        }

        return sLibLoaded;
    }

    public void updateConfig(Context ctx) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
            // With no stored value, "{}" gives every field its default, so all features stay off.
            String configString = pref.getString("malloc_opt_config", "{}");

            // A malformed string throws here before any field is written, so the previous values
            // stay in place.
            JSONObject json = new JSONObject(configString);
            // For example, {"unmap":64,"hook":true} gives a threshold of 64 and enables the hook,
            // while growlimit, stats and flush keep their defaults of 0 and false.
            dallocThresholdInMB = json.optInt("unmap", 0);
            retainGrowLimitInMB = json.optInt("growlimit", 0);
            enableHook          = json.optBoolean("hook", false);
            enableStats         = json.optBoolean("stats", false);
            enableFlush         = json.optBoolean("flush", false);
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        }
    }

    public boolean enableIntercepter() {
        // Makes the same two checks addMallocIntercepter makes before its native call;
        // {"hook":true} alone gives false because unmap defaults to 0.
        return this.enableHook && dallocThresholdInMB > 0;
    }

    /**
     * get the singleton instance
     */
    public static synchronized MemorySqueezer getInstance(Context ctx) {
        // Only the first caller's context is used to read the config, and later contexts are
        // ignored.
        if (sInstance == null) {
            sInstance = new MemorySqueezer(ctx);
        }

        return sInstance;
    }

    /**
     * Installs the native malloc intercepter.
     *
     * @return <0 indicate intercepter is not valid.
     */
    public synchronized int addMallocIntercepter() {
        // Stays -1 when the hook is off, the threshold is not positive, the API level is below 21
        // or an error is thrown; only the native call can replace it.
        int ret = -1;
        try {
            if (!enableHook) return ret;

            ensureLibraryLoaded();

            long beg = System.currentTimeMillis();
            if (dallocThresholdInMB <= 0) {
                TraceLogger.e("TAG", "Illegal dalloc threshold.");
                return ret;
            }

            // The native intercepter is only called on API 21 and above.
            if (Build.VERSION.SDK_INT >= 21) {
                ret = addMallocIntercepterNative(dallocThresholdInMB, retainGrowLimitInMB);
            } else {
                TraceLogger.d(TAG, "addMallocIntercepter end. cost " + (System.currentTimeMillis() - beg) + " ms.");
            }
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        }

        return ret;
    }

    //-----------------------------------------------------native methods

    /**
     * Do not call directly, use the method {@see MemorySqueezer#addMallocIntercepter}
     * instead.
     *
     * @param dallocThreshold
     * @param retainGrowLimit
     */
    private native int addMallocIntercepterNative(int dallocThreshold, int retainGrowLimit);

    /**
     * Removes the intercepter installed by addMallocIntercepter.
     */
    public synchronized int restoreMallocIntercepter() {
        try {
            // Every path that does not reach the native call returns -1, the same value as a
            // disabled hook.
            if (!enableHook) return -1;

            ensureLibraryLoaded();

            long beg = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT >= 21) {
                return restoreMallocIntercepterNative();
            }

            TraceLogger.d(TAG, "restoreMallocIntercepter end. cost " + (System.currentTimeMillis() - beg) + " ms.");

            return -1;
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        }

        return -1;
    }

    private native int restoreMallocIntercepterNative();

    /**
     * The size of retained memory, as reported natively.
     */
    public int getRetainedMemorySize() {
        try {
            // A disabled stats flag and an unsupported API level both return 0, so a caller cannot
            // tell them apart from a real size of 0.
            if (!enableStats) return 0;

            ensureLibraryLoaded();

            long beg = System.currentTimeMillis();
            // Retained size needs API 26, while the other statistics need only API 21.
            if (Build.VERSION.SDK_INT >= 26) {
                int size = getRetainedMemorySizeNative();
                // A negative native result is logged but still returned, so callers can tell a
                // native failure apart from the 0 fallback.
                if (size < 0) {
                    TraceLogger.e(TAG, "getRetainedMemorySize failed.");
                }

                TraceLogger.d(TAG, "getRetainedMemorySize end. cost " + (System.currentTimeMillis() - beg) + " ms.");
                return size;
            }
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        }

        return 0;
    }

    private native int getRetainedMemorySizeNative();

    /**
     * The total size of memory mapped.
     */
    public int getMappedMemorySize() {
        try {
            if (!enableStats) return 0;

            ensureLibraryLoaded();

            long beg = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT >= 21) {
                int size = getMappedMemorySizeNative();
                if (size < 0) {
                    TraceLogger.e(TAG, "getRetainedMemorySize failed.");
                }

                TraceLogger.d(TAG, "getMappedMemorySize end. cost " + (System.currentTimeMillis() - beg) + " ms.");
                return size;
            }
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        }

        return 0;
    }

    private native int getMappedMemorySizeNative();

    /**
     * The total size of memory allocated.
     */
    public int getAllocatedMemorySize() {
        try {
            if (!enableStats) return 0;

            ensureLibraryLoaded();

            long beg = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT >= 21) {
                TraceLogger.d(TAG, "getAllocatedMemorySize end. cost " + (System.currentTimeMillis() - beg) + " ms.");
                // Unlike the other sizes, the native result is returned with no sign check.
                return getAllocatedMemorySizeNative();
            }
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        }

        return 0;
    }

    private native int getAllocatedMemorySizeNative();

    /**
     * Check whether the technique SVELTE is enabled.
     */
    public boolean isSVELTEEnabled() {
        try {
            // Gives true only on API 24 and above, with stats enabled and the native check
            // passing; it gives false in every other case, including on error.
            if (Build.VERSION.SDK_INT >= 24) {
                return isThreadCacheEnabled();
            }
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        }

        return false;
    }

    private boolean isThreadCacheEnabled() {
        try {
            if (!enableStats) return false;

            ensureLibraryLoaded();
    
            if (Build.VERSION.SDK_INT >= 21) {
                return isThreadCacheEnabledNative();
            }
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        }

        return false;
    }

    private native boolean isThreadCacheEnabledNative();

    /**
     * Flushes the current thread natively.
     */
    public int flushCurrentThread() {
        try {
            // -1 is the fallback for a disabled flag, an API level below 21 or a thrown error.
            if (!enableFlush) return -1;

            ensureLibraryLoaded();

            long beg = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT >= 21) {
                TraceLogger.d(TAG, "flushCurrentThread end. cost " + (System.currentTimeMillis() - beg) + " ms.");
                return flushCurrentThreadNative();
            }
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        }

        return -1;
    }

    private native int flushCurrentThreadNative();
}
