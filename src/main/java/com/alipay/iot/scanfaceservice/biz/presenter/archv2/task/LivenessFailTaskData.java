/*
 * Per-flow counters for liveness and feature-compare failures, the retry limit they are checked
 * against, and a flag marking that liveness failed.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api",
        Level = "product", Product = "业务组件")
public class LivenessFailTaskData {
    /**
     * 当前活体失败次数
     */
    public int mCurLivenessFailCount = 0;
    /**
     * 特征比对失败次数
     */
    public int verifyFail = 0;
    /**
     * 允许的最大失败次数
     */
    public int mMaxLivenessFailCount = 1;
    /**
     * 是否活体检测不通过
     */
    public boolean mLivenessFailed = false;
}
