/*
 * A bound Android service whose single binder receives remote calls. Each call initialises
 * OkIpcServer, sets the Bundle's class loader when none is set, and then goes through
 * onHandleCall. By default onHandleCall hands the request to BundleCall with this service as the
 * IBundleServer. onCreate also schedules initialisation in the background. onDestroy kills the
 * service's ReceiverManager. Subclasses may override onHandleCall and the getter methods.
 */
package com.alipay.iot.framework.okipc.api.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alipay.iot.framework.okipc.api.ICaller;
import com.alipay.iot.framework.okipc.api.OkIpc;
import com.alipay.iot.framework.okipc.api.OkIpcServer;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.thread.ThreadManager;
import com.alipay.iot.framework.okipc.biz.service.BundleCall;
import com.alipay.iot.framework.okipc.biz.service.IBundleServer;
import com.alipay.iot.framework.okipc.biz.service.ReceiverManager;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 【注意】必须继承此类，自定义服务子进程，服务名为进程名，并且在AndroidManifest中声明
 * 其他属性可通过重载get系列方法
 *
 */

@MpaasClassInfo(ExportJarName = "api", Level="framework", Product="容器", BundleName = "iot-framework-okipc")
public class IpcService extends Service implements IBundleServer {
    /**
     * 30 * 1000 = 30000 ms, which is 30 seconds.
     */
    protected static final long DEFAULT_DELAY_RELEASE_MILLIS_TIME = 30 * 1000;

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * The manager handed out by getReceiverManager. It is killed in onDestroy.
     */
    private ReceiverManager mReceiverManager = new ReceiverManager();

    public IpcService() {
    }

    /**
     * 初始化，每个Service都会执行，建议不要写过多逻辑
     *
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                OkIpcServer.init(getApplicationContext());
            }
        }, "okipc-init");
        IpcLogger.i(TAG, "onCreate service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        IpcLogger.i(TAG, "onBind " + intent);
        // Every bind returns the same stub instance.
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IpcLogger.i(TAG, "onDestroy service");
        // Runs after super.onDestroy, so the receiver manager is killed as the service instance
        // goes away.
        mReceiverManager.kill();
    }

    /**
     * AIDL stub methods run on binder threads, so call may run on several threads at once.
     */
    private final ICaller.Stub mBinder = new ICaller.Stub() {
        @Override
        public Bundle call(String bundleName, final String serverName, Bundle data) {
            OkIpcServer.init(getApplicationContext());
            if (data != null && data.getClassLoader() == null) {
                data.setClassLoader(OkIpc.class.getClassLoader());
            }
            // Routed through an overridable hook, not straight to BundleCall.
            return onHandleCall(bundleName, serverName, data);
        }
    };

    /**
     * Extension point for subclasses. The default dispatches with this service as the
     * IBundleServer.
     */
    protected Bundle onHandleCall(String bundleName, final String serverName, Bundle data) {
        return BundleCall.call(bundleName, serverName, data, this);
    }

    @Override
    public ReceiverManager getReceiverManager() {
        return mReceiverManager;
    }

    @Override
    public boolean isKeepAlive() {
        return false;
    }

    @Override
    public long getDelayReleaseMillisTime() {
        return DEFAULT_DELAY_RELEASE_MILLIS_TIME;
    }
}
