/*
 * Hooks a runner calls on a task's future beyond the plain ResultCallback; TaskFuture acts only on
 * the result and cancel hooks.
 */
package com.alipay.iot.common.threadpool.impl;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadpool.ResultCallback;

@MpaasClassInfo(BundleName = "iot-common-common",ExportJarName = "unknown",Level = "lib",Product = "库")

public interface TaskFutureCallback extends ResultCallback{

    public void onTaskBefore();
    public void onTaskStart();
    public void onTaskResult(Object result);
    public void onTaskCancel();
}
