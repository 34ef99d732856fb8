package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.FileInputStream;

public final class IOUtil {
    private IOUtil() {
    }

    /** The file's text, trimmed; null when it can't be read. */
    public static String readStringFromFile(File file) {
        try {
            return StreamUtil.streamToString(new FileInputStream(file)).trim();
        } catch (Exception e) {
            return null;
        }
    }
}
