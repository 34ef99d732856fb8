/*
 * Builds ordinary thread pools on top of ThreadPoolExecutorProxy and logs each creation under the
 * IoTLancet tag. The four constructors match the java.util.concurrent.ThreadPoolExecutor
 * constructors one for one, which lets ThreadWeaver put this class in place of ThreadPoolExecutor
 * at construction sites without changing their arguments. Unlike H5ScheduledThreadPoolExecutor, it
 * adds no label or factory wrapper: every argument, including any thread factory and rejection
 * handler, reaches the superclass as given.
 */
package com.alipay.iot.framework.h5.lancet;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.ThreadPoolExecutorProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5ThreadPoolExecutor extends ThreadPoolExecutorProxy {

    /**
     * The log records core size, maximum size, keep-alive and its unit but not the queue, so a
     * line such as corePoolSize=2; maximumPoolSize=4; keepAliveTime=30; unit=SECONDS identifies
     * the pool only by its sizing.
     */
    public H5ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        BioLog.d("IoTLancet", "H5ThreadPoolExecutor create corePoolSize=" + corePoolSize
                + "; maximumPoolSize=" + maximumPoolSize
                + "; keepAliveTime=" + keepAliveTime
                + "; unit=" + unit);
    }

    public H5ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        BioLog.d("IoTLancet", "H5ThreadPoolExecutor create corePoolSize=" + corePoolSize
                + "; maximumPoolSize=" + maximumPoolSize
                + "; keepAliveTime=" + keepAliveTime
                + "; unit=" + unit);
    }

    public H5ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        BioLog.d("IoTLancet", "H5ThreadPoolExecutor create corePoolSize=" + corePoolSize
                + "; maximumPoolSize=" + maximumPoolSize
                + "; keepAliveTime=" + keepAliveTime
                + "; unit=" + unit);
    }

    /**
     * The thread factory and rejection handler are left out of the log line, both here and in the
     * other overloads.
     */
    public H5ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        BioLog.d("IoTLancet", "H5ThreadPoolExecutor create corePoolSize=" + corePoolSize
                + "; maximumPoolSize=" + maximumPoolSize
                + "; keepAliveTime=" + keepAliveTime
                + "; unit=" + unit);
    }

}
