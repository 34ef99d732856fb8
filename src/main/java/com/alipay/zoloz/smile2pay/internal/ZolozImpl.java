/*
 * Binds to a remote Android service in a fixed package and forwards face detect, verify,
 * pre-capture, command, feature-database, query, general call/cancel, booth and camera-frame
 * requests to it through the ISmile2PayService binder proxy. Each public request posts work onto
 * one foreground-priority HandlerThread. If no proxy is held yet, that work calls bindService,
 * which blocks the thread on a latch for up to TIMEOUT seconds, and then re-posts the matching do*
 * method. Because onServiceConnected queues its install/register/replay setup at the front of the
 * same queue, that setup normally runs before the re-posted request. Pending detect and verify
 * callbacks live in two maps keyed by zimId so that handleException can fail them. A
 * DeadObjectException or TransactionTooLargeException from the proxy drops the binding, so the
 * next request binds again.
 */
package com.alipay.zoloz.smile2pay.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scan2pay.ScanCallback;
import com.alipay.zoloz.scan2pay.ZolozScan;
import com.alipay.zoloz.smile2pay.ISmile2PayService;
import com.alipay.zoloz.smile2pay.InstallCallback;
import com.alipay.zoloz.smile2pay.MetaInfoCallback;
import com.alipay.zoloz.smile2pay.QueryCallback;
import com.alipay.zoloz.smile2pay.ZolozConnectCallback;
import com.alipay.zoloz.smile2pay.booth.BoothCallback;
import com.alipay.zoloz.smile2pay.booth.BoothMetaInfoCallback;
import com.alipay.zoloz.smile2pay.booth.BoothView;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;
import com.alipay.zoloz.smile2pay.camera.CameraPreviewCallback;
import com.alipay.zoloz.smile2pay.camera.ZolozCamera;
import com.alipay.zoloz.smile2pay.detect.DetectCallback;
import com.alipay.zoloz.smile2pay.detect.FaceAttr;
import com.alipay.zoloz.smile2pay.detect.IDetectCallback;
import com.alipay.zoloz.smile2pay.event.OperationEventCallbackStub;
import com.alipay.zoloz.smile2pay.event.SmileEventCallback;
import com.alipay.zoloz.smile2pay.event.SmileEventCallbackStub;
import com.alipay.zoloz.smile2pay.feature.FeatureCallback;
import com.alipay.zoloz.smile2pay.feature.FeatureListInfo;
import com.alipay.zoloz.smile2pay.feature.ZolozFeature;
import com.alipay.zoloz.smile2pay.general.GeneralCallback;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.common.log.Logger;
import com.alipay.zoloz.smile2pay.query.IQueryCallback;
import com.alipay.zoloz.smile2pay.verify.IVerifyCallback;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import static com.alipay.zoloz.smile2pay.internal.ZCodeConstants.DISCONNECT_ERROR;
import static com.alipay.zoloz.smile2pay.internal.ZCodeConstants.FEATURE_ERROR;
import static com.alipay.zoloz.smile2pay.internal.ZCodeConstants.GET_METAINFO_ERROR;
import static com.alipay.zoloz.smile2pay.internal.ZCodeConstants.GET_METAINFO_ERROR2;
import static com.alipay.zoloz.smile2pay.internal.ZCodeConstants.SMILE_APP_ERROR;
import static com.alipay.zoloz.smile2pay.internal.ZCodeConstants.SMILE_SERVICE_ERROR;
import static com.alipay.zoloz.smile2pay.internal.ZCodeConstants.VERIFY_ERROR;
import static com.alipay.zoloz.smile2pay.internal.ZCodeConstants.getMessage;
import static com.alipay.zoloz.smile2pay.logger.Log.d;
import static com.alipay.zoloz.smile2pay.logger.Log.e;
import static com.alipay.zoloz.smile2pay.logger.Log.i;
import static com.alipay.zoloz.smile2pay.logger.Log.w;

/**
 * Most state is touched on the worker thread, but the connection callbacks write
 * mSmileToPayService and call handleException on the main thread. querySync, the unregister
 * methods, scan registration and boothCreate's argument checks run on whatever thread the caller
 * uses.
 */
@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public final class ZolozImpl {
    private static final String TAG = "Zoloz";
    /**
     * Seconds bindService waits for the connection latch; while it waits the worker thread is
     * blocked, so every request queued behind it waits as well.
     */
    private static final int TIMEOUT = 15;
    /**
     * Used both as the target package of the explicit bind intent and as the package whose
     * manifest meta-data querySync reads.
     */
    private static final String SMILE2PAY_PACKAGE = "com.alipay.zoloz.smile";
    /**
     * Intent action combined with SMILE2PAY_PACKAGE in bindService to address the remote service.
     */
    private static final String SMILE2PAY_ACTION = "com.alipay.zoloz.smile2pay.Smile2PayService";
    /**
     * The detect and verify ids below are passed to the service as zimId and also key the callback
     * maps; the five feature ids are used only as map keys while a feature call is being
     * dispatched.
     */
    private static final String ZIM_ID_LOCAL_DETECT;
    private static final String ZIM_ID_SPEEDY_DETECT;
    private static final String ZIM_ID_LOCAL_VERIFY;
    private static final String ZIM_ID_SPEEDY_VERIFY;
    private static final String ZIM_ID_PREPARE_VERIFY;
    private static final String ZIM_ID_PRECAPTURE_VERIFY;
    private static final String ZIM_ID_LOAD_FEATURE;
    private static final String ZIM_ID_RELEASE_FEATURE;
    private static final String ZIM_ID_INSERT_FEATURE;
    private static final String ZIM_ID_REMOVE_FEATURE;
    private static final String ZIM_ID_SET_FEATURE_ORDER;

    /**
     * Response held together with mLastVerifyCallback by processResponseForXpaas until a later
     * non-held response arrives; it is then sent to the other pending verify callbacks and
     * cleared.
     */
    private Smile2PayResponse mFailedResponse;

    static {
        ZIM_ID_LOCAL_DETECT = "zim_id_local_detect";
        ZIM_ID_SPEEDY_DETECT = "zim_id_speedy_detect";

        ZIM_ID_LOCAL_VERIFY = "zim_id_local_verify";
        ZIM_ID_SPEEDY_VERIFY = "zim_id_speedy_verify";
        ZIM_ID_PREPARE_VERIFY = "zim_id_prepare_verify";
        ZIM_ID_PRECAPTURE_VERIFY = "zim_id_preCapture_verify";

        ZIM_ID_LOAD_FEATURE = "zim_id_load_feature";
        ZIM_ID_RELEASE_FEATURE = "zim_id_release_feature";
        ZIM_ID_INSERT_FEATURE = "zim_id_insert_feature";
        ZIM_ID_REMOVE_FEATURE = "zim_id_remove_feature";
        ZIM_ID_SET_FEATURE_ORDER = "zim_id_set_feature_order";
    }

    /**
     * Application context, so a passed Activity is not kept alive by this object; it is used for
     * binding, unbinding, package lookups and camera setup.
     */
    private final Context mContext;
    /**
     * Worker-thread handler; posting to it serializes all binding and service calls in queue
     * order, and postAtFrontOfQueue is used to jump that order.
     */
    private final Handler mHandler;
    /**
     * Main-thread handler, used only to add the BoothView to the caller's view tree.
     */
    private final Handler mMainHandler;

    /**
     * Merchant info sent to the service by install(); it is replaced wholesale by setMerchantInfo
     * and sent again on every new connection.
     */
    private Map<String, Object> mExtInfo = new HashMap<>();
    /**
     * Binder proxy; null means not connected. It is set in onServiceConnected and cleared by
     * unbindService and onServiceDisconnected, and every do* method checks it before use.
     */
    private ISmile2PayService mSmileToPayService;
    /**
     * Connection of the current bind attempt; each attempt creates a new one, so each attempt has
     * a fresh single-use latch.
     */
    private ZolozServiceConnection mServiceConnection;
    /**
     * Verify callbacks awaiting a response, keyed by zimId; feature callbacks are also stored
     * here, but only while their call is being dispatched.
     */
    private Map<String, VerifyCallback> mVerifyCallbacks = new ConcurrentHashMap<>();
    /**
     * Detect callbacks keyed by zimId; starting a verify or feature request clears this map
     * without notifying the entries.
     */
    private Map<String, DetectCallback> mDetectCallbacks = new ConcurrentHashMap<>();
    /**
     * Told about connect and disconnect; when set, a disconnect also triggers a rebind.
     */
    private ZolozConnectCallback mConnectCallback;

    /**
     * Snapshot of the last detect that carried only_detect_entry=true; it is replayed after each
     * reconnect and cleared by a command with commandCode 0.
     */
    private LastDetectEntity lastDetectEntity;
    /**
     * Verify callback whose response was held because its subCode contained Z1063; it receives the
     * next non-held response.
     */
    private VerifyCallback mLastVerifyCallback;
    /**
     * Local stub that holds the app's event callbacks; it is registered with the service on every
     * connection, so registrations survive reconnects.
     */
    private final SmileEventCallbackStub mSmileEventCallback = new SmileEventCallbackStub();
    /**
     * Operation-event stub, passed to registerOperation on every connection together with this
     * app's package name.
     */
    private final OperationEventCallbackStub mOperationEventCallback = new OperationEventCallbackStub();
    /**
     * Created on first scan registration and reused afterwards; scanning does not go through the
     * bound service here.
     */
    private ZolozScan mZolozScan;
    /**
     * Booth callback set by doBoothCreate; booth stubs and booth failures report to it, and
     * boothDestroy releases it.
     */
    private BoothCallback mBoothCallback;
    /**
     * Cached booth meta-info JSON; it is stored only when it has both sn and bizTid, and
     * getBoothMetaInfo answers from it without a service call.
     */
    private String boothMetaInfo;

    /**
     * Callback of the query being sent, told when the call itself fails; each query's result goes
     * to the callback its own stub holds.
     */
    private QueryCallback mQueryCallback;
    /**
     * Callback of the most recent call or cancel; every general stub delivers to whatever this
     * holds at delivery time, not to the callback its own request passed.
     */
    private GeneralCallback mGeneralCallback;

    public ZolozImpl(Context context) {
        mContext = context.getApplicationContext();

        // Daemon thread, so it does not keep the process alive; foreground priority keeps queued
        // binder calls responsive.
        HandlerThread handlerThread = new HandlerThread("zoloz_instance", Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.setDaemon(true);
        handlerThread.start();
        // All later posts go to this thread's looper, so requests run one at a time in arrival
        // order.
        mHandler = new Handler(handlerThread.getLooper());
        w(TAG, "new ZolozImpl() : HandlerThread(" + handlerThread.getName() + ").start()");

        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static, so it replaces the logger used by every instance, not just this one.
     */
    public static void setLogger(Logger logger) {
        com.alipay.zoloz.smile2pay.logger.Log.setLogger(logger);
    }

    /**
     * Stores extInfo and ensures the service gets it: the direct install call is made only when
     * already connected.
     */
    public void install(final Map<String, Object> extInfo) {
        d(TAG, "Zoloz.install() : extInfo=" + extInfo);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setMerchantInfo(extInfo);
                if (null == mSmileToPayService) {
                    // No explicit install after binding: onServiceConnected's setup calls install
                    // with the mExtInfo just stored.
                    bindService();
                } else {
                    try {
                        mSmileToPayService.install(mExtInfo);
                    } catch (Throwable t) {
                        // A failed install is only logged; unlike the do* methods, it does not
                        // drop the binding on DeadObjectException.
                        e(TAG, t);
                    }
                }
            }
        });
    }

    /**
     * A null map keeps the previous info, while an empty map clears it. Example: {a=1} followed by
     * {b=2} leaves {b=2}, not {a=1, b=2}.
     */
    private void setMerchantInfo(Map<String, Object> info) {
        d(TAG, "setMerchantInfo() info=[" + (null == info ? "null" : TextUtils.join(",", info.entrySet()))
                + "], mExtInfo=[" + (null == mExtInfo ? "null" : TextUtils.join(",", mExtInfo.entrySet())) + "]");
        if (null != info) {
            mExtInfo.clear();
            mExtInfo.putAll(info);
        }

    }

    /**
     * Runs on the worker thread in the normal case and blocks it until the connection arrives, the
     * connection reports a disconnect, or TIMEOUT seconds pass.
     */
    private void bindService() {
        if (null != mSmileToPayService) {
            i(TAG, "bindService : already bind");
        } else {
            Intent intent = new Intent();
            intent.setAction(SMILE2PAY_ACTION);
            intent.setPackage(SMILE2PAY_PACKAGE);
            // A new connection object per attempt gives a latch that has not been counted down
            // yet.
            mServiceConnection = new ZolozServiceConnection();

            boolean ret = false;
            try {
                i(TAG, "bindService : begin");
                // BIND_AUTO_CREATE starts the service if it is not running; the connection
                // callbacks arrive on the main thread, which is why waiting here on the worker
                // thread does not deadlock.
                ret = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                i(TAG, "bindService : ret = " + ret);
                if (ret) {
                    d(TAG, "serviceConnection.countDownLatch.await(5, TimeUnit.SECONDS) begin.");
                    // The return value of await is ignored; after a timeout mSmileToPayService may
                    // still be null, and the caller's re-posted do* method then reports the
                    // missing service.
                    mServiceConnection.countDownLatch.await(TIMEOUT, TimeUnit.SECONDS);
                    d(TAG, "serviceConnection.countDownLatch.await(5, TimeUnit.SECONDS) end."
                            + " mSmileToPayService=" + mSmileToPayService);
                }
            } catch (Throwable t) {
                // Any exception, including an interrupt during await, is only logged; ret then
                // decides whether to unbind.
                w(TAG, t);
            }
            // Only a refused bind is undone here; a bind that timed out stays registered, so a
            // late onServiceConnected can still set the proxy.
            if (!ret) {
                unbindService();
            }
        }
    }

    /**
     * Clears the connection and proxy even if unbinding throws, so the next request starts a fresh
     * bind.
     */
    private void unbindService() {
        e(TAG, "mContext.unbindService() serviceConnection=" + mServiceConnection);
        try {
            if (null != mServiceConnection) {
                mContext.unbindService(mServiceConnection);
            }
        } catch (Throwable e) {
            // Unbinding an already unbound connection throws; that exception is logged and
            // ignored.
            w(TAG, "", e);
        } finally {
            mServiceConnection = null;
            mSmileToPayService = null;
        }
    }

    /**
     * Exactly one onMetaInfo call is made: either (metaInfo, null) on success or (null, {subCode,
     * subMsg}) on failure.
     */
    public void getMetaInfo(final Map<String, Object> params, final MetaInfoCallback metaInfoCallback) {
        i(TAG, "getMetaInfo() begin, params=" + (null == params ? "null" : TextUtils.join(",", params.entrySet())));
        // The parameter string is built on the caller's thread, so the log shows the map as it was
        // at call time.
        final String p = null == params ? "null" : TextUtils.join(",", params.entrySet());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setMerchantInfo(params);
                i(TAG, "getMetaInfo() in worker thread begin, params=" + p + ", mSmileToPayService=" + mSmileToPayService);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        // Re-posted, not called directly, so the setup queued by
                        // onServiceConnected (install and registrations) runs first.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doGetMetaInfo(params, metaInfoCallback);
                            }
                        });
                    } else {
                        doGetMetaInfo(params, metaInfoCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    // Reached only when the dispatch itself throws; it reports
                    // GET_METAINFO_ERROR2, distinct from the not-connected and empty-result codes
                    // in doGetMetaInfo.
                    Map<String, Object> extInfo = new HashMap<>(2);
                    extInfo.put("subCode", GET_METAINFO_ERROR2);
                    extInfo.put("subMsg", getMessage(GET_METAINFO_ERROR2));
                    try {
                        metaInfoCallback.onMetaInfo(null, extInfo);
                    } catch (Throwable e) {
                        w(TAG, e);
                    }
                }
            }
        });
    }

    /**
     * Reports SMILE_SERVICE_ERROR when not connected, GET_METAINFO_ERROR when the call throws or
     * returns null or "", and the string otherwise. Exceptions thrown by the callback are caught
     * and logged.
     */
    private void doGetMetaInfo(Map<String, Object> params, MetaInfoCallback metaInfoCallback) {
        String p = null == params ? "null" : TextUtils.join(",", params.entrySet());
        i(TAG, "doGetMetaInfo() begin, params=" + p + ", mSmileToPayService=" + mSmileToPayService);
        if (null == mSmileToPayService) {
            Map<String, Object> extInfo = new HashMap<>(2);
            extInfo.put("subCode", SMILE_SERVICE_ERROR);
            extInfo.put("subMsg", getMessage(SMILE_SERVICE_ERROR));
            try {
                metaInfoCallback.onMetaInfo(null, extInfo);
            } catch (Throwable t) {
                w(TAG, t);
            }
        } else {
            long start = System.currentTimeMillis();
            String metaInfo = null;
            try {
                metaInfo = mSmileToPayService.getMetaInfo(params);
            } catch (Throwable t) {
                w(TAG, t);
                // Only these two binder failures mean the proxy is unusable, so only they drop the
                // binding; other exceptions keep it.
                if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                    unbindService();
                }
            } finally {
                i(TAG, "doGetMetaInfo() end, cost " + (System.currentTimeMillis() - start)
                        + " ms. metaInfo=" + metaInfo);
            }

            if (TextUtils.isEmpty(metaInfo)) {
                Map<String, Object> extInfo = new HashMap<>(2);
                extInfo.put("subCode", GET_METAINFO_ERROR);
                extInfo.put("subMsg", getMessage(GET_METAINFO_ERROR));
                try {
                    metaInfoCallback.onMetaInfo(null, extInfo);
                } catch (Throwable t) {
                    w(TAG, t);
                }
            } else {
                try {
                    metaInfoCallback.onMetaInfo(metaInfo, null);
                } catch (Throwable t) {
                    w(TAG, t);
                }
            }
        }
    }

    /**
     * Writes into the caller's map, not a copy. It always forces zimMode=lite and
     * speedyDetectEnable=true, and fills verifyMode=0 only when the caller gave none; a null map
     * is replaced by a new one.
     */
    public void speedyDetect(Map<String, Object> params, final DetectCallback detectCallback) {
        final String p = null == params ? "null" : TextUtils.join(",", params.keySet());
        i(TAG, "detect(Enclosed Elastic) begin, params=" + p);
        if (null == params) {
            params = new HashMap<>();
        }
        params.put("zimMode", "lite");
        params.put("speedyDetectEnable", true);
        if (!params.containsKey("verifyMode")) {
            params.put("verifyMode", 0);
        }
        final Map<String, Object> extInfo = params;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "detect(Local) in worker thread begin, params=" + p
                        + ", mSmileToPayService=" + mSmileToPayService);
                // Starting a detect drops pending verify callbacks without calling them, so a
                // later failure cannot reach verify callers from a previous flow.
                mVerifyCallbacks.clear();
                // A fixed key, so a second speedyDetect replaces the earlier callback in the map;
                // the earlier one still receives events through its own stub.
                mDetectCallbacks.put(ZIM_ID_SPEEDY_DETECT, detectCallback);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doDetect(ZIM_ID_SPEEDY_DETECT, extInfo, detectCallback);
                            }
                        });
                    } else {
                        doDetect(ZIM_ID_SPEEDY_DETECT, extInfo, detectCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    // handleException with a null verify callback also fails every pending verify
                    // entry; the map was just cleared, so normally only feature entries being
                    // dispatched could be affected.
                    handleException(SMILE_APP_ERROR, detectCallback, null);
                }
            }
        });
    }

    /**
     * Always forces verifyMode=1 in the caller's map and tracks the callback under the
     * local-detect key.
     */
    public void detect(final Map<String, Object> params, final DetectCallback detectCallback) {
        final String p = null == params ? "null" : TextUtils.join(",", params.keySet());
        i(TAG, "detect(Local) begin, params=" + p);
        final Map<String, Object> extInfo;
        if (null == params) {
            extInfo = new HashMap<>();
        } else {
            extInfo = params;
        }
        extInfo.put("verifyMode", 1);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "detect(Local) in worker thread begin, params=" + p
                        + ", mSmileToPayService=" + mSmileToPayService);
                mVerifyCallbacks.clear();
                mDetectCallbacks.put(ZIM_ID_LOCAL_DETECT, detectCallback);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doDetect(ZIM_ID_LOCAL_DETECT, extInfo, detectCallback);
                            }
                        });
                    } else {
                        doDetect(ZIM_ID_LOCAL_DETECT, extInfo, detectCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleException(SMILE_APP_ERROR, detectCallback, null);
                }
            }
        });
    }

    /**
     * An empty zimId does not detect at all: it sends a commandCode 0 command, and the callback is
     * neither stored nor called.
     */
    public void detect(final String zimId, final Map<String, Object> params, final DetectCallback detectCallback) {
        final String p = null == params ? "null" : TextUtils.join(",", params.keySet());
        i(TAG, "detect() begin, zimId=" + zimId + ", params=" + p);
        if (TextUtils.isEmpty(zimId)) {
            Map<String, Object> extInfo;
            if (null == params) {
                extInfo = new HashMap<>();
            } else {
                extInfo = params;
            }
            // commandCode 0 makes doCommand forget lastDetectEntity, so no detect is replayed
            // after a later reconnect.
            extInfo.put("commandCode", 0);
            command(extInfo);
        } else {
            final Map<String, Object> extInfo;
            if (null == params) {
                extInfo = new HashMap<>();
            } else {
                extInfo = params;
            }
            // Forces verifyMode=0 and keys the callback by the caller's zimId, so concurrent
            // detects with different ids each keep their own map entry.
            extInfo.put("verifyMode", 0);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    i(TAG, "detect() in worker thread begin, zimId=" + zimId + ", params=" + p
                            + ", mSmileToPayService=" + mSmileToPayService);
                    mVerifyCallbacks.clear();
                    mDetectCallbacks.put(zimId, detectCallback);
                    try {
                        if (null == mSmileToPayService) {
                            bindService();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    doDetect(zimId, extInfo, detectCallback);
                                }
                            });
                        } else {
                            doDetect(zimId, extInfo, detectCallback);
                        }
                    } catch (Throwable t) {
                        w(TAG, t);
                        handleException(SMILE_APP_ERROR, detectCallback, null);
                    }
                }
            });
        }
    }

    /**
     * Starts a remote detect whose events reach detectCallback through a binder stub on a binder
     * thread. If the call is accepted and only_detect_entry is true, it records the request for
     * replay after reconnects.
     */
    private void doDetect(final String zimId, final Map<String, Object> params, final DetectCallback detectCallback) {
        String p = null == params ? "null" : TextUtils.join(",", params.keySet());
        i(TAG, "doDetect() begin, zimId=" + zimId + ", params=" + p + ", mSmileToPayService=" + mSmileToPayService);
        if (null == mSmileToPayService) {
            w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(SMILE_APP_ERROR, detectCallback, null);
        } else {
            long start = System.currentTimeMillis();
            try {
                mSmileToPayService.detect(zimId, params, new IDetectCallback.Stub() {

                    // Each stub method forwards straight to the matching DetectCallback method;
                    // onError drops the Bundle and passes only code and message.
                    @Override
                    public void onTriggerEvent(int eventId, boolean logined, Bundle extInfo) throws RemoteException {
                        detectCallback.triggerEvent(eventId, logined, extInfo);
                    }

                    @Override
                    public void onFaceTrack(List<FaceAttr> faceAttrList, Bundle extInfo) throws RemoteException {
                        detectCallback.faceTrack(faceAttrList, extInfo);
                    }

                    @Override
                    public void onFaceDetect(boolean passed, boolean isLast, Bundle extInfo) {
                        detectCallback.faceDetect(passed, isLast, extInfo);
                    }

                    @Override
                    public void onFaceVerify(Smile2PayResponse response) throws RemoteException {
                        detectCallback.faceVerify(response);
                    }

                    @Override
                    public void onError(String subCode, String subMsg, Bundle extInfo) throws RemoteException {
                        detectCallback.error(subCode, subMsg);
                    }
                });

                // Only a Boolean value counts; the string "true" leaves replay off.
                boolean onlyDetectEntry = false;
                if (null != params) {
                    Object o = params.get("only_detect_entry");
                    if (o instanceof Boolean) {
                        onlyDetectEntry = (boolean) o;
                    }
                }
                if (onlyDetectEntry) {
                    // The entity is reused and overwritten, so only the most recent detect-entry
                    // request is replayed.
                    if (null == lastDetectEntity) {
                        lastDetectEntity = new LastDetectEntity();
                    }
                    lastDetectEntity.zimId = zimId;
                    // A shallow copy, so later changes by the caller to its own map do not alter
                    // the replayed parameters; params cannot be null here because onlyDetectEntry
                    // was read from it.
                    lastDetectEntity.params = new HashMap<>(params.size());
                    lastDetectEntity.params.putAll(params);
                    lastDetectEntity.detectCallback = detectCallback;
                }
            } catch (Throwable t) {
                w(TAG, t);
                if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                    unbindService();
                }
                // SMILE_SERVICE_ERROR here means the proxy call threw, as distinct from
                // SMILE_APP_ERROR for a proxy that was never set.
                handleException(SMILE_SERVICE_ERROR, detectCallback, null);
            } finally {
                i(TAG, "doDetect() end, zimId=" + zimId
                        + ", cost " + (System.currentTimeMillis() - start) + " ms.");
            }
        }
    }

    /**
     * Forces verifyMode=1 in the caller's map, clears pending detect callbacks and tracks the
     * callback under the local-verify key.
     */
    public void verify(Map<String, Object> params, final VerifyCallback verifyCallback) {
        final String p = null == params ? "null" : TextUtils.join(",", params.keySet());
        i(TAG, "verify(Local) begin, params=" + p);
        final Map<String, Object> extInfo;
        if (null == params) {
            extInfo = new HashMap<>();
        } else {
            extInfo = params;
        }
        extInfo.put("verifyMode", 1);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "verify(Local) in worker thread begin: "
                        + " mSmileToPayService=" + mSmileToPayService);
                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_LOCAL_VERIFY, verifyCallback);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doVerify(ZIM_ID_LOCAL_VERIFY, extInfo, verifyCallback);
                            }
                        });
                    } else {
                        doVerify(ZIM_ID_LOCAL_VERIFY, extInfo, verifyCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleException(SMILE_APP_ERROR, null, verifyCallback);
                }
            }
        });
    }

    /**
     * Only zimMode is forced here; verifyMode is left as the caller set it.
     */
    public void speedyVerify(Map<String, Object> params, final VerifyCallback verifyCallback) {
        String p = null == params ? "null" : TextUtils.join(",", params.entrySet());
        i(TAG, "speedyVerify() begin, params=" + p);
        // 强行置为 "lite"，不使用外部传入的值
        if (null == params) {
            params = new HashMap<>();
        }
        params.put("zimMode", "lite");
        // Captured in a final variable so the posted Runnables can use it; it is the caller's own
        // map with zimMode changed.
        final Map<String, Object> extInfo = params;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "speedyVerify() in worker thread begin: "
                        + " mSmileToPayService=" + mSmileToPayService);
                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_SPEEDY_VERIFY, verifyCallback);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doVerify(ZIM_ID_SPEEDY_VERIFY, extInfo, verifyCallback);
                            }
                        });
                    } else {
                        doVerify(ZIM_ID_SPEEDY_VERIFY, extInfo, verifyCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleException(SMILE_APP_ERROR, null, verifyCallback);
                }
            }
        });
    }

    /**
     * Forces verifyMode=0. On the worker thread, parseInitParams may swap an empty zimId for the
     * prepare-verify key and replace the merchant info before the callback is stored.
     */
    public void verify(final String zimId, Map<String, Object> params, final VerifyCallback verifyCallback) {
        final String p = null == params ? "null" : TextUtils.join(",", params.keySet());
        i(TAG, "verify() begin, zimId=" + zimId + ", params=" + p);
        final Map<String, Object> extInfo;
        if (null == params) {
            extInfo = new HashMap<>();
        } else {
            extInfo = params;
        }
        extInfo.put("verifyMode", 0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "verify() in worker thread begin, zimId=" + zimId + ", params=" + p
                        + ", mSmileToPayService=" + mSmileToPayService);
                // Run before any bindService, so merchant info taken from verifyInitConfig is
                // already in mExtInfo when onServiceConnected's setup sends install.
                String newZimId = parseInitParams(zimId, extInfo);
                mDetectCallbacks.clear();
                // Keyed by the possibly rewritten id, which matches the id doVerify later removes.
                mVerifyCallbacks.put(newZimId, verifyCallback);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doVerify(newZimId, extInfo, verifyCallback);
                            }
                        });
                    } else {
                        doVerify(newZimId, extInfo, verifyCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleException(SMILE_APP_ERROR, null, verifyCallback);
                }
            }
        });
    }

    /**
     * Sends the verify and wires the response back through a stub. With ignoreManyCall, Z1063
     * responses are held by processResponseForXpaas; otherwise the single response is delivered
     * and the map entry removed.
     */
    private void doVerify(final String zimId, Map<String, Object> params, final VerifyCallback verifyCallback) {
        String p = null == params ? "null" : TextUtils.join(",", params.keySet());
        i(TAG, "doVerify() begin, zimId=" + zimId + ", params=" + p + ", mSmileToPayService=" + mSmileToPayService);
        if (null == mSmileToPayService) {
            w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(SMILE_APP_ERROR, null, verifyCallback);
        } else {
            long start = System.currentTimeMillis();
            try {
                // Read once, before the call, so every response of this request is routed the same
                // way; a non-Boolean value throws inside the try and is reported as VERIFY_ERROR.
                final boolean ignoreManyCall =
                    (null != params && params.containsKey("ignoreManyCall")) ? (Boolean) params.get("ignoreManyCall") : false;
                mSmileToPayService.verify(zimId, params, new IVerifyCallback.Stub() {

                    // Runs on a binder thread, which is why the maps are ConcurrentHashMap.
                    @Override
                    public void onResponse(Smile2PayResponse response) {
                        if (ignoreManyCall) {
                            processResponseForXpaas(zimId, verifyCallback, response);
                        } else {
                            // Delivered first and cleaned up second, so an exception thrown by the
                            // callback leaves the map entry in place.
                            verifyCallback.response(response);
                            mVerifyCallbacks.remove(zimId);
                            mLastVerifyCallback = null;
                        }
                    }
                });
            } catch (Throwable t) {
                w(TAG, t);
                if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                    unbindService();
                }
                handleException(VERIFY_ERROR, null, verifyCallback);
                // Clearing the held callback means a response that was held earlier will not be
                // delivered after this failure.
                mLastVerifyCallback = null;
            } finally {
                i(TAG, "doVerify() end, cost " + (System.currentTimeMillis() - start) + " ms.");
            }
        }
    }

    /**
     * Like doVerify without the ignoreManyCall routing: every response goes straight to
     * verifyCallback, and mLastVerifyCallback is left alone.
     */
    private void doPreCapture(final String zimId, Map<String, Object> params,
            final VerifyCallback verifyCallback) {
        String p = null == params ? "null" : TextUtils.join(",", params.keySet());
        i(TAG, "doPreCapture() begin, zimId=" + zimId + ", params=" + p
                + ", mSmileToPayService=" + mSmileToPayService);
        if (null == mSmileToPayService) {
            w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(SMILE_APP_ERROR, null, verifyCallback);
        } else {
            long start = System.currentTimeMillis();
            try {
                mSmileToPayService.preCapture(zimId, params, new IVerifyCallback.Stub() {
                    @Override
                    public void onResponse(Smile2PayResponse response) {
                        verifyCallback.response(response);
                        mVerifyCallbacks.remove(zimId);
                    }
                });
            } catch (Throwable t) {
                w(TAG, t);
                if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                    unbindService();
                }
                handleException(VERIFY_ERROR, null, verifyCallback);
            } finally {
                i(TAG, "preCapture() end, cost " + (System.currentTimeMillis() - start) + " ms.");
            }
        }
    }

    /**
     * Fire-and-forget: no callback is taken, so any failure is reported through handleException
     * with nulls, which fails every pending detect and verify callback.
     */
    public void command(final Map<String, Object> params) {
        final String p = null == params ? "null" : TextUtils.join(",", params.entrySet());
        i(TAG, "command() begin, params=" + p + ", mSmileToPayService=" + mSmileToPayService);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "command() in worker thread begin, params=" + p
                        + ", mSmileToPayService=" + mSmileToPayService);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doCommand(params);
                            }
                        });
                    } else {
                        doCommand(params);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    // Example: a command sent while a detect is pending fails that detect with
                    // SMILE_APP_ERROR if the dispatch throws.
                    handleException(SMILE_APP_ERROR, null, null);
                }
            }
        });
    }

    /**
     * Parses commandCode through toString, so both Integer 0 and "0" count as exit; an unparsable
     * value is logged and the command is still sent unchanged.
     */
    private void doCommand(Map<String, Object> params) {
        String p = null == params ? "null" : TextUtils.join(",", params.entrySet());
        i(TAG, "doCommand() begin, params=" + p + ", mSmileToPayService=" + mSmileToPayService);

        boolean exit = false;
        if (null != params) {
            Object obj = params.get("commandCode");
            if (null != obj) {
                try {
                    int commandCode = Integer.parseInt(obj.toString());
                    if (0 == commandCode) {
                        exit = true;
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                }
            }
        }
        // Done before the connection check, so the replay entry is dropped even when the command
        // itself cannot be sent.
        if (exit) {
            lastDetectEntity = null;
        }
        if (null == mSmileToPayService) {
            w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(SMILE_APP_ERROR, null, null);
        } else {
            long start = System.currentTimeMillis();
            try {
                mSmileToPayService.command(params);
            } catch (Throwable t) {
                w(TAG, t);
                if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                    unbindService();
                }
                // Not being able to send a command fails every pending callback, because no
                // specific callback is passed.
                handleException(SMILE_SERVICE_ERROR, null, null);
            } finally {
                i(TAG, "doCommand() end, cost " + (System.currentTimeMillis() - start) + " ms.");
            }
        }
    }

    /**
     * Only the pre-capture-verify id gets zimMode forced to lite; other ids keep the caller's
     * value.
     */
    public void preCapture(final String zimId, Map<String, Object> params,
            final VerifyCallback verifyCallback) {
        final String p = null == params ? "null" : TextUtils.join(",", params.keySet());
        i(TAG, "preCapture() begin, zimId=" + zimId + ", params=" + p);
        final Map<String, Object> extInfo;
        if (null == params) {
            extInfo = new HashMap<>();
        } else {
            extInfo = params;
        }
        if (TextUtils.equals(ZIM_ID_PRECAPTURE_VERIFY, zimId)) {
            // 强行置为 "lite"，不使用外部传入的值
            extInfo.put("zimMode", "lite");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "preCapture() in worker thread begin, zimId=" + zimId + ", params=" + p
                        + ", mSmileToPayService=" + mSmileToPayService);
                // Same id rewrite as verify, so an empty zimId with prepareZimIdEnabled becomes
                // the prepare-verify key.
                String newZimId = parseInitParams(zimId, extInfo);
                mDetectCallbacks.clear();
                mVerifyCallbacks.put(newZimId, verifyCallback);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doPreCapture(newZimId, extInfo, verifyCallback);
                            }
                        });
                    } else {
                        doPreCapture(newZimId, extInfo, verifyCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleException(SMILE_APP_ERROR, null, verifyCallback);
                }
            }
        });
    }

    /**
     * A null callback argument means every pending callback in that map is failed and removed. A
     * non-null one is removed from the map (first identical instance only) and then failed
     * directly, even if it was never stored.
     */
    private void handleException(String subCode, DetectCallback detectCallback, VerifyCallback verifyCallback) {
        String subMsg = getMessage(subCode);
        // Each entry is removed in finally, so a callback that throws is still dropped and never
        // failed twice.
        if (null == detectCallback) {
            if (!mDetectCallbacks.isEmpty()) {
                Iterator<Map.Entry<String, DetectCallback>> iterator = mDetectCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, DetectCallback> entry = iterator.next();
                    String key = entry.getKey();
                    DetectCallback value = entry.getValue();
                    try {
                        value.error(subCode, subMsg);
                    } catch (Throwable t) {
                        w(TAG, "zimId=" + key + ", DetectCallback=" + value, t);
                    } finally {
                        iterator.remove();
                    }
                }
                // The map is cleared again after the loop in case entries were added on another
                // thread during iteration.
                mDetectCallbacks.clear();
            }
        } else {
            if (!mDetectCallbacks.isEmpty()) {
                Iterator<Map.Entry<String, DetectCallback>> iterator = mDetectCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, DetectCallback> entry = iterator.next();
                    // Identity comparison: an equal but distinct callback object stays in the map.
                    if (detectCallback == entry.getValue()) {
                        iterator.remove();
                        break;
                    }
                }
            }
            // Not wrapped in try, so an exception from this callback propagates to the caller of
            // handleException.
            detectCallback.error(subCode, subMsg);
        }

        // Passing only a detect callback still fails all pending verify entries here; callers that
        // clear the verify map first avoid reaching other flows.
        if (null == verifyCallback) {
            if (!mVerifyCallbacks.isEmpty()) {
                // One shared failure response with code 1001 and the given subCode and message,
                // used for every pending verify callback.
                Smile2PayResponse response = new Smile2PayResponse(1001, null, subCode, subMsg, null, null);
                Iterator<Map.Entry<String, VerifyCallback>> iterator = mVerifyCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, VerifyCallback> entry = iterator.next();
                    String key = entry.getKey();
                    VerifyCallback value = entry.getValue();
                    try {
                        value.response(response);
                    } catch (Throwable t) {
                        w(TAG, "zimId=" + key + ", DetectCallback=" + value, t);
                    } finally {
                        iterator.remove();
                    }
                }
                mVerifyCallbacks.clear();
            }
        } else {
            Smile2PayResponse response = new Smile2PayResponse(1001, null, subCode, subMsg, null, null);
            if (!mVerifyCallbacks.isEmpty()) {
                Iterator<Map.Entry<String, VerifyCallback>> iterator = mVerifyCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, VerifyCallback> entry = iterator.next();
                    if (verifyCallback == entry.getValue()) {
                        iterator.remove();
                        break;
                    }
                }
            }
            verifyCallback.response(response);
        }
    }

    /**
     * Treated as a feature load into the database named "": a non-empty extInfo is wrapped as the
     * third FeatureListInfo argument, and an empty or null one sends no list.
     */
    public void register(final Map<String, Object> extInfo, final InstallCallback installCallback) {
        FeatureListInfo featureListInfo = null;
        if (null != extInfo && !extInfo.isEmpty()) {
            featureListInfo = new FeatureListInfo(null, null, extInfo);
        }
        loadFeature("", featureListInfo, installCallback);
    }

    /**
     * Kept only to fail loudly with a RuntimeException that names the overload taking a params
     * map.
     */
    @Deprecated
    public void register(final int frameType, final CameraPreviewCallback cameraPreviewCallback) {
        throw new RuntimeException("Please call register(int, Map<String, Object>, CameraPreviewCallback) instead.");
    }

    /**
     * Camera-frame registration goes through the shared ZolozCamera singleton once the proxy
     * exists; setup failures are reported through error code -2.
     */
    public void register(final int frameType, final Map<String, Object> params, final CameraPreviewCallback cameraPreviewCallback) {
        i(TAG, "register() begin, frameType=" + frameType);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "register() in worker thread begin, frameType=" + frameType);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doRegister(frameType, params, cameraPreviewCallback);
                            }
                        });
                    } else {
                        doRegister(frameType, params, cameraPreviewCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    // Errors before dispatch are reported with code -2 and the exception's
                    // message, which may be null.
                    cameraPreviewCallback.error(-2, t.getMessage(), null);
                }
            }
        });
    }

    /**
     * Hands the current proxy to the camera singleton, so frames keep using this proxy even after
     * a reconnect replaces it here.
     */
    private void doRegister(final int frameType, final Map<String, Object> params,
            final CameraPreviewCallback cameraPreviewCallback) {
        i(TAG, "doRegister() begin, frameType=" + frameType);
        if (null == mSmileToPayService) {
            w(TAG, new IllegalStateException("null == mSmileToPayService"));
            cameraPreviewCallback.error(-2, "null == mSmileToPayService", null);
        } else {
            long start = System.currentTimeMillis();
            ZolozCamera zolozCamera = ZolozCamera.getInstance();
            // Initialised on every registration with the application context, before register uses
            // it.
            zolozCamera.initZolozCamera(mContext);
            zolozCamera.register(frameType, params, mSmileToPayService, cameraPreviewCallback);
            i(TAG, "doRegister() end, cost " + (System.currentTimeMillis() - start) + " ms.");
        }
    }

    /**
     * Runs on the caller's thread and does not touch the service connection.
     */
    public void unregister(CameraPreviewCallback cameraPreviewCallback) {
        ZolozCamera.getInstance().unregister(cameraPreviewCallback);
    }

    /**
     * Returns null when not connected or when the call fails; the two fatal binder errors also
     * drop the binding.
     */
    private Bitmap getAvatarByFaceId(int faceId) {
        Bitmap avatar = null;
        if (null == mSmileToPayService) {
            e(TAG, "getAvatarByFaceId() : null == mSmileToPayService");
        } else {
            try {
                avatar = mSmileToPayService.getAvatarByFaceId(faceId);
            } catch (Throwable throwable) {
                w(TAG, throwable);
                if (throwable instanceof DeadObjectException || throwable instanceof TransactionTooLargeException) {
                    unbindService();
                }
            }
        }
        d(TAG, "getAvatarByFaceId() faceId=" + faceId + ", avatar=" + avatar);
        return avatar;
    }

    /**
     * Besides receiving connect and disconnect events, a non-null callback makes every disconnect
     * trigger an automatic rebind.
     */
    public void setConnectCallback(ZolozConnectCallback connectCallback) {
        i(TAG, "setConnectCallback: connectCallback=" + connectCallback);
        mConnectCallback = connectCallback;
    }

    /**
     * Feature operations use the verify map only to be reachable by handleException while
     * dispatching; the FeatureCallback is stored there as a VerifyCallback.
     */
    public void loadFeature(final String databaseName, final FeatureListInfo featureListInfo, final FeatureCallback featureCallback) {
        i(TAG, "loadFeature() begin, databaseName=" + databaseName);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "loadFeature() in worker thread begin, databaseName=" + databaseName
                    + ", mSmileToPayService=" + mSmileToPayService);
                // Clears pending detect callbacks without notifying them, as the verify requests
                // do.
                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_LOAD_FEATURE, featureCallback);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doLoadFeature(databaseName, featureListInfo, featureCallback);
                            }
                        });
                    } else {
                        doLoadFeature(databaseName, featureListInfo, featureCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleException(FEATURE_ERROR, null, featureCallback);
                }
            }
        });
    }

    /**
     * The map entry is removed in finally, so it covers only the synchronous call to ZolozFeature;
     * results after that reach featureCallback through ZolozFeature alone.
     */
    private void doLoadFeature(String databaseName, FeatureListInfo featureListInfo,
            FeatureCallback featureCallback) {
        i(TAG, "doLoadFeature() begin, databaseName=" + databaseName
                + ", mSmileToPayService=" + mSmileToPayService);
        if (null == mSmileToPayService) {
            w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(FEATURE_ERROR, null, featureCallback);
        } else {
            long start = System.currentTimeMillis();
            try {
                ZolozFeature.getInstance().loadFeature(mSmileToPayService, databaseName,
                        featureListInfo, featureCallback);
            } catch (Throwable t) {
                w(TAG, t);
                if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                    unbindService();
                }
                // handleException is given this callback, so it is failed directly and other
                // pending verify entries stay untouched.
                handleException(FEATURE_ERROR, null, featureCallback);
            } finally {
                mVerifyCallbacks.remove(ZIM_ID_LOAD_FEATURE);
                i(TAG, "doLoadFeature() end, cost " + (System.currentTimeMillis() - start) + " ms.");
            }
        }
    }

    /**
     * Same dispatch shape as loadFeature, under the release-feature key, with no feature list.
     */
    public void releaseFeature(final String databaseName, final FeatureCallback featureCallback) {
        i(TAG, "releaseFeature() begin, databaseName=" + databaseName);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "releaseFeature() in worker thread begin, databaseName=" + databaseName
                        + ", mSmileToPayService=" + mSmileToPayService);
                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_RELEASE_FEATURE, featureCallback);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doReleaseFeature(databaseName, featureCallback);
                            }
                        });
                    } else {
                        doReleaseFeature(databaseName, featureCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleException(FEATURE_ERROR, null, featureCallback);
                }
            }
        });
    }

    /**
     * Delegates to the ZolozFeature singleton with the current proxy; failure handling and map
     * cleanup mirror doLoadFeature.
     */
    private void doReleaseFeature(String databaseName, FeatureCallback featureCallback) {
        i(TAG, "doReleaseFeature() begin, databaseName=" + databaseName
                + ", mSmileToPayService=" + mSmileToPayService);
        if (null == mSmileToPayService) {
            w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(FEATURE_ERROR, null, featureCallback);
        } else {
            long start = System.currentTimeMillis();
            try {
                ZolozFeature.getInstance().releaseFeature(mSmileToPayService, databaseName, featureCallback);
            } catch (Throwable t) {
                w(TAG, t);
                if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                    unbindService();
                }
                handleException(FEATURE_ERROR, null, featureCallback);
            } finally {
                mVerifyCallbacks.remove(ZIM_ID_RELEASE_FEATURE);
                i(TAG, "doReleaseFeature() end, cost " + (System.currentTimeMillis() - start) + " ms.");
            }
        }
    }

    /**
     * Same dispatch shape as loadFeature, under the insert-feature key.
     */
    public void insertFeature(final String databaseName, final FeatureListInfo featureListInfo, final FeatureCallback featureCallback) {
        i(TAG, "insertFeature() begin, databaseName=" + databaseName);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "insertFeature() in worker thread begin, databaseName=" + databaseName
                        + ", mSmileToPayService=" + mSmileToPayService);
                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_INSERT_FEATURE, featureCallback);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doInsertFeature(databaseName, featureListInfo, featureCallback);
                            }
                        });
                    } else {
                        doInsertFeature(databaseName, featureListInfo, featureCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleException(FEATURE_ERROR, null, featureCallback);
                }
            }
        });
    }

    /**
     * Delegates insertion to ZolozFeature; the finally block removes the insert-feature key
     * whatever the outcome.
     */
    private void doInsertFeature(String databaseName, FeatureListInfo featureListInfo,
            FeatureCallback featureCallback) {
        i(TAG, "doInsertFeature() begin, databaseName=" + databaseName
                + ", mSmileToPayService=" + mSmileToPayService);
        if (null == mSmileToPayService) {
            w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(FEATURE_ERROR, null, featureCallback);
        } else {
            long start = System.currentTimeMillis();
            try {
                ZolozFeature.getInstance().insertFeature(mSmileToPayService, databaseName,
                        featureListInfo, featureCallback);
            } catch (Throwable t) {
                w(TAG, t);
                if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                    unbindService();
                }
                handleException(FEATURE_ERROR, null, featureCallback);
            } finally {
                mVerifyCallbacks.remove(ZIM_ID_INSERT_FEATURE);
                i(TAG, "doInsertFeature() end, cost " + (System.currentTimeMillis() - start) + " ms.");
            }
        }
    }

    /**
     * Sends the list of face ids to remove through the same worker-thread pattern, under the
     * remove-feature key.
     */
    public void removeFeature(final String databaseName, final List<String> faceIDs, final FeatureCallback featureCallback) {
        i(TAG, "insertFeature() begin, databaseName=" + databaseName);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "insertFeature() in worker thread begin, databaseName=" + databaseName
                        + ", mSmileToPayService=" + mSmileToPayService);
                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_REMOVE_FEATURE, featureCallback);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doRemoveFeature(databaseName, faceIDs, featureCallback);
                            }
                        });
                    } else {
                        doRemoveFeature(databaseName, faceIDs, featureCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleException(FEATURE_ERROR, null, featureCallback);
                }
            }
        });
    }

    /**
     * A throw from ZolozFeature fails only this callback with FEATURE_ERROR, after dropping the
     * binding on the two fatal binder errors.
     */
    private void doRemoveFeature(String databaseName, List<String> faceIDs, FeatureCallback featureCallback) {
        i(TAG, "doRemoveFeature() begin, databaseName=" + databaseName
                + ", mSmileToPayService=" + mSmileToPayService);
        if (null == mSmileToPayService) {
            w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(FEATURE_ERROR, null, featureCallback);
        } else {
            long start = System.currentTimeMillis();
            try {
                ZolozFeature.getInstance().removeFeature(mSmileToPayService, databaseName,
                        faceIDs, featureCallback);
            } catch (Throwable t) {
                w(TAG, t);
                if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                    unbindService();
                }
                handleException(FEATURE_ERROR, null, featureCallback);
            } finally {
                mVerifyCallbacks.remove(ZIM_ID_REMOVE_FEATURE);
                i(TAG, "doRemoveFeature() end, cost "
                        + (System.currentTimeMillis() - start) + " ms.");
            }
        }
    }

    /**
     * Passes the requested database order to ZolozFeature under the set-feature-order key; no
     * database name is involved.
     */
    public void setFeatureOrder(final List<String> facedbOrder, final FeatureCallback featureCallback) {
        i(TAG, "insertFeature() begin");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "insertFeature() in worker thread begin, mSmileToPayService="
                        + mSmileToPayService);
                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_SET_FEATURE_ORDER, featureCallback);
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doSetFeatureOrder(facedbOrder, featureCallback);
                            }
                        });
                    } else {
                        doSetFeatureOrder(facedbOrder, featureCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleException(FEATURE_ERROR, null, featureCallback);
                }
            }
        });
    }

    /**
     * Same structure as the other feature do* methods; the map entry lives only for the duration
     * of this call.
     */
    private void doSetFeatureOrder(List<String> facedbOrder, FeatureCallback featureCallback) {
        i(TAG, "doSetFeatureOrder() begin, mSmileToPayService=" + mSmileToPayService);
        if (null == mSmileToPayService) {
            w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(FEATURE_ERROR, null, featureCallback);
        } else {
            long start = System.currentTimeMillis();
            try {
                ZolozFeature.getInstance().setFeatureOrder(mSmileToPayService, facedbOrder,
                        featureCallback);
            } catch (Throwable t) {
                w(TAG, t);
                if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                    unbindService();
                }
                handleException(FEATURE_ERROR, null, featureCallback);
            } finally {
                mVerifyCallbacks.remove(ZIM_ID_SET_FEATURE_ORDER);
                i(TAG, "doSetFeatureOrder() end, cost "
                        + (System.currentTimeMillis() - start) + " ms.");
            }
        }
    }

    /**
     * Registers locally, then binds on the worker thread if needed, so the caller does not
     * block. The stub reaches the service in onServiceConnected.
     */
    public boolean register(SmileEventCallback callback) {
        // Returns whatever the local stub reports for registering, which is independent of whether
        // binding later succeeds.
        boolean ret = mSmileEventCallback.register(callback);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null == mSmileToPayService) {
                    bindService();
                }
            }
        });
        return ret;
    }

    /**
     * When callbacks remain and no proxy exists, bindService runs on the calling thread, so this
     * call can block for up to TIMEOUT seconds.
     */
    public boolean unregister(SmileEventCallback callback) {
        boolean ret = mSmileEventCallback.unregister(callback);
        if (!mSmileEventCallback.isEmpty()) {
            if (null == mSmileToPayService) {
                bindService();
            }
        }
        return ret;
    }

    /**
     * Same as register(SmileEventCallback) but for the operation-event stub; registration is
     * local, and binding is posted so the caller is not blocked.
     */
    public boolean registerOperationEvent(SmileEventCallback callback) {
        boolean ret = mOperationEventCallback.register(callback);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null == mSmileToPayService) {
                    bindService();
                }
            }
        });
        return ret;
    }

    /**
     * Like unregister(SmileEventCallback), this may bind on the calling thread when other
     * operation-event callbacks remain.
     */
    public boolean unregisterOperationEvent(SmileEventCallback callback) {
        boolean ret = mOperationEventCallback.unregister(callback);
        if (!mOperationEventCallback.isEmpty()) {
            if (null == mSmileToPayService) {
                bindService();
            }
        }
        return ret;
    }

    /**
     * Scan callbacks go to a ZolozScan created once with the application context, separately from
     * the bound service.
     */
    public void register(Map<String, Object> extInfo, ScanCallback scanCallback) {
        if (null == mZolozScan) {
            mZolozScan = new ZolozScan(mContext);
        }
        mZolozScan.register(extInfo, scanCallback);
    }

    /**
     * Does nothing if no scan registration ever created mZolozScan.
     */
    public void unregister(ScanCallback scanCallback) {
        if (null != mZolozScan) {
            mZolozScan.unregister(scanCallback);
        }
    }

    /**
     * Results come back through queryCallback; connection problems are reported as onError(-1,
     * ...), and a null callback simply gets nothing.
     */
    public void query(final int action, final Map<String, Object> params,
            final QueryCallback queryCallback) {
        i(TAG, "query() begin, action=" + action + " params:" + (null == params ? null : TextUtils.join(",", params.entrySet())));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "query() in worker thread begin");
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doQuery(action, params, queryCallback);
                            }
                        });
                    } else {
                        doQuery(action, params, queryCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    if (null != queryCallback) {
                        queryCallback.onError(-1, "smile服务连接异常");
                    }
                }
            }
        });
    }

    /**
     * When not connected with a null callback, the else branch still runs and the resulting
     * exception is caught; handleFailedQuery then finds no callback to notify.
     */
    private void doQuery(int action, Map<String, Object> params, QueryCallback queryCallback) {
        i(TAG, "doQuery() begin");
        if (null == mSmileToPayService && null != queryCallback) {
            queryCallback.onError(-1, "smile服务连接异常");
        } else {
            try {
                // Stored before the call for the error path below. Results arriving on the binder
                // thread go to the callback held by this request's stub, used once, then cleared.
                mQueryCallback = queryCallback;
                mSmileToPayService.query(action, params, new IQueryCallback.Stub() {
                    private QueryCallback mCallback = queryCallback;

                    // Synchronized with onError on the same stub, so when both arrive from
                    // different binder threads only the first reaches the callback.
                    @Override
                    public synchronized void onQuery(Map result) {
                        i(TAG, "onQuery()...result:" + (null == result ? -1 : result.size()));
                        if (null != mCallback) {
                            mCallback.onQuery(result);
                            mCallback = null;
                        }
                    }

                    @Override
                    public synchronized void onError(int code, String message) {
                        i(TAG, "onError()...code:" + code + " message:" + message);
                        if (null != mCallback) {
                            mCallback.onError(code, message);
                            mCallback = null;
                        }
                    }
                });
            } catch (Exception e) {
                w(TAG, e);
                handleFailedQuery(-1, "smile服务连接异常");
            }
        }
    }

    /**
     * Delivers through the shared field and clears it, so a second delivery through this path is
     * ignored.
     */
    private void handleSuccessQuery(Map result) {
        i(TAG, "handleSuccessQuery()...result:" + (null == result ? -1 : result.size()));
        if (null != mQueryCallback) {
            mQueryCallback.onQuery(result);
            mQueryCallback = null;
        }
    }

    /**
     * Reports to the callback of the query being sent and clears the field, so each failure is
     * reported at most once.
     */
    private void handleFailedQuery(int code, String message) {
        i(TAG, "handleFailedQuery()...code:" + code + " message:" + message);
        if (null != mQueryCallback) {
            mQueryCallback.onError(code, message);
            mQueryCallback = null;
        }
    }

    /**
     * Integer-typed general call; the result reaches callback through the shared mGeneralCallback.
     * Dispatch failures become a GeneralResponse with success false and SMILE_APP_ERROR.
     */
    public void call(final int type, final Map<String, Object> params,
            final GeneralCallback callback) {
        i(TAG, "call() begin, type=" + type + " params:" +
                (null == params ? null : TextUtils.join(",", params.entrySet())));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "call() in worker thread begin");
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doCall(type, params, callback);
                            }
                        });
                    } else {
                        doCall(type, params, callback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleFailedCall(SMILE_APP_ERROR, callback);
                }
            }
        });
    }

    /**
     * If not connected with a null callback, the else branch runs and its exception is caught;
     * handleFailedCall ignores null callbacks.
     */
    private void doCall(int type, Map<String, Object> params, GeneralCallback generalCallback) {
        i(TAG, "doCall() begin");
        if (null == mSmileToPayService && null != generalCallback) {
            handleFailedCall(SMILE_APP_ERROR, generalCallback);
        } else {
            try {
                // Stored before the call so the stub can reach it; a later call or cancel
                // overwrites it and takes over delivery of this request's response and events.
                mGeneralCallback = generalCallback;
                mSmileToPayService.call(type, params, new IGeneralCallback.Stub() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        // handleSuccessCall clears the field after the first response, so events
                        // arriving afterwards find null and are dropped.
                        handleSuccessCall(response);
                    }

                    @Override
                    public void onEvent(Map map) {
                        // Events do not clear the field, so any number of events can precede the
                        // single response.
                        if (null != mGeneralCallback) {
                            mGeneralCallback.onEvent(map);
                        }
                    }
                });
            } catch (Exception e) {
                w(TAG, e);
                // A remote failure is reported with VERIFY_ERROR to this request's own callback;
                // the shared field stays set.
                handleFailedCall(VERIFY_ERROR, generalCallback);
            }
        }
    }

    /**
     * Integer-typed cancel; it uses the same shared mGeneralCallback as call, so it redirects a
     * running call's response to generalCallback.
     */
    public void cancel(final int type, final Map<String, Object> params,
            final GeneralCallback generalCallback) {
        i(TAG, "cancel() begin, type=" + type + " params:" +
                (null == params ? null : TextUtils.join(",", params.entrySet())));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "cancel() in worker thread begin");
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doCancel(type, params, generalCallback);
                            }
                        });
                    } else {
                        doCancel(type, params, generalCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleFailedCall(SMILE_APP_ERROR, generalCallback);
                }
            }
        });
    }

    /**
     * Same as doCall(int, ...) but invokes cancel on the proxy.
     */
    private void doCancel(int type, Map<String, Object> params, GeneralCallback generalCallback) {
        i(TAG, "doCall() begin");
        if (null == mSmileToPayService && null != generalCallback) {
            handleFailedCall(SMILE_APP_ERROR, generalCallback);
        } else {
            try {
                mGeneralCallback = generalCallback;
                mSmileToPayService.cancel(type, params, new IGeneralCallback.Stub() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        handleSuccessCall(response);
                    }

                    @Override
                    public void onEvent(Map map) {
                        if (null != mGeneralCallback) {
                            mGeneralCallback.onEvent(map);
                        }
                    }
                });
            } catch (Exception e) {
                w(TAG, e);
                handleFailedCall(VERIFY_ERROR, generalCallback);
            }
        }
    }

    /**
     * String-typed call, routed to callV2 on the proxy; it otherwise behaves like the integer
     * overload.
     */
    public void call(final String type, final Map<String, Object> params,
            final GeneralCallback callback) {
        i(TAG, "call() begin, type=" + type + " params:" +
                (null == params ? null : TextUtils.join(",", params.entrySet())));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "call() in worker thread begin");
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doCall(type, params, callback);
                            }
                        });
                    } else {
                        doCall(type, params, callback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleFailedCall(SMILE_APP_ERROR, callback);
                }
            }
        });
    }

    /**
     * Uses callV2; response and event routing go through the shared field, as in the integer
     * overload.
     */
    private void doCall(String type, Map<String, Object> params, GeneralCallback generalCallback) {
        i(TAG, "doCall() begin");
        if (null == mSmileToPayService && null != generalCallback) {
            handleFailedCall(SMILE_APP_ERROR, generalCallback);
        } else {
            try {
                mGeneralCallback = generalCallback;
                mSmileToPayService.callV2(type, params, new IGeneralCallback.Stub() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        handleSuccessCall(response);
                    }

                    @Override
                    public void onEvent(Map map) {
                        if (null != mGeneralCallback) {
                            mGeneralCallback.onEvent(map);
                        }
                    }
                });
            } catch (Exception e) {
                w(TAG, e);
                handleFailedCall(VERIFY_ERROR, generalCallback);
            }
        }
    }

    /**
     * String-typed cancel, routed to cancelV2 on the proxy.
     */
    public void cancel(final String type, final Map<String, Object> params,
            final GeneralCallback generalCallback) {
        i(TAG, "cancel() begin, type=" + type + " params:" +
                (null == params ? null : TextUtils.join(",", params.entrySet())));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "cancel() in worker thread begin");
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doCancel(type, params, generalCallback);
                            }
                        });
                    } else {
                        doCancel(type, params, generalCallback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    handleFailedCall(SMILE_APP_ERROR, generalCallback);
                }
            }
        });
    }

    /**
     * Same as doCancel(int, ...) but invokes cancelV2.
     */
    private void doCancel(String type, Map<String, Object> params, GeneralCallback generalCallback) {
        i(TAG, "doCall() begin");
        if (null == mSmileToPayService && null != generalCallback) {
            handleFailedCall(SMILE_APP_ERROR, generalCallback);
        } else {
            try {
                mGeneralCallback = generalCallback;
                mSmileToPayService.cancelV2(type, params, new IGeneralCallback.Stub() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        handleSuccessCall(response);
                    }

                    @Override
                    public void onEvent(Map map) {
                        if (null != mGeneralCallback) {
                            mGeneralCallback.onEvent(map);
                        }
                    }
                });
            } catch (Exception e) {
                w(TAG, e);
                handleFailedCall(VERIFY_ERROR, generalCallback);
            }
        }
    }

    /**
     * Builds a failed GeneralResponse from subCode and its message; it does not touch
     * mGeneralCallback, so a pending call keeps its target.
     */
    private void handleFailedCall(String subCode, GeneralCallback callback) {
        if (null != callback) {
            GeneralResponse response = new GeneralResponse(false, subCode, getMessage(subCode), null);
            callback.response(response);
        }
    }

    /**
     * Delivers once and clears, so later responses from any stub are dropped until another call or
     * cancel stores a callback.
     */
    private void handleSuccessCall(GeneralResponse response) {
        if (null != mGeneralCallback) {
            mGeneralCallback.response(response);
            mGeneralCallback = null;
        }
    }

    /**
     * Answers from the cache when the cached JSON parses and has both sn and bizTid; otherwise it
     * clears the cache and asks the service on the worker thread.
     */
    public void getBoothMetaInfo(final Map<String, Object> params, final BoothMetaInfoCallback callback) {
        i(TAG, "getBoothMetaInfo() begin, params:" + (null == params ? null : TextUtils.join(",", params.entrySet())));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "getBoothMetaInfo() in worker thread begin");
                if (!TextUtils.isEmpty(boothMetaInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(boothMetaInfo);
                        if (jsonObject.has("sn") && jsonObject.has("bizTid")) {
                            callback.metaInfo(boothMetaInfo, null);
                            return;
                        }
                    } catch (JSONException e) {
                        w(TAG, e);
                    }
                }
                // Reached only when the cache was empty, unparsable or missing a key; clearing it
                // ensures only a fresh, complete result is cached again.
                boothMetaInfo = null;
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doGetBoothMetaInfo(params, callback);
                            }
                        });
                    } else {
                        doGetBoothMetaInfo(params, callback);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    if (null != callback) {
                        callback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(t));
                    }
                }
            }
        });
    }

    /**
     * Errors: -1 when not connected or the call throws, 3 when the result is null or not JSON. On
     * success appName and appVersion from SdkInfo are added before the JSON goes to the callback.
     */
    private void doGetBoothMetaInfo(final Map<String, Object> params,
            final BoothMetaInfoCallback callback) {
        i(TAG, "doGetBoothMetaInfo() begin");
        if (null == mSmileToPayService && null != callback) {
            callback.error(-1, "smile服务连接异常");
        } else {
            // Shadows the field on purpose; the field is written only at the end, through
            // ZolozImpl.this.
            String boothMetaInfo;
            try {
                boothMetaInfo = mSmileToPayService.getBoothMetaInfo(Converter.mapToBundle(params));
                i(TAG, "doGetBoothMetaInfo() end: boothMetaInfo=" + boothMetaInfo);
            } catch (Exception e) {
                w(TAG, e);
                if (null != callback) {
                    callback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(e));
                }
                return;
            }
            // SdkInfo is looked up for the application context and supplies the two app fields
            // added to the service's JSON.
            SdkInfo sdkInfo = SdkInfo.getInstance(mContext);
            JSONObject jsonObject;
            try {
                if (null == boothMetaInfo) {
                    if (null != callback) {
                        callback.error(3, "null == boothMetaInfo");
                    }
                    return;
                }
                jsonObject = new JSONObject(boothMetaInfo);
                jsonObject.put("appName", sdkInfo.getAppPackageName());
                jsonObject.put("appVersion", sdkInfo.getAppVersionCode());
            } catch (Throwable t) {
                w(TAG, t);
                if (null != callback) {
                    callback.error(3, android.util.Log.getStackTraceString(t));
                }
                return;
            }

            if (null == jsonObject) {
                if (null != callback) {
                    callback.error(3, "null == jsonObject");
                }
            } else {
                if (null != callback) {
                    callback.metaInfo(jsonObject.toString(), null);
                }
                // The full JSON, including the added app fields, is sent to the callback even when
                // incomplete, but it is cached only when both keys are present.
                if (jsonObject.has("sn") && jsonObject.has("bizTid")) {
                    ZolozImpl.this.boothMetaInfo = jsonObject.toString();
                }
            }
        }
    }

    /**
     * Argument errors are reported synchronously on the caller's thread with code 1, and a null
     * callback throws at once. Only a non-empty String contentData reaches the worker thread.
     */
    public void boothCreate(final ViewGroup rootView, final ViewGroup.LayoutParams layoutParams,
            final Map<String, Object> params, final BoothCallback callback) {
        i(TAG, "boothCreate() begin, layoutParams=" + layoutParams + " params:" +
                (null == params ? null : TextUtils.join(",", params.entrySet())));
        if (null == callback) {
            throw new RuntimeException("BoothCallback is essential, can't be null.");
        } else if (null == rootView) {
            callback.error(1, "ViewGroup rootView is essential, can't be null.");
        } else if (null == layoutParams) {
            callback.error(1, "ViewGroup.LayoutParams layoutParams is essential, can't be null.");
        } else if (null == params || params.isEmpty()) {
            callback.error(1, "contentData is essential, can't be empty: params=" + (null != params ? "[]" : null));
        } else {
            Object obj = params.get("contentData");
            if (null == obj || TextUtils.isEmpty(obj.toString())) {
                callback.error(1, "contentData is essential, can't be empty.");
            } else {
                if (!(obj instanceof String)) {
                    callback.error(1, "contentData should be 'java.lang.String' Type.");
                } else {
                    // Writes this app's package name into the caller's map before the map is sent
                    // to the service.
                    params.put("packageName", rootView.getContext().getPackageName());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            i(TAG, "boothCreate() in worker thread begin");
                            try {
                                if (null == mSmileToPayService) {
                                    // Queued at the front before binding; onServiceConnected later
                                    // queues its setup at the front too, ahead of this, so install
                                    // and registrations run before the booth is created.
                                    mHandler.postAtFrontOfQueue(new Runnable() {
                                        @Override
                                        public void run() {
                                            doBoothCreate(rootView, layoutParams, params, callback);
                                        }
                                    });
                                    bindService();
                                } else {
                                    doBoothCreate(rootView, layoutParams, params, callback);
                                }
                            } catch (Throwable t) {
                                w(TAG, t);
                                callback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(t));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Stores the callback, sends booth command 0 with a stub that reports back to it, and then
     * asks the main thread to add a BoothView to rootView. The view is added even if the command
     * failed.
     */
    private void doBoothCreate(final ViewGroup rootView, final ViewGroup.LayoutParams layoutParams,
            final Map<String, Object> params, final BoothCallback callback) {
        i(TAG, "doBoothCreate() begin");
        mBoothCallback = callback;
        IBoothCallback.Stub boothCallback = new IBoothCallback.Stub() {
            @Override
            public void onError(int errorCode, String errorMsg, Bundle param) throws RemoteException {
                if (null != mBoothCallback) {
                    mBoothCallback.error(errorCode, errorMsg);
                }
            }

            @Override
            public void onEvent(int eventCode, Bundle param) throws RemoteException {
                if (null != mBoothCallback) {
                    // Events are passed to error() with the event code as error code and a null
                    // message.
                    mBoothCallback.error(eventCode, null);
                }
            }
        };
        boothInvoke(0, params, boothCallback);
        // Front of the main queue, so the view is attached before other pending UI work; views
        // must be added on the main thread.
        mMainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                BoothView boothView = new BoothView(rootView.getContext(), ZolozImpl.this);
                callback.setBoothView(boothView);
                rootView.addView(boothView, layoutParams);
            }
        });
    }

    /**
     * Sends booth command 1 without a stub; failures go to mBoothCallback when one exists.
     */
    public void boothResume(final Map<String, Object> params) {
        i(TAG, "boothResume() begin, params:"
                + (null == params ? null : TextUtils.join(",", params.entrySet())));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "boothResume() in worker thread begin");
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        // Posted at the front after binding, so it runs ahead of the setup that
                        // onServiceConnected already queued.
                        mHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                boothInvoke(1, params, null);
                            }
                        });
                    } else {
                        boothInvoke(1, params, null);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    if (null != mBoothCallback) {
                        mBoothCallback.error(-1, "smile服务连接异常: "
                                + android.util.Log.getStackTraceString(t));
                    }
                }
            }
        });
    }

    /**
     * Sends booth command 2 with the same binding and error handling as boothResume.
     */
    public void boothPause(final Map<String, Object> params) {
        i(TAG, "boothPause() begin, params:"
                + (null == params ? null : TextUtils.join(",", params.entrySet())));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "boothPause() in worker thread begin");
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                boothInvoke(2, params, null);
                            }
                        });
                    } else {
                        boothInvoke(2, params, null);
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    if (null != mBoothCallback) {
                        mBoothCallback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(t));
                    }
                }
            }
        });
    }

    /**
     * Sends booth command 3 and then releases and forgets mBoothCallback, so booth errors after
     * destroy are not reported.
     */
    public void boothDestroy(final Map<String, Object> params) {
        i(TAG, "boothDestroy() begin, params:"
                + (null == params ? null : TextUtils.join(",", params.entrySet())));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                i(TAG, "boothDestroy() in worker thread begin");
                try {
                    if (null == mSmileToPayService) {
                        bindService();
                        mHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                boothInvoke(3, params, null);
                                if (null == mBoothCallback) {
                                    w(TAG, "null == mBoothCallback  1.");
                                } else {
                                    mBoothCallback.release();
                                    mBoothCallback = null;
                                }
                            }
                        });
                    } else {
                        boothInvoke(3, params, null);
                        if (null == mBoothCallback) {
                            w(TAG, "null == mBoothCallback  2.");
                        } else {
                            mBoothCallback.release();
                            mBoothCallback = null;
                        }
                    }
                } catch (Throwable t) {
                    w(TAG, t);
                    if (null == mBoothCallback) {
                        w(TAG, "null == mBoothCallback  3.");
                    } else {
                        // On failure the callback is told and dropped but not released.
                        mBoothCallback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(t));
                        mBoothCallback = null;
                    }
                }
            }
        });
    }

    /**
     * Builds a Bundle with commandCode and the converted params and sends it to the proxy. With no
     * proxy, or when the call throws, mBoothCallback (if set) gets error -1.
     */
    public void boothInvoke(int boothCommandCode, Map<String, Object> params,
            IBoothCallback.Stub boothCallback) {
        if (null == mSmileToPayService) {
            if (null != mBoothCallback) {
                mBoothCallback.error(-1, "smile服务连接异常");
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("commandCode", boothCommandCode);
            // A null or empty params map sends a Bundle holding only commandCode.
            if (null != params && !params.isEmpty()) {
                bundle.putAll(Converter.mapToBundle(params));
            }
            i(TAG, "mSmileToPayService.boothInvoke() begin : boothCommandCode="
                    + BoothView.commandCode(boothCommandCode) + ", bundle=" + bundle);
            try {
                mSmileToPayService.boothInvoke(bundle, boothCallback);
            } catch (Exception e) {
                w(TAG, e);
                if (null != mBoothCallback) {
                    mBoothCallback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(e));
                }
            }
        }
    }

    // Z1063 的结果先暂存，等后续结果到达后再统一回调
    private void processResponseForXpaas(String zimId, VerifyCallback verifyCallback,
            Smile2PayResponse response) {
        // A null response counts as not held, because its subCode is taken as "".
        String subCode = null != response ? response.getSubCode() : "";
        // Example: A's response carries Z1063 and is held; when a later non-held response arrives,
        // it is delivered to A's callback instead of the one passed in.
        if (subCode.contains("Z1063")) {
            mLastVerifyCallback = verifyCallback;
            mFailedResponse = response;
        } else {
            // Nothing held: the response goes to its own callback and only that map entry is
            // removed.
            if (mLastVerifyCallback == null) {
                verifyCallback.response(response);
                mVerifyCallbacks.remove(zimId);
            } else {
                // The held callback receives the new response, and every other pending verify
                // callback gets onError with its zimId and the held response; then all are
                // cleared.
                mLastVerifyCallback.response(response);
                for (Map.Entry<String, VerifyCallback> entry : mVerifyCallbacks.entrySet()) {
                    VerifyCallback vc = entry.getValue();
                    if (mLastVerifyCallback != vc  && null != vc) {
                        vc.onError(entry.getKey(), mFailedResponse);
                    }
                }
                mVerifyCallbacks.clear();
            }
            // Reset only after a non-held response, so consecutive Z1063 responses keep
            // overwriting the held pair.
            mLastVerifyCallback = null;
            mFailedResponse = null;
        }
    }

    /**
     * Runs on the caller's thread. The querySmileFeature type is answered from package meta-data
     * without the service; anything else calls querySync on the proxy and returns null when not
     * connected or on failure.
     */
    public Map querySync(Map params) {
        i(TAG, "querySync(), params:" + (null == params ? null : TextUtils.join(",", params.entrySet())));
        Map map = null;
        if (null != params && params.containsKey("querySyncType")) {
            Object querySyncType = params.get("querySyncType");
            if ("querySmileFeature".equals(querySyncType)) {
                Map<String, Object> result = new HashMap<>();
                try {
                    ApplicationInfo appInfo =
                        mContext.getPackageManager().getApplicationInfo(SMILE2PAY_PACKAGE, PackageManager.GET_META_DATA);
                    if (null != appInfo && null != appInfo.metaData) {
                        String metaInfo = appInfo.metaData.getString("supportedFeatures", "");
                        // Example: "a,b" gives [a, b]; a missing entry defaults to "", which
                        // yields a list of one empty string.
                        String[] supportedFeatures = metaInfo.split(",");
                        List<String> authorizedFeatureList = Arrays.asList(supportedFeatures);
                        result.put("smileFeature", authorizedFeatureList);
                    }
                } catch (Exception e) {
                    w(TAG, e);
                }
                i(TAG, "querySync(), result:" + TextUtils.join(",", result.entrySet()));
                // Returned even when empty, for example when the service package is not installed
                // and the lookup threw.
                return result;
            }
        }
        if (null != mSmileToPayService) {
            try {
                map = mSmileToPayService.querySync(params);
            } catch (Throwable t) {
                // Only a failure whose message names that class triggers the retry through
                // querySyncV2; all other failures return null.
                if (null != t.getMessage() && t.getMessage().contains("com.alipay.dragonfly.payresult.module.view.bean.ContentData")) {
                    try {
                        map = mSmileToPayService.querySyncV2(params);
                    } catch (Throwable t2) {
                        e(TAG, t2);
                    }
                } else {
                    e(TAG, t);
                }
            }
        }
        return map;
    }

    /**
     * Returns zimId unchanged unless prepareZimIdEnabled is Boolean.TRUE and verifyInitConfig
     * holds a non-empty JSON object string. Then its top-level keys replace mExtInfo and an empty
     * zimId becomes the prepare-verify key.
     */
    private String parseInitParams(String zimId, Map<String, Object> params) {
        String tmpZimId = zimId;
        Object obj = null != params ? params.get("prepareZimIdEnabled") : null;
        boolean enablePrepareZimId = false;
        if (null != obj) {
            enablePrepareZimId = Boolean.TRUE.equals(obj);
        }

        // params is non-null here, because enablePrepareZimId can only be true when params.get
        // returned a value.
        if (enablePrepareZimId && params.containsKey("verifyInitConfig")) {
            Object initCfigObj = params.get("verifyInitConfig");
            try {
                // A non-String value throws ClassCastException and invalid JSON throws
                // JSONException; both are logged, and zimId comes back unchanged.
                JSONObject jsonInitConfig = new JSONObject((String) initCfigObj);
                if (null != jsonInitConfig && jsonInitConfig.length() > 0) {
                    Map<String, Object> initConfig = new HashMap<>(jsonInitConfig.length());
                    Iterator<String> iterator = jsonInitConfig.keys();
                    while (iterator.hasNext()) {
                        // Only top-level keys are copied; nested objects stay as JSONObject values
                        // in the new merchant info.
                        String entry = String.valueOf(iterator.next());
                        initConfig.put(entry, jsonInitConfig.opt(entry));
                    }
                    setMerchantInfo(initConfig);
                    // Example: zimId "" with verifyInitConfig "{\"k\":1}" sets mExtInfo to {k=1}
                    // and returns the prepare-verify key, while "{}" changes nothing.
                    if (TextUtils.isEmpty(tmpZimId)) {
                        tmpZimId = ZIM_ID_PREPARE_VERIFY;
                    }
                }
            } catch (Exception e) {
                e(TAG, e);
            }
        }
        return tmpZimId;
    }

    /**
     * Bridges the binding callbacks, which arrive on the main thread, to the worker thread. It
     * counts down the latch bindService waits on, queues setup after each connect, and queues a
     * rebind after a disconnect when something still needs the service.
     */
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    private class ZolozServiceConnection implements ServiceConnection {
        /**
         * Single use: one countDown releases the waiting bindService, and later countDowns have no
         * effect.
         */
        CountDownLatch countDownLatch = new CountDownLatch(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            w(TAG, getClass().getSimpleName() + ".onServiceConnected() : name=" + name + ", service=" + service);

            // Set before the latch is released, so bindService and the requests it re-posts see
            // the proxy.
            mSmileToPayService = ISmile2PayService.Stub.asInterface(service);

            // Front of the queue so install, event registration and detect replay run before any
            // request that the woken bindService caller is about to post.
            mHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    try {
                        d(TAG, "mSmileToPayService.install(mExtInfo) : mExtInfo=" + mExtInfo);
                        mSmileToPayService.install(mExtInfo);
                    } catch (Throwable t) {
                        e(TAG, "Failed to call Smile2PayService.install()", t);
                        // A fatal binder error stops the setup early, because the proxy is
                        // unusable; other failures are logged and the next step still runs.
                        if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                            unbindService();
                            return;
                        }
                    }

                    try {
                        mSmileToPayService.register(mSmileEventCallback);
                    } catch (Throwable t) {
                        e(TAG, "Failed to call Smile2PayService.register(ISmileEventCallback)", t);
                        if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                            unbindService();
                            return;
                        }
                    }

                    try {
                        Map<String, String> ext = new HashMap<>();
                        ext.put("packageName", mContext.getPackageName());
                        // Registers the operation stub together with this app's package name in a
                        // plain map.
                        mSmileToPayService.registerOperation(ext, mOperationEventCallback);
                        i(TAG, "registerOperation success");
                    } catch (Throwable t) {
                        e(TAG, "Failed to call Smile2PayService.registerOperation(ISmileEventCallback)", t);
                        if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                            unbindService();
                            return;
                        }
                    }

                    // Replays the recorded detect-entry request with its callback, so detection
                    // resumes after a reconnect without a new call from the app.
                    if (null != lastDetectEntity) {
                        d(TAG, "doDetect() : lastDetectEntity=" + lastDetectEntity);
                        doDetect(lastDetectEntity.zimId, lastDetectEntity.params, lastDetectEntity.detectCallback);
                    }
                }
            });

            d(TAG, "countDownLatch.countDown() 1");
            // Counted down after queuing the setup, so the setup is already queued when the
            // blocked worker thread resumes.
            countDownLatch.countDown();

            // Called on the main thread after the latch is released.
            if (null != mConnectCallback) {
                mConnectCallback.onConnect(true, name);
            }
        }

        /**
         * Cleans up and decides whether to reconnect: it unbinds, wakes any waiter, clears the
         * proxy and fails all pending callbacks. It rebinds when a connect callback, event
         * callbacks or a detect replay still needs the service.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            w(TAG, getClass().getSimpleName() + ".onServiceDisconnected() : name=" + name);
            e(TAG, "mContext.unbindService(this)");
            try {
                mContext.unbindService(this);
            } catch (Throwable e) {
                w(TAG, "", e);
            } finally {
                d(TAG, "countDownLatch.countDown() 2");
                // Releases a bindService still waiting on this connection; it then continues with
                // a null proxy.
                countDownLatch.countDown();
                mServiceConnection = null;
                mSmileToPayService = null;
            }

            // Called with nulls, so every pending detect and verify callback is failed with
            // DISCONNECT_ERROR and removed.
            handleException(DISCONNECT_ERROR, null, null);

            // Each condition alone is enough to rebind; registered operation-event callbacks are
            // not checked.
            boolean keepAlive = false;
            if (null != mConnectCallback) {
                mConnectCallback.onConnect(false, name);
                keepAlive = true;
            }
            if (!mSmileEventCallback.isEmpty()) {
                keepAlive = true;
            }
            if (null != lastDetectEntity) {
                keepAlive = true;
            }
            d(TAG, "keepAlive=" + keepAlive);
            if (keepAlive) {
                // Front of the queue so reconnection comes before queued requests, which then find
                // a proxy instead of each starting its own bind.
                mHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        bindService();
                    }
                });
            }
        }

        /**
         * Only logged; reconnection after a dead binding relies on onServiceDisconnected or on the
         * next request binding again.
         */
        @Override
        public void onBindingDied(ComponentName name) {
            w(TAG, getClass().getSimpleName() + ".onBindingDied() : name=" + name);
        }
    }
}
