package com.selvalix.basesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum ObPixelFormat {
    /**
     * INVALID uses -1, so it cannot clash with the real formats, which are numbered from 0.
     */
    PIXEL_FORMAT_INVALID(-1),
    PIXEL_FORMAT_RAW10(0),
    PIXEL_FORMAT_RAW12(1);

    private final int nativeValue;

    /**
     * Gets the native value of the enum constant.
     * The returned integer is the same as its C API equivalent.
     */
    public final int toNative() {
        return nativeValue;
    }

    /**
     * Gets the {@code ObPixelFormat} enum constant that has the specified
     * native value.
     */
    public static ObPixelFormat fromNative(int nativeValue) {
        // Linear scan over the constants. A code not listed here throws NoSuchElementException
        // rather than mapping to INVALID.
        for (ObPixelFormat value : values()) {
            if (value.nativeValue == nativeValue)
                return value;
        }
        throw new NoSuchElementException();
    }

    /**
     * Constructs a {@code ObPixelFormat} enum constant with the specified
     * native value.
     */
    private ObPixelFormat(int nativeValue) {
        this.nativeValue = nativeValue;
    }
}
