package com.alipay.mobile.quinox.obfuscate;

import com.alipay.dexpatch.compat.FileUtil;

import java.io.File;
import java.io.IOException;

/** Whole-file text reads and writes for the dex-patch crash guard. */
final class DexPatchFileUtil {
    private DexPatchFileUtil() {
    }

    static String readFile(File file) throws IOException {
        return FileUtil.readFileStringFully(file);
    }

    static void writeFile(File file, String content) throws IOException {
        FileUtil.writeFile(file, content, false);
    }
}
