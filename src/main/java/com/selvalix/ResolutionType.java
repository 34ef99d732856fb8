/*
 * Maps IR and depth resolution choices to native codes, IR as 1 and 2 and depth as 0x15 and 0x16,
 * and converts codes back by search.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum ResolutionType {
    OB_IR_REVOLUTION_480_640(1),
    OB_IR_REVOLUTION_960_1280(2),
    OB_DEPTH_REVOLUTION_480_640(0x15),
    OB_DEPTH_REVOLUTION_960_1280(0x16);
    private final int nativeValue;

    public final int toNative() {
        return nativeValue;
    }

    /**
     * Hex literals compare as plain ints, so fromNative(21) returns OB_DEPTH_REVOLUTION_480_640.
     * Unlisted codes throw NoSuchElementException.
     */
    public static ResolutionType fromNative(int value) {
        for (ResolutionType item : ResolutionType.values()) {
            if (item.nativeValue == value) return item;
        }
        throw (new NoSuchElementException());
    }

    private ResolutionType(int value) {
        this.nativeValue = value;
    }
}
