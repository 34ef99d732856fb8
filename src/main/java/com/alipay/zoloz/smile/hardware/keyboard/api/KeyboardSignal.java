/*
 * Integer constants naming signal states, as values for the int argument of
 * KeyboardService.displaySignal.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class KeyboardSignal {

    public static final int NONE = 0;
    public static final int GPRS = 1;
    public static final int WIFI = 2;
    public static final int ALL  = 3;

}
