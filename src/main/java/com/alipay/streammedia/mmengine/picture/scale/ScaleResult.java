/*
 * Plain holder for a scaling outcome: source and destination sizes, the scaled Bitmap and a return
 * code, exposed as public fields without logic.
 */
package com.alipay.streammedia.mmengine.picture.scale;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScaleResult {

    public int srcWidth;

    public int srcHeight;

    public int dstWidth;

    public int dstHeight;

    public Bitmap pic;

    public int retCode;
}
