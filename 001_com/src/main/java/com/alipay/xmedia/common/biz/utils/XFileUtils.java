package com.alipay.xmedia.common.biz.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class XFileUtils {

    /** True for an existing, non-empty regular file. */
    public static boolean checkFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean checkFile(String path) {
        return path != null && checkFile(new File(path));
    }

    public static boolean mkdirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
