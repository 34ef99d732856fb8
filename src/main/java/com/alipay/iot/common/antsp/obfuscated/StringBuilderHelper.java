/*
 * Creates a StringBuilder that already holds the given string, for the caller to keep appending
 * to.
 */
package com.alipay.iot.common.antsp.obfuscated;

public class StringBuilderHelper {
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }
}
