/*
 * Fallback task service used when no other APMTaskService is registered. Enum initialisation
 * creates one single-thread executor and one started handler thread, which live for the process.
 * Delayed work goes to that handler thread, single-pool work to the single executor, and every
 * other execute call, whatever its type, goes to the pool the proxy's newCachedThreadPool returns.
 */
package com.alipay.xmedia.common.biz.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.iot.middleware.dynamicrelease.lancet.DefaultTaskServiceExecutorsProxy;
import com.alipay.iot.middleware.dynamicrelease.lancet.DefaultTaskServiceHandlerThreadProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.serviceapi.thread.APMTaskService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public enum DefaultTaskService implements APMTaskService {
    INS;

    private ExecutorService mSingleThread;
    private Handler         mHandler;
    private HandlerThread   mHandlerThread;

    DefaultTaskService() {
        mSingleThread = DefaultTaskServiceExecutorsProxy.newSingleThreadExecutor();
        mHandlerThread = new DefaultTaskServiceHandlerThreadProxy("default-task-service");
        mHandlerThread.start();
        // getLooper waits until the started thread has prepared its looper, so start must come
        // first or this would not return a usable looper.
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public final void schedule(Runnable command, long delay) {
        // The delay is in milliseconds and the command runs on the "default-task-service" thread,
        // not on the caller's thread.
        mHandler.postDelayed(command, delay);
    }

    @Override
    public final void execute(Runnable command) {
        execute(ExecutorServiceType.TYPE_NORMAL, command);
    }

    @Override
    public final void execute(ExecutorServiceType executorType, Runnable command) {
        getExecutor(executorType).execute(command);
    }

    @Override
    public final void executorSingleThreadPool(String taskName, Runnable runnable) {
        // taskName is ignored and the returned Future is dropped, so an exception from the task is
        // held in that Future and not rethrown here.
        mSingleThread.submit(runnable);
    }

    @Override
    public final ExecutorService commonExecutor() {
        return DefaultTaskServiceExecutorsProxy.newCachedThreadPool();
    }

    @Override
    public final ExecutorService getExecutor(ExecutorServiceType type) {
        // The type is ignored, so every type gets the same kind of pool as commonExecutor.
        return commonExecutor();
    }

    @Override
    public final ThreadPoolExecutor getPausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        // This fallback returns null, so any caller that reaches it must handle a null pool.
        return null;
    }
}
