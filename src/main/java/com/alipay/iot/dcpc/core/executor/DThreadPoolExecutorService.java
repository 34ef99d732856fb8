/*
 * Implements DCPCExecutorService by forwarding calls to one ThreadPoolExecutor built in the
 * constructor. The pool uses a bounded LinkedBlockingDeque, evicts the oldest queued task when
 * both threads and queue are full, and lets even core threads expire after keepAlive seconds idle.
 * The overloads that take a priority, and submitUrgent, route to the plain submit or execute, so
 * all tasks enter the same FIFO queue whatever their priority. Each public method first checks the
 * 支Asm patch hook and returns the proxied result when PatchProxy reports support.
 */
package com.alipay.iot.dcpc.core.executor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Java ThreadPoolExecutor 封装类
 * <p>
 * 队列满时丢弃最早的任务，核心线程空闲超时后回收
 *
 */
@MpaasClassInfo(ExportJarName="unknown",BundleName="iot-middleware-dynamicrelease",Level="framework",Product="框架")
public class DThreadPoolExecutorService implements DCPCExecutorService {
    private static final String TAG = "ThreadPoolExecutorService";
    /**
     * Patch hook checked at the top of each method; when it is unset, the method runs its own
     * body.
     */
    public static ChangeQuickRedirect 支Asm;
    /**
     * Created once in the constructor and not reassigned, so shutting it down ends the pool for
     * every holder of this service.
     */
    private ThreadPoolExecutor executor;

    public DThreadPoolExecutorService(int coreSize, int maxSize, int queueSize, long keepAlive, ThreadFactory threadFactory) {
        // For coreSize 4, maxSize 4 and queueSize 64, the first four tasks each start a thread and
        // the next 64 wait in the deque. A further task while all are busy makes
        // DiscardOldestPolicy drop the head of the deque and retry. LinkedBlockingDeque throws
        // IllegalArgumentException for a queueSize below 1, and ThreadPoolExecutor throws it
        // unless maxSize is above 0 and at least coreSize.
        this.executor = new ThreadPoolExecutor(coreSize, maxSize, keepAlive, TimeUnit.SECONDS, new LinkedBlockingDeque(queueSize), threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        // allowCoreThreadTimeOut throws IllegalArgumentException when keepAlive is 0, so the
        // keep-alive passed in must be positive. With it on, an idle pool ends up with no threads
        // and starts new ones for the next task.
        this.executor.allowCoreThreadTimeOut(true);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService, java.util.concurrent.ExecutorService
    public <T> Future<T> submit(Callable<T> task) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task}, this, 支Asm, false, "submit(java.util.concurrent.Callable)", new Class[]{Callable.class}, Future.class);
            if (proxyResult.isSupported) {
                return (Future) proxyResult.result;
            }
        }
        // The Future completes with the Callable's value or holds its exception. A task evicted by
        // DiscardOldestPolicy is dropped without running or being cancelled, so an untimed get on
        // its Future does not return.
        return this.executor.submit(task);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService, java.util.concurrent.ExecutorService
    public <T> Future<T> submit(Runnable task, T result) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task, result}, this, 支Asm, false, "submit(java.lang.Runnable,java.lang.Object)", new Class[]{Runnable.class, Object.class}, Future.class);
            if (proxyResult.isSupported) {
                return (Future) proxyResult.result;
            }
        }
        // After the task runs normally the Future yields result; DCPCAsynExecTask.asynRun depends
        // on this to hand back its obj argument.
        return this.executor.submit(task, result);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService, java.util.concurrent.ExecutorService
    public Future<?> submit(Runnable task) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task}, this, 支Asm, false, "submit(java.lang.Runnable)", new Class[]{Runnable.class}, Future.class);
            if (proxyResult.isSupported) {
                return (Future) proxyResult.result;
            }
        }
        // Future.get returns null once the Runnable finishes.
        return this.executor.submit(task);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService, java.util.concurrent.ExecutorService
    public void shutdown() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "shutdown()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops new submissions but lets queued tasks finish. Later submissions are rejected, and
        // DiscardOldestPolicy drops them silently because the pool is shut down.
        this.executor.shutdown();
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService, java.util.concurrent.ExecutorService
    public List<Runnable> shutdownNow() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "shutdownNow()", new Class[0], List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        // Interrupts running tasks and returns the queued ones that never started.
        return this.executor.shutdownNow();
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService, java.util.concurrent.ExecutorService
    public boolean isShutdown() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "isShutdown()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // True once shutdown or shutdownNow has been called, even while tasks are still running.
        return this.executor.isShutdown();
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService, java.util.concurrent.ExecutorService
    public boolean isTerminated() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "isTerminated()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // True only after shutdown, once every queued and running task has ended.
        return this.executor.isTerminated();
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService, java.util.concurrent.ExecutorService
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timeout), unit}, this, 支Asm, false, "awaitTermination(long,java.util.concurrent.TimeUnit)", new Class[]{Long.TYPE, TimeUnit.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Blocks until termination, timeout or interrupt, and returns false on timeout.
        return this.executor.awaitTermination(timeout, unit);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService, java.util.concurrent.ExecutorService
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tasks}, this, 支Asm, false, "invokeAll(java.util.Collection)", new Class[]{Collection.class}, List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        // Each task goes through the same bounded queue, so a batch larger than maxSize plus
        // queueSize can have tasks evicted; their Futures then never complete, and this call keeps
        // waiting.
        return this.executor.invokeAll(tasks);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService, java.util.concurrent.ExecutorService
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tasks, new Long(timeout), unit}, this, 支Asm, false, "invokeAll(java.util.Collection,long,java.util.concurrent.TimeUnit)", new Class[]{Collection.class, Long.TYPE, TimeUnit.class}, List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        // Tasks not finished by the timeout are cancelled in the returned list.
        return this.executor.invokeAll(tasks, timeout, unit);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService, java.util.concurrent.ExecutorService
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tasks}, this, 支Asm, false, "invokeAny(java.util.Collection)", new Class[]{Collection.class}, Object.class);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // Returns the result of the first task to complete without throwing and cancels the rest;
        // throws ExecutionException if every task fails.
        return this.executor.invokeAny(tasks);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService, java.util.concurrent.ExecutorService
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tasks, new Long(timeout), unit}, this, 支Asm, false, "invokeAny(java.util.Collection,long,java.util.concurrent.TimeUnit)", new Class[]{Collection.class, Long.TYPE, TimeUnit.class}, Object.class);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // Throws TimeoutException if no task succeeds within the timeout.
        return this.executor.invokeAny(tasks, timeout, unit);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService
    public void execute(Runnable command) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{command}, this, 支Asm, false, "execute(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // No Future wraps command, so an exception from it reaches the pool thread, which the
        // executor then replaces with a new worker.
        this.executor.execute(command);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService
    public <T> Future<T> submit(Callable<T> task, int priority) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task, new Integer(priority)}, this, 支Asm, false, "submit(java.util.concurrent.Callable,int)", new Class[]{Callable.class, Integer.TYPE}, Future.class);
            if (proxyResult.isSupported) {
                return (Future) proxyResult.result;
            }
        }
        // priority is not passed on, so the task joins the same queue as any other submission.
        return submit(task);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService
    public <T> Future<T> submit(Runnable task, T result, int priority) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task, result, new Integer(priority)}, this, 支Asm, false, "submit(java.lang.Runnable,java.lang.Object,int)", new Class[]{Runnable.class, Object.class, Integer.TYPE}, Future.class);
            if (proxyResult.isSupported) {
                return (Future) proxyResult.result;
            }
        }
        // priority is dropped here as well, and the Future yields result after the task runs.
        return submit(task, result);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService
    public Future<?> submit(Runnable task, int priority) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task, new Integer(priority)}, this, 支Asm, false, "submit(java.lang.Runnable,int)", new Class[]{Runnable.class, Integer.TYPE}, Future.class);
            if (proxyResult.isSupported) {
                return (Future) proxyResult.result;
            }
        }
        return submit(task);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService
    public void execute(Runnable command, int priority) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{command, new Integer(priority)}, this, 支Asm, false, "execute(java.lang.Runnable,int)", new Class[]{Runnable.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Goes through the plain execute, so command gets no Future and priority has no effect.
        execute(command);
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService
    public void schedule(Runnable task, String tag, long delayMillis, TimeUnit unit) {
    }

    @Override // com.alipay.iot.dcpc.core.executor.DCPCExecutorService
    public Future<?> submitUrgent(Runnable task) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task}, this, 支Asm, false, "submitUrgent(java.lang.Runnable)", new Class[]{Runnable.class}, Future.class);
            if (proxyResult.isSupported) {
                return (Future) proxyResult.result;
            }
        }
        // Queued like any other submit, behind tasks that are already waiting.
        return submit(task);
    }
}
