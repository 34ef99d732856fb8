/*
 * Shortens idle-thread lifetimes in two shared thread pools and changes how the second pool
 * creates its threads. The AsyncTask pool and a background executor found by reflection are each
 * handled in their own try block. A failure in the first block, or the absence of the reflected
 * class, therefore does not stop the other adjustment.
 */
package com.alipay.mobile.quinox.perfhelper;

import android.os.AsyncTask;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public final class ThreadHelper {
    /**
     * After this call, idle threads in both pools, core threads included, end after 30 seconds
     * without work. New threads of the reflected executor are named bgexecutor-0, bgexecutor-1 and
     * so on, and are non-daemon and at minimum priority.
     */
    public static final void adjustThreadParams() {
        try {
            if (AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor) {
                ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).setKeepAliveTime(30L, TimeUnit.SECONDS);
                ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).allowCoreThreadTimeOut(true);
            }
        } catch (Throwable e) {
            TraceLogger.e("ThreadHelper", "adjust the executor's params of AsyncTask failed.", e);
        }

        try {
            Field declaredField = Class.forName("com.googlecode.androidannotations.api.BackgroundExecutor")
                .getDeclaredField("DEFAULT_EXECUTOR");
            // The field is static, so get receives null. A value that is not a ThreadPoolExecutor
            // throws ClassCastException, which the catch logs.
            ThreadPoolExecutor backGroundExecutor = (ThreadPoolExecutor) declaredField.get(null);
            // Only threads created after this point use the factory; threads that already exist
            // keep their names and priorities.
            backGroundExecutor.setThreadFactory(new ThreadFactory() {
                // One counter for every thread this factory creates, starting at 0, so thread
                // names are unique within the factory.
                AtomicInteger threadNumber = new AtomicInteger(0);

                @Override
                public final Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "bgexecutor-" + threadNumber.getAndIncrement());
                    if (thread.isDaemon()) {
                        thread.setDaemon(false);
                    }
                    if (thread.getPriority() != Thread.MIN_PRIORITY) {
                        thread.setPriority(Thread.MIN_PRIORITY);
                    }
                    return thread;
                }
            });
            backGroundExecutor.setKeepAliveTime(30L, TimeUnit.SECONDS);
            backGroundExecutor.allowCoreThreadTimeOut(true);
        } catch (Throwable e) {
            TraceLogger.e("ThreadHelper", "adjust params of AsyncTaskExecutor failed.", e);
        }
    }
}
