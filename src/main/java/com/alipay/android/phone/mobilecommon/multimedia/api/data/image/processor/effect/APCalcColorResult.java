package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.effect;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Plain holder of four int results. Every field stays 0 until whoever produces the result sets it.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class APCalcColorResult {
    /**
     * RGB res for red.
     */
    public int red;
    /**
     * RGB res for green.
     */
    public int green;
    /**
     * RGB res for blue.
     */
    public int blue;
    /**
     * RGB res for black.
     */
    public int black;
}
