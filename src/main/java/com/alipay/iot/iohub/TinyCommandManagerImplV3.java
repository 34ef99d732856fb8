/*
 * Connects to a remote command-hub service and relays commands, state queries, incoming requests
 * and request/response exchanges over its binder. The service is found by an intent action, and
 * only packages in an allowed set are bound. Every service call carries a session token that comes
 * from init and is obtained again on each connection. If the service is not connected yet, or a
 * call throws, the method starts a rebind and returns the disconnect code. Responses from the
 * service are handed to a private handler thread. That thread wakes blocked sync callers through a
 * per-request Result monitor, runs stored async callbacks and fires delayed timeout messages. Call
 * bind first and destroy last, because destroy clears the handler.
 */
package com.alipay.iot.iohub;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class TinyCommandManagerImplV3 implements TinyCommandManager.LocalInterface {
    private static final String TAG = TinyCommandManagerImplV3.class.getSimpleName();
    
    /**
     * This action is used to discover candidate services and is also sent as the "action" extra on
     * each bind intent.
     */
    static final String KEY_ACTION = "com.alipay.iot.tinycommand.action.TINY_COMMAND_PROXY";
    static final String KEY_ACTION_INNER = "com.alipay.iot.tinycommand.action.TINY_COMMAND_SENDER_INNER";

    private static final int SUCCESS = 0;
    
    /**
     * -10 is also the starting value of Result.mErrorCode, so a sync caller whose wait runs out
     * without a response reports this code.
     */
    private static final int ERROR_SEND_TIMEOUT = -10;
    private static final int ERROR_SERVICE_DISCONNECT = -99;
    private static final int ERROR_AUTH_FAIL = -50;
    private static final int ERROR_METHOD_NOT_SUPPORT = -11;

    /**
     * This delay is added to the caller's timeout for both sync waits and async timers. For
     * example, timeoutMS 3000 gives an 8000 ms limit.
     */
    private static final int MSG_TIMEOUT = 100;
    private static final int REQUEST_DELAY_TIME = 5000;

    /**
     * The binder proxy is null until the first onServiceConnected. Each method treats null as "not
     * connected" and starts a bind instead of calling it.
     */
    private TinyCommandInterface mTinyCommandService;
    /**
     * This is the caller's optional connection. It is told about connects and disconnects on the
     * handler thread, after the internal handling is done.
     */
    private ServiceConnection mConnection;
    private final Context mContext;
    /**
     * The session token returned by the service's init. It is passed to every later service call
     * and stays 0 until an init succeeds.
     */
    private int mToken;

    private TinyCommandManager.TinyCommandStateListener mStateListener;
    /**
     * The service calls this stub on a binder thread. The event goes to whatever listener is set
     * at that moment and is dropped when that listener is null.
     */
    private final ITinyCommandStateListener.Stub mStateListenerStub = new ITinyCommandStateListener.Stub() {

        @Override
        public void onStateChange(int state) {
            if (null != mStateListener) {
                mStateListener.onStateChange(state);
            }
        }
    };

    private TinyCommandManager.TinyCommandRequestListener mRequestListener;
    /**
     * This stays registered with the service even after unregisterRequestListener. Because it
     * checks the local field, it then drops incoming requests.
     */
    private final ITinyCommandRequestListener.Stub mRequestListenerStub = new ITinyCommandRequestListener.Stub() {

        @Override
        public void onReceiveRequest(long requestId, String method) {
            CustomLog.d(TAG, "onReceiveRequest, requestId: " + requestId);
            if (null != mRequestListener) {
                mRequestListener.onReceiveRequest(requestId, method);
            }
        }
    };

    /**
     * Async callbacks are stored by request id. The entry is removed when a response, a local send
     * error or a timeout is delivered, so each callback runs at most once.
     */
    private final HashMap<Long, TinyCommandManager.TinyCommandResponseCallback> mResponseCallbackMap = new HashMap<>();
    /**
     * All async deliveries go through this stub: real responses from the service, local send
     * errors from the async methods, and timeouts from handleTimeout. It only posts the work to
     * the handler and returns SUCCESS at once.
     */
    private final ITinyCommandResponseCallback.Stub mResponseCallbackStub = new ITinyCommandResponseCallback.Stub() {

        @Override
        public int onReceiveResponse(final long requestId, final int errorCode, final String response)
                throws RemoteException {
            mHandler.post(new RespRunnable(requestId, errorCode, response) {
                
                @Override
                public void run() {
                    // Sync path: store the outcome, then notify the thread blocked on this Result.
                    // The entry is removed so a later duplicate for the same id finds nothing.
                    synchronized (mResultMap) {
                        Result result = mResultMap.get(mRequestId);
                        if (null != result) {
                            result.mErrorCode = mErrorCode;
                            result.mResponse = mResponse;
                            synchronized (result) {
                                result.notify();
                            }
                            mResultMap.remove(mRequestId);
                        }
                    }

                    // Async path: the callback is taken out under the lock, so a timeout that
                    // arrives after the response, or the reverse, finds no callback.
                    final TinyCommandManager.TinyCommandResponseCallback callback;
                    synchronized (mResponseCallbackMap) {
                        callback = mResponseCallbackMap.get(mRequestId);
                        mResponseCallbackMap.remove(mRequestId);
                    }
                    if (null != callback) {
                        CustomLog.d(TAG, "notify async response");
                        final Long key;
                        // When the real response comes first, removing the key and the pending
                        // message cancels the timer. removeMessages matches the message object by
                        // identity, which is why the stored Long instance is used.
                        synchronized (mTimeoutKeys) {
                            key = mTimeoutKeys.remove(mRequestId);
                        }
                        if (null != key) {
                            mHandler.removeMessages(MSG_TIMEOUT, key);
                        }
                        // The callback runs on the handler thread, not on the caller's thread.
                        callback.onReceiveResponse(mRequestId, mErrorCode, mResponse);
                    }
                }
            });
            return SUCCESS;
        }
    };

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    private static class Result {
        public int mErrorCode = ERROR_SEND_TIMEOUT;
        public String mResponse;
    }
    /**
     * Pending sync requests by id. Each entry is added before the send, so a response that arrives
     * quickly still finds it.
     */
    private final HashMap<Long, Result> mResultMap = new HashMap<>();
    /**
     * Maps each armed request id to the exact boxed Long passed to its timeout message. The
     * handler uses it to tell the current timer from a replaced one.
     */
    private final HashMap<Long, Long> mTimeoutKeys = new HashMap<>();
    /**
     * Both callbacks do their work on the handler thread, so init and registration run off the
     * thread that delivers service connections.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            CustomLog.d(TAG, "onServiceConnected: " + name + "/" + service);
            // The proxy is set right away so API calls can use it before the re-init posted below
            // has run.
            mTinyCommandService = TinyCommandInterface.Stub.asInterface(service);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The session and all stubs are re-established before the caller's own
                    // connection is told.
                    onConnected(name);
                    if (null != mConnection) {
                        mConnection.onServiceConnected(name, service);
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            CustomLog.d(TAG, "onServiceDisconnected: " + name);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // After a disconnect, the same component is bound again. With BIND_AUTO_CREATE
                    // the system can reconnect when the service comes back.
                    bindService(name);
                    if (null != mConnection) {
                        mConnection.onServiceDisconnected(name);
                    }
                }
            });
        }
    };

    private Handler mHandler;

    /**
     * Takes the application context so the manager does not hold on to the context it was given.
     * It also starts a dedicated thread whose handler carries response deliveries and timeouts.
     */
    TinyCommandManagerImplV3(Context context) {
        CustomLog.i(TAG, "TinyCommandManagerImplV2: ");
        mToken = 0;
        mStateListener = null;
        mRequestListener = null;
        mContext = context.getApplicationContext();
        
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        Long requestId = (Long) msg.obj;
                        // A timer left over from an earlier send of this id (answered before its
                        // timer was set) is no longer the registered one and is dropped.
                        synchronized (mTimeoutKeys) {
                            if (mTimeoutKeys.get(requestId) != requestId) {
                                break;
                            }
                            mTimeoutKeys.remove(requestId);
                        }
                        // The timeout is delivered as ERROR_SEND_TIMEOUT with a null response,
                        // through the same path as a real response.
                        handleTimeout(requestId);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Order matters here: unbind first, then drop every pending message and runnable, which
     * discards undelivered responses and timers, then stop the looper. Methods that post to the
     * handler must not be called afterwards.
     */
    @Override
    public void destroy() {
        unbind();
        mHandler.removeCallbacksAndMessages(null);
        mHandler.getLooper().quitSafely();
        mHandler = null;
    }

    @Override
    public void bind() {
        bind(null);
    }

    @Override
    public void bind(ServiceConnection conn) {
        CustomLog.i(TAG, "bind: ");
        mConnection = conn;
        bindInner();
    }

    /**
     * Clears the local connection and listeners. unbindService throws when nothing is bound, and
     * that exception is ignored.
     */
    @Override
    public void unbind() {
        mConnection = null;
        mStateListener = null;
        unregisterRequestListener();
        try {
            mContext.unbindService(mServiceConnection);
        } catch (Exception ignore) {
        }
    }

    /**
     * Binds every matching service whose package is in HUB_PACKAGES, all through the same
     * connection. If more than one connects, the proxy from the last one replaces the earlier
     * ones. If nothing matches, nothing happens.
     */
    private void bindInner() {
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> components = pm.queryIntentServices(new Intent(KEY_ACTION), 0);
        for (ResolveInfo resolveInfo : components) {
            if (!TinyCommandManager.HUB_PACKAGES.contains(resolveInfo.serviceInfo.packageName)) continue;
            try {
                bindService(new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name));
            } catch (Exception e) {
                CustomLog.e(TAG, "bindInner: ", e);
            }
        }
    }

    @Override
    public int sendCommand(int commandType, String commandJson) {
        int ret = ERROR_SERVICE_DISCONNECT;
        CustomLog.i(TAG, "sendCommand: " + TinyCommandManager.commandType2String(commandType) + "/" + commandJson);
        if (null == mTinyCommandService) {
            bindInner();
        } else {
            try {
                ret = mTinyCommandService.sendCommand(commandType, commandJson);
            } catch (Exception e) {
                CustomLog.e(TAG, "sendCommand: ", e);
                bindInner();
            }
        }
        return ret;
    }

    /**
     * These are kept so onConnected can replay init after a reconnect. They stay null until init
     * is called while connected, and in that case onConnected passes nulls.
     */
    private String mServiceKey;
    private String mServiceToken;
    @Override
    public int init(String deviceInfo, String userInfo) {
        CustomLog.i(TAG, "init");
        int ret = ERROR_SERVICE_DISCONNECT;
        if (null == mTinyCommandService) {
            bindInner();
        } else {
            // The values are stored only when a proxy exists. An init made before connection
            // starts a bind but leaves nothing to replay.
            mServiceKey = deviceInfo;
            mServiceToken = userInfo;
            try {
                int[] token = new int[1];
                ret = mTinyCommandService.init(mServiceKey, mServiceToken, token);
                if (SUCCESS == ret) {
                    // After a successful init, ret is overwritten by each registration call. The
                    // value returned is the one from registerResponseCallback.
                    mToken = token[0];
                    CustomLog.d(TAG, "init, ret: " + ret + ", token: " + mToken);
                    ret = mTinyCommandService.setStateListener(mToken, mStateListenerStub);
                    CustomLog.d(TAG, "init, setStateListener, ret: " + ret);
                    ret = mTinyCommandService.registerRequestListener(mToken, mRequestListenerStub);
                    CustomLog.d(TAG, "init, registerRequestListener, ret: " + ret);
                    ret = mTinyCommandService.registerResponseCallback(mToken, mResponseCallbackStub);
                    CustomLog.d(TAG, "init, registerResponseCallback, ret: " + ret);
                }
            } catch (Exception e) {
                CustomLog.e(TAG, "init: ", e);
                bindInner();
                ret = ERROR_SERVICE_DISCONNECT;
            }
        }
        return ret;
    }

    @Override
    public int getState() {
        CustomLog.i(TAG, "getState");
        int ret = ERROR_SERVICE_DISCONNECT;
        if (null == mTinyCommandService) {
            bindInner();
        } else {
            try {
                ret = mTinyCommandService.getState(mToken);
            } catch (Exception e) {
                CustomLog.e(TAG, "getState: ", e);
                bindInner();
            }
        }
        return ret;
    }

    @Override
    public int setStateListener(TinyCommandManager.TinyCommandStateListener l) {
        CustomLog.i(TAG, "setStateListener");
        mStateListener = l;
        int ret = ERROR_SERVICE_DISCONNECT;
        if (null == mTinyCommandService) {
            bindInner();
        } else {
            try {
                ret = mTinyCommandService.setStateListener(mToken, mStateListenerStub);
                if (SUCCESS == ret) {
                    int state = getState();
                    if (state >= 0 && null != mStateListener) {
                        mStateListener.onStateChange(state);
                    }
                }
            } catch (Exception e) {
                CustomLog.e(TAG, "setStateListener: ", e);
                bindInner();
                ret = ERROR_SERVICE_DISCONNECT;
            }
        }
        return ret;
    }

    @Override
    public int registerRequestListener(TinyCommandManager.TinyCommandRequestListener l) {
        CustomLog.i(TAG, "registerRequestListener");
        mRequestListener = l;
        int ret = ERROR_SERVICE_DISCONNECT;
        if (null == mTinyCommandService) {
            bindInner();
        } else {
            try {
                ret = mTinyCommandService.registerRequestListener(mToken, mRequestListenerStub);
                CustomLog.d(TAG, "registerRequestListener, ret: " + ret);
            } catch (Exception e) {
                CustomLog.e(TAG, "registerRequestListener: ", e);
                bindInner();
            }
        }
        return ret;
    }

    @Override
    public int unregisterRequestListener() {
        CustomLog.i(TAG, "unregisterRequestListener");
        mRequestListener = null;
        return SUCCESS;
    }

    @Override
    public int requestCommandSync(String targetDeviceId, String commandJson, int[] errorCode, String[] result,
            long[] requestId, long timeoutMS) {
        CustomLog.i(TAG, "requestCommandSync");
        int ret = ERROR_SERVICE_DISCONNECT;
        if (null == mTinyCommandService) {
            bindInner();
        } else {
            try {
                requestId[0] = UUID.randomUUID().getMostSignificantBits();

                Result objResult = new Result();
                synchronized (mResultMap) {
                    mResultMap.put(requestId[0], objResult);
                }

                ret = mTinyCommandService.retryCommand(mToken, targetDeviceId, commandJson, requestId[0], timeoutMS);
                if (SUCCESS != ret) {// localerror
                    errorCode[0] = ret;
                } else {
                    synchronized (objResult) {
                        // still the initial value means no response has arrived yet
                        if (objResult.mErrorCode == ERROR_SEND_TIMEOUT) {
                            try {
                                // For example, timeoutMS 2000 blocks for up to 7000 ms. If nothing
                                // arrives, errorCode[0] stays -10.
                                objResult.wait(timeoutMS + REQUEST_DELAY_TIME);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        errorCode[0] = objResult.mErrorCode;
                        if (null != objResult.mResponse) {
                            result[0] = objResult.mResponse;
                        }
                    }
                }
            } catch (Exception e) {
                CustomLog.e(TAG, "requestCommandSync: ", e);
                bindInner();
                ret = ERROR_SERVICE_DISCONNECT;
            }
        }
        return ret;
    }

    @Override
    public int requestCommandAsync(String targetDeviceId, String commandJson, TinyCommandManager.TinyCommandResponseCallback callback,
            long[] requestId, long timeoutMS) {
        CustomLog.i(TAG, "requestCommandAsync");
        int ret = ERROR_SERVICE_DISCONNECT;
        if (null == mTinyCommandService) {
            bindInner();
        } else {
            try {
                requestId[0] = UUID.randomUUID().getMostSignificantBits();
                synchronized (mResponseCallbackMap) {
                    mResponseCallbackMap.put(requestId[0], callback);
                }
                ret = mTinyCommandService.retryCommand(mToken, targetDeviceId, commandJson, requestId[0], timeoutMS);
                if (SUCCESS != ret) {// localerror
                    mResponseCallbackStub.onReceiveResponse(requestId[0], ret, null);
                } else {
                    sendTimeout(requestId[0], timeoutMS + REQUEST_DELAY_TIME);
                }
            } catch (Exception e) {
                CustomLog.e(TAG, "requestCommandAsync: ", e);
                bindInner();
                ret = ERROR_SERVICE_DISCONNECT;
            }
        }
        return ret;
    }

    @Override
    public int respond(long requestId, String commandJson) {
        int ret = ERROR_SERVICE_DISCONNECT;
        CustomLog.i(TAG, "respond");
        if (null == mTinyCommandService) {
            bindInner();
        } else {
            try {
                ret = mTinyCommandService.respond(mToken, requestId, commandJson);
            } catch (Exception e) {
                CustomLog.e(TAG, "respond: ", e);
                bindInner();
            }
        }
        return ret;
    }

    @Override
    public int retryCommandSync(String targetDeviceId, String commandJson, int[] errorCode, String[] result,
            long requestId, long timeoutMS) {
        CustomLog.i(TAG, "retryCommandSync");
        int ret = ERROR_SERVICE_DISCONNECT;

        if (null == mTinyCommandService) {
            bindInner();
        } else {
            try {
                Result objResult = new Result();
                synchronized (mResultMap) {
                    mResultMap.put(requestId, objResult);
                }

                ret = mTinyCommandService.retryCommand(mToken, targetDeviceId, commandJson, requestId, timeoutMS);
                if (SUCCESS != ret) {// localerror
                    errorCode[0] = ret;
                } else {
                    synchronized (objResult) {
                        // still the initial value means no response has arrived yet
                        if (objResult.mErrorCode == ERROR_SEND_TIMEOUT) {
                            try {
                                objResult.wait(timeoutMS + REQUEST_DELAY_TIME);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        errorCode[0] = objResult.mErrorCode;
                        if (null != objResult.mResponse) {
                            result[0] = objResult.mResponse;
                        }
                    }
                }
            } catch (Exception e) {
                CustomLog.e(TAG, "retryCommandSync: ", e);
                bindInner();
                ret = ERROR_SERVICE_DISCONNECT;
            }
        }
        return ret;
    }

    @Override
    public int retryCommandAsync(String targetDeviceId, String commandJson, TinyCommandManager.TinyCommandResponseCallback callback,
            long requestId, long timeoutMS) {
        CustomLog.i(TAG, "retryCommandAsync");
        int ret = ERROR_SERVICE_DISCONNECT;

        if (null == mTinyCommandService) {
            bindInner();
        } else {
            try {
                synchronized (mResponseCallbackMap) {
                    mResponseCallbackMap.put(requestId, callback);
                }

                ret = mTinyCommandService.retryCommand(mToken, targetDeviceId, commandJson, requestId,timeoutMS);
                if (SUCCESS != ret) {// localerror
                    mResponseCallbackStub.onReceiveResponse(requestId, ret, null);
                } else {
                    sendTimeout(requestId, timeoutMS + REQUEST_DELAY_TIME);
                }
            } catch (Exception e) {
                CustomLog.e(TAG, "retryCommandAsync: ", e);
                bindInner();
                ret = ERROR_SERVICE_DISCONNECT;
            }
        }
        return ret;
    }

    /**
     * The same boxed instance goes into the map and onto the message. handleMessage and the
     * response path both match it by identity, and a later call for the same id replaces it.
     */
    private void sendTimeout(long requestId, long delayMS) {
        Long key = requestId;
        synchronized (mTimeoutKeys) {
            mTimeoutKeys.put(key, key);
        }
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_TIMEOUT, key), delayMS);
    }

    /**
     * Called on the handler thread for a timer that is still current. The stub is a local object
     * here, so the RemoteException is declared but not raised by the binder.
     */
    private void handleTimeout(long requestId) {
        try {
            mResponseCallbackStub.onReceiveResponse(requestId, ERROR_SEND_TIMEOUT, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    private abstract class RespRunnable implements Runnable {

        public long mRequestId;
        public int mErrorCode;
        public String mResponse;

        RespRunnable(long requestId, int errorCode, String response) {
            this.mRequestId = requestId;
            this.mErrorCode = errorCode;
            this.mResponse = response;
        }
    }

    /**
     * Binds this exact component. BIND_AUTO_CREATE starts the service if needed. Failures are only
     * logged, so the caller gets no error.
     */
    private void bindService(ComponentName name) {
        Intent intent = new Intent();
        intent.setComponent(name);
        intent.putExtra("action", KEY_ACTION);
        try {
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            CustomLog.e(TAG, "startService failed", e);
        }
    }

    /**
     * Runs on the handler thread after each connect. It replays init with the stored values and
     * keeps the old token if init fails, then registers all three stubs again with that token. A
     * RemoteException skips the registrations that remain.
     */
    private void onConnected(ComponentName name) {
        if (null != mTinyCommandService) {
            try {
                int[] token = new int[1];
                int ret = mTinyCommandService.init(mServiceKey, mServiceToken, token);
                if (SUCCESS == ret) {
                    mToken = token[0];
                }
                CustomLog.d(TAG, "onConnected, init, ret: " + ret + ", token: " + mToken);

                ret = mTinyCommandService.setStateListener(mToken, mStateListenerStub);
                CustomLog.d(TAG, "onConnected, setStateListener, ret: " + ret);

                ret = mTinyCommandService.registerRequestListener(mToken, mRequestListenerStub);
                CustomLog.d(TAG, "onConnected, registerRequestListener, ret: " + ret);

                ret = mTinyCommandService.registerResponseCallback(mToken, mResponseCallbackStub);
                CustomLog.d(TAG, "onConnected, registerResponseCallback, ret: " + ret);
            } catch (RemoteException e) {
                CustomLog.e(TAG, "onConnected: ", e);
            }
        }
    }
}
