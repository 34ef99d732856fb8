package com.alipay.zoloz.common.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text for logs and configs.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static String getDetailDateFormat(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateFormat(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when the text is not such a time.
     */
    public static Date strToDate(String text) {
        return text == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text, new ParsePosition(0));
    }
}
