package com.selvalix.basesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum ObStreamError {
    /**
     * Only the codes -1 and 0 exist.
     */
    STREAM_ERROR_UNKNOWN(-1),
    STREAM_NO_ERROR(0);

    private final int nativeValue;

    /**
     * Gets the native value of the enum constant.
     * The returned integer is the same as its C API equivalent.
     */
    public final int toNative() {
        return nativeValue;
    }

    /**
     * Gets the {@code ObStreamError} enum constant that has the specified
     * native value.
     */
    public static ObStreamError fromNative(int nativeValue) {
        // Any other native error code throws NoSuchElementException. It is never folded into
        // STREAM_ERROR_UNKNOWN.
        for (ObStreamError value : values()) {
            if (value.nativeValue == nativeValue)
                return value;
        }
        throw new NoSuchElementException();
    }

    /**
     * Constructs a {@code ObStreamError} enum constant with the specified
     * native value.
     */
    private ObStreamError(int nativeValue) {
        this.nativeValue = nativeValue;
    }
}
