/*
 * Lets a ThreadPoolExecutor be held between tasks: pause() sets a flag under the lock, each worker
 * checks that flag in beforeExecute and waits on the unpaused condition, and resume() clears it
 * and wakes every waiter. A task already running is not stopped; pausing holds back only workers
 * about to start their next task, and queued tasks stay in the work queue.
 */
package com.alipay.xmedia.task;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** A pool whose workers wait before their next task while it is paused. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class PausableThreadPoolExecutor extends ThreadPoolExecutor {

    private final ReentrantLock lock = new ReentrantLock();
    private final Condition unpaused = lock.newCondition();
    private boolean paused;

    public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                      BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        lock.lock();
        try {
            // A loop rather than an if, so a spurious wakeup, or a pause set again before this
            // worker regains the lock, sends it back to waiting.
            while (paused) {
                unpaused.await();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared so the pool can see it; beforeExecute
            // then returns normally and the task runs without waiting for resume.
            t.interrupt();
        } finally {
            lock.unlock();
        }
    }

    public void pause() {
        lock.lock();
        try {
            paused = true;
        } finally {
            lock.unlock();
        }
    }

    public void resume() {
        lock.lock();
        try {
            paused = false;
            unpaused.signalAll();
        } finally {
            lock.unlock();
        }
    }
}
