/*
 * Checks H5WalletLog for a provider on every call, so setting or clearing one takes effect for the
 * very next message. debug and the two short e forms all funnel into d or the three-argument e.
 */
package com.alipay.mobile.nebula.util;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.provider.H5AppLogProvider;
import com.alipay.mobile.nebula.wallet.H5WalletLog;

/**
 * Container log: to the app log provider set on H5WalletLog, else to logcat.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public final class H5Log {
    private H5Log() {
    }

    public static void d(String tag, String msg) {
        H5AppLogProvider provider = H5WalletLog.getAppLogProvider();
        if (provider != null) {
            provider.d(tag, msg);
        } else {
            // String.valueOf turns a null tag or message into "null" before logcat gets it.
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void w(String tag, String msg) {
        H5AppLogProvider provider = H5WalletLog.getAppLogProvider();
        if (provider != null) {
            // The provider's w takes a throwable, so null is passed for this form.
            provider.w(tag, msg, null);
        } else {
            Log.w(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, Throwable throwable) {
        // The message is empty here, so only the throwable carries detail.
        e(tag, "", throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        H5AppLogProvider provider = H5WalletLog.getAppLogProvider();
        if (provider != null) {
            provider.e(tag, msg, throwable);
        } else {
            Log.e(String.valueOf(tag), String.valueOf(msg), throwable);
        }
    }
}
