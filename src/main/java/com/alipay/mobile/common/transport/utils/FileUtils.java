package com.alipay.mobile.common.transport.utils;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    /** Writes the bytes to the file, replacing it; false when that fails. */
    public static boolean saveByte2File(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            LogCatUtil.error("FileUtils", "saveByte2File " + file, e);
            return false;
        }
    }
}
