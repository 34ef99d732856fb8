/*
 * Connects the local side to a rendering service in another package and creates remote view
 * delegates on it. init gives the engine a callback object that routes the engine's logging to the
 * local Log and runs its work on the shared async executor. That object also clears every delegate
 * in RemoteViewManager when the service disconnects. Init state is split between initResult, the
 * engine's synchronous return code, and initSuccess, set later by the asynchronous result.
 * createRemoteViewDelegate uses the context saved by init, so init should be called first.
 */
package com.alipay.iot.soldetec.api.remote;

import android.content.ComponentName;
import android.content.Context;

import com.alipay.iot.soldetec.api.SoldeTecInitCallback;
import com.alipay.iot.soldetec.api.asynctask.AsyncTaskExecutor;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.base.render.CLRenderMode;
import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.iot.iotiny.cl.remote.CLRemoteRocketView;
import com.alipay.iot.iotiny.cl.remote.RemoteRocketEngine;
import com.alipay.iot.iotiny.cl.remote.RemoteRocketEngineCallbackAbs;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Product = "容器", Level = "container")
public class RemoteViewAPIImpl implements RemoteViewAPI {

    private static final String TAG = RemoteViewAPIImpl.class.getSimpleName();
    private static final String TARGET_PACKAGE_NAME = "com.alipay.zoloz.smile";

    private Context mContext;
    /**
     * Written from the engine's success and failure callbacks, possibly on another thread, and
     * read by init to decide whether to initialize again.
     */
    private volatile AtomicBoolean initSuccess = new AtomicBoolean(false);
    /**
     * Starts at -1 so the first init call always reaches the engine; only 0 here together with a
     * true initSuccess makes later init calls skip it.
     */
    private volatile int initResult = -1;

    private RemoteRocketEngineCallbackAbs mRemoteNativeCallback = new RemoteRocketEngineCallbackAbs() {
        @Override
        public void onServiceConnectChanged(ComponentName name, boolean isConnected) {
            Log.i(TAG, "onServiceConnectChanged name:" + name + ",connected:" + isConnected);
            // Only a disconnect clears the delegates; a reconnect leaves RemoteViewManager
            // unchanged.
            if (!isConnected) {
                RemoteViewManager.getInstance().clearDelegate();
            }
        }

        @Override
        public void onLog(int priority, String tag, String msg) {
            // Priority mapping: 0 verbose, 1 debug, 2 info, 3 warn, 4 and 5 error; any other value
            // is dropped without logging.
            if (priority == 4 || priority == 5) {
                Log.e(tag, msg);
            } else if (priority == 1) {
                Log.d(tag, msg);
            } else if (priority == 2) {
                Log.i(tag, msg);
            } else if (priority == 0) {
                Log.v(tag, msg);
            } else if (priority == 3) {
                //WARN
                Log.w(tag, msg);
            }
        }

        @Override
        public void onReport(String eventCode) {
            Log.i(TAG, "onReport:" + eventCode);
        }

        @Override
        public void onError(int priority, String tag, int code1, int code2, String detail) {
            Log.i(TAG, String.format("onError:i=%d i1=%d i2=%d s=%s s1=%s", priority, code1, code2, tag, detail));
        }

        @Override
        public void fetchPkg(ICLRocket.StartAppRequest param, ICLCallback<ICLNativeCallback.Pkg> callback) {

        }

        @Override
        public int executeOn(int threadType, Runnable runnable) {
            int result = -1;
            switch (threadType) {
                case 1:
                    AsyncTaskExecutor.getInstance().execute(runnable, "Remote-RocketIO");
                    result = 0;
                    break;
                case 2:
                    AsyncTaskExecutor.getInstance().execute(runnable, "Remote-RocketCPU");
                    result = 0;
                    break;
                default:
                    break;
            }
            return result;
        }
    };

    @Override
    public void init(Context context, final SoldeTecInitCallback callback) {
        mContext = context;
        Log.i(TAG, "init initSuccess:" + initSuccess + ",initResult:" + initResult);
        // A null context skips everything. Otherwise the engine is initialized again unless an
        // earlier call both returned 0 and later reported success, so repeat calls are cheap once
        // init has completed.
        if (mContext != null && (initResult != 0 || !initSuccess.get())) {
            initResult = RemoteRocketEngine.getInstance().init(mContext, false, TARGET_PACKAGE_NAME, mRemoteNativeCallback, new ICLCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    Log.i(TAG, "init onSuccess:" + result);
                    // initSuccess takes the reported value, and the caller's onSuccess is called
                    // whatever that value is.
                    initSuccess.set(result);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailed(int code, int subCode, String subMsg) {
                    initSuccess.set(false);
                    Log.e(TAG, "init onFailed code:" + code + ",subCode:" + subCode + ",subMsg:" + subMsg);
                    if (callback != null) {
                        // The caller receives the failure as one string joined with commas, for
                        // example code 3, subCode 7 and message "timeout" give "3,7,timeout".
                        callback.onFail(String.valueOf(code + "," + subCode + "," + subMsg));
                    }
                }
            }, null);
            Log.i(TAG, "initRemoteRocket result:" + initResult);
            // -16: remote service not bound yet
            if (initResult == -16 && !initSuccess.get()) {
                tryReBindService();
            }
        }
    }

    private void tryReBindService() {
        final boolean isBinding = isBinding();
        Log.i(TAG, "tryReBindService isBinding:" + isBinding);
        if (!isBinding) {
            RemoteRocketEngine.getInstance().tryBindRocketService();
        }
    }

    @Override
    public SoldeTecRemoteViewDelegate createRemoteViewDelegate(RemoteViewCallback callback) {
        final boolean isBinding = isBinding();
        Log.i(TAG, "createRemoteView isBinding:" + isBinding);
        RemoteViewCallbackWrapper callbackWrapper = new RemoteViewCallbackWrapper(callback);
        // Any mode other than surface maps to texture, and the wrapper itself answers texture when
        // it has no inner callback.
        final CLRenderMode renderMode = callbackWrapper.getRenderMode() == RenderMode.surface ? CLRenderMode.surface : CLRenderMode.texture;
        final CLRemoteRocketView clRemoteRocketView = new CLRemoteRocketView(mContext, renderMode, callbackWrapper.getCLViewCallback());
        clRemoteRocketView.setRemoteRocketListener(callbackWrapper.getRemoteRocketListener());
        SoldeTecRemoteViewDelegate delegate = new SoldeTecRemoteViewDelegate(clRemoteRocketView);
        delegate.setRemoteViewCallbackWrapper(callbackWrapper);
        // Registering here lets a service disconnect clear this delegate; the delegate's destroy
        // removes it again.
        RemoteViewManager.getInstance().addDelegate(delegate);
        return delegate;
    }

    private boolean isBinding() {
        return RemoteRocketEngine.getInstance().isBound();
    }
}
