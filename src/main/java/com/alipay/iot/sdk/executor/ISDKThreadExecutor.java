/*
 * Declares how SDK code obtains threads: an executor or a scheduled executor picked by an int
 * type, and a Looper looked up by thread name.
 */
package com.alipay.iot.sdk.executor;

import android.os.Looper;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface ISDKThreadExecutor {
    public ExecutorService getExecuteService(int threadType);
    public ScheduledExecutorService getScheduledExecutorService(int type);
    public Looper getThreadLooper(String threadName);
}
