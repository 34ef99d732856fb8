/*
 * Builds scheduled thread pools on top of ScheduledThreadPoolExecutorDelegate and logs the core
 * pool size under the IoTLancet tag each time one is created. Every constructor wraps thread
 * creation in a ThreadFactoryProxy labelled H5Scheduled, so the label is attached whether or not
 * the caller brings its own factory.
 */
package com.alipay.iot.framework.h5.lancet;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.ScheduledThreadPoolExecutorDelegate;
import com.alipay.zoloz.common.threadproxy.ThreadFactoryProxy;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5ScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutorDelegate {
    public H5ScheduledThreadPoolExecutor(int corePoolSize) {
        super(corePoolSize, new ThreadFactoryProxy("H5Scheduled"));
        BioLog.d("IoTLancet", "H5ScheduledThreadPoolExecutor create corePoolSize=" + corePoolSize);
    }

    public H5ScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        // A caller-supplied factory goes into the proxy instead of straight to the superclass, so
        // its threads are still created through the labelled proxy; a rejection handler, where
        // given, passes through unchanged.
        super(corePoolSize, new ThreadFactoryProxy("H5Scheduled", threadFactory));
        BioLog.d("IoTLancet", "H5ScheduledThreadPoolExecutor create corePoolSize=" + corePoolSize);
    }

    public H5ScheduledThreadPoolExecutor(int corePoolSize, RejectedExecutionHandler handler) {
        super(corePoolSize, new ThreadFactoryProxy("H5Scheduled"), handler);
        BioLog.d("IoTLancet", "H5ScheduledThreadPoolExecutor create corePoolSize=" + corePoolSize);
    }

    public H5ScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, new ThreadFactoryProxy("H5Scheduled", threadFactory), handler);
        BioLog.d("IoTLancet", "H5ScheduledThreadPoolExecutor create corePoolSize=" + corePoolSize);
    }
}
