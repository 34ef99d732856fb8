/*
 * Plain holder for an image-processing outcome: crop offsets, source and destination sizes, the
 * output Bitmap and a return code, all public fields with no logic.
 */
package com.alipay.streammedia.mmengine.picture.jpg;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 图片处理返回结果的基类
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PictureBaseResult {

    public int cropTop;

    public int cropLeft;

    public int srcWidth;

    public int srcHeight;

    public int dstWidth;

    public int dstHeight;

    public Bitmap pic;

    public int retCode;
}
