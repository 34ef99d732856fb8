/*
 * Converts a nanosecond count to milliseconds as a double, dividing by one million.
 */
package com.alipay.android.phone.blox.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public class Util {

    public static double NsToMs(long ns) {
        return (double)ns / 1000000.0;
    }

}
