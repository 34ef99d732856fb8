/*
 * Tags a path query with queryType 2 and adds nothing else to the base query.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 不进行缓存，直接对图片进行裁剪和缩放，不推荐进行缓存操作，如果确实需要，请使用@APImageCacheQuery
 * 
 * 
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APImageBigQuery extends APImageQuery {
    public APImageBigQuery(String path) {
        super(path);
        // The sibling queries use 1 for source cut, 3 for original, 4 for clear cache and 5 for
        // thumbnail.
        queryType = 2;
    }
}
