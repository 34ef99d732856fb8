/*
 * Per-flow state for a check flow: an atomic in-progress flag, a runnable kept for that flow, and
 * a hold time for its result.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api",
        Level = "product", Product = "业务组件")
public class Local4TaskData {
    public final AtomicBoolean mIsInLocal4CheckFlow = new AtomicBoolean(false);
    public Runnable mLocal4CheckFlowRunnable = null;
    public int mLocal4ResultHoldTime;
}
