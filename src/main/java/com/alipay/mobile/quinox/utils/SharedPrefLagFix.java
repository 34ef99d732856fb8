/*
 * Reduces stalls from pending SharedPreferences disk writes by swapping static fields of the
 * framework class android.app.QueuedWork, via reflection, for proxies defined here. Below API 26,
 * fixLag replaces the pending-finisher queue with SpRunnableProxy and the single-thread executor
 * with SpThreadPoolProxy. That executor wraps each write in SpWriteToDiskRunnableProxy, which runs
 * it on a small pool and marks it failed after a timeout. From API 26, hookSpFinishersAbove26
 * replaces the finisher list with SpFinishersListProxyAbove26. Both proxy queues hand out
 * finishers through poll only when ActivityThread.handleSleeping is on the stack. timeWait and
 * waitToFinish drain them through realPoll, so they depend on a hook having installed the proxy
 * and the static settings first.
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.sp.SpWrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

@MpaasClassInfo(ExportJarName = "unknown", Product = "quinox", Level = "framework", BundleName = "android-phone-mobilesdk-quinox")
public class SharedPrefLagFix {
    private static final String TAG = "SharedPrefLagFix";
    /**
     * Default for sAllowFailCount, which caps both the writer pool's maximum size and how many
     * writes may be in flight on it before writes run inline.
     */
    private static final int MAX_ALLOW_FAIL_COUNT = 3;
    /**
     * Default for sTaskTimeOut, in seconds.
     */
    private static final int DEFAULT_TASK_WAIT_TIME = 4; //seconds
    /**
     * Default time budget for timeWait in milliseconds, used both for the drain loop and for the
     * caller's latch wait.
     */
    private static final int DEFAULT_SYNC_OVER_TIME = 200;
    /**
     * Overridden by "quinox_fix_lag_max_thread". It is read once when sRealExecutor is built, so
     * later changes do not resize that pool.
     */
    private static int sAllowFailCount = MAX_ALLOW_FAIL_COUNT;
    /**
     * Seconds SpWriteToDiskRunnableProxy waits for a submitted write before marking it failed;
     * overridden by "quinox_fix_lag_wait_time".
     */
    private static long sTaskTimeOut = DEFAULT_TASK_WAIT_TIME;
    private static int sAccurateSyncTime = DEFAULT_SYNC_OVER_TIME; //ms
    /**
     * Chooses whether timeWait drains on the handler thread with a bounded wait. Cleared whenever
     * the handler cannot be created or posting fails.
     */
    private static boolean sAccurateSync = false;
    /**
     * True only when the API 26+ hook was both enabled and installed. timeWait returns immediately
     * on API 26+ while this is false.
     */
    private static boolean sEnableAbove26 = false;
    /**
     * When set, timeWait counts pending writes per preference file and reports them through
     * sendBlockReport.
     */
    private static boolean sEnableSearchBlock = false;

    private static ExecutorService sExecutorProxy;
    private static SpRunnableProxy sRunnableProxy;
    private static SpFinishersListProxyAbove26 sFinishersListProxyAbove26;
    private static Handler sHandler;

    /**
     * Installs the pre-26 hooks once per process and loads their tuning values from the default
     * shared preferences. Does nothing on API 26 and later.
     */
    public static void fixLag(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return;
        }
        Class mQueuedWorkClass = null;
        try {
            mQueuedWorkClass = Class.forName("android.app.QueuedWork");
        } catch (ClassNotFoundException e) {
            logError(TAG, "can not found class: android.app.QueueWork, do not fixLag");
            return;
        }
        // sRunnableProxy is assigned before the reflection below, so a failed attempt leaves it
        // non-null and the hook is not retried.
        if (sRunnableProxy == null) {
            sRunnableProxy = new SpRunnableProxy();
            try {
                Field field = mQueuedWorkClass.getDeclaredField("sPendingWorkFinishers");
                field.setAccessible(true);
                // Existing finishers are copied into the proxy before the swap so none are
                // dropped. If any copy fails, the method returns before the field is replaced.
                Collection<Runnable> finishers = (ConcurrentLinkedQueue<Runnable>) field.get(null);
                Iterator<Runnable> itr = finishers.iterator();
                while (itr.hasNext()) {
                    Runnable runnable = itr.next();
                    if (!sRunnableProxy.add(runnable)) {
                        logError(TAG, "add runnable:" + runnable + " failed, do not replace the QueuedWork's Runnable");
                        return;
                    }
                }
                // From here on, the framework's finisher queue is the proxy, and its gated poll
                // applies.
                field.set(null, sRunnableProxy);

                // The assignment inside the condition stores the switch, default true, and also
                // decides whether the custom sync time is read.
                if (sAccurateSync = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context).getBoolean("quinox_fix_lag_accurate_sync_enable", true)) {
                    String accurateTime = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context).getString("quinox_fix_lag_accurate_sync_time", null);
                    if (accurateTime != null) {
                        try {
                            // A value that does not parse falls back to the default. For example
                            // "300" gives a 300 ms budget and "abc" gives 200 ms.
                            sAccurateSyncTime = Integer.parseInt(accurateTime);
                        } catch (Throwable e) {
                            sAccurateSyncTime = DEFAULT_SYNC_OVER_TIME;
                        }
                    }
                }
                String waitTimeStr = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context).getString("quinox_fix_lag_wait_time", null);
                if (waitTimeStr != null) {
                    try {
                        // Interpreted as seconds by the future.get call in
                        // SpWriteToDiskRunnableProxy.run.
                        sTaskTimeOut = Integer.parseInt(waitTimeStr);
                    } catch (Throwable e) {
                        sTaskTimeOut = DEFAULT_TASK_WAIT_TIME;
                    }
                }
                String maxThread = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context).getString("quinox_fix_lag_max_thread", null);
                if (maxThread != null) {
                    try {
                        // The "max_thread" value feeds sAllowFailCount, which becomes the writer
                        // pool's maximum thread count.
                        sAllowFailCount = Integer.parseInt(maxThread);
                    } catch (Throwable e) {
                        sAllowFailCount = MAX_ALLOW_FAIL_COUNT;
                    }
                }
                logInfo(TAG, "sAllowFailCount :" + sAllowFailCount + ", sTaskTimeOut: " + sTaskTimeOut);
            } catch (Exception e) {
                logError(TAG, "replace the runnable failed", e);
                return;
            }

            if (sExecutorProxy == null) {
                try {
                    Method method = mQueuedWorkClass.getDeclaredMethod("singleThreadExecutor");
                    // The original getter is called first to obtain the live executor that the
                    // proxy will delegate to.
                    ExecutorService origExecutor = (ExecutorService) method.invoke(null);
                    logInfo(TAG, "originExecutor:" + origExecutor);

                    Field field2 = mQueuedWorkClass.getDeclaredField("sSingleThreadExecutor");
                    field2.setAccessible(true);
                    sExecutorProxy = new SpThreadPoolProxy(origExecutor);
                    // The field is written while holding the QueuedWork class monitor.
                    synchronized (mQueuedWorkClass) {
                        field2.set(null, sExecutorProxy);
                    }
                    // The getter is called again only to log that it now returns the proxy.
                    Object obj = method.invoke(null);
                    logInfo(TAG, "executor:" + obj);
                } catch (Throwable e) {
                    logError(TAG, "replace the executor failed.", e);
                }

                //只有开关打开时可以用accurate sync方法
                try {
                    // The handler thread is created here, ahead of timeWait. If creation throws,
                    // accurate sync is turned off and timeWait runs its drain inline instead.
                    if (sAccurateSync) {
                        getHandler();
                    }
                } catch (Throwable throwable) {
                    sAccurateSync = false;
                }
            }
        }
    }

    /**
     * Installs the API 26+ finisher-list hook when enabled, and on any API level that reaches the
     * end, reads the block-search switch.
     */
    public static void hookSpFinishersAbove26(Context context) {
        // When SpWrapper reports blocked, neither the hook nor the block-search flag is set.
        if (SpWrapper.getInstance().checkBlocked()){
            return;
        }

        if (Build.VERSION.SDK_INT >= 26) {
            // Defaults to enabled. Turning it off also returns before the block-search flag is
            // read.
            sEnableAbove26 = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context).getBoolean("quinox_fix_lag_above_26", true);
            if (!sEnableAbove26) {
                return;
            }
            String accurateTime = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context).getString("quinox_fix_lag_sync_time_above_26", null);
            if (accurateTime != null) {
                try {
                    // Same parsing rule as in fixLag, but read from a separate key used only for
                    // API 26+.
                    sAccurateSyncTime = Integer.parseInt(accurateTime);
                } catch (Throwable e) {
                    sAccurateSyncTime = DEFAULT_SYNC_OVER_TIME;
                }
            }
            try {
                Class<?> clazz = Class.forName("android.app.QueuedWork");
                Field field = clazz.getDeclaredField("sFinishers");
                field.setAccessible(true);
                sFinishersListProxyAbove26 = new SpFinishersListProxyAbove26();
                // A new, empty proxy replaces the field. getHandler then starts the drain thread
                // that timeWait posts to.
                field.set(null, sFinishersListProxyAbove26);
                getHandler();
            } catch (Throwable t) {
                // On any reflection or thread failure, the hook is marked off so timeWait returns
                // early on API 26+.
                sFinishersListProxyAbove26 = null;
                sEnableAbove26 = false;
            }
        }

        // Only the exact string "1" enables block search; the default "0" and any other value
        // disable it.
        String spBlockSearchStr = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context).getString("anr_sp_block_search", "0");
        sEnableSearchBlock = "1".equals(spBlockSearchStr);
    }

    /**
     * 直接等待
     */
    public static void waitToFinish() {
        // Runs every queued finisher on the calling thread with no time limit, bypassing the
        // proxy's stack gate through realPoll.
        if (Build.VERSION.SDK_INT >= 26) {
            return;
        }
        long start = System.currentTimeMillis();
        int count = 0;
        Runnable runnable = null;
        while ((runnable = sRunnableProxy.realPoll()) != null) {
            runnable.run();
            count++;
        }
        long end = System.currentTimeMillis() - start;
        logInfo(TAG, "waitToFinish, cost:" + end + " completed tasks:" + count);
    }

    /**
     * 定时等待
     */
    public static void timeWait() {
        // Drains queued finishers until sAccurateSyncTime has passed since start. On API 26+ it
        // does so only when the list hook is active.
        boolean finalIsAbove26 = false;
        if (Build.VERSION.SDK_INT >= 26) {
            if (!sEnableAbove26) {
                return;
            } else {
                finalIsAbove26 = true;
            }
        }
        // Measured before the drain is posted, so time spent waiting in the handler queue counts
        // against the budget.
        final long start = System.currentTimeMillis();

        CountDownLatch countDownLatch = new CountDownLatch(1);
        final boolean isAbove26 = finalIsAbove26;
        final Runnable waitToFinishRunnable = new Runnable() {
            @Override
            public final void run() {
                Runnable runnable = null;
                int count = 0;

                // preference file name -> number of pending writes
                Map<String, Integer> blocks = new HashMap<String, Integer>();
                // Chooses the list installed for the running API level; realPoll skips the
                // handleSleeping check.
                while ((runnable = (isAbove26 ? sFinishersListProxyAbove26.realPoll() : sRunnableProxy
                        .realPoll())) != null) {
                    if (sEnableSearchBlock) {
                        String fileName = getPreferencesNameFromRunnable(runnable);
                        // An empty name means the file could not be resolved, so that write is not
                        // counted.
                        if (!TextUtils.isEmpty(fileName)) {
                            Integer num = blocks.get(fileName);
                            if (num == null) {
                                blocks.put(fileName, 1);
                            } else {
                                blocks.put(fileName, num + 1);
                            }
                        }
                    }

                    // Each task runs to completion before elapsed time is checked, so the total
                    // can overrun the budget. With a 200 ms budget and tasks of 150 ms each, the
                    // first ends at 150 and the loop continues; the second ends at 300 and the
                    // loop stops, leaving the rest queued.
                    runnable.run();
                    long cost = System.currentTimeMillis() - start;
                    if (cost > sAccurateSyncTime) {
                        logInfo(TAG, "timeWait, cost:" + cost + " remaining tasks:" + (isAbove26 ? sFinishersListProxyAbove26.size() : sRunnableProxy.size()) + " completed tasks:" + count);
                        break;
                    }
                    count++;
                }

                sendBlockReport(blocks);

                // Releases the caller waiting in the accurate path, if it is still waiting.
                countDownLatch.countDown();
            }
        };

        // The drain runs on the handler thread while the caller blocks for at most
        // sAccurateSyncTime ms. Whatever the drain has not finished keeps running there after the
        // caller returns.
        if (sAccurateSync || isAbove26) {
            try {
                getHandler().post(waitToFinishRunnable);
                logInfo(TAG, "timeWait, start accurate sync wait for " + sAccurateSyncTime + "ms");
                // Use the accurate waiting strategy by countdown mechanize.
                countDownLatch.await(sAccurateSyncTime, TimeUnit.MILLISECONDS);
                logInfo(TAG, "timeWait, end accurate sync wait");
                return;
            } catch (Throwable throwable) {
                logError(TAG, "timeWait error, fallback to before", throwable);
                // Any failure disables accurate sync for later calls, and this call falls through
                // to the inline drain.
                sAccurateSync = false;
            }
        }
        // The fallback runs the same drain on the calling thread.
        waitToFinishRunnable.run();
    }

    /**
     * Creates one HandlerThread under the class lock and reuses it for the rest of the process;
     * the thread is never quit.
     */
    private static Handler getHandler() {
        synchronized (SharedPrefLagFix.class) {
            if (sHandler == null) {
                HandlerThread handlerThread = new HandlerThread("queued-work-looper");
                handlerThread.start();
                sHandler = new Handler(handlerThread.getLooper());
            }
            return sHandler;
        }
    }

    /**
     * Reports whether ActivityThread.handleSleeping is on the current thread's stack, matched by
     * both method and class name. Both proxy queues use it to gate poll.
     */
    private static boolean invokeByHandleSleeping() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        boolean invokeByHandleSleeping = false;
        for (StackTraceElement stackTraceElement : elements) {
            if ("handleSleeping".equals(stackTraceElement.getMethodName())
                    && "android.app.ActivityThread".equals(stackTraceElement.getClassName())) {
                invokeByHandleSleeping = true;
                break;
            }
        }
        return invokeByHandleSleeping;
    }

    private static void logError(String tag, String msg, Throwable e) {
        TraceLogger.e(tag, msg, e);
    }

    private static void logError(String tag, String msg) {
        TraceLogger.e(tag, msg);
    }

    private static void logInfo(String tag, String msg) {
        TraceLogger.i(tag, msg);
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class SpThreadPoolProxy implements ExecutorService {
        private final ExecutorService mOriginPool;

        SpThreadPoolProxy(ExecutorService mOriginPool) {
            this.mOriginPool = mOriginPool;
        }

        @Override
        public void shutdown() {
            mOriginPool.shutdown();

        }

        @Override
        public List<Runnable> shutdownNow() {
            return mOriginPool.shutdownNow();
        }

        @Override
        public boolean isShutdown() {
            return mOriginPool.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return mOriginPool.isTerminated();
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return mOriginPool.awaitTermination(timeout, unit);
        }

        @Override
        public <T> Future<T> submit(Callable<T> task) {
            return mOriginPool.submit(task);
        }

        @Override
        public <T> Future<T> submit(Runnable task, T result) {
            return mOriginPool.submit(task, result);
        }

        @Override
        public Future<?> submit(Runnable task) {
            return mOriginPool.submit(task);
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
            return mOriginPool.invokeAll(tasks);
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
            return mOriginPool.invokeAll(tasks, timeout, unit);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
            return mOriginPool.invokeAny(tasks);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return mOriginPool.invokeAny(tasks, timeout, unit);
        }

        @Override
        public void execute(Runnable command) {
            // Each plain execute call gets a write proxy; the submit and invoke calls pass tasks
            // through unchanged.
            mOriginPool.execute(new SpWriteToDiskRunnableProxy(command));
        }
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class SpWriteToDiskRunnableProxy implements Runnable {
        private final Runnable mOriginRunnable;
        /**
         * Null means no instance has inspected a write yet. False means the commit-result field or
         * method was not found. True means the static reflection handles and pool below are ready.
         */
        volatile static AtomicBoolean reflectResult;
        volatile static Field mMemoryCommitResultField;
        volatile static Method setDiskWriteResultMethod;
        static AtomicInteger sCount = new AtomicInteger(0);
        static ThreadPoolExecutor sRealExecutor;

        /**
         * The first instance inspects the wrapped runnable's declared fields for one of type
         * MemoryCommitResult, then caches it and its setDiskWriteResult method and builds the
         * writer pool. If no such field exists, reflectResult stays false and every write runs
         * unchanged.
         */
        SpWriteToDiskRunnableProxy(Runnable runnable) {
            mOriginRunnable = runnable;
            if (reflectResult == null) {
                synchronized (SpWriteToDiskRunnableProxy.class) {
                    reflectResult = new AtomicBoolean(false);
                    Field[] fields = runnable.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        Class clazz = field.getType();
                        logInfo(TAG, "fieldName:" + field.getName() + ", type:" + clazz);
                        if (clazz.getName().equals("android.app.SharedPreferencesImpl$MemoryCommitResult")) {
                            mMemoryCommitResultField = field;
                            try {
                                mMemoryCommitResultField.setAccessible(true);
                                setDiskWriteResultMethod = clazz.getDeclaredMethod("setDiskWriteResult", boolean.class);
                                setDiskWriteResultMethod.setAccessible(true);
                                // Core size 1, maximum sAllowFailCount, and a SynchronousQueue
                                // that holds no tasks. Each submit needs an idle thread or a new
                                // one up to the maximum; idle threads, including the core one
                                // after allowCoreThreadTimeOut, exit after 5 seconds.
                                sRealExecutor = new ThreadPoolExecutor(1, sAllowFailCount, 5L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
                                    AtomicInteger threadNumber = new AtomicInteger(0);

                                    @Override
                                    public Thread newThread(Runnable r) {
                                        Thread thread = new Thread(r, "sp-write-" + threadNumber.getAndIncrement());
                                        // Writer threads are forced to be non-daemon with normal
                                        // priority, whatever the creating thread's settings were.
                                        if (thread.isDaemon()) {
                                            thread.setDaemon(false);
                                        }
                                        if (thread.getPriority() != Thread.NORM_PRIORITY) {
                                            thread.setPriority(Thread.NORM_PRIORITY);
                                        }
                                        return thread;
                                    }
                                }, new ThreadPoolExecutor.DiscardPolicy() {
                                    @Override
                                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                                        super.rejectedExecution(r, e);
                                        r.run();
                                    }
                                });
                                sRealExecutor.allowCoreThreadTimeOut(true);
                                reflectResult.compareAndSet(false, true);
                            } catch (Throwable t) {
                                reflectResult.set(false);
                            }
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void run() {
            if (!reflectResult.get()) {
                logInfo(TAG, "reflect result is false, fallback");
                mOriginRunnable.run();
                return;
            }
            // sCount tracks writes submitted to the pool that have not yet finished. With
            // sAllowFailCount 3 and three writes still stuck after timing out, a fourth write runs
            // inline on the executor thread.
            int count = sCount.get();
            if (count >= sAllowFailCount) {
                logInfo(TAG, "count:" + count);
                mOriginRunnable.run();
            } else {
                Future future = sRealExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        mOriginRunnable.run();
                        // The slot is released only when the write actually finishes, so a
                        // timed-out write keeps holding it until then.
                        sCount.decrementAndGet();
                    }
                });
                sCount.incrementAndGet();
                try {
                    long s = SystemClock.elapsedRealtime();
                    future.get(sTaskTimeOut, TimeUnit.SECONDS);
                    logInfo(TAG, "write cost:" + (SystemClock.elapsedRealtime() - s));
                } catch (InterruptedException e) {
                    // ignore
                } catch (ExecutionException e) {
                    // ignore
                } catch (TimeoutException e) {
                    // mark the write as failed so that waiters are released
                    logInfo(TAG, "wait time out, notify directly");
                    // Marks the commit result false so that code waiting on it can continue while
                    // the write carries on in the pool.
                    notifyCountDownLatch(mOriginRunnable, false);
                }
            }
        }

        /**
         * Reads the MemoryCommitResult from the wrapped runnable and calls setDiskWriteResult on
         * it. Returns true on success and false if either reflective step throws.
         */
        private static boolean notifyCountDownLatch(Runnable runnable, boolean result) {
            try {
                Object obj = mMemoryCommitResultField.get(runnable);
                setDiskWriteResultMethod.invoke(obj, result);
                logInfo(TAG, "notifyCountDownLatch:" + result);
                return true;
            } catch (IllegalAccessException e) {
                logError(TAG, "reflect failed.", e);
            } catch (Throwable throwable) {
                logError(TAG, "reflect failed.", throwable);
            }
            return false;
        }
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class SpRunnableProxy extends ConcurrentLinkedQueue<Runnable> {
        /**
         * Once a handleSleeping caller has received a task, later polls from any thread keep
         * draining until the queue is empty, which resets the flag.
         */
        volatile boolean isHandleSleeping = false;

        private SpRunnableProxy() {

        }

        @Override
        public Runnable poll() {
            // An empty queue returns null without walking the stack.
            if (this.size() == 0) {
                return null;
            }

            if (isHandleSleeping) {
                Runnable runnable = realPoll();
                if (runnable == null) {
                    isHandleSleeping = false;
                }
                return runnable;
            } else {
                try {
                    // The stack walk happens only while not already draining, and a failure in it
                    // is treated as not being called from handleSleeping.
                    if (invokeByHandleSleeping()) { // only hand out tasks when called from ActivityThread.handleSleeping
                        Runnable runnable = realPoll();
                        if (runnable != null) {
                            isHandleSleeping = true;
                        }
                        return runnable;
                    }
                } catch (Throwable t) {

                }

                // Any caller outside handleSleeping gets null, as if the queue were empty, and its
                // tasks stay queued for timeWait or waitToFinish.
                isHandleSleeping = false;
                return null;
            }
        }

        /**
         * Returns the head without the stack check; used by the timed and full drains.
         */
        Runnable realPoll() {
            return super.poll();
        }
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class SpFinishersListProxyAbove26 extends LinkedList<Runnable> {
        private volatile boolean isHandleSleeping = false;
        /**
         * The lock is reentrant, so poll can call realPoll while already holding it.
         */
        private ReentrantLock mLock = new ReentrantLock();

        @Override
        public boolean add(Runnable runnable) {
            try {
                mLock.lock();
                return super.add(runnable);
            } finally {
                mLock.unlock();
            }
        }

        @Override
        public boolean remove(Object o) {
            try {
                mLock.lock();
                return super.remove(o);
            } finally {
                mLock.unlock();
            }
        }

        @Override
        public Runnable poll() {
            Runnable runnable = null;

            try {
                mLock.lock();
                if (size() == 0) {
                    return null;
                }
                if (isHandleSleeping) {
                    runnable = realPoll();
                    if (runnable == null) {
                        isHandleSleeping = false;
                    }
                    return runnable;
                } else {
                    try {
                        // This is the same handleSleeping gate as in SpRunnableProxy, evaluated
                        // while holding the list lock.
                        if (invokeByHandleSleeping()) { // only hand out tasks when called from ActivityThread.handleSleeping
                            runnable = realPoll();
                            if (runnable != null) {
                                isHandleSleeping = true;
                            }
                            return runnable;
                        }
                    } catch (Throwable t) {

                    }

                    // Callers outside handleSleeping get null, and their entries wait for
                    // timeWait's drain.
                    isHandleSleeping = false;
                    return null;
                }
            } finally {
                mLock.unlock();
            }
        }

        Runnable realPoll() {
            try {
                mLock.lock();
                return super.poll();
            } finally {
                mLock.unlock();
            }
        }
    }

    /**
     * Resolves a queued write to its preference file name through the synthetic enclosing-instance
     * fields: runnable to Editor via this$1, Editor to SharedPreferences via this$0, then the
     * mFile field. Returns "" whenever a step does not yield the expected type.
     */
    private static String getPreferencesNameFromRunnable(Runnable runnable) {
        try {
            Field field = runnable.getClass().getDeclaredField("this$1");
            field.setAccessible(true);
            Object editor = field.get(runnable);
            if (editor instanceof SharedPreferences.Editor) {
                Field field2 = editor.getClass().getDeclaredField("this$0");
                field2.setAccessible(true);
                Object prefer = field2.get(editor);
                if (prefer instanceof SharedPreferences) {
                    Field field3 = prefer.getClass().getDeclaredField("mFile");
                    field3.setAccessible(true);
                    Object fileNameObj = field3.get(prefer);
                    if (fileNameObj instanceof File) {
                        return ((File) fileNameObj).getName();
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure turns block search off for the rest of the process, so the
            // lookup is not retried on every task.
            sEnableSearchBlock = false;

            TraceLogger.e(TAG, "getPreferencesNameFromRunnable error:" + e.getMessage());
        }
        return "";
    }


    /**
     * Joins entries as name=count with "###" between them; for example, two writes to a.xml and
     * one to b.xml give "a.xml=2###b.xml=1", in HashMap order. Nothing is reported for an empty
     * map.
     */
    private static void sendBlockReport(Map<String, Integer> blocks) {
        if (blocks.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Integer> block : blocks.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("###");
                }
                sb.append(block.getKey()).append("=").append(block.getValue());
            }
            Map<String, String> args = new HashMap<>();
            args.put("blocks", sb.toString());
            args.put("process", LoggerFactory.getProcessInfo().getProcessName());
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "APM_ANR", "ANDROID_SP_BLOCK_SEARCHER", args);
        }
    }
}
