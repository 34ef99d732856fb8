/*
 * Reacts to security-guard SecException errors with code 199 by writing a fixed set of five native
 * library names into the default SharedPreferences under force_extract_native_so_set. The log
 * message calls this a notice to the framework to force extraction. A lazily built singleton holds
 * the mHasReported flag, so at most one error per process runs the write path. The preference
 * config_force_extract_sg_so can suppress the write when it is false.
 */
package com.alipay.android.phone.mobilesdk.storage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.SecException;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * @ClassName: SecurityGuardRecoveryUtil
 * @Description: SG so容灾Util
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-storage", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-storage")
public class SecurityGuardRecoveryUtil {

    public static final int ERROR_CODE_NATIVE_SO_ERROR = 199;

    private static final String TAG = "SecurityGuardRecoveryUtil";

    private static volatile SecurityGuardRecoveryUtil mInstance = null;
    /**
     * Set before the config flag is read, so even a suppressed attempt uses up the one allowed
     * notification until the process restarts.
     */
    private volatile boolean mHasReported = false;

    private SecurityGuardRecoveryUtil() {
    }

    public static SecurityGuardRecoveryUtil getInstance() {
        if (mInstance == null) {
            synchronized (SecurityGuardRecoveryUtil.class) {
                if (null == mInstance) {
                    mInstance = new SecurityGuardRecoveryUtil();
                }
            }
        }

        return mInstance;
    }

    public void notifyIfNecessary(Context context, SecException exception) {
        if (exception == null) {
            return;
        }

        if (context == null) {
            return;
        }

        final int errorCode = exception.getErrorCode();
        // Every other error code, and a null exception or context, is ignored without changing
        // mHasReported.
        if (ERROR_CODE_NATIVE_SO_ERROR == errorCode) {
            notifyRecoverySo(context);
        }
    }

    private void notifyRecoverySo(Context context) {
        if (mHasReported) {
            return;
        }

        synchronized (this) {
            // The second check under the lock lets only the first of several concurrent callers go
            // on to write.
            if (mHasReported) {
                return;
            }

            mHasReported = true;
        }

        SharedPreferences sharedPreferences = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context);

        // A missing key reads as true, so the write happens unless the flag was explicitly stored
        // as false.
        boolean configFlag = sharedPreferences.getBoolean("config_force_extract_sg_so", true);
        if (!configFlag) {
            LoggerFactory.getTraceLogger().info(TAG, "config_force_extract_sg_so = false");
            return;
        }

        Set<String> mNativeSoSet = new HashSet<String>(5);
        mNativeSoSet.add("libsgavmp.so");
        mNativeSoSet.add("libsgmain.so");
        mNativeSoSet.add("libsgmisc.so");
        mNativeSoSet.add("libsgnocaptcha.so");
        mNativeSoSet.add("libsgsecuritybody.so");

        // apply() commits asynchronously and replaces any set already stored under this key.
        sharedPreferences.edit().putStringSet("force_extract_native_so_set", mNativeSoSet).apply();
        LoggerFactory.getTraceLogger().info(TAG, "notify framework to force extract security guard so");
    }
}
