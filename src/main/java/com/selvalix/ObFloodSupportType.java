/*
 * Maps flood light support types to native codes, where BOTH is 3, the bitwise OR of MX6K's 1 and
 * AP's 2.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

/**
 * Supported flood light types.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public enum ObFloodSupportType {
    /**
     * MX6K.
     */
    FLOOD_SUPPORT_MX6K(1),
    /**
     * AP.
     */
    FLOOD_SUPPORT_AP(2),
    /**
     * MX6K|AP.
     */
    FLOOD_SUPPORT_BOTH(3);

    public final int toNative() {
        return nativeValue;
    }

    @Override
    public final String toString() {
        // Prints the code, so FLOOD_SUPPORT_BOTH shows as "3".
        return nativeValue + "";
    }
    
    /**
     * Matches whole codes only; 3 returns BOTH and is not split into its two bits, and a code such
     * as 0 throws NoSuchElementException.
     */
    public static ObFloodSupportType fromNative(int nativeValue) {
        for(ObFloodSupportType type : ObFloodSupportType.values()) {
            if(type.nativeValue == nativeValue) return type;
        }
        throw new NoSuchElementException();
    }
    
    private ObFloodSupportType(int nativeValue) {
        this.nativeValue = nativeValue;
    }
    
    private final int nativeValue;
}
