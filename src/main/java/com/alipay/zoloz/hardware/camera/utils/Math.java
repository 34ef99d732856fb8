/*
 * Divides two ints as floats, through a class that cannot be instantiated.
 */
package com.alipay.zoloz.hardware.camera.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class Math {
    private Math() {

    }

    /**
     * a/b
     */
    public static float divide(int a, int b) {
        // Both operands become floats first, so divide(7, 2) gives 3.5 rather than 3, and a zero
        // divisor gives infinity or NaN instead of throwing.
        float ret = Integer.valueOf(a).floatValue() / Integer.valueOf(b).floatValue();
        return ret;
    }
}
