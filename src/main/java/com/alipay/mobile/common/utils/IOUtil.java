package com.alipay.mobile.common.utils;

import java.io.Closeable;

/** Stream helpers. */
public final class IOUtil {

    /** Closes c, ignoring null and any error. */
    public static void closeStream(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }
}
