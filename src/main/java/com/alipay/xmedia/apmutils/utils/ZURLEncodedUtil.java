/*
 * Walks the string one char at a time. ASCII letters, digits and URL syntax characters are copied
 * as they are, and each other char is percent-encoded with URLEncoder. A null string gives null
 * back.
 */
package com.alipay.xmedia.apmutils.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Encodes the characters of a link that are not allowed in a URL, keeping its structure. */
@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class ZURLEncodedUtil {

    /**
     * Reserved and unreserved URL characters plus '%', so an escape that is already in the link,
     * such as "%20", passes through unchanged.
     */
    private static final String KEEP = ":/?#[]@!$&'()*+,;=%-._~";

    public static String urlEncode(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            // The c < 128 test keeps only ASCII letters and digits, so a letter such as 'é' is
            // encoded even though isLetterOrDigit accepts it.
            if ((c < 128 && Character.isLetterOrDigit(c)) || KEEP.indexOf(c) >= 0) {
                sb.append(c);
            } else {
                try {
                    // Each char is encoded on its own as UTF-8: a space becomes "+" and 'é'
                    // becomes "%C3%A9".
                    sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // Java always supports UTF-8, so this branch is not expected to run.
                    throw new IllegalStateException(e);
                }
            }
        }
        return sb.toString();
    }
}
