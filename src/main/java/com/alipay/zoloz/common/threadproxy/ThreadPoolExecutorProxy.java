/*
 * Extends ThreadPoolExecutor so that execute can hand tasks to ThreadUtils instead of this pool's
 * own workers, labelled with a task name, a group name and the core pool size. The choice is fixed
 * per instance by enableProxy, which is copied from ThreadProxyConfig at construction; with it
 * off, the inherited behaviour runs. remove, shutdown and shutdownNow log a message naming the
 * group and then still delegate to the inherited pool. Each non-constructor method first offers
 * the call to PatchProxy when the static redirect is set, and returns early if it reports support.
 */
package com.alipay.zoloz.common.threadproxy;

import app.text.LogHelper2;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "api", Level = "lib", Product = "库", BundleName = "iot-common-common")
public class ThreadPoolExecutorProxy extends ThreadPoolExecutor {
    private static final String TAG         = "ThreadPoolExecutorProxy";
    // Hot-patch redirect; when set, calls are routed through PatchProxy first.
    public static ChangeQuickRedirect 支Asm;
    /**
     * Filled lazily by getTaskGroupName; because it is public and mutable, a value set by a caller
     * beforehand is kept instead of the generated one.
     */
    public String      taskGroupName;
    /**
     * Captured at construction; later changes to ThreadProxyConfig.enableProxy do not affect this
     * instance.
     */
    public final boolean enableProxy = ThreadProxyConfig.enableProxy;

    public ThreadPoolExecutorProxy(int corePoolSize, int maximumPoolSize,
                                   long keepAliveTime, TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public ThreadPoolExecutorProxy(int corePoolSize, int maximumPoolSize,
                                   long keepAliveTime, TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public ThreadPoolExecutorProxy(int corePoolSize, int maximumPoolSize,
                                   long keepAliveTime, TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public ThreadPoolExecutorProxy(int corePoolSize, int maximumPoolSize,
                                   long keepAliveTime, TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                   RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    public String getTaskGroupName() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "getTaskGroupName()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Generated on first use and then reused: class name, "@", and hashCode in hex, so
        // hashCode 255 gives "com.alipay.zoloz.common.threadproxy.ThreadPoolExecutorProxy@ff".
        if (taskGroupName == null) {
            taskGroupName = getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
        return taskGroupName;
    }

    /**
     * The label is "pp-" plus the factory's thread name when a ThreadFactoryProxy is installed,
     * else "pp-" plus the task's class name. In the latter case task must be non-null, which
     * execute(Runnable) checks first. Example: a factory named "decoder" gives "pp-decoder" for
     * every task.
     */
    public String getTaskName(Runnable task) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, redirect, false,
                    "getTaskName(java.lang.Runnable)", new Class[]{Runnable.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String taskName = "pp-";
        ThreadFactory factory = getThreadFactory();
        if (factory instanceof ThreadFactoryProxy) {
            taskName = LogHelper2.create(taskName).append(((ThreadFactoryProxy) factory).getThreadName())
                    .toString();
        } else {
            taskName = LogHelper2.create(taskName).append(task.getClass().getName())
                    .toString();
        }
        return taskName;
    }

    /**
     * Passes the task and labels straight to ThreadUtils.execute without handing over this pool,
     * so nothing enters this pool's own queue; no null check is made here.
     */
    public void execute(Runnable task, String taskName, String groupName, int maxNum) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{task, taskName, groupName, maxNum}, this, redirect,
                false, "execute(java.lang.Runnable,java.lang.String,java.lang.String,int)",
                new Class[]{Runnable.class, String.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        ThreadUtils.execute(task, taskName, groupName, maxNum);
    }

    @Override
    public void execute(Runnable task) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{task}, this, redirect, false,
                "execute(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        // Null is rejected before routing, so both branches fail the same way and getTaskName
        // never sees null.
        if (null == task) {
            throw new NullPointerException();
        }
        if (enableProxy) {
            // The core pool size, not the maximum, is what ThreadUtils receives as maxNum.
            this.execute(task, getTaskName(task), getTaskGroupName(), getCorePoolSize());
        } else {
            super.execute(task);
        }
    }

    @Override
    public boolean remove(Runnable task) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, redirect, false,
                    "remove(java.lang.Runnable)", new Class[]{Runnable.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Logs a warning with the group name, then still delegates. Tasks routed through
        // ThreadUtils were never added to this pool's queue by super.execute, so only tasks queued
        // on the inherited path can be removed here.
        ComLog.w(TAG, "not support remove task " + task + " " + this.getTaskGroupName());
        return super.remove(task);
    }

    @Override
    public void shutdown() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "shutdown()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Logs the group at info level, then shuts down the inherited pool; work already handed to
        // ThreadUtils is not part of this pool.
        ComLog.i(TAG, LogHelper2.create("not support shutdown ").append(this.getTaskGroupName()).toString());
        super.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "shutdownNow()",
                    new Class[0], List.class);
            if (result.isSupported) {
                return (List<Runnable>) result.result;
            }
        }
        // Likewise for shutdownNow, whose returned list holds only tasks left in this pool's own
        // queue.
        ComLog.i(TAG, LogHelper2.create("not support shutdownNow ").append(this.getTaskGroupName()).toString());
        return super.shutdownNow();
    }
}
