/*
 * Stream helpers that close a stream without passing on errors and copy one stream to another
 * through a buffer.
 */
package com.alipay.xmedia.common.biz.utils;

import java.io.OutputStream;
import java.io.InputStream;
import java.io.IOException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Closeable;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any exception from close is swallowed and null is ignored, which suits finally
                // blocks where a failed close does not matter.
                closeable.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    /** Copies everything from in to out; the count of bytes. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        // Reads until read returns -1; neither stream is closed here, which is left to the caller.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
            // A long total keeps the count correct for copies larger than 2 GB.
            total += n;
        }
        return total;
    }
}
