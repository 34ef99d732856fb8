/*
 * Static helpers for null-tolerant text comparison, for rendering collections, maps and arrays as
 * bracketed or joined text, and for comparing dotted numeric version strings. Null or empty input
 * is a defined case rather than an error: the text builders return an empty string and
 * compareVersion returns -2. The rendering methods skip null elements. They append a delimiter
 * after each element, then remove the last one.
 */
package com.alipay.iot.soldetec.api.utils;

import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collection;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public final class StringUtil {
    private StringUtil() { }

    /**
     * Same reference, including both null, is equal. A null on either side, or differing lengths,
     * gives false before any character is read.
     */
    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        if (cs1.length() != cs2.length()) {
            return false;
        }
        // Two Strings use String.equals. Mixed types such as String and StringBuilder go through
        // the character loop, so content rather than type decides.
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        // Step-by-step comparison bail-out on the first difference
        int length = cs1.length();
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Each entry is rendered through its own toString in the collection format, for example
     * "[size=2: e1,e2]". A null or empty map gives "".
     */
    public static <K, V> String map2String(Map<K, V> map) {
        return null == map || map.isEmpty() ? "" : collection2String(map.entrySet());
    }

    public static <T> String collection2String(Collection<T> list) {
        String str = "";
        if (null != list && !list.isEmpty()) {
            final StringBuilder builder = new StringBuilder();
            builder.append("[");
            // The size counts null elements even though they are skipped, so "a", null, "b"
            // renders as "[size=3: a,b]".
            builder.append("size=").append(list.size()).append(": ");
            for (T t : list) {
                if (null != t) {
                    builder.append(t.toString()).append(",");
                }
            }
            // A comma follows every appended element, so the last comma is always the trailing
            // one. If every element is null, no comma exists and the result looks like "[size=2:
            // ]".
            final int index = builder.lastIndexOf(",");
            if (-1 != index) {
                builder.deleteCharAt(index);
            }
            builder.append("]");
            str = builder.toString();
        }
        return str;
    }

    public static <T> String array2String(T[] arr) {
        String str = "";
        if (null != arr && arr.length > 0) {
            final StringBuilder builder = new StringBuilder();
            builder.append("[");
            builder.append("size=").append(arr.length).append(": ");
            for (T t : arr) {
                if (null != t) {
                    builder.append(t.toString()).append(",");
                }
            }
            final int index = builder.lastIndexOf(",");
            if (-1 != index) {
                builder.deleteCharAt(index);
            }
            builder.append("]");
            str = builder.toString();
        }
        return str;
    }

    /**
     * Joins non-null elements, so {"a", null, "b"} with "-" gives "a-b". The result is "" for a
     * null or empty array, or when every element is null.
     */
    public static <T> String join(T[] val, String separator) {
        String str = "";
        if (null != val && val.length > 0) {
            final StringBuilder builder = new StringBuilder();
            for (T t : val) {
                if (null != t) {
                    builder.append(t.toString()).append(separator);
                }
            }
            // Deleting from the last separator to the end drops the separator added after the
            // final element.
            final int index = builder.lastIndexOf(separator);
            if (-1 != index) {
                builder.delete(index, builder.length());
            }
            str = builder.toString();
        }
        return str;
    }

    public static <T> String join(Collection<T> val, String separator) {
        String str = "";
        if (null != val && !val.isEmpty()) {
            final StringBuilder builder = new StringBuilder();
            for (T t : val) {
                if (null != t) {
                    builder.append(t.toString()).append(separator);
                }
            }
            final int index = builder.lastIndexOf(separator);
            if (-1 != index) {
                builder.delete(index, builder.length());
            }
            str = builder.toString();
        }
        return str;
    }

    /**
     * Returns 1 when version1 is higher, -1 when lower and 0 when equal. It returns -2 when either
     * input is empty or a part is not a parseable long, and that exception is logged. Parts
     * compare numerically, so "1.10" against "1.9" gives 1.
     */
    public static int compareVersion(String version1, String version2) {
        long len1, len2;
        int diff = -2;
        try {
            if (isEmpty(version1) || isEmpty(version2)) {
                return -2;
            }

            // The arrays are crossed: versionArr1 holds version2's parts and versionArr2 holds
            // version1's. The loop below reads them back crossed to match.
            String[] versionArr1 = version2.split("\\.");
            String[] versionArr2 = version1.split("\\.");
            String[] version;

            // The shorter array is padded with "0", so "1.2" and "1.2.0" compare as equal.
            if (versionArr1.length < versionArr2.length) {
                version = new String[versionArr2.length];
                System.arraycopy(versionArr1, 0, version, 0, versionArr1.length);
                for (int i = versionArr1.length; i < versionArr2.length; i++) {
                    version[i] = "0";
                }
                versionArr1 = version;
            } else if (versionArr1.length > versionArr2.length) {
                version = new String[versionArr1.length];
                System.arraycopy(versionArr2, 0, version, 0, versionArr2.length);
                for (int i = versionArr2.length; i < versionArr1.length; i++) {
                    version[i] = "0";
                }
                versionArr2 = version;
            }

            for (int i = 0; i < versionArr1.length; i++) {
                // Empty parts, as in "1..2", count as 0.
                if (isEmpty(versionArr1[i])) {
                    versionArr1[i] = "0";
                }
                if (isEmpty(versionArr2[i])) {
                    versionArr2[i] = "0";
                }
                len1 = Long.parseLong(versionArr2[i]);
                len2 = Long.parseLong(versionArr1[i]);
                // len2 comes from version2, so a smaller len2 means version1 is ahead. The first
                // differing position decides the result.
                if (len2 < len1) {
                    return 1;
                } else if (len2 > len1) {
                    return -1;
                }
            }
            diff = 0;
        } catch (Throwable e) {
            Log.e(e);
        }
        return diff;
    }
}
