/*
 * Image access for resource files, obtained from DynamicReleaseService.getImageLoader, returning
 * raw bytes either read directly or from a cache, or a decoded Bitmap.
 */
package com.alipay.iot.middleware.dynamicrelease.api.facade;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework",  Product = "框架")
public interface ImageLoaderInterface {
    //加载私有路径下的文件，路径是相对路径
    byte[] getBitmapBytes(String path);

    //从缓存中加载私有路径下的文件
    byte[] getBitmapBytesFromCache(String path);

    /**
     * Returns a decoded Android Bitmap rather than bytes.
     */
    Bitmap getBitmap(String path);

    //加载包含路径在内的文件
    byte[] getFileBitmapBytes(String filePath);

    //从缓存中加载包含路径在内的文件
    byte[] getFileBitmapBytesFromCache(String filePath);
}
