package com.alipay.xmedia.common.biz.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

/** Image file checks. */
public final class ImageUtils {

    /** True when the file at path decodes as an image (its bounds are readable). */
    public static boolean isImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
