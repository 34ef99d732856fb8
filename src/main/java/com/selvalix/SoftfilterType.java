/*
 * Maps SOFTFILTER_FULL, SOFTFILTER_SIDE and SOFTFILTER_OFF to the ints 0, 1 and 2. toNative
 * returns the int, and fromNative scans values() to find the match.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum SoftfilterType {
    SOFTFILTER_FULL        (0),
    SOFTFILTER_SIDE		(1),
    SOFTFILTER_OFF       (2);

    private final int value;

    public final int toNative() {
        return value;
    }

    public static SoftfilterType fromNative(int type) {
        for (SoftfilterType settings : SoftfilterType.values()) {
            if (settings.value == type) return settings;
        }
        // An int with no match, such as 3, ends the loop and throws NoSuchElementException.
        throw new NoSuchElementException();
    }

    private SoftfilterType(int value) {
        this.value = value;
    }
}
