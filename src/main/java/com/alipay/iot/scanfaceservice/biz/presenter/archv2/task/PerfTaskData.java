/*
 * Mutable holder of timing marks and recording flags. mStartCameraTime and mVerifyTime start at
 * -1, while the other times start at 0.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product",
        Product = "业务组件")
public class PerfTaskData {
    public long mStartTime;
    public long mStartCameraTime = -1;
    public long mVerifyTime = -1;

    public long mStartPelsafenTime;
    public long mStartRpcTime;

    public long mStartDetectionTime;

    public boolean mRecordOnCameraFrame = false;
    public boolean mRecordOnPelsafenFrame = false;
}
