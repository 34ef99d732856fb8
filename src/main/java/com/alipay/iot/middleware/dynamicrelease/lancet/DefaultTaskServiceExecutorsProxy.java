/*
 * Supplies replacement factories for a single-thread executor and a cached thread pool. Each one
 * logs a debug line under the IoTLancet tag, then builds the executor through ExecutorsProxy with
 * a ThreadFactoryProxy carrying a fixed label. They are public, static and take no arguments,
 * matching the isStatic = true rules in ThreadWeaver that point at them.
 */
package com.alipay.iot.middleware.dynamicrelease.lancet;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.ExecutorsProxy;
import com.alipay.zoloz.common.threadproxy.ThreadFactoryProxy;

import java.util.concurrent.ExecutorService;

/**
 * 劫持DefaultTaskService.newSingleThreadExecutor、newCachedThreadPool方法的Executors线程
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DefaultTaskServiceExecutorsProxy {
    public static ExecutorService newSingleThreadExecutor() {
        BioLog.d("IoTLancet", "Dynamic DefaultTaskServiceProxy newSingleThreadExecutor");
        // The factory label "xmedia-single" differs from the "xmedia-cached" label below, so the
        // two pools' factories can be told apart.
        return ExecutorsProxy.newSingleThreadExecutor(new ThreadFactoryProxy("xmedia-single"));
    }

    public static ExecutorService newCachedThreadPool() {
        BioLog.d("IoTLancet", "Dynamic DefaultTaskServiceProxy newCachedThreadPool");
        return ExecutorsProxy.newCachedThreadPool(new ThreadFactoryProxy("xmedia-cached"));
    }

}
