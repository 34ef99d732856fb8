package com.alipay.mobile.common.transport.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Background threads of the network layer: one for work that must keep its order, a pool for the rest. */
public class NetworkAsyncTaskExecutor {
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static final ExecutorService LAZY = Executors.newCachedThreadPool();

    public static Future<?> executeSerial(Runnable task) {
        return SERIAL.submit(task);
    }

    public static Future<?> executeLazy(Runnable task) {
        return LAZY.submit(task);
    }
}
