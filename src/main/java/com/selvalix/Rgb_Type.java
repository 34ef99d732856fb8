/*
 * Maps six named styles to native codes 1 through 6. It keeps Enum's default toString, which
 * prints the constant name and not the code.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum Rgb_Type {
    LINEAR_HISTOGRAM(1),
    PSYCHEDELIC_SHADES(2),
    PSYCHEDELIC(3),
    RAINBOW(4),
    CYCLIC_RAINBOW(5),
    CYCLIC_RAINBOW_HISTOGRAM(6);

    private final int nativeValue;

    public final int toNative() {
        return nativeValue;
    }

    /**
     * Code 0, or any code above 6, throws NoSuchElementException.
     */
    public static Rgb_Type fromNative(int value) {
        for (Rgb_Type item : Rgb_Type.values()) {
            if (item.nativeValue == value) return item;
        }
        throw (new NoSuchElementException());
    }

    private Rgb_Type(int value) {
        this.nativeValue = value;
    }
}
