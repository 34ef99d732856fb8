/*
 * Reuses Task objects through a bounded SimplePool: acquire never returns null, building a new
 * Task when no pooled one is left, and release clears each instance before storing it.
 */
package com.alipay.iot.common.threadpool.impl;

import android.support.v4.util.Pools;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Task pool
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "lib", Product = "库", BundleName = "iot-common-common")
public class TaskPool extends Pools.SimplePool<Task> {
    /**
     * Constructor
     *
     * @param maxPoolSize Max pool size
     */
    public TaskPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public Task acquire() {
        Task task = super.acquire();
        if (task == null) {
            task = new Task();
        }
        return task;
    }

    @Override
    public boolean release(Task instance) {
        if (instance == null) {
            return false;
        }
        // Cleared even when the pool is full and super.release returns false, in which case the
        // instance is simply dropped.
        instance.clear();

        return super.release(instance);
    }
}
