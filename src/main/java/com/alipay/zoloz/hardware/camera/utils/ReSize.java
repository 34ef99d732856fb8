/*
 * Holds the width, height and byte length of a converted RGB888 image. The native size query
 * returns it, and its values can change with the crop rectangle.
 */
package com.alipay.zoloz.hardware.camera.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 转换后图像大小封装类，有可能会随着rect而变化，
 * 所以需要返回该值
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ReSize {
    /**
     * 转换rgb888格式图片的宽
     */
    public int width;
    /**
     * 转换rgb888格式图片的高
     */
    public int height;
    /**
     * 转换rgb888格式图片的大小
     */
    public int length;

    /**
     * Stores the three values as given, without checks. The fields stay public and can be changed
     * afterwards.
     */
    public ReSize(int width, int height, int length) {
        this.width = width;
        this.height = height;
        this.length = length;
    }

    @Override
    public String toString() {
        return "ReSize{" +
                "width=" + width +
                ", height=" + height +
                ", length=" + length +
                '}';
    }
}
