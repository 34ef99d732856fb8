/*
 * Bundles a bitmap with its face attribute and an integer type. They are stored as given, in
 * public fields that callers can reassign.
 */
package com.alipay.zoloz.pelsafen.face;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceImage {
    public PelsafenFaceAttr faceAttr;
    public Bitmap faceImage;
    public int type;

    public PelsafenFaceImage(Bitmap image, PelsafenFaceAttr attr, int type) {
        this.faceAttr = attr;
        this.faceImage = image;
        this.type = type;
    }
}
