/*
 * Static helpers that build log text with StringBuilder or string concatenation and pass it to
 * BioLog at info or debug level under a caller-given tag, plus a few that fill HashMaps, lists and
 * sequence-logger parameters. Many methods are thin aliases. The Object-taking log variants other
 * than logDebug all go to logValue. The builder append-and-log variants go to appendFlagAndLog,
 * and the separated-append variants go to appendSeparated2. The class has no fields, so calls can
 * come in any order; a builder passed in is changed in place and keeps what was appended.
 */
package app.text;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BaseLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.mobile.framework.service.ext.commpb.EntryStringString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared helpers for building log messages and writing them to {@link BioLog} (one copy for the
 * whole program; 004_com and 005_app hold spare copies outside the build).
 */
public class LogHelper2 {
    /**
     * Plain + concatenation, so a null argument shows up as the text "null" instead of throwing.
     */
    public static String concat(String a, String b){
        return a + b;
    }

    /**
     * StringBuilder.append(String) writes "null" for a null argument, so create(null) yields a
     * builder holding "null", not an empty one.
     */
    public static StringBuilder create(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * Appends in the order a, b, c with no added spacing: ("k", '=', "v") leaves sb ending in
     * "k=v".
     */
    public static void appendAll(StringBuilder sb, String a, char b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }


    /**
     * For String arguments this gives the same result as concat5 and joinToBuilder, and it returns
     * the builder so the caller can keep appending.
     */
    public static StringBuilder concat(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder().append(s1).append(s2).append(s3).append(s4).append(s5);
    }

    /**
     * Appends the milliseconds between start and the current System.currentTimeMillis(), then
     * unit, and logs the whole builder at debug level. For example, start 1000, now 1250, sb
     * "decode " and unit "ms" logs "decode 250ms". A wall-clock change between the two readings
     * can make the number negative.
     */
    public static void logElapsed(long start, StringBuilder sb, String unit, String tag) {
        sb.append(System.currentTimeMillis() - start);
        sb.append(unit);
        BioLog.d(tag, sb.toString());
    }

    public static void appendSeparated(StringBuilder sb, String prefix, char sep, String suffix) {
        sb.append(prefix);
        sb.append(sep);
        sb.append(suffix);
    }

    /**
     * Adds str to the logger returned by AlipayLoggerFactory.getSequenceLogger() and attaches the
     * parameter str2=str3, returning what param() returns so further calls can be chained.
     */
    public static BaseLogger startSequenceLog(String str, String str2, String str3) {
        return AlipayLoggerFactory.getSequenceLogger().add(str).param(str2, str3);
    }

    /** Adds the entry to the list and returns a fresh, empty entry. */
    public static EntryStringString addEntry(ArrayList arrayList, EntryStringString entryStringString) {
        arrayList.add(entryStringString);
        return new EntryStringString();
    }

    /**
     * The message is str followed directly by the number at info level: ("count=", 3, tag) logs
     * "count=3".
     */
    public static void logInt(String str, int i, String str2) {
        BioLog.i(str2, str + i);
    }

    public static void logString(String str, String str2, String str3) {
        BioLog.i(str3, str + str2);
    }

    /**
     * Debug-level counterpart of logBool; the boolean is rendered as "true" or "false".
     */
    public static void logDebugBool(String str, boolean z, String str2) {
        BioLog.d(str2, str + z);
    }

    public static void logBool(String str, boolean z, String str2) {
        BioLog.i(str2, str + z);
    }

    /**
     * Logs the whole builder, not just i. sb keeps the appended value afterwards, so reusing sb
     * repeats the earlier text.
     */
    public static void appendIntAndLog(StringBuilder sb, int i, String str) {
        sb.append(i);
        BioLog.i(str, sb.toString());
    }

    public static void appendWithSeparator(StringBuilder sb, String str, char c, String str2) {
        sb.append(str);
        sb.append(c);
        sb.append(str2);
    }

    public static void appendAndLog(StringBuilder sb, String str, String str2) {
        sb.append(str);
        BioLog.i(str2, sb.toString());
    }

    public static void appendBoolAndLog(StringBuilder sb, boolean z, String str) {
        sb.append(z);
        BioLog.i(str, sb.toString());
    }

    /**
     * map.get returns null for a missing key, and StringBuilder appends that as "null". The
     * returned string is the full builder content.
     */
    public static String appendMapValue(Map map, String str, StringBuilder sb) {
        sb.append(map.get(str));
        return sb.toString();
    }

    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder concat3(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    public static StringBuilder concat5(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder().append(str).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * Returns a mutable HashMap, unlike Collections.singletonMap, so callers may add more entries.
     */
    public static HashMap singletonMap(String str, String str2) {
        HashMap hashMap = new HashMap();
        hashMap.put(str, str2);
        return hashMap;
    }

    /** Adds the map to the list and returns a new map of the given capacity holding one entry. */
    public static HashMap addMapAndCreate(ArrayList arrayList, HashMap hashMap, int i, String str, String str2) {
        arrayList.add(hashMap);
        HashMap hashMap2 = new HashMap(i);
        hashMap2.put(str, str2);
        return hashMap2;
    }

    /**
     * j goes to the sequence logger as decimal text under key str. str2 and str3 go only to sb,
     * never to the logger.
     */
    public static void logLongParam(long j, SequenceLogger sequenceLogger, String str, StringBuilder sb, String str2, String str3) {
        sequenceLogger.param(str, String.valueOf(j));
        sb.append(str2);
        sb.append(str3);
    }

    /**
     * Same pattern as logLongParam, but the decimal text of j is stored in hashMap under str,
     * replacing any earlier value for that key.
     */
    public static void putLongParam(long j, HashMap hashMap, String str, StringBuilder sb, String str2, String str3) {
        hashMap.put(str, String.valueOf(j));
        sb.append(str2);
        sb.append(str3);
    }

    /** Appends value, then sep, then next: ("a", '\'', ", b='") appends "a', b='". */
    public static void appendSeparated2(StringBuilder sb, Object value, char sep, String next) {
        sb.append(value);
        sb.append(sep);
        sb.append(next);
    }

    public static void appendWithSuffix(StringBuilder sb, Object value, char sep, String next) {
        appendSeparated2(sb, value, sep, next);
    }

    public static void appendValue(StringBuilder sb, Object value, char sep, String next) {
        appendSeparated2(sb, value, sep, next);
    }

    public static void appendField(StringBuilder sb, Object value, char sep, String next) {
        appendSeparated2(sb, value, sep, next);
    }

    /** Logs prefix and value (no separator) at info level under tag. */
    public static void logValue(String prefix, Object value, String tag) {
        BioLog.i(tag, prefix + value);
    }

    public static void log(String prefix, Object value, String tag) {
        logValue(prefix, value, tag);
    }

    public static void logFlag(String prefix, Object value, String tag) {
        logValue(prefix, value, tag);
    }

    public static void logBoolean(String prefix, Object value, String tag) {
        logValue(prefix, value, tag);
    }

    public static void logWithBoolean(String prefix, Object value, String tag) {
        logValue(prefix, value, tag);
    }

    public static void logWithValue(String prefix, Object value, String tag) {
        logValue(prefix, value, tag);
    }

    public static void logWithFlag(String prefix, Object value, String tag) {
        logValue(prefix, value, tag);
    }

    public static void logConcat(String prefix, Object value, String tag) {
        logValue(prefix, value, tag);
    }

    public static void concatAndLog(String prefix, Object value, String tag) {
        logValue(prefix, value, tag);
    }

    /**
     * This is the one Object-taking log helper that writes at debug level.
     */
    public static void logDebug(String prefix, Object value, String tag) {
        BioLog.d(tag, prefix + value);
    }

    /** Appends value to sb and logs the whole builder at info level under tag. */
    public static void appendFlagAndLog(StringBuilder sb, Object value, String tag) {
        sb.append(value);
        BioLog.i(tag, sb.toString());
    }

    public static void logAppend(StringBuilder sb, Object value, String tag) {
        appendFlagAndLog(sb, value, tag);
    }

    public static void logWithInt(StringBuilder sb, Object value, String tag) {
        appendFlagAndLog(sb, value, tag);
    }

    public static void logBuilderBool(StringBuilder sb, Object value, String tag) {
        appendFlagAndLog(sb, value, tag);
    }

    public static void appendBooleanAndLog(StringBuilder sb, Object value, String tag) {
        appendFlagAndLog(sb, value, tag);
    }

    /**
     * Alias of startSequenceLog with the same chaining result.
     */
    public static BaseLogger sequenceEvent(String str, String str2, String str3) {
        return startSequenceLog(str, str2, str3);
    }

    public static StringBuilder joinToBuilder(Object s1, Object s2, Object s3, Object s4, Object s5) {
        return new StringBuilder().append(s1).append(s2).append(s3).append(s4).append(s5);
    }

    public static StringBuilder concatToBuilder(Object s1, Object s2, Object s3, Object s4, Object s5) {
        return joinToBuilder(s1, s2, s3, s4, s5);
    }

    /** A mutable map of the given capacity holding the two entries. */
    public static HashMap<String, String> buildMap(int capacity, String k1, String v1, String k2, String v2) {
        // If k1 equals k2, the second put overwrites the first and the map ends with one entry
        // holding v2. capacity only sets the initial sizing.
        HashMap<String, String> map = new HashMap<>(capacity);
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }
}
