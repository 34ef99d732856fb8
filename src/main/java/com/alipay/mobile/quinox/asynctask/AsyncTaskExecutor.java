/*
 * Hands background work to Java executors held by one shared instance: a cached pool for
 * independent tasks, a single-thread executor per tag for ordered work, a one-thread scheduler
 * whose future can be cancelled, and a daemon timer for one-shot delays. Each public method wraps
 * the runnable with named before handing it over, so callers submit and return at once.
 */
package com.alipay.mobile.quinox.asynctask;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The container's background threads: a pool for tasks, one serial queue per tag, a scheduler
 * and a timer. Every task runs under its name and a failure is logged, not thrown.
 */
public final class AsyncTaskExecutor {
    private static final String TAG = "AsyncTaskExecutor";
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    private final ExecutorService pool = Executors.newCachedThreadPool(factory("quinox-async"));
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1, factory("quinox-schedule"));
    private final Map<String, ExecutorService> serialQueues = new HashMap<>();
    private final Timer timer = new Timer("quinox-timer", true);

    private AsyncTaskExecutor() {
    }

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Each factory numbers its own threads from 1, e.g. quinox-async-1, quinox-async-2; daemon
     * threads do not hold the process open at exit.
     */
    private static ThreadFactory factory(final String prefix) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    /**
     * Catching Throwable keeps a failing task from ending its pool worker, and on the timer thread
     * from cancelling the whole Timer, which stops running tasks once one throws.
     */
    private static Runnable named(final Runnable runnable, final String name) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    TraceLogger.e(TAG, "task " + name + " failed", t);
                }
            }
        };
    }

    public void execute(Runnable runnable, String name) {
        pool.execute(named(runnable, name));
    }

    /** Tasks of one tag run one after another, in the order given. */
    public void executeSerially(String tag, Runnable runnable, String name) {
        ExecutorService queue;
        // The lock makes get-then-put atomic, so two first callers with one tag share a single
        // queue; execute runs outside the lock.
        synchronized (serialQueues) {
            queue = serialQueues.get(tag);
            if (queue == null) {
                // Created on the first call for a tag and reused by every later call with that
                // tag.
                queue = Executors.newSingleThreadExecutor(factory("quinox-serial-" + tag));
                serialQueues.put(tag, queue);
            }
        }
        queue.execute(named(runnable, name));
    }

    public ScheduledFuture<?> schedule(Runnable runnable, String name, long delay, TimeUnit unit) {
        return scheduler.schedule(named(runnable, name), delay, unit);
    }

    /** Runs once after delayMillis; the task can be cancelled. */
    public TimerTask scheduleTimer(final Runnable runnable, final String name, long delayMillis) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                named(runnable, name).run();
            }
        };
        // Timer.schedule rejects a negative delay with IllegalArgumentException, so it is clamped
        // to 0 and runs as soon as possible.
        timer.schedule(task, Math.max(0, delayMillis));
        return task;
    }
}
