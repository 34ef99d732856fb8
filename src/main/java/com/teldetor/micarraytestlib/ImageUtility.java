/*
 * Converts I420 frames, given as separate Y, U and V planes, to the interleaved-chroma NV21 or
 * NV12 layout through one native routine from ImageUtility-lib, loaded when the class initialises.
 */
package com.teldetor.micarraytestlib;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class ImageUtility {
    public static byte[] I420toNV21(byte[] inputY, byte[] inputU, byte[] inputV, int width, int height){
        return nI420toNV21(inputY, inputU, inputV, width, height);
    }

    // NV12 differs from NV21 only in the U/V order, so the planes are swapped
    public static byte[] I420toNV12(byte[] inputY, byte[] inputU, byte[] inputV, int width, int height){
        return nI420toNV21(inputY, inputV, inputU, width, height);
    }

    static {
        try {
        System.loadLibrary("ImageUtility-lib");
        } catch (Exception es) {
        System.out.println("LoadLib error");
        }
    }

    /**
     * Output chroma order follows the order in which the two chroma planes are passed, which is
     * how the NV12 wrapper reuses it.
     */
    private native static byte[] nI420toNV21(byte[] inputY, byte[] inputU, byte[] inputV, int width, int height);
}
