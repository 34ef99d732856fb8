/*
 * Maps hardware versions to and from the int codes that the native layer uses.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum HardwareVersion {
    S1(4),
    T1(10),
    NULL(0);
    
    private final int nativeValue;
    public final int toNative() {return nativeValue;}
    /**
     * Linear search over values(); a code with no matching constant, such as 5, throws
     * NoSuchElementException rather than returning NULL.
     */
    public static HardwareVersion fromNative(int nativeValueIn)
    {
        for (HardwareVersion type : values())
        {
            if (type.nativeValue == nativeValueIn)
            {
                return type;
            }
        }
        throw new NoSuchElementException();
    }
    private HardwareVersion(int nativeValueIn) {nativeValue = nativeValueIn;}
}
