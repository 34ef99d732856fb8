/*
 * Static helpers that build log text in a StringBuilder; logElapsed appends milliseconds since
 * start, then the unit, and sends the text as a debug log under the tag.
 */
package app.text;

import com.alipay.iot.middleware.network.api.logging.BioLog;

/**
 * 日志拼接用的 StringBuilder 辅助方法
 */
public class LogHelper2 {

    public static StringBuilder create(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder concat(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder().append(s1).append(s2).append(s3).append(s4).append(s5);
    }

    public static void logElapsed(long start, StringBuilder sb, String unit, String tag) {
        sb.append(System.currentTimeMillis() - start);
        sb.append(unit);
        BioLog.d(tag, sb.toString());
    }

    /**
     * Appends prefix, the separator char, then suffix to the caller's builder, so "a", ':', "b"
     * adds "a:b".
     */
    public static void appendSeparated(StringBuilder sb, String prefix, char sep, String suffix) {
        sb.append(prefix);
        sb.append(sep);
        sb.append(suffix);
    }
}
