/*
 * Manages the connection to a remote scan service in a separate app and relays its results to one
 * caller callback. Work runs on a private "scan_api" HandlerThread: bindScanService binds and
 * blocks up to three seconds for the connection, and a failure or disconnect leads to reconnect,
 * which schedules doReconnect one second later under the lock token. doReconnect rebinds,
 * re-registers with the stored params and reschedules itself until a service arrives or a task
 * cancels that token. Errors reach the caller only as onEvent codes through handleException2.
 */
package com.alipay.iot.mapp.scansdk.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;

import com.alipay.iot.mapp.scansdk.api.log.ScanLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scancode", Level="product", Product="业务组件")
final class ScanApiImpl {
    private static final String TAG = "ScanApi_Impl";
    final Context context;
    final Handler handler;
    IScanSDKService scanService;
    IScanCallback scanCallback;
    IScanSDKCallback sdkCallback;
    /**
     * Last parameters given by a register or set-params task; doReconnect resends them after a
     * rebind.
     */
    Map<String, Object> params = new HashMap<>();
    /**
     * Used only as a Handler token, so removeCallbacksAndMessages(lock) cancels pending reconnects
     * without touching other posted work.
     */
    Object lock = new Object();
    private ScanServiceConnection serviceConnection;

    public ScanApiImpl(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread handlerThread = new HandlerThread("scan_api");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // Remote calls are forwarded to whatever scanCallback holds at that moment; remote errors
        // become onEvent calls, and with no callback set, results are dropped.
        sdkCallback = new IScanSDKCallback.Stub() {
            public void onResult(String resultJson) {
                // 成功回调业务方
                ScanLogger.verbose(TAG, "onResult()");
                if (scanCallback != null) {
                    scanCallback.onResult(resultJson);
                }
            }

            public void onError(String code, String msg) {
                // 失败回调业务方
                ScanLogger.verbose(TAG, "onError() code: " + code + ", msg: " + msg);
                if (scanCallback != null) {
                    scanCallback.onEvent(code, msg);
                }
            }
        };
        ScanLogger.info(TAG, "ScanImpl init");
    }

    @MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scancode", Level="product", Product="业务组件")
    public final class ScanServiceConnection implements ServiceConnection {
        /**
         * Each bind creates a fresh connection, so this one-shot latch releases only the wait for
         * that bind.
         */
        CountDownLatch latch = new CountDownLatch(1);

        public ScanServiceConnection() {
        }

        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ScanLogger.info(TAG, this.getClass().getSimpleName() + ".onServiceConnected() : name=" + componentName + ", service=" + iBinder);
            scanService = IScanSDKService.Stub.asInterface(iBinder);
            latch.countDown();
        }

        public final void onServiceDisconnected(ComponentName componentName) {
            ScanLogger.info(TAG, this.getClass().getSimpleName() + ".onServiceDisconnected() : name=" + componentName);
            // Counting down here too frees a wait still pending in bindScanService; the cleanup is
            // posted so it runs on the handler thread rather than the main thread that delivers
            // this callback.
            latch.countDown();
            handler.post(new Runnable() {
                public final void run() {
                    unbindScanService();
                    handleException2("S2070", scanCallback);
                    reconnect();
                }
            });
        }
    }

    /**
     * Must not run on the main thread: Android delivers onServiceConnected there, so waiting on
     * the latch from it could only time out.
     */
    final void bindScanService() {
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.mapp.scansdk.service.ScanService");
        intent.setPackage("com.alipay.iot.mapp.scansdk.app");
        serviceConnection = new ScanServiceConnection();
        boolean bound = false;

        try {
            ScanLogger.info(TAG, "bindService : begin");
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            ScanLogger.info(TAG, "bindService : ret = " + bound);
            if (bound) {
                ScanLogger.info(TAG, "serviceConnection.countDownLatch.await(3, TimeUnit.SECONDS) begin.");
                // await returns false after three seconds without a connection, which is treated
                // as a failed bind and unbound below.
                bound = serviceConnection.latch.await(3L, TimeUnit.SECONDS);
                ScanLogger.info(TAG, "serviceConnection.countDownLatch end. ScanSDKService=" + this.scanService);
            }
        } catch (Throwable e) {
            bound = false;
            ScanLogger.warnWithStack(TAG, e);
        }

        if (!bound) {
            unbindScanService();
        }

    }

    final void unbindScanService() {
        ScanLogger.info(TAG, "unbindService() serviceConnection=" + this.serviceConnection);

        try {
            if (serviceConnection != null) {
                context.unbindService(serviceConnection);
            }
        } catch (Throwable e) {
            ScanLogger.warnWithStack(TAG, e);
        } finally {
            // Fields are cleared in finally so a failed unbindService still leaves the unbound
            // state that doReconnect checks for.
            this.serviceConnection = null;
            this.scanService = null;
        }

    }

    final void reconnect() {
        // Each call adds another message; extra runs do nothing once scanService is set. Example:
        // called at uptime 50000 ms, the retry runs at 51000 ms.
        handler.postAtTime(new Runnable() {
            public final void run() {
                doReconnect();
            }
        }, lock, SystemClock.uptimeMillis() + 1000L);
    }

    final void doReconnect() {
        ScanLogger.info(TAG, "doReconnect() begin");
        // Skipped when already connected, for example when a register task bound the service
        // before this retry ran.
        if (scanService == null) {
            try {
                bindScanService();
                if (scanService == null) {
                    handleException2("S2073", scanCallback);
                    reconnect();
                } else {
                    ScanLogger.info(TAG, "recoverRegister() begin");
                    // Without a callback nothing is registered, so after unregister clears it a
                    // rebind restores only the binding.
                    if (scanCallback == null) {
                        ScanLogger.info(TAG, "mScanCallback == null");
                    } else {
                        scanService.registerScanService(this.params, sdkCallback);
                        scanService.setParams(params);
                    }
                }
            } catch (Throwable e) {
                ScanLogger.errorWithStack(TAG, e);
                handleException2("S2073", scanCallback);
                reconnect();
            }
        }

    }

    /**
     * Looks up the message for subCode through ScanConst and passes both to callback.onEvent; with
     * a null callback the code is only logged.
     */
    static void handleException2(String subCode, IScanCallback callback) {
        ScanLogger.info(TAG, "handleException() subCode: " + subCode);
        String message = ScanConst.getMessage(subCode);
        if (callback != null) {
            callback.onEvent(subCode, message);
        }

    }
}
