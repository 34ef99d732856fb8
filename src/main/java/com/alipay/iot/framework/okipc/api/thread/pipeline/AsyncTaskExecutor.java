/*
 * Runs background work on one process-wide cached thread pool, either straight away or queued
 * behind earlier work with the same tag. execute wraps each task so that a thrown Throwable is
 * logged under its name. executeSerially finds or lazily creates one started StandardPipeline per
 * tag, and every pipeline shares this pool.
 */
package com.alipay.iot.framework.okipc.api.thread.pipeline;

import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared pool behind PipelineThreadProvider: plain tasks run at once, tasks of one tag run
 * one after another through a pipeline of that tag.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "容器", BundleName = "iot-framework-okipc")
public final class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    /**
     * Guarded by its own monitor; entries are never removed, so each distinct tag keeps its
     * pipeline for the singleton's lifetime.
     */
    private final Map<String, StandardPipeline> mSerialPipelines = new HashMap<>();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 in creation order, e.g. TAG-1, TAG-2; reused idle
            // threads keep their names.
            return new Thread(r, Pipeline.TAG + "-" + mCount.incrementAndGet());
        }
    });

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    private AsyncTaskExecutor() {
    }

    public void execute(final Runnable runnable, final String name) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    IpcLogger.w(Pipeline.TAG, name + " failed", t);
                }
            }
        });
    }

    public void executeSerially(String tag, Runnable runnable, String name) {
        StandardPipeline pipeline;
        synchronized (mSerialPipelines) {
            pipeline = mSerialPipelines.get(tag);
            if (pipeline == null) {
                pipeline = new StandardPipeline(tag, mExecutor);
                pipeline.start();
                mSerialPipelines.put(tag, pipeline);
            }
        }
        // Runs after the lock is released, so enqueuing onto one tag's pipeline never holds up
        // lookups for other tags.
        pipeline.addTask(runnable, name);
    }
}
