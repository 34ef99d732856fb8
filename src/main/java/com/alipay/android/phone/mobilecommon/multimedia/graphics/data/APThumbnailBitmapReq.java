/*
 * Builds a cached-bitmap request for a thumbnail by path, with an optional expected size and
 * separate minimum-size fields.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 从缓存或者默认配置中获取小图，如果expectWidth和expectHeight不设置，将取默认设置 expectWidth参数只作用于是否从预置文件中获取
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APThumbnailBitmapReq extends APCacheBitmapReq {
    /**
     * 此处为大图大小，在不同环境时设置需要
     */
    public Integer minWidth = null, minHeight = null;

    public APThumbnailBitmapReq(String path) {
        // The path-only form passes -1 for both expected sizes, which the parameter docs treat as
        // not cared about.
        super(path, -1, -1);
    }

    /**
     * @param path
     * @param expectWidth 期望的宽度，-1表示不关心起宽度 如果<=0表示该值无效
     * @param expectHeight 期望的高度，-1表示不关心起高度 如果<=0表示该值无效
     */
    public APThumbnailBitmapReq(String path, int expectWidth, int expectHeight) {
        // Sizes are forwarded unchanged, and no check is made here.
        super(path, expectWidth, expectHeight);
    }
}
