/*
 * Base class for functors driven from native code: onNativeInitialize, onNativeExecute,
 * onNativeSetOption and onNativeUninitialize each forward to a subclass hook and turn any
 * Throwable into a log entry, plus false where a boolean is returned. Initialization builds the
 * FunctorContext that later hooks and the task queue share; uninitialization empties the queue and
 * resets that context.
 */
package com.alipay.android.phone.blox.framework;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.LinkedList;
import java.util.Queue;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class BloxBaseFunctor {
    private static final String              TAG       = "BloxBaseFunctor";
    public FunctorContext                    mFunctorContext;
    /**
     * Pending tasks, oldest first; every access locks on this list, so tasks can be posted and
     * drained on different threads.
     */
    private final Queue<Runnable>            mRunables = new LinkedList<Runnable>();

    @InvokeByNative
    public BloxBaseFunctor() {
    }

    public abstract boolean onInitialize(FunctorContext functorContext);

    public abstract boolean onExecute(FunctorContext functorContext);

    public abstract boolean onUninitialize(FunctorContext functorContext);

    public void onSetOption(String strConfig, Object option) {
    }

    private void clearTaskQueue(){
        synchronized (mRunables) {
            mRunables.clear();
        }
    };

    /**
     * @param runnable
     *            the runnalbe task added into queue.
     */
    public final void addQueueTask(Runnable runnable) {
        synchronized (mRunables) {
            mRunables.add(runnable);
            // mFunctorContext is set only in onNativeInitialize, so posting a task before that
            // throws NullPointerException.
            mFunctorContext.readyToExcute();
        }
    };

    public final void excuteQueueTask() {
        // Runs at most one task per call and holds the lock while it runs: three queued tasks need
        // three calls, and other threads posting in the meantime wait.
        synchronized (mRunables) {
            try {
                Runnable run = mRunables.poll();
                if (run != null)
                    run.run();
            } catch (Throwable t) {
                // poll has already removed the failing task, so it is not retried.
                BloxLog.LogE(TAG, "excuteQueueTask error", t);
            }
        }
    }

    public final boolean isQueueEmpty() {
        synchronized (mRunables) {
            return mRunables.isEmpty();
        }
    }

    @InvokeByNative
    public final boolean onNativeExecute(long nativeContext) {
        try {
            return onExecute(mFunctorContext);
        } catch (Throwable t) {
            BloxLog.LogE(TAG, "onNativeExecute exception", t);
            return false;
        }
    }

    /**
     * 绑定本地Context，生成JavaContext，然后调用用户重写的onInitialize初始化用户的参数
     */
    @InvokeByNative
    public final boolean onNativeInitialize(long nativeContext, String implClassName) {
        try {
            BloxLog.LogD(TAG, "onNativeInitialize  implClassName = " + implClassName);
            // Each initialization replaces any earlier context.
            mFunctorContext = new FunctorContext(nativeContext);
            return onInitialize(mFunctorContext);
        } catch (Throwable t) {
            BloxLog.LogE(TAG, "onNativeInitialize exception", t);
            return false;
        }
    }

    @InvokeByNative
    public final void onNativeSetOption(String strConfig, Object option) {
        try {
            onSetOption(strConfig, option);
        } catch (Throwable t) {
            BloxLog.LogE(TAG, "onNativeSetOption exception", t);
        }
    }

    @InvokeByNative
    public final boolean onNativeUninitialize(long nativeContext) {
        boolean ret = false;
        try {
            ret = onUninitialize(mFunctorContext);
            // If onUninitialize throws, the queue is kept, the reset is skipped and false is
            // returned.
            clearTaskQueue();
            mFunctorContext.reset();
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "onNativeUninitialize exception", e);
        }
        return ret;
    }
}
