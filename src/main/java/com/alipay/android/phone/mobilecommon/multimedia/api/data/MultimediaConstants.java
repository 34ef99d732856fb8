/*
 * Image size limits for multimedia: original-image dimensions, where 0 means no limit, and a 640
 * by 640 video thumbnail bound.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * multimedia constants 
 */

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "api",Level = "framework",Product = "框架")
public class MultimediaConstants {

    /**
     * 原图的尺寸
     * 指定为0  即原图不限制
     */
    public final static int IMG_BIG_WIDTH = 0;
    /**
     * As with the width, 0 means no height limit rather than a zero-pixel height.
     */
    public final static int IMG_BIG_HEIGHT = 0;

    /**
     * 视频缩略图的大小，定义为640*640。
     */
    public final static int VIDEO_THUMB_WIDTH = 640;
    /**
     * Equal to the width, so the thumbnail bound is square.
     */
    public final static int VIDEO_THUMB_HEIGHT = 640;
}
