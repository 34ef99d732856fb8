/*
 * Extends ScheduledThreadPoolExecutor so that its execute, submit, schedule and invoke calls
 * either go to the shared runner from TaskRunnerFactory.getRunner() or fall back to the inherited
 * pool. Every overridden method first offers the call to PatchProxy when the static redirect is
 * set, and returns early with its result if supported. Otherwise the final field
 * scheduledProxyEnabled picks the route. Routed execute, submit and one-shot schedule calls pass
 * the label from getTaskName2 plus the per-instance name, normal priority and the core pool size.
 * Fixed-rate and fixed-delay calls pass only the label, and invokeAll and invokeAny carry no label
 * at all.
 */
package com.alipay.zoloz.common.threadproxy;

import app.text.LogHelper2;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.common.threadpool.impl.TaskRunnerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadpool.Priority;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@MpaasClassInfo(ExportJarName = "api", Level = "lib", Product = "库", BundleName = "iot-common-common")
public class ScheduledThreadPoolExecutorDelegate extends ScheduledThreadPoolExecutor {
    // Hot-patch redirect; when set, calls are routed through PatchProxy first.
    public static ChangeQuickRedirect 支Asm;
    /**
     * Copied once per instance from ThreadProxyConfig.enableScheduledProxy when the field
     * initializer runs, so toggling the config afterwards changes only executors built later.
     */
    public final boolean scheduledProxyEnabled = ThreadProxyConfig.enableScheduledProxy;
    /**
     * Group label for routed work, set by setup2 during construction; it stays null if the
     * redirect handles setup instead.
     */
    public String          name;

    public ScheduledThreadPoolExecutorDelegate(int corePoolSize) {
        super(corePoolSize);
        // Each constructor calls setup2 right after super, so name is filled in before any task
        // can reach the routed paths.
        setup2();
    }

    public ScheduledThreadPoolExecutorDelegate(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
        setup2();
    }

    public ScheduledThreadPoolExecutorDelegate(int corePoolSize, RejectedExecutionHandler handler) {
        super(corePoolSize, handler);
        setup2();
    }

    public ScheduledThreadPoolExecutorDelegate(int corePoolSize, ThreadFactory threadFactory,
            RejectedExecutionHandler handler) {
        super(corePoolSize, threadFactory, handler);
        setup2();
    }

    /**
     * Builds name from the runtime class name, a dash and the decimal hashCode, so a subclass
     * instance gets its own class name; for example hashCode 255 gives
     * "com.alipay.zoloz.common.threadproxy.ScheduledThreadPoolExecutorDelegate-255". Being final,
     * it cannot be overridden while constructors call it.
     */
    public final void setup2() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "setup()", new Class[0],
                void.class).isSupported) {
            return;
        }
        this.name = ScheduledThreadPoolExecutorDelegate.this.getClass().getName() + "-"
                + ScheduledThreadPoolExecutorDelegate.this.hashCode();
    }

    /**
     * Derives the label the runner sees. It is "s-" plus the thread name when the thread factory
     * is a ThreadFactoryProxy, so every task of this executor shares one label; otherwise it is
     * "s-" plus the target's class name, or bare "s-" when target is null. Example: a factory
     * named "camera" yields "s-camera" for any task.
     */
    public final String getTaskName2(Object target) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{target}, this, redirect, false,
                    "getTaskName(java.lang.Object)", new Class[]{Object.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String taskName = "s-";
        ThreadFactory factory = getThreadFactory();
        // A ThreadFactoryProxy label takes precedence even when target is null.
        if (factory instanceof ThreadFactoryProxy) {
            taskName = LogHelper2.create(taskName).append(((ThreadFactoryProxy) factory).getThreadName()).toString();
        } else if (target != null) {
            taskName = LogHelper2.create(taskName).append(target.getClass().getName())
                    .toString();
        }

        return taskName;
    }

    @Override
    public void execute(Runnable command) {
        // The redirect is checked before the flag, so when it reports support neither the runner
        // nor the inherited pool sees the command.
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{command}, this, redirect, false,
                "execute(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        // On the routed path super.execute is never called; the runner gets the command, its
        // label, this executor's name, normal priority, the core pool size and a zero delay.
        if (scheduledProxyEnabled) {
            TaskRunnerFactory.getRunner().submit(command, getTaskName2(command), this.name, Priority.NORMAL,
                    getCorePoolSize(), 0l);
        } else {
            super.execute(command);
        }
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tasks}, this, redirect, false,
                    "invokeAll(java.util.Collection)", new Class[]{Collection.class}, List.class);
            if (result.isSupported) {
                return (List<Future<T>>) result.result;
            }
        }
        if (scheduledProxyEnabled) {
            // Bulk invocation skips naming and goes straight to the runner's underlying
            // ThreadPoolExecutor rather than this executor's own workers.
            return TaskRunnerFactory.getRunner().getThreadPoolExecutor().invokeAll(tasks);
        } else {
            return super.invokeAll(tasks);
        }
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks)
            throws InterruptedException, ExecutionException {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tasks}, this, redirect, false,
                    "invokeAny(java.util.Collection)", new Class[]{Collection.class}, Object.class);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        if (scheduledProxyEnabled) {
            // Same routing as invokeAll; the result is whatever that executor's invokeAny returns.
            return TaskRunnerFactory.getRunner().getThreadPoolExecutor().invokeAny(tasks);
        } else {
            return super.invokeAny(tasks);
        }
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{command, delay, unit}, this, redirect, false,
                    "schedule(java.lang.Runnable,long,java.util.concurrent.TimeUnit)",
                    new Class[]{Runnable.class, long.class, TimeUnit.class}, ScheduledFuture.class);
            if (result.isSupported) {
                return (ScheduledFuture<?>) result.result;
            }
        }
        if (scheduledProxyEnabled) {
            // The delay is converted to whole milliseconds before the hand-off, so sub-millisecond
            // parts are dropped: 1500 microseconds becomes 1 ms and 500 microseconds becomes 0. A
            // null unit throws NullPointerException here, before the runner is reached.
            return TaskRunnerFactory.getRunner().schedule(command, getTaskName2(command), this.name, Priority.NORMAL,
                    getCorePoolSize(), unit.toMillis(delay));
        } else {
            // The fallback keeps the caller's delay and unit as given, so no millisecond
            // truncation happens on this path.
            return super.schedule(command, delay, unit);
        }
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period,
                                                  TimeUnit unit) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{command, initialDelay, period, unit}, this,
                    redirect, false,
                    "scheduleAtFixedRate(java.lang.Runnable,long,long,java.util.concurrent.TimeUnit)",
                    new Class[]{Runnable.class, long.class, long.class, TimeUnit.class}, ScheduledFuture.class);
            if (result.isSupported) {
                return (ScheduledFuture<?>) result.result;
            }
        }
        if (scheduledProxyEnabled) {
            // Unlike one-shot scheduling, the initial delay and period are passed with their
            // original unit, unconverted, and without this executor's name, priority or pool size.
            return TaskRunnerFactory.getRunner().scheduleAtFixedRate(command, getTaskName2(command), initialDelay,
                    period, unit);
        } else {
            // The fallback schedules on this executor's own workers with the caller's values
            // unchanged.
            return super.scheduleAtFixedRate(command, initialDelay, period, unit);
        }
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay,
                                                     long delay, TimeUnit unit) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{command, initialDelay, delay, unit}, this,
                    redirect, false,
                    "scheduleWithFixedDelay(java.lang.Runnable,long,long,java.util.concurrent.TimeUnit)",
                    new Class[]{Runnable.class, long.class, long.class, TimeUnit.class}, ScheduledFuture.class);
            if (result.isSupported) {
                return (ScheduledFuture<?>) result.result;
            }
        }
        if (scheduledProxyEnabled) {
            // Same argument shape as scheduleAtFixedRate; only the runner method differs.
            return TaskRunnerFactory.getRunner().scheduleWithFixedDelay(command, getTaskName2(command), initialDelay,
                    delay, unit);
        } else {
            return super.scheduleWithFixedDelay(command, initialDelay, delay, unit);
        }
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, redirect, false,
                    "submit(java.util.concurrent.Callable)", new Class[]{Callable.class}, Future.class);
            if (result.isSupported) {
                return (Future<T>) result.result;
            }
        }
        if (scheduledProxyEnabled) {
            // The Future returned comes from the runner, not from this pool; the label is based on
            // the Callable's class unless the factory is a ThreadFactoryProxy.
            return TaskRunnerFactory.getRunner().submit(task, getTaskName2(task), this.name, Priority.NORMAL,
                    getCorePoolSize(), 0l);
        } else {
            return super.submit(task);

        }
    }

    @Override
    public Future<?> submit(Runnable task) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, redirect, false,
                    "submit(java.lang.Runnable)", new Class[]{Runnable.class}, Future.class);
            if (result.isSupported) {
                return (Future<?>) result.result;
            }
        }
        if (scheduledProxyEnabled) {
            // Same hand-off as submit(Callable) with a zero delay; under a non-proxy factory a
            // Runnable is labelled by its own class name.
            return TaskRunnerFactory.getRunner().submit(task, getTaskName2(task), this.name, Priority.NORMAL,
                    getCorePoolSize(), 0l);
        } else {
            return super.submit(task);
        }
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task, result}, this, redirect, false,
                    "submit(java.lang.Runnable,java.lang.Object)", new Class[]{Runnable.class, Object.class},
                    Future.class);
            if (proxyResult.isSupported) {
                return (Future<T>) proxyResult.result;
            }
        }
        if (scheduledProxyEnabled) {
            // The caller's result value travels to the runner right after the task, and the
            // remaining arguments match the other submit overloads.
            return TaskRunnerFactory.getRunner().submit(task, result, getTaskName2(task), this.name, Priority.NORMAL,
                    getCorePoolSize(), 0l);
        } else {
            return super.submit(task, result);
        }
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout,
                                         TimeUnit unit) throws InterruptedException {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tasks, timeout, unit}, this, redirect,
                    false, "invokeAll(java.util.Collection,long,java.util.concurrent.TimeUnit)",
                    new Class[]{Collection.class, long.class, TimeUnit.class}, List.class);
            if (result.isSupported) {
                return (List<Future<T>>) result.result;
            }
        }
        if (scheduledProxyEnabled) {
            // Timed bulk calls pass timeout and unit through unchanged to the runner's
            // ThreadPoolExecutor.
            return TaskRunnerFactory.getRunner().getThreadPoolExecutor().invokeAll(tasks, timeout, unit);
        } else {
            return super.invokeAll(tasks, timeout, unit);
        }
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tasks, timeout, unit}, this, redirect,
                    false, "invokeAny(java.util.Collection,long,java.util.concurrent.TimeUnit)",
                    new Class[]{Collection.class, long.class, TimeUnit.class}, Object.class);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        if (scheduledProxyEnabled) {
            return TaskRunnerFactory.getRunner().getThreadPoolExecutor().invokeAny(tasks, timeout, unit);
        } else {
            return super.invokeAny(tasks, timeout, unit);
        }
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay,
                                           TimeUnit unit) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{callable, delay, unit}, this, redirect, false,
                    "schedule(java.util.concurrent.Callable,long,java.util.concurrent.TimeUnit)",
                    new Class[]{Callable.class, long.class, TimeUnit.class}, ScheduledFuture.class);
            if (result.isSupported) {
                return (ScheduledFuture<V>) result.result;
            }
        }
        if (scheduledProxyEnabled) {
            // Converted like the Runnable schedule: a delay of 2 in SECONDS reaches the runner as
            // 2000 milliseconds.
            return TaskRunnerFactory.getRunner().schedule(callable, getTaskName2(callable), this.name,
                    Priority.NORMAL, getCorePoolSize(), unit.toMillis(delay));
        } else {
            return super.schedule(callable, delay, unit);
        }
    }
}
