/*
 * Reads the animation JSON text and the binary data from disk and keeps each in a static field.
 * After the first non-null read, every later call returns that cached content, even when a
 * different path is given. An empty path returns null without touching the cache.
 */
package com.alipay.iot.framework.tiny.jsapi.animation;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class WuFuUtils {
    private static String sMarsJson = null;
    private static byte[] sMarsBin = null;

    public static String getMarsJson(String jsonPath) {
        if (TextUtils.isEmpty(jsonPath)) {
            return null;
        } else {
            if (sMarsJson == null) {
                sMarsJson = FileUtil.readFile(new File(jsonPath));
            }
            return sMarsJson;
        }
    }

    public static byte[] getMarsBin(String binFilePath) {
        if (TextUtils.isEmpty(binFilePath)) {
            return null;
        } else {
            if (sMarsBin == null) {
                sMarsBin = FileUtil.readFileByteFully(new File(binFilePath));
            }
            return sMarsBin;
        }
    }
}
