/*
 * Public-field holder for a captured picture, given as a save path, a Bitmap or raw bytes, plus
 * its orientation and size.
 */
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APTakePicRsp {
    public int dataType = 0;
    public String savePath;
    public Bitmap bitmap;
    public byte[] data;
    /**
     * Starts at -1 rather than 0, so an unset facing stays distinct from 0.
     */
    public int cameraFacing = -1;
    public int orientation;
    public int width;
    public int height;
}
