/*
 * Base for work units that can go to a DCPCExecutorService either as a Runnable or as a Callable,
 * with subclasses supplying execute to produce a DCPCAsynExecResult. asynRun and asynCall submit
 * the task with the priority fixed at construction, and schedule hands it over with the task name
 * as tag and a delay in milliseconds. run and call both invoke execute and catch any Throwable
 * from it, so failures do not propagate to the pool thread. With a null service nothing is
 * submitted and the Future-returning methods return null.
 */
package com.alipay.iot.dcpc.core.executor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 异步任务抽象类
 *
 */
@MpaasClassInfo(ExportJarName="unknown",BundleName="iot-middleware-dynamicrelease",Level="framework",Product="框架")
public abstract class DCPCAsynExecTask<T> implements Runnable, Callable<DCPCAsynExecResult<T>> {
    private static final String TAG = "DCPCAsynExecTask";
    private String name;
    /**
     * Passed to the service on each submit. It is 0 through the one-argument constructor, the same
     * value as TaskPriority.DEFAULT.
     */
    private int priority;
    /**
     * Patch hook: when it is set and PatchProxy reports support for a method, the proxied result
     * replaces that method's body.
     */
    public static ChangeQuickRedirect 支Asm;

    public DCPCAsynExecTask(String name) {
        this(name, 0);
    }

    public DCPCAsynExecTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public Future<?> asynRun(DCPCExecutorService service) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{service}, this, 支Asm, false, "asynRun(com.alipay.iot.dcpc.core.executor.DCPCExecutorService)", new Class[]{DCPCExecutorService.class}, Future.class);
            if (proxyResult.isSupported) {
                return (Future) proxyResult.result;
            }
        }
        // A null completion value means the returned Future's get yields null once run finishes.
        return asynRun(service, null);
    }

    /**
     * 异步执行
     *
     * @param service 执行器
     * @param obj 任务完成后 Future 返回的结果
     */
    public Future<?> asynRun(DCPCExecutorService service, Object obj) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{service, obj}, this, 支Asm, false, "asynRun(com.alipay.iot.dcpc.core.executor.DCPCExecutorService,java.lang.Object)", new Class[]{DCPCExecutorService.class, Object.class}, Future.class);
            if (proxyResult.isSupported) {
                return (Future) proxyResult.result;
            }
        }
        if (service != null) {
            // The cast selects the Runnable overload, so the Future yields obj rather than the
            // result of execute.
            return service.submit((Runnable) this, obj, this.priority);
        }
        return null;
    }

    /**
     * 有返回值异步执行
     */
    public Future<DCPCAsynExecResult<T>> asynCall(DCPCExecutorService service) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{service}, this, 支Asm, false, "asynCall(com.alipay.iot.dcpc.core.executor.DCPCExecutorService)", new Class[]{DCPCExecutorService.class}, Future.class);
            if (proxyResult.isSupported) {
                return (Future) proxyResult.result;
            }
        }
        if (service != null) {
            // The cast to Callable makes the Future carry the DCPCAsynExecResult that call
            // returns.
            return service.submit((Callable) this, this.priority);
        }
        return null;
    }

    public void schedule(DCPCExecutorService service, long delay) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{service, new Long(delay)}, this, 支Asm, false, "schedule(com.alipay.iot.dcpc.core.executor.DCPCExecutorService,long)", new Class[]{DCPCExecutorService.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (service != null) {
            // The delay is read as milliseconds, and name is passed as the tag.
            service.schedule(this, this.name, delay, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void run() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A Throwable from execute stops here, so it does not end the pool thread, and a Future
        // from asynRun still completes normally.
        try {
            try {
                execute();
            } catch (Throwable th) {
                new StringBuilder("execute error: ").append(th.getMessage());
            }
        } finally {
        }
    }

    @Override
    public DCPCAsynExecResult<T> call() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "call()", new Class[0], DCPCAsynExecResult.class);
            if (proxyResult.isSupported) {
                return (DCPCAsynExecResult) proxyResult.result;
            }
        }
        // Stays null if execute throws, so a caller of asynCall gets null from the Future rather
        // than an ExecutionException.
        DCPCAsynExecResult<T> result = null;
        try {
            try {
                result = execute();
            } catch (Throwable th) {
                new StringBuilder("execute error: ").append(th.getMessage());
            }
        } finally {
        }
        return result;
    }

    /**
     * 任务执行，返回执行结果
     */
    public abstract DCPCAsynExecResult<T> execute();
}
