/*
 * Maps sensor kinds to the integer codes exchanged with native code. toNative and toString both
 * expose that code, and fromNative reverses it.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum ObSensorType {
    SENSOR_UNKNOWN(-1),
    SENSOR_IR(0),
    SENSOR_DEPTH(1);
    private final int nativeValue;

    public final int toNative() {
        return nativeValue;
    }

    @Override
    public final String toString() {
        return String.valueOf(nativeValue);
    }

    /**
     * Searches values() in a loop. An unmatched code such as 5 throws NoSuchElementException
     * rather than returning SENSOR_UNKNOWN, which matches only -1.
     */
    public static ObSensorType fromNative(int value) {
        for (ObSensorType item : ObSensorType.values()) {
            if (item.nativeValue == value) return item;
        }
        throw (new NoSuchElementException());
    }

    private ObSensorType(int value) {
        this.nativeValue = value;
    }
}
