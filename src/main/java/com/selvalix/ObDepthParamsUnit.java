/*
 * Maps depth value units to the integer codes exchanged with native code: millimetre is 10 and
 * centimetre is 1.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

/**
 * Supported depth value units.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public enum ObDepthParamsUnit {
    /**
     * Depth unit millimeter.
     */
    DEPTH_PARAMS_UNIT_MM(10),
    /**
     * Depth unit centimeter.
     */
    DEPTH_PARAMS_UNIT_CM(1);

    public final int toNative() {
        return nativeValue;
    }
    
    /**
     * Linear search over values(); any code other than 10 or 1 throws NoSuchElementException
     * rather than returning null.
     */
    public static ObDepthParamsUnit fromNative(int nativeValue) {
        for(ObDepthParamsUnit type : ObDepthParamsUnit.values()) {
            if(type.nativeValue == nativeValue) return type;
        }
        throw new NoSuchElementException();
    }
    
    private ObDepthParamsUnit(int nativeValue) {
        this.nativeValue = nativeValue;
    }
    
    private final int nativeValue;
}
