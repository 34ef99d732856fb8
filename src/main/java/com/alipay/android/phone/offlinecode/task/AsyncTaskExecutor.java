package com.alipay.android.phone.offlinecode.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the engine's background work (init, certificate refresh, cache loads) one task at a time,
 * each on the worker thread under the task's name.
 */
public class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(final Runnable task, final String name) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(name);
                task.run();
            }
        });
    }
}
