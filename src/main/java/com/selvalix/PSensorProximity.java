/*
 * Maps proximity readings to native codes, NEAR as 0 and FAR as 1, and converts in both directions
 * by the stored code.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum PSensorProximity {
    NEAR(0),
    FAR(1);
    private final int nativeValue;

    public final int toNative() {
        return nativeValue;
    }

    @Override
    public final String toString() {
        return String.valueOf(nativeValue);
    }

    /**
     * Any other code throws NoSuchElementException, so callers must catch it or pass only 0 or 1.
     */
    public static PSensorProximity fromNative(int value) {
        for (PSensorProximity item : PSensorProximity.values()) {
            if (item.nativeValue == value) return item;
        }
        throw (new NoSuchElementException());
    }

    private PSensorProximity(int value) {
        this.nativeValue = value;
    }
}
