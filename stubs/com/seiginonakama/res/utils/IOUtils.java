// Stand-in for the stream helpers of the outside res-utils library (not served).
package com.seiginonakama.res.utils;

import java.io.Closeable;

public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            // nothing to do
        }
    }
}
