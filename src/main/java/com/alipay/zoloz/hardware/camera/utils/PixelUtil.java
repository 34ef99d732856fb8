/*
 * Declares native conversions that turn 16-bit gray depth frames held in ByteBuffers into 8-bit
 * gray or RGB888 output, plus a query for the RGB888 output size. All work happens in native code.
 * The class only routes calls through, and it cannot be instantiated. The size query returns a
 * ReSize because the output size can depend on the crop rectangle.
 */
package com.alipay.zoloz.hardware.camera.utils;

import android.graphics.RectF;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class PixelUtil {
    static {
        // Runs once when the class initializes. If loading fails, the class cannot initialize, and
        // none of the native methods below can be called.
        System.loadLibrary("pixel");
    }

    private PixelUtil() {

    }

    /**
     * 将gray16的原数据转换成8bit depth rgb数据
     */
    public static native int gray16ToRgb888(ByteBuffer gray16, int gray16Length, ByteBuffer rgb,
        int rgb888Length, int depthWidth, int depthHeight, boolean isMirror, RectF rectF);

    /**
     * 将gray16的原数据转换成8bit depth位图数据
     */
    public static native int gray16ToGray8Bit(ByteBuffer gray16, int gray16Length,
        ByteBuffer rgb, int rgb888Length, int depthWidth, int depthHeight, boolean isMirror);

    public static native int gray16ToGray8Bit_v2(ByteBuffer gray16, int gray16Length,
            ByteBuffer rgb, int rgb888Length, int depthWidth, int depthHeight, boolean isMirror);

    /**
     * Unlike the other conversions, this one takes no buffer lengths, only the buffers and the
     * frame dimensions.
     */
    public static native int gray16ToGray8Bit_v3(ByteBuffer gray16, ByteBuffer rgb,
            int depthWidth, int depthHeight);
    /**
     * 获取转换rgb888格式图片的大小（有可能会随着有效截图区域rect而变化）
     */
    public static native ReSize getGray16ToRgb888Size(int camerawidth, int cameraheight, RectF rect);
}
