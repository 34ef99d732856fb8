/*
 * Request for one thumbnail: the position in the video to capture, and the width and height the
 * result should have.
 */
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APVideoThumbnailReq {
    public long position;
    public int targetWidth;
    public int targetHeight;
}
