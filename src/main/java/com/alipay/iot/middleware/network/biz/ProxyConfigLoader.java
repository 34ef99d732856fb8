/*
 * Helpers that find a storage root directory and read a whole text file as UTF-8. The proxy setup
 * in NetworkManagerImpl uses both to load its optional config file.
 */
package com.alipay.iot.middleware.network.biz;

import android.os.Environment;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown",
        Level = "framework", Product = "基础组件")
final class ProxyConfigLoader {

    /**
     * Returns "" when there is no external storage directory. When the parent cannot be listed, it
     * returns the storage path itself.
     */
    static String getStorageRootPath() {
        File externalStorage = Environment.getExternalStorageDirectory();
        if (externalStorage == null) {
            return "";
        }
        File[] files = externalStorage.getParentFile()
                .listFiles();

        if (files == null) {
            return externalStorage.getAbsolutePath();
        }

        // Returns the first sibling that either equals the storage directory or has "sdcard" in
        // its path. For example, a listing of /storage/sdcard1 ahead of /storage/emulated returns
        // /storage/sdcard1.
        for (File file : files) {
            if (file.getAbsoluteFile()
                    .equals(externalStorage.getAbsoluteFile())) {
                return file.getAbsolutePath();
            } else if (file.getAbsolutePath()
                    .contains("sdcard")) {
                return file.getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * Lines are joined with no separators, so a JSON file spread over several lines is read as one
     * string.
     */
    static String readFileContent(String filePath) {
        File file = new File(filePath);
        // A missing file gives "", which callers treat the same as no configuration.
        if (!file.exists()) {
            return "";
        }
        BufferedReader bufferedReader = null;
        String content = "";
        try {
            FileInputStream input = new FileInputStream(file);
            bufferedReader = new BufferedReader(
                    new InputStreamReader(input, "UTF-8"));
            String lineString;
            while ((lineString = bufferedReader.readLine()) != null) {
                content += lineString;
            }
            bufferedReader.close();
        } catch (IOException e) {
            BioLog.w(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    BioLog.w(e);
                }
            }
        }
        return content;
    }
}
