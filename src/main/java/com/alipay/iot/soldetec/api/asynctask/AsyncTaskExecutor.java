package com.alipay.iot.soldetec.api.asynctask;

import com.alipay.iot.soldetec.api.log.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's threads, made by ThreadCreatorFactory's creator: plain tasks run at once;
 * transactions of one tag run one at a time, each until it calls nextTransaction.
 */
public final class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    private final Map<String, TransactionPipeline> mTransactions = new HashMap<>();
    private ThreadPoolExecutor mExecutor;

    private AsyncTaskExecutor() {
    }

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    private synchronized ThreadPoolExecutor executor() {
        if (mExecutor == null) {
            final AtomicInteger count = new AtomicInteger();
            mExecutor = ThreadCreatorFactory.getThreadCreator().createExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, Pipeline.TAG + "-" + count.incrementAndGet());
                }
            });
        }
        return mExecutor;
    }

    public void execute(final Runnable runnable, final String name) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    Log.e(Pipeline.TAG, name + " failed", t);
                }
            }
        });
    }

    private synchronized TransactionPipeline transactions(String tag) {
        TransactionPipeline pipeline = mTransactions.get(tag);
        if (pipeline == null) {
            pipeline = new TransactionPipeline(tag, executor());
            pipeline.start();
            mTransactions.put(tag, pipeline);
        }
        return pipeline;
    }

    /** Queues a transaction of the tag; it holds the queue until nextTransaction(tag). */
    public void executeTransaction(Runnable transaction, String name, String tag) {
        transactions(tag).addTask(transaction, name);
    }

    public void nextTransaction(String tag) {
        transactions(tag).nextTransaction();
    }

    /** Drops the waiting transactions of the tag and frees its queue. */
    public void clearTransactions(String tag) {
        transactions(tag).clear();
    }
}
