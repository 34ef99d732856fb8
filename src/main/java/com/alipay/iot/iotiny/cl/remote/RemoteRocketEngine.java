/*
 * Keeps one engine per process that binds, by explicit class name, to a service in another package
 * and holds the Messenger for talking to it. init stores the context, target package, process name
 * and callbacks, then calls bindRocketService. The ServiceConnection then sets or clears the
 * Messenger and reports each change through the callback proxy. On disconnect it also tells every
 * registered remote rocket and schedules a rebind. A status field (0 unknown, 1 binding, 2 failed)
 * is shared by the bind path, the retry runnable and a 10-second watchdog, so that retries do not
 * stack while a bind is pending.
 */
package com.alipay.iot.iotiny.cl.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.iot.iotiny.cl.CLConstant;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.RocketEngineBase;
import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.iot.iotiny.cl.utils.CLThreadUtils;
import com.alipay.iot.iotiny.cl.utils.CLUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 远程小火箭引擎
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public class RemoteRocketEngine extends RocketEngineBase<IRemoteRocketEngineCallback> {
    private static final String TAG = "RemoteRocketEngine";

    // version start
    private static final String VERSION_NAME = "1.4.9.1";

    private static final int VERSION_CODE = 1420;
    // version end

    private static final int DEFAULT_BIND_RETRY_DELAY = 1000; // 默认重试bind服务间隔

    /**
     * Milliseconds the watchdog waits after bindService was accepted before it reopens retries if
     * no connection has arrived.
     */
    private static final int DEFAULT_CHECK_BIND_SERVICE_STATUS_DELAY = 10000; // 10s 检测bind service 状态

    /**
     * Volatile so the unlocked first check in getInstance sees a fully published instance.
     */
    private static volatile RemoteRocketEngine sInstance = null;

    // init context
    private volatile Context mContext = null;

    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected; null means there is no
     * live channel to the service.
     */
    @Nullable
    private volatile Messenger mMessengerServer = null;

    /**
     * While true, bindRocketService refuses with -2006, so a reconnect can only start after
     * onServiceDisconnected clears it.
     */
    private volatile boolean mBound = false;

    // 0: unknown, 1: binding, 2: failed
    @CLConstant.CLRemoteRocketContextBindServiceStatus
    private volatile int mContextBindServiceStatus = 0;

    /**
     * Filled by init and replaced by "NULL" when the lookup is empty; it is sent to the service as
     * the process_name extra.
     */
    @Nullable
    private volatile String mCurrentProcessName = null;

    /**
     * Keyed by rocket id. getRemoteRockets hands out the live map, and onServiceDisconnected walks
     * whatever it holds at that moment.
     */
    @NonNull
    private final Map<String, CLRemoteRocket> mRemoteRockets = new ConcurrentHashMap<>();

    // init param
    private volatile String mTargetPackageName = null;

    /**
     * Created only when still null, so a later init with a different callback keeps the first
     * wrapper.
     */
    private volatile RemoteRocketEngineCallbackProxy mRemoteRocketEngineCallbackProxy = null;

    /**
     * One-shot: init sets it, and the first onServiceConnected answers onSuccess(true) and clears
     * it, so reconnections do not call it again.
     */
    @Nullable
    private volatile ICLCallback<Boolean> mInitCallback = null;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CLog.i(TAG, "[RemoteRocketEngine#onServiceConnected] enter with sCurrentProcessName="
                    + mCurrentProcessName + ", name=" + name);

            // Cancels the pending watchdog so it cannot reset the status after a successful
            // connect; the status itself stays 1 while connected.
            CLThreadUtils.getMainHandler().removeCallbacks(mCheckBindServiceStatusRunnable);

            if (mMessengerServer != null) {
                CLog.e(TAG, "[RemoteRocketEngine#onServiceConnected] failed. mMessengerServer must be null");
            }
            // Replaces any previous Messenger even when the check above logged that one was still
            // set.
            mMessengerServer = new Messenger(service);
            mBound = true;
            if (mInitCallback != null) {
                mInitCallback.onSuccess(true);
                mInitCallback = null;
            }

            if (mRemoteRocketEngineCallbackProxy != null) {
                mRemoteRocketEngineCallbackProxy.onServiceConnectChanged(name, true);
            } else {
                CLog.e(TAG, "[RemoteRocketEngine#onServiceConnected] failed. mRemoteNativeCallback cannot be null");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CLog.i(TAG, "[RemoteRocketEngine#onServiceDisconnected] enter with sCurrentProcessName="
                    + mCurrentProcessName + ", name=" + name);

            // Only logged; the fields are cleared regardless.
            if (mMessengerServer == null) {
                CLog.e(TAG, "[RemoteRocketEngine#onServiceConnected] failed. mMessengerServer cannot be null");
            }
            mMessengerServer = null;

            mBound = false;

            // Resetting to 0 lets the tryBindRocketService call below post a retry, since that
            // method returns early while the status is 1.
            mContextBindServiceStatus = 0;

            // Each registered rocket is told of the loss before the engine-level callback fires;
            // rockets without a listener are only logged.
            Collection<CLRemoteRocket> remoteRockets = mRemoteRockets.values();
            if (remoteRockets != null) {
                for (CLRemoteRocket remoteRocket : remoteRockets) {
                    CLRemoteRocket.IRemoteRocketListener remoteRocketListener = remoteRocket.getRemoteRocketListener();
                    if (remoteRocketListener != null) {
                        remoteRocketListener.onRocketServiceDisconnected();
                    } else {
                        CLog.w(TAG, "[RemoteRocketEngine#onServiceDisconnected] waring. rocketServiceConnection was null");
                    }
                }
            }

            if (mRemoteRocketEngineCallbackProxy != null) {
                mRemoteRocketEngineCallbackProxy.onServiceConnectChanged(name, false);
            } else {
                CLog.e(TAG, "[RemoteRocketEngine#onServiceDisconnected] failed. mRemoteNativeCallback cannot be null");
            }

            CLog.i(TAG, "[RemoteRocketEngine#bindRocketService#onServiceDisconnected] start try reconnect");
            // Schedules a rebind about one second later; by then mBound is false, so
            // bindRocketService can proceed.
            tryBindRocketService();
        }
    };

    private final Runnable mCheckBindServiceStatusRunnable = new Runnable() {
        @Override
        public void run() {
            CLog.i(TAG, "[RemoteRocketEngine#mCheckBindServiceStatusRunnable] enter with mBound="
                    + mBound + ", mContextBindServiceStatus=" + mContextBindServiceStatus);
            // Only a bind still pending is reset. Example: bindService returned true at t=0 and no
            // connection arrived by t=10s, so the status goes from 1 to 0 and the next
            // tryBindRocketService can post again; status 2 or a live connection is left alone.
            if((mContextBindServiceStatus  == 1) && !mBound) {
                CLog.e(TAG, "[RemoteRocketEngine#mCheckBindServiceStatusRunnable] failed. reset to unknown");
                mContextBindServiceStatus = 0;
            }
        }
    };

    private final Runnable mTryBindRocketServiceRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (this) {
                CLog.i(TAG, "[RemoteRocketEngine#mTryBindRocketServiceRunnable] enter with mBound="
                        + mBound + ", mContextBindServiceStatus=" + mContextBindServiceStatus);
                // A bind is already under way, so this run does nothing.
                if (1 == mContextBindServiceStatus) {
                    CLog.w(TAG, "[RemoteRocketEngine#mTryBindRocketServiceRunnable] failed. binding...");
                } else {
                    // Whatever the bind returns, queued copies of this runnable are then removed,
                    // so several posted retries collapse into this one attempt.
                    bindRocketService();
                    // service链接任务执行过后删除 延时任务
                    CLThreadUtils.getMainHandler().removeCallbacks(mTryBindRocketServiceRunnable);
                }
            }
        }
    };

    private RemoteRocketEngine() {
        // private construct
    }

    /**
     * 获取 RemoteRocketEngine 单例
     *
     * @return RemoteRocketEngine 单例
     */
    public static RemoteRocketEngine getInstance() {
        // Double-checked locking: only the first caller, or callers racing with it, take the class
        // lock.
        if (sInstance == null) {
            synchronized (RemoteRocketEngine.class) {
                if (sInstance == null) {
                    sInstance = new RemoteRocketEngine();
                    // Passes the new instance to the base class as well.
                    setInstance(sInstance);
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化远程小火箭引擎
     *
     * @param context                      上下文
     * @param dev                          是否调试
     * @param targetPackageName            远程小火箭 native binder service 所在的包名
     * @param remoteRocketEngineCallback   回调
     * @param initCallback                 service bind回调
     * @param extParamsJsonStr             扩展参数
     * @return 初始化返回结果代码
     */
    public synchronized int init(
            @NonNull Context context,
            boolean dev,
            @NonNull String targetPackageName,
            @NonNull RemoteRocketEngineCallbackAbs remoteRocketEngineCallback,
            @NonNull ICLCallback<Boolean> initCallback,
            @Nullable String extParamsJsonStr
    ) {
        // The do/while(false) block lets each failed check break out with its code; 0 means
        // success.
        int res = 0;
        do {
            if (remoteRocketEngineCallback == null) {
                res = -19;
                break;
            }

            // Created before super.init and before the argument checks below, so the proxy exists
            // even when init later fails.
            if (mRemoteRocketEngineCallbackProxy == null) {
                mRemoteRocketEngineCallbackProxy = new RemoteRocketEngineCallbackProxy(remoteRocketEngineCallback);
            }

            // Any nonzero result from the base init is returned unchanged.
            if (0 != (res = super.init(dev))) {
                CLog.e(TAG, "[RemoteRocketEngine#init] failed. super.init faield with res=" + res);
                break;
            }

            if (context == null) {
                CLog.e(TAG, "[RemoteRocketEngine#init] failed. context cannot be null");
                res = -19;
                break;
            }

            // Prefers the application context, which outlives the caller's component; falls back
            // to the given context if that returns null.
            mContext = context.getApplicationContext();
            if (mContext == null) {
                CLog.e(TAG, "[RemoteRocketEngine#init] failed. context#getApplicationContext cannot be null");
                mContext = context;
            }

            if (TextUtils.isEmpty(targetPackageName)) {
                CLog.e(TAG, "[RemoteRocketEngine#init] failed. targetPackageName cannot be null");
                res = -44;
                break;
            }

            if (initCallback == null) {
                CLog.e(TAG, "[RemoteRocketEngine#init] failed. initCallback cannot be null");
                res = -44;
                break;
            }
            // Stored before binding so onServiceConnected can answer it; when the bind call fails,
            // it is answered with onFailed below instead.
            mInitCallback = initCallback;

            try {
                CLog.i(TAG, "[RemoteRocketEngine#init] start"
                        + " with version_code=" + getVersionCode()
                        + ", version_name=" + getVersionName()
                        + ", debug=" + dev
                        + ", targetPackageName=" + targetPackageName
                        + ", extParamsJsonStr=" + extParamsJsonStr);
                // Must be stored before bindRocketService, which reads both the package name and
                // the process name.
                mTargetPackageName = targetPackageName;

                //  获取本进程进程名
                mCurrentProcessName = CLUtils.getCurrentProcessName(context);
                if (TextUtils.isEmpty(mCurrentProcessName)) {
                    CLog.w(TAG, "[RemoteRocketEngine#init] failed. sCurrentProcessName cannot be null");
                    mCurrentProcessName = "NULL";
                }

                int bindRes = bindRocketService();
                if (0 != bindRes) {
                    CLog.e(TAG, "[RemoteRocketEngine#init] failed. bindRocketService failed with res=" + bindRes);
                    // The callback receives -2004 together with the bind result code, while init
                    // itself returns -2001.
                    initCallback.onFailed(-2004,
                            bindRes, "remote bind local rocket service failed");
                    res = -2001;
                    break;
                }

                // Marks success once bindService has accepted the request; the actual connection
                // is reported later through initCallback.
                isInitSuccess = true;
                CLog.i(TAG, "[RemoteRocketEngine#init] success");
                res = 0;
            } catch (Throwable ex) {
                CLog.e(TAG, "[RemoteRocketEngine#init] failed with e=" + ex.toString());
                // Any Throwable in this block, including one from a callback, is turned into -21.
                res = -21;
                break;
            }

        } while (false);
        return res;
    }

    /**
     * 尝试和远程小火箭 native binder service 建立链接
     */
    public synchronized void tryBindRocketService() {
        CLog.i(TAG, "[RemoteRocketEngine#tryBindRocketService] enter");
        // Returns while a bind is pending and also while connected, because the status stays 1
        // after connecting.
        if (1 == mContextBindServiceStatus) {
            CLog.w(TAG, "[RemoteRocketEngine#tryBindRocketService] failed. binding...");
            return;
        }
        // Runs on the main thread after 1000 ms; repeated calls can queue several copies, which
        // the runnable collapses.
        CLThreadUtils.getMainHandler().postDelayed(
                mTryBindRocketServiceRunnable,
                DEFAULT_BIND_RETRY_DELAY);
    }

    /**
     * 远程创建 native binder service
     *
     * @return 结果代码
     */
    public synchronized int bindRocketService() {
        int res = 0;
        do {
            try {
                CLog.i(TAG, "[RemoteRocketEngine#bindRocketService] enter");

                // Relies on the base class's initialized state.
                if (!isInitialized()) {
                    CLog.e(TAG, "[RemoteRocketEngine#bindRocketService] failed. pls ensure initialized");
                    res = -23;
                    break;
                }

                if (mContext == null) {
                    CLog.e(TAG, "[RemoteRocketEngine#bindRocketService] failed. mContext cannot be null");
                    res = -32;
                    break;
                }

                if (mBound) {
                    CLog.e(TAG, "[RemoteRocketEngine#bindRocketService] failed. already bound");
                    res = -2006;
                    break;
                }

                // A leftover Messenger is only logged; the bind still goes ahead.
                if (mMessengerServer != null) {
                    CLog.e(TAG, "[RemoteRocketEngine#bindRocketService] failed. sMessengerServer should be null");
                }

                if (TextUtils.isEmpty(mTargetPackageName)) {
                    CLog.e(TAG, "[RemoteRocketEngine#bindRocketService] failed. sTargetPackageName cannot be empty");
                    res = -2007;
                    break;
                }

                // bind CLocalRocketService
                Intent intent = new Intent();
                // Targets a fixed service class inside the configured package.
                intent.setClassName(mTargetPackageName, "com.alipay.iot.iotiny.cl.CLocalRocketService");
                intent.putExtra("process_name", mCurrentProcessName);

                CLog.i(TAG, "[RemoteRocketEngine#bindRocketService] start mContext#bindService with intent=" + intent);
                // BIND_AUTO_CREATE starts the service if needed; a false return means the system
                // would not bind, for example when no such service exists.
                if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
                    // Status 2 does not block tryBindRocketService, which only refuses on 1.
                    mContextBindServiceStatus = 2;
                    CLog.e(TAG, "[RemoteRocketEngine#bindRocketService] failed. context#bindService failed. local version didn't matched?");
                    res = -2005;
                    break;
                }

                // 10s 后检查状态
                mContextBindServiceStatus = 1;

                // Removing first keeps at most one watchdog pending when binds repeat.
                CLThreadUtils.getMainHandler().removeCallbacks(mCheckBindServiceStatusRunnable); // 先移除防止重复
                CLThreadUtils.getMainHandler().postDelayed(mCheckBindServiceStatusRunnable, DEFAULT_CHECK_BIND_SERVICE_STATUS_DELAY);
            } catch (Throwable ex) {
                CLog.e(TAG, "[RemoteRocketEngine#bindRocketService] failed. catch exception=" + ex);
                ex.printStackTrace();
                res = -21;
                break;
            }
        } while (false);
        return res;
    }

    @Override
    @Nullable
    public IRemoteRocketEngineCallback getRocketEngineCallback() {
        // Null until the first init has received a non-null callback.
        return mRemoteRocketEngineCallbackProxy;
    }

    @Override
    public String getVersionName() {
        return VERSION_NAME;
    }

    @Override
    public int getVersionCode() {
        return VERSION_CODE;
    }

    @Nullable
    public Messenger getMessengerServer() {
        return mMessengerServer;
    }

    public boolean isBound() {
        return mBound;
    }

    @CLConstant.CLRemoteRocketContextBindServiceStatus
    public int getContextBindServiceStatus() {
        return mContextBindServiceStatus;
    }

    @NonNull
    public Map<String, CLRemoteRocket> getRemoteRockets() {
        // The live map, not a copy; changes made through it are seen by onServiceDisconnected.
        return mRemoteRockets;
    }

    @Nullable
    public CLRemoteRocket getRemoteRocket(String rocketId) {
        CLRemoteRocket clRemoteRocket = null;
        do {
            // Null or empty ids return null here, before the map lookup; an unknown id also yields
            // null.
            if (TextUtils.isEmpty(rocketId)) {
                CLog.e(TAG, "[RemoteRocketEngine#getRemoteRocket] failed. remoteRocketId cannot be empty");
                break;
            }
            clRemoteRocket = mRemoteRockets.get(rocketId);
        } while (false);
        return clRemoteRocket;
    }

    @Nullable
    public String getCurrentProcessName() {
        return mCurrentProcessName;
    }

}
