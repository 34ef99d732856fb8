/*
 * Scheduled thread pool that times each task and logs warnings through ComLog under "TaskRunner".
 * beforeExecute records the start time per worker thread in threadStartTimes and checks load, and
 * afterExecute reads that time back to warn on tasks running over 10 seconds. shutdown and
 * shutdownNow only log, so the pool keeps accepting and running tasks. Each overridden method
 * first consults PatchProxy when the static 支Asm is set and returns the proxy's result instead of
 * running its body when that result reports isSupported.
 */
package com.alipay.iot.common.threadpool.impl;

import android.os.SystemClock;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: 包含管理线程池的操作方法
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public class CommScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {
    public static ChangeQuickRedirect 支Asm;

    /**
     * Shared by every instance, so the counter runs across all pools: the first thread is created
     * as task-1 and renamed tk1, the next tk2. A failed rename is logged and the thread is still
     * returned.
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public ChangeQuickRedirect 支Asm;
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            if (支Asm != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, 支Asm, false, "newThread(java.lang.Runnable)", new Class[]{Runnable.class}, Thread.class);
                if (proxyResult.isSupported) {
                    return (Thread) proxyResult.result;
                }
            }
            int number = threadNumber.getAndIncrement();
            String name = "task-" + number;
            final Thread thread = new Thread(r, name);
            try {
                thread.setName("tk" + number);
            } catch (Throwable err) {
                ComLog.e(err);
            }
            return thread;
        }
    };

    /**
     * One entry per worker thread, overwritten at each task start and never removed in this class;
     * the initial capacity is corePoolSize.
     */
    public final Map<Thread, Long> threadStartTimes;

    public CommScheduledThreadPoolExecutor(int corePoolSize) {
        super(corePoolSize, threadFactory);
        threadStartTimes = new ConcurrentHashMap<Thread, Long>(corePoolSize);
    }

    /**
     * 检测当前线程池的运行线程数以及队列数
     */
    public final void checkPoolSize() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "checkScheduledPool()",
                    new Class[]{}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // 获取正在执行任务的线程数
        final int activeCount = getActiveCount();

        // 获取已经提交，但是还未执行的任务队列大小
        final int queueSize = getQueue().size();

        final int maximumPoolSize = getMaximumPoolSize();
        // 总负载大于最大线程池个数
        if ((activeCount + queueSize) > maximumPoolSize) {
            ComLog.w(
                    "TaskRunner",
                    "running over max pool size, activeCount=" + activeCount + "; queueSize=" + queueSize + "; corePoolSize=" + getCorePoolSize() + "; maximumPoolSize=" + maximumPoolSize + "; " + this);
        }
    }

    @Override
    public void afterExecute(Runnable runnable, Throwable throwable) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable, throwable}, this, 支Asm, false, "afterExecute(java.lang.Runnable,java.lang.Throwable)", new Class[]{Runnable.class, Throwable.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.afterExecute(runnable, throwable);
        final Thread thread = Thread.currentThread();
        final Long startTime = threadStartTimes.get(thread);
        final long now = SystemClock.elapsedRealtime();
        // Example: a task started at 1000 and finishing at 12500 gives 11500 ms > 10000 and a
        // warning. A missing entry or a clock value not after the start skips the check.
        if (startTime != null && now > startTime && (now - startTime) > 10000) {
            ComLog.w("TaskRunner", "task execute long time " + (now - startTime) + "ms; threadName=" + thread.getName() + "; task=" + runnable.getClass().getName());
        }
    }

    @Override
    public void beforeExecute(Thread thread, Runnable runnable) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{thread, runnable}, this, 支Asm, false, "beforeExecute(java.lang.Thread,java.lang.Runnable)", new Class[]{Thread.class, Runnable.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.beforeExecute(thread, runnable);
        // Recorded before the task body runs so afterExecute on the same thread can measure its
        // duration.
        threadStartTimes.put(thread, SystemClock.elapsedRealtime());
        checkPoolSize();
    }


    @Override
    public void shutdown() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "shutdown()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The pool is not stopped; queued and scheduled tasks keep running.
        ComLog.w("TaskRunner", "ignore invoke shutdown");
    }

    @Override
    public List<Runnable> shutdownNow() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "shutdownNow()",
                    new Class[0], List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        ComLog.w("TaskRunner", "ignore invoke shutdownNow");
        // Returns a new empty list because no queued tasks are drained.
        return new ArrayList<Runnable>();
    }
}
