/*
 * Serializes work behind a ReentrantLock but bounds the wait: a caller tries for the lock, and
 * once the timeout is used up it runs its task anyway without the lock and logs an error.
 * obtainLock runs an empty task and, on success, leaves the lock held and returns the task's id so
 * releaseLock(id) can unlock it later. startUnsafeLockTask runs the caller's task and unlocks as
 * soon as it finishes. startTime, lockOwnerId and pendingCount are plain fields shared by every
 * caller of one instance. test starts threads that call a native test routine.
 */
package com.selvalix.lock;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.basesdk.BaseSdkUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class TimeoutLock {
    private static final String tag = TimeoutLock.class.getSimpleName();
    /*** sleep lock */
    private final byte[] sleepLock=new byte[0];
    /**
     * The smallest timeout the public constructor accepts, and the back-off sleep in milliseconds.
     */
    private final static long minTimeout=10;
    /*** the lock */
    private ReentrantLock lock= new ReentrantLock();
    /*** time out value */
    private long timeout=1000;
    /*** time out unit */
    private TimeUnit timeUnit= TimeUnit.MILLISECONDS;
    /*** task start time */
    private long startTime=0;

    /**
     * Id of the last task that acquired the lock; releaseLock(long) unlocks only when the id
     * matches.
     */
    private long lockOwnerId=0;
    /**
     * Counts callers that have entered acquireAndRun and have not yet run their task.
     */
    private int pendingCount = 0; //入列等待超时计数

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public abstract static class Task {
        /**
         * The id is the creation time in milliseconds, so two tasks created in the same
         * millisecond share an id.
         */
        private long id = System.currentTimeMillis();
        public long getId() {
            return id;
        }
        public abstract void doTask();
    }
    private TimeoutLock(){}

    public TimeoutLock(long timeout, TimeUnit timeUnit) {
        // The raw number is compared with 10 whatever timeUnit is.
        if (timeout<minTimeout) {
            throw new RuntimeException();
        }
        this.timeout=timeout;
        this.timeUnit = timeUnit;
    }

    public void releaseLock() {
        // Doesn't check the id; ReentrantLock.unlock throws IllegalMonitorStateException if the
        // calling thread doesn't hold the lock.
        if (lock.isLocked())
            lock.unlock();
    }

    /*** 获得流水号 */
    public long obtainLock() {
        final boolean[] ran = {false};
        Task task = new Task() {
            @Override
            public void doTask() {
                ran[0] = true;
            }
        };
        pendingCount++;
        // unlock is false, so on success this thread keeps the lock until releaseLock(id); if the
        // wait times out, the empty task runs without the lock and the id is still returned.
        acquireAndRun(task, timeout, false);
        return task.getId();
    }

    public void releaseLock(long id) {
        // isLocked is true while any thread holds the lock, and unlock must come from the holding
        // thread or ReentrantLock throws IllegalMonitorStateException.
        if (lock.isLocked() && lockOwnerId == id) {
            lock.unlock();
        }
    }

    /**
     * 该接口为非安全锁接口。使用时需要严格了解其可能的引起的异常问题。
     */
    public void startUnsafeLockTask(Task task) {
        pendingCount++;
        acquireAndRun(task, timeout, true);
    }

    private void acquireAndRun(Task task, long delay, boolean unlock) {
        try {
            // Waits at most delay in timeUnit; if the calling thread already holds the lock, the
            // reentrant call succeeds at once.
            if(lock.tryLock(delay, this.timeUnit)) {
                lockOwnerId = task.getId();
                pendingCount--;
                try {
                    startTime = System.currentTimeMillis();
                    task.doTask();
                } finally {
                    // Only startUnsafeLockTask passes true; obtainLock leaves the lock held for
                    // its caller.
                    if(unlock) lock.unlock();
                }
            }else {
                //timeout
                synchronized (sleepLock) {
                    try {
                        Thread.sleep(minTimeout);
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                long atime=System.currentTimeMillis();
                // If no task has started yet, the retry window counts from now.
                if(startTime==0) startTime=atime;
                // The remaining wait counts from the latest startTime, which resets each time any
                // task starts. Example with a 2000 ms timeout: a task started at t=1000 and now is
                // t=2500, so delay is 500 and there is one more 500 ms tryLock; at t=3100 delay is
                // -100 and the task is forced.
                delay=timeout-(atime-startTime);
                if (delay > 0) {
                    // Each timed-out try adds one level of recursion until delay reaches zero.
                    acquireAndRun(task, delay, unlock);
                }else {
                    //force do it.
                    pendingCount--;
                    startTime = System.currentTimeMillis();
                    Log.e(tag, "tryLock timeout! id:" + task.getId());
                    // Runs without the lock, so it can overlap the current owner's work.
                    task.doTask();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void test() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int loop = 0;
                while (loop < 10) {
                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Ten threads each call the native test, started 250 ms apart, so
                                // the loop spans about 2.5 s.
                                BaseSdkUtils.nativeTest();
                            }
                        }).start();
                        Thread.sleep(250);
                        loop++;
                    } catch (Exception e) {
                        // An exception while starting a thread or sleeping ends the loop early.
                        break;
                    }
                }
            }
        }).start();
    }



}
