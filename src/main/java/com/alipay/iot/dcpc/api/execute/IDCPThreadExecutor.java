/*
 * Hands out threads from the host: an executor or a scheduled executor for an integer thread type,
 * and a Looper for a thread name.
 */
package com.alipay.iot.dcpc.api.execute;

import android.os.Looper;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface IDCPThreadExecutor {

  public ExecutorService getExecuteService(int threadType);

  public ScheduledExecutorService getScheduledExecutorService(int threadType);

  public Looper getThreadLooper(String name);

}
