/*
 * Builds DCPCExecutorService pools for three uses: downloads, synchronous commands and common
 * commands. Each create method makes a fresh ExecutorConfig carrying a named thread factory and a
 * thread priority, sets pool and queue sizes on it, and passes it to createExecutor, which builds
 * a new DThreadPoolExecutorService. Nothing is cached, so every call yields a separate pool with
 * its own threads.
 */
package com.alipay.iot.dcpc.core.executor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.BlockingQueue;

/**
 * 线程池创建工厂类
 *
 */
@MpaasClassInfo(ExportJarName="unknown",BundleName="iot-middleware-dynamicrelease",Level="framework",Product="框架")
public final class DCPCExecutorFactory {
    /**
     * These names double as thread-name prefixes, so threads are named COMMON_COMMAND1,
     * SYNC_COMMAND1, THREAD_DOWNLOAD1 and so on.
     */
    public static final String EXECUTOR_COMMON_COMMAND = "COMMON_COMMAND";
    public static final String EXECUTOR_SYNC_COMMAND = "SYNC_COMMAND";

    private static final String TAG = "DCPCExecutorFactory";
    public static final String EXECUTOR_THREAD_DOWNLOAD = "THREAD_DOWNLOAD";
    public static ChangeQuickRedirect 支Asm;

    public static DCPCExecutorService createDownloadManagerExecutor() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "createDownloadManagerExecutor()", new Class[0], DCPCExecutorService.class);
            if (proxyResult.isSupported) {
                return (DCPCExecutorService) proxyResult.result;
            }
        }
        // Priority 1 is the lowest Java thread priority. With 4 threads and 64 queue slots, 68
        // tasks can be held at once; a 69th submitted while all are busy evicts the oldest queued
        // task.
        ExecutorConfig downloadConfig = new ExecutorConfig(EXECUTOR_THREAD_DOWNLOAD, 1);
        downloadConfig.coreSize = 4;
        downloadConfig.maxSize = 4;
        downloadConfig.queueSize = 64;
        return createExecutor(downloadConfig);
    }

    public static DCPCExecutorService createSyncCommandExecutor() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "createSyncCommandExecutor()", new Class[0], DCPCExecutorService.class);
            if (proxyResult.isSupported) {
                return (DCPCExecutorService) proxyResult.result;
            }
        }
        // A single thread at priority 5 runs tasks one at a time in queue order. A 17th waiting
        // task evicts the oldest queued one.
        ExecutorConfig downloadConfig = new ExecutorConfig(EXECUTOR_SYNC_COMMAND, 5);
        downloadConfig.coreSize = 1;
        downloadConfig.maxSize = 1;
        downloadConfig.queueSize = 16;
        return createExecutor(downloadConfig);
    }

    public static DCPCExecutorService createCommonExecutor() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "createCommonExecutor()", new Class[0], DCPCExecutorService.class);
            if (proxyResult.isSupported) {
                return (DCPCExecutorService) proxyResult.result;
            }
        }
        // Six threads at priority 5 share a 16-slot queue, so 22 tasks fit before the oldest
        // queued one is dropped.
        ExecutorConfig downloadConfig = new ExecutorConfig(EXECUTOR_COMMON_COMMAND, 5);
        downloadConfig.coreSize = 6;
        downloadConfig.maxSize = 6;
        downloadConfig.queueSize = 16;
        return createExecutor(downloadConfig);
    }

    private static DCPCExecutorService createExecutor(ExecutorConfig config) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{config}, null, 支Asm, true, "createExecutor(com.alipay.iot.dcpc.core.executor.DCPCExecutorFactory$ExecutorConfig)", new Class[]{ExecutorConfig.class}, DCPCExecutorService.class);
            if (proxyResult.isSupported) {
                return (DCPCExecutorService) proxyResult.result;
            }
        }
        // DThreadPoolExecutorService reads keepAlive as seconds.
        return new DThreadPoolExecutorService(config.coreSize, config.maxSize, config.queueSize, config.keepAlive, config.factory);
    }

    @MpaasClassInfo(ExportJarName="unknown",BundleName="iot-middleware-dynamicrelease",Level="framework",Product="框架")
    static class ExecutorConfig {
        /**
         * 50 seconds. Because core threads are allowed to time out, an idle pool shrinks to no
         * threads after this long.
         */
        public long keepAlive = 50;
        public int pushed_coreSize = -1;
        public int pushed_maxSize = -1;
        public int pushed_priority = -1;
        public int pushed_workQueue = -1;
        public int pushed_keepAlive = -1;
        public int pushed_allowCoreTimeout = 1;
        public BlockingQueue<Runnable> workQueue;
        public String namePrefix;
        public int coreSize;
        public int maxSize;
        public int queueSize;
        public int threadPriority;

        /**
         * Built once in the constructor from namePrefix and the priority argument, so changing
         * threadPriority afterwards does not reach the threads.
         */
        public DCPCThreadFactory factory;

        public ExecutorConfig(String namePrefix, int priority) {
            this.namePrefix = namePrefix;
            threadPriority = priority;
            factory = new DCPCThreadFactory(namePrefix, threadPriority);
        }
    }
}
