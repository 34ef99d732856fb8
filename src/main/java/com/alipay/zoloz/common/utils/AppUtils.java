/*
 * Static helpers for Android screen dimensions and for checking strings. Two methods read the
 * default display's pixel width and height into a Pair, one tests whether a string looks like a
 * code by its length and two-digit prefix, and one tests for digits only. Every method first
 * checks the static 支Asm hook and returns the proxy result when PatchProxy reports it supported.
 */
package com.alipay.zoloz.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.util.regex.Pattern;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class AppUtils {
    /**
     * The * quantifier lets the empty string match, so isNumeric("") is true, and matches()
     * requires the whole string to match, so "12a" fails.
     */
    public static final Pattern NUMERIC_PATTERN = Pattern.compile("[0-9]*");
    public static ChangeQuickRedirect 支Asm;

    public static Pair<Integer, Integer> getScreenInfo(Context context) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "getScreenInfo(android.content.Context)", new Class[]{Context.class}, Pair.class);
            if (proxy.isSupported) {
                return (Pair) proxy.result;
            }
        }
        // Width comes first and height second in the returned Pair, and both are pixel values from
        // the default display's metrics.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int i = displayMetrics.widthPixels;
        return new Pair<>(Integer.valueOf(i), Integer.valueOf(displayMetrics.heightPixels));
    }

    public static Pair<Integer, Integer> getScreenSize(Context context) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "getScreenSize(android.content.Context)", new Class[]{Context.class}, Pair.class);
            if (proxy.isSupported) {
                return (Pair) proxy.result;
            }
        }
        // Gives the same result as getScreenInfo: a (width, height) pixel Pair read from the
        // default display.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        return new Pair<>(Integer.valueOf(displayMetrics.widthPixels), Integer.valueOf(displayMetrics.heightPixels));
    }

    public static boolean isAlipayCode(String str) {
        boolean z = false;
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, 支Asm, true, "isAlipayCode(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // 16 to 24 characters whose first two digits are between 25 and 30
        if (!TextUtils.isEmpty(str) && str.length() >= 16 && str.length() <= 24) {
            try {
                // For example, "2712345678901234" has length 16 and prefix 27, so the result is
                // true, while a prefix such as "ab" throws NumberFormatException, which is logged
                // and leaves the result false.
                int intValue = Integer.valueOf(str.substring(0, 2)).intValue();
                if (25 <= intValue && intValue <= 30) {
                    z = true;
                }
            } catch (Exception e) {
                ComLog.e(e);
            }
        }
        return z;
    }

    public static boolean isNumeric(String str) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, 支Asm, true, "isNumeric(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // A null argument makes matcher throw NullPointerException instead of returning false.
        return NUMERIC_PATTERN.matcher(str).matches();
    }
}
