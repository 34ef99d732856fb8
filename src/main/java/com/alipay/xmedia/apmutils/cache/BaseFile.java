/*
 * Extends java.io.File for cache paths and gives subclasses a shared helper that turns a relative
 * path into one wrapped by single separators.
 */
package com.alipay.xmedia.apmutils.cache;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class BaseFile extends File {
    private static final long serialVersionUID = 7580066019736598101L;
    protected static final String nullString = "";

    public BaseFile(String pathname) {
        super(pathname);
    }

    /**
     * 格式化路径
     *
     * @param originalPath
     * @return
     */
    protected static String formatPath(String originalPath) {
        // Wraps the path in separators, turns each run of backslashes into the separator, then
        // collapses repeated slashes; for example a\b//c becomes /a/b/c/, while null or empty
        // gives just the separator.
        return TextUtils.isEmpty(originalPath) ? File.separator : (File.separator + originalPath + File.separator).replaceAll("\\\\{1,}", File.separator).replaceAll("\\/{2,}", File.separator);
    }

}
