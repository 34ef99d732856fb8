/*
 * Tracks one pending IPC request. It ends either with a response delivered through setResult or
 * fail, or with a timeout fired by a task posted to the Handler. Both paths set a done flag under
 * the object's monitor and call notify, which wakes a thread blocked in get. The first outcome
 * wins, and any later result or timeout is ignored. With a Handler, the timer runs on it and
 * listener callbacks are posted to it; without one, no timer runs and the listener is called on
 * the caller's thread.
 */
package com.alipay.iot.soldetec.api.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 一次请求
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api",  Level = "container",  Product = "容器")
public abstract class IpcFuture<T> implements Future<IpcResponse<T>> {

    protected static final String TAG = "IpcFeature";

    private boolean mIsRet = false;
    private IpcResponse<T> mResult;

    private long mTimeoutDuration = 120000L; //默认超时时间为2min
    private boolean mIsTimeout;

    public final FutureListener<T> mListener;
    private Handler mHandler;

    private final Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            timeout();
        }
    };
    private String mSessionId;

    /**
     * A positive value replaces the timeout. A negative value stores -1, so startTimeoutTimer
     * never posts the task. Zero leaves the current value unchanged.
     */
    public void setTimeoutDuration(long duration) {
        if (duration > 0) {
            mTimeoutDuration = duration;
        } else if(duration < 0){
            mTimeoutDuration = -1;
        }
    }

    /**
     * Cancels any pending timeout and clears the outcome so the same future can be sent again;
     * without this, isDone stays true and each new setResult is ignored.
     */
    public void reset(){
        if(mHandler != null){
            mHandler.removeCallbacks(mTimeoutTask);
        }
        mIsTimeout = false;
        mIsRet = false;
        mResult = null;
    }

    /**
     * With a null Handler nothing is scheduled, so the future can finish only through setResult or
     * fail.
     */
    public void startTimeoutTimer() {
        if (mHandler != null) {
            long duration = getTimeoutDuration();
            if (duration > 0) {
                mHandler.postDelayed(mTimeoutTask, duration);
            }
            Log.w(TAG, "startTimeoutTimer duration=" + duration);
        }
    }

    protected long getTimeoutDuration() {
        return mTimeoutDuration;
    }

    /**
     * The isDone check makes a fail that comes after a response or a timeout a no-op.
     */
    public void fail(int errCode, String subCode) {
        synchronized (this) {
            if (!isDone()) {
                setResult(createFailResponse(errCode, subCode));
            }
        }
    }

    public IpcResponse<T> createSuccessResponse(T result) {
        IpcResponse<T> resp = new IpcResponse<>();
        resp.success = true;
        resp.result = result;
        return resp;
    }

    public IpcResponse<T> createFailResponse(int errCode, String subCode) {
        IpcResponse<T> resp = new IpcResponse<>();
        resp.success = false;
        resp.errCode = errCode;
        resp.subCode = subCode;
        return resp;
    }

    public void timeout() {
        Log.w(TAG, "future timeout");
        synchronized (this) {
            if (isDone()) {
                return;
            }
            // A timeout stores no response, so get then returns null.
            mIsTimeout = true;
            notify();
        }

        // The listener is notified outside the lock, and is posted to the Handler's thread when
        // one exists.
        if (mListener != null) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onTimeout(IpcFuture.this);
                    }
                });
            } else {
                mListener.onTimeout(this);
            }
        }
    }


    /**
     * Cancellation is not supported; an outcome comes only from setResult, fail or timeout.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        synchronized (this) {
            return mIsTimeout || mIsRet;
        }
    }

    public void setResult(IpcResponse<T> result) {
        synchronized (this) {
            if (isDone()) {
                Log.w(TAG, "ignore result, already response");
                return;
            }
            this.mResult = result;
            mIsRet = true;
            notify();//唤醒future.get线程
            if (mHandler != null) {
                // Removing the timer stops timeout from firing after a response, though timeout
                // would return early through isDone anyway.
                mHandler.removeCallbacks(mTimeoutTask);
            }
            if (mListener != null) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onResult(IpcFuture.this);
                        }
                    });
                } else {
                    mListener.onResult(this);
                }
            }
        }
    }

    public IpcFuture(String sessionId, Handler handler,  FutureListener<T> listener) {
        super();
        mHandler = handler;
        mListener = listener;
        mSessionId = sessionId;
    }

    @Override
    public IpcResponse<T> get()  {
        // Waits up to one hour and returns null if nothing has arrived by then.
        return get(1, TimeUnit.HOURS);
    }

    @Override
    public IpcResponse<T> get(long timeout, TimeUnit unit) {
        if (!isDone()) {
            // A call on the main thread is only logged; the wait below still blocks that thread.
            if(Thread.currentThread() == Looper.getMainLooper().getThread()){
                Log.w(TAG, "future get forbidden run in main thread");
            }
            synchronized (this) {
                // A second check under the lock stops a wait from starting after notify has
                // already happened.
                if (!isDone()) {
                    try {
                        // Only one wait is made, so the result can still be null once the time has
                        // passed; a timeout of zero makes wait block until it is notified.
                        wait(unit.toMillis(timeout));
                    } catch (InterruptedException e) {
                        // Rethrows the InterruptedException unchecked, because get does not
                        // declare it.
                        throw sneakyThrow(e);
                    }
                }
            }
        }
        return mResult;
    }

    /**
     * Subclasses make the remote call on the given binder interface and report back through the
     * callback.
     */
    public abstract void send(IInterface rpc, SendCallback callback) throws android.os.RemoteException;

    public String getSessionId() {
        return mSessionId;
    }

    public IpcResponse<T> getResult() {
        return mResult;
    }

    /**
     * Returns the payload, or null when no response has arrived, including after a timeout.
     */
    public T getResponse() {
        IpcResponse<T> result = mResult;
        return result != null ? result.result : null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api",  Level = "container",  Product = "容器")
    public interface FutureListener<T> {
        void onResult(IpcFuture<T> future);

        void onTimeout(IpcFuture<T> future);

        void onEvent(String eventType, String sessionId, Bundle data);
    }

    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api",  Level = "container",  Product = "容器")
    public interface SendCallback {
        void onResponse(IpcFuture<?> future);
    }

}
