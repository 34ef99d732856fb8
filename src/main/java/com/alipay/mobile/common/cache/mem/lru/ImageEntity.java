/*
 * Wraps a Bitmap as a memory-cache entry and fixes its byte size when it is constructed; the size
 * is exposed through getSize and included in toString.
 */
package com.alipay.mobile.common.cache.mem.lru;

import android.graphics.Bitmap;

import com.alipay.mobile.common.cache.mem.Entity;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 内存缓存Bitmap
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ImageEntity extends Entity<Bitmap> {

    private int size;

    public ImageEntity(String key, String cachedir, Bitmap bitmap) {
        super(key, cachedir, bitmap);

        int rowBytes = bitmap.getRowBytes();
        // The size counts whole rows, including any padding between rows. For example, 400 row
        // bytes times a height of 100 gives 40000.
        int byteCount = rowBytes * bitmap.getHeight(); //实际的字节数

        size = byteCount;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        return String.format("value: %s size: %d", mValue.toString(), size);
    }
}
