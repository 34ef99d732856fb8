/*
 * Describes a source-cut image lookup tagged queryType 1, with optional minimum width and height.
 * It extends the base cache key with those minimums only when both are set.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 该方案将自动对原始图进行裁剪，并算出一个最优解，小于当前设置的大小将取 放大处理,在图片足够大的情况下才有效果，否则会出现模糊
 * 
 * 
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APImageSourceCutQuery extends APImageQuery {

    /**
     * 宽到0~1的占比，图片宽/原图宽的比率
     */
    private Integer width  = 0;
    /**
     * 高到0~1占比，图片高/原图高的比率
     */
    private Integer height = 0;

    /**
     * 设置最低的尺寸大小
     */
    public Integer  minWidth, minHeight;

    public APImageSourceCutQuery(String path) {
        super(path);
        // Both constructors set the same type tag. Only the second one sets the scale type and the
        // minimums.
        queryType = 1;
    }

    public APImageSourceCutQuery(String path, CutScaleType scaleType, Integer minWidth, Integer minHeight) {
        super(path);
        this.cutScaleType = scaleType;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        queryType = 1;
    }

    @Override
    public String getQueryKey() {
        // If either minimum is null, the key is exactly the base key.
        if (minWidth == null || minHeight == null) {
            return super.getQueryKey();
        }
        // The numbers are appended with no separator. For example, minWidth 120 and minHeight 80
        // add "12080" to the base key.
        return super.getQueryKey() + minWidth + minHeight;
    }

    @Override
    public String toString() {
        // Prints this class's private width and height Integers, not the inherited size fields,
        // and leaves out the path.
        return "APImageSourceCutQuery{" +
                "minWidth=" + minWidth +
                ", minHeight=" + minHeight +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
