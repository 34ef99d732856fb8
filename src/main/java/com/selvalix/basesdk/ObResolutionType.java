package com.selvalix.basesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum ObResolutionType {
    /**
     * INVALID uses -1, so it cannot clash with the real resolutions, which are numbered from 0.
     */
    RESOLUTION_INVALID(-1),
    RESOLUTION_480_640(0),
    RESOLUTION_960_1280(1);

    private final int nativeValue;

    /**
     * Gets the native value of the enum constant.
     * The returned integer is the same as its C API equivalent.
     */
    public final int toNative() {
        return nativeValue;
    }

    /**
     * Gets the {@code ObResolutionType} enum constant that has the specified
     * native value.
     */
    public static ObResolutionType fromNative(int nativeValue) {
        // Linear scan over the constants. An unlisted code, for example 2, throws
        // NoSuchElementException instead of returning RESOLUTION_INVALID.
        for (ObResolutionType value : values()) {
            if (value.nativeValue == nativeValue)
                return value;
        }
        throw new NoSuchElementException();
    }

    /**
     * Constructs a {@code ObResolutionType} enum constant with the specified
     * native value.
     */
    private ObResolutionType(int nativeValue) {
        this.nativeValue = nativeValue;
    }
}
