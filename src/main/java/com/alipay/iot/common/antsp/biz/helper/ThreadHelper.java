/*
 * Provides one shared thread controller, reached through getInstance, that sends work to separate
 * executors and Handlers by kind: writes, async jobs, loads, trace reports, main-thread work and
 * delayed rewrite tasks. initHandler creates the background looper that postRewrite and
 * removeRewrite use. initOthers creates the main Handler and the executors, and the post methods
 * assume the matching init call has already run. initOthers picks one of two pool layouts from a
 * stored preference string and records the choice in mUseFixThread, which postTrace also reads.
 * Every public method first offers the call to the 支Asm redirect and returns early if that
 * redirect handles it.
 */
package com.alipay.iot.common.antsp.biz.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.common.antsp.obfuscated.StringBuilderHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(ExportJarName = "api"
        , BundleName = "iot-common-antsp"
        , Product = "基础组件"
        , Level = "base-component")
public class ThreadHelper implements InternalInterface.IThreadController {
    /**
     * Preference key whose string value initOthers searches for the marker "ANTSPThread" to choose
     * the pool layout.
     */
    private static final String CONFIG_ANR_OPTIMIZED_STRATEGY = "anr_optimized_strategy";

    /**
     * Base thread count. In the fixed-thread layout the write pool gets 6 threads and the async
     * pool 6 / 2 = 3. In the other layout the load pool keeps 6 core threads.
     */
    private static final int DEFAULT_CORE_THREAD_SIZE = 6;

    // Hot-patch redirect hook, looked up by name by the patch framework
    public static ChangeQuickRedirect 支Asm;

    @MpaasClassInfo(ExportJarName = "api"
            , BundleName = "iot-common-antsp"
            , Product = "基础组件"
            , Level = "base-component")
    public static final class Singleton {
        /**
         * Created when Singleton is first touched, which is the first getInstance call. JVM class
         * initialization makes this creation happen once, even with concurrent callers.
         */
        public static ThreadHelper sInstance = new ThreadHelper();

        private Singleton() {
        }
    }

    public static InternalInterface.IThreadController getInstance() {
        return Singleton.sInstance;
    }

    /**
     * Thread factory that gives each pool readable thread names and resets the inherited daemon
     * flag and priority, so pool threads do not depend on whichever thread created them.
     */
    @MpaasClassInfo(ExportJarName = "api"
            , BundleName = "iot-common-antsp"
            , Product = "基础组件"
            , Level = "base-component")
    public static class ANTSPThreadFactory implements ThreadFactory {
        public static ChangeQuickRedirect 支Asm;

        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        /**
         * Shared by every factory instance, so each new factory takes the next pool number; the
         * first factory built gets 1.
         */
        private final static AtomicInteger poolNumber = new AtomicInteger(1);

        public ANTSPThreadFactory(String poolName) {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the group
            // of the thread that builds the factory.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // Example: if the first factory is built with "load", its prefix is
            // "antsp-load-1-thread-" and its threads are named ...-thread-1, ...-thread-2 and so
            // on, counted by threadNumber.
            namePrefix = "antsp-" + poolName + "-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            ChangeQuickRedirect redirect = 支Asm;
            // When the redirect is set and reports the call as supported, its result is returned
            // in place of the thread built below.
            if (redirect != null) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, this, redirect, false,
                        "newThread(java.lang.Runnable)", new Class[]{Runnable.class}, Thread.class);
                if (result.isSupported) {
                    return (Thread) result.result;
                }
            }

            // A stack size of 0 leaves the stack size to the platform default.
            Thread t = new Thread(group, runnable,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // A new Thread inherits daemon status and priority from the calling thread. These
            // resets keep pool threads non-daemon at normal priority, whichever thread triggered
            // their creation.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    private final String TAG = "ANTSPThreadHelper";

    @SuppressWarnings("FieldCanBeLocal")
    private ExecutorService mAsyncExecutor;
    @SuppressWarnings("FieldCanBeLocal")
    private ExecutorService mWriteExecutor;
    @SuppressWarnings("FieldCanBeLocal")
    private ExecutorService mLoadExecutor;
    @SuppressWarnings("FieldCanBeLocal")
    private ExecutorService mTraceExecutor;

    private Handler mMainHandler;
    private Handler mANTSPHandler;

    /**
     * Set true by initOthers when the preference asks for the fixed-thread layout; nothing in this
     * class sets it back to false. postTrace reads it to pick an executor.
     */
    private boolean mUseFixThread = false;

    private ThreadHelper() {
    }

    /**
     * Returns null until initHandler has created the background looper, and stays null if that
     * creation threw.
     */
    @Override
    public Handler getANTSPHandler() {
        return mANTSPHandler;
    }

    @Override
    public void initHandler() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "initHandler()", new Class[0],
                void.class).isSupported) {
            return;
        }

        try {
            // The started HandlerThread owns the looper that mANTSPHandler posts to; getLooper
            // waits until the thread has prepared it.
            HandlerThread thread = new HandlerThread("antsp");
            thread.start();
            mANTSPHandler = new Handler(thread.getLooper());
        } catch (Exception e) {
            // Failures are only logged, so callers cannot assume the handler exists after this
            // call.
            TraceHelper.error(TAG, StringBuilderHelper.newBuilder("initHandler failed:")
                    .append(e.getMessage()).toString());
        }
    }

    @Override
    public void initOthers() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "initOthers()", new Class[0],
                void.class).isSupported) {
            return;
        }

        try {
            // Handler bound to the main looper, which postMain uses when it is called off the main
            // thread.
            mMainHandler = new Handler(Looper.getMainLooper());

            // Reads from the default shared preferences of the base context. A missing key yields
            // the empty default, which has no marker and keeps the other layout.
            String sendOutSPPReportFeature = PreferenceManager.getDefaultSharedPreferences(
                    ContextHelper.getInstance().getBaseContext()).
                    getString(CONFIG_ANR_OPTIMIZED_STRATEGY, "");
            if (sendOutSPPReportFeature != null) {
                if (sendOutSPPReportFeature.contains("ANTSPThread")) {
                    mUseFixThread = true;
                }
            }

            TraceHelper.info(TAG, "initOthers, mUseFixThread=" + mUseFixThread);

            if (mUseFixThread) {
                // No core threads and a SynchronousQueue: each task goes straight to an idle
                // thread or to a newly created one, with no upper bound. Threads that stay idle
                // for 100 ms exit.
                mLoadExecutor = new ThreadPoolExecutor(
                        0
                        , Integer.MAX_VALUE
                        , 100
                        , TimeUnit.MILLISECONDS
                        , new SynchronousQueue<Runnable>()
                        , new ANTSPThreadFactory("load")
                );

                // At most six threads; tasks beyond that wait in the unbounded queue in submission
                // order.
                ThreadPoolExecutor wExecutor = new ThreadPoolExecutor(
                        DEFAULT_CORE_THREAD_SIZE
                        , DEFAULT_CORE_THREAD_SIZE
                        , 100
                        , TimeUnit.MILLISECONDS
                        , new LinkedBlockingQueue<Runnable>()
                        , new ANTSPThreadFactory("write")
                );
                // Lets even core threads exit after 100 ms idle, so the pool can shrink to zero
                // threads between bursts.
                wExecutor.allowCoreThreadTimeOut(true);
                mWriteExecutor = wExecutor;

                // Same shape as the write pool, with 6 / 2 = 3 threads. In this layout it also
                // runs trace tasks, because mTraceExecutor is not created.
                ThreadPoolExecutor aExecutor = new ThreadPoolExecutor(
                        DEFAULT_CORE_THREAD_SIZE / 2
                        , DEFAULT_CORE_THREAD_SIZE / 2
                        , 100
                        , TimeUnit.MILLISECONDS
                        , new LinkedBlockingQueue<Runnable>()
                        , new ANTSPThreadFactory("async")
                );
                aExecutor.allowCoreThreadTimeOut(true);
                mAsyncExecutor = aExecutor;
            } else {
                // Keeps six core threads alive. Because the SynchronousQueue holds no tasks, it
                // adds any number of extra threads when all are busy, and extra threads exit after
                // 60 s idle.
                mLoadExecutor = new ThreadPoolExecutor(
                        DEFAULT_CORE_THREAD_SIZE
                        , Integer.MAX_VALUE
                        , 60
                        , TimeUnit.SECONDS
                        , new SynchronousQueue<Runnable>()
                        , new ANTSPThreadFactory("load"));

                // Two write threads and one trace thread, so trace tasks run one at a time in
                // submission order.
                mWriteExecutor = Executors.newFixedThreadPool(2, new ANTSPThreadFactory("write"));
                mTraceExecutor = Executors.newSingleThreadExecutor(new ANTSPThreadFactory("trace"));
                mAsyncExecutor = Executors.newFixedThreadPool(2, new ANTSPThreadFactory("async"));
            }
        } catch (Exception e) {
            // Errors are only logged, and any executor not yet assigned when the exception hit
            // stays null.
            TraceHelper.error(TAG, StringBuilderHelper.newBuilder("initOthers failed:")
                    .append(e.getMessage()).toString());
        }
    }

    @Override
    public void postApply(Runnable runnable) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{runnable}, this, redirect, false,
                "postApply(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }

        // Requires initOthers to have run. Tasks queue behind six workers in the fixed-thread
        // layout, otherwise behind two.
        mWriteExecutor.execute(runnable);
    }

    @Override
    public void postAsync(Runnable runnable) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{runnable}, this, redirect, false,
                "postAsync(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }

        // Runs on three threads in the fixed-thread layout, or two otherwise; tasks queue when all
        // are busy.
        mAsyncExecutor.execute(runnable);
    }

    @Override
    public void postLoad(Runnable runnable) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{runnable}, this, redirect, false,
                "postLoad(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }

        // The load pool never queues: when all threads are busy it starts another thread instead
        // of making the task wait.
        mLoadExecutor.execute(runnable);
    }

    @Override
    public void postMain(Runnable runnable) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{runnable}, this, redirect, false,
                "postMain(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }

        // On the main thread the task runs at once and synchronously, ahead of tasks already
        // posted to the main queue. From any other thread it is queued through mMainHandler, which
        // initOthers must have created.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    @Override
    public void postRewrite(Runnable runnable, long timeMillis) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{runnable, Long.valueOf(timeMillis)}, this, 支Asm, false,
                "postRewrite(java.lang.Runnable,long)", new Class[]{Runnable.class, long.class}, void.class).isSupported) {
            return;
        }

        // Runs after timeMillis on the background looper created by initHandler; tasks there run
        // one at a time on that single thread.
        mANTSPHandler.postDelayed(runnable, timeMillis);
    }

    @Override
    public void postTrace(Runnable runnable) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{runnable}, this, redirect, false,
                "postTrace(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }

        // mTraceExecutor exists only in the other layout, so the fixed-thread layout sends trace
        // tasks to the async pool.
        if (mUseFixThread) {
            mAsyncExecutor.execute(runnable);
        } else {
            mTraceExecutor.execute(runnable);
        }
    }

    @Override
    public void removeRewrite(Runnable runnable) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{runnable}, this, redirect, false,
                "removeRewrite(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }

        // Removes every pending post of this same Runnable instance from the background queue; a
        // task that is already running is not stopped.
        mANTSPHandler.removeCallbacks(runnable);
    }
}
