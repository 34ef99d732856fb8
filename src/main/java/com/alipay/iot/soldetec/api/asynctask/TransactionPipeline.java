/*
 * Extends StandardPipeline and works directly on its task queue mTasks and its current task
 * mActive. A running transaction leaves the active slot only when nextTransaction clears it. The
 * overridden next advances only while the slot is empty.
 */
package com.alipay.iot.soldetec.api.asynctask;

import com.alipay.iot.framework.okipc.api.thread.pipeline.StandardPipeline;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Executor;

/**
 * StandardPipeline的封装类-交易管道
 */
@MpaasClassInfo(ExportJarName = "api", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public class TransactionPipeline extends StandardPipeline {

    public TransactionPipeline(String name, Executor executor) {
        super(name, executor);
    }


    /**
     * 由于使用了模板模式，不适合直接调用该方法指令。
     * 碰到模版方法要格外小心
     */
    @Override
    @Deprecated
    public int next() {
        // Returns the queue size read before any advance, not the result of super.next.
        int size = 0;

        if (mTasks != null) {
            size = mTasks.size();
        }

        if (null == mActive) {
            super.next();
        }

        return size;
    }

    /**
     * 移除当前任务，继续执行下一个
     */
    public int nextTransaction() {
        // Clearing the slot first makes super.next treat it as free and start the next queued
        // task.
        mActive = null;
        return super.next();
    }

    @Override
    public void clear() {
        mTasks.clear();
        mActive = null;
    }
}
