/*
 * Runs queued runnables one at a time. addTask wraps each in a Task carrying a sequence number
 * and, when nothing is active, calls next(). next() polls the queue head and hands it to the
 * executor. Each Task calls next() once its runnable returns or throws, so the chain keeps itself
 * going. start and stop gate next(): while stopped, tasks stay queued and the following start
 * resumes them. All shared state sits behind the instance lock.
 */
package com.alipay.iot.framework.okipc.api.thread.pipeline;

import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one after another on the executor, higher priority first, in order of adding
 * within a priority. mActive is the task running now; when it ends, next() starts the following
 * one. Idle listeners run each time the queue runs dry.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "容器", BundleName = "iot-framework-okipc")
public class StandardPipeline implements Pipeline {
    protected final PriorityQueue<Task> mTasks = new PriorityQueue<>();
    /**
     * Non-null while a handed-over task has not finished. addTask and start call next() only when
     * it is null.
     */
    protected Runnable mActive;

    private final String mName;
    private final List<Runnable> mIdleListeners = new ArrayList<>();
    private Executor mExecutor;
    private boolean mStarted;
    /**
     * Grows by one per addTask, so equal priorities run first in, first out. For example, A(0),
     * B(5) and C(5), added in that order, run B, C, A.
     */
    private long mSequence;

    public StandardPipeline(String name, Executor executor) {
        this.mName = name;
        this.mExecutor = executor;
    }

    @Override
    public synchronized void addIdleListener(Runnable runnable) {
        mIdleListeners.add(runnable);
    }

    @Override
    public void addTask(Runnable task, String taskName) {
        addTask(task, taskName, 0);
    }

    @Override
    public synchronized void addTask(Runnable task, String taskName, int priority) {
        mTasks.add(new Task(task, taskName, priority, mSequence++));
        if (mActive == null) {
            next();
        }
    }

    @Override
    public synchronized int next() {
        if (!mStarted) {
            mActive = null;
            return mTasks.size();
        }
        mActive = mTasks.poll();
        if (mActive == null) {
            // Listeners run under the lock, on the thread that called next(). When a task ends,
            // that is the executor's thread.
            for (Runnable listener : mIdleListeners) {
                listener.run();
            }
            return 0;
        }
        // Executed while holding the lock. An executor that runs tasks inline recurses into next()
        // through Task.run, which the reentrant lock allows.
        mExecutor.execute(mActive);
        return mTasks.size();
    }

    @Override
    public synchronized int start() {
        mStarted = true;
        return mActive == null ? next() : mTasks.size();
    }

    @Override
    public synchronized int stop() {
        mStarted = false;
        return mTasks.size();
    }

    @Override
    public synchronized void setExecutor(Executor executor) {
        this.mExecutor = executor;
    }

    /**
     * Only queued tasks are dropped. mActive is kept, and the running task still calls next() when
     * it ends.
     */
    public synchronized void clear() {
        mTasks.clear();
    }

    final class Task implements Runnable, Comparable<Task> {
        private final Runnable mTask;
        private final String mTaskName;
        private final int mPriority;
        private final long mOrder;

        Task(Runnable task, String taskName, int priority, long order) {
            this.mTask = task;
            this.mTaskName = taskName;
            this.mPriority = priority;
            this.mOrder = order;
        }

        @Override
        public void run() {
            try {
                mTask.run();
            } catch (Throwable t) {
                // Swallowing the error lets the finally block's next() keep the queue moving.
                IpcLogger.w(TAG, mName + "/" + mTaskName + " failed", t);
            } finally {
                next();
            }
        }

        @Override
        public int compareTo(Task other) {
            if (mPriority != other.mPriority) {
                return mPriority > other.mPriority ? -1 : 1;
            }
            return Long.compare(mOrder, other.mOrder);
        }
    }
}
