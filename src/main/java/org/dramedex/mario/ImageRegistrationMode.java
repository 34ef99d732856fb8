/*
 * Maps registration modes to the integer codes used by the native layer: OFF is 0 and
 * DEPTH_TO_COLOR is 1.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum ImageRegistrationMode {
    OFF(0), DEPTH_TO_COLOR(1);

    private ImageRegistrationMode(int nativeValue) {
        this.nativeValue = nativeValue;
    }
    public final int toNative() { return nativeValue; }
    /**
     * Linear scan over the constants. An unknown code, such as 2, falls through to the exception.
     */
    public static ImageRegistrationMode fromNative(int nativeValue) {
        for (ImageRegistrationMode edt : values()) {
            if (edt.nativeValue == nativeValue) {
                return edt;
            }
        }
        throw new NoSuchElementException();
    }

    private final int nativeValue;
}
