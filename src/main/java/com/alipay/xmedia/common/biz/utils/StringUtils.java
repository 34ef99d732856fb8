/*
 * Splits text on a literal separator and drops empty parts.
 */
package com.alipay.xmedia.common.biz.utils;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class StringUtils {

    /** The non-empty parts of text between separators, or null for empty text. */
    public static String[] split(String text, String separator) {
        // Empty or null text gives null rather than an empty array.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        // indexOf matches the separator literally, unlike the regex of String.split; "a,,b," split
        // on "," gives [a, b].
        for (int i; (i = text.indexOf(separator, start)) >= 0; start = i + separator.length()) {
            // Skips the empty part at the start or between two adjacent separators.
            if (i > start) {
                parts.add(text.substring(start, i));
            }
        }
        // Adds the text after the last separator, if there is any.
        if (start < text.length()) {
            parts.add(text.substring(start));
        }
        return parts.toArray(new String[0]);
    }
}
