/*
 * Tracks one IPC request that ends exactly once, by setResult, fail (cancel goes through fail) or
 * timeout, and records the outcome in mCode: -1 pending, 1 success, 2 timeout, 3 failure. Each
 * ending changes state under the object's monitor and returns early if isDone is already true.
 * While still holding the lock it runs the onNotifyResult callbacks and wakes a thread blocked in
 * get. After releasing the lock it dispatches onResult or onException to the registered callbacks,
 * either posted to mHandler or called directly. The timeout timer and the deferred callbacks both
 * run through the same handler.
 */
package com.alipay.iot.framework.okipc.api.channel;

import android.os.Handler;
import android.os.Looper;

import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 接收端的IpcFuture
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "api", Level = "framework", Product = "容器")
public class IpcServerFuture<T> implements IpcFuture<T> {
    protected static final String TAG = "IpcServerFuture";
    /**
     * Longest wait in milliseconds that get allows on the main looper's thread; longer requests
     * are cut down to this value.
     */
    private static final long MAX_MAIN_THREAD_WAIT = 15000L;
    /**
     * cancel passes this sub code to fail, and isCancelled only compares mSubCode with it.
     */
    private static final String CANCEL_SUB_CODE = "IPC_CANCEL";

    private T mResult;
    private boolean mIsTimeout;
    /**
     * isDone is mIsRet || mIsTimeout; once either flag is set, later setResult, fail and timeout
     * calls are ignored.
     */
    private boolean mIsRet = false;
    private int mCode = -1;
    private String mSubCode;
    private String mSubMessage;
    private Throwable mThrowable;
    /**
     * Set only while a thread is blocked inside get; cancel has an effect only while it is true.
     */
    private boolean mWaitingResult;
    private boolean mThrowException = false;
    /**
     * Every callback goes in mCallbacks and later receives onResult or onException; those that are
     * also IpcResultCallback are added to mResultCallbacks too and receive onNotifyResult earlier,
     * inside the lock.
     */
    private List<IpcFutureCallback<T>> mCallbacks;
    private List<IpcResultCallback<T>> mResultCallbacks;
    private final Handler mHandler;
    /**
     * Milliseconds; -1 means no timer is started and get waits without its own bound.
     */
    private long mTimeoutDuration = 30000L;
    private Runnable mTimeoutTask;
    private ClassLoader mClassLoader;

    public IpcServerFuture(Handler handler) {
        mHandler = handler;
    }

    /**
     * A positive value replaces the duration and a negative one becomes -1, but 0 leaves it
     * unchanged, so setTimeout(0) keeps 30000.
     */
    public void setTimeout(long timeout) {
        if (timeout > 0) {
            mTimeoutDuration = timeout;
        } else if (timeout < 0) {
            mTimeoutDuration = -1;
        }
    }

    /**
     * Only the outcome and the timer are cleared; the callback lists, duration, throw flag and
     * class loader stay as they are.
     */
    public void reset() {
        stopTimeoutTimer();
        mIsTimeout = false;
        mCode = -1;
        mIsRet = false;
        mResult = null;
        mSubCode = null;
        mSubMessage = null;
        mThrowable = null;
        mWaitingResult = false;
    }

    /**
     * 开启超时计时器
     */
    public void startTimeoutTimer() {
        // Without a handler no timer is ever posted, so the future can then only end through
        // setResult or fail.
        if (mHandler == null) {
            return;
        }
        // Removes any earlier task so at most one timer is pending.
        stopTimeoutTimer();
        final long delay = mTimeoutDuration;
        if (delay > 0) {
            mTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    // The task acts only if it is still the current one; after stopTimeoutTimer or
                    // a restart the field holds null or a newer task, and this run does nothing.
                    if (mTimeoutTask == this) {
                        timeout();
                    } else {
                        IpcLogger.w(TAG, "receive timeout, but task is change");
                    }
                }
            };
            mHandler.postDelayed(mTimeoutTask, delay);
        }
        IpcLogger.w(TAG, "startTimeoutTimer duration=" + delay);
    }

    /**
     * 停止计时器
     */
    private void stopTimeoutTimer() {
        Runnable task = mTimeoutTask;
        if (mHandler != null && task != null) {
            mHandler.removeCallbacks(task);
        }
        mTimeoutTask = null;
    }

    /**
     * 超时
     */
    public void timeout() {
        IpcLogger.w(TAG, "future timeout");
        // The isDone check and the state change happen under the same monitor as setResult and
        // fail, so only one of them can win.
        synchronized (this) {
            if (isDone()) {
                IpcLogger.w(TAG, "ignore time, already response");
                return;
            }
            mIsTimeout = true;
            mCode = 2;
            // Result callbacks run before the waiting get thread is woken, and while the lock is
            // still held.
            handleNotifyResultLocked();
            notify();
        }
        // Called outside the lock, so onResult and onException dispatch does not hold the monitor.
        handleCallbackList();
    }

    /**
     * 失败
     *
     * @param subCode subCode
     * @param subMsg  subMsg
     */
    public void fail(String subCode, String subMsg) {
        fail(subCode, subMsg, null);
    }

    /**
     * 失败
     *
     * @param subCode subCode
     * @param subMsg  subMsg
     */
    public void fail(String subCode, String subMsg, Throwable t) {
        IpcLogger.w(TAG, "future fail, subCode=" + subCode + "; subMsg=" + subMsg);
        synchronized (this) {
            // 这里只判断是否是由先直接返回的
            if (isDone()) {
                IpcLogger.w(TAG, "ignore fail, already response");
                return;
            }
            stopTimeoutTimer();
            mIsRet = true;
            mCode = 3;
            mSubCode = subCode;
            mSubMessage = subMsg;
            mThrowable = t;
            handleNotifyResultLocked();
            notify();
        }
        handleCallbackList();
    }

    /**
     * 取消
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only an interrupting cancel does anything, and only while a thread is blocked in get and
        // no outcome exists; the fail call wakes that thread.
        if (mayInterruptIfRunning) {
            synchronized (this) {
                if (mWaitingResult && !isDone()) {
                    fail(CANCEL_SUB_CODE, "invoke cancel request");
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isCancelled() {
        return CANCEL_SUB_CODE.equals(mSubCode);
    }

    @Override
    public boolean isDone() {
        synchronized (this) {
            return mIsTimeout || mIsRet;
        }
    }

    /**
     * 返回结果
     *
     * @param result 结果
     */
    public void setResult(T result) {
        IpcLogger.d(TAG, "setResult");
        synchronized (this) {
            if (isDone()) {
                IpcLogger.w(TAG, "ignore result, already response");
                return;
            }
            stopTimeoutTimer();
            mResult = result;
            mIsRet = true;
            mCode = 1;
            handleNotifyResultLocked();
            notify();
        }
        handleCallbackList();
    }

    @Override
    public T get() {
        try {
            // A disabled timeout (-1) becomes Long.MAX_VALUE, which the main-thread check in get
            // cuts to 15000 ms.
            return get(mTimeoutDuration < 0 ? Long.MAX_VALUE : mTimeoutDuration, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            IpcLogger.w(TAG, "future get timeout", e);
        }
        return null;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws TimeoutException {
        // If the result has already arrived, or unit is null, mResult is returned without waiting;
        // it is null after a fail or a timeout.
        if (!mIsRet && unit != null) {
            long maxWaitTime = unit.toMillis(timeout);
            // 防止在主线程获取的时候卡死在主线程
            if (maxWaitTime > MAX_MAIN_THREAD_WAIT && Thread.currentThread() == Looper.getMainLooper().getThread()) {
                IpcLogger.w(TAG, "future get forbidden run in main thread " + maxWaitTime);
                maxWaitTime = MAX_MAIN_THREAD_WAIT;
            }
            // A zero or negative wait returns at once without blocking.
            if (maxWaitTime > 0) {
                synchronized (this) {
                    if (!isDone()) {
                        // 阻塞调用
                        mWaitingResult = true;
                        try {
                            // Returns when setResult, fail or timeout calls notify, or when
                            // maxWaitTime has passed; expiry throws nothing and the current
                            // mResult is returned.
                            wait(maxWaitTime);
                        } catch (InterruptedException e) {
                            // rethrow lets the InterruptedException escape unchecked even though
                            // the signature does not declare it.
                            throw rethrow(e);
                        }
                        mWaitingResult = false;
                    }
                }
            }
        }
        return mResult;
    }

    @Override
    public T getIpcResult() {
        try {
            return get(mTimeoutDuration < 0 ? Long.MAX_VALUE : mTimeoutDuration, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            IpcLogger.w(TAG, "future get timeout", e);
        }
        return null;
    }

    @Override
    public T getIpcResult(long timeout, TimeUnit unit) throws Throwable {
        // Waits the same way as get; the stored throwable is thrown only if
        // setThrowException(true) was called and the failure carried one.
        T result = get(timeout, unit);
        if (mThrowException && mThrowable != null) {
            throw mThrowable;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setCallback(IpcFutureCallback<T> callback) {
        if (callback == null) {
            return;
        }
        boolean callNow = false;
        synchronized (this) {
            // When the future has already ended, the callback is dispatched at once and never
            // stored, so it gets no onNotifyResult.
            if (isDone()) {
                callNow = true;
            } else {
                if (mCallbacks == null) {
                    mCallbacks = new ArrayList<IpcFutureCallback<T>>(2);
                }
                mCallbacks.add(callback);
                // An IpcResultCallback is kept in both lists: it gets onNotifyResult at completion
                // and then onResult or onException.
                if (callback instanceof IpcResultCallback) {
                    if (mResultCallbacks == null) {
                        mResultCallbacks = new ArrayList<IpcResultCallback<T>>(2);
                    }
                    mResultCallbacks.add((IpcResultCallback<T>) callback);
                }
            }
        }
        if (callNow) {
            // 已结束，回调
            handleCallback(callback);
        }
    }

    /**
     * The caller must hold the monitor; the list is set to null after the loop so onNotifyResult
     * is delivered only once.
     */
    private void handleNotifyResultLocked() {
        if (mResultCallbacks != null) {
            for (IpcFutureCallback<T> callback : mResultCallbacks) {
                if (callback instanceof IpcResultCallback) {
                    ((IpcResultCallback<T>) callback).onNotifyResult(this);
                }
            }
            mResultCallbacks = null;
        }
    }

    @SuppressWarnings("unchecked")
    private void handleCallbackList() {
        List<IpcFutureCallback<T>> callbacks;
        synchronized (this) {
            // A pending code dispatches nothing; the list is copied and set to null under the
            // lock, so each callback runs once and outside the lock.
            if (mCode == 0 || mCode == -1 || mCallbacks == null) {
                return;
            }
            callbacks = new ArrayList<IpcFutureCallback<T>>(mCallbacks);
            mCallbacks = null;
        }
        for (IpcFutureCallback<T> callback : callbacks) {
            handleCallback(callback);
        }
    }

    /**
     * With a handler the callback runs later on the handler's thread, otherwise on the caller's
     * thread; code 1 calls onResult and any other code calls onException, whose sub code, message
     * and throwable are null after a timeout.
     */
    private void handleCallback(final IpcFutureCallback<T> callback) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCode == 1) {
                        callback.onResult(IpcServerFuture.this);
                    } else {
                        // 结束回调
                        callback.onException(IpcServerFuture.this, mCode, mSubCode, mSubMessage, mThrowable);
                    }
                }
            });
        } else {
            if (mCode == 1) {
                callback.onResult(IpcServerFuture.this);
            } else {
                // 结束回调
                callback.onException(IpcServerFuture.this, mCode, mSubCode, mSubMessage, mThrowable);
            }
        }
    }

    @Override
    public void setThrowException(boolean throwException) {
        mThrowException = throwException;
    }

    @Override
    public T getResult() {
        return mResult;
    }

    @Override
    public boolean isSuccess() {
        return mCode == 1;
    }

    @Override
    public int getStatusCode() {
        return mCode;
    }

    @Override
    public String getSubMessage() {
        return mSubMessage;
    }

    @Override
    public String getSubCode() {
        return mSubCode;
    }

    @Override
    public Throwable getThrowable() {
        return mThrowable;
    }

    @Override
    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    @Override
    public void setClassLoader(ClassLoader classLoader) {
        mClassLoader = classLoader;
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
