/*
 * Runs named, grouped tasks on a shared scheduled thread pool, while all task and group
 * bookkeeping happens on one "task-runner" HandlerThread. Public calls such as submit, runTask,
 * cancelTask and the group controls post their work to that thread through postProcessThread.
 * There, handleTaskRun wraps each job in a TaskCallableWrapper and a pooled Task, then either
 * submits it or parks it in its Group's waiting queue. When a worker finishes, the wrapper sends
 * MSG_NEXT_TASK back to the task-runner thread, and handleNextTask delivers the result through a
 * Handler, frees the Task and starts any waiting tasks that are now due. Registered ThreadMonitor
 * objects hear about start, execution, cancel and crash events, and crashes go to the global
 * exception handler.
 */
package com.alipay.iot.common.threadpool.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Trace;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;
import com.alipay.zoloz.common.threadpool.CancelCallback;
import com.alipay.zoloz.common.threadpool.GroupController;
import com.alipay.zoloz.common.threadpool.Priority;
import com.alipay.zoloz.common.threadpool.ResultCallback;
import com.alipay.zoloz.common.threadpool.TaskExceptionHandler;
import com.alipay.zoloz.common.threadpool.TaskRunner;
import com.alipay.zoloz.common.threadpool.ThreadConfig;
import com.alipay.zoloz.common.threadpool.ThreadMonitor;
import com.alipay.zoloz.common.threadpool.ThreadSubmitor;
import com.alipay.zoloz.common.threadpool.TransactionTask;
import com.alipay.zoloz.common.utils.CpuUtils;
import com.alipay.zoloz.common.utils.LoggingUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public class TaskRunnerImpl implements Handler.Callback, TaskRunner {
    /**
     * Handler on the task-runner HandlerThread made in the constructor; handleMessage runs here,
     * and every handle* method shown is reached through it, so task and group records are changed
     * from this one thread.
     */
    public final Handler taskHandler;
    /**
     * Fallback Handler on the main looper that delivers results when a Task has no callbackHandler
     * of its own.
     */
    public final Handler mainHandler;
    /**
     * Pool that runs every task body: grouped tasks go in through submit, and the timed schedule
     * methods use schedule and its fixed-rate and fixed-delay forms.
     */
    public final ScheduledThreadPoolExecutor executor;
    public final ScheduledExecutorService scheduledExecutor;
    /**
     * Recycles Task records: handleTaskRun acquires one per job, and the finishing and
     * group-cancel paths release it.
     */
    public final TaskPool taskPool;
    public final TransactionRunner transactionRunner;
    /**
     * All groups by name, bounded at 2000 entries; a plain LruCache counts each entry as one, so
     * past that the least recently used group is dropped.
     */
    public final LruCache<String, Group> groupCache = new LruCache<>(2000);
    /**
     * Copy of groupCache that the scans in handleNextTask and handleRemoveEmptyGroup iterate; it
     * is replaced whenever a group is added or removed, so removing from groupCache during a scan
     * does not disturb the loop.
     */
    public Map<String, Group> groupSnapshot = groupCache.snapshot();
    /**
     * Copy-on-write because worker threads read it in notifyThreadMonitor while the task-runner
     * thread adds monitors and removes cancelled ones.
     */
    public final List<ThreadMonitor> threadMonitors = new CopyOnWriteArrayList<>();
    /**
     * Every Task accepted by handleTaskRun and not yet finished or cancelled, in submission order;
     * handleTaskCancel searches it and handleCheckBlockTask scans it for long runs.
     */
    public final List<Task> mAllTasks = new ArrayList<>();
    /**
     * When null, a crash that reaches the task-runner thread is thrown there as a
     * TaskRunnerException instead of being handed over.
     */
    public TaskExceptionHandler globalExceptionHandler;
    /**
     * Cached handler of the priority-0 shared handler thread, filled on the first
     * getBackgroundHandler call.
     */
    public Handler backgroundHandler;
    /**
     * One CommonHandlerThread per priority key, created on demand under the class lock in
     * getCommonHandlerThread.
     */
    public SparseArray<CommonHandlerThread> handlerThreads;


    /**
     * Sent by each finished wrapper with the wrapper as obj, and sent empty after a delayed
     * submission's delay so the waiting queues are scanned again.
     */
    private static final int MSG_NEXT_TASK = 101;
    /**
     * Carries a CrashInfo from a worker thread to the task-runner thread.
     */
    private static final int MSG_CRASH = 102;
    /**
     * Self-rescheduling timer that looks for tasks running longer than
     * ThreadConfig.blockedTaskTime.
     */
    private static final int MSG_CHECK_BLOCK_TASK = 103;
    /**
     * Cleanup message that a finishing grouped task posts only when none is already pending.
     */
    private static final int MSG_REMOVE_EMPTY_GROUP = 104;
    /**
     * Key of the group used for tasks with a null or empty group name; that group has mDefault set
     * and starts its tasks without the canNextTask check.
     */
    private static final String EMPTY_GROUP = "__NoGroup__";

    @Override
    public void setGlobalTaskExceptionHandler(TaskExceptionHandler handler) {
        this.globalExceptionHandler = handler;
    }

    /**
     * Builds the pool from ThreadConfig, then the handlers, and last starts the block check.
     * Worked example: with maxCorePoolSize 0 and 4 CPUs the pool gets 6 * 4 = 24 core threads; if
     * the CPU count cannot be read it is taken as 2, giving 12.
     */
    public TaskRunnerImpl() {
        int corePoolSize = ThreadConfig.maxCorePoolSize;
        if (corePoolSize <= 0) {
            // 默认核心线程，根据CPU核心来定
            int cpuNum = CpuUtils.getCPUNum();
            if (cpuNum <= 0) {
                // 出错时，认为2核心
                cpuNum = 2;
            }
            corePoolSize = 6 * cpuNum;
        }
        ComLog.d("TaskRunner", "corePoolSize " + corePoolSize);
        executor = new CommScheduledThreadPoolExecutor(corePoolSize);
        // Keep-alive is set only when configured positive; otherwise the executor's own setting
        // stays.
        if (ThreadConfig.keepAliveTimeSecond > 0) {
            ComLog.d("TaskRunner", "setKeepAliveTime " + ThreadConfig.keepAliveTimeSecond);
            executor.setKeepAliveTime(ThreadConfig.keepAliveTimeSecond, TimeUnit.SECONDS);
        }
        executor.allowCoreThreadTimeOut(ThreadConfig.allowCoreThreadTimeOut);
        if (ThreadConfig.rejectedExecutionHandler != null) {
            ComLog.d("TaskRunner", "setRejectedExecutionHandler " + ThreadConfig.checkBlockedTaskPeriod);
            executor.setRejectedExecutionHandler(ThreadConfig.rejectedExecutionHandler);
        }
        taskPool = new TaskPool(10);
        mainHandler = new Handler(Looper.getMainLooper(), this);
        // The thread is started before taskHandler is built, because HandlerThread.getLooper()
        // returns null for a thread that is not yet running.
        HandlerThread handlerThread = new HandlerThread("task-runner");
        handlerThread.start();
        taskHandler = new Handler(handlerThread.getLooper(), this);
        scheduledExecutor = new ScheduledExecutorServiceProxy(this, executor);
        transactionRunner = new TransactionRunner(taskHandler);
        // Block checking starts only when a positive period is configured; handleMessage re-posts
        // it after each check.
        if (ThreadConfig.checkBlockedTaskPeriod > 0) {
            ComLog.d("TaskRunner", "start check block period=" + ThreadConfig.checkBlockedTaskPeriod);
            taskHandler.sendEmptyMessageDelayed(MSG_CHECK_BLOCK_TASK, ThreadConfig.checkBlockedTaskPeriod);
        }
    }

    /**
     * Wraps a Runnable given to the timed schedule methods. It renames the worker thread, reports
     * before (2), crash (5) and after (3) to the monitors, and catches every Throwable so it does
     * not reach the executor; for a fixed-rate or fixed-delay job, a crash therefore does not stop
     * later runs.
     */
    public class ScheduleRunningWrapper extends ThreadTraceAdapter implements Runnable {
        public final Runnable runnable;
        public final String name;
        /**
         * Set by the schedule methods at scheduling time, not at each run, so for a repeating job
         * beginTime - submitTime grows with every period.
         */
        public long submitTime;
        public long beginTime;

        public ScheduleRunningWrapper(Runnable runnable, String traceName) {
            this.runnable = runnable;
            this.name = traceName;
        }

        @Override
        public void run() {
            // A null runnable is skipped without any monitor event.
            if (runnable == null) {
                return;
            }
            // The rename happens before the try so the finally always restores it.
            setThreadName(name);

            try {
                beginTime = SystemClock.elapsedRealtime();
                notifyThreadMonitor(
                        runnable, name, null, 2,
                        submitTime, beginTime
                );
                traceRun(runnable, name);
            } catch (Throwable e) {
                ComLog.e("TaskRunner", "Thread Crash !!!" + "name=" + name +
                        "; " + Log.getStackTraceString(e));
                notifyThreadMonitor(
                        runnable, name,
                        null, 5,
                        submitTime, beginTime, e
                );
                // The crash is handed to the task-runner thread as MSG_CRASH, where handleMessage
                // chooses between the global handler and throwing.
                Message message = taskHandler.obtainMessage(
                        MSG_CRASH, new CrashInfo(e, Thread.currentThread().getName(), null)
                );
                message.sendToTarget();
            } finally {
                notifyThreadMonitor(
                        runnable, name,
                        null, 3,
                        submitTime, beginTime
                );

                restoreThreadName();
            }
        }
    }

    /**
     * Callable counterpart of ScheduleRunningWrapper, with the same renaming, monitor events and
     * crash forwarding; on a crash call() returns null instead of throwing, so the ScheduledFuture
     * completes normally with null.
     */
    public class ScheduleCallableWrapper<T> extends ThreadTraceAdapter implements Callable<T> {
        public final Callable<T> callable;
        public final String name;
        public long submitTime;
        public long beginTime;

        public ScheduleCallableWrapper(Callable<T> callable, String traceName) {
            this.callable = callable;
            this.name = traceName;
        }

        @Override
        public T call() {
            if (callable == null) {
                return null;
            }

            setThreadName(name);

            // Stays null when the callable throws.
            T res = null;
            try {
                beginTime = SystemClock.elapsedRealtime();
                notifyThreadMonitor(
                        callable, name, null, 2,
                        submitTime, beginTime
                );
                res = traceCall(callable, name);
            } catch (Throwable e) {
                ComLog.e(
                        "TaskRunner", "Thread Crash !!!" + "name=" + name +
                                "; " + Log.getStackTraceString(e)
                );
                notifyThreadMonitor(
                        callable, name,
                        null, 5,
                        submitTime, beginTime, e
                );
                Message message = taskHandler.obtainMessage(
                        MSG_CRASH, new CrashInfo(e, Thread.currentThread().getName(), null)
                );
                message.sendToTarget();
            } finally {
                notifyThreadMonitor(
                        callable, name,
                        null, 3,
                        submitTime, beginTime
                );

                restoreThreadName();
            }

            return res;
        }
    }

    /**
     * Shared helpers for the wrappers: temporary thread renaming, and android.os.Trace sections
     * around the job when ThreadConfig.enableTrace is on.
     */
    public static class ThreadTraceAdapter {
        /**
         * Name the thread had before setThreadName; null means no rename is in effect.
         */
        public String savedThreadName;

        /**
         * Example: on a thread named pool-1-thread-3 with traceName upload, the thread becomes
         * pool-1-thread-3-upload. A second call before restoreThreadName does nothing, so suffixes
         * never stack; with an empty traceName the old name is saved but the thread keeps it.
         */
        public void setThreadName(String traceName) {
            if (savedThreadName != null) {
                return;
            }

            savedThreadName = Thread.currentThread().getName();
            if (!TextUtils.isEmpty(traceName)) {
                String newName = savedThreadName + '-' + traceName;
                Thread.currentThread().setName(newName);
            }
        }

        /**
         * Puts the saved name back and clears it so the next setThreadName saves afresh; without a
         * saved name it does nothing.
         */
        public void restoreThreadName() {
            if (savedThreadName == null) {
                return;
            }

            Thread.currentThread().setName(savedThreadName);
            savedThreadName = null;
        }

        /**
         * Trace.beginSection and endSection must be paired on the same thread, and the finally
         * ensures this even when the callable throws; exceptions pass on to the caller.
         */
        public <T> T traceCall(Callable<T> callable, String traceName) throws Exception {
            if (!ThreadConfig.enableTrace) {
                return callable.call();
            }

            try {
                Trace.beginSection(traceName);
                return callable.call();
            } finally {
                Trace.endSection();
            }
        }

        public void traceRun(Runnable runnable, String traceName) {
            if (!ThreadConfig.enableTrace) {
                runnable.run();
                return;
            }

            try {
                Trace.beginSection(traceName);
                runnable.run();
            } finally {
                Trace.endSection();
            }
        }
    }

    /**
     * What the executor runs for grouped tasks: it holds the user's Callable or Runnable and the
     * Task that handleTaskRun binds to it. call() runs the job with monitor events and callbacks,
     * then always sends MSG_NEXT_TASK with itself so the task-runner thread can finish the
     * bookkeeping. The running flag and cancelTask share this object's lock, which decides whether
     * a cancel came in time to stop the job.
     */
    public class TaskCallableWrapper extends ThreadTraceAdapter implements RealCallable<Object> {
        /**
         * Typed Object because it may hold a Callable or a Runnable; reset() clears it.
         */
        public Object callable;
        public Task task;
        /**
         * Set once the worker enters call(); after that cancelTask refuses.
         */
        public boolean running;

        public TaskCallableWrapper(Object callable) {
            this.callable = callable;
        }

        @Override
        public Object call() {
            // Taking the lock orders this with cancelTask: a cancel that got in first has already
            // set isCancelled, which the check below sees, and a later one finds running set and
            // fails.
            synchronized (this) {
                running = true;
            }

            Object result = null;
            try {
                final Object localCallable = callable;
                final Task localTask = task;
                // Each of the three early branches clears the wrapper, so handleNextTask later
                // finds no task and only logs it.
                if (localCallable == null) {
                    reset();
                    ComLog.e("TaskRunner", "call with null callable");
                } else if (localTask == null) {
                    reset();
                    ComLog.e("TaskRunner", "call with null task, invalid state " + localCallable);
                } else if (localTask.isCancelled) {
                    reset();
                    ComLog.i("TaskRunner", "task isCancelled, " + localTask.name);
                } else {
                    setThreadName(localTask.name);

                    try {
                        // attachThread and beforeTime let handleCheckBlockTask report how long
                        // this body has run and dump the worker's stack.
                        localTask.attachThread = Thread.currentThread();
                        localTask.beforeTime = SystemClock.elapsedRealtime();
                        notifyThreadMonitor(
                                localCallable, localTask.name,
                                localTask.groupName, 2,
                                localTask.startTime, localTask.beforeTime
                        );

                        // stats is 1 when queued by handleTaskRun, 2 here while running, and 3
                        // once finished.
                        localTask.stats = 2;
                        ResultCallback cb = localTask.callback;
                        if (cb instanceof TaskFutureCallback) {
                            ((TaskFutureCallback) cb).onTaskBefore();
                        }
                        // A Callable's value becomes the result; a Runnable always leaves it null.
                        if (localCallable instanceof Callable) {
                            result = traceCall((Callable<Object>) localCallable, localTask.name);
                        } else if (localCallable instanceof Runnable) {
                            traceRun((Runnable) localCallable, localTask.name);
                        } else {
                            ComLog.i("TaskRunner", "unknown callable " + localCallable);
                        }
                    } catch (Throwable e) {
                        // A crash is logged, reported as event 5 and sent as MSG_CRASH; it is not
                        // rethrown, so result stays null and the executor's future completes with
                        // null.
                        ComLog.e(
                                "TaskRunner", "Thread Crash !!!" +
                                        "name=" + localTask.name +
                                        " groupName=" + localTask.groupName +
                                        "; " + Log.getStackTraceString(e)
                        );
                        notifyThreadMonitor(
                                localCallable, localTask.name,
                                localTask.groupName, 5,
                                localTask.startTime, localTask.beforeTime, e
                        );
                        Message message = taskHandler.obtainMessage(
                                MSG_CRASH, new CrashInfo(e, Thread.currentThread().getName(), localTask.groupName)
                        );
                        message.sendToTarget();
                    } finally {
                        // Runs even after a crash: the task is marked finished, event 3 is
                        // reported and a TaskFutureCallback gets the result, which is null after a
                        // crash.
                        localTask.stats = 3;
                        notifyThreadMonitor(
                                localCallable, localTask.name,
                                localTask.groupName, 3,
                                localTask.startTime, localTask.beforeTime
                        );
                        ResultCallback cb = localTask.callback;
                        if (cb instanceof TaskFutureCallback) {
                            ((TaskFutureCallback) cb).onTaskResult(result);
                        }

                        // For a named group, the empty-group cleanup is scheduled after
                        // removeEmptyGroupPeriod; the hasMessages check skips posting when one is
                        // already pending.
                        if (ThreadConfig.enableAutoRemoveGroup && ThreadConfig.removeEmptyGroupPeriod > 0
                                && !TextUtils.isEmpty(localTask.groupName)
                                && !TextUtils.equals(EMPTY_GROUP, localTask.groupName)) {
                            boolean hasMsg = taskHandler.hasMessages(MSG_REMOVE_EMPTY_GROUP);
                            if (!hasMsg) {
                                taskHandler.sendEmptyMessageDelayed(MSG_REMOVE_EMPTY_GROUP, ThreadConfig.removeEmptyGroupPeriod);
                            }
                        }

                        restoreThreadName();
                    }
                }
            } finally {
                // Sent in the outer finally so every path, the early resets included, hands
                // control back to the task-runner thread; it goes out before call() returns, so
                // future.get() in handleNextTask may have to wait for that return.
                Message message = Message.obtain();
                message.what = MSG_NEXT_TASK;
                message.obj = TaskCallableWrapper.this;
                taskHandler.sendMessage(message);
            }

            return result;
        }

        /**
         * Succeeds only before the worker has entered call(): it marks the Task cancelled so
         * call() skips the job. Returns false once running, or when no Task is bound.
         */
        public boolean cancelTask() {
            synchronized (this) {
                if (running) {
                    return false;
                }

                if (task != null) {
                    task.isCancelled = true;
                    return true;
                }
                return false;
            }
        }

        /**
         * Drops both references so a later MSG_NEXT_TASK for this wrapper is treated as an already
         * removed task.
         */
        public void reset() {
            callable = null;
            task = null;
        }

        @Override
        public Object getRealCallable() {
            return callable;
        }
    }

    /**
     * Runs the runnable on the task-runner thread: inline when already there, so nested calls from
     * handlers act at once, and otherwise queued behind earlier messages.
     */
    public void postProcessThread(Runnable runnable) {
        if (Thread.currentThread() == taskHandler.getLooper().getThread()) {
            runnable.run();
        } else {
            taskHandler.post(runnable);
        }
    }

    /**
     * Same, but a posted runnable jumps ahead of queued messages; pause and resume use this so
     * they take effect before task messages already in the queue.
     */
    public void postProcessThreadAtFrontOfQueue(Runnable runnable) {
        if (Thread.currentThread() == taskHandler.getLooper().getThread()) {
            runnable.run();
        } else {
            taskHandler.postAtFrontOfQueue(runnable);
        }
    }

    public final void notifyThreadMonitor(
            Object runnature, String name, String groupName, int why,
            long submitTime, long beginTime
    ) {
        notifyThreadMonitor(runnature, name, groupName, why, submitTime, beginTime, null);
    }

    /**
     * Plain events carry zero times and no throwable.
     */
    public final void notifyThreadMonitor(Object runnature, String name, String groupName, int why) {
        notifyThreadMonitor(runnature, name, groupName, why, 0, 0, null);
    }

    /**
     * why: 1 start, 2 before execute, 3 after execute, 4 canceled, 5 crash
     */
    public final void notifyThreadMonitor(
            Object runnature, String name, String groupName, int why,
            long submitTime, long beginTime, Throwable throwable
    ) {
        // A null job sends nothing. Each call runs on the thread that reports the event, so
        // monitor callbacks come from worker threads and from the task-runner thread alike.
        if (runnature == null) {
            return;
        }

        // Worker threads and the task-runner thread notify at the same time: the walk goes over a
        // snapshot (backwards, the latest monitor first), and a cancelled monitor is removed by
        // identity, which does nothing when another thread has removed it first.
        Object[] monitors = threadMonitors.toArray();
        for (int i = monitors.length - 1; i >= 0; --i) {
            ThreadMonitor monitor = (ThreadMonitor) monitors[i];
            if (monitor.isCancel()) {
                threadMonitors.remove(monitor);
                continue;
            }

            // Codes outside 1 to 5 reach no callback.
            if (why == 1) {
                monitor.onThreadStart(runnature, name, groupName);
            } else if (why == 2) {
                monitor.onBeforeThreadExecute(runnature, name, groupName, submitTime, beginTime);
            } else if (why == 3) {
                monitor.onAfterThreadExecute(runnature, name, groupName, submitTime, beginTime);
            } else if (why == 4) {
                monitor.onThreadCanceled(runnature, name, groupName, submitTime, beginTime);
            } else if (why == 5) {
                monitor.onThreadCrash(runnature, name, groupName, submitTime, beginTime, throwable);
            }
        }
    }

    /**
     * Adds the monitor on the task-runner thread unless it was cancelled before that runs;
     * notifyThreadMonitor drops cancelled monitors later, on its next walk.
     */
    @Override
    public void startThreadMonitor(final ThreadMonitor monitor) {
        if (monitor == null) {
            return;
        }

        postProcessThread(new Runnable() {
            @Override
            public void run() {
                if (!monitor.isCancel()) {
                    threadMonitors.add(monitor);
                }
            }
        });
    }

    /**
     * Called with the finished wrapper, or with null after a delay or from nextTask, in which case
     * only the scan of waiting queues runs. For a finished task it removes the record, posts the
     * result, frees the Task and then starts, across all groups, any waiting tasks whose delay has
     * passed.
     */
    public final void handleNextTask(TaskCallableWrapper wrapper) {
        Task processTask = null;
        if (wrapper != null) {
            processTask = wrapper.task;

            if (processTask != null) {
                // remove this task
                if (!mAllTasks.remove(processTask)) {
                    ComLog.w("TaskRunner", "An removed task has not record !");
                }
            }

            Object callable = wrapper.callable;
            // Both are null when call() reset the wrapper for a cancelled or invalid task.
            if (processTask == null || callable == null) {
                // this task has been canceled
                wrapper.reset();
                ComLog.w("TaskRunner", "An removed task has finished !");
            } else {
                // post result
                if (!processTask.isCancelled && processTask.callback != null) {
                    if (processTask.future != null && !processTask.future.isCancelled()) {
                        Object result = null;
                        try {
                            // The future is the executor's future for this wrapper, so get()
                            // returns call()'s value; failures are logged and the callback still
                            // receives null.
                            result = processTask.future.get();
                            // 检测下是否 throwable 对象，如果是，设置为null
                            if (result instanceof Throwable) {
                                result = null;
                            }
                        } catch (InterruptedException | ExecutionException | CancellationException e) {
                            ComLog.w("TaskRunner", "future get result failed, task=" + processTask + "; exception=" + e);
                        }
                        // Results go to the submitter's Handler, or to the main thread when none
                        // was given.
                        Handler handler = processTask.callbackHandler;
                        if (handler == null) {
                            handler = mainHandler;
                        }
                        final Object finalResult = result;
                        final ResultCallback callback = processTask.callback;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(finalResult);
                            }
                        });
                    }
                }

                // remove this task from running tasks
                Group group = getGroupInfo(processTask.groupName, false);
                // Looked up with create false: the group may have been evicted or removed, and
                // then there is nothing to update.
                if (group != null && !group.mRunningTasks.remove(processTask)) {
                    ComLog.v("TaskRunner", "Warning: add a finished task name=" + processTask.name + " groupName=" + processTask.groupName);
                }

                // Released only after the result has been read from it; the wrapper is cleared
                // too, so no stale reference reaches the recycled Task.
                taskPool.release(processTask);
                wrapper.reset();
            }
        }

        // Only a log; the list is not trimmed.
        if (mAllTasks.size() > ThreadConfig.warnTaskRecordSize) {
            ComLog.w("TaskRunner", "Too many task record in queue ！ size=" + mAllTasks.size());
        }

        Set<Map.Entry<String, Group>> entries = groupSnapshot.entrySet();
        if (entries != null && entries.size() > 0) {
            for (Map.Entry<String, Group> entry : entries) {
                if (entry == null) {
                    continue;
                }
                Group group = entry.getValue();
                if (group == null) {
                    continue;
                }

                // Paused groups keep their waiting tasks until handleGroupResume.
                if (group.mWaitingTasks.isEmpty() || group.mPaused) {
                    continue;
                }

                try {
                    // Worked example: startTime 1000 and delayMillis 500 make a task due at 1500;
                    // at currTime 1400 it is skipped and stays queued, and at 1600 it is removed
                    // and submitted.
                    long currTime = SystemClock.elapsedRealtime();
                    Iterator<Task> iterator = group.mWaitingTasks.iterator();
                    // The default group starts every due task; a named group stops once
                    // canNextTask() says no, and the rest wait for the next finish.
                    if (group.mDefault) {
                        while (iterator.hasNext()) {
                            Task next = iterator.next();
                            if (next.delayMillis > 0 && next.startTime + next.delayMillis > currTime) {
                                continue;
                            }
                            // Removed through the iterator before running so the queue is not
                            // changed behind it.
                            iterator.remove();
                            group.runTask(next);
                            next.future = executor.submit(next.callable);
                        }
                    } else {
                        while (iterator.hasNext() && group.canNextTask()) {
                            Task next = iterator.next();
                            if (next.delayMillis > 0 && next.startTime + next.delayMillis > currTime) {
                                continue;
                            }
                            iterator.remove();
                            group.runTask(next);
                            next.future = executor.submit(next.callable);
                        }
                    }
                } catch (Exception e) {
                    // A failure in one group is logged, and the scan goes on with the next group.
                    ComLog.w("TaskRunner", "schedule waiting task failed! " + LoggingUtils.getStackTraceMessage(e));
                }
            }
        }
    }

    /**
     * 检测空任务组
     */
    public final void handleRemoveEmptyGroup() {
        // Drops named groups that have no controller, pass canRemove() and were last active longer
        // ago than ThreadConfig.emptyGroupActivateTime, measured on SystemClock.uptimeMillis().
        // Example: with that time at 60000, a group last active at 100000 is removed once uptime
        // passes 160000.
        if (!ThreadConfig.enableAutoRemoveGroup) {
            return;
        }
        Set<Map.Entry<String, Group>> entries = groupSnapshot.entrySet();
        if (entries == null || entries.isEmpty()) {
            return;
        }

        boolean has = false;
        ComLog.i("TaskRunner", "handleRemoveEmptyGroup total group size " + entries.size());
        long current = SystemClock.uptimeMillis();
        for (Map.Entry<String, Group> entry : entries) {
            String groupName = entry.getKey();
            if (EMPTY_GROUP.equals(groupName)) {
                continue;
            }
            Group group = entry.getValue();
            if (group.mGroupController != null) {
                continue;
            }
            if (!group.canRemove()) {
                continue;
            }
            // A group with no recorded activity is kept.
            if (group.lastActivateMillis <= 0) {
                continue;
            }
            if (current - group.lastActivateMillis > ThreadConfig.emptyGroupActivateTime) {
                group.mGroupController = null;
                groupCache.remove(groupName);
                has = true;
                ComLog.i("TaskRunner", "remove empty thread group " + groupName);
            }
        } //for

        // The snapshot is refreshed once, after the loop, and only if something was removed.
        if (has) {
            groupSnapshot = groupCache.snapshot();
        }
    }

    /**
     * Carries a worker crash to the task-runner thread. toMessage example: thread pool-1-thread-2
     * and group net give pool-1-thread-2#net#; with no group the text is pool-1-thread-2#.
     */
    public static class CrashInfo {
        public final Throwable throwable;
        public final String threadName;
        public final String groupName;

        public CrashInfo(Throwable throwable, String threadName, String groupName) {
            this.throwable = throwable;
            this.threadName = threadName;
            this.groupName = groupName;
        }

        public String toMessage() {
            StringBuilder message = new StringBuilder();
            if (threadName != null) {
                message.append(threadName);
            }
            if (groupName != null) {
                message.append("#").append(groupName);
            }
            message.append("#");
            return message.toString();
        }
    }


    /**
     * Dispatches the four message codes and always returns true, so the Handler's own
     * handleMessage is never reached.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return true;
        }

        switch (msg.what) {
            case MSG_NEXT_TASK:
                handleNextTask((TaskCallableWrapper) msg.obj);
                break;

            case MSG_CHECK_BLOCK_TASK:
                handleCheckBlockTask();
                // Re-posts itself with the period read now, so a changed ThreadConfig value
                // applies to the next round, and a value of zero or less stops the checks.
                long period = ThreadConfig.checkBlockedTaskPeriod;
                if (period > 0) {
                    taskHandler.sendEmptyMessageDelayed(MSG_CHECK_BLOCK_TASK, period);
                }
                break;
            case MSG_REMOVE_EMPTY_GROUP:
                handleRemoveEmptyGroup();
                break;

            // A message without a CrashInfo is ignored.
            case MSG_CRASH:
                Object obj = msg.obj;
                String threadName = null;
                String groupName = null;
                Throwable throwable = null;
                if (obj instanceof CrashInfo) {
                    CrashInfo crashInfo = (CrashInfo) obj;
                    threadName = crashInfo.threadName;
                    groupName = crashInfo.groupName;
                    throwable = crashInfo.throwable;
                    // Without a global handler, the crash is thrown on the task-runner thread, not
                    // on the worker that failed.
                    if (globalExceptionHandler == null) {
                        throw TaskRunnerException.create(crashInfo.toMessage(), crashInfo.throwable);
                    } else {
                        globalExceptionHandler.uncaughtException(threadName, groupName, throwable);
                    }
                }

                break;
        }

        return true;
    }

    /**
     * Logs each task whose body has run for at least blockedTaskTime, with the worker's state and
     * stack, at most once per blockedTaskTime for each task. Example: with blockedTaskTime 10000,
     * a task that began at 5000 is reported at 15000 or later, and then not again until 10000 ms
     * after that report.
     */
    public final void handleCheckBlockTask() {
        long blockedTaskTimeout = ThreadConfig.blockedTaskTime;
        if (blockedTaskTimeout <= 0) {
            return;
        }

        long currTime = SystemClock.elapsedRealtime();
        for (Task task : mAllTasks) {
            // A beforeTime of zero or less means no start has been recorded, so such tasks are
            // skipped.
            if (task == null || task.beforeTime <= 0) {
                continue;
            }
            if (currTime - task.beforeTime < blockedTaskTimeout) {
                continue;
            }
            if (task.lastBlockedWarningTime > 0 && (currTime - task.lastBlockedWarningTime < blockedTaskTimeout)) {
                continue;
            }

            task.lastBlockedWarningTime = currTime;
            Thread thread = task.attachThread;
            StringBuilder trace = new StringBuilder();
            trace.append("warning long live task:");
            trace.append(task.name);
            trace.append(":");
            trace.append(task.groupName);
            trace.append("; start=");
            // start is the time since submission, and live is the time since the body began.
            trace.append(currTime - task.startTime);
            trace.append("ms; ");
            trace.append("; live=");
            trace.append(currTime - task.beforeTime);
            trace.append("ms; ");
            if (thread != null) {
                trace.append("thread state=");
                trace.append(thread.getState());
                trace.append(",");
                trace.append("tid=");
                trace.append(thread.getId());
                StackTraceElement[] stackTraceElements = thread.getStackTrace();
                if (stackTraceElements != null && stackTraceElements.length != 0) {
                    trace.append("==>");
                    for (StackTraceElement element : stackTraceElements) {
                        trace.append(element.toString());
                        trace.append("\n");
                    }
                } else {
                    trace.append("==> stackTrace empty");
                }
            } else {
                trace.append("thread null");
            }

            ComLog.w("TaskRunner", trace.toString());
        } // for
    }

    /**
     * Builds a JSON array with one object per group: groupName, concurrentSize, runningSize and
     * waitingSize (present only when non-zero), plus runningTasks and waitingTasks as strings such
     * as upload:isCancelled=falsemStats=2;. It reads a fresh groupCache snapshot, and a JSON error
     * only skips the rest of that group's fields.
     */
    @Override
    public String dumpThreadInfo() {
        Map<String, Group> allGroups = groupCache.snapshot();

        Set<Map.Entry<String, Group>> entries = allGroups.entrySet();

        JSONArray groups = new JSONArray();
        if (entries != null && entries.size() > 0) {
            for (Map.Entry<String, Group> entry : entries) {
                String name = entry.getKey();
                Group group = entry.getValue();

                JSONObject groupJson = new JSONObject();
                try {
                    groupJson.put("groupName", name);
                    int concurrentSize = 0;
                    if (group != null) {
                        concurrentSize = group.mMaxConcurrentSize;
                    }
                    groupJson.put("concurrentSize", concurrentSize);

                    StringBuilder builder = new StringBuilder();
                    if (group != null && group.mRunningTasks.size() > 0) {
                        groupJson.put("runningSize", group.mRunningTasks.size());
                        for (Task task : group.mRunningTasks) {
                            builder.append(task.name).append(':').append("isCancelled=").append(task.isCancelled)
                                    .append("mStats=").append(task.stats).append(';');
                        }
                    }
                    groupJson.put("runningTasks", builder.toString());
                    builder.setLength(0);
                    if (group != null && group.mWaitingTasks.size() > 0) {
                        groupJson.put("waitingSize", group.mWaitingTasks.size());
                        for (Task task : group.mWaitingTasks) {
                            builder.append(task.name).append(':').append("isCancelled=").append(task.isCancelled)
                                    .append("mStats=").append(task.stats).append(';');
                        }
                    }
                    groupJson.put("waitingTasks", builder.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                groups.put(groupJson);
            }
        }

        return groups.toString();
    }

    @Override
    public ScheduledExecutorService getExecutor() {
        return scheduledExecutor;
    }

    @Override
    public ScheduledThreadPoolExecutor getThreadPoolExecutor() {
        return executor;
    }

    @Override
    public ThreadSubmitor createSubmitor() {
        return new ThreadSubmitorImpl(this);
    }

    @Override
    public Handler getBackgroundHandler() {
        // Created on the first call; later calls return the same handler.
        if (backgroundHandler == null) {
            backgroundHandler = getCommonHandlerThread(0).getHandler();
        }
        return backgroundHandler;
    }

    @Override
    public Looper getThreadLooper(int priority) {
        return getCommonHandlerThread(priority).getLooper();
    }

    /**
     * Returns the shared handler thread for a priority, creating it as comm. plus the priority's
     * name on first use; a priority that ProcessPriority.getName does not know is rejected with
     * IllegalArgumentException. The class-wide lock makes creation happen once per priority, even
     * with concurrent callers.
     */
    public final CommonHandlerThread getCommonHandlerThread(int priority) {
        String name = ProcessPriority.getName(priority);
        if (name == null) {
            throw new IllegalArgumentException("HandlerThread unknown priority " + priority);
        }

        synchronized (TaskRunnerImpl.class) {
            CommonHandlerThread thread = null;
            if (handlerThreads == null) {
                handlerThreads = new SparseArray<>(3);
            } else {
                thread = handlerThreads.get(priority);
            }
            if (thread == null) {
                ComLog.i("TaskRunner", "create handler thread priority " + name);
                thread = new CommonHandlerThread("comm." + name, priority);
                handlerThreads.put(priority, thread);
            }
            return thread;
        }
    }


    /**
     * Turns one submission into a Task on the task-runner thread. The Task is filled in, linked
     * both ways with its wrapper and recorded in mAllTasks, then either submitted at once or
     * queued in its group; handleNextTask or handleGroupResume starts queued tasks later.
     */
    public final void handleTaskRun(
            String name,
            TaskCallableWrapper taskCallableWrapper,
            Handler callbackHandler,
            ResultCallback callback,
            String groupName,
            Priority priority,
            int concurrentSize,
            long delayTime) {
        // Returns with no monitor event, Task or onTaskStart call when there is nothing to run.
        if (taskCallableWrapper == null || taskCallableWrapper.callable == null) {
            return;
        }

        long currTime = SystemClock.elapsedRealtime();

        notifyThreadMonitor(taskCallableWrapper.callable, name, groupName, 1);

        final Task task = taskPool.acquire();
        task.name = name;
        task.callbackHandler = callbackHandler;
        task.callable = taskCallableWrapper;
        task.callback = callback;
        task.groupName = groupName;
        task.priority = priority;
        // isCancelled and stats are set explicitly because a Task from taskPool may have been used
        // before.
        task.isCancelled = false;
        task.stats = 1;
        task.startTime = currTime;
        taskCallableWrapper.task = task;
        mAllTasks.add(task);


        try {
            Group group = getGroupInfo(task.groupName, true);

            // A positive concurrentSize on any submission overwrites the named group's limit; zero
            // or less keeps the current one, and the default group ignores it.
            if (!group.mDefault && concurrentSize > 0) {
                group.mMaxConcurrentSize = concurrentSize;
            }

            if (delayTime <= 0) {
                if (group.mDefault) {
                    group.runTask(task);
                    task.future = executor.submit(task.callable);
                } else {
                    // Named group: starts now if canNextTask() allows, otherwise queues with the
                    // next sequence number from the group's counter.
                    if (group.canNextTask()) {
                        group.runTask(task);
                        task.future = executor.submit(task.callable);
                    } else {
                        int logLevel = ComLog.getLogLevel();
                        if (logLevel <= 2 && group.mPaused) {
                            ComLog.w("TaskRunner", "Warning: add to waiting task name=" + task.name + " groupName=" + task.groupName +
                                    " concurrentSize=" + group.mMaxConcurrentSize +
                                    " waitingSize=" + group.mWaitingTasks.size() +
                                    " isPause=" + group.mPaused);
                        }
                        task.prioritySequence = group.mFactorIncAtom.incrementAndGet();
                        group.pendingTask(task);
                    }
                }
            } else {
                // Delayed tasks always go through the queue, even in the default group; the empty
                // MSG_NEXT_TASK posted after the delay triggers the scan that starts them once
                // startTime + delayMillis has passed.
                task.delayMillis = delayTime;
                task.prioritySequence = group.mFactorIncAtom.incrementAndGet();
                group.pendingTask(task);
                taskHandler.sendEmptyMessageDelayed(MSG_NEXT_TASK, delayTime);
            }
        } catch (Exception e) {
            // A scheduling failure is only logged; the Task stays in mAllTasks, and onTaskStart is
            // still called below.
            ComLog.w("TaskRunner", "schedule run task failed: " + LoggingUtils.getStackTraceMessage(e));
        }

        // submit and the grouped schedule overloads pass their TaskFuture as the callback, so it
        // learns here that its task was accepted.
        if (callback instanceof TaskFuture) {
            ((TaskFuture) callback).onTaskStart();
        }
    }

    /**
     * All transaction methods delegate to transactionRunner, which was built with the task-runner
     * Handler.
     */
    @Override
    public void addTransaction(TransactionTask transactionTask, String apiName, String groupName) {
        transactionRunner.addTransaction(transactionTask, apiName, groupName);
    }

    /**
     * Cancels one task found while iterating mAllTasks, removing it through the given iterator so
     * the caller's loop can go on. A task with a future has been submitted: if its wrapper refuses
     * because the body is running, a non-forced cancel returns false and changes nothing, while a
     * forced one calls future.cancel(true), which interrupts a running worker. In every other case
     * the task is marked cancelled, taken out of its group, reported as event 4, and a
     * TaskFutureCallback gets onTaskCancel().
     */
    public final boolean cancelTask(Iterator<Task> iterator, Task pendingTask, boolean force) {
        Object pendingCallable = pendingTask.getRealCallable();
        if (pendingTask.future != null) {
            if (pendingTask.callable instanceof TaskCallableWrapper) {
                boolean result = ((TaskCallableWrapper) pendingTask.callable).cancelTask();
                if (!result) {
                    if (!force) {
                        ComLog.i("TaskRunner", "task.cancelTask fail, running, force:" + force +
                                ", task:" + pendingTask +
                                ", callable:" + pendingCallable
                        );
                        return false;
                    } else {
                        // Whatever future.cancel returns, the cancel goes on below and the method
                        // returns true.
                        result = pendingTask.future.cancel(force);
                        ComLog.i("TaskRunner", "force future.cancel " + result +
                                ", task:" + pendingTask +
                                ", callable:" + pendingCallable
                        );
                    }
                }
            }
            ComLog.i("TaskRunner", "task cancel succ, force:" + force +
                    ", task:" + pendingTask +
                    ", callable:" + pendingCallable
            );
        } else {
            ComLog.i("TaskRunner", "cancel task succ, not start, task:" + pendingTask +
                    ", callable:" + pendingCallable
            );
        }

        pendingTask.isCancelled = true;
        // A set future means the task is looked for in mRunningTasks; otherwise it is looked for
        // in mWaitingTasks.
        Group group = getGroupInfo(pendingTask.groupName, false);
        if (group != null) {
            if (pendingTask.future != null) {
                boolean remove = group.mRunningTasks.remove(pendingTask);
                ComLog.i("TaskRunner", "cancel task running ret=" + remove);
            } else {
                boolean remove = group.mWaitingTasks.remove(pendingTask);
                ComLog.i("TaskRunner", "cancel task waiting ret=" + remove);
            }
        }
        iterator.remove();
        notifyThreadMonitor(pendingCallable, pendingTask.name, pendingTask.groupName, 4);

        ResultCallback callback = pendingTask.callback;
        if (callback instanceof TaskFutureCallback) {
            ((TaskFutureCallback) callback).onTaskCancel();
        }

        return true;
    }

    /**
     * Cancels every record whose real callable is the given object (identity, not equals), so a
     * job submitted twice is cancelled twice. Example: the same Runnable queued twice, the first
     * entry running and not forced (false), the second waiting (true): both are visited and the
     * method returns true, the result of the last match. Returns false when nothing matches.
     */
    public final boolean handleTaskCancel(Object callable, boolean force) {
        if (callable == null) {
            return false;
        }

        boolean result = false;
        Task findTask = null;

        Iterator<Task> tasks = mAllTasks.iterator();
        while (tasks.hasNext()) {
            Task task = tasks.next();
            // Null entries are dropped during the search.
            if (task == null) {
                ComLog.w("TaskRunner", "cancel task, found task null");
                tasks.remove();
                continue;
            }
            Object pendingCallable = task.getRealCallable();
            if (pendingCallable == callable) {
                findTask = task;
                // 不中断循环，继续处理后续匹配的任务
                result = cancelTask(tasks, task, force);
            }
        }

        if (findTask == null) {
            ComLog.i("TaskRunner", "cancel task fail, task not found, running:" + callable);
            return false;
        }

        ComLog.v("TaskRunner", "handleTaskCancel result " + result + ", running: " + callable);
        return result;
    }


    /**
     * Cancels a whole named group. Waiting tasks are always cancelled and returned to taskPool;
     * running ones follow the same rule as cancelTask, so without force a task whose body has
     * started stays in the group. The group itself is dropped when canRemove() allows.
     */
    public final void handleGroupCancel(String groupName, boolean force) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        Group group = getGroupInfo(groupName, false);
        if (group == null) {
            return;
        }
        ComLog.v("TaskRunner", "handleGroupCancel " + groupName + "; waitingTasks:" + group.mWaitingTasks.size() + "; runningTasks:" + group.mRunningTasks.size());
        while (group.mWaitingTasks.size() > 0) {
            // poll() empties the queue one task at a time; these tasks were never submitted, so no
            // future is cancelled for them.
            Task task = group.mWaitingTasks.poll();
            task.isCancelled = true;
            mAllTasks.remove(task);
            notifyThreadMonitor(
                    task.getRealCallable(), task.name, task.groupName, 4,
                    task.startTime, task.beforeTime
            );

            ResultCallback callback = task.callback;
            if (callback instanceof TaskFutureCallback) {
                ((TaskFutureCallback) callback).onTaskCancel();
            }

            taskPool.release(task);
        }
        Iterator<Task> iterator = group.mRunningTasks.iterator();
        while (iterator.hasNext()) {
            Task task = iterator.next();
            if (task.callable instanceof TaskCallableWrapper) {
                boolean result = ((TaskCallableWrapper) task.callable).cancelTask();
                if (!result) {
                    if (!force) {
                        ComLog.i("TaskRunner", "handleGroupCancel task.cancelTask fail, running, force:" + force +
                                ", task:" + task +
                                ", callable:" + task.getRealCallable()
                        );
                        continue;
                    } else {
                        result = task.future.cancel(force);
                        ComLog.i("TaskRunner", "handleGroupCancel force future.cancel " + result +
                                ", task:" + task +
                                ", callable:" + task.getRealCallable()
                        );
                    }
                }
            }

            // Marked cancelled so handleNextTask posts no result; the Task is not released here,
            // and for a body that was already running, handleNextTask releases it when the
            // worker's message arrives.
            task.isCancelled = true;
            iterator.remove();
            mAllTasks.remove(task);

            notifyThreadMonitor(
                    task.getRealCallable(), task.name, task.groupName, 4,
                    task.startTime, task.beforeTime
            );

            ResultCallback callback = task.callback;
            if (callback instanceof TaskFutureCallback) {
                ((TaskFutureCallback) callback).onTaskCancel();
            }
        }

        // Removal also refreshes groupSnapshot so later scans no longer see the group.
        if (group.canRemove()) {
            group.mGroupController = null;
            groupCache.remove(groupName);
            groupSnapshot = groupCache.snapshot();
            ComLog.v("TaskRunner", "handleGroupCancel remove group " + groupName);
        }
    }

    /**
     * Each submit and grouped schedule overload wraps the job in a TaskFuture, which also serves
     * as the ResultCallback, and hands both to runTask; the returned future is that TaskFuture. A
     * null job throws NullPointerException on the caller's thread before anything is queued.
     */
    @Override
    public Future<?> submit(
            Runnable runnable,
            String name,
            String groupName,
            Priority priority,
            int concurrentSize,
            long delayTime
    ) {
        if (runnable == null) {
            throw new NullPointerException("submit runnable is null");
        }
        TaskFuture future = new TaskFuture<>(this, runnable, delayTime);
        runTask(name, runnable, null, future, groupName, priority, concurrentSize, delayTime);
        return future;
    }

    /**
     * Same path, with the fixed result passed to the TaskFuture.
     */
    @Override
    public <V> Future<V> submit(
            Runnable runnable,
            V result,
            String name,
            String groupName,
            Priority priority,
            int concurrentSize,
            long delayTime
    ) {
        if (runnable == null) {
            throw new NullPointerException("submit runnable is null");
        }
        TaskFuture future = new TaskFuture<>(this, runnable, result, delayTime);
        runTask(name, runnable, null, future, groupName, priority, concurrentSize, delayTime);
        return future;
    }

    @Override
    public <V> Future<V> submit(
            Callable<V> callable,
            String name,
            String groupName,
            Priority priority,
            int concurrentSize,
            long delayTime
    ) {
        if (callable == null) {
            throw new NullPointerException("submit callable is null");
        }
        TaskFuture future = new TaskFuture<>(this, callable, delayTime);
        runTask(name, callable, null, future, groupName, priority, concurrentSize, delayTime);
        return future;
    }

    /**
     * Grouped schedule: delayTime is a delay in milliseconds applied by handleTaskRun and the
     * waiting queue, not by the executor's scheduling.
     */
    @Override
    public <V> ScheduledFuture<V> schedule(
            Callable<V> callable,
            String name,
            String groupName,
            Priority priority,
            int concurrentSize,
            long delayTime
    ) {
        if (callable == null) {
            throw new NullPointerException("schedule callable is null");
        }
        TaskFuture future = new TaskFuture<>(this, callable, delayTime);
        runTask(name, callable, null, future, groupName, priority, concurrentSize, delayTime);
        return future;
    }

    @Override
    public ScheduledFuture<?> schedule(
            Runnable runnable,
            String name,
            String groupName,
            Priority priority,
            int concurrentSize,
            long delayTime
    ) {
        if (runnable == null) {
            throw new NullPointerException("schedule runnable is null");
        }
        TaskFuture future = new TaskFuture<>(this, runnable, delayTime);
        runTask(name, runnable, null, future, groupName, priority, concurrentSize, delayTime);
        return future;
    }


    /**
     * Timed overloads skip groups and Task records: the job is wrapped and given straight to the
     * executor, so it is not in mAllTasks, cancelTask and cancelGroup do not find it, and it is
     * not checked for blocking; it is cancelled through the returned future.
     */
    @Override
    public ScheduledFuture<?> schedule(
            Runnable runnable,
            String name,
            long initialDelay, TimeUnit unit
    ) {
        ScheduleRunningWrapper wrapper = new ScheduleRunningWrapper(runnable, name);
        // Only the start event (1) is sent here; the wrapper sends the rest.
        wrapper.submitTime = SystemClock.elapsedRealtime();
        notifyThreadMonitor(runnable, name, null, 1);
        return executor.schedule(wrapper, initialDelay, unit);
    }

    @Override
    public <V> ScheduledFuture<V> schedule(
            Callable<V> callable,
            String name,
            long initialDelay, TimeUnit unit
    ) {
        ScheduleCallableWrapper<V> wrapper = new ScheduleCallableWrapper<>(callable, name);
        wrapper.submitTime = SystemClock.elapsedRealtime();
        notifyThreadMonitor(callable, name, null, 1);
        return executor.schedule(wrapper, initialDelay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(
            Runnable runnable,
            String name,
            long initialDelay,
            long period,
            TimeUnit unit
    ) {
        ScheduleRunningWrapper wrapper = new ScheduleRunningWrapper(runnable, name);
        wrapper.submitTime = SystemClock.elapsedRealtime();
        notifyThreadMonitor(runnable, name, null, 1);

        // The task count is read before scheduling and is used only in the log line.
        long size = executor.getTaskCount();
        ScheduledFuture future = executor.scheduleAtFixedRate(wrapper, initialDelay, period, unit);
        ComLog.v("TaskRunner", "scheduleAtFixedRate name=" + name +
                "; initialDelay=" + initialDelay +
                "; period=" + period +
                "; future=" + future +
                "; taskCount=" + size +
                "; shutdown=" + executor.isShutdown());

        return future;
    }

    /**
     * Same as scheduleAtFixedRate, except the delay is counted from the end of each run.
     */
    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(
            Runnable runnable,
            String name,
            long initialDelay,
            long delay,
            TimeUnit unit
    ) {
        ScheduleRunningWrapper wrapper = new ScheduleRunningWrapper(runnable, name);
        wrapper.submitTime = SystemClock.elapsedRealtime();
        notifyThreadMonitor(runnable, name, null, 1);

        long size = executor.getTaskCount();
        ScheduledFuture future = executor.scheduleWithFixedDelay(wrapper, initialDelay, delay, unit);
        ComLog.v("TaskRunner", "scheduleWithFixedDelay name=" + name +
                "; initialDelay=" + initialDelay +
                "; delay=" + delay +
                "; future=" + future +
                "; taskCount=" + size +
                "; shutdown=" + executor.isShutdown());

        return future;
    }

    /**
     * Entry point for all grouped work: the wrapper is created and handleTaskRun runs on the
     * task-runner thread, so the task is not recorded, and cannot be cancelled, until that
     * runnable has run.
     */
    @Override
    public void runTask(
            final String name,
            final Object runnature,
            final Handler callbackHandler,
            final ResultCallback callback,
            final String groupName,
            final Priority priority,
            final int concurrentSize,
            final long delayTime
    ) {
        postProcessThread(new Runnable() {
            @Override
            public void run() {
                TaskCallableWrapper taskCallableWrapper = new TaskCallableWrapper(runnature);
                handleTaskRun(name, taskCallableWrapper, callbackHandler, callback, groupName, priority, concurrentSize, delayTime);
            }
        });
    }

    /**
     * Triggers only the waiting-queue scan of handleNextTask, with no finished task.
     */
    @Override
    public void nextTask() {
        postProcessThread(new Runnable() {
            @Override
            public void run() {
                handleNextTask(null);
            }
        });
    }

    @Override
    public void setGroupController(final String groupName, final GroupController controller) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        postProcessThread(new Runnable() {
            @Override
            public void run() {
                handleSetGroupController(groupName, controller);
            }
        });
    }

    /**
     * Creates the group if needed; the default group never takes a controller.
     * handleRemoveEmptyGroup skips a group that has a controller, and handleGroupCancel clears the
     * controller when it drops the group.
     */
    public final void handleSetGroupController(String groupName, GroupController controller) {
        Group group = getGroupInfo(groupName, true);
        if (group == null || group.mDefault) {
            return;
        }
        group.mGroupController = controller;
    }

    @Override
    public void pauseGroup(final String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        postProcessThreadAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                handleGroupPause(groupName);
            }
        });
    }

    /**
     * Creates the group if it does not exist yet, so a pause issued before the first submission
     * holds; pausing stops handleNextTask from starting the group's waiting tasks.
     */
    public final void handleGroupPause(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        Group group = getGroupInfo(groupName, true);
        if (group != null) {
            group.mPaused = true;
            ComLog.v("TaskRunner", "handleGroupPause " + groupName);
        }
    }


    @Override
    public void resumeGroup(final String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        postProcessThreadAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                handleGroupResume(groupName);
            }
        });
    }

    /**
     * Unknown groups are left alone. After clearing the pause, it starts due waiting tasks while
     * canNextTask() allows, without waiting for the next finished task; tasks still inside their
     * delay stay queued.
     */
    public final void handleGroupResume(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        Group group = getGroupInfo(groupName, false);
        if (group == null) {
            return;
        }
        group.mPaused = false;
        ComLog.v("TaskRunner", "handleGroupResume " + groupName);

        try {
            if (!group.mWaitingTasks.isEmpty()) {
                long currTime = SystemClock.elapsedRealtime();
                Iterator<Task> iterator = group.mWaitingTasks.iterator();
                while (iterator.hasNext() && group.canNextTask()) {
                    Task next = iterator.next();
                    if (next.delayMillis > 0 && next.startTime + next.delayMillis > currTime) {
                        continue;
                    }
                    group.runTask(next);
                    next.future = executor.submit(next.callable);
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            ComLog.w("TaskRunner", "schedule resume task failed: " + LoggingUtils.getStackTraceMessage(e));
        }
    }

    @Override
    public void updateGroupConcurrentSize(final String groupName, final int size) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        postProcessThread(new Runnable() {
            @Override
            public void run() {
                handleGroupConcurrentSizeSetting(groupName, size);
            }
        });
    }

    /**
     * Empty names and the default group are ignored; any int is stored as the limit, and a missing
     * group is created first.
     */
    public final void handleGroupConcurrentSizeSetting(String groupName, int size) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        final Group group = getGroupInfo(groupName, true);
        if (group == null || group.mDefault) {
            return;
        }
        group.mMaxConcurrentSize = size;
    }

    @Override
    public String addTransaction(Runnable runnable, String apiName, String groupName) {
        return transactionRunner.addTransaction(runnable, apiName, groupName);
    }

    @Override
    public void addTransaction(TransactionTask task, String apiName, String groupName, Priority priority) {
        transactionRunner.addTransaction(task, apiName, groupName, priority);
    }

    @Override
    public String addTransaction(Runnable runnable, String apiName, String groupName, Priority priority) {
        return transactionRunner.addTransaction(runnable, apiName, groupName, priority);
    }

    @Override
    public void removeTransaction(String groupName, String token) {
        transactionRunner.removeTransaction(groupName, token);
    }

    @Override
    public boolean hasTransaction(String apiName, String groupName, boolean all) {
        return transactionRunner.hasTransaction(apiName, groupName, all);
    }

    @Override
    public void clearTransactions(String groupName) {
        transactionRunner.clearTransactions(groupName);
    }

    /**
     * A null target reports false at once on the caller's thread; otherwise the search and cancel
     * run on the task-runner thread, and the callback is called there with the result.
     */
    @Override
    public void cancelTask(final Object runnature, final boolean force, final CancelCallback callback) {
        if (runnature == null) {
            if (callback != null) {
                callback.onCancelResult(false);
            }
            return;
        }

        postProcessThread(new Runnable() {
            @Override
            public void run() {
                boolean result = handleTaskCancel(runnature, force);
                if (callback != null) {
                    callback.onCancelResult(result);
                }
            }
        });
    }


    /**
     * Empty names are ignored; the cancel runs on the task-runner thread.
     */
    @Override
    public void cancelGroup(final String groupName, final boolean force) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        postProcessThread(new Runnable() {
            @Override
            public void run() {
                handleGroupCancel(groupName, force);
            }
        });
    }

    /**
     * Null or empty names map to the default group. With create true, a missing group is made,
     * marked default only for the EMPTY_GROUP key, stored, and the snapshot is refreshed so the
     * next scan sees it; with create false the result may be null.
     */
    public final Group getGroupInfo(String groupName, boolean create) {
        if (TextUtils.isEmpty(groupName)) {
            groupName = EMPTY_GROUP;
        }
        Group group = groupCache.get(groupName);
        if (group == null && create) {
            group = new Group();
            group.mDefault = EMPTY_GROUP.equals(groupName);
            groupCache.put(groupName, group);
            groupSnapshot = groupCache.snapshot();
        }

        return group;
    }

    /**
     * Counts the groups now cached, including the default group once it has been created.
     */
    @Override
    public int getGroupSize() {
        return groupCache.size();
    }

    /**
     * An empty name gives 0 rather than the default group's size; an unknown group also gives 0
     * and is not created.
     */
    @Override
    public int getGroupWaitingSize(String groupName) {
        int size = 0;
        if (!TextUtils.isEmpty(groupName)) {
            Group group = getGroupInfo(groupName, false);
            if (group != null) {
                size = group.mWaitingTasks.size();
            }
        }

        return size;
    }
}
