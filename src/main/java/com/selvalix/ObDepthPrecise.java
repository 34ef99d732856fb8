/*
 * Maps depth output precisions to native integer codes: 1.0 mm is 10 and 0.1 mm is 1.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

/**
 * Supported depth precisions.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public enum ObDepthPrecise {
    /**
     * 1.0mm.
     */
    DEPTH_OUTPUT_PRECISE_1_MM(10),
    /**
     * 0.1mm.
     */
    DEPTH_OUTPUT_PRECISE_0_1_MM(1);

    public final int toNative() {
        return nativeValue;
    }
    
    /**
     * Exact match only; a code such as 5 throws NoSuchElementException instead of returning a
     * default.
     */
    public static ObDepthPrecise fromNative(int nativeValue) {
        for(ObDepthPrecise type : ObDepthPrecise.values()) {
            if(type.nativeValue == nativeValue) return type;
        }
        throw new NoSuchElementException();
    }
    
    private ObDepthPrecise(int nativeValue) {
        this.nativeValue = nativeValue;
    }
    
    private final int nativeValue;
}
