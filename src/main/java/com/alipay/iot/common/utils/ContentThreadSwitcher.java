/*
 * Singleton that sends runnables to three executors from ContentThreadSwitcherExecutors, and to
 * the main thread through a Handler on the main Looper. Each start method ignores a null runnable.
 * startADAction chains the two: it runs work on an executor, then posts a follow-up to the main
 * thread.
 */
package com.alipay.iot.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alipay.iot.middleware.iotvoice.biz.lancet.ContentThreadSwitcherExecutors;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum ContentThreadSwitcher {
    /**
     * The enum's single constant is the one shared instance, and its constructor runs once to
     * create the executors and the handler.
     */
    INS;

    private ExecutorService eventExecutor;
    private ExecutorService adExecutor;
    private ExecutorService logExecutor;
    /**
     * 关联主线程的handler 
     */
    private Handler mainHandler;

    private ContentThreadSwitcher() {
        eventExecutor = ContentThreadSwitcherExecutors.newSingleThreadExecutor();
        adExecutor = ContentThreadSwitcherExecutors.newSingleThreadExecutor();
        logExecutor = ContentThreadSwitcherExecutors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 线程池的方式
     */
    public final void startIOAction(final Runnable action) {
        // Uses adExecutor, the same executor as startADAction, so IO tasks and AD tasks share one
        // queue.
        if (action != null) {
            adExecutor.execute(action);
        }
    }

    /**
     * 线程池的方式
     */
    public final void startEventAction(final Runnable action) {
        if (action != null) {
            eventExecutor.execute(action);
        }
    }

    /**
     * mainAction is posted only after action returns normally: if action throws, it is never
     * posted. A null mainAction runs action alone.
     */
    public final void startADAction(final Runnable action, final Runnable mainAction) {
        if (action != null) {
            adExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    action.run();
                    if (mainAction != null) {
                        mainHandler.post(mainAction);
                    }
                }
            });
        }
    }

    public final void startLogAction(final Runnable action) {
        if (action != null) {
            logExecutor.execute(action);
        }
    }

    public final void startMainThreadAction(Runnable action) {
        if (action != null) {
            mainHandler.post(action);
        }
    }

    public final void startMainThreadAction(Runnable action, long delayMillis) {
        if (action != null) {
            // delayMillis counts from this call; the action runs on the main thread once that
            // delay has passed.
            mainHandler.postDelayed(action, delayMillis);
        }
    }
}
