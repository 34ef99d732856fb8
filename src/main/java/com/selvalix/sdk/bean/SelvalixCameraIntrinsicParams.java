/*
 * Holds one camera's intrinsics and the image size they belong to, as a serializable value.
 */
package com.selvalix.sdk.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class SelvalixCameraIntrinsicParams implements Serializable {
    public int imageWidth;//图像的约束宽度
    public int imageHeight;//图像的约束高度
    public double fx; //焦距
    public double fy;
    // 主点坐标
    public double cx;
    public double cy;
    /**
     * Skew between the image axes; 0 when the axes are perpendicular.
     */
    public double skew;

    /**
     * Starts with a newline so it begins on its own line when nested in a parent's toString.
     */
    @Override
    public String toString() {
        return "\nimageWidth:" + imageWidth
                + ", imageHeight:" + imageHeight
                + ", fx:" + fx
                + ", fy:" + fy
                + ", cx:" + cx
                + ", cy:" + cy
                + ", skew:" + skew
                ;
    }
}
