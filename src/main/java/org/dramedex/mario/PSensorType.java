/*
 * Enum of two sensor kinds, each tied to an integer code; toNative and fromNative convert between
 * a constant and its code, and toString prints the code rather than the constant name.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware",ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum PSensorType
{
    AP (1),
    FIRMWARE (2);

    public final int toNative()
    {
        return nativeValue;
    }

    public final String toString()
    {
        return "" + nativeValue;
    }

    /**
     * Linear scan over values(); an unmatched code such as 0 throws NoSuchElementException.
     */
    public static PSensorType fromNative(int nativeValue)
    {
        PSensorType[] modes = PSensorType.values();
        for (PSensorType mode : modes)
        {
            if (mode.toNative() == nativeValue)
            {
                return mode;
            }
        }

        throw new NoSuchElementException();
    }

    private final int nativeValue;

    PSensorType(int value)
    {
        nativeValue = value;
    }
}
