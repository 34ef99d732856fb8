/*
 * Maps each sensor kind to its backend integer code and back. toNative is what goes to the backend
 * when VideoStream.create makes a stream.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

/** Sensors of a depth-camera device; the codes are bit flags, so IR | DEPTH is IR_DEPTH. */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum SensorType {
    NULL(0),
    IR(1),
    DEPTH(2),
    IR_DEPTH(3),
    COLOR(4);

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
        // Only exact codes match: 5, which is IR | COLOR, has no constant and throws here.
        throw new NoSuchElementException();
    }
}
