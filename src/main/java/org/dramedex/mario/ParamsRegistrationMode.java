/*
 * Enum of three registration modes, each mapped to an integer code that toNative returns and
 * fromNative resolves back to a constant.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

@MpaasClassInfo(BundleName = "iot-component-hardware",ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum ParamsRegistrationMode
{
    OFF(0), // 不进行匹配
    DEPTH_TO_COLOR(1), // 对深度和 RGB 图进行匹配
    USE_DISTORTION_PARAMS_D2C(2); // 使用带有畸变参数的配准模式

    public final int toNative()
    {
        return nativeValue;
    }

    /**
     * Scans values() in declaration order; a code with no constant, such as 3, throws
     * NoSuchElementException instead of returning null.
     */
    public static ParamsRegistrationMode fromNative(int nativeValue)
    {
        ParamsRegistrationMode[] modes = ParamsRegistrationMode.values();
        for (ParamsRegistrationMode mode : modes)
        {
            if (mode.toNative() == nativeValue)
            {
                return mode;
            }
        }

        throw new NoSuchElementException();
    }

    private final int nativeValue;

    ParamsRegistrationMode(int value)
    {
        nativeValue = value;
    }
}
