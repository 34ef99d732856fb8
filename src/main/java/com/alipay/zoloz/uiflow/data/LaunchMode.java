/*
 * String constants for the values stored in BaseData.launchMode.
 */
package com.alipay.zoloz.uiflow.data;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "\u5237\u8138\u4e1a\u52a1")
public class LaunchMode {
    private static final String TAG = "LaunchMode";

    /**
     * 默认模式，支持同时启动多个实例
     */
    public static final String MODE_STANDARD = "standard";
    /**
     * 单实例模式
     */
    public static final String MODE_SINGLE_INSTANCE = "singleInstance";
}
