/*
 * Proxies a rocket that runs in a separate service process: each public call is packed into an
 * Android Message with a Bundle and sent through the server Messenger held by RemoteRocketEngine.
 * Replies come back through a per-instance client Messenger whose ClientHandler copies each
 * message onto one shared background HandlerThread, looks the rocket up by id in the engine's
 * registry, and dispatches it to status callbacks, the listener or, for platform-view calls, the
 * main thread. The engine's map of id to rocket is the shared state tying both sides together: the
 * constructor registers the instance, destroy removes it, and messages for an id no longer present
 * are dropped. The server's created notice must arrive before isLegal reports true.
 */
package com.alipay.iot.iotiny.cl.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.CLJsApiBase;
import com.alipay.iot.iotiny.cl.CLRocketView;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.ICLViewCallback;
import com.alipay.iot.iotiny.cl.utils.CLThreadUtils;
import com.alipay.iot.iotiny.cl.utils.CLUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Client-side rocket whose work is forwarded to the remote service by id. Operations the remote
 * side cannot take (JS API registration, component events, front-of-queue events, ANR, exposure
 * and frame listeners, native method calls) answer with -29 and send nothing.
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public class CLRemoteRocket extends CLBaseRocket implements ICLRocket {
    private static final String TAG = "CLRemoteRocket";

    /**
     * Incoming message codes, as read from msg.what in ClientHandler. Outgoing messages use
     * literal codes instead (1 create, 2 destroy, 4 post message) plus MSG_TO_CALL_ROCKET_METHOD
     * for method calls, so the same number can mean different things in each direction.
     */
    private static final int MSG_ON_LAUNCH_STATUS_CHANGED = 1;
    private static final int MSG_ON_STAGE_CHANGED = 2;
    private static final int MSG_TO_CALL_ROCKET_METHOD = 3;
    private static final int MSG_ON_CREATED = 4;
    private static final int MSG_POST = 5;

    /**
     * Process-wide counter appended to each id, so two rockets built in the same process always
     * differ in their last part even if everything else matched.
     */
    private static AtomicInteger sIdCounter = new AtomicInteger();

    /**
     * Lazily created handler on the shared background thread that runs every incoming message for
     * all rockets; volatile so the double-checked locking in getHandler publishes a fully built
     * Handler to other threads.
     */
    private static volatile Handler sHandler = null;

    /**
     * Builds the shared handler once under the class lock. In debug builds any failure is thrown;
     * otherwise it falls back to a Handler on the calling thread's own Looper, so messages then
     * run on whichever thread first triggered creation.
     */
    @NonNull
    private static Handler getHandler() {
        if (sHandler == null) {
            synchronized (CLRemoteRocket.class) {
                if (sHandler == null) {
                    try {
                        CLog.i(TAG, "[CLRemoteRocket#getHandler] start HandlerThread");

                        // The thread is started once and never quit, so it lives for the rest of
                        // the process and serves all rockets.
                        HandlerThread handlerThread = new HandlerThread("CLRemoteRocketHandlerThread");
                        handlerThread.start();

                        CLog.i(TAG, "[CLRemoteRocket#getHandler] start getLooper");

                        // HandlerThread.getLooper may return null
                        Looper looper = handlerThread.getLooper();

                        CLog.i(TAG, "[CLRemoteRocket#getHandler] end getLooper");

                        // A null Looper leaves sHandler null here, which the fallback block below
                        // then handles.
                        if (looper != null) {
                            sHandler = new Handler(looper);
                        } else {
                            CLog.e(TAG, "[CLRemoteRocket#getHandler] failed. looper cannot be null!");

                            if (RemoteRocketEngine.getInstance().isDebug()) {
                                throw new RuntimeException("[CLRemoteRocket#getHandler] failed. looper cannot be null!");
                            }
                        }
                    } catch (Throwable throwable) {
                        // Release builds swallow the failure and continue to the fallback; debug
                        // builds rethrow so the fault is visible at once.
                        CLog.e(TAG, "[CLRemoteRocket#getHandler] failed. catch exception=" + throwable);
                        if (RemoteRocketEngine.getInstance().isDebug()) {
                            throw throwable;
                        }
                    }

                    // fallback
                    if (sHandler == null) {
                        // Reached both when the Looper was null and when construction threw in a
                        // release build.
                        CLog.e(TAG, "[CLRemoteRocket#getHandler] failed. sHandler cannot be null!");

                        if (RemoteRocketEngine.getInstance().isDebug()) {
                            throw new RuntimeException("[CLRemoteRocket#getHandler] failed. sHandler cannot be null!");
                        }

                        // new Handler() binds to the current thread's Looper, so this fallback
                        // only works when getHandler is first called on a thread that has one,
                        // such as the thread delivering to ClientHandler.
                        sHandler = new Handler();
                    }
                }
            }
        }

        return sHandler;
    }

    /** for messenger to client */
    private Messenger mMessengerClient = null;

    /**
     * Key of this rocket in the engine's registry and the value stamped into every outgoing
     * message as "remote_rocket_id"; ClientHandler uses it to find the rocket again.
     */
    private String mRemoteRocketId = null;

    /**
     * Set once by destroy and never cleared; checked by destroy itself and by isLegal.
     */
    private volatile boolean mIsDestroyed = false;

    /**
     * Receives created notices and posted messages; read from the background thread, hence
     * volatile, and cleared by destroy.
     */
    private volatile IRemoteRocketListener mRemoteRocketListener = null;

    /**
     * Handle reported by the server in its created message; 0 until then, and it stays 0 if the
     * server sends none.
     */
    private volatile long mLocalRocketNativeHandle = 0L;

    /**
     * Becomes true only when ClientHandler handles MSG_ON_CREATED; isLegal and getRemoteRocketId
     * test it.
     */
    private boolean isLocalRocketCreated = false;

    /**
     * Registers this instance under a new id, builds the client Messenger and asks the server to
     * create the remote rocket. Creation is asynchronous: the constructor returns before the
     * server answers, and a failed send is only reported through onStatusChanged with -2011, not
     * thrown.
     */
    public CLRemoteRocket(@NonNull CLRocketView<? extends CLBaseRocket> rocketView, ICLViewCallback viewCallback) {
        super(rocketView, viewCallback);

        // mRemoteRocketId must be unique
        try {
            // An empty process name is only logged, not rejected; string concatenation turns a
            // null name into the text "null" in the id.
            String processName = RemoteRocketEngine.getInstance().getCurrentProcessName();
            if (TextUtils.isEmpty(processName)) {
                CLog.w(TAG, "[CLRemoteRocket#ctor] failed. processName was null");
            }
            int newIndex = sIdCounter.incrementAndGet();
            // Example: a random UUID, process name "main" and counter value 3 give
            // "<uuid>_main_3".
            mRemoteRocketId = UUID.randomUUID().toString() + "_" + processName + "_" + newIndex;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            CLog.e(TAG, "[CLRemoteRocket#cotr] failed. catch exception=" + throwable);
            // If building the id throws, the id falls back to the current time and identity hash,
            // which is not checked against the registry.
            mRemoteRocketId = "fallback_" + System.currentTimeMillis() + "_" + this.hashCode();
        }

        // The map is owned by RemoteRocketEngine and shared by all rockets in the process;
        // ClientHandler finds rockets in it by id.
        final Map<String, CLRemoteRocket> sRemoteRockets = RemoteRocketEngine.getInstance().getRemoteRockets();
        CLog.i(TAG, "[CLRemoteRocket#ctor] start create rocket with remoteRocketId=" + mRemoteRocketId
                + ", sRemoteRockets#size=" + sRemoteRockets.size());

        // A duplicate id is only logged; the put below then replaces the earlier rocket, which
        // stops receiving messages.
        if (sRemoteRockets.containsKey(mRemoteRocketId)) {
            CLog.e(TAG, "[CLRemoteRocket#ctor] failed. sRemoteRockets should not containsKey"
                    + " mRemoteRocketId=" + mRemoteRocketId);
        }
        // Registration must come before the create message is sent, because the server's reply is
        // routed by id through this map and would otherwise be dropped as unknown.
        sRemoteRockets.put(mRemoteRocketId, this);

        /** 初始化客户端通信的Messenger*/
        mMessengerClient = new Messenger(new ClientHandler(mRemoteRocketId));

        // send create rocket msg
        Message msg = new Message();
        // Sent without a data bundle; sendMsgToServer adds the remote_rocket_id and the replyTo
        // Messenger before sending.
        msg.what = 1;
        int res = sendMsgToServer(msg);
        // A non-zero result is one of sendMsgToServer's codes, such as -2008 when the service is
        // not bound.
        if (res != 0) {
            CLog.e(TAG, "[CLRemoteRocket#ctor] failed. sendMsgToServer failed with res=" + res);
            onStatusChanged(-2011, res, "[CLRemoteRocket#ctor] failed. sendMsgToServer failed");
        }
    }

    /**
     * Starts an app on the remote rocket by sending a "start_app" method call. Returns 0 once the
     * message is sent, not when the app has started; -8 if an app is already set, -3 for a null
     * appId, or the send error. The byte array is not forwarded.
     */
    @Override
    public synchronized int startApp(@NonNull String appId, @NonNull byte[] data, String configJsonStr) {
        int err;
        // mAppId doubles as the started flag, so a second start on the same instance is refused
        // until a failed send clears it again.
        if (mAppId != null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#startApp] failed. already started app" + " with mAppId="
                    + mAppId);
            err = -8;
            onStatusChanged(-2013, err, "already started app");
            return err;
        }

        if (appId == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#startApp] failed. appId cannot be null");
            err = -3;
            onStatusChanged(-2013, err, "appId cannot be null");
            return err;
        }

        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#startApp] start with appId=" + appId);

        // mAppId is set before the send and is reset here on failure, so a retry on this instance
        // can resend.
        mAppId = appId;

        Bundle bundle = new Bundle();
        bundle.putString("app_id", appId);
        bundle.putString("start_params_json_str", configJsonStr);

        err = callLocalRocketMethod("start_app", bundle);
        if (err != 0) {
            mAppId = null;
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#startApp] failed. callLocalRocketMethod failed with res=" + err);
            onStatusChanged(-2013, err, "[CLRemoteRocket#send#startApp] failed. callLocalRocketMethod failed");
            return err;
        } else {
            return 0;
        }
    }

    /**
     * Same flow as the string overload, but takes the request object and also forwards its scheme;
     * a null request gives -44 instead of -3.
     */
    @Override
    public synchronized int startApp(@NonNull StartAppRequest request) {
        int err;
        if (mAppId != null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#startApp] failed. already started app" + " with appId="
                    + mAppId);
            err = -8;
            onStatusChanged(-2013, err, "already started app");
            return err;
        }

        if (request == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#startApp] failed. request cannot be null");
            err = -44;
            onStatusChanged(-2013, err, "request cannot be null");
            return err;
        }

        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#startApp] start with request=" + request);

        // A null request.appId passes this point and is sent as a null "app_id" string.
        mAppId = request.appId;

        Bundle bundle = new Bundle();
        bundle.putString("app_id", request.appId);
        bundle.putString("scheme", request.scheme);
        bundle.putString("start_params_json_str", request.startParamsJsonStr);

        err = callLocalRocketMethod("start_app", bundle);
        if (err != 0) {
            mAppId = null;
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#startApp] failed. callLocalRocketMethod failed with res=" + err);
            onStatusChanged(-2013, err, "[CLRemoteRocket#send#startApp] failed. callLocalRocketMethod failed");
            return err;
        } else {
            return 0;
        }
    }

    /**
     * Deprecated overload; always returns -29 without contacting the server.
     */
    @Override
    @Deprecated
    public int preload(@NonNull String appId, @NonNull byte[] data, String configJsonStr,
            int frameWidth, int frameHeight) {
        CLog.e(TAG, "[CLRemoteRocket#send#preload] failed. preload is not supported");
        return -29;
    }

    /**
     * Sends a "preload" call carrying the request fields plus the frame size. Checks run in order:
     * app already set (-8), null request (-44), non-positive size (-44); each failure also reports
     * status -2022. Returns 0 once the message is sent.
     */
    public synchronized int preload(@NonNull ICLRocket.StartAppRequest request, int frameWidth, int frameHeight) {
        int err;
        if (mAppId != null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#preload] failed. already preload app" + " with appId="
                    + mAppId);
            err = -8;
            onStatusChanged(-2022, err, "already preload app");
            return err;
        }

        if (request == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#preload] failed. request cannot be null");
            err = -44;
            onStatusChanged(-2022, err, "request cannot be null");
            return err;
        }

        // Both sides must be positive: width 1080 with height 0 is refused with -44.
        if (frameWidth <= 0 || frameHeight <= 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#preload] failed. illegal width=" + frameWidth + ", height=" + frameHeight);
            err = -44;
            onStatusChanged(-2022, err, "[CLRemoteRocket#send#preload] failed. illegal width=" + frameWidth + ", height=" + frameHeight);
            return err;
        }

        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#preload] preload with request=" + request);

        // Set before sending and, unlike startApp, left in place after a failed send, so later
        // startApp or preload calls on this instance return -8.
        mAppId = request.appId;

        Bundle bundle = new Bundle();
        bundle.putString("app_id", request.appId);
        bundle.putString("scheme", request.scheme);
        bundle.putString("start_params_json_str", request.startParamsJsonStr);
        // Width and height travel as ints next to the string fields in the same params bundle.
        bundle.putInt("width", frameWidth);
        bundle.putInt("height", frameHeight);

        err = callLocalRocketMethod("preload", bundle);
        if (err != 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#preload] failed. callLocalRocketMethod failed with res=" + err);
            onStatusChanged(-2022, err, "[CLRemoteRocket#send#preload] failed. callLocalRocketMethod failed");
            return err;
        }

        return 0;
    }

    /**
     * Tears down the proxy: runs the base class destroy, tells the server, then unregisters. A
     * second call returns -1 and reports status -15/-16. The return value is the send result, so a
     * failed send is returned but the local teardown still happens.
     */
    @Override
    public synchronized int destroy() {
        final int resultCode;
        // Synchronized with the start methods, so this check and the flag set below cannot
        // interleave with another destroy.
        if (mIsDestroyed) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#destroy] failed. already destroyed");
            resultCode = -1;
            onStatusChanged(-15, -16, "already destroyed");
            return resultCode;
        }

        final Map<String, CLRemoteRocket> sRemoteRockets = RemoteRocketEngine.getInstance().getRemoteRockets();
        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#destroy] start destroy with sRemoteRockets#size="
                + sRemoteRockets.size());

        // Base teardown runs before the destroy message, so it happens even when the server cannot
        // be reached.
        super.destroy();

        // Literal code 2 is the destroy request; it carries only the id added by sendMsgToServer.
        Message msg = new Message();
        msg.what = 2;
        resultCode = sendMsgToServer(msg);
        if (resultCode != 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#destroy] failed. sendMsgToServer failed with res=" + resultCode);
            onStatusChanged(-2012, resultCode, "[CLRemoteRocket#send#destroy] failed. sendMsgToServer failed");
        }

        // update flags
        mIsDestroyed = true;
        // After removal, any message still arriving for this id is logged as unknown and dropped
        // by ClientHandler.
        sRemoteRockets.remove(mRemoteRocketId);
        setRemoteRocketListener(null);

        // The failure was already logged and reported above; this logs it once more before
        // returning the code.
        if (resultCode != 0) {
            CLog.e(TAG, "[CLRemoteRocket#send#destroy] failed. sendMsgToServer failed with res="
                    + resultCode);
        }
        return resultCode;
    }

    /**
     * JS APIs cannot be registered through the proxy; always -29.
     */
    @Override
    public int addJsApis(@NonNull final CLJsApiBase jsApi) {
        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#addJsApis] failed. don't support");
        return -29;
    }

    /**
     * Forwards a named event with JSON params to the remote rocket as a "fire_event" call. An
     * empty or null name or null params give -44 and nothing is sent; an empty params string is
     * allowed.
     */
    @Override
    public int fireEvent(
            @NonNull String event,
            @NonNull String params /* params must be Json formatted String */) {
        if (TextUtils.isEmpty(event)) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#fireEvent] failed. eventName cannot be empty");
            return -44;
        }

        if (params == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#fireEvent] failed. paramsJsonStr cannot be null" +
                    " with eventName=" + event
            );
            return -44;
        }

        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#fireEvent] start with eventName=" + event);

        // Both strings go into the nested params bundle under the keys the remote side reads.
        Bundle bundle = new Bundle();
        bundle.putString("event_name", event);
        bundle.putString("params_json_str", params);

        int err = callLocalRocketMethod("fire_event", bundle);
        if (err != 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#fireEvent] failed. callLocalRocketMethod failed with res=" + err);
            onStatusChanged(-2014, err, "[CLRemoteRocket#send#fireEvent] failed. callLocalRocketMethod failed");
            return err;
        }

        return 0;
    }

    /**
     * Always -1 and nothing is sent; unlike the other unsupported calls it does not return -29.
     */
    @Override
    public int fireEventToComponent(@NonNull String componentId, @NonNull String event,
            @NonNull String params) {
        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#fireEventToComponent] not support");
        return -1;
    }

    /**
     * Always -29; queue priority cannot be requested through the proxy.
     */
    @Override
    public int fireEventAtFrontOfQueue(@NonNull String event, @NonNull String params) {
        CLog.e(TAG, "[CLRemoteRocket#send#fireEventAtFrontOfQueue] failed. fireEventAtFrontOfQueue is not supported");
        return -29;
    }

    /* Rocket surface 生命周期*/
    @Override
    public void onSurfaceCreated(@NonNull Surface surface) {
        // Forwards the Surface itself as a Parcelable so the remote process can render into it.
        // Failures only report status -2015; the caller gets no return value.
        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#onSurfaceCreated] enter");

        Bundle bundle = new Bundle();
        bundle.putParcelable("surface", surface);

        int err = callLocalRocketMethod("on_surface_created", bundle);
        if (err != 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#onSurfaceCreated] failed. callLocalRocketMethod failed with res=" + err);
            onStatusChanged(-2015, err, "[CLRemoteRocket#onSurfaceCreated] failed. callLocalRocketMethod failed");
        }
    }

    /**
     * Passes the surface together with its new format and size in one "on_surface_changed" call;
     * failure reports status -2016.
     */
    @Override
    public void onSurfaceChanged(@NonNull Surface surface, int format, int width, int height) {
        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#onSurfaceChanged] start with format=" + format
                + ", width=" + width + ", height=" + height
        );

        Bundle bundle = new Bundle();
        bundle.putParcelable("surface", surface);
        bundle.putInt("format", format);
        bundle.putInt("width", width);
        bundle.putInt("height", height);

        int err = callLocalRocketMethod("on_surface_changed", bundle);
        if (err != 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#onSurfaceChanged] failed. callLocalRocketMethod failed with res=" + err);
            onStatusChanged(-2016, err, "[CLRemoteRocket#onSurfaceChanged] failed. callLocalRocketMethod failed");
        }
    }

    /**
     * Tells the remote side the surface is gone; failure reports status -2017 and is otherwise
     * ignored.
     */
    @Override
    public void onSurfaceDestroyed(@NonNull Surface surface) {
        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#onSurfaceDestroyed] enter");

        Bundle bundle = new Bundle();
        bundle.putParcelable("surface", surface);

        int err = callLocalRocketMethod("on_surface_destroyed", bundle);
        if (err != 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#onSurfaceDestroyed] failed. callLocalRocketMethod failed with res=" + err);
            onStatusChanged(-2017, err, "[CLRemoteRocket#onSurfaceDestroyed] failed. callLocalRocketMethod failed");
        }
    }

    /**
     * Lists the id, flags, listener and native handle; isLegal writes this text into its warnings.
     */
    @Override
    public String toString() {
        return "CLRemoteRocket{" +
                "mRemoteRocketId='" + mRemoteRocketId + '\'' +
                ", mIsDestroyed=" + mIsDestroyed +
                ", mRemoteRocketListener=" + mRemoteRocketListener +
                ", mLocalRocketNativeHandle=" + mLocalRocketNativeHandle +
                ", isLocalRocketCreated=" + isLocalRocketCreated +
                '}';
    }

    /**
     * Sends the whole MotionEvent as a Parcelable. Returns false only for a null event; otherwise
     * true even when the send fails, so the view treats the touch as consumed either way.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#onTouchEvent] failed. event cannot be null");
            return false;
        }

        // Action 2 is MotionEvent.ACTION_MOVE; moves are left out of the log because they arrive
        // many times per gesture.
        if (2 != event.getAction()) {
            CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#onTouchEvent] start with action=" + event.getAction()
                    + ", x=" + event.getX() + ", y=" + event.getY()
            );
        }

        Bundle bundle = new Bundle();
        // The event object is put into the bundle and parcelled when the message is sent.
        bundle.putParcelable("motion_event", event);

        final int err = callLocalRocketMethod("on_touch_event", bundle);
        if (err != 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#onTouchEvent] failed. callLocalRocketMethod failed with res=" + err);
            onStatusChanged(-2018, err, "[CLRemoteRocket#onTouchEvent] failed. callLocalRocketMethod failed");
        }
        // A failed send is reported as status -2018 only; the return value stays true.
        return true;
    }

    /**
     * Like onTouchEvent: the key code, a separately passed action and the KeyEvent all go in one
     * bundle. Returns false only for a null event, true otherwise.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event, int action) {
        if (event == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#onKeyEvent] failed. event cannot be null");
            return false;
        }

        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#onKeyEvent] start with action=" + action
                + ", keyCode=" + keyCode
        );

        // The action comes from the parameter, not from event.getAction(), so the two can differ.
        Bundle bundle = new Bundle();
        bundle.putInt("key_code", keyCode);
        bundle.putInt("key_action", action);
        bundle.putParcelable("key_event", event);

        final int err = callLocalRocketMethod("on_key_event", bundle);
        if (err != 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#onKeyEvent] failed. callLocalRocketMethod failed with res=" + err);
            onStatusChanged(-2019, err, "[CLRemoteRocket#onKeyEvent] failed. callLocalRocketMethod failed");
        }
        // Failure is only reported as status -2019; the event still counts as handled.
        return true;
    }

    /**
     * True only between the server's created notice and destroy: a rocket that is destroyed, or
     * still waiting for the server, reports false.
     */
    @Override
    public boolean isLegal() {
        boolean isOK = isLocalRocketCreated;
        if (!isOK) {
            CLog.w(TAG, "[CLRemoteRocket#isLegal] failed. local rocket is not created. " + this.toString());
            return false;
        }

        // Checked after the created flag, so a destroyed rocket that was never created logs the
        // created warning instead.
        if (mIsDestroyed) {
            CLog.w(TAG, "[CLRemoteRocket#isLegal] failed. already destroyed. " + toString());
            return false;
        }

        return true;
    }

    /** not support */
    @Override
    public int setOnRocketAnrListener(OnRocketAnrListener listener) {
        // Always -29; ANR callbacks are not relayed from the remote process.
        CLog.e(TAG, "[CLRemoteRocket#setOnRocketAnrListener] failed. is not supported");
        return -29;
    }

    /**
     * Always -29; exposure callbacks are not relayed.
     */
    @Override
    public int setOnExposureListener(OnExposureListener listener) {
        CLog.e(TAG, "[CLRemoteRocket#setOnExposureListener] failed. is not supported");
        return -29;
    }

    @Override
    public int setOnFrameListener(OnFrameListener listener) {
        CLog.e(TAG, "[CLRemoteRocket#setOnFrameListener] failed. is not supported");
        return -29;
    }

    @Override
    public int onExposure(long timestamp) {
        CLog.e(TAG, "[CLRemoteRocket#onExposure] failed. is not supported");
        return -29;
    }

    /**
     * Asks the remote rocket for a vsync with an empty params bundle.
     */
    @Override
    public int requestVsync() {
        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId + "][CLRemoteRocket#send#requestVsync] start");

        final int err = callLocalRocketMethod("requestVsync", new Bundle());
        if (err != 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "][CLRemoteRocket#send#requestVsync] failed. callLocalRocketMethod failed with res=" + err);
            onStatusChanged(-2024, err, "[CLRemoteRocket#requestVsync] failed. callLocalRocketMethod failed");
        }
        // Returns 0 even when the send fails; the failure shows only through status -2024.
        return 0;
    }

    /**
     * Remote native calls are not supported.
     */
    @Override
    public JSONObject invokeNativeMethod(@NonNull String methodName, @NonNull String params) {
        CLog.e(TAG, "[CLRemoteRocket#invokeNativeMethod] failed. is not supported with methodName=" + methodName);
        // Returns a JSON object whose "err_code" is -29 instead of a result.
        return CLUtils.makeJSONObject(Pair.create("err_code", -29));
    }

    /**
     * Sends an app message to the remote side under literal code 4, outside the method-call
     * channel. Null name or bundle gives -44; otherwise returns the sendMsgToServer code and
     * reports failures as status -2020.
     */
    public int postMessage(@NonNull String messageName, @NonNull Bundle bundle) {
        if (messageName == null || bundle == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#postMessage] failed." +
                    " illegal params with messageName=" + messageName);
            return -44;
        }

        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#postMessage] start with messageName="
                + messageName);

        int res;

        Message msg = new Message();
        // The caller's bundle is nested under "message" beside "message_name", the same layout
        // ClientHandler expects for incoming MSG_POST messages.
        msg.what = 4;
        Bundle data = new Bundle();
        data.putString("message_name", messageName);
        data.putBundle("message", bundle);
        msg.setData(data);

        res = sendMsgToServer(msg);
        if (res != 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#postMessage] failed." +
                    " sendMsgToServer failed with messageName=" + messageName + ", res=" + res);
            onStatusChanged(-2020, res, "[CLRemoteRocket#sedn#postMessage] failed. sendMsgToServer failed");
        }
        return res;
    }

    /**
     * Replaces any earlier listener; passing null turns off created and message callbacks. Always
     * returns 0.
     */
    public int setRemoteRocketListener(IRemoteRocketListener mRemoteRocketListener) {
        this.mRemoteRocketListener = mRemoteRocketListener;
        return 0;
    }

    public IRemoteRocketListener getRemoteRocketListener() {
        return mRemoteRocketListener;
    }

    /**
     * Returns the id even before the server has confirmed creation; that case is only logged as a
     * warning.
     */
    public String getRemoteRocketId() {
        if (!isLocalRocketCreated) {
            String errMsgStr = "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#getRemoteRocketId] failed. local rocket is not created";
            CLog.w(TAG, errMsgStr);
        }
        return mRemoteRocketId;
    }

    public boolean isLocalRocketCreated() {
        return isLocalRocketCreated;
    }

    /**
     * Wraps a remote method call: the name under "method_name" and, when not null, the params
     * bundle under "params". Returns -44 for an empty name, else the send code. It does not report
     * status itself; each caller does so with its own code.
     */
    private int callLocalRocketMethod(String methodName, @Nullable Bundle params) {
        if (TextUtils.isEmpty(methodName)) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#callLocalRocketMethod] failed. methodName cannot be null");
            return -44;
        }

        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                + "][CLRemoteRocket#send#callLocalRocketMethod] with methodName=" + methodName);

        int res;

        Message msg = new Message();
        msg.what = MSG_TO_CALL_ROCKET_METHOD;
        Bundle data = new Bundle();
        data.putString("method_name", methodName);
        // A null params bundle leaves the key out, and the receiver then reads a null params
        // value.
        if (params != null) {
            data.putBundle("params", params);
        }
        msg.setData(data);

        // Every public forwarding method goes through here, so any send failure code seen by those
        // callers comes from sendMsgToServer.
        res = sendMsgToServer(msg);
        if (res != 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#callLocalRocketMethod] failed." +
                    " sendMsgToServer failed with methodName=" + methodName + ", res=" + res);
        }
        return res;
    }

    /**
     * Single exit point to the service. Returns 0 when the Messenger accepted the message;
     * otherwise -44 null message, -2008 or -2005 not bound, -2009 no server Messenger, -2010
     * RemoteException, -21 any other error in release builds. A failed message is dropped, not
     * queued for retry.
     */
    private int sendMsgToServer(Message msg) {
        try {
            if (msg == null) {
                CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                        + "][CLRemoteRocket#send#sendMsgToServer] failed. msg cannot be null");
                return -44;
            }

            // The binding check comes first, so no Messenger is read while the engine reports the
            // service unbound.
            if (!RemoteRocketEngine.getInstance().isBound()) {
                CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                        + "][CLRemoteRocket#send#sendMsgToServer] failed." +
                        " sBound cannot be false with contextBindServiceStatus="
                        + RemoteRocketEngine.getInstance().getContextBindServiceStatus()
                        + ". Is it disconnected?");

                // -2008 is the default; bind status 2 changes it to -2005, the case the comments
                // below describe as a service that will not bind even after a retry.
                int errorCode = -2008;
                // 强力检查版本, 有可能遗留'远程rocket服务'是之前版本的, 这样就会导致兼容错误
                // tryBindRocketService再重启也无法绑定成功
                if (2 == RemoteRocketEngine.getInstance().getContextBindServiceStatus()) {
                    CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                            + "][CLRemoteRocket#send#sendMsgToServer] failed. Is it local version didn't matched?");
                    errorCode = -2005;
                }

                CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                        + "][CLRemoteRocket#send#sendMsgToServer]" +
                        " start tryBindRocketService with bound=false");
                // Starts a rebind for later calls; this message is still lost and the error code
                // is returned straight away.
                RemoteRocketEngine.getInstance().tryBindRocketService();
                return errorCode;
            }

            // The engine can report bound while still holding no server Messenger; that case
            // returns -2009.
            Messenger messengerServer = RemoteRocketEngine.getInstance().getMessengerServer();
            if (messengerServer == null) {
                CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                        + "][CLRemoteRocket#send#sendMsgToServer] failed." +
                        " messengerServer cannot be null. Is it disconnected?");
                CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                        + "][CLRemoteRocket#send#sendMsgToServer]" +
                        " start tryBindRocketService with messengerServer=null");
                RemoteRocketEngine.getInstance().tryBindRocketService();
                return -2009;
            }

            // A replyTo set by the caller is kept; otherwise the server answers through this
            // rocket's own ClientHandler.
            if (msg.replyTo == null) {
                if (mMessengerClient == null) {
                    CLog.e(TAG, "[CLRemoteRocket#send#sendMsgToServer] failed." +
                            " mMessengerClient cannot be null");
                }
                msg.replyTo = mMessengerClient;
            }

            // The data bundle is set back on the message so the id added below is sure to travel
            // with it.
            Bundle data = msg.getData();
            if (data == null) {
                data = new Bundle();
            }
            msg.setData(data);

            // An id already in the bundle is kept; normally none is, and this rocket's id is added
            // so the server can tell rockets apart.
            if (!data.containsKey("remote_rocket_id")) {
                data.putString("remote_rocket_id", mRemoteRocketId);
            }

            // Messenger.send is one-way: 0 means the message was handed to the binder, not that
            // the remote rocket has run it.
            try {
                messengerServer.send(msg);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                        + "][CLRemoteRocket#send#sendMsgToServer] failed. catch RemoteException=" + e);

                return -2010;
            }
        } catch (Throwable throwable) {
            // Covers anything outside the RemoteException path, such as a failure inside
            // RemoteRocketEngine.
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                    + "][CLRemoteRocket#send#sendMsgToServer] failed. catch Throwable=" + throwable);

            // Debug builds rethrow; release builds turn any throwable into -21.
            if (RemoteRocketEngine.getInstance().isDebug()) {
                throw throwable;
            }

            return -21;
        }
    }

    /** Listener for events from the remote rocket */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public interface IRemoteRocketListener {

        /**
         * Called on the shared background thread after the server reports creation, with this
         * rocket's id.
         */
        void onRocketCreated(String remoteRocketId);

        /**
         * Delivers an app message posted by the remote side with its name and the nested bundle,
         * on the background thread.
         */
        void receiveMessage(String eventName, Bundle arguments);

        /** 远端rocket服务断开 */
        void onRocketServiceDisconnected();
    }

    /** handle remote rocket messages*/
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    private static class ClientHandler extends Handler {
        /**
         * Only the id is kept, and the class is static, so a pending message never holds the
         * rocket itself; each message looks the rocket up again.
         */
        private String mRemoteRocketId = null;

        /**
         * The no-argument super constructor binds this handler to the Looper of the thread
         * building the rocket, so replies first land on that thread.
         */
        public ClientHandler(@NonNull String remoteRocketId) {
            super();
            mRemoteRocketId = remoteRocketId;
        }

        /**
         * Does no work on the delivering thread: it copies the message and moves handling to the
         * shared background handler.
         */
        @Override
        public void handleMessage(Message msgLocal) {
            super.handleMessage(msgLocal);

            if (msgLocal == null) {
                CLog.e(TAG, "[ClientHandler#handleMessage] failed. msg cannot be null");
                return;
            }

            CLog.i(TAG, "[ClientHandler#handleMessage] enter with msg#what=" + msgLocal.what);

            // A copy is needed because the Looper recycles the original Message once handleMessage
            // returns, before the posted runnable runs.
            final Message msgCopy = Message.obtain(msgLocal);
            // All rockets share one background thread, so their incoming messages are handled one
            // at a time in arrival order.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleMessageOnThread(msgCopy);
                }
            });
        }

        /**
         * Routes one server message to the rocket with this id. Any throwable is caught and
         * logged; in debug builds it is rethrown on the background thread.
         */
        private void handleMessageOnThread(@NonNull Message msgLocal) {
            try {
                CLog.i(TAG, "[ClientHandler#handleMessageOnThread] enter with msg#what=" + msgLocal.what);

                // A missing rocket means it was destroyed or never registered under this id; the
                // message is dropped.
                final CLRemoteRocket rocket = RemoteRocketEngine.getInstance().getRemoteRocket(mRemoteRocketId);
                if (rocket == null) {
                    CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                            + "][CLRemoteRocket#on#handleMessage#" + msgLocal.what +
                            "] failed. cannot find mRemoteRocketId=" + mRemoteRocketId + " Is it destroyed?");
                    return;
                }

                // Unknown codes fall to the default branch and are only logged.
                switch (msgLocal.what) {
                    /** 处理收到服务端发来的"onLaunchStatusChanged"消息*/
                    case MSG_ON_LAUNCH_STATUS_CHANGED: {
                        Bundle data = msgLocal.getData();
                        if (data == null) {
                            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][CLRemoteRocket#on#onLaunchStatusChanged] failed. data cannot be null");
                            return;
                        }
                        // Without these checks, getInt would return 0 for a missing key and a fake
                        // status would be forwarded.
                        if (!data.containsKey("code") || !data.containsKey("sub_code")) {
                            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][CLRemoteRocket#on#onLaunchStatusChanged] failed. data must contains code/subCode");
                            return;
                        }

                        long identity = data.getLong("identity");
                        String appId = data.getString("app_id", "");
                        int code = data.getInt("code");
                        int subCode = data.getInt("sub_code");
                        String msgStr = data.getString("msg", "");

                        // The identity and app id are read only for this log; the status goes to
                        // the rocket whether or not they match it.
                        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#onLaunchStatusChanged] enter with identify=" + identity
                                + ", appId=" + appId
                                + ", code=" + code
                                + ", subCode=" + subCode
                                + ", msgStr=" + msgStr
                        );

                        //这里最好做个判断, 如果有不同版本服务端可能不同步返回identity
                        //识别的情况下, 有对应的rocket也能触发回调
                        rocket.onStatusChanged(code, subCode, msgStr);

                        break;
                    }

                    /** 处理收到服务端发来的"on##onStageChanged"消息*/
                    case MSG_ON_STAGE_CHANGED: {
                        Bundle data = msgLocal.getData();
                        if (data == null) {
                            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][CLRemoteRocket#on##onStageChanged] failed. data cannot be null");
                            return;
                        }
                        // The key check keeps a missing value from turning into stage 0.
                        if (!data.containsKey("stage")) {
                            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][ClientHandler#handleMessage#onStageChanged] failed. data must contains stage");
                            return;
                        }

                        int stage = data.getInt("stage");

                        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#onStageChanged] enter with stage=" + stage);

                        // Forwarded to the base class with the server's stage value unchanged.
                        rocket.onStageChanged(stage);

                        break;
                    }

                    /** 处理收到服务端要写入"callLocalRocketMethod"消息*/
                    case MSG_TO_CALL_ROCKET_METHOD: {
                        Bundle data = msgLocal.getData();
                        if (data == null) {
                            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][CLRemoteRocket#on#callRocketMethod] failed. data cannot be null");
                            return;
                        }

                        // The "" default turns a missing name into the same empty-name rejection.
                        final String methodName = data.getString("method_name", "");
                        if (TextUtils.isEmpty(methodName)) {
                            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][CLRemoteRocket#on#callRocketMethod] failed. methodName cannot be null");
                            return;
                        }

                        final Bundle bundle = data.getBundle("params");

                        // The params bundle may be null and is passed as is; the actual call runs
                        // later on the main thread, and its return code is thrown away.
                        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod] with methodName=" + methodName);

                        // run on the UI thread
                        CLThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callRocketMethodOnUI(methodName, bundle);
                            }
                        });

                        break;
                    }

                    /** 处理收到服务端通知"rocket创建完成"*/
                    case MSG_ON_CREATED: {
                        Bundle data = msgLocal.getData();
                        if (data == null) {
                            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][CLRemoteRocket#on#onCreated] failed. data cannot be null");
                            return;
                        }

                        // Missing or zero handles are logged but still stored, and creation is
                        // still marked below.
                        long nativeHandle = data.getLong("native_handle", 0L);
                        if (0L == nativeHandle) {
                            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][CLRemoteRocket#on#onCreated] failed. illegal nativeHandle="
                                    + nativeHandle);
                        }

                        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#onCreated] enter with nativeHandle=" + nativeHandle);

                        // Written on the background thread and later read by other threads through
                        // isLegal and getRemoteRocketId.
                        rocket.mLocalRocketNativeHandle = nativeHandle;

                        // mark is created
                        rocket.isLocalRocketCreated = true;

                        // The created flag is already set when the listener is found missing, so
                        // the rocket counts as created even though nobody is notified.
                        IRemoteRocketListener listener = rocket.getRemoteRocketListener();
                        if (listener == null) {
                            CLog.w(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][CLRemoteRocket#on#onCreated] failed. remoteRocketListener was null");
                            return;
                        }

                        // Runs on the background thread; listeners that touch views must switch
                        // threads themselves.
                        listener.onRocketCreated(rocket.mRemoteRocketId);

                        break;
                    }

                    /** to remote 处理收到服务端要求发送"PM"消息*/
                    case MSG_POST: {
                        final Bundle data = msgLocal.getData();
                        if (data == null) {
                            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][CLRemoteRocket#on#postMessage] failed. data cannot be null");
                            return;
                        }

                        // The name is read with no default; a null name stops the message before
                        // the listener is looked up.
                        String messageName = data.getString("message_name");
                        if (messageName == null) {
                            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][CLRemoteRocket#on#postMessage] failed. messageName cannot be null");
                            return;
                        }

                        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#postMessage] postMessage with messageName=" + messageName);

                        // The payload must be a nested Bundle; a null one is rejected rather than
                        // passed on.
                        Bundle message = data.getBundle("message");
                        if (message == null) {
                            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][CLRemoteRocket#on#postMessage] failed. message cannot be null");
                            return;
                        }

                        // Messages that arrive with no listener set are dropped after a warning.
                        IRemoteRocketListener listener = rocket.getRemoteRocketListener();
                        if (listener == null) {
                            CLog.w(TAG, "[remoteRocketId=" + mRemoteRocketId
                                    + "][CLRemoteRocket#on#postMessage] failed. remoteRocketListener was null");
                            return;
                        }

                        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#postMessage] call receiveMessage");

                        listener.receiveMessage(messageName, message);

                        break;
                    }

                    // Also catches the literal codes used for outgoing messages if the server ever
                    // sends them back.
                    default:
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#handleMessage] illegal msg#what=" + msgLocal.what);
                        break;
                }
            } catch (Throwable throwable) {
                // Catches failures from the rocket callbacks and from the listener alike, so one
                // bad message does not end the background thread in release builds.
                CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                        + "][CLRemoteRocket#on#handleMessage] failed. catch exception=" + throwable);

                if (RemoteRocketEngine.getInstance().isDebug()) {
                    throw throwable;
                }
            }
        }

        /**
         * Runs on the main thread and maps a remote method name to a platform-view call on the
         * rocket. Returns 0 on dispatch, -44 for bad params and -1 for an unknown rocket or
         * method; the result is only visible here, because the posting runnable ignores it.
         */
        private int callRocketMethodOnUI(@NonNull String methodName, @Nullable Bundle params) {
            // Looked up again because the rocket may have been destroyed between the post and this
            // run.
            final CLRemoteRocket rocket = RemoteRocketEngine.getInstance().getRemoteRocket(mRemoteRocketId);
            if (rocket == null) {
                CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                        + "][CLRemoteRocket#on#callRocketMethod#" + methodName +
                        "] failed. cannot find mRemoteRocketId=" + mRemoteRocketId + " Is it destroyed?");
                return -1;
            }

            // Each branch checks its own keys before calling the rocket; validation failures
            // return early without touching any view.
            switch (methodName) {
                case "create_platform_view": {
                    if (params == null) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#create_platform_view] failed. params cannot be null");
                        return -44;
                    }

                    // getInt's default of 0 makes 0 mean "missing", so a view id of 0 can never be
                    // used.
                    final int viewId = params.getInt("view_id", 0);
                    if (viewId == 0) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#create_platform_view] failed. illegal viewId=" + viewId);
                        return -44;
                    }

                    // The view type must be a non-empty string, or nothing is created.
                    final String viewTypeStr = params.getString("view_type", "");
                    if (TextUtils.isEmpty(viewTypeStr)) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#create_platform_view] failed. viewType cannot be empty");
                        return -44;
                    }

                    // The extra JSON is optional when creating a view and is passed on as null
                    // when absent.
                    final String extraDataJsonStr = params.getString("params", null);

                    CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                            + "][CLRemoteRocket#on#callRocketMethod#create_platform_view] createPlatformView with viewId=" + viewId);

                    rocket.createPlatformView(viewId, viewTypeStr, extraDataJsonStr);

                    break;
                }

                case "add_platform_view": {
                    if (params == null) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#add_platform_view] failed. params cannot be null");
                        return -44;
                    }

                    // Adding needs only the view id.
                    final int viewId = params.getInt("view_id", 0);
                    if (viewId == 0) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#add_platform_view] failed. illegal viewId=" + viewId);
                        return -44;
                    }

                    CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                            + "][CLRemoteRocket#on#callRocketMethod#add_platform_view] addPlatformView with viewId=" + viewId);

                    rocket.addPlatformView(viewId);

                    break;
                }

                case "update_platform_view": {
                    if (params == null) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#update_platform_view] failed. params cannot be null");
                        return -44;
                    }

                    final int viewId = params.getInt("view_id", 0);
                    if (viewId == 0) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#update_platform_view] failed. illegal viewId=" + viewId);
                        return -44;
                    }

                    // Unlike creation, an update requires the JSON string; null is refused.
                    final String extraDataJsonStr = params.getString("params", null);
                    if (extraDataJsonStr == null) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#update_platform_view] failed. paramsJsonStr cannot be null");
                        return -44;
                    }

                    CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                            + "][CLRemoteRocket#on#callRocketMethod#update_platform_view] updatePlatformView with viewId=" + viewId);

                    rocket.updatePlatformView(viewId, extraDataJsonStr);

                    break;
                }

                case "set_platform_view_frame": {
                    if (params == null) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#set_platform_view_frame] failed. params cannot be null");
                        return -44;
                    }

                    final int viewId = params.getInt("view_id", 0);
                    if (viewId == 0) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#set_platform_view_frame] failed. illegal viewId=" + viewId);
                        return -44;
                    }

                    // Presence is checked by key because getInt would silently return 0: a message
                    // with only x=10 and y=20 is refused rather than placing a view of size 0 by
                    // 0.
                    if (!params.containsKey("x") || !params.containsKey("y") || !params.containsKey("width") || !params.containsKey("height")) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#set_platform_view_frame] failed. params should contains x/y/width/height");
                        return -44;
                    }

                    // Any int is accepted, including negative positions and sizes.
                    final int viewX = params.getInt("x");
                    final int viewY = params.getInt("y");
                    final int viewWidth = params.getInt("width");
                    final int viewHeight = params.getInt("height");

                    // The JSON string is also required for a frame change and is checked after the
                    // coordinates.
                    final String extraDataJsonStr = params.getString("params", null);
                    if (extraDataJsonStr == null) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#set_platform_view_frame] failed. paramsJsonStr cannot be null");
                        return -44;
                    }

                    CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                            + "][CLRemoteRocket#on#callRocketMethod#set_platform_view_frame] setPlatformViewFrame with viewId=" + viewId);

                    rocket.setPlatformViewFrame(viewId, viewX, viewY, viewWidth, viewHeight, extraDataJsonStr);

                    break;
                }

                case "destroy_platform_view": {
                    if (params == null) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#destroy_platform_view] failed. params cannot be null");
                        return -44;
                    }

                    // Destroying needs only a non-zero view id.
                    final int viewId = params.getInt("view_id", 0);
                    if (viewId == 0) {
                        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                                + "][CLRemoteRocket#on#callRocketMethod#destroy_platform_view] failed. illegal viewId=" + viewId);
                        return -44;
                    }

                    CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId
                            + "][CLRemoteRocket#on#callRocketMethod#destroy_platform_view] destroyPlatformView with viewId=" + viewId);

                    rocket.destroyPlatformView(viewId);
                    break;
                }

                // Names outside the five platform-view calls are logged and return -1.
                default:
                    CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId
                            + "][CLRemoteRocket#on#callRocketMethod] illegal methodName=" + methodName);
                    return -1;
            }
            // Reached only after a branch has dispatched its call to the rocket.
            return 0;
        }
    }
}
