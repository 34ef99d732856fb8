/*
 * Maps OFF and ON to 0 and 1 in both directions, with fromNative scanning values() for the int.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum SwitchType {
    OFF (0),
    ON	(1);

    private final int value;

    public final int toNative() {
        return value;
    }

    @Override
    public final String toString() {
        // Returns the number, so ON prints as "1" rather than "ON"; name() still gives "ON".
        return value + "";
    }

    public static SwitchType fromNative(int type) {
        for (SwitchType settings : SwitchType.values()) {
            if (settings.value == type) return settings;
        }
        // Any other int, such as 2, throws NoSuchElementException.
        throw new NoSuchElementException();
    }

    private SwitchType(int value) {
        this.value = value;
    }
}
