/*
 * Process-wide singleton created like AppInfo. Each getter queries the system when called (secure
 * settings, telephony, build constants, display metrics, connectivity and the file system), so
 * results follow the current state and nothing is cached. Telephony getters catch every exception
 * and return a fallback instead.
 */
package com.alipay.mobile.common.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Facts of the device the network and log code send: ids, model, screen, network.
 */
public class DeviceInfo {
    private static volatile DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DeviceInfo createInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null && context != null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null before createInstance.
     */
    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * Returns the same object as getInstance.
     */
    public static DeviceInfo getSecurityInstance() {
        return instance;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getmDid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The IMEI where the app may read it, else the Android id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        try {
            // Throws when the app lacks the permission or the device has no usable telephony, and
            // the catch turns that into the Android id fallback.
            String imei = telephony().getImei();
            if (imei != null && !imei.isEmpty()) {
                return imei;
            }
        } catch (Exception ignored) {
            // no permission or no telephony
        }
        // Reached for a null or empty IMEI as well as after an exception.
        return getmDid();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImsi() {
        try {
            String imsi = telephony().getSubscriberId();
            // Never null: a missing IMSI or a failure gives an empty string.
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public String getClientId() {
        // Always contains exactly one "|"; with no IMSI it ends in "|".
        return getImei() + "|" + getImsi();
    }

    public String getCellInfo() {
        try {
            // The operator code, or null on failure, unlike getImsi, which returns an empty
            // string.
            return telephony().getNetworkOperator();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * No location source in this program.
     */
    public String getLatitude() {
        return null;
    }

    public String getLongitude() {
        return null;
    }

    public String getmMobileBrand() {
        return Build.BRAND;
    }

    public String getmMobileModel() {
        return Build.MODEL;
    }

    public String getmSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getUserAgent() {
        // Null when the system property is not set.
        return System.getProperty("http.agent");
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels in the current orientation, so width and height swap when the screen rotates.
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The type name of the active network ("WIFI", "MOBILE", …), null when offline.
     */
    public String getAccessPoint() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give null.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? null : info.getTypeName();
    }

    public boolean ismRooted() {
        // Only these two fixed paths are checked.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
