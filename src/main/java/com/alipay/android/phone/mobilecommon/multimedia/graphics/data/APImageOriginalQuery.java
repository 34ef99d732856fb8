/*
 * Tags a path query with queryType 3 for fetching the original file. It adds a flag, true by
 * default, that asks for image info to be returned.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 获取原文件，缓存到磁盘中
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APImageOriginalQuery extends APImageQuery {
    /**
     * 是否需要返回图片限制信息
     */
    public boolean requireImageInfo = true;

    public APImageOriginalQuery(String path) {
        super(path);
        // The value 3 keeps it apart from the sibling query types 1, 2, 4 and 5.
        queryType = 3;
    }
}
