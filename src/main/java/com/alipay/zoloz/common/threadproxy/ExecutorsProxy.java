/*
 * Supplies replacements for the java.util.concurrent.Executors factory methods. When
 * ThreadProxyConfig.enableProxy is set they build ThreadPoolExecutorProxy pools with the
 * constructor arguments Executors itself uses. When enableScheduledProxy is set they build
 * ScheduledThreadPoolExecutorDelegate instances, and otherwise they call Executors directly. Every
 * method first checks its class's 支Asm redirect and returns the patched result when PatchProxy
 * reports the call as supported. The single-thread factories wrap their pool in
 * FinalizableDelegatedExecutorService, whose base DelegatedExecutorService forwards each
 * ExecutorService call to the wrapped pool. The flags are read on each factory call, so a change
 * affects only executors created afterwards.
 */
package com.alipay.zoloz.common.threadproxy;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Has no instance state; its static 支Asm redirect serves only the static factory methods below,
 * while each nested class declares its own.
 */
@MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName="iot-common-common")
public class ExecutorsProxy {
    // Hot-patch redirect, set by the patch framework by this field name.
    public static ChangeQuickRedirect 支Asm;

    /**
     * Adapter that exposes a wrapped ExecutorService through AbstractExecutorService, so callers
     * see ExecutorService methods rather than the pool's concrete type. Each override follows one
     * pattern: try the class's redirect, otherwise forward to executor unchanged.
     */
    @MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName="iot-common-common")
    public static class DelegatedExecutorService extends AbstractExecutorService {
        /**
         * Static, so one redirect covers every DelegatedExecutorService instance and, through
         * inherited methods, FinalizableDelegatedExecutorService instances too.
         */
        public static ChangeQuickRedirect 支Asm;
        /**
         * Set once by the constructor and never null-checked, so a null executor fails with
         * NullPointerException on the first forwarded call.
         */
        public final ExecutorService executor;

        public DelegatedExecutorService(ExecutorService executorService) {
            this.executor = executorService;
        }

        @Override
        public void execute(Runnable runnable) {
            // The check short-circuits: with no redirect PatchProxy is never called, and a
            // supported patch replaces the call so the task is not forwarded to executor.
            if (支Asm == null || !PatchProxy.proxy(new Object[]{runnable}, this, 支Asm, false, "execute(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
                this.executor.execute(runnable);
            }
        }

        @Override
        public void shutdown() {
            if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "shutdown()", new Class[0], Void.TYPE).isSupported) {
                this.executor.shutdown();
            }
        }

        @Override
        public List<Runnable> shutdownNow() {
            // Copying the static redirect into a local means the null check and the proxy call see
            // the same value even if another thread reassigns the field between them.
            ChangeQuickRedirect redirect = 支Asm;
            if (redirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, "shutdownNow()", new Class[0], List.class);
                if (proxyResult.isSupported) {
                    // The patch's result is returned through an unchecked cast, so a patch must
                    // return a List of the right shape.
                    return (List) proxyResult.result;
                }
            }
            return this.executor.shutdownNow();
        }

        @Override
        public boolean isShutdown() {
            ChangeQuickRedirect redirect = 支Asm;
            if (redirect != null) {
                // Reports the wrapped executor's state; the wrapper keeps no shutdown state of its
                // own.
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, "isShutdown()", new Class[0], Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            return this.executor.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            ChangeQuickRedirect redirect = 支Asm;
            if (redirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, "isTerminated()", new Class[0], Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            return this.executor.isTerminated();
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
            ChangeQuickRedirect redirect = 支Asm;
            if (redirect != null) {
                // The primitive timeout is boxed to fit the Object[] argument array, while
                // Long.TYPE in the type array records that the declared parameter is a primitive
                // long, keeping the signature string and types in step.
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timeout), timeUnit}, this, redirect, false, "awaitTermination(long,java.util.concurrent.TimeUnit)", new Class[]{Long.TYPE, TimeUnit.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            // Per the ExecutorService contract this blocks until the wrapped executor terminates,
            // the timeout elapses or the thread is interrupted.
            return this.executor.awaitTermination(timeout, timeUnit);
        }

        @Override
        public Future<?> submit(Runnable runnable) {
            ChangeQuickRedirect redirect = 支Asm;
            if (redirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable}, this, redirect, false, "submit(java.lang.Runnable)", new Class[]{Runnable.class}, Future.class);
                if (proxyResult.isSupported) {
                    return (Future) proxyResult.result;
                }
            }
            // Overriding submit sends the task straight to the wrapped executor, so the Future
            // comes from that executor rather than from AbstractExecutorService wrapping the task
            // and calling execute.
            return this.executor.submit(runnable);
        }

        @Override
        public <T> Future<T> submit(Callable<T> callable) {
            ChangeQuickRedirect redirect = 支Asm;
            if (redirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callable}, this, redirect, false, "submit(java.util.concurrent.Callable)", new Class[]{Callable.class}, Future.class);
                if (proxyResult.isSupported) {
                    return (Future) proxyResult.result;
                }
            }
            return this.executor.submit(callable);
        }

        @Override
        public <T> Future<T> submit(Runnable runnable, T t) {
            ChangeQuickRedirect redirect = 支Asm;
            if (redirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable, t}, this, redirect, false, "submit(java.lang.Runnable,java.lang.Object)", new Class[]{Runnable.class, Object.class}, Future.class);
                if (proxyResult.isSupported) {
                    return (Future) proxyResult.result;
                }
            }
            return this.executor.submit(runnable, t);
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection) throws InterruptedException {
            ChangeQuickRedirect redirect = 支Asm;
            if (redirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{collection}, this, redirect, false, "invokeAll(java.util.Collection)", new Class[]{Collection.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
            }
            // Like submit, invokeAll and invokeAny are forwarded whole, so waiting, cancellation
            // and timeout handling are those of the wrapped executor.
            return this.executor.invokeAll(collection);
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection, long timeout, TimeUnit timeUnit) throws InterruptedException {
            ChangeQuickRedirect redirect = 支Asm;
            if (redirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{collection, new Long(timeout), timeUnit}, this, redirect, false, "invokeAll(java.util.Collection,long,java.util.concurrent.TimeUnit)", new Class[]{Collection.class, Long.TYPE, TimeUnit.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
            }
            return this.executor.invokeAll(collection, timeout, timeUnit);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> collection) throws InterruptedException, ExecutionException {
            ChangeQuickRedirect redirect = 支Asm;
            if (redirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{collection}, this, redirect, false, "invokeAny(java.util.Collection)", new Class[]{Collection.class}, Object.class);
                if (proxyResult.isSupported) {
                    // T is erased, so this cast is unchecked and a mistyped patch result only
                    // fails where the caller uses the value.
                    return (T) proxyResult.result;
                }
            }
            return (T) this.executor.invokeAny(collection);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> collection, long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
            ChangeQuickRedirect redirect = 支Asm;
            if (redirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{collection, new Long(timeout), timeUnit}, this, redirect, false, "invokeAny(java.util.Collection,long,java.util.concurrent.TimeUnit)", new Class[]{Collection.class, Long.TYPE, TimeUnit.class}, Object.class);
                if (proxyResult.isSupported) {
                    return (T) proxyResult.result;
                }
            }
            return (T) this.executor.invokeAny(collection, timeout, timeUnit);
        }
    }

    /**
     * Static factories pass a null target and true for the static flag to PatchProxy, unlike the
     * instance methods above.
     */
    public static ExecutorService newCachedThreadPool() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, "newCachedThreadPool()", new Class[0], ExecutorService.class);
            if (proxyResult.isSupported) {
                return (ExecutorService) proxyResult.result;
            }
        }
        if (ThreadProxyConfig.enableProxy) {
            // Core 0, maximum Integer.MAX_VALUE, a 60-second keep-alive and a SynchronousQueue are
            // the arguments Executors.newCachedThreadPool passes to ThreadPoolExecutor.
            return new ThreadPoolExecutorProxy(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue());
        }
        // With the proxy flag off, a new standard pool is created on each call.
        return Executors.newCachedThreadPool();
    }

    public static ExecutorService newFixedThreadPool(int nThreads) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            // nThreads is boxed into the argument array; the proxied branch below passes it on
            // without checking its range.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(nThreads)}, null, redirect, true, "newFixedThreadPool(int)", new Class[]{Integer.TYPE}, ExecutorService.class);
            if (proxyResult.isSupported) {
                return (ExecutorService) proxyResult.result;
            }
        }
        if (ThreadProxyConfig.enableProxy) {
            // These are the arguments Executors.newFixedThreadPool uses. Core and maximum are both
            // nThreads, so the keep-alive of 0 never retires a thread. The LinkedBlockingQueue is
            // unbounded, so surplus tasks wait instead of being rejected.
            return new ThreadPoolExecutorProxy(nThreads, nThreads, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        }
        // Executors.newFixedThreadPool throws IllegalArgumentException when nThreads is zero or negative.
        return Executors.newFixedThreadPool(nThreads);
    }

    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(corePoolSize)}, null, redirect, true, "newScheduledThreadPool(int)", new Class[]{Integer.TYPE}, ScheduledExecutorService.class);
            if (proxyResult.isSupported) {
                return (ScheduledExecutorService) proxyResult.result;
            }
        }
        // Scheduled pools use their own flag, so they can be proxied or not independently of the
        // pools that enableProxy governs.
        if (ThreadProxyConfig.enableScheduledProxy) {
            // corePoolSize goes to ScheduledThreadPoolExecutorDelegate as given, with no range
            // check here.
            return new ScheduledThreadPoolExecutorDelegate(corePoolSize);
        }
        return Executors.newScheduledThreadPool(corePoolSize);
    }

    public static ExecutorService newSingleThreadExecutor() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, "newSingleThreadExecutor()", new Class[0], ExecutorService.class);
            if (proxyResult.isSupported) {
                return (ExecutorService) proxyResult.result;
            }
        }
        if (ThreadProxyConfig.enableProxy) {
            // One core and one maximum thread, no keep-alive and an unbounded LinkedBlockingQueue,
            // as Executors.newSingleThreadExecutor uses; the wrapper exposes ExecutorService
            // methods and shuts the pool down when finalized.
            return new FinalizableDelegatedExecutorService(new ThreadPoolExecutorProxy(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()));
        }
        return Executors.newSingleThreadExecutor();
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, "newSingleThreadScheduledExecutor()", new Class[0], ScheduledExecutorService.class);
            if (proxyResult.isSupported) {
                return (ScheduledExecutorService) proxyResult.result;
            }
        }
        if (ThreadProxyConfig.enableScheduledProxy) {
            // A core pool of one thread; the delegate is returned unwrapped, unlike
            // newSingleThreadExecutor, which wraps its pool.
            return new ScheduledThreadPoolExecutorDelegate(1);
        }
        return Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Same choice as newCachedThreadPool() with threads created by threadFactory, which both
     * branches receive as given.
     */
    public static ExecutorService newCachedThreadPool(ThreadFactory threadFactory) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{threadFactory}, null, redirect, true, "newCachedThreadPool(java.util.concurrent.ThreadFactory)", new Class[]{ThreadFactory.class}, ExecutorService.class);
            if (proxyResult.isSupported) {
                return (ExecutorService) proxyResult.result;
            }
        }
        if (ThreadProxyConfig.enableProxy) {
            // threadFactory is appended as the last constructor argument; the sizing matches the
            // no-factory overload.
            return new ThreadPoolExecutorProxy(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
        }
        return Executors.newCachedThreadPool(threadFactory);
    }

    /**
     * Mirrors newFixedThreadPool(int), adding threadFactory to the signature string and type array
     * so a patch can target this overload separately.
     */
    public static ExecutorService newFixedThreadPool(int nThreads, ThreadFactory threadFactory) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(nThreads), threadFactory}, null, redirect, true, "newFixedThreadPool(int,java.util.concurrent.ThreadFactory)", new Class[]{Integer.TYPE, ThreadFactory.class}, ExecutorService.class);
            if (proxyResult.isSupported) {
                return (ExecutorService) proxyResult.result;
            }
        }
        if (ThreadProxyConfig.enableProxy) {
            return new ThreadPoolExecutorProxy(nThreads, nThreads, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), threadFactory);
        }
        // Executors.newFixedThreadPool(int, ThreadFactory) throws IllegalArgumentException for
        // nThreads below 1 and NullPointerException for a null factory.
        return Executors.newFixedThreadPool(nThreads, threadFactory);
    }

    /**
     * Declared to return ScheduledExecutorService, so a patched result must be of that type for
     * the cast below.
     */
    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize, ThreadFactory threadFactory) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(corePoolSize), threadFactory}, null, redirect, true, "newScheduledThreadPool(int,java.util.concurrent.ThreadFactory)", new Class[]{Integer.TYPE, ThreadFactory.class}, ScheduledExecutorService.class);
            if (proxyResult.isSupported) {
                return (ScheduledExecutorService) proxyResult.result;
            }
        }
        if (ThreadProxyConfig.enableScheduledProxy) {
            return new ScheduledThreadPoolExecutorDelegate(corePoolSize, threadFactory);
        }
        return Executors.newScheduledThreadPool(corePoolSize, threadFactory);
    }

    /**
     * Mirrors newSingleThreadExecutor(), building the one-thread pool with threadFactory inside
     * the finalizable wrapper.
     */
    public static ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{threadFactory}, null, redirect, true, "newSingleThreadExecutor(java.util.concurrent.ThreadFactory)", new Class[]{ThreadFactory.class}, ExecutorService.class);
            if (proxyResult.isSupported) {
                return (ExecutorService) proxyResult.result;
            }
        }
        if (ThreadProxyConfig.enableProxy) {
            return new FinalizableDelegatedExecutorService(new ThreadPoolExecutorProxy(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), threadFactory));
        }
        return Executors.newSingleThreadExecutor(threadFactory);
    }

    /**
     * Mirrors newSingleThreadScheduledExecutor(), passing threadFactory to the delegate or to
     * Executors depending on enableScheduledProxy.
     */
    public static ScheduledExecutorService newSingleThreadScheduledExecutor(ThreadFactory threadFactory) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{threadFactory}, null, redirect, true, "newSingleThreadScheduledExecutor(java.util.concurrent.ThreadFactory)", new Class[]{ThreadFactory.class}, ScheduledExecutorService.class);
            if (proxyResult.isSupported) {
                return (ScheduledExecutorService) proxyResult.result;
            }
        }
        if (ThreadProxyConfig.enableScheduledProxy) {
            return new ScheduledThreadPoolExecutorDelegate(1, threadFactory);
        }
        return Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    /**
     * Adds cleanup on garbage collection to DelegatedExecutorService: a wrapper that is no longer
     * referenced shuts down its pool when finalized.
     */
    @MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName="iot-common-common")
    public static class FinalizableDelegatedExecutorService extends DelegatedExecutorService {
        /**
         * Hides the parent's redirect and covers only finalize; every inherited method still
         * checks DelegatedExecutorService.支Asm.
         */
        public static ChangeQuickRedirect 支Asm;

        public FinalizableDelegatedExecutorService(ExecutorService executorService) {
            super(executorService);
        }

        /**
         * The garbage collector calls finalize at most once, at an unspecified time after the
         * wrapper becomes unreachable, so the wrapped pool's shutdown is not prompt.
         */
        @Override
        public void finalize() {
            if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "finalize()", new Class[0], Void.TYPE).isSupported) {
                // super.shutdown() runs DelegatedExecutorService.shutdown, which consults that
                // class's redirect before shutting down the wrapped executor; per the
                // ExecutorService contract, tasks already submitted still run but new ones are
                // refused.
                super.shutdown();
            }
        }
    }
}
