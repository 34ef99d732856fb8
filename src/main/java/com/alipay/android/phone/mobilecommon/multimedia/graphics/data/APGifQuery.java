/*
 * Describes a gif lookup by path with width and height fixed at the largest int. It derives a
 * cache key from path, size, scale type and optional plugin key. The key is computed once and
 * stored in queryKey, so size, scale or plugin changes made after the first getQueryKey call are
 * not reflected.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 使用@APImageSourceCutQuery
 *
 * 设置为对分段加载后的文件进行一次缩放 默认按照KEEP_RATION的缩放倍率 但是不能设置为裁剪图片 设添加自己的FilterBitmap插件
 *
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APGifQuery extends APImageQuery {
    public APGifQuery(String path) {
        super(path);
        // 是否对图片进行缩放
        width = Integer.MAX_VALUE;
        height = Integer.MAX_VALUE;
    }

    @Override
    public String getQueryKey() {
        // The key is built only while queryKey is empty. After that the stored value is returned
        // as is.
        if (TextUtils.isEmpty(queryKey)) {
            String pluginKey = plugin != null ? plugin.getPluginKey()
                    : "";
            if (TextUtils.isEmpty(pluginKey)) {
                // Example: path "a.gif" with default sizes gives "a.gif##2147483647##2147483647##"
                // followed by the scale type. The plugin key is appended as a fifth "##" part only
                // when it is non-empty.
                queryKey = path + "##" + width + "##" + height + "##" + cutScaleType;
            } else {
                queryKey = path + "##" + width + "##" + height + "##"
                        + cutScaleType + "##" + pluginKey;
            }
        }
        return queryKey;
    }
}
