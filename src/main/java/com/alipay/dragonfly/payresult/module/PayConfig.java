/*
 * Holds business settings for the pay result flow as public mutable fields, with every default set
 * in the constructor: a polling timeout of 15, the waiting page and the success voice both on,
 * display mode 0, size left at UNDEFINED and origin at 0,0.
 */
package com.alipay.dragonfly.payresult.module;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 业务配置类
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product",
        Product = ":iot-component-payresult")
public class PayConfig {

    /**
     * Marker for a display dimension that has not been set; the constructor gives width and height
     * this value.
     */
    public static final int UNDEFINED = -1;

    /**
     * 轮询时间(默认15)
     */
    public int timeout;

    /**
     * 是否开启等待结果页, 默认true
     */
    public boolean isOpenLoading;

    /**
     * true支付成功语音播报开启，false 关闭支付成功语音播报，默认开启
     */
    public boolean enablePlayVoice;

    /**
     * 支付小尾巴显示模式，默认0
     */
    public int displayMode;

    /**
     * 支付结果页展示宽度
     */
    public int displayWidth;

    /**
     * 支付结果页展示高度
     */
    public int displayHeight;

    /**
     * 支付结果页展示x坐标
     */
    public int displayX;

    /**
     * 支付结果页展示y坐标
     */
    public int displayY;

    public PayConfig() {
        timeout = 15;
        isOpenLoading = true;
        enablePlayVoice = true;
        displayMode = 0;
        displayWidth = UNDEFINED;
        displayHeight = UNDEFINED;
        displayX = 0;
        displayY = 0;
    }
}
