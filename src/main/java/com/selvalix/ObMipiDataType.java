/*
 * Maps MIPI data types to native codes: RAW10 is 10, RAW12 is 12, and RAW12 read as RAW10 is 100.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

/**
 * Supported mipi data types.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public enum ObMipiDataType {
    /**
     * raw10.
     */
    MIPI_DATA_TYPE_RAW10(10),
    /**
     * raw12.
     */
    MIPI_DATA_TYPE_RAW12(12),
    /**
     * raw12 AS raw10.
     */
    MIPI_DATA_TYPE_RAW12_AS_RAW10(100);

    public final int toNative() {
        return nativeValue;
    }
    
    /**
     * Any code other than 10, 12 or 100 throws NoSuchElementException.
     */
    public static ObMipiDataType fromNative(int nativeValue) {
        for(ObMipiDataType type : ObMipiDataType.values()) {
            if(type.nativeValue == nativeValue) return type;
        }
        throw new NoSuchElementException();
    }
    
    private ObMipiDataType(int nativeValue) {
        this.nativeValue = nativeValue;
    }
    
    private final int nativeValue;
}
