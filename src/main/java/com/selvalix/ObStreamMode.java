/*
 * Maps stream modes to native integer codes. The codes are not contiguous (0, 1, 2, 21, 22), so
 * conversion back uses a search and not ordinal().
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum ObStreamMode {
    STREAM_MODE_STOP(0),
    STREAM_MODE_DEPTH(1),
    STREAM_MODE_IR(2),
    STREAM_MODE_NIR(21),
    STREAM_MODE_IR_DEPTH(22);
    private final int nativeValue;

    @Override
    public final String toString() {
        return String.valueOf(nativeValue);
    }

    public final int toNative() {
        return nativeValue;
    }

    /**
     * Codes 3 through 20, and any code outside the listed set, throw NoSuchElementException.
     */
    public static ObStreamMode fromNative(int value) {
        for (ObStreamMode item : ObStreamMode.values()) {
            if (item.nativeValue == value) return item;
        }
        throw (new NoSuchElementException());
    }

    private ObStreamMode(int value) {
        this.nativeValue = value;
    }
}
