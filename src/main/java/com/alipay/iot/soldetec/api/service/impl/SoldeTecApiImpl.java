/*
 * Connects client apps to a remote service over one IPC channel, keeps a record for each app, and
 * queues requests until the channel is connected. init creates the channel the first time it is
 * called and registers mIpcListener on it. That listener schedules reconnects with growing delays
 * on the main-looper Handler, and on connect it re-sends init and releases waiting requests for
 * apps already marked inited. startService, call, invoke and stopSoldeTecService run the same
 * checks, build a future whose listener turns IPC results into SoldeTecCallback responses, and
 * pass it to write, which starts the future's timer and then sends or queues it. An app must be
 * registered through init before any other request for its appId is accepted.
 */
package com.alipay.iot.soldetec.api.service.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.iot.soldetec.api.SoldeTecInitCallback;
import com.alipay.iot.soldetec.api.app.AppInfo;
import com.alipay.iot.soldetec.api.ipc.IpcChannel;
import com.alipay.iot.soldetec.api.ipc.IpcFuture;
import com.alipay.iot.soldetec.api.ipc.IpcListener;
import com.alipay.iot.soldetec.api.ipc.IpcResponse;
import com.alipay.iot.soldetec.api.ipc.impl.SoldeTecIpcChannel;
import com.alipay.iot.soldetec.api.ipc.impl.CallIpcFuture;
import com.alipay.iot.soldetec.api.ipc.impl.InitIpcFuture;
import com.alipay.iot.soldetec.api.ipc.impl.InvokeIpcFuture;
import com.alipay.iot.soldetec.api.ipc.impl.IpcCaller;
import com.alipay.iot.soldetec.api.ipc.impl.StartServiceIpcFuture;
import com.alipay.iot.soldetec.api.ipc.impl.StopServiceIpcFuture;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.log.Logger;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.soldetec.api.service.IBPaaSApi;
import com.alipay.iot.soldetec.api.utils.SoldeTecUtils;
import com.alipay.iot.soldetec.api.utils.ErrorDelayCounter;
import com.alipay.iot.soldetec.api.utils.largeChannel.LargeChannel;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance owns at most one channel: mSoldeTecService is assigned only in init while it is
 * null and is never cleared, so every later request reuses that channel.
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
public class SoldeTecApiImpl implements IBPaaSApi {

    public static final String TAG = SoldeTecApiImpl.class.getSimpleName();
    /**
     * The only message mHandler acts on; onConnected removes any pending copy so a reconnect is
     * not fired after a connection has already succeeded.
     */
    private static final int MSG_RECONNET = 1;

    /**
     * needRetry allows another attempt only while the future's requestCount is at most this value;
     * once requestCount is 3 or more, the response is delivered as it is.
     */
    private static final int MAX_RETRY_COUNT = 2;

    /**
     * Null until the first init call; every public entry point checks it and answers with sub-code
     * E69008 while it is still null.
     */
    private SoldeTecIpcChannel mSoldeTecService;

    /**
     * Stores the application context rather than the caller's context, so this long-lived object
     * does not keep a short-lived Activity reachable; isNetWorkAvailable uses it too.
     */
    private final Context mContext;

    /**
     * Holds only the most recent LargeChannel, created on event data "20001"; "20003" stops it,
     * and a stopSoldeTecService call for service id BPaaSFaceSmileRegister2D stops it and clears
     * the field.
     */
    private LargeChannel largeChannel;

    /**
     * Keyed by appId and filled only by init; nothing in this class removes entries, so an app
     * stays registered for the life of the instance.
     */
    private final Map<String, AppInfo> mInitedApps = new ConcurrentHashMap();

    /**
     * Copy-on-write list, with add, remove and the notify loop also wrapped in synchronized blocks
     * on the same list.
     */
    private final List<AppInitListener> mAppInitedListeners = new CopyOnWriteArrayList<>();

    public SoldeTecApiImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Delays of 200 ms up to 15000 ms feed the reconnect schedule: each disconnect or failed
     * connect asks incrementAndGetDelay for the next wait, and clearError in onConnected resets
     * it.
     */
    private final ErrorDelayCounter mReconnectDelayCounter = new ErrorDelayCounter(200, 1000, 2000, 5000, 10000, 15000);

    /**
     * Bound to the main looper, so reconnect attempts always run on the main thread, whatever
     * thread the disconnect callback arrived on; the same handler is passed to every future.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RECONNET:
                    Log.i(TAG, "reconnect MSG_START_INIT");
                    if (mSoldeTecService != null) {
                        mSoldeTecService.connect();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered only on the channel created inside init, so it drives reconnects for this
     * instance's channel alone.
     */
    private final IpcListener mIpcListener = new IpcListener() {
        @Override
        public void onConnected(IpcChannel ipcChannel) {
            Log.i(TAG, "onConnected");
            mHandler.removeMessages(MSG_RECONNET);
            mReconnectDelayCounter.clearError();
            // A null future means no caller waits on this re-sent init; it restores the remote
            // side's state after every connect, including reconnects.
            mSoldeTecService.startInitRequest(null);

            // Queued requests are released only for apps whose inited flag is set; an app that has
            // not yet had a successful response keeps its queue until its own init result calls
            // handleWaitRequests.
            List<String> appIdList = getInitedAppIdList();
            if (appIdList == null || appIdList.isEmpty()) {
                Log.i(TAG, "getInitedAppIdList empty");
            } else {
                Log.i(TAG, "getInitedAppIdList size:" + appIdList.size());
                for (String str : appIdList) {
                    mSoldeTecService.handleWaitRequests(str);
                }
            }
        }

        @Override
        public void onDisconnected(IpcChannel ipcChannel) {
            // Disconnects and failed connects are handled the same way: raise the error count and
            // post a delayed reconnect, so repeated failures space out the attempts.
            final int delay = mReconnectDelayCounter.incrementAndGetDelay();
            Log.i(TAG, "onDisconnected, count=" + mReconnectDelayCounter.getErrorCount());
            mHandler.sendEmptyMessageDelayed(MSG_RECONNET, delay);
        }

        @Override
        public void onConnectionFailed(IpcChannel ipcChannel) {
            final int delay = mReconnectDelayCounter.incrementAndGetDelay();
            Log.i(TAG, "onConnectionFailed, count=" + mReconnectDelayCounter.getErrorCount());
            mHandler.sendEmptyMessageDelayed(MSG_RECONNET, delay);
        }
    };

    /**
     * Registers or re-registers appId, then sends init now or queues it, depending on the channel
     * state.
     */
    @Override
    public void init(final String appId, final AppInfo appInfo, Bundle initParams, long timeout,
                     final SoldeTecInitCallback callback) {
        AppInfo temp = mInitedApps.get(appId);
        // On re-init the new AppInfo takes over the old inited flag, so handleAppInited will not
        // notify listeners a second time for the same app.
        if (temp != null) {
            appInfo.inited = temp.inited;
        }
        // update app info.
        mInitedApps.put(appId, appInfo);

        if (initParams != null) {
            // Writes the timestamp into the caller's Bundle in place; a null initParams is passed
            // on without one.
            initParams.putLong("soldetecStartTimestamp", System.currentTimeMillis());
        }

        InitIpcFuture initIpcFuture = new InitIpcFuture(initParams,
            timeout,
            mHandler,
            callback, new IpcFuture.FutureListener<Void>() {

            @Override
            public void onResult(IpcFuture<Void> future) {
                IpcResponse response = future.getResult();
                if (response != null) {
                    if (response.success) {
                        // On success, queued requests for this app are released before the
                        // callback and listeners run, so callers see their pending requests sent
                        // first.
                        if (mSoldeTecService != null) {
                            mSoldeTecService.handleWaitRequests(appId);
                        }

                        if (callback != null) {
                            callback.onSuccess();
                        }

                        // notify app
                        handleAppInited(appInfo);
                    } else {
                        Log.e(TAG, "init fail, code=" + response.errCode + "; msg=" + response.subCode);

                        if (callback != null) {
                            callback.onFail(response.subCode);
                        }

                        // Requests that were waiting for this app's init are failed with the same
                        // sub-code the init callback received.
                        if (mSoldeTecService != null) {
                            mSoldeTecService.failWaitRequests(appId, response.subCode);
                        }
                    }
                } else {
                    Log.e(TAG, "init fail response null");
                    if (callback != null) {
                        // A missing response is reported as sub-code E69006, to the init callback
                        // and to the app's waiting requests alike.
                        callback.onFail("E69006");
                    }

                    if (mSoldeTecService != null) {
                        mSoldeTecService.failWaitRequests(appId, "E69006");
                    }
                }
            }

            @Override
            public void onTimeout(IpcFuture<Void> future) {
                // Unlike the failure paths, a timeout does not call failWaitRequests; it only
                // calls removeInitWaitRequest for this appId after the callback gets E69007.
                Log.e(TAG, "init fail response timeout, count=" + mReconnectDelayCounter.getErrorCount());

                if (callback != null) {
                    callback.onFail("E69007");
                }

                if (mSoldeTecService != null) {
                    mSoldeTecService.removeInitWaitRequest(appId);
                }
            }

            @Override
            public void onEvent(String eventId, String data, Bundle extra) {

            }
        });

        // The timer starts before any connect is attempted, so connection time counts toward the
        // init timeout.
        initIpcFuture.startTimeoutTimer();

        // Three cases: no channel yet (create it, attach the listener, queue init, connect);
        // connected or connecting (send init now); otherwise the same as the first case but
        // reusing the existing channel.
        if (mSoldeTecService == null) {
            Log.i(TAG, "init channel:" + this);
            mSoldeTecService = new SoldeTecIpcChannel(mContext);
            mSoldeTecService.addRpcListener(mIpcListener);

            // bind
            mSoldeTecService.addInitWaitRequest(appId, initIpcFuture);
            mSoldeTecService.connect();
        } else if (mSoldeTecService.isConnected() || mSoldeTecService.isConnecting()) {
            Log.i(TAG, "init start:" + this);
            mSoldeTecService.startInitRequest(initIpcFuture);
        } else {
            Log.i(TAG, "init reconnect:" + this);
            mSoldeTecService.addInitWaitRequest(appId, initIpcFuture);
            mSoldeTecService.connect();
        }
    }

    /**
     * Static, so the logger choice applies to Log output from every instance.
     */
    public static void setLogger(Logger logger) {
        Log.setLogger(logger);
    }

    /**
     * Per-instance counter starting at 1; the ids only tag log lines so a request can be followed
     * through its callbacks.
     */
    private final AtomicInteger mIdCounter = new AtomicInteger();

    /**
     * Returns the new session id, or an empty string when any check fails; in that case the
     * callback has already received the error through handleException.
     */
    @Override
    public String startService(final String appId, final String serviceId, Bundle params, final SoldeTecCallback callback) {

        final int id = mIdCounter.incrementAndGet();

        Log.i(TAG, "startService appId=" + appId + ",serviceId=" + serviceId + ",params=" + params
                + ",id=" + id + ",callback=" + callback);

        // Checks run in a fixed order: an app never registered by init gets E69009, no channel
        // E69008, empty ids E69003, and a channel neither connected nor connecting E69010.
        final AppInfo appInfo = mInitedApps.get(appId);
        if (appInfo == null) {
            Log.e(TAG, "startService fail, SoldeTecService should init first");
            handleException(1001, "E69009", callback);
            return "";
        }


        if (mSoldeTecService == null) {
            Log.e(TAG, "startService fail, SoldeTecService not init, id=" + id);
            handleException(1001, "E69008", callback);
            return "";
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(serviceId)) {
            Log.e(TAG, "startService fail, appId and serviceCode can not null!! id=" + id);

            handleException(1001, "E69003", callback);

            return "";
        }

        // A connecting channel is accepted here because write queues the future until the
        // connection completes.
        if (!mSoldeTecService.isConnected() && !mSoldeTecService.isConnecting()) {
            Log.e(TAG, "startService fail, SoldeTecService not connected, id=" + id);
            handleException(1001, "E69010", callback);
            return "";
        }

        // The same session id goes into the extension bundle and is returned, so the caller can
        // pass it to stopSoldeTecService.
        final String sessionId = SoldeTecUtils.sessionId(appId, serviceId);

        Bundle bundleExt = new Bundle();
        bundleExt.putString("soldetecSessionId", sessionId);
        bundleExt.putLong("soldetecStartTimestamp", System.currentTimeMillis());
        // putAll runs after the two fixed keys, so any entry in appInfo.extInfo named
        // soldetecSessionId or soldetecStartTimestamp overwrites the value set just above.
        bundleExt.putAll(appInfo.extInfo);

        // A caller-supplied Bundle is changed in place and gets the __soldetec_extInfo entry.
        if (params == null) {
            params = new Bundle();
        }
        params.putBundle("__soldetec_extInfo", bundleExt);

        // params is never null by this point, so the null test in the timeout block below always
        // passes.
        final Bundle paramsTemp = params;

        final StartServiceIpcFuture future = new StartServiceIpcFuture(appId, serviceId, appInfo, params, sessionId, mHandler,
            new IpcFuture.FutureListener<SoldeTecResponse>() {

            @Override
            public void onResult(IpcFuture<SoldeTecResponse> temp) {
                // With a null callback the whole result branch is skipped, including retries and
                // handleAppInited, so such a request is never resent.
                if (callback != null) {

                    IpcResponse response = temp.getResult();
                    if (response != null) {
                        if (response.success) {
                            StartServiceIpcFuture future = (StartServiceIpcFuture) temp;

                            SoldeTecResponse soldetecResponse = (SoldeTecResponse) response.result;
                            if (soldetecResponse != null) {
                                Log.i(TAG, "startService response success, result code="
                                        + soldetecResponse.getCode() + "; subCode=" + soldetecResponse.getSubCode()
                                        + "; count=" + future.requestCount + "; id=" + id);
                            } else {
                                Log.i(TAG, "startService response success, result null");
                            }

                            // A retry resets the same future and writes it again, which restarts
                            // its timeout timer; the callback hears nothing until the final
                            // attempt.
                            if (needRetry(future, soldetecResponse)) {
                                Log.d(TAG, "retry");
                                future.reset();

                                write(appId, future);
                            } else {
                                // A null SoldeTecResponse reaches the callback only once retries are
                                // used up. The app is marked inited only on this final delivery.
                                callback.onResponse((SoldeTecResponse) response.result);

                                // notify app
                                handleAppInited(appInfo);
                            }
                        } else {
                            Log.e(TAG, "startService fail, code=" + response.errCode
                                    + "; subCode=" + response.subCode + "; id=" + id);

                            // A failed IPC response is passed to the callback with its own code
                            // and sub-code, and the app is not marked inited.
                            handleException(response.errCode, response.subCode, callback);
                        }
                    } else {
                        Log.e(TAG, "startService fail response null, id=" + id);

                        handleException(1001, "E69001", callback);
                    }
                }
            }
            @Override
            public void onTimeout(IpcFuture<SoldeTecResponse> future) {
                Log.e(TAG, "startService fail response timeout, id=" + id);

                if (callback != null) {
                    // A timeout produces the same code 1001 and E69001 pair as a missing response,
                    // so callers cannot tell the two apart by code.
                    SoldeTecResponse response = new SoldeTecResponse(1001, "E69001", null, null);
                    callback.onResponse(response);
                }
            }
            @Override
            public void onEvent(String eventId, String data, Bundle extra) {
                // Events go through handleLargeChannelWrap, which may rename, consume or pass them
                // on depending on the data value.
                Log.i(TAG, "onEvent eventId=" + eventId + ",data=" + data + ",extra" );
                if (callback != null) {
                    handleLargeChannelWrap(eventId, data, extra, callback);
                }
            }
        });

        // The override may be a String, Integer or Long; for example "5000" or 5000 both give 5000
        // ms. Any other type, or a string that fails to parse, leaves the 120000 ms default. It is
        // applied before write starts the timer.
        if (paramsTemp != null && paramsTemp.containsKey("__soldetec_ipc_timeout__")) {
            long timeout = 120000L;
            try {
                Object ext = paramsTemp.get("__soldetec_ipc_timeout__");
                if (ext instanceof String) {
                    timeout = Long.parseLong((String) ext);
                } else if (ext instanceof Integer) {
                    timeout = ((Integer) ext).intValue();
                } else if (ext instanceof Long) {
                    timeout = ((Long) ext).longValue();
                }
            } catch (Exception e) {
                Log.e(TAG, e);
            }
            future.setTimeoutDuration(timeout);
            Log.i(TAG, "custom timeout " + timeout);
        }

        write(appId, future);

        return sessionId;
    }

    /**
     * Like startService but without a service id and without retries: a successful Bundle result
     * is wrapped as code 1000, sub-code E00000, and the method returns nothing.
     */
    @Override
    public void call(String appId, IpcCaller channelCall, Bundle params, final SoldeTecCallback callback) {

        final int id = mIdCounter.incrementAndGet();

        Log.i(TAG, "call appId=" + appId + ",id=" + id + ",callback=" + callback);

        final AppInfo appInfo = mInitedApps.get(appId);
        if (appInfo == null) {
            Log.e(TAG, "call fail, SoldeTecService should init first");
            handleException(1001, "E69009", callback);
            return;
        }

        if (mSoldeTecService == null) {
            Log.e(TAG, "call fail, SoldeTecService not init, id=" + id);
            handleException(1001, "E69008", callback);
            return;
        }

        // Only appId is checked, and only after the map lookup above has already accepted it.
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "call fail, appId and serviceCode can not null!! id=" + id);

            handleException(1001, "E69003", callback);
            return;
        }

        if (!mSoldeTecService.isConnected() && !mSoldeTecService.isConnecting()) {
            Log.e(TAG, "call fail, SoldeTecService not connected, id=" + id);
            handleException(1001, "E69010", callback);
            return;
        }

        // The IpcCaller is handed to the future unchanged; the params Bundle is used only for the
        // timeout override below and is not sent.
        final CallIpcFuture future = new CallIpcFuture(channelCall, mHandler, new IpcFuture.FutureListener<Bundle>() {

            @Override
            public void onResult(IpcFuture<Bundle> bundleIpcFuture) {
                if (callback != null) {

                    IpcResponse response = bundleIpcFuture.getResult();
                    if (response != null) {
                        if (response.success) {
                            Bundle bundle = (Bundle) response.result;
                            if (bundle != null) {
                                Log.i(TAG, "call response success, result code=" + bundle);
                            } else {
                                Log.i(TAG, "call response success, result null");
                            }

                            // Successful results always report 1000 and E00000, whatever the
                            // Bundle contains, including when it is null.
                            SoldeTecResponse soldetecResponse = new SoldeTecResponse(1000,
                                    "E00000", bundle, null);
                            callback.onResponse(soldetecResponse);

                            // notify app
                            handleAppInited(appInfo);
                        } else {
                            Log.e(TAG, "call fail, code=" + response.errCode
                                    + "; subCode=" + response.subCode + "; id=" + id);

                            handleException(response.errCode, response.subCode, callback);
                        }
                    } else {
                        Log.e(TAG, "call fail response null, id=" + id);

                        handleException(1001, "E69001", callback);
                    }
                }
            }

            @Override
            public void onTimeout(IpcFuture<Bundle> bundleIpcFuture) {
                Log.e(TAG, "call fail response timeout, id=" + id);

                if (callback != null) {
                    SoldeTecResponse response = new SoldeTecResponse(1001, "E69001", null, null);
                    callback.onResponse(response);
                }
            }

            @Override
            public void onEvent(String eventId, String data, Bundle extra) {
                Log.i(TAG, "onEvent eventId=" + eventId + ",data=" + data + ",extra" );
                if (callback != null) {
                    handleLargeChannelWrap(eventId, data, extra, callback);
                }
            }
        });

        // Unlike startService, params may be null here, in which case the default timeout of the
        // future is kept.
        if (params != null && params.containsKey("__soldetec_ipc_timeout__")) {
            long timeout = 120000L;
            try {
                Object ext = params.get("__soldetec_ipc_timeout__");
                if (ext instanceof String) {
                    timeout = Long.parseLong((String) ext);
                } else if (ext instanceof Integer) {
                    timeout = ((Integer) ext).intValue();
                } else if (ext instanceof Long) {
                    timeout = ((Long) ext).longValue();
                }
            } catch (Exception e) {
                Log.e(TAG, e);
            }
            future.setTimeoutDuration(timeout);
            Log.i(TAG, "custom timeout " + timeout);
        }

        write(appId, future);
    }

    /**
     * Sends a stop request for a session and first drops any request for that session still held
     * by the channel.
     */
    @Override
    public void stopSoldeTecService(String sessionId, String appId, String serviceId, Bundle params,
                                 final SoldeTecCallback callback) {
        Log.i(TAG, "stopSoldeTecService appId=" + appId + ",serviceId=" + serviceId + ",params=" + params
                + ",callback=" + callback + ",sessionId=" + sessionId);
        

        // This teardown runs before any check, so the large channel is stopped even when the stop
        // request is then rejected.
        if (TextUtils.equals(serviceId, "BPaaSFaceSmileRegister2D")) {
            if (largeChannel != null) {
                largeChannel.stop();
                largeChannel = null;
            }
        }
        final AppInfo appInfo = mInitedApps.get(appId);
        if (appInfo == null) {
            Log.e(TAG, "stopSoldeTecService fail, SoldeTecService should init first");
            handleException(1001, "E69009", callback);
            return;
        }


        if (mSoldeTecService == null) {
            Log.e(TAG, "stopSoldeTecService fail, SoldeTecService not init");
            handleException(1001, "E69008", callback);
            return;
        }
        if (!mSoldeTecService.isConnected() && !mSoldeTecService.isConnecting()) {
            Log.e(TAG, "stopSoldeTecService fail, SoldeTecService not connected");
            handleException(1001, "E69010", callback);
            return;
        }
        // Removes the session's pending request from the channel before the stop is sent; the
        // result is only logged and does not change what follows.
        boolean removeRt = mSoldeTecService.removeRequest(appId, sessionId);
        Log.e(TAG, "stopSoldeTecService removeRt=" + removeRt);

        // Unlike startService, appInfo.extInfo is not merged here, and bundleExt is passed to the
        // future apart from the caller's params.
        Bundle bundleExt = new Bundle();
        bundleExt.putString("soldetecSessionId", sessionId);
        bundleExt.putLong("soldetecStartTimestamp", System.currentTimeMillis());

        StopServiceIpcFuture future = new StopServiceIpcFuture(appId, serviceId, params, bundleExt, mHandler,
                new IpcFuture.FutureListener<SoldeTecResponse>() {
                    @Override
                    public void onResult(IpcFuture<SoldeTecResponse> temp) {
                        if (callback != null) {

                            IpcResponse response = temp.getResult();
                            if (response != null) {
                                if (response.success) {
                                    SoldeTecResponse soldetecResponse = (SoldeTecResponse) response.result;
                                    if (soldetecResponse != null) {
                                        Log.i(TAG, "stopSoldeTecService response success, result code="
                                                + soldetecResponse.getCode() + "; subCode=" + soldetecResponse.getSubCode());
                                    } else {
                                        Log.i(TAG, "stopSoldeTecService response success, result null");
                                    }

                                    // A successful stop response may carry a null
                                    // SoldeTecResponse, which is passed to the callback without
                                    // retry.
                                    callback.onResponse((SoldeTecResponse) response.result);

                                    // notify app
                                    handleAppInited(appInfo);
                                } else {
                                    Log.e(TAG, "stopSoldeTecService fail, code=" + response.errCode
                                            + "; subCode=" + response.subCode);

                                    handleException(response.errCode, response.subCode, callback);
                                }
                            } else {
                                Log.e(TAG, "stopSoldeTecService fail response null");

                                handleException(1001, "E69001", callback);
                            }
                        }
                    }

                    @Override
                    public void onTimeout(IpcFuture<SoldeTecResponse> future) {
                        Log.e(TAG, "startService fail response timeout");

                        if (callback != null) {
                            SoldeTecResponse response = new SoldeTecResponse(1001, "E69001", null, null);
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onEvent(String eventId, String data, Bundle extra) {
                        if (callback != null) {
                            handleLargeChannelWrap(eventId, data, extra, callback);
                        }
                    }
                });

        write(appId, future);
    }

    /**
     * Maps event data values: "20001" opens a LargeChannel that reads from extra with the callback
     * and forwards nothing itself; "20002" is forwarded as "10003"; "20003" stops the large
     * channel and is forwarded as "10004"; any other value is forwarded unchanged.
     */
    private void handleLargeChannelWrap(String eventId, String data, Bundle extra, final SoldeTecCallback callback) {
        Log.i(TAG, "start handleLargeChannelWrap" + eventId + ",data=" + data + ",extra" );
        switch (data) {
            case "20001":
                Log.i(TAG, "handleLargeChannelWrap init");
                if (extra != null && callback != null) {
                    Log.i(TAG, "extra!=null && callback != null");
                    // Each "20001" event replaces the field with a new LargeChannel tied to this
                    // event id.
                    largeChannel = new LargeChannel(eventId);
                    largeChannel.read(extra, callback);
                } else {
                    if (extra == null) {
                        Log.i(TAG, "extra == null");
                    } if (callback == null) {
                        Log.i(TAG, "callback == null");
                    }
                }
                break;
            case "20002":
                Log.i(TAG, "handleLargeChannelWrap SMILE_CAMERA_ERROR_MSG");
                if (callback != null) {
                    callback.onEvent(eventId, "10003", extra);
                }
                break;
            case "20003":
                Log.i(TAG, "handleLargeChannelWrap SMILE_CAMERA_RELEASE");
                if (callback != null) {
                    if (largeChannel != null) {
                        largeChannel.stop();
                    }
                    // The large channel is stopped, but the field keeps its reference until
                    // stopSoldeTecService clears it. The event is passed on under code 10004.
                    callback.onEvent(eventId, "10004", extra);
                }
                break;
            default :
                Log.i(TAG, "handleLargeChannelWrap default");
                Log.i(TAG, "onEvent eventId=" + eventId + ",data=" + data + ",extra" );
                if (callback != null) {
                    callback.onEvent(eventId, data, extra);
                }
                break;
        }
    }

    /**
     * Checks run in order: a null future or requestCount above MAX_RETRY_COUNT stops retries
     * first; then a null response is always retried; then only code 1001 with sub-code E69002 or
     * E60002, and only when a network is up. Example: requestCount 1, 1001/E69002, network
     * connected gives true; the same with requestCount 3 gives false.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    private boolean needRetry(StartServiceIpcFuture future, SoldeTecResponse response) {
        if (future == null || future.requestCount > MAX_RETRY_COUNT) {
            return false;
        }

        if (response == null) {
            return true;
        }

        // retry on these error codes only while the network is available
        if (response.getCode() == 1001) {
            String subCode = response.getSubCode();
            if ("E69002".equals(subCode) || "E60002".equals(subCode)) {
                return isNetWorkAvailable(mContext);
            }
        }

        return false;
    }

    /**
     * Same rules as the startService version, applied to invoke futures through their own
     * requestCount.
     */
    private boolean needRetry(InvokeIpcFuture future, SoldeTecResponse response) {
        if (future == null || future.requestCount > MAX_RETRY_COUNT) {
            return false;
        }

        if (response == null) {
            return true;
        }

        // retry on these error codes only while the network is available
        if (response.getCode() == 1001) {
            String subCode = response.getSubCode();
            if ("E69002".equals(subCode) || "E60002".equals(subCode)) {
                return isNetWorkAvailable(mContext);
            }
        }

        return false;
    }

    /**
     * Any exception while querying connectivity, such as a missing permission or a null service,
     * yields false, so that response is delivered rather than retried.
     */
    @SuppressLint("MissingPermission")
    private static boolean isNetWorkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every call, retries included, restarts the future's timer; a connected channel sends at
     * once, otherwise the future waits under appId. A null channel or future is ignored and no
     * callback fires.
     */
    private void write(String appId, IpcFuture future) {
        if (mSoldeTecService != null && future != null) {
            future.startTimeoutTimer();
            if (mSoldeTecService.isConnected()) {
                mSoldeTecService.write(future);
            } else {
                mSoldeTecService.addWaitRequest(appId, future);
            }
        }
    }

    /**
     * Failures always reach the caller through onResponse with empty data, never as thrown
     * exceptions; a null callback means the failure is only logged.
     */
    private void handleException(int code, String subCode, SoldeTecCallback callback) {
        Log.i(TAG, "handleException code=" + code + ",subCode=" + subCode + ",callback=" + callback);
        if (callback != null) {
            SoldeTecResponse result = new SoldeTecResponse(code, subCode, null, null);
            callback.onResponse(result);
        }
    }

    /**
     * Sends a component call with a parameter Map. It uses the same checks and retry rules as
     * startService, but a successful result does not mark the app inited.
     */
    @Override
    public void invoke(final String appId, String componentId, Map<String, Object> params, String sessionId,
                       final SoldeTecCallback callback, boolean isInner) {
        final int id = mIdCounter.incrementAndGet();

        Log.i(TAG, "invoke appId=" + appId + ",componentId=" + componentId
                + ",params=" + params + ",sessionId=" + sessionId + ",id=" + id + ",callback=" + callback
                + ",isInner=" + isInner);

        final AppInfo appInfo = mInitedApps.get(appId);
        if (appInfo == null) {
            Log.e(TAG, "startService fail, SoldeTecService should init success first");
            handleException(1001, "E69009", callback);
            return;
        }


        if (mSoldeTecService == null) {
            Log.e(TAG, "startService fail, SoldeTecService not init, id=" + id);
            handleException(1001, "E69008", callback);
            return;
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(componentId)) {
            Log.e(TAG, "startService fail, appId and serviceCode can not null!! id=" + id);

            handleException(1001, "E69003", callback);

            return;
        }

        if (!mSoldeTecService.isConnected() && !mSoldeTecService.isConnecting()) {
            Log.e(TAG, "startService fail, SoldeTecService not connected, id=" + id);
            handleException(1001, "E69010", callback);
            return;
        }


        // The Map is copied into a new Bundle, so the extension entry added below does not change
        // the caller's Map.
        Bundle bundle = SoldeTecUtils.map2Bundle(params);
        Bundle bundleExt = new Bundle();
        bundleExt.putString("soldetecSessionId", sessionId);
        // The isInner flag travels in the extension bundle along with the caller-supplied session
        // id; invoke does not create a session id itself.
        bundleExt.putBoolean("soldetecInnerInvoke", isInner);
        bundleExt.putLong("soldetecStartTimestamp", System.currentTimeMillis());
        bundle.putBundle("__soldetec_extInfo", bundleExt);

        final InvokeIpcFuture future = new InvokeIpcFuture(appId, componentId, appInfo, bundle, mHandler,
                new IpcFuture.FutureListener<SoldeTecResponse>() {
                    @Override
                    public void onResult(IpcFuture<SoldeTecResponse> temp) {
                        if (callback != null) {

                            IpcResponse response = temp.getResult();
                            if (response != null) {
                                if (response.success) {
                                    InvokeIpcFuture future = (InvokeIpcFuture) temp;

                                    SoldeTecResponse soldetecResponse = (SoldeTecResponse) response.result;
                                    if (soldetecResponse != null) {
                                        Log.i(TAG, "startService response success, result code="
                                                + soldetecResponse.getCode() + "; subCode=" + soldetecResponse.getSubCode()
                                                + "; count=" + future.requestCount + "; id=" + id);
                                    } else {
                                        Log.i(TAG, "startService response success, result null");
                                    }

                                    if (needRetry(future, soldetecResponse)) {
                                        Log.d(TAG, "retry");
                                        future.reset();

                                        write(appId, future);
                                    } else {
                                        callback.onResponse((SoldeTecResponse) response.result);
                                    }
                                } else {
                                    Log.e(TAG, "startService fail, code=" + response.errCode
                                            + "; subCode=" + response.subCode + "; id=" + id);

                                    handleException(response.errCode, response.subCode, callback);
                                }
                            } else {
                                Log.e(TAG, "startService fail response null, id=" + id);

                                handleException(1001, "E69001", callback);
                            }
                        }
                    }
                    @Override
                    public void onTimeout(IpcFuture<SoldeTecResponse> future) {
                        Log.e(TAG, "startService fail response timeout, id=" + id);

                        if (callback != null) {
                            SoldeTecResponse response = new SoldeTecResponse(1001, "E69001", null, null);
                            callback.onResponse(response);
                        }
                    }
                    @Override
                    public void onEvent(String eventId, String data, Bundle extra) {
                        Log.i(TAG, "onEvent eventId=" + eventId + ",data=" + data + ",extra" );
                        if (callback != null) {
                            handleLargeChannelWrap(eventId, data, extra, callback);
                        }
                    }
                });

        // The timeout override is read from the original Map, not from the converted Bundle, with
        // the same type rules and 120000 ms default as startService.
        if (params != null && params.containsKey("__soldetec_ipc_timeout__")) {
            long timeout = 120000L;
            try {
                Object ext = params.get("__soldetec_ipc_timeout__");
                if (ext instanceof String) {
                    timeout = Long.parseLong((String) ext);
                } else if (ext instanceof Integer) {
                    timeout = ((Integer) ext).intValue();
                } else if (ext instanceof Long) {
                    timeout = ((Long) ext).longValue();
                }
            } catch (Exception e) {
                Log.e(TAG, e);
            }
            future.setTimeoutDuration(timeout);
            Log.i(TAG, "custom timeout " + timeout);
        }

        write(appId, future);
    }

    /**
     * Before init creates the channel this does nothing and the listener is dropped, so listeners
     * added too early never receive connection events.
     */
    @Override
    public void addIpcListener(IpcListener listener) {
        if (mSoldeTecService != null) {
            mSoldeTecService.addRpcListener(listener);
        }
    }

    @Override
    public void removeIpcListener(IpcListener listener) {
        if (mSoldeTecService != null) {
            mSoldeTecService.removeRpcListener(listener);
        }
    }

    @Override
    public boolean isConnected() {
        return mSoldeTecService != null && mSoldeTecService.isConnected();
    }

    /**
     * Returns the first inited key in ConcurrentHashMap iteration order, which is unspecified, so
     * with several inited apps which one is returned is arbitrary; returns null when none are
     * inited.
     */
    @Override
    public String getInitedAppId() {
        if (!mInitedApps.isEmpty()) {
            for (String key : mInitedApps.keySet()) {
                AppInfo appInfo = mInitedApps.get(key);
                if (appInfo != null && appInfo.inited) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for an empty map but an empty list when apps exist and none is inited, so
     * onConnected tests for both; ids come from each AppInfo's appId field rather than from the
     * map keys.
     */
    private List<String> getInitedAppIdList() {

        if (mInitedApps.isEmpty()) {
            return null;
        }

        List<String> result = new ArrayList<>();
        // Iterates a copy of the values so the scan runs over one snapshot while init may be
        // adding entries.
        List<AppInfo> values = new ArrayList<>(mInitedApps.values());

        for (AppInfo appInfo : values) {
            if (appInfo != null && appInfo.inited) {
                result.add(appInfo.appId);
            }
        }

        return result;
    }

    /**
     * Null listeners are ignored; adding the same listener twice makes it receive each
     * notification twice.
     */
    @Override
    public void addAppInitedListener(AppInitListener listener) {
        if (listener != null) {
            synchronized (mAppInitedListeners) {
                mAppInitedListeners.add(listener);
            }
        }
    }

    @Override
    public void removeAppInitedListener(AppInitListener listener) {
        if (listener != null) {
            synchronized (mAppInitedListeners) {
                mAppInitedListeners.remove(listener);
            }
        }
    }

    /**
     * Runs after the first successful response that reaches it, from init, startService, call or
     * stopSoldeTecService. The flag is set before listeners are called, so later successes for the
     * same AppInfo do nothing.
     */
    private void handleAppInited(AppInfo appInfo) {
        if (appInfo != null && !appInfo.inited) {
            appInfo.inited = true;

            synchronized (mAppInitedListeners) {
                // Listeners run on whatever thread delivered the result, while the lock on the
                // list is held.
                for (AppInitListener listener : mAppInitedListeners) {
                    listener.onInited(appInfo);
                }
            }
        }
    }
}
