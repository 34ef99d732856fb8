package com.alipay.zoloz.common.utils;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Object for package utils, all method is static.<p>
 * INSTRUCTION: An utility to handle date and time format transition.
 *
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "\u5e93")
public class TimeUtils {
    /**
     * log Tag.
     */
    private static String TAG = "TimeUtils";
    /**
     * When 支Asm is non-null, each method first offers its call to PatchProxy.proxy and returns
     * that result instead whenever isSupported is true.
     */
    public static ChangeQuickRedirect 支Asm;

    /**
     * INSTRUCTION: To parse time string from  format of server「yyyy-MM-dd HH:mm:ss」 to long time.
     */
    public static long getTimeFormString2(String ts) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{ts}, null, redirect, true,
                    "getTimeFormString(java.lang.String)", new Class[]{String.class}, long.class);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long ret = -1;
        try {
            // A new formatter per call avoids sharing SimpleDateFormat's mutable state across
            // threads. Parsing uses the device's default time zone, and any failure, including
            // null or malformed text, leaves -1.
            ret = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ts).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * INSTRUCTION: Get current local time.
     *
     * @return local time string，Formatted with 「yyyy-MM-dd HH:mm:ss」
     */
    public static String getCurrentTime() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, "getCurrentTime()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long now = System.currentTimeMillis();
        String nowStr = format.format(now);
        // A year of 1970 is taken to mean an unset clock. The string is formatted once more from
        // Calendar and returned even if it still starts with 1970.
        if (nowStr != null && nowStr.startsWith("1970")) {
            // clock looks unset, fall back to Calendar
            ComLog.d(TAG, "getCurrentTime invalid");
            Date date = Calendar.getInstance().getTime();
            nowStr = format.format(date.getTime());
        }

        return nowStr;
    }

    /**
     * INSTRUCTION: to format locale time string
     *
     * @param time milliseconds since epoch
     * @return String，Formatted with 「yyyy-MM-dd HH:mm:ss:SSS」
     */
    public static String getReportTimeString(long time) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, null, 支Asm, true,
                    "getReportTimeString(long)", new Class[]{long.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String ret = "";
        try {
            // Locale.US keeps the digits ASCII whatever the device locale. The milliseconds follow
            // a colon, not a dot, so 0 ms at UTC gives "1970-01-01 00:00:00:000". Any failure
            // returns "".
            ret = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US).format(time);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * INSTRUCTION: format locale time
     *
     * @param time milliseconds since epoch
     * @return String，Formatted with 「yyyy-MM-dd HH:mm:ss」
     */
    public static String getTimeString(long time) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, null, 支Asm, true,
                    "getTimeString(long)", new Class[]{long.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String ret = "";
        try {
            // Uses the default locale, unlike getReportTimeString, and returns "" on failure.
            ret = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * INSTRUCTION: to check if current time in between start Time and stop Time
     *
     * @param starTime start time, formatted with 「yyyy-MM-dd HH:mm:ss」
     * @param stopTime stop time, formatted with 「yyyy-MM-dd HH:mm:ss」
     * @return true means the current time is in between
     */
    public static boolean isValidTime(String starTime, String stopTime) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{starTime, stopTime}, null, redirect, true,
                    "isValidTime(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                    boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null or empty bound returns false without parsing.
        if (!TextUtils.isEmpty(starTime) && !TextUtils.isEmpty(stopTime)) {
            long now = System.currentTimeMillis();
            long start = TimeUtils.getTimeFormString2(starTime);
            long end = TimeUtils.getTimeFormString2(stopTime);

            // The negative checks reject the -1 that a failed parse returns. The window is
            // half-open: with start 1000 and end 2000, now 1000 passes and now 2000 fails.
            if (now >= 0 && end >= 0 && start >= 0 && now >= start && end > now) {
                return true;
            }

        }
        return false;
    }
}
