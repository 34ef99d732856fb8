/*
 * Exposes image-format conversions and file dumps as static calls that forward unchanged to the
 * same-named NativeMethods functions, so the first call here triggers the NativeMethods library
 * load. The only changes are that each Rgb_Type is passed as its toNative() int, and that the save
 * and ply methods drop the native int result. Overloads taking byte[], ByteBuffer or int[] resolve
 * to the matching native overload by their parameter types. If the library failed to load, each
 * call throws UnsatisfiedLinkError.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

/**
 * 本层直接映射native层的方法。
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ImageUtils {
    /**
     * Returns the native int unchanged; width and height are not checked against the buffer sizes
     * here.
     */
    public static int nv21_2_RGBA(byte[] data, ByteBuffer bgraData, int width, int height, boolean isSessionKey) {
        return NativeMethods.nv21_2_RGBA(data, bgraData, width, height, isSessionKey);
    }
    public static int nv21_2_RGB888(ByteBuffer data, ByteBuffer rgb888Data, int width, int height, boolean isSessionKey) {
        return NativeMethods.nv21_2_RGB888(data, rgb888Data, width, height, isSessionKey);
    }
    public static int nv21_2_RGB888(byte[] data, ByteBuffer rgb888Data, int width, int height, boolean isSessionKey) {
        return NativeMethods.nv21_2_RGB888(data, rgb888Data, width, height, isSessionKey);
    }
    public static int nv21_2_RGBA(ByteBuffer data, ByteBuffer bgraData, int width, int height, boolean isSessionKey) {
        return NativeMethods.nv21_2_RGBA(data, bgraData, width, height, isSessionKey);
    }
    public static int nv21_2_RGBA(byte[] data, int[] bgraData, int width, int height, boolean isSessionKey) {
        return NativeMethods.nv21_2_RGBA(data, bgraData, width, height, isSessionKey);
    }
    public static int nv21_2_BGRA(byte[] data, int[] bgraData, int width, int height, boolean isSessionKey) {
        return NativeMethods.nv21_2_BGRA(data, bgraData, width, height, isSessionKey);
    }
    /**
     * The int that NativeMethods returns is discarded here, as in the other save methods below.
     */
    public static void saveShort_2_16Pnm(ByteBuffer srcBuffer, String filePathStr, int width, int height) {
        NativeMethods.saveShort_2_16Pnm(srcBuffer, filePathStr, width, height);
    }
    public static void saveRaw10_2_8Pnm(ByteBuffer srcBuffer, String filePathStr, int width, int height) {
        NativeMethods.saveRaw10_2_8Pnm(srcBuffer, filePathStr, width, height);
    }

    public static void saveRGB888ToPnm(ByteBuffer srcBuffer, String filePathStr, int width, int height) {
        NativeMethods.saveRGB888ToPnm(srcBuffer, filePathStr, width, height);
    }
    public static void saveRGBAToPnm(ByteBuffer srcBuffer, String filePathStr, int width, int height) {
        NativeMethods.saveRGBAToPnm(srcBuffer, filePathStr, width, height);
    }

    public static void saveRaw12_2_8Pnm(ByteBuffer srcBuffer, String filePathStr, int width, int height) {
        NativeMethods.saveRaw12_2_8Pnm(srcBuffer, filePathStr, width, height);
    }
    public static void saveIR_2_8Pnm(ByteBuffer srcBuffer, String filePathStr, int width, int height) {
        NativeMethods.saveIR_2_8Pnm(srcBuffer, filePathStr, width, height);
    }
    /**
     * Like the save methods, passes the buffer, output path and size through and discards the
     * native result.
     */
    public static void depth_fomat_ply(ByteBuffer srcBuffer, String filePathStr, int width, int height) {
        NativeMethods.depth_fomat_ply(srcBuffer, filePathStr, width, height);
    }
    /**
     * 将ir转换为RGB888
     */
    public static int ir_2_RGB888(ByteBuffer irData, ByteBuffer rgbData, int width, int height) {
        return NativeMethods.ir_2_RGB888(irData, rgbData, width, height);
    }

    /**
     * 将ir转換為BGRA
     */
    public static int ir_2_BGRA(ByteBuffer irData, int[] bgraData, int width, int height) {
        return NativeMethods.ir_2_BGRA(irData, bgraData, width, height);
    }
    /**
     * Same call with the IR frame in a byte array; overload resolution selects the native byte[]
     * variant.
     */
    public static int ir_2_BGRA(byte[] irData, int[] bgraData, int width, int height) {
        return NativeMethods.ir_2_BGRA(irData, bgraData, width, height);
    }

    /**
     * 将深度图（short类型）转换為RGB的byte型数据
     */
    public static int depth_2_RGB888(ByteBuffer depthData, ByteBuffer rgbData, int width, int height, Rgb_Type type) {
        // type.toNative() supplies the int the native signature expects; a null type throws
        // NullPointerException here, before any native code runs.
        return NativeMethods.depth_2_RGB888(depthData, rgbData, width, height, type.toNative());
    }

    public static int depth_2_RGBA(ByteBuffer depthData, ByteBuffer bgrData, int width, int height, Rgb_Type type) {
        return NativeMethods.depth_2_RGBA(depthData, bgrData, width, height, type.toNative());
    }

    public static int depth_2_BGRA(ByteBuffer depthData, int[] bgrData, int width, int height, Rgb_Type type) {
        return NativeMethods.depth_2_BGRA(depthData, bgrData, width, height, type.toNative());
    }

    public static int depth_2_BGRA(byte[] depthData, int[] bgrData, int width, int height, Rgb_Type type) {
        return NativeMethods.depth_2_BGRA(depthData, bgrData, width, height, type.toNative());
    }
}
