/*
 * Adapts a TaskRunner to the ScheduledExecutorService interface. The execute, submit and schedule
 * calls go to the task runner at normal priority, named by the task's class. The invokeAll and
 * invokeAny calls and the isShutdown and isTerminated queries go to the wrapped delegate instead.
 * The shutdown, shutdownNow and awaitTermination calls stop nothing: they log the caller's stack
 * and return false, an empty list or nothing.
 */
package com.alipay.iot.common.threadpool.impl;

import com.alipay.iot.common.antsp.obfuscated.StringBuilderHelper;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;
import com.alipay.zoloz.common.threadpool.Priority;
import com.alipay.zoloz.common.threadpool.TaskRunner;
import com.alipay.zoloz.common.utils.LoggingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@MpaasClassInfo(BundleName = "iot-common-common",ExportJarName = "unknown",Level = "lib",Product = "库")

public class ScheduledExecutorServiceProxy implements ScheduledExecutorService {
private static final String TAG = "TaskRunner";


/**
 * Receives every execute, submit and schedule call, so these tasks get a name and priority from
 * this class.
 */
public final TaskRunner taskRunner;

/**
 * Used only for bulk invocation and the state queries; shutdown requests never reach it, so
 * isShutdown and isTerminated report the delegate's own state.
 */
public final ScheduledExecutorService delegate;

public ScheduledExecutorServiceProxy(TaskRunner taskRunner, ScheduledExecutorService delegate) {
this.taskRunner = taskRunner;
this.delegate = delegate;
}

// Task name used by the task runner: the class name of the submitted object
public final String getName(Object obj) {


            // A null object gives an empty name here instead of failing.
            return obj != null ? obj.getClass().getName() : "";
        }

// Lifecycle is owned by the shared task runner, so termination requests are only logged
public boolean awaitTermination(long timeout, TimeUnit unit) {


            // Logs the full caller stack so stray lifecycle calls can be traced. Returning false
            // at once tells the caller that the timeout elapsed before termination.
            com.alipay.zoloz.common.log.ComLog.w("TaskRunner", StringBuilderHelper.newBuilder("awaitTermination ignore,")
                .append(LoggingUtils.getAllStackMsg()).toString());
            return false;
        }

public void execute(Runnable command) {


            // The nulls leave out the result callback and handler. Nothing is returned, since
            // execute has no result.
            taskRunner.runTask(getName(command), command, null, null, null, Priority.NORMAL, 0, 0);
        }

public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {


            // Bulk invocation bypasses the task runner, so these tasks get no name or priority
            // from it and run on the delegate.
            return delegate.invokeAll(tasks);
        }

public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {


            return delegate.invokeAny(tasks);
        }

public boolean isShutdown() {


            return delegate.isShutdown();
        }

public boolean isTerminated() {


            return delegate.isTerminated();
        }

public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {


            // The ScheduledFuture comes from the task runner, not from the delegate.
            return taskRunner.schedule(command, getName(command), delay, unit);
        }

public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {


            return taskRunner.scheduleAtFixedRate(command, getName(command), initialDelay, period, unit);
        }

public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {


            return taskRunner.scheduleWithFixedDelay(command, getName(command), initialDelay, delay, unit);
        }

public void shutdown() {


            com.alipay.zoloz.common.log.ComLog.i("TaskRunner", StringBuilderHelper.newBuilder("shutdown ignore,")
                .append(LoggingUtils.getAllStackMsg()).toString());
        }

public List<Runnable> shutdownNow() {


            com.alipay.zoloz.common.log.ComLog.i("TaskRunner", StringBuilderHelper.newBuilder("shutdownNow ignore,")
                .append(LoggingUtils.getAllStackMsg()).toString());
            // An empty list means no queued tasks are reported as unrun, which fits because
            // nothing was stopped.
            return new ArrayList<Runnable>();
        }

public <T> Future<T> submit(Callable<T> task) {


            return taskRunner.submit(task, getName(task), null, Priority.NORMAL, 0, 0);
        }

public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {


            return delegate.invokeAll(tasks, timeout, unit);
        }

public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {


            return delegate.invokeAny(tasks, timeout, unit);
        }

public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {


            return taskRunner.schedule(callable, getName(callable), delay, unit);
        }

public <T> Future<T> submit(Runnable task, T result) {


            // The runner gets the preset result, so the returned Future yields it once the
            // runnable finishes.
            return taskRunner.submit(task, result, getName(task), null, Priority.NORMAL, 0, 0);
        }

public Future<?> submit(Runnable task) {


            return taskRunner.submit(task, getName(task), null, Priority.NORMAL, 0, 0);
        }
}
