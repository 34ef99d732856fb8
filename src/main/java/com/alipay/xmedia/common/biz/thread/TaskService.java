/*
 * Process-wide task entry point. Every APMTaskService call is forwarded to the service found
 * through AppUtils, or to DefaultTaskService.INS when none is registered. It also owns its own
 * threads: a low-priority common looper and handler, created once on first use, and an animation
 * handler thread that is rebuilt whenever it is found dead. commonHandler builds on commonLooper,
 * and each uses its own lock, so taking both in that order does not block either one.
 */
package com.alipay.xmedia.common.biz.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.thread.APMTaskService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public enum TaskService implements APMTaskService {
    INS;

    /**
     * Volatile, so the double-checked reads in commonHandler and commonLooper never see a
     * half-built object.
     */
    private volatile Handler          mCommonHandler;
    private volatile Looper           mCommonLooper;
    private volatile AnimationHandler mAnimationHandler;
    /**
     * Read and written only under mAnimationLock, so it needs no volatile.
     */
    private          HandlerThread    mAnimationThread;
    private final Object mHandlerLock   = new Object();
    private final Object mLooperLock    = new Object();
    private final Object mAnimationLock = new Object();

    @MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
    static class AnimationHandler extends Handler {
        AnimationHandler(Looper looper){
            super(looper);
        }
    }

    @Override
    public final void schedule(Runnable runnable, long delay) {
        getTaskService().schedule(runnable,delay);
    }

    @Override
    public final void execute(Runnable runnable) {
        getTaskService().execute(runnable);
    }

    @Override
    public final void execute(ExecutorServiceType type, Runnable runnable) {
        getTaskService().execute(type, runnable);
    }

    @Override
    public final void executorSingleThreadPool(String name, Runnable runnable) {
        getTaskService().executorSingleThreadPool(name, runnable);
    }

    @Override
    public final ExecutorService commonExecutor() {
        return getTaskService().commonExecutor();
    }

    @Override
    public final ExecutorService getExecutor(ExecutorServiceType type) {
        return getTaskService().getExecutor(type);
    }

    @Override
    public final ThreadPoolExecutor getPausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        return getTaskService().getPausableThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
    
    private APMTaskService getTaskService() {
        // Looked up on every call, so a service registered after startup replaces the default from
        // then on.
        return AppUtils.getMediaService(APMTaskService.class, DefaultTaskService.INS);
    }

    public final void animationSchedule(Runnable runnable, long delay) {
        // Runs on the "animation_play" thread, so slow tasks there do not delay the common handler
        // or the pools.
        getAnimationHandler().postDelayed(runnable, delay);
    }

    public final Handler commonHandler() {
        if (mCommonHandler == null) {
            synchronized (mHandlerLock) {
                if (mCommonHandler == null) {
                    // Takes mLooperLock inside mHandlerLock, which is safe because commonLooper
                    // never takes mHandlerLock.
                    Looper looper = commonLooper();
                    mCommonHandler = new Handler(looper);
                }
            }
        }
        return mCommonHandler;
    }

    public final Looper commonLooper() {
        if (mCommonLooper == null) {
            synchronized (mLooperLock) {
                if (mCommonLooper == null) {
                    HandlerThread handlerThread = new HandlerThread("xmedia-common-handler");
                    // Minimum priority keeps this thread's background work from competing with
                    // other threads.
                    handlerThread.setPriority(Thread.MIN_PRIORITY);
                    handlerThread.start();
                    mCommonLooper = handlerThread.getLooper();
                }
            }
        }
        return mCommonLooper;
    }

    private Handler getAnimationHandler() {
        synchronized (mAnimationLock) {
            // The thread and handler are rebuilt when either is missing or the thread has stopped,
            // for example after its looper quit, so a post never goes to a dead queue.
            boolean needInit = mAnimationHandler == null || mAnimationThread == null || !mAnimationThread.isAlive() || mAnimationHandler.getLooper() == null;
            if (needInit) {
                mAnimationThread = new HandlerThread("animation_play");
                mAnimationThread.start();
                mAnimationHandler = new AnimationHandler(mAnimationThread.getLooper());
            }
            return mAnimationHandler;
        }
    }
}
