package com.alipay.mobile.common.patch.dir;

import java.io.File;
import java.io.IOException;

/** File helpers of the package unpacker. */
public final class FileUtil {

    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates the file and its folders; with overwrite an existing file is replaced by an empty one. */
    public static boolean create(String path, boolean overwrite) {
        File file = new File(path);
        try {
            if (file.exists()) {
                if (!overwrite) {
                    return file.isFile();
                }
                if (!file.delete()) {
                    return false;
                }
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return false;
            }
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
