/*
 * Maps the two stream image kinds to native integer codes, IR as 1 and DEPTH as 0, and converts in
 * both directions.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum ObStreamImageType {
    IR(1),
    DEPTH(0);
    private final int nativeValue;

    public final int toNative() {
        return nativeValue;
    }

    @Override
    public final String toString() {
        return String.valueOf(nativeValue);
    }

    /**
     * Any code other than 0 or 1 throws NoSuchElementException.
     */
    public static ObStreamImageType fromNative(int value) {
        for (ObStreamImageType item : ObStreamImageType.values()) {
            if (item.nativeValue == value) return item;
        }
        throw (new NoSuchElementException());
    }

    private ObStreamImageType(int value) {
        this.nativeValue = value;
    }
}
