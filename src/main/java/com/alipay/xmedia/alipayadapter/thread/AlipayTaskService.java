/*
 * Exposes the media task-service interface by forwarding every call unchanged to
 * DefaultTaskService.INS, so pools, queues and scheduling rules are all those of that shared
 * instance.
 */
package com.alipay.xmedia.alipayadapter.thread;

import com.alipay.xmedia.common.biz.thread.DefaultTaskService;
import com.alipay.xmedia.serviceapi.anonation.XMediaService;
import com.alipay.xmedia.serviceapi.thread.APMTaskService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The media thread service: the module's own pools. */
@XMediaService
public class AlipayTaskService implements APMTaskService {

    /**
     * A static shared instance, so every AlipayTaskService and any other user of
     * DefaultTaskService.INS run on the same pools.
     */
    private final APMTaskService pools = DefaultTaskService.INS;

    @Override
    public ExecutorService getExecutor(ExecutorServiceType type) {
        return pools.getExecutor(type);
    }

    @Override
    public void execute(Runnable runnable) {
        pools.execute(runnable);
    }

    @Override
    public void execute(ExecutorServiceType type, Runnable runnable) {
        pools.execute(type, runnable);
    }

    @Override
    public void executorSingleThreadPool(String callee, Runnable command) {
        // The callee argument is handed on as given; this class adds nothing to how tasks are
        // grouped.
        pools.executorSingleThreadPool(callee, command);
    }

    @Override
    public void schedule(Runnable runnable, long timeInMillis) {
        pools.schedule(runnable, timeInMillis);
    }

    @Override
    public ThreadPoolExecutor getPausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                                           TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                                           ThreadFactory threadFactory) {
        // Returns the executor DefaultTaskService builds from these arguments; no argument is
        // checked here first.
        return pools.getPausableThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public ExecutorService commonExecutor() {
        return pools.commonExecutor();
    }
}
