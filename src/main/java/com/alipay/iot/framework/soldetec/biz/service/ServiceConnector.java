/*
 * Shares one Android service binding among many callers: connect() hands the live
 * LocalServiceInterface straight to an Action when connected, and otherwise queues the Action and
 * starts at most one bind. Binding runs on the ThreadUtils background handler. A bind request that
 * is accepted arms a 30-second timeout, while a rejected one is retried after a delay taken from
 * the error counter. Connection, error and disconnection each drain the queue through one Action
 * method and clear isBinding, so every queued Action hears once. stop() makes later connects fail
 * at once, and an unexpected disconnect schedules a rebind after one second.
 */
package com.alipay.iot.framework.soldetec.biz.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.soldetec.api.LocalServiceInterface;
import com.alipay.iot.soldetec.api.service.LocalServiceCallback;
import com.alipay.iot.soldetec.api.utils.ErrorDelayCounter;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务链接器（防止短时间内多个服务多次尝试bind调用，连接成功后所有的Action都可以操作Service）
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class ServiceConnector {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only when it is 0, so across retries it keeps the first attempt's time and the logged
     * cost covers the whole cycle; only notifyConnected() puts it back to 0.
     */
    private               long               startBindTime;
    private static final  int                MAX_RETRY_COUNT             = 10;        // 最大重试次数
    /**
     * From the third failed bind on, each failure also fails the queued actions, while retries
     * continue up to MAX_RETRY_COUNT.
     */
    private static final  int                MAX_RESPONSE_RETRY_COUNT    = 3;        // 最大重试次数通知
    private static final  String             TAG                         = "ServiceConnector";
    private final         ComponentName      mComponentName;
    private final         LocalServiceCallback mLocalServiceCallback;
    /**
     * Supplies the delays, in milliseconds as passed to postDelayed, between failed bind attempts,
     * and counts the failures that the two limits above are checked against.
     */
    private final         ErrorDelayCounter  mErrorCount = new ErrorDelayCounter(500, 1000, 1500, 3000, 5000, 10000);
    /**
     * Guarded by synchronizing on the list itself; each notify method calls every entry once and
     * then clears the list.
     */
    private final         List<Action>     mActions  = new ArrayList<>();
    /**
     * Non-null only after onServiceConnected has set it and until a disconnect or stop clears it;
     * connect() delivers it directly while set.
     */
    private              LocalServiceInterface mService;
    /**
     * Keeps concurrent connect() calls from starting a second bind; cleared by every notify
     * method.
     */
    private              boolean isBinding   = false;
    /**
     * One-way: once set by stop(), connect() fails immediately and late bind attempts or
     * connections are ignored.
     */
    private              boolean isStop      = false;
    /**
     * Posted 30 s after an accepted bind request and removed when the service connects or
     * disconnects; if it fires, queued actions get onError, but it neither unbinds nor retries.
     */
    private final Runnable   mConnectTimeout = new Runnable() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void run() {
            if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()",new Class[0], void.class).isSupported) {
                return;
            }
            LogUtils.e(TAG, "bindService timeout " + mComponentName);
            notifyError("bind timeout");
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (patchRedirect != null && PatchProxy.proxy(new Object[]{name,service},this, patchRedirect, false, "onServiceConnected(android.content.ComponentName,android.os.IBinder)",new Class[]{ComponentName.class,IBinder.class}, void.class).isSupported) {
                return;
            }
            // Removed first so the timeout cannot later fail actions that this connection is about
            // to serve.
            ThreadUtils.getBackgroundHandler().removeCallbacks(mConnectTimeout);
            LogUtils.log(TAG, "onServiceConnected name=" + name + "; cost=" +(SystemClock.elapsedRealtime() - startBindTime) + "; isStop=" + isStop);
            // A connection that arrives after stop() is dropped, leaving mService null.
            if (isStop) {
                return;
            }
            try {
                mService = LocalServiceInterface.Stub.asInterface(service);
                // The listener is registered before any Action runs; if either step throws, queued
                // actions get onError instead.
                mService.registerListener(mLocalServiceCallback);
                notifyConnected();
            } catch (Throwable e) {
                LogUtils.e(TAG, "registerListener error " + name, e);
                notifyError("register fail");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (patchRedirect != null && PatchProxy.proxy(new Object[]{name},this, patchRedirect, false, "onServiceDisconnected(android.content.ComponentName)",new Class[]{ComponentName.class}, void.class).isSupported) {
                return;
            }
            LogUtils.log(TAG, "onServiceDisconnected name=" + name);
            ThreadUtils.getBackgroundHandler().removeCallbacks(mConnectTimeout);
            // Best-effort: a dead binder may throw here, and the disconnect handling must continue
            // regardless.
            if (mService != null) {
                try {
                    mService.unregisterListener(mLocalServiceCallback);
                } catch (Throwable ignored) {
                    // Do nothing.
                }
            }
            mService = null;
            notifyDisconnected();
            //异常中止后重连
            postBind(1000);
        }
    };

    public ServiceConnector(ComponentName componentName, LocalServiceCallback callback ) {
        mComponentName = componentName;
        mLocalServiceCallback = callback;
    }

    /**
     * Three outcomes: connected, so the action gets onNext at once; stopped, so it gets onError at
     * once; otherwise it is queued and, if no bind is in flight, one is started. A null action
     * only triggers the bind.
     */
    public void connect(final Action action) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{action},this, patchRedirect, false, "connect(com.alipay.iot.framework.soldetec.biz.service.ServiceConnector$Action)",new Class[]{Action.class}, void.class).isSupported) {
            return;
        }
        if (mService != null) {
            if (action != null) {
                action.onNext(mService);
            }
        } else if (isStop) {
            LogUtils.log(TAG, "connect ignore already stop " + mComponentName);
            if (action != null) {
                action.onError();
            }
        } else {
            if (action != null) {
                synchronized (mActions) {
                    mActions.add(action);
                }
            }
            // Only the first caller while no bind is in flight starts one; later callers just wait
            // in the queue.
            if (isBinding) {
                LogUtils.log(TAG, "connect ignore binging " + mComponentName);
            } else {
                isBinding = true;
                postBind(0);
            }
        }

    }

    public void stop() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0],this, patchRedirect, false, "stop()",new Class[0], void.class).isSupported) {
            return;
        }
        // Set on the caller's thread so that connect() calls made right after this fail fast,
        // before the posted cleanup has run.
        isStop = true;
        // Cleanup runs on the same background handler as bindService, so it is ordered after any
        // bind already posted.
        ThreadUtils.getBackgroundHandler().post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (patchRedirect != null && PatchProxy.proxy(new Object[0],this, patchRedirect, false, "run()",new Class[0], void.class).isSupported) {
                    return;
                }

                if (mService != null) {
                    try {
                        mService.unregisterListener(mLocalServiceCallback);
                    } catch (Throwable ignored) {
                        // Do nothing.
                    }
                }
                mService = null;
                try {
                    SoldeTec.getContext().unbindService(mServiceConnection);
                } catch (Throwable e) {
                    LogUtils.e(TAG, "unbindService error " + mComponentName, e);
                }
                // Actions still waiting for a connection are told the connection will not come.
                notifyError("stop");
            }
        });
    }

    /**
     * A delay of 0 or less posts the bind at once; otherwise it waits that many milliseconds.
     */
    private void postBind(int delay) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{delay},this, patchRedirect, false, "postBind(int)",new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (this.startBindTime == 0) {
            this.startBindTime = SystemClock.elapsedRealtime();
        }
        Runnable r = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (patchRedirect != null && PatchProxy.proxy(new Object[0],this, patchRedirect, false, "run()",new Class[0], void.class).isSupported) {
                    return;
                }
                bindService();
            }
        };
        if (delay <= 0) {
            ThreadUtils.getBackgroundHandler().post(r);
        } else {
            ThreadUtils.getBackgroundHandler().postDelayed(r, delay);
        }
    }

    @SuppressLint("WrongConstant")
    private void bindService() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0],this, patchRedirect, false, "bindService()",new Class[0], void.class).isSupported) {
            return;
        }
        LogUtils.log( "ServiceConnector", "start bindService " + mComponentName + " count=" + mErrorCount.getErrorCount() + "; isStop=" + isStop);
        // A bind that was already posted before stop() reports onDisconnected, not onError, to
        // anything still queued.
        if (isStop) {
            notifyDisconnected();
            return;
        }

        boolean isSuccess = false;
        try {
            Intent intent = new Intent();
            intent.setComponent(mComponentName);
            // BIND_AUTO_CREATE starts the target service if it is not running; a false result or
            // an exception counts as a failed attempt.
            isSuccess = SoldeTec.getContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            LogUtils.e(TAG, "bindService error " + mComponentName, e);
        }

        // True only means the bind request was accepted; the result arrives through
        // mServiceConnection, and the timeout covers the case where it never does.
        if (isSuccess) {
            ThreadUtils.getBackgroundHandler().postDelayed(mConnectTimeout, 30 * 1000); // 有结果回调，不再重试
        } else {
            // For example, when the error count reaches 3, queued actions get onError and another
            // bind is still posted after the returned delay. At a count of 10 the actions are
            // failed again and no more retries are scheduled.
            int delay = mErrorCount.incrementAndGetDelay();
            int errorCount = mErrorCount.getErrorCount();
            if (errorCount >= MAX_RESPONSE_RETRY_COUNT) {

                notifyError("bind over retry times");
            }
            if (errorCount < MAX_RETRY_COUNT) {
                postBind(delay);
            } else {
                LogUtils.log(TAG, "bindService over max count " + mComponentName);
            }
        }
    }

    private void notifyConnected() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0],this, patchRedirect, false, "notifyConnected()",new Class[0], void.class).isSupported) {
            return;
        }
        // Resetting startBindTime lets the next bind cycle measure its cost from its own first
        // attempt.
        isBinding = false;
        startBindTime = 0;
        synchronized (mActions) {
            // Actions run while the list lock is held, on the thread that delivered the
            // connection.
            for (Action action : mActions) {
                action.onNext(mService);
            }
            mActions.clear();
        }
    }

    private void notifyError(String message) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{message},this, patchRedirect, false, "notifyError(java.lang.String)",new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Clearing isBinding lets the next connect() start a fresh bind, while any retry already
        // posted still runs.
        isBinding = false;
        synchronized (mActions) {
            for (Action action : mActions) {
                action.onError();
            }
            mActions.clear();
        }
    }

    private void notifyDisconnected() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0],this, patchRedirect, false, "notifyDisconnected()",new Class[0], void.class).isSupported) {
            return;
        }
        isBinding = false;
        synchronized (mActions) {
            for (Action action : mActions) {
                action.onDisconnected();
            }
            mActions.clear();
        }
    }

    /**
     * Each Action gets at most one callback: onNext or onError directly from connect(), or, if
     * queued, whichever of the three notify methods drains the queue first.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public interface Action {
        void onNext(LocalServiceInterface service);

        void onError();

        void onDisconnected();
    }
}
