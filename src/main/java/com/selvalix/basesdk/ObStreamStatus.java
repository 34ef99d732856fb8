package com.selvalix.basesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum ObStreamStatus {
    /**
     * UNKNOWN uses -1. The real states run from 0 to 3.
     */
    STREAM_STATUS_UNKNOWN(-1),
    STREAM_STATUS_INITIALIZE(0),
    STREAM_STATUS_STANDBY(1),
    STREAM_STATUS_STREAMING(2),
    STREAM_STATUS_SLEEP(3);

    private final int nativeValue;

    /**
     * Gets the native value of the enum constant.
     * The returned integer is the same as its C API equivalent.
     */
    public final int toNative() {
        return nativeValue;
    }

    /**
     * Gets the {@code ObStreamStatus} enum constant that has the specified
     * native value.
     */
    public static ObStreamStatus fromNative(int nativeValue) {
        // A code outside -1 to 3 throws NoSuchElementException instead of returning
        // STREAM_STATUS_UNKNOWN.
        for (ObStreamStatus value : values()) {
            if (value.nativeValue == nativeValue)
                return value;
        }
        throw new NoSuchElementException();
    }

    /**
     * Constructs a {@code ObStreamStatus} enum constant with the specified
     * native value.
     */
    private ObStreamStatus(int nativeValue) {
        this.nativeValue = nativeValue;
    }
}
