/*
 * Tags a path query with queryType 4 for clearing cache. It adds nothing else to the base query.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 清除缓存使用
 * 
 * 
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APImageClearCacheQuery extends APImageQuery {
    public APImageClearCacheQuery(String path) {
        super(path);
        // The value 4 is unique among the sibling query types shown here.
        queryType = 4;
    }
}
