/*
 * Describes a cached-size image lookup that carries its own width, height and plugin fields, which
 * hide the inherited ones. Every constructor funnels into the four-argument one, which writes both
 * copies.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 获取宽和高缓存图，当宽高为Integer.MAX_VALUE时，取原始尺寸，缓存到磁盘中
 * 
 * 如果查询时使用非完整路径就会造成一致性问题，所以一律使用完整路径地址，通过压缩的方式进行节约性能和存储空间 该路径只可用于图片组件
 * 
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APImageCacheQuery extends APImageQuery {
    /**
     * These hide the inherited fields of the same names; the constructor sets both copies, so code
     * holding an APImageQuery reference reads the same values.
     */
    public int               width;
    public int               height;
    public ImageWorkerPlugin plugin;

    public APImageCacheQuery(String path) {
        // The path-only form asks for -1 by -1 and then switches the scale type to
        // SCALE_AUTO_LIMIT. The other constructors leave the inherited scale type as it is.
        this(path, -1, -1);
        this.cutScaleType = CutScaleType.SCALE_AUTO_LIMIT;
    }

    public APImageCacheQuery(String path, int width, int height, ImageWorkerPlugin plugin) {
        super(path);
        this.width = width;
        this.height = height;
        this.plugin = plugin;
        // Assigning through super keeps the base-class copies equal to this class's copies. Any
        // later write to only one copy makes them differ.
        super.width = width;
        super.height = height;
        super.plugin = plugin;
    }

    public APImageCacheQuery(String path, int width, int height) {
        this(path, width, height, null);
    }

    @Override
    public String toString() {
        // Prints this class's copies of width, height and plugin, not the inherited ones.
        return "APImageCacheQuery{" +
                "width=" + width +
                ", height=" + height +
                ", plugin=" + plugin +
                ", path=" + path +
                '}';
    }
}
