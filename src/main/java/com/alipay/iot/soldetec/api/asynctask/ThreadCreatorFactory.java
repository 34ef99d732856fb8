/*
 * Keeps one process-wide ThreadCreator that other code reads through getThreadCreator. By default
 * it is an anonymous implementation backed by Executors, and setThreadCreator replaces it. The
 * default builds a cached pool or a scheduled pool from the caller's ThreadFactory. It also tracks
 * one IPC HandlerThread in a field shared by createIpcThreadHandler and quitIpcThreadHandler. Each
 * create call overwrites that field, so quit stops only the thread from the latest call.
 */
package com.alipay.iot.soldetec.api.asynctask;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程创建工厂类，线程池创建默认使用{@link java.util.concurrent.Executors#newCachedThreadPool(ThreadFactory)
 * Executors#newCachedThreadPool}，
 * SchedularThreadPool创建由{@link java.util.concurrent.Executors#newScheduledThreadPool(int, ThreadFactory) 具体创建}，
 * 在业务开发中可能因为不满足默认的创建需求所以实现类似{@link ThreadCreator}接口，通过{@link #setThreadCreator(ThreadCreator)}进行注入
 */
@MpaasClassInfo(ExportJarName = "api", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public class ThreadCreatorFactory {

    /**
     * 默认创建线程池的，通过{@link Executors}类能查看到默认创建的线程池内部参数均采用{@link java.util.concurrent.ThreadPoolExecutor}构造方法。
     * 构造函数中有几个参数值得注意
     * <ul>
     *     <li>corePoolSize 最小线程池大小</li>
     *     <li>maximumPoolSize 最大线程池大小</li>
     *     <li>keepAliveTime poolsize大于corePoolSize时有任务排队，该参数的含义为超过排队时间线程被回收</li>
     *     <li>BlockingQueue// 开辟任务队列</li>
     *     <li>ThreadFactory 线程工厂类</li>
     *
     * </ul>
     *
     * 关于线程池的概述可以参考{@link java.util.concurrent.ThreadPoolExecutor ThreadPoolExecutor}说明
     * */
    private static final ThreadCreator DEFAULT = new ThreadCreator() {

        // Thread from the latest createIpcThreadHandler. It is null before any call, after
        // quitIpcThreadHandler, and after a failed start.
        private HandlerThread mIpcThread;

        @Override
        public final ThreadPoolExecutor createExecutor(ThreadFactory factory) {
            // newCachedThreadPool builds a ThreadPoolExecutor, so the cast succeeds. That pool has
            // no core threads, unbounded growth, a 60-second idle keep-alive and a
            // SynchronousQueue hand-off.
            return (ThreadPoolExecutor) Executors.newCachedThreadPool(factory);
        }

        // The return type is narrowed from ScheduledExecutorService to
        // ScheduledThreadPoolExecutor, which Java allows because the class implements that
        // interface.
        @Override
        public final ScheduledThreadPoolExecutor createScheduled(int coreSize, ThreadFactory factory) {
            return (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(coreSize, factory);
        }

        @Override
        public final Handler createIpcThreadHandler(String name) {
            Handler handler;
            try {
                mIpcThread = new HandlerThread(name);

                // The thread must be started first, because getLooper waits for the running thread
                // to create its Looper.
                mIpcThread.start();
                Looper looper = mIpcThread.getLooper();
                handler = new Handler(looper);
            } catch (Throwable e) {
                // Any Throwable ends here: a half-started thread is quit, the field is cleared and
                // null is returned, so callers must handle a null Handler.
                Log.e("ThreadCreatorFactory", "start thread error " + name, e);
                if (mIpcThread != null) {
                    mIpcThread.quit();
                }
                mIpcThread = null;
                handler = null;
            }

            return handler;
        }

        @Override
        public final void quitIpcThreadHandler() {
            // With no thread this only clears the field, so repeated calls are harmless. Looper
            // quit drops messages still pending.
            if (mIpcThread != null) {
                mIpcThread.quit();
            }

            mIpcThread = null;
        }
    };

    /**
     * A single creator is shared by all callers. Swapping it affects only pools and handlers
     * created after the swap.
     */
    private static ThreadCreator sThreadCreator = DEFAULT;

    /**
     * 通过指定类创建线程池
     *
     * @param threadCreator 指定创建线程池的实现类
     */
    public static void setThreadCreator (ThreadCreator threadCreator) {
        // The value is stored without a null check, so passing null makes getThreadCreator return
        // null until another creator is set.
        sThreadCreator = threadCreator;
    }

    public static ThreadCreator getThreadCreator() {
        return sThreadCreator;
    }
}
