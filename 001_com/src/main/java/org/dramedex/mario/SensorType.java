package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

/** Sensors of a depth-camera device, with the codes the device backends use. */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum SensorType {
    NULL(0),
    IR(1),
    COLOR(2),
    DEPTH(3),
    IR_DEPTH(4);

    private final int nativeValue;

    SensorType(int nativeValue) {
        this.nativeValue = nativeValue;
    }

    public final int toNative() {
        return nativeValue;
    }

    public static SensorType fromNative(int nativeValue) {
        for (SensorType type : values()) {
            if (type.nativeValue == nativeValue) {
                return type;
            }
        }
        throw new NoSuchElementException();
    }
}
