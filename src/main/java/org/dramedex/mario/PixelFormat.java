/*
 * Maps each pixel format to the integer code the backend uses, and toNative and fromNative convert
 * in both directions. Depth formats sit in the 100s and color or gray formats in the 200s.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

/** Pixel formats of a video mode; ORIGIN is the sensor's raw data as it comes. */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum PixelFormat {
    ORIGIN(0),
    DEPTH_1_MM(100),
    DEPTH_100_UM(101),
    RGB888(200),
    YUV422(201),
    GRAY8(202),
    GRAY16(203);

    private final int nativeValue;

    PixelFormat(int nativeValue) {
        this.nativeValue = nativeValue;
    }

    public final int toNative() {
        return nativeValue;
    }

    public static PixelFormat fromNative(int nativeValue) {
        for (PixelFormat format : values()) {
            if (format.nativeValue == nativeValue) {
                return format;
            }
        }
        // An unknown code, e.g. 102, throws here rather than returning null.
        throw new NoSuchElementException();
    }
}
