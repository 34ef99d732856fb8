/*
 * Turns the active connection into a short network label for log lines. Each live read updates a
 * shared last-known value. The strict variant returns that value without querying the system, so
 * it reports "NONE" until some other call has read the network once.
 */
package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Network facts for log lines: "WIFI", "2G", "3G", "4G", "5G", "ETHERNET" or "NONE". */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class NetUtil {

    /**
     * Shared by all callers and every thread; it starts at "NONE" and changes only on a successful
     * live read.
     */
    private static volatile String lastType = "NONE";

    public static String getNetworkTypeOptimized(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // Any error here, such as a missing permission or service, leaves the previous value
            // in place.
            lastType = typeOf(info);
        } catch (Throwable t) {
            // keeps the last known type
        }
        return lastType;
    }

    /** The type with no new system call, as last read (a background process must not wake the radio). */
    public static String getNetworkTypeOptimizedStrict(Context context) {
        // The context is not used; the value may be stale or still the initial "NONE".
        return lastType;
    }

    public static String getNetworkTypeOptimizedV2AfterStartup(Context context) {
        // Currently identical to getNetworkTypeOptimized, including its update of the shared
        // value.
        return getNetworkTypeOptimized(context);
    }

    public static String getCarrier(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        } catch (Throwable t) {
            // Any error while reading the carrier gives "" rather than an exception.
            return "";
        }
    }

    private static String typeOf(NetworkInfo info) {
        // A null info means there is no active network.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            case ConnectivityManager.TYPE_MOBILE:
                // LTE gives "4G", NR gives "5G", GPRS, EDGE and CDMA give "2G", and every other
                // subtype, unknown ones included, counts as "3G".
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G";
                    default:
                        return "3G";
                }
            default:
                // Other transports report the system's own type name, so results outside the
                // listed labels can occur.
                return info.getTypeName();
        }
    }
}
