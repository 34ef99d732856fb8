/*
 * Reads and writes camera-data and frame-time values in the app's default SharedPreferences under
 * key names held by AutomationUtils; each call looks the preferences up again from the given
 * context.
 */
package com.alipay.android.auto.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alipay.android.auto.automation.AutomationUtils;

public class SpUtils {
    Context context;

    public static int getCameraDataLen(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Each getter returns 0 when its key was never stored.
        int len = sp.getInt(AutomationUtils.CAMERA_DATA_LEN, 0);
        return len;
    }

    public static int getCameraDataWidth(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int len = sp.getInt(AutomationUtils.CAMERA_DATA_WIDTH, 0);
        return len;
    }

    public static int getCameraDataHeight(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int len = sp.getInt(AutomationUtils.CAMERA_DATA_HEIGHT, 0);
        return len;
    }

    public static void setLastFrameDate(Context context, long time) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously and blocks the calling thread until the value is stored; its
        // boolean result is ignored.
        sharedPreferences.edit().putLong(AutomationUtils.LAST_FRAME_DATE, time).commit();
    }

    public static long getLastFrameDate(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 means no frame time has been saved yet.
        long time = sharedPreferences.getLong(AutomationUtils.LAST_FRAME_DATE, 0);
        return time;
    }

}
