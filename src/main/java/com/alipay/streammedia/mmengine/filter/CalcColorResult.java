/*
 * A plain holder of four public integer values named red, green, blue and black, with no logic of
 * its own.
 */
package com.alipay.streammedia.mmengine.filter;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 色彩分析结果
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CalcColorResult {
    public int red;
    public int green;
    public int blue;
    public int black;
}
