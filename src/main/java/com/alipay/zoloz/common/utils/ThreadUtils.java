/*
 * Routes background work, main-thread posts and task-group control through static helpers. Most
 * helpers first offer the call to PatchProxy when patchRedirect is set, and return its result if
 * it reports support. Otherwise they either post to the shared main-thread Handler or build a task
 * via createThread, chaining name, group and group concurrency settings before start, submit or
 * schedule. Group, cancellation, transaction, looper and executor calls go to the TaskRunner
 * returned by getTaskRunner2, which comes from TaskRunnerFactory. The execute and submit paths
 * drop a null task before any task object is created.
 */
package com.alipay.zoloz.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.common.threadpool.impl.TaskRunnerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadpool.GroupName;
import com.alipay.zoloz.common.threadpool.Priority;
import com.alipay.zoloz.common.threadpool.TaskRunner;
import com.alipay.zoloz.common.threadpool.ThreadSubmitor;
import com.alipay.zoloz.common.threadpool.TransactionTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Each guarded method packs its arguments into an Object array, boxing booleans as a Byte of 1 or
 * 0 and ints and longs as their wrapper types. It passes that array, a signature string, the
 * parameter classes and the return class. When patchRedirect is null the instanceof test is false,
 * so the proxy step is skipped and the normal body runs.
 */
@MpaasClassInfo(ExportJarName="api",BundleName="iot-common-common",Level="lib",Product="库")
public class ThreadUtils {

    /**
     * Created once when the class loads and bound to the main Looper, so every Runnable posted
     * through it runs on the main thread. runMainLooper, runMainLooperNotPost and removeMainLooper
     * all use this same instance, which is what lets removeMainLooper find callbacks queued by the
     * others. getMainHandler hands out this same object.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Hot-patch hook: when set, calls are routed through PatchProxy first.
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Supplies the runner that the group, cancellation, transaction, looper and executor helpers
     * here call into. A redirect reporting support overrides the factory's runner. Otherwise
     * TaskRunnerFactory.getRunner() is called on every invocation, since this class keeps no
     * cached reference.
     */
    public static TaskRunner getTaskRunner2() {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "getTaskRunner()", new Class[0], TaskRunner.class);
            if (patchProxyResult.isSupported) {
                return (TaskRunner) patchProxyResult.result;
            }
        }
        return TaskRunnerFactory.getRunner();
    }

    /**
     * Runs runnable on a task from createThread with no name, group or concurrency size set.
     * Nothing is returned, so the caller gets no handle to wait on or inspect.
     */
    public static void execute(Runnable runnable) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable}, null, patchRedirect, true, "execute(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // The null check comes after the proxy step, so a redirect still receives a null runnable;
        // only the normal body drops it.
        if (null == runnable) {
            return;
        }
        createThread().start(runnable);
    }

    /**
     * Forwards runnable and flag z to the runner's cancelTask, with null as the third argument.
     * Unlike the execute paths, a null runnable is not filtered here and reaches cancelTask as is.
     */
    public static void cancelExecuteTask(Runnable runnable, boolean z) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable, new Byte(z ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "cancelExecuteTask(java.lang.Runnable,boolean)", new Class[]{Runnable.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        getTaskRunner2().cancelTask(runnable, z, null);
    }

    /**
     * Callable counterpart of the Runnable overload. The forwarding, the null third argument and
     * the lack of a null check are the same.
     */
    public static void cancelExecuteTask(Callable<?> callable, boolean z) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{callable, new Byte(z ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "cancelExecuteTask(java.util.concurrent.Callable,boolean)", new Class[]{Callable.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        getTaskRunner2().cancelTask(callable, z, null);
    }

    /**
     * Always queues rather than running inline, even when called on the main thread. The runnable
     * therefore runs only after the caller's current main-thread work returns. A null runnable is
     * ignored.
     */
    public static void runMainLooper(Runnable runnable) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable}, null, patchRedirect, true, "runMainLooper(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == runnable) {
            return;
        }
        mainHandler.post(runnable);
    }

    /**
     * A delay of zero or below falls back to an immediate post. For example, delay 300 goes
     * through postDelayed and runs no sooner than about 300 ms later on the Handler's uptime
     * clock. Delay 0 or -5 is posted at once, the same as the one-argument overload.
     */
    public static void runMainLooper(Runnable runnable, long delay) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable, new Long(delay)}, null, patchRedirect, true, "runMainLooper(java.lang.Runnable,long)", new Class[]{Runnable.class, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == runnable) {
            return;
        }
        if (delay > 0) {
            mainHandler.postDelayed(runnable, delay);
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Checks whether the caller is running on the main Looper's thread. If so, the runnable runs
     * synchronously before this method returns; otherwise it is posted. Main-thread callers
     * therefore see its effects immediately. removeMainLooper can cancel only the posted case,
     * never an inline run.
     */
    public static void runMainLooperNotPost(Runnable runnable) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable}, null, patchRedirect, true, "runMainLooperNotPost(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == runnable) {
            return;
        }
        // Compares thread identity against the main Looper's thread rather than checking for any
        // Looper. A background thread with its own Looper still takes the post branch.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Removes pending posts of this exact Runnable instance from mainHandler's queue, including
     * delayed ones not yet due. A run that has already started or finished is unaffected. Handler
     * matching is by object identity, so a different Runnable object with the same behaviour will
     * not match.
     */
    public static void removeMainLooper(Runnable runnable) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable}, null, patchRedirect, true, "removeMainLooper(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == runnable) {
            return;
        }
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * Starts runnable on a task named threadName after delay, without joining any group. The delay
     * value is handed unchanged to the task's start(runnable, delay).
     */
    public static void executeDelayed(Runnable runnable, String threadName, long delay) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable, threadName, new Long(delay)}, null, patchRedirect, true, "executeDelayed(java.lang.Runnable,java.lang.String,long)", new Class[]{Runnable.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == runnable) {
            return;
        }
        createThread().setName(threadName).start(runnable, delay);
    }

    /**
     * Same as the single-argument execute, but names the task threadName before starting it. No
     * group or concurrency limit is set.
     */
    public static void execute(Runnable runnable, String threadName) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable, threadName}, null, patchRedirect, true, "execute(java.lang.Runnable,java.lang.String)", new Class[]{Runnable.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == runnable) {
            return;
        }
        createThread().setName(threadName).start(runnable);
    }

    /**
     * Fire-and-forget: no Future is returned, so the completion of a serialized task cannot be
     * observed through this call. submit with a concurrentSize of 1 gives the same group setting
     * and returns a handle.
     */
    public static void executeSerially(Runnable runnable, String threadName, String groupName) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable, threadName, groupName}, null, patchRedirect, true, "executeSerially(java.lang.Runnable,java.lang.String,java.lang.String)", new Class[]{Runnable.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == runnable) {
            return;
        }
        // A group concurrency of 1 makes tasks sharing group groupName run one at a time. Passing a
        // different group name breaks that serialization.
        createThread().setName(threadName).addThread2Group(groupName).setGroupConcurrentSize(1).start(runnable);
    }

    /**
     * Delayed counterpart of executeSerially. The delay is passed to start(runnable, delay) after
     * the same name, group and size settings.
     */
    public static void executeSeriallyDelayed(Runnable runnable, String threadName, String groupName, long delay) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable, threadName, groupName, new Long(delay)}, null, patchRedirect, true, "executeSeriallyDelayed(java.lang.Runnable,java.lang.String,java.lang.String,long)", new Class[]{Runnable.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == runnable) {
            return;
        }
        // Same one-at-a-time group rule as executeSerially, applied after the delay.
        createThread().setName(threadName).addThread2Group(groupName).setGroupConcurrentSize(1).start(runnable, delay);
    }

    /**
     * Passes groupName straight to the runner's pauseGroup, with no null check here.
     */
    public static void pauseGroup(String groupName) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{groupName}, null, patchRedirect, true, "pauseGroup(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        getTaskRunner2().pauseGroup(groupName);
    }

    /**
     * Passes groupName straight to the runner's resumeGroup, with no null check here.
     */
    public static void resumeGroup(String groupName) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{groupName}, null, patchRedirect, true, "resumeGroup(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        getTaskRunner2().resumeGroup(groupName);
    }

    /**
     * Forwards groupName and flag z to the runner's cancelGroup, without filtering null.
     */
    public static void cancelGroup(String groupName, boolean z) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{groupName, new Byte(z ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "cancelGroup(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        getTaskRunner2().cancelGroup(groupName, z);
    }

    /**
     * Unlike most helpers here, these two Runnable overloads skip the patchRedirect check, so a
     * redirect cannot intercept them. They return whatever String the runner's addTransaction
     * produces, and they do no null check.
     */
    public static String addTransaction(Runnable runnable, String str, String str2) {
        return getTaskRunner2().addTransaction(runnable, str, str2);
    }

    /**
     * The Priority argument is passed through unchanged to the runner's four-argument
     * addTransaction.
     */
    public static String addTransaction(Runnable runnable, String str, String str2, Priority priority) {
        return getTaskRunner2().addTransaction(runnable, str, str2, priority);
    }

    /**
     * The TransactionTask overloads do consult patchRedirect, but they return nothing to the
     * caller, unlike the Runnable overloads that return a String.
     */
    public static void addTransaction(TransactionTask transactionTask, String str, String str2) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{transactionTask, str, str2}, null, patchRedirect, true, "addTransaction(com.alipay.zoloz.common.threadpool.TransactionTask,java.lang.String,java.lang.String)", new Class[]{TransactionTask.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        getTaskRunner2().addTransaction(transactionTask, str, str2);
    }

    /**
     * Priority is included in the proxy arguments and forwarded unchanged to the runner.
     */
    public static void addTransaction(TransactionTask transactionTask, String str, String str2, Priority priority) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{transactionTask, str, str2, priority}, null, patchRedirect, true, "addTransaction(com.alipay.zoloz.common.threadpool.TransactionTask,java.lang.String,java.lang.String,com.alipay.zoloz.common.threadpool.Priority)", new Class[]{TransactionTask.class, String.class, String.class, Priority.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        getTaskRunner2().addTransaction(transactionTask, str, str2, priority);
    }

    /**
     * Forwards both strings to the runner's removeTransaction, in the same order that
     * addTransaction receives its two strings.
     */
    public static void removeTransaction(String str, String str2) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{str, str2}, null, patchRedirect, true, "removeTransaction(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        getTaskRunner2().removeTransaction(str, str2);
    }

    /**
     * Forwards str alone to the runner's clearTransactions.
     */
    public static void clearTransactions(String str) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "clearTransactions(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        getTaskRunner2().clearTransactions(str);
    }

    /**
     * On the redirect path, the proxy result is cast to Boolean and unboxed. The valueOf call then
     * rewraps it and unboxes it again, which leaves the value unchanged. A null or non-Boolean
     * result would throw at the cast or unboxing.
     */
    public static boolean hasTransaction(String str, String str2, boolean z) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            Object[] objArr = {str, str2, new Byte(z ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            Class[] clsArr = new Class[3];
            clsArr[0] = String.class;
            clsArr[1] = String.class;
            clsArr[2] = Boolean.TYPE;
            PatchProxyResult patchProxyResult = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, "hasTransaction(java.lang.String,java.lang.String,boolean)", clsArr, Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return Boolean.valueOf(((Boolean) patchProxyResult.result).booleanValue()).booleanValue();
            }
        }
        return getTaskRunner2().hasTransaction(str, str2, z);
    }

    /**
     * android.os.Process.setThreadPriority(int) changes the priority of the calling thread, not of
     * any task created here. It must therefore be called from inside the code whose thread should
     * change. Values follow Linux nice levels, where lower numbers mean higher priority.
     */
    public static void setPriority(int priority) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{new Integer(priority)}, null, patchRedirect, true, "setPriority(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        android.os.Process.setThreadPriority(priority);
    }

    /**
     * Passes i straight to the runner's getThreadLooper and returns that Looper unchanged.
     */
    public static Looper getThreadLooper(int i) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, null, patchRedirect, true, "getThreadLooper(int)", new Class[]{Integer.TYPE}, Looper.class);
            if (patchProxyResult.isSupported) {
                return (Looper) patchProxyResult.result;
            }
        }
        return getTaskRunner2().getThreadLooper(i);
    }

    /**
     * Builds a new Handler on every call, bound to the Looper returned by getThreadLooper(i).
     * Going through that method means its own redirect check also applies. Two calls always yield
     * distinct Handler objects.
     */
    public static Handler getThreadHandler(int i) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, null, patchRedirect, true, "getThreadHandler(int)", new Class[]{Integer.TYPE}, Handler.class);
            if (patchProxyResult.isSupported) {
                return (Handler) patchProxyResult.result;
            }
        }
        return new Handler(getThreadLooper(i));
    }

    /**
     * Returns the shared instance itself. Posts and removeCallbacks made on it act on the same
     * queue that runMainLooper and removeMainLooper use.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The submitter comes from the runner's createSubmitor on each call; this class keeps no
     * reference to it.
     */
    public static ThreadSubmitor createSubmitor() {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "createSubmitor()", new Class[0], ThreadSubmitor.class);
            if (patchProxyResult.isSupported) {
                return (ThreadSubmitor) patchProxyResult.result;
            }
        }
        return getTaskRunner2().createSubmitor();
    }

    /**
     * Source of the task object for every execute, submit and schedule helper here; each of them
     * calls this once per request. A redirect reporting support replaces the factory call,
     * changing the task object for all of those paths at once.
     */
    public static com.alipay.zoloz.common.threadpool.Thread createThread() {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "createThread()", new Class[0], com.alipay.zoloz.common.threadpool.Thread.class);
            if (patchProxyResult.isSupported) {
                return (com.alipay.zoloz.common.threadpool.Thread) patchProxyResult.result;
            }
        }
        return TaskRunnerFactory.createThread();
    }

    /**
     * Joins the GroupName group but, unlike the String-group overloads, sets no concurrency size
     * before start(runnable, delay).
     */
    public static void executeDelayed(Runnable runnable, String threadName, GroupName groupName, long delay) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable, threadName, groupName, new Long(delay)}, null, patchRedirect, true, "executeDelayed(java.lang.Runnable,java.lang.String,com.alipay.zoloz.common.threadpool.GroupName,long)", new Class[]{Runnable.class, String.class, GroupName.class, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == runnable) {
            return;
        }
        createThread().setName(threadName).addThread2Group(groupName).start(runnable, delay);
    }

    /**
     * With concurrentSize 1 this behaves like executeSeriallyDelayed for that group. The two
     * differ only in that this overload takes the size as a parameter.
     */
    public static void executeDelayed(Runnable runnable, String threadName, String groupName, int concurrentSize, long delay) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable, threadName, groupName, new Integer(concurrentSize), new Long(delay)}, null, patchRedirect, true, "executeDelayed(java.lang.Runnable,java.lang.String,java.lang.String,int,long)", new Class[]{Runnable.class, String.class, String.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == runnable) {
            return;
        }
        // concurrentSize sets how many tasks of group groupName may run at once. Calls naming the same group with
        // different sizes pass both values on to the runner.
        createThread().setName(threadName).addThread2Group(groupName).setGroupConcurrentSize(concurrentSize).start(runnable, delay);
    }

    /**
     * Immediate counterpart of the five-argument executeDelayed; it calls start without a delay.
     */
    public static void execute(Runnable runnable, String threadName, String groupName, int concurrentSize) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable, threadName, groupName, new Integer(concurrentSize)}, null, patchRedirect, true, "execute(java.lang.Runnable,java.lang.String,java.lang.String,int)", new Class[]{Runnable.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == runnable) {
            return;
        }
        createThread().setName(threadName).addThread2Group(groupName).setGroupConcurrentSize(concurrentSize).start(runnable);
    }

    /**
     * GroupName overload of execute. As with the delayed GroupName variant, no concurrency size is
     * set.
     */
    public static void execute(Runnable runnable, String threadName, GroupName groupName) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            if (PatchProxy.proxy(new Object[]{runnable, threadName, groupName}, null, patchRedirect, true, "execute(java.lang.Runnable,java.lang.String,com.alipay.zoloz.common.threadpool.GroupName)", new Class[]{Runnable.class, String.class, GroupName.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == runnable) {
            return;
        }
        createThread().setName(threadName).addThread2Group(groupName).start(runnable);
    }

    /**
     * Returns the Future from the task's submit, or null for a null callable. Callers must check
     * for null before calling get or cancel. The redirect's result is cast to Future without a
     * type check on V.
     */
    public static <V> Future<V> submit(Callable<V> callable, String threadName, String groupName, int concurrentSize) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{callable, threadName, groupName, new Integer(concurrentSize)}, null, patchRedirect, true, "submit(java.util.concurrent.Callable,java.lang.String,java.lang.String,int)", new Class[]{Callable.class, String.class, String.class, Integer.TYPE}, Future.class);
            if (patchProxyResult.isSupported) {
                return (Future) patchProxyResult.result;
            }
        }
        if (null == callable) {
            return null;
        }
        return createThread().setName(threadName).addThread2Group(groupName).setGroupConcurrentSize(concurrentSize).submit(callable);
    }

    /**
     * Same chain as submit(Callable, ...), but the delay is passed to submit(callable, delay).
     */
    public static <V> Future<V> submitDelayed(Callable<V> callable, String threadName, String groupName, int concurrentSize, long delay) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{callable, threadName, groupName, new Integer(concurrentSize), new Long(delay)}, null, patchRedirect, true, "submitDelayed(java.util.concurrent.Callable,java.lang.String,java.lang.String,int,long)", new Class[]{Callable.class, String.class, String.class, Integer.TYPE, Long.TYPE}, Future.class);
            if (patchProxyResult.isSupported) {
                return (Future) patchProxyResult.result;
            }
        }
        if (null == callable) {
            return null;
        }
        return createThread().setName(threadName).addThread2Group(groupName).setGroupConcurrentSize(concurrentSize).submit(callable, delay);
    }

    /**
     * The result value v is passed alongside runnable to the task's submit(runnable, v). Only a
     * null runnable returns null; a null v is still submitted.
     */
    public static <V> Future<V> submit(Runnable runnable, V v, String threadName, String groupName, int concurrentSize) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{runnable, v, threadName, groupName, new Integer(concurrentSize)}, null, patchRedirect, true, "submit(java.lang.Runnable,java.lang.Object,java.lang.String,java.lang.String,int)", new Class[]{Runnable.class, Object.class, String.class, String.class, Integer.TYPE}, Future.class);
            if (patchProxyResult.isSupported) {
                return (Future) patchProxyResult.result;
            }
        }
        if (null == runnable) {
            return null;
        }
        return createThread().setName(threadName).addThread2Group(groupName).setGroupConcurrentSize(concurrentSize).submit(runnable, v);
    }

    /**
     * Combines the result-carrying submit with a delay: v and delay are both passed to
     * submit(runnable, v, delay).
     */
    public static <V> Future<V> submitDelayed(Runnable runnable, V v, String threadName, String groupName, int concurrentSize, long delay) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{runnable, v, threadName, groupName, new Integer(concurrentSize), new Long(delay)}, null, patchRedirect, true, "submitDelayed(java.lang.Runnable,java.lang.Object,java.lang.String,java.lang.String,int,long)", new Class[]{Runnable.class, Object.class, String.class, String.class, Integer.TYPE, Long.TYPE}, Future.class);
            if (patchProxyResult.isSupported) {
                return (Future) patchProxyResult.result;
            }
        }
        if (null == runnable) {
            // Null task yields a null Future; the delay applies only when a task is given.
            return null;
        }
        return createThread().setName(threadName).addThread2Group(groupName).setGroupConcurrentSize(concurrentSize).submit(runnable, v, delay);
    }

    /**
     * A null runnable is not filtered here and is passed on to schedule. The returned
     * ScheduledFuture is whatever the task's schedule returns. For example, delay 500 with
     * TimeUnit.MILLISECONDS asks for one run half a second later.
     */
    public static ScheduledFuture<?> schedule(Runnable runnable, String threadName, long delay, TimeUnit timeUnit) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{runnable, threadName, new Long(delay), timeUnit}, null, patchRedirect, true, "schedule(java.lang.Runnable,java.lang.String,long,java.util.concurrent.TimeUnit)", new Class[]{Runnable.class, String.class, Long.TYPE, TimeUnit.class}, ScheduledFuture.class);
            if (patchProxyResult.isSupported) {
                return (ScheduledFuture) patchProxyResult.result;
            }
        }
        // Unlike the execute and submit paths, no group is set here. The task is scheduled under
        // name threadName alone.
        return createThread().setName(threadName).schedule(runnable, delay, timeUnit);
    }

    /**
     * Example: initialDelay 1, period 5 and TimeUnit.SECONDS ask for starts at about 1, 6 and 11
     * seconds. The returned ScheduledFuture is the only handle for stopping the repeats, since
     * nothing here keeps it.
     */
    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, String threadName, long initialDelay, long period, TimeUnit timeUnit) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{runnable, threadName, new Long(initialDelay), new Long(period), timeUnit}, null, patchRedirect, true, "scheduleAtFixedRate(java.lang.Runnable,java.lang.String,long,long,java.util.concurrent.TimeUnit)", new Class[]{Runnable.class, String.class, Long.TYPE, Long.TYPE, TimeUnit.class}, ScheduledFuture.class);
            if (patchProxyResult.isSupported) {
                return (ScheduledFuture) patchProxyResult.result;
            }
        }
        // The period is measured from one start to the next in timeUnit units, following
        // ScheduledExecutorService semantics.
        return createThread().setName(threadName).scheduleAtFixedRate(runnable, initialDelay, period, timeUnit);
    }

    /**
     * Example: initialDelay 0, delay 5 and TimeUnit.SECONDS, with a run that takes 2 seconds, give
     * starts at about 0, 7 and 14 seconds. As with scheduleAtFixedRate, a null runnable is not
     * filtered here.
     */
    public static ScheduledFuture<?> scheduleWithFixedDelay(Runnable runnable, String threadName, long initialDelay, long delay, TimeUnit timeUnit) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{runnable, threadName, new Long(initialDelay), new Long(delay), timeUnit}, null, patchRedirect, true, "scheduleWithFixedDelay(java.lang.Runnable,java.lang.String,long,long,java.util.concurrent.TimeUnit)", new Class[]{Runnable.class, String.class, Long.TYPE, Long.TYPE, TimeUnit.class}, ScheduledFuture.class);
            if (patchProxyResult.isSupported) {
                return (ScheduledFuture) patchProxyResult.result;
            }
        }
        // The delay is measured from the end of one run to the start of the next, following
        // ScheduledExecutorService semantics.
        return createThread().setName(threadName).scheduleWithFixedDelay(runnable, initialDelay, delay, timeUnit);
    }

    /**
     * Runnable submit without a result value. The Future is whatever the task's submit(runnable)
     * returns, and a null runnable yields null instead of a Future.
     */
    public static Future<?> submit(Runnable runnable, String threadName, String groupName, int concurrentSize) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{runnable, threadName, groupName, new Integer(concurrentSize)}, null, patchRedirect, true, "submit(java.lang.Runnable,java.lang.String,java.lang.String,int)", new Class[]{Runnable.class, String.class, String.class, Integer.TYPE}, Future.class);
            if (patchProxyResult.isSupported) {
                return (Future) patchProxyResult.result;
            }
        }
        if (null == runnable) {
            return null;
        }
        return createThread().setName(threadName).addThread2Group(groupName).setGroupConcurrentSize(concurrentSize).submit(runnable);
    }

    /**
     * Delayed form of the Runnable submit; delay is passed to submit(runnable, delay).
     */
    public static Future<?> submitDelayed(Runnable runnable, String threadName, String groupName, int concurrentSize, long delay) {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{runnable, threadName, groupName, new Integer(concurrentSize), new Long(delay)}, null, patchRedirect, true, "submitDelayed(java.lang.Runnable,java.lang.String,java.lang.String,int,long)", new Class[]{Runnable.class, String.class, String.class, Integer.TYPE, Long.TYPE}, Future.class);
            if (patchProxyResult.isSupported) {
                return (Future) patchProxyResult.result;
            }
        }
        if (null == runnable) {
            return null;
        }
        return createThread().setName(threadName).addThread2Group(groupName).setGroupConcurrentSize(concurrentSize).submit(runnable, delay);
    }

    /**
     * Returns the runner's ScheduledExecutorService. Work sent to it directly bypasses
     * createThread, so it gets no name, group or concurrency size from these helpers.
     */
    public static ScheduledExecutorService getExecutor() {
        if (patchRedirect instanceof ChangeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "getExecutor()", new Class[0], ScheduledExecutorService.class);
            if (patchProxyResult.isSupported) {
                return (ScheduledExecutorService) patchProxyResult.result;
            }
        }
        return getTaskRunner2().getExecutor();
    }

    /**
     * Builds a new Handler on each call, on the Looper of the runner's background Handler, so its
     * messages run on that Handler's thread. There is no patchRedirect check.
     */
    @Deprecated
    public static Handler newBackgroundHandler() {
        return new Handler(getBackgroundHandler().getLooper());
    }

    /**
     * Returns the runner's background Handler directly, without the patchRedirect check.
     */
    @Deprecated
    public static Handler getBackgroundHandler() {
        return getTaskRunner2().getBackgroundHandler();
    }
}
