/*
 * Builds one BundleClassLoader for each bundle that carries code, even when many threads ask for
 * the same bundle at once. A caller records the bundle name in a per-thread set. It then either
 * queues a new CreateBundleClassLoaderTask in creatingTasks or joins the one already there, and
 * blocks on that task's monitor. The task builds the loader on a serial executor queue and hands
 * it to a LoadCompletionTask, which registers it, publishes it into the map shared with
 * HostClassLoader, removes the task and wakes the waiters. A caller that waits reads its result
 * back from that shared map.
 */
package com.alipay.mobile.quinox.classloader;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "biz", Level = "framework", Product = "quinox")
final class BundleClassLoaderCreator {
    private final BundleManager bundleManager;
    private final HostClassLoader hostClassLoader;
    /**
     * Same map instance as hostClassLoader.bundleClassLoaders, so a loader published here is
     * visible to the host loader, and one already there counts as existing.
     */
    private final ConcurrentHashMap<String, BundleClassLoader> loaders;
    /**
     * Bundle name mapped to its in-flight task; an entry lives from queueing until the task
     * finishes or fails, and waiters use its presence to decide whether to block.
     */
    private final ConcurrentHashMap<String, CreateBundleClassLoaderTask> creatingTasks = new ConcurrentHashMap<String, CreateBundleClassLoaderTask>();
    /**
     * Thread id mapped to the names that thread is currently building or registering. A name in
     * the caller's own set means recursion; a name in another thread's set means someone else is
     * building it. Each set is added to and removed from by its owning thread.
     */
    private final HashMap<Long, HashSet<String>> threadCaches = new HashMap<Long, HashSet<String>>(); // 记录每个线程中正在创建的BundleClassLoader
    BundleClassLoaderCreator(BundleManager bundleManager, HostClassLoader hostClassLoader) {
        this.bundleManager = bundleManager;
        this.hostClassLoader = hostClassLoader;
        this.loaders = hostClassLoader.bundleClassLoaders;
    }

    /**
     * Returns null for a bundle without code, and when the current thread is already building this
     * bundle. Example: if the worker building A asks for A again, its set holds "A", so the nested
     * call logs and returns null instead of waiting on a task that the same thread must finish.
     */
    final BundleClassLoader createBundleClassLoader(Bundle bundle) {
        BundleClassLoader bundleClassLoader = null;
        if (bundle.containCode()) {
            String bundleName = bundle.getName();
            bundleClassLoader = loaders.get(bundleName);
            if (bundleClassLoader == null) {
                HashSet<String> allCache = new HashSet<String>();
                Long currentThreadId = Thread.currentThread().getId();
                HashSet<String> cache;
                // The snapshot and the fetch-or-create of this thread's set happen in one critical
                // section, so no thread can add or prune entries in between.
                synchronized (threadCaches) {
                    collectLoadingCaches(allCache);
                    cache = threadCaches.get(currentThreadId);
                    if (cache == null) {
                        cache = new HashSet<String>();
                        threadCaches.put(currentThreadId, cache);
                    }
                }
                if (cache.contains(bundleName)) {
                    // 当前线程正在加载中，避免递归加载
                    TraceLogger.w("BundleClassLoader", "BundleClassLoader(" + bundleName + ") is loading in current thread, avoid recursion: " + StringUtil.collection2String(cache) + "\r\n", new RuntimeException());
                } else if (allCache.contains(bundleName)) {
                    // 其它线程正在加载中，只等待其结果
                    bundleClassLoader = doCreateBundleClassLoader(bundle, bundleName, true);
                } else {
                    // 正常流程
                    cache.add(bundleName);
                    bundleClassLoader = doCreateBundleClassLoader(bundle, bundleName, false);
                    cache.remove(bundleName);
                }
            } else {
                TraceLogger.v("BundleClassLoader", "BundleClassLoader(" + bundleName + ") is already exist, no need to create again.");
            }
        }
        return bundleClassLoader;
    }

    /**
     * Merges every non-empty per-thread set and prunes the ids whose set is null or empty. Must be
     * called holding the threadCaches lock; an error while iterating is logged and ends the scan,
     * leaving allCache partial.
     */
    private void collectLoadingCaches(HashSet<String> allCache) {
        Iterator<Long> iterator = threadCaches.keySet().iterator();
        while (iterator.hasNext()) {
            try {
                Long threadId = iterator.next();
                HashSet<String> threadCache = threadCaches.get(threadId);
                if (threadCache != null && !threadCache.isEmpty()) {
                    allCache.addAll(threadCache);
                } else {
                    iterator.remove();
                }
            } catch (Throwable throwable) {
                TraceLogger.e("BundleClassLoader", throwable);
                break;
            }
        }
    }

    /**
     * justWait means another thread was seen building this bundle; if its task is already gone,
     * the map is read first without queueing anything. Otherwise a task is queued or joined, the
     * caller blocks on the task monitor, and the result is then read from the map.
     */
    private BundleClassLoader doCreateBundleClassLoader(Bundle bundle, String bundleName, boolean justWait) {
        TraceLogger.i("BundleClassLoader", "doCreateBundleClassLoader(" + bundleName + ") start : justWait=" + justWait);
        BundleClassLoader bundleClassLoader = null;
        CreateBundleClassLoaderTask task = creatingTasks.get(bundleName);
        if (justWait && task == null) {
            bundleClassLoader = loaders.get(bundleName);
        }
        if (bundleClassLoader == null) {
            // Get-or-create under the creatingTasks monitor keeps one task per name; a new task
            // goes onto the serial "Cls_Ldr_Fty" queue under the bundle name.
            synchronized (creatingTasks) {
                // 检查是否已在创建队列中，如果没有，则新建任务并串行执行
                task = creatingTasks.get(bundleName);
                if (task == null) {
                    task = new CreateBundleClassLoaderTask(bundle);
                    creatingTasks.put(bundleName, task);
                    AsyncTaskExecutor.getInstance().executeSerially("Cls_Ldr_Fty", task, bundleName);
                } else {
                    TraceLogger.v("BundleClassLoader", "BundleClassLoader(" + bundleName + ") is already in the creating queue, just wait.");
                }
            }
            // The presence check and every wait run under the task monitor, and the task removes
            // itself from creatingTasks before notifying under that same monitor. So a waiter
            // either sees the entry gone or is already waiting when notifyAll fires.
            synchronized (task) {
                TraceLogger.i("BundleClassLoader", "doCreateBundleClassLoader.synchronized(" + bundleName + ")");
                // 仍在创建队列中则等待；等待超时后任务仍未启动，则另起线程执行
                if (creatingTasks.containsKey(bundleName)) {
                    try {
                        if (!task.isFinished()) {
                            // The first wait is bounded at 10 s and also ends early on completion
                            // or failure. If the serial queue still has not started the task, it
                            // is run on a fresh thread. Because run() uses compareAndSet on
                            // started, a later pickup by the queue does nothing.
                            task.wait(10000);
                            if (!task.isStarted()) {
                                TraceLogger.i("BundleClassLoader", task + " not runnable, retry.");
                                Thread workingThread = new Thread(task, String.valueOf(bundleName));
                                workingThread.start();
                                task.wait();
                                TraceLogger.i("BundleClassLoader", "doCreateBundleClassLoader.wait(" + bundleName + ") finish.");
                            } else if (task.isFinished()) {
                                TraceLogger.i("BundleClassLoader", "doCreateBundleClassLoader.wait(" + bundleName + ") finish.");
                            } else {
                                Throwable failure = task.failure;
                                if (failure == null) {
                                    task.wait();
                                    TraceLogger.i("BundleClassLoader", "doCreateBundleClassLoader.wait(" + bundleName + ") finish.");
                                } else {
                                    MonitorLogger.exception("CreateBundleClassLoaderFailed", failure, null, bundleName, task.bundle != null ? task.bundle.getVersion() : null);
                                    TraceLogger.w("BundleClassLoader", bundleName, failure);
                                }
                            }
                        } else {
                            TraceLogger.i("BundleClassLoader", "doCreateBundleClassLoader(" + bundleName + "), no need to wait, already finish.");
                        }
                    } catch (InterruptedException e) {
                        TraceLogger.e("BundleClassLoader", e);
                        if (!task.isFinished() && task.failure == null) {
                            TraceLogger.i("BundleClassLoader", "doCreateBundleClassLoader retry wait.");
                            try {
                                task.wait();
                                TraceLogger.i("BundleClassLoader", "doCreateBundleClassLoader.wait(" + bundleName + ") finish.");
                            } catch (InterruptedException e1) {
                                TraceLogger.e("BundleClassLoader", "intercepted again. ", e1);
                            }
                        }
                    }
                } else {
                    TraceLogger.v("BundleClassLoader", "BundleClassLoader(" + bundleName + ") isn't in the creating queue any more. so fast ...");
                }
            }
            // The result always comes from the shared map, never from the task, so a disabled,
            // failed or already-present bundle yields whatever the map holds.
            bundleClassLoader = loaders.get(bundleName);
        }
        TraceLogger.i("BundleClassLoader", "doCreateBundleClassLoader(" + bundleName + ") end : bundleClassLoader=" + bundleClassLoader);
        return bundleClassLoader;
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "biz", Level = "framework", Product = "quinox")
    final class CreateBundleClassLoaderTask implements Runnable {
        private final Bundle bundle;
        private AtomicBoolean started = new AtomicBoolean(false);
        private boolean finished = false;
        private Throwable failure = null;

        CreateBundleClassLoaderTask(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public final void run() {
            if (started.compareAndSet(false, true)) {
                try {
                    Thread.currentThread().setPriority(Thread.MAX_PRIORITY); // 提高优先级，加速执行
                    String bundleName = bundle.getName();
                    // Stays true on every path that does not hand off to LoadCompletionTask
                    // (disabled bundle, loader already present, construction error), so those
                    // paths wake the waiters here.
                    boolean notify = true;
                    if (bundle.isDisable()) {
                        // 不对不起作用的bundle创建ClassLoader
                        TraceLogger.e("BundleClassLoader", "The bundle is disable : " + bundle);
                    } else if (loaders.get(bundleName) == null) {
                        // firstCreate is static, so bundle state is saved only before the first
                        // loader built by any creator instance.
                        if (firstCreate) {
                            bundleManager.saveBundleState();
                            firstCreate = false;
                        }
                        try {
                            // Putting the name in this worker thread's set means a request for the
                            // same bundle made during construction on this thread is caught as
                            // recursion.
                            Long threadId = Thread.currentThread().getId();
                            HashSet<String> cache;
                            synchronized (threadCaches) {
                                cache = threadCaches.get(threadId);
                                if (cache == null) {
                                    cache = new HashSet<String>();
                                    threadCaches.put(threadId, cache);
                                }
                                cache.add(bundleName);
                            }
                            long startTime = System.currentTimeMillis();
                            // The parent is the system class loader rather than hostClassLoader;
                            // hostClassLoader and bundleManager are passed to the new loader
                            // directly.
                            final BundleClassLoader loader = new BundleClassLoader(ClassLoader.getSystemClassLoader(), bundle, bundleManager, hostClassLoader);
                            long endTime = System.currentTimeMillis();
                            String newloader = "new BundleClassloader: " + bundle.getName() + " " + bundle.getSize() + " time: " + (endTime - startTime) + " ms";
                            Log.i("mytest", newloader);
                            TraceLogger.w("BundleClassLoader", newloader);
                            // Rechecked after the timed construction because a loader may have
                            // been published meanwhile; in that case the new one is not handed on.
                            if (loaders.get(bundleName) == null) {
                                notify = false; // 交由loadCompletionTask.run()去notify
                                LoadCompletionTask loadCompletionTask = new LoadCompletionTask(bundleManager, this, loader);
                                AsyncTaskExecutor.getInstance().execute(loadCompletionTask, "onBundleLoad_" + bundleName);
                            } else {
                                TraceLogger.e("BundleClassLoader", "The bundle is already exist: " + bundle);
                            }
                            cache.remove(bundleName);
                        } catch (Throwable e) {
                            TraceLogger.e("BundleClassLoader", "Failed to new BundleClassLoader(" + bundleName + ")", e);
                        }
                    }

                    // Removal from creatingTasks comes before notifyAll, so woken waiters and
                    // later callers no longer see this task as pending.
                    if (notify) {
                        creatingTasks.remove(bundleName);
                        synchronized (this) {
                            TraceLogger.i("BundleClassLoader", "createBundleClassLoaderAsync.notifyAll(" + bundleName + ")");
                            notifyAll();
                            markFinished();
                        }
                    }
                    Thread.currentThread().setPriority(Thread.NORM_PRIORITY); // 恢复CPU优先级
                } catch (Throwable throwable) {
                    // The two-argument remove drops the entry only if it still maps to this task;
                    // onFailure then records the error and wakes the waiters.
                    creatingTasks.remove(bundle.getName(), this);
                    onFailure(throwable);
                }
            }
        }

        public final boolean isStarted() {
            return started.get();
        }

        public final boolean isFinished() {
            return finished;
        }

        /**
         * Both callers invoke this inside the task monitor right after notifyAll, so waiters see
         * finished set once they reacquire the monitor.
         */
        final void markFinished() {
            finished = true;
        }

        /**
         * A non-null failure lets a woken waiter tell a started-but-dead task from one still
         * running, so it stops waiting.
         */
        final void onFailure(Throwable throwable) {
            synchronized (this) {
                failure = throwable;
                if (!finished) {
                    notifyAll();
                }
            }
        }
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "biz", Level = "framework", Product = "quinox")
    final class LoadCompletionTask implements Runnable {
        private final BundleManager bundleManager;
        private final CreateBundleClassLoaderTask task;
        private final BundleClassLoader loader;

        LoadCompletionTask(BundleManager bundleManager, CreateBundleClassLoaderTask createBundleClassLoaderRunnable, BundleClassLoader bundleClassLoader) {
            this.task = createBundleClassLoaderRunnable;
            this.bundleManager = bundleManager;
            this.loader = bundleClassLoader;
        }

        @Override
        public final void run() {
            try {
                Bundle bundle = loader.getBundle();
                String bundleName = bundle.getName();

                // The name is marked in this thread's set during registration, so a request for
                // the same bundle raised by registering it is treated as recursion.
                Long threadId = Thread.currentThread().getId();
                HashSet<String> cache;
                synchronized (threadCaches) {
                    cache = threadCaches.get(threadId);
                    if (cache == null) {
                        cache = new HashSet<String>();
                        threadCaches.put(threadId, cache);
                    }
                    cache.add(bundleName);
                }

                try {
                    // A registration error is only logged; the loader is still considered for
                    // publishing below.
                    bundleManager.registerBundleClassLoader(bundleName, loader);
                } catch (Throwable throwable) {
                    TraceLogger.e("BundleClassLoader", throwable);
                }

                cache.remove(bundleName);

                // A bundle found disabled at this point is not published, so its waiters read null
                // from the map.
                if (!bundle.isDisable()) {
                    loaders.put(bundleName, loader);
                }
                // The map put comes before task removal and notify, so a waiter that wakes, or a
                // caller that no longer finds the task, already sees the loader.
                creatingTasks.remove(bundleName);
                synchronized (task) {
                    TraceLogger.i("BundleClassLoader", "createBundleClassLoaderAsync.notifyAll(" + bundleName + ")");
                    task.notifyAll();
                    task.markFinished();
                }
            } catch (Throwable throwable) {
                // Any error is passed to onFailure, which wakes the waiters if the task was not
                // yet marked finished.
                task.onFailure(throwable);
            }
        }
    }

    /**
     * Shared by all creator instances; cleared by the first task that reaches construction.
     */
    private static boolean firstCreate = true;
}
