/*
 * Utility with a single reader that buffers a whole stream in memory before decoding it.
 */
package com.alipay.mobile.nebula.util;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public final class H5FileUtil {
    private H5FileUtil() {
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String read(InputStream in) throws IOException {
        // The finally block closes the stream even when a read throws.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after the whole stream is read, so a multi-byte character
            // split across two 4096-byte reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
