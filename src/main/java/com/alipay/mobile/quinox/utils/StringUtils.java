/*
 * Wraps common String checks so a null argument gives false, -1 or null instead of a
 * NullPointerException; only isEmpty and equals treat null as a value.
 */
package com.alipay.mobile.quinox.utils;

/** Null-safe string helpers: a null string matches nothing and yields null. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        // A string of spaces is not empty.
        return s == null || s.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static boolean endsWith(String s, String suffix) {
        return s != null && suffix != null && s.endsWith(suffix);
    }

    public static int indexOf(String s, String part) {
        return s == null || part == null ? -1 : s.indexOf(part);
    }

    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /** Bounds are clamped to the string. */
    public static String substring(String s, int start, int end) {
        if (s == null) {
            return null;
        }
        start = Math.max(0, start);
        end = Math.min(s.length(), end);
        // Example: ("abc", -2, 10) clamps to 0 and 3 and gives abc; ("abc", 2, 1) gives an empty
        // string instead of throwing.
        return start >= end ? "" : s.substring(start, end);
    }
}
