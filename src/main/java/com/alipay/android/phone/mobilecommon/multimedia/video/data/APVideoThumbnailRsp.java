/*
 * Result of a thumbnail request: an error code, the position and target size it answers, the
 * video's source path and the resulting Bitmap.
 */
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APVideoThumbnailRsp {
    public int errCode;
    public long position;
    public int targetWidht;
    public int targetHeight;
    public String sourcePath;
    public Bitmap bitmap;
}
