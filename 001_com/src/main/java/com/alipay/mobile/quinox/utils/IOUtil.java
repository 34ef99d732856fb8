package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class IOUtil {
    private IOUtil() {
    }

    /** The file's text, trimmed. */
    public static String readStringFromFile(File file) throws IOException {
        return StreamUtil.streamToString(new FileInputStream(file)).trim();
    }
}
