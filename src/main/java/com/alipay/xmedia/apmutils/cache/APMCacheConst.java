/*
 * Holds constant names for the media cache; IMAGE_PATH gives the short folder name used for
 * images.
 */
package com.alipay.xmedia.apmutils.cache;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class APMCacheConst {
    private APMCacheConst() {
    }

    /**
     * 图片路径
     */
    public static final String IMAGE_PATH = "im";
}
