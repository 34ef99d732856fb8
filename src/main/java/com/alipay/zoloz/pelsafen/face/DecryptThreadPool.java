/*
 * Runs decryption work on a single shared fixed-size thread pool whose size is chosen once from
 * the expected task count. getInstance builds the pool on first use and returns that same object
 * afterwards. execute and remove hand Runnables to the underlying ThreadPoolExecutor, ignoring
 * null. shutdown stops the executor and clears the singleton, so the next getInstance builds a
 * fresh pool sized for its own taskNum.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DecryptThreadPool {

    public static final String FILE_NAME = "DecryptThreadPool.java";

    private ThreadPoolExecutor executor;

    private int corePoolSize;

    private int maximumPoolSize;

    private long keepAliveTime = 3L;

    private TimeUnit unit = TimeUnit.MINUTES;

    private static DecryptThreadPool mInstance = null;


    public DecryptThreadPool(int taskNum){
        // Example: taskNum 499 gives one thread; taskNum 500 on an 8-core device gives 8.
        if(taskNum >= 500){
            corePoolSize = Runtime.getRuntime().availableProcessors();
        }else{
            corePoolSize = 1;
        }
        // Core equals maximum and the queue is unbounded, so extra tasks wait in the queue instead
        // of adding threads. The keep-alive time therefore does not shrink the pool. AbortPolicy
        // only comes into play once the executor has been shut down.
        maximumPoolSize = corePoolSize;

        executor = new ThreadPoolExecutor(corePoolSize,maximumPoolSize,
                keepAliveTime,
                unit,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger mCount = new AtomicInteger(1);
                    @Override
                    public Thread newThread(Runnable r) {
                        // Threads are named Decrypt-1, Decrypt-2 and so on.
                        return new Thread(r,"Decrypt-"+mCount.getAndIncrement());
                    }
                }, new ThreadPoolExecutor.AbortPolicy());

        PelsafenLog.I(FILE_NAME,"DecryptThreadPool", "PELSAFEN_ANDROID corePoolSize : " + corePoolSize + " taskNum: " + taskNum);
    }

    /**
     * Only the first call's taskNum sizes the pool; later calls get the existing pool whatever
     * taskNum they pass.
     */
    public static final synchronized DecryptThreadPool getInstance(int taskNum){
        if(mInstance == null){
            mInstance = new DecryptThreadPool(taskNum);
        }
        return mInstance;
    }

    public void execute(Runnable task){
        if(task == null){
            return;
        }
        executor.execute(task);
    }

    public void remove(Runnable task){
        if(task == null){
            return;
        }
        executor.remove(task);
    }

    public void shutdown(){
        // shutdown lets tasks already queued finish but rejects new ones, hence the singleton is
        // dropped.
        executor.shutdown();
        mInstance = null;
    }
}
