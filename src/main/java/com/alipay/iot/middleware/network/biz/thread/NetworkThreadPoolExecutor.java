/*
 * A thread pool for the network module in which every thread factory, whether given to a
 * constructor or to setThreadFactory(), is wrapped in a ThreadFactoryProxy named after the wrapped
 * factory. getName() reads a declared name field from the factory by reflection. It falls back to
 * NetworkAsyncTaskExecutor when there is no factory, no such field, or an empty value.
 */
package com.alipay.iot.middleware.network.biz.thread;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.ThreadFactoryProxy;
import com.alipay.zoloz.common.threadproxy.ThreadPoolExecutorProxy;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**             基础组件
 * Network module own thread pool
 *
 */
@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-middleware-network", Level = "framework", Product="基础组件")
public class NetworkThreadPoolExecutor extends ThreadPoolExecutorProxy {

    public NetworkThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                     long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue) {
        // getName() runs inside the super() arguments, before the object exists, which is why it
        // must be static.
        super(corePoolSize, maximumPoolSize,
                keepAliveTime, unit, workQueue,
                new ThreadFactoryProxy(getName(null)));
        BioLog.d("IoTLancet", "NetworkThreadPoolExecutor create " + "corePoolSize=" + corePoolSize + "; maximumPoolSize=" + maximumPoolSize
                + "; keepAliveTime=" + keepAliveTime + "; unit=" + unit);
    }

    /**
     * The caller's factory is kept inside the proxy, and only its name is borrowed for labelling.
     */
    public NetworkThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                     long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue,
                                     ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize,
                keepAliveTime, unit, workQueue,
                new ThreadFactoryProxy(getName(threadFactory), threadFactory));
        BioLog.d("IoTLancet", "NetworkThreadPoolExecutor create " + "corePoolSize=" + corePoolSize + "; maximumPoolSize=" + maximumPoolSize
                + "; keepAliveTime=" + keepAliveTime + "; unit=" + unit);
    }

    public NetworkThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                     long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue,
                                     RejectedExecutionHandler handler) {
        // With no factory argument, the proxy is named NetworkAsyncTaskExecutor, and the rejection
        // handler passes through unchanged.
        super(corePoolSize, maximumPoolSize,
                keepAliveTime, unit, workQueue,
                new ThreadFactoryProxy(getName(null)), handler);
        BioLog.d("IoTLancet", "NetworkThreadPoolExecutor create " + "corePoolSize=" + corePoolSize + "; maximumPoolSize=" + maximumPoolSize
                + "; keepAliveTime=" + keepAliveTime + "; unit=" + unit);
    }

    public NetworkThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                     long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue,
                                     ThreadFactory threadFactory,
                                     RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize,
                keepAliveTime, unit, workQueue,
                new ThreadFactoryProxy(getName(threadFactory), threadFactory),
                handler);
        BioLog.d("IoTLancet", "NetworkThreadPoolExecutor create " + "corePoolSize=" + corePoolSize + "; maximumPoolSize=" + maximumPoolSize
                + "; keepAliveTime=" + keepAliveTime + "; unit=" + unit);
    }

    @Override
    public void setThreadFactory(ThreadFactory threadFactory) {
        // Re-wraps the new factory the same way, so threads created after this call carry the
        // proxy and the derived name.
        super.setThreadFactory(new ThreadFactoryProxy(getName(threadFactory), threadFactory));
    }

    /**
     * obtain thread factory name
     *
     * @return thread factory name
     */
    private static String getName(ThreadFactory threadFactory) {
        // For example, a factory whose own class declares a String field name holding "io" yields
        // "io". A field declared only in a superclass is not found by getDeclaredField, so the
        // default is kept.
        String result = "NetworkAsyncTaskExecutor";
        try {
            if (threadFactory != null) {
                Field field = threadFactory.getClass().getDeclaredField("name");
                // Opens a private field for reading; if access is refused, the catch below keeps
                // the default.
                field.setAccessible(true);
                // A non-String value throws ClassCastException, which is caught like a missing
                // field.
                String name = (String) field.get(threadFactory);
                if (!TextUtils.isEmpty(name)) {
                    result = name;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return result;
    }
}
