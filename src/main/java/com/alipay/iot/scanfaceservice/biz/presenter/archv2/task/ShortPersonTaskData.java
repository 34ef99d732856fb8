/*
 * Holds per-flow state for the short-person retry window: the window length in ms, its start time
 * (-1 means not started) and the detection flag.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ShortPersonTaskData {
    public static final int SHORT_PERSON_DETECTING_INTERVAL_DEFAULT = 2000;
    public int mShortPersonDetectingInterval = SHORT_PERSON_DETECTING_INTERVAL_DEFAULT;
    public long mShortPersonStartDetectTime = -1;
    public boolean mShortPersonDetected = false;
}
