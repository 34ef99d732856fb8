/*
 * Reads the first line of a proc stat-style file and splits it on spaces into the fields that
 * follow the process name. The reader is closed through closeQuietly, which swallows close errors.
 */
package com.alipay.iot.barreleye.ptrace.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
        ExportJarName = "api",
        Level = "lib",
        Product = "IoTSDK-Base")
public class SystemInfo {
    private static final String TAG = "SystemInfo";

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    protected String[] readProcFile(String statFile) {
        RandomAccessFile mReader = null;
        String[] procStats = null;
        try {
            mReader = new RandomAccessFile(statFile, "r");

            String load = mReader.readLine();
            /* Skip the pid and command name, up to the first ")".
             */
            int rightParen = load.indexOf(")");
            // For a line such as "123 (app) S 1 ...", skipping past ") " leaves "S 1 ...", which
            // splits into ["S", "1", ...]. Without a ")" after position 0, the whole line is
            // split. An IOException yields null.
            if (rightParen > 0) {
                load = load.substring(rightParen + 2);
            }

            procStats = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(mReader);
        }
        return procStats;
    }
}
