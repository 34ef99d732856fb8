/*
 * Maps indoor and outdoor to native codes 1 and 2. There is no constant for 0.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

/**
 * 定位类型：室内或室外
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum LocationType {
    INDOOR(1), OUTDOOR(2);

    private LocationType(int nativeValue) {
        this.nativeValue = nativeValue;
    }

    public final int toNative() {
        return nativeValue;
    }

    /**
     * Linear scan over the constants. Any code other than 1 or 2, including 0, throws
     * NoSuchElementException.
     */
    public static LocationType fromNative(int nativeValue) {
        for (LocationType edt : values()) {
            if (edt.nativeValue == nativeValue) {
                return edt;
            }
        }
        throw new NoSuchElementException();
    }

    private final int nativeValue;
}
