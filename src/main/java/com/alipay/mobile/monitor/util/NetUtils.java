/*
 * Reads connectivity through the log context's application context. getActiveNetworkInfo turns any
 * failure, such as a missing service or permission, into null, and isNetworkUseWifi builds on it.
 */
package com.alipay.mobile.monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.NetUtil;

/** The network the app is on now. */
public class NetUtils {

    private static Context context() {
        return LoggerFactory.getLogContext().getApplicationContext();
    }

    public static NetworkInfo getActiveNetworkInfo() {
        try {
            return ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    public static String getNetworkTypeOptimized() {
        return NetUtil.getNetworkTypeOptimized(context());
    }

    public static boolean isNetworkUseWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        // Gives false for no network, a disconnected one or a non-wifi type such as mobile.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
