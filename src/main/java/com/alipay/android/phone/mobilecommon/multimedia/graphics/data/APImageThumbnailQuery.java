/*
 * Describes a thumbnail lookup tagged queryType 5, with optional expected and minimum sizes. Only
 * the minimums affect the cache key.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 缩略图请求参数
 * 
 * 
 * @see APImageSourceCutQuery
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APImageThumbnailQuery extends APImageQuery {
    /**
     * 期望的宽高，将按照此宽高进行截取，小于插值图不会对大图进行复制，将直接引擎返回大图，但精度会有BUG 此时需要业务自己判断显示大图
     */
    public Integer expectWidth = null, expectHeight = null;

    /**
     * 需要将图片保存到磁盘中，最小的尺寸，这时候图片的大小有可能比 expectHeight更大，expectWidth更小， 此时和expectHeight、expectWidth取交集
     */
    public Integer minWidth = null, minHeight = null;

    public APImageThumbnailQuery(String path) {
        super(path);
        // Only the tag is set here; all four size fields start as null.
        queryType = 5;
    }

    @Override
    public String getQueryKey() {
        // The key is extended only when both minimums are non-null. For example, 200 and 100
        // append "200100" to the base key.
        if (minHeight == null || minWidth == null) {
            return super.getQueryKey();
        }
        return super.getQueryKey() + minWidth + minHeight;
    }
}
