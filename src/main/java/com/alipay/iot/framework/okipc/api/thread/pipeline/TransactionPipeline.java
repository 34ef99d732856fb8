package com.alipay.iot.framework.okipc.api.thread.pipeline;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Executor;

/**
 * The pipeline, which schedule the execution in transaction.
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public class TransactionPipeline extends StandardPipeline {

    public TransactionPipeline(String name, Executor executor) {
        super(name, executor);
    }

    /**
     * @deprecated use nextTransaction instead.
     */
    @Deprecated
    @Override
    public int next() {
        // The size is read before super.next() runs, so the count returned is the queue length
        // before anything is dequeued. Nothing is started while mActive is set.
        int size = mTasks.size();
        if (mActive == null) {
            // enqueue pending transactions
            super.next();
        }
        return size;
    }

    /**
     * Enqueue pending transaction.
     */
    public int nextTransaction() {
        // next invoke must success, clear mActive for it.
        mActive = null;
        // Returns whatever super.next() returns; mActive was cleared just above so this call is
        // not held back by the current transaction.
        return super.next();
    }

    @Override
    public void clear() {
        // The queue and the active transaction are dropped together, so a following next() starts
        // fresh.
        mTasks.clear();
        mActive = null;
    }

}
