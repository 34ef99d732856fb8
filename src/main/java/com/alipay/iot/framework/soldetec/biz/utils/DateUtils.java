/*
 * Offers two date helpers built on SimpleDateFormat: one tells whether a string parses with a
 * given pattern, the other formats the current time as text.
 */
package com.alipay.iot.framework.soldetec.biz.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class DateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true when text parses with pattern. An invalid pattern
     * throws IllegalArgumentException, which is not caught here.
     */
    public static boolean isValidDate(final String text, final String pattern) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, pattern}, null, changeQuickRedirect, true, "isValidDate(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared. It is lenient and uses the default locale, so a month field of 13 rolls into the
        // next year and still counts as valid.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            // parse(String) needs only a leading match, so trailing characters after the pattern
            // do not make it fail.
            simpleDateFormat.parse(text);
            return true;
        } catch (ParseException ex) {
            return false;
        }
    }

    public static String getTimestamp() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getTimestamp()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Hours, minutes, seconds and three-digit milliseconds are all separated by colons.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date());
    }
}
