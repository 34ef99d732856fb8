/*
 * Stream helpers that never let closing fail the caller: closeSafely logs a close failure instead
 * of throwing, and streamToString relies on it to close its input.
 */
package com.alipay.mobile.quinox.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
    private StreamUtil() {
    }

    /** Closes quietly; null is allowed. */
    public static void closeSafely(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            TraceLogger.w("StreamUtil", t);
        }
    }

    /** Reads the stream to its end as UTF-8 and closes it. */
    public static String streamToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding only after all bytes are collected keeps a multi-byte character that is
            // split across two reads intact.
            return out.toString("UTF-8");
        } finally {
            closeSafely(in);
        }
    }
}
