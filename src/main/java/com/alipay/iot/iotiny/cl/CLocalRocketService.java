/*
 * Lets clients in other processes create and drive rockets by sending Messenger messages to this
 * bound service. Each incoming message is copied and posted to one lazily created background
 * thread. On that thread the message's what code selects create, destroy, method call or message
 * post, and the remote_rocket_id string in its data picks the rocket. Delegates live in a static
 * concurrent map shared by that thread, the public static lookup and removal methods, and the
 * package-fetch callbacks. Replies go back through the client's replyTo Messenger via
 * sendMsgToClient and carry the native handle after a create and launch-status updates. Unbinding
 * or destroying the service destroys every rocket still registered and empties the map.
 */
package com.alipay.iot.iotiny.cl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Service that hosts local rockets and serves remote clients over a Messenger.
 *
 */
@Keep
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class CLocalRocketService extends Service {
    private static final String TAG = "CLocalRocketService";

    /**
     * Registry of live delegates keyed by the id the client sends. It is static, so the static
     * lookup and removal methods and every service instance see the same entries. It is concurrent
     * because the worker thread, callers of those static methods and fetchPkgBuffer callbacks all
     * read or change it. ConcurrentHashMap accepts no null keys or values, so a null read means
     * the id is absent.
     */
    @NonNull
    private static Map<String/** remoteRocketId **/, CLRocketDelegate> sRockets = new ConcurrentHashMap<>();

    /**
     * Handler on the single worker thread that runs client requests in order. getHandler creates
     * it on first use and keeps it for the life of the process. It is volatile so the unlocked
     * first check in getHandler sees a fully built value.
     */
    private static volatile Handler sHandler = null;
    /**
     * The Messenger.
     */
    private Messenger    mMessengerServer = null;

    /**
     * Instantiates a new local rocket service.
     */
    public CLocalRocketService() {
        CLog.i(TAG, "[CLocalRocketService#ctor] enter");
    }

    /**
     * Returns the delegate registered under remoteRocketId, or null when the id is null or empty
     * or nothing is registered. Each failure is only logged. The do/while(false) block lets each
     * check break to the single return. containsKey and get are separate steps, so a removal on
     * another thread between them can still yield null.
     */
    public static @Nullable CLRocketDelegate getRocketDelegate(String remoteRocketId){
        CLRocketDelegate delegate = null;
        do {
            if (TextUtils.isEmpty(remoteRocketId)) {
                CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#getRocketDelegate] failed. remoteRocketId cannot be null");
                break;
            }
            if (!sRockets.containsKey(remoteRocketId)) {
                CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#getRocketDelegate] failed. cannot find remoteRocketId=" + remoteRocketId);
                break;
            }
            delegate = sRockets.get(remoteRocketId);
        }while (false);
        return delegate;
    }

    /**
     * Removes the rocket registered under remoteRocketId and destroys it.
     * @param remoteRocketId id of the remote rocket
     * @return 0 on success, a negative code otherwise
     */
    public static int removeAndDestroyRocketDelegate(String remoteRocketId) {
        // Returns -43 when the id is empty or unknown, -1 when the entry disappears between the
        // containsKey check and remove, and 0 after destroy.
        int ret = -43;
        do {
            CLog.i(TAG, "[CLocalRocketService#removeAndDestroyRocketDelegate] enter with remoteRocketId=" + remoteRocketId + ", mRockets#size=" + sRockets.size());
            if (TextUtils.isEmpty(remoteRocketId)) {
                CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#removeAndDestroyRocketDelegate] failed. remoteRocketId cannot be null");
                break;
            }
            if (!sRockets.containsKey(remoteRocketId)) {
                CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#removeAndDestroyRocketDelegate] failed. cannot find remoteRocketId=" + remoteRocketId);
                break;
            }
            // The delegate is used here through its ICLRocket type. Because containsKey and remove
            // are not one atomic step, a concurrent removal, such as a destroy message handled on
            // the worker thread, can leave remove returning null.
            ICLRocket rocket = sRockets.remove(remoteRocketId);
            if (rocket == null) {
                CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#removeAndDestroyRocketDelegate] failed. rocket cannot be null");
                ret = -1;
                break;
            }

            // The entry is removed before destroy is called, so lookups through the map can no
            // longer reach a rocket that is being torn down.
            rocket.destroy();
            ret = 0;
        } while (false);

        return ret;
    }

    @NonNull
    private static Handler getHandler() {
        if (null == sHandler) {
            synchronized (CLocalRocketService.class) {
                if (null == sHandler) {
                    try {
                        CLog.i(TAG, "[CLocalRocketService#getHandler] start HandlerThread");
                        HandlerThread handlerThread = new HandlerThread("CLocalRocketServiceHandlerThread");
                        handlerThread.start();
                        CLog.i(TAG, "[CLocalRocketService#getHandler] start getLooper");
                        // getLooper blocks until the started thread has prepared its looper, and
                        // it returns null only if that thread is no longer alive.
                        final Looper looper = handlerThread.getLooper();
                        CLog.i(TAG, "[CLocalRocketService#getHandler] end getLooper");
                        if (null != looper) {
                            sHandler = new Handler(looper);
                        } else {
                            CLog.e(TAG, "[CLocalRocketService#getHandler] failed. looper cannot be null!");
                            if (LocalRocketEngine.getInstance().isDebug()) {
                                // In debug builds this is thrown inside the try block, so the
                                // catch below logs it and rethrows it.
                                throw new RuntimeException("[CLocalRocketService#getHandler] failed. looper cannot be null!");
                            }
                        }
                    } catch (Throwable throwable) {
                        CLog.e(TAG, "[CLocalRocketService#getHandler] failed. catch exception=" + throwable);
                        if (LocalRocketEngine.getInstance().isDebug()) {
                            throw throwable;
                        }
                    }
                    if (null == sHandler) {
                        CLog.e(TAG, "[CLocalRocketService#getHandler] failed. sHandler cannot be null!");
                        if (LocalRocketEngine.getInstance().isDebug()) {
                            throw new RuntimeException("[CLocalRocketService#getHandler] failed. sHandler cannot be null!");
                        } else {
                            // Release builds fall back to a Handler on the calling thread's
                            // looper. The caller here is ServerHandler.handleMessage, so requests
                            // then run on the thread that received them instead of on a separate
                            // worker.
                            sHandler = new Handler();
                        }
                    }
                }
            }
        }
        return sHandler;
    }

    /**
     * <p>Destroys every registered rocket and clears the registry.</p>
     */
    private static int destroyAllRockets() {
        int size = sRockets.size();
        CLog.i(TAG, "[CLocalRocketService#destroy] enter with mRockets#size=" + size);
        if (size > 0) {
            CLog.e(TAG, "[CLocalRocketService#destroy] failed. rocketsSize=" + size + " should be 0");
        }
        for (ICLRocket rocket : sRockets.values()) {
            if (rocket == null) {
                CLog.e(TAG, "[CLocalRocketService#destroy] failed. rocket cannot be null");
                continue;
            }
            rocket.destroy();
        }

        sRockets.clear();
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CLog.i(TAG, "[CLocalRocketService#onCreate] enter");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // process_name is read only to tag the log line; if the binding Intent lacks the extra,
        // null is logged.
        String processName = intent.getStringExtra("process_name");
        CLog.i(TAG, "[CLocalRocketService#onBind] enter from processName=" + processName);

        if (!sRockets.isEmpty()) {
            CLog.e(TAG, "[CLocalRocketService#onBind] failed. mRockets#size=" + sRockets.size() + " should be empty");
        }
        // A new ServerHandler and Messenger are made for each bind. The no-argument Handler
        // constructor ties the handler to the looper of the thread running onBind, which Android
        // makes the main thread. Receipt therefore happens there, and handleMessage at once hands
        // the work to the worker thread.
        mMessengerServer = new Messenger(new ServerHandler());

        return mMessengerServer.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        String processName = intent.getStringExtra("process_name");
        CLog.i(TAG, "[CLocalRocketService#onUnbind] enter from processName=" + processName);

        // The registry is static, so without this step the client's delegates would stay
        // registered after it unbinds.
        destroyAllRockets();

        mMessengerServer = null;

        // Service.onUnbind returns false by default, so a later bind goes through onBind again
        // rather than onRebind.
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CLog.i(TAG, "[CLocalRocketService#onDestroy] enter");
        // Delegates still registered at this point are destroyed as well, so none outlive the
        // service instance.
        if (!sRockets.isEmpty()) {
            CLog.e(TAG, "[CLocalRocketService#onDestroy] failed. mRockets#size=" + sRockets.size() + " should be empty");
            destroyAllRockets();
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    private static class ServerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                CLog.e(TAG, "[ServerHandler#handleMessage] failed. msg cannot be null");
                return;
            }
            CLog.i(TAG, "[ServerHandler#handleMessage] enter with msg#what=" + msg.what);
            // Message.obtain(msg) copies what, data, replyTo and the other fields. The copy is
            // needed because the Looper recycles msg as soon as handleMessage returns, while the
            // posted runnable runs later.
            Message message = Message.obtain(msg);
            // Every request funnels into the one worker, so creates, destroys and method calls for
            // all clients run one at a time in arrival order.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleMessageOnThread(message);
                }
            });
        }

        /**
         * Checks the data Bundle and its remote_rocket_id, then dispatches on what. Code 1 creates
         * a delegate, 2 destroys one, 3 calls a named rocket method, and 4 hands a named Bundle to
         * the delegate's listener. Failures are logged and dropped with no reply. Any Throwable is
         * caught and rethrown only in debug builds, where it leaves the posted runnable on the
         * worker thread.
         */
        private void handleMessageOnThread(@NonNull Message msg) {
            Bundle bundle;
            Messenger msgClient;
            String remoteRocketId;
            try {
                CLog.i(TAG, "[ServerHandler#handleMessageOnThread] enter with msg#what=" + msg.what);
                bundle = msg.getData();
                if (bundle == null) {
                    CLog.e(TAG, "[ServerHandler#handleMessageOnThread] failed. data cannot be null with msg#what=" + msg.what);
                    return;
                }
                // An absent id reads as the default empty string, so the same check rejects
                // missing and empty ids.
                remoteRocketId = bundle.getString("remote_rocket_id", "");
                if (TextUtils.isEmpty(remoteRocketId)) {
                    CLog.e(TAG, "[ServerHandler#handleMessageOnThread] failed. clientId cannot be empty with msg#what=" + msg.what);
                    return;
                }
                switch (msg.what) {
                    case 1: {
                        ICLViewCallback viewCallback;
                        CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#createRocket] enter create rocket with mRockets#size=" + sRockets.size());
                        // A second create for an id that is already live is ignored, so the first
                        // delegate and its messenger are kept.
                        if (sRockets.containsKey(remoteRocketId)) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#createRocket] failed. already created remoteRocketId=" + remoteRocketId);
                            return;
                        }

                        // Messenger
                        msgClient = msg.replyTo;
                        if (msgClient == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#createRocket] failed. messengerClient cannot be null");
                            return;
                        }

                        final String openId = remoteRocketId;
                        // Turns launch-status callbacks into what=1 messages to the client, with
                        // the keys identity, app_id, code, sub_code and msg. Stage changes are
                        // only logged and are not forwarded.
                        viewCallback = new ICLViewCallback() {
                            @Override
                            public void onLaunchStatusChanged(long identify, String appId, int errCode, int subErrCode, @Nullable String message) {
                                CLog.i(TAG, "[remoteRocketId=" + openId + "][CLocalRocketService#send#onLaunchStatusChanged] identify=" + identify + ", appId=" + appId + ", code=" + errCode + ", subCode=" + subErrCode + ", msg=" + message);
                                // onLaunchStatusChanged
                                Message msg = new Message();
                                msg.what = 1;

                                Bundle data = new Bundle();
                                data.putLong("identity", identify);
                                data.putString("app_id", appId);
                                data.putInt("code", errCode);
                                data.putInt("sub_code", subErrCode);
                                data.putString("msg", message);
                                msg.setData(data);

                                // sendMsgToClient adds remote_rocket_id to the data, so the client
                                // can match the status to its rocket.
                                sendMsgToClient(openId, msgClient, msg);
                            }

                            @Override
                            public void onStageChanged(int stage) {
                                CLog.i(TAG, "[remoteRocketId=" + openId + "][CLocalRocketService#send#onStageChanged] stage=" + stage);
                            }
                        };

                        CLRocketDelegate delegate = new CLRocketDelegate(remoteRocketId, msgClient, viewCallback);
                        // The delegate goes into the registry before linkToDeath and the engine
                        // callback run. A getRocketDelegate call made from
                        // onLocalRocketDelegateCreate therefore already finds it.
                        sRockets.put(remoteRocketId, delegate);
                        delegate.linkToDeath();
                        ILocalRocketEngineCallback callback = LocalRocketEngine.getInstance().getRocketEngineCallback();
                        // When there is no engine callback, the delegate stays registered and the
                        // created reply below is still sent; only the log records it.
                        if (callback != null) {
                            callback.onLocalRocketDelegateCreate(delegate);
                        } else {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#createRocket] failed. rocketEngineCallback cannot be null");
                        }

                        // The created reply uses what=4 and carries native_handle, read from the
                        // delegate after the engine callback has run.
                        Message createdMsg = new Message();
                        createdMsg.what = 4;
                        Bundle createdBundle = new Bundle();
                        long nativeHandle = delegate.getNativeHandle();
                        createdBundle.putLong("native_handle", nativeHandle);
                        createdMsg.setData(createdBundle);
                        CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#send#onCreated] ");
                        sendMsgToClient(remoteRocketId, msgClient, createdMsg);
                    }
                    break;
                    case 2: {
                        // Destroy removes the entry before calling destroy, so later requests for
                        // the id find nothing. An unknown id is only logged and ends the switch.
                        CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#destroyRocket] start destroy rocket with mRockets#size=" + sRockets.size());
                        if (!sRockets.containsKey(remoteRocketId)) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#destroyRocket] failed. cannot find remoteRocketId=" + remoteRocketId + " Is it not started");
                            break;
                        }
                        ICLRocket rocket = sRockets.remove(remoteRocketId);
                        if (rocket == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#destroyRocket] failed. rocket cannot be null");
                            return;
                        }
                        rocket.destroy();
                    }
                    break;
                    case 3: {
                        // params may be null here; each method in callRocketMethod decides whether
                        // it needs them.
                        String methodName = bundle.getString("method_name", "");
                        if (TextUtils.isEmpty(methodName)) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod] failed. methodName cannot be null");
                            return;
                        }
                        callRocketMethod(remoteRocketId, methodName, bundle.getBundle("params"));
                    }
                    break;
                    case 4: {
                        do {
                            // A missing message_name is rejected, but an empty one is passed on,
                            // unlike remote_rocket_id and method_name. The Bundle reaches the
                            // listener on the worker thread. With no listener set, the message is
                            // dropped with a warning.
                            String messageName = bundle.getString("message_name");
                            if (messageName == null) {
                                CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#postMessage] failed. messageName cannot be null");
                                break;
                            }
                            CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#postMessage] postMessage with messageName=" + messageName);
                            Bundle message = bundle.getBundle("message");
                            if (message == null) {
                                CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#postMessage] failed. message cannot be null");
                                break;
                            }
                            CLRocketDelegate delegate = sRockets.get(remoteRocketId);
                            if (delegate == null) {
                                CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#postMessage]failed. cannot find remoteRocketId=" + remoteRocketId);
                                break;
                            }
                            CLRocketDelegate.IRocketDelegateListener delegateListener = delegate.getRocketDelegateListener();
                            if (delegateListener == null) {
                                CLog.w(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#postMessage] failed. rocketDelegateListener was null");
                                break;
                            }
                            CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#postMessage] call receiveMessage");
                            delegateListener.receiveMessage(messageName, message);
                        } while (false);


                    }
                    break;
                    default:
                        CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#handleMessageOnThread] failed. illegal msg#what=" + msg.what);
                        break;
                }
            } catch (Throwable e) {
                // Catching Throwable keeps one bad message from ending the worker thread in
                // release builds.
                CLog.e(TAG, "[CLocalRocketService#on#handleMessageOnThread] failed. catch exception= " + e);
                if (LocalRocketEngine.getInstance().isDebug()) {
                    throw e;
                }
            }

        }

        /**
         * Runs one named rocket operation on the worker thread. It returns 0 once the operation is
         * dispatched, -43 for an unknown id, -44 for missing or invalid params, -38 for a missing
         * Surface, and -1 for an unknown method or a missing native callback. Every failure except
         * the unknown id returns early, so the assignment after the switch is reached only on
         * success.
         */
        private int callRocketMethod(@NonNull String remoteRocketId, @NonNull String methodName, @Nullable Bundle params) {
            int ret;
            do {
                ICLRocket rocket = sRockets.get(remoteRocketId);
                if (rocket == null) {
                    CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod] failed. cannot find remoteRocketId=" + remoteRocketId);
                    ret = -43;
                    break;
                }
                switch (methodName) {
                    case "start_app":
                    case "preload": {
                        // start_app and preload share the parameter parsing. isPreload selects the
                        // extra size check and which rocket method receives the fetched package.
                        final boolean isPreload = TextUtils.equals("preload", methodName);
                        if (params == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#start_app] failed. params cannot be null with isPreload=" + isPreload);
                            return -44;
                        }
                        final String appId = params.getString("app_id", null);
                        CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod] start_app with isPreload=" + isPreload + ", appId=" + appId);
                        final String _clRocketScheme = params.getString("scheme", null);
                        final String _clRocketStartParamsJsonStr = params.getString("start_params_json_str", null);
                        // Width and height default to 0 when absent. start_app ignores them, but
                        // preload needs both to be positive.
                        final int _clRocketSurfaceWidth = params.getInt("width", 0);
                        final int _clRocketSurfaceHeight = params.getInt("height", 0);


                        // Example: preload with width 720 and height 0 fails here. It reports
                        // status -2023/-9 to the rocket and returns -44, while start_app with the
                        // same values carries on.
                        if (isPreload && (_clRocketSurfaceWidth <= 0 || _clRocketSurfaceHeight <= 0)) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#start_app#preload] failed. illegal width=" + _clRocketSurfaceWidth + ", height=" + _clRocketSurfaceHeight);
                            rocket.onStatusChanged(-2023, -9, "[CLocalRocketService#on#callRocketMethod#start_app#preload] failed. illegal width=" + _clRocketSurfaceWidth + ", height=" + _clRocketSurfaceHeight);
                            return -44;
                        }
                        // The engine callback also serves as the package source. The same
                        // getRocketEngineCallback result is used as an ICLNativeCallback here and
                        // as an ILocalRocketEngineCallback on create.
                        ICLNativeCallback nativeCallback = LocalRocketEngine.getInstance().getRocketEngineCallback();
                        if (nativeCallback == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#start_app] failed. nativeCallback cannot be null");
                            return -1;
                        }
                        // The request carries appId, scheme and the start params JSON. Width and
                        // height are not part of it and are used only once the package arrives.
                        ICLRocket.StartAppRequest startAppRequest = new ICLRocket.StartAppRequest();
                        startAppRequest.appId = appId;
                        startAppRequest.scheme = _clRocketScheme;
                        startAppRequest.startParamsJsonStr = _clRocketStartParamsJsonStr;

                        // This method returns 0 as soon as the fetch is requested. Success or
                        // failure is reported later to the rocket through onStatusChanged, not
                        // through the return value.
                        nativeCallback.fetchPkgBuffer(startAppRequest, new ICLCallback<byte[]>() {
                            @Override
                            public void onSuccess(byte[] data) {
                                // The callback may run after the rocket was destroyed, so the
                                // rocket is looked up again by id instead of using the one
                                // captured above.
                                ICLRocket rocketTemp = sRockets.get(remoteRocketId);
                                if (rocketTemp == null) {
                                    CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#start_app#fetchPkgBuffer#onSuccess] failed. cannot find remoteRocketId=" + remoteRocketId);
                                    return;
                                }
                                if (data == null) {
                                    CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#start_app#fetchPkgBuffer#onSuccess] failed. data cannot be null");
                                    // A successful fetch that delivers no bytes is reported to the
                                    // rocket as status -2003/-7.
                                    rocketTemp.onStatusChanged(-2003, -7, "fetchPkgBuffer#data cannot be null");
                                    return;
                                }
                                CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#start_app#fetchPkgBuffer#onSuccess] enter with isPreload=" + isPreload);
                                // preload also passes the surface size checked earlier, while
                                // startApp passes only the app id, package bytes and start params.
                                // The scheme is used only in the fetch request.
                                if (isPreload) {
                                    rocketTemp.preload(appId, data, _clRocketStartParamsJsonStr, _clRocketSurfaceWidth, _clRocketSurfaceHeight);
                                } else {
                                    rocketTemp.startApp(appId, data, _clRocketStartParamsJsonStr);
                                }
                            }

                            @Override
                            public void onFailed(int code, int subCode, String message) {
                                CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#start_app#fetchPkgBuffer#onFailed] failed. with code=" + code + ", subCode=" + subCode + ", msg=" + message);
                                ICLRocket rocketTemp = sRockets.get(remoteRocketId);
                                if (rocketTemp == null) {
                                    CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#start_app#fetchPkgBuffer#onFailed] failed. rocketTemp cannot be null");
                                    return;
                                }
                                // Fetch errors are passed to the rocket unchanged as its status.
                                rocketTemp.onStatusChanged(code, subCode, message);
                            }
                        });
                    }
                    break;
                    case "on_surface_created": {
                        CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod] on_surface_created");

                        if (params == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#on_surface_created] failed. params cannot be null");
                            return -44;
                        }
                        // getParcelable returns null when the key is absent or holds another type.
                        // A missing surface returns -38 rather than -44.
                        Surface surface = params.getParcelable("surface");
                        if (surface == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#on_surface_created] failed. surface cannot be null");
                            return -38;
                        }
                        rocket.onSurfaceCreated(surface);
                    }
                    break;
                    case "on_surface_changed": {

                        if (params == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#on_surface_changed] failed. params cannot be null");
                            return -44;
                        }
                        Surface surface = params.getParcelable("surface");
                        if (surface == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#on_surface_changed] failed. surface cannot be null");
                            return -38;
                        }

                        // getInt returns 0 for a missing key, so presence is checked first to tell
                        // an absent value from a real 0.
                        if (!params.containsKey("format") || !params.containsKey("width") || !params.containsKey("height")) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#on_surface_changed] failed. params must contains format/width/height");
                            return -44;
                        }
                        int format = params.getInt("format");
                        int width = params.getInt("width");
                        int height = params.getInt("height");

                        CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod] on_surface_changed with format=" + format + ", width=" + width + ", height=" + height);
                        rocket.onSurfaceChanged(surface, format, width, height);
                    }
                    break;
                    case "on_surface_destroyed": {
                        CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod] on_surface_destroyed");

                        if (params == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#on_surface_destroyed] failed. params cannot be null");
                            return -44;
                        }
                        Surface surface = params.getParcelable("surface");
                        if (surface == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#on_surface_destroyed] failed. surface cannot be null");
                            return -38;
                        }
                        rocket.onSurfaceDestroyed(surface);
                    }
                    break;
                    case "on_touch_event": {

                        if (params == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#on_touch_event] failed. params cannot be null");
                            return -44;
                        }
                        MotionEvent motionEvent = params.getParcelable("motion_event");
                        if (motionEvent == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#on_touch_event] failed. event cannot be null");
                            return -44;
                        }
                        // ACTION_MOVE is not logged because moves arrive many times per gesture.
                        // Every event, move or not, still reaches the rocket.
                        if (MotionEvent.ACTION_MOVE != motionEvent.getAction()) {
                            CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod] on_touch_event with action=" + motionEvent.getAction() + ", x=" + motionEvent.getX() + ", y=" + motionEvent.getY());
                        }
                        rocket.onTouchEvent(motionEvent);
                    }
                    break;
                    case "on_key_event":
                        if (params == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#on_key_event] failed. params cannot be null");
                            return -44;
                        }
                        // As in on_surface_changed, key_code and key_action are checked for
                        // presence rather than read with a default. The KeyEvent itself must also
                        // be present.
                        if (!params.containsKey("key_code") || !params.containsKey("key_action")) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#on_key_event] failed. params should contains keyCode&keyAction");
                            return -44;
                        }
                        int _keyCode = params.getInt("key_code");
                        int _keyAction = params.getInt("key_action");
                        KeyEvent keyEvent = params.getParcelable("key_event");
                        if (keyEvent == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#on_key_event] failed. event cannot be null");
                            return -44;
                        }
                        CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod] on_key_event with keyCode=" + _keyCode + ", keyAction=" + _keyAction);
                        // The key code and action from the Bundle are passed alongside the
                        // KeyEvent instead of being read from it.
                        rocket.onKeyEvent(_keyCode, keyEvent, _keyAction);
                        break;
                    case "fire_event": {
                        if (params == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#fire_event] failed. params cannot be null");
                            return -44;
                        }
                        // An absent event_name defaults to empty and is rejected. params_json_str
                        // must be present but may be an empty string.
                        String eventName = params.getString("event_name", "");
                        CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod] fire_event with eventName=" + eventName);
                        if (TextUtils.isEmpty(eventName)) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#fire_event] failed. eventName cannot be empty");
                            return -44;
                        }
                        String paramsJsonStr = params.getString("params_json_str", null);
                        if (paramsJsonStr == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod#fire_event] failed. paramsJsonStr cannot be null");
                            return -44;
                        }
                        rocket.fireEvent(eventName, paramsJsonStr);
                    }
                    break;
                    // requestVsync reads no params, so it works even when params is null.
                    case "requestVsync": {
                        CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod] requestVsync");
                        rocket.requestVsync();
                    }
                    break;
                    default:
                        CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#on#callRocketMethod] illegal methodName=" + methodName);
                        return -1;
                }
                ret = 0;
            } while (false);
            return ret;
        }

        /**
         * <p>
         * Sends a message to the client of the given rocket, looking up its
         * messenger when none is passed.
         *
         * @param msgClient messenger of the client, may be null
         * @param sendMsg message to send
         */
        private int sendMsgToClient(String remoteRocketId, @Nullable Messenger msgClient, Message sendMsg) {
            // Returns 0 when the message is sent. It returns -44 for an empty id, a null message
            // or an unknown id, -1 when the registered delegate has no messenger, and -21 when
            // sending fails. A null msgClient is replaced by the messenger stored in the id's
            // delegate; the replies in this class pass the captured replyTo directly.
            int ret;
            try {
                do {
                    if (TextUtils.isEmpty(remoteRocketId)) {
                        CLog.e(TAG, "[CLocalRocketService#send#sendMsgToClient] failed. remoteRocketId cannot be empty");
                        ret = -44;
                        break;
                    }
                    CLog.i(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#sendMsgToClient] with msg#what=" + sendMsg.what);
                    if (sendMsg == null) {
                        CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#send#sendMsgToClient] failed. msg cannot be null");
                        ret = -44;
                        break;
                    }
                    if (msgClient == null) {
                        CLRocketDelegate delegate = sRockets.get(remoteRocketId);
                        if (delegate == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#send#sendMsgToClient] failed. cannot find remoteRocketId=" + remoteRocketId + " with msg#what=" + sendMsg.what);
                            ret = -44;
                            break;
                        }
                        msgClient = delegate.getMessengerClient();
                        if (msgClient == null) {
                            CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#send#sendMsgToClient] failed. messengerClient cannot be null with msg#what=" + sendMsg.what);
                            ret = -1;
                            break;
                        }
                    }
                    // Existing data is kept and gets remote_rocket_id only when it has none, so an
                    // id set by the caller is never overwritten.
                    Bundle data = sendMsg.getData();
                    if (data == null) {
                        data = new Bundle();
                    }
                    sendMsg.setData(data);
                    if (!data.containsKey("remote_rocket_id")) {
                        data.putString("remote_rocket_id", remoteRocketId);
                    }

                    try {
                        // Messenger.send throws RemoteException when the client's binder is gone.
                        // That case returns -21 and leaves the registry unchanged.
                        msgClient.send(sendMsg);
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                        CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#send#sendMsgToClient] failed. catch RemoteException=" + remoteException + " with msg#what=" + sendMsg.what);
                        ret = -21;
                        break;
                    }
                    ret = 0;
                } while (false);
            } catch (Throwable throwable) {
                // Any other failure also becomes -21 in release builds. In debug builds it is
                // rethrown to the caller, which for launch-status updates is whoever invoked
                // onLaunchStatusChanged.
                CLog.e(TAG, "[remoteRocketId=" + remoteRocketId + "][CLocalRocketService#send#sendMsgToClient] failed. catch Throwable=" + throwable + " with msg#what=" + sendMsg.what);
                if (LocalRocketEngine.getInstance().isDebug()) {
                    throw throwable;
                }
                ret = -21;
            }
            return ret;
        }
    }
}
