/*
 * Treats a path as an app asset unless it contains "sdcard/" or the cache directory's top-level
 * prefix. For a cache dir /a/b/c the split gives "" and "a", so that prefix is "/a".
 */
package com.alipay.android.phone.blox.source.retriever;

import com.alipay.android.phone.blox.framework.GlobalContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-alg", Level = "product", Product =
    "业务组件")
public class PathUtil {

    public static boolean isAssertPath(String videoPath) {
        String[] tmp = GlobalContext.getApplication().getExternalCacheDir().getAbsolutePath().split("/");
        boolean isAssertPath = videoPath.contains("sdcard/");
        if (tmp.length > 1) {
            isAssertPath |= videoPath.contains(tmp[0] + "/" + tmp[1]);
        }
        return !isAssertPath;
    }

}
