/*
 * Exposes a binder through which clients install merchant metadata, fetch meta info, start a face
 * verification, send key presses and control the camera. Verification and error results are maps
 * built by SmileToPayUtil and are pushed to every registered ISmile2PayServiceCallback through
 * broadcastResponse, which holds the service lock so two broadcasts never interleave. State shared
 * between calls includes the static installed flag and SmileToPayUtil.smileStatusText, which the
 * meta-info calls write and zolozVerify reads to add deviceNum. It also includes
 * CaptureFlags.running, which verify clears and a volume-up key sets. A receiver registered in
 * onCreate turns the activity-stop broadcast into an on-stop result for clients.
 */
package com.alipay.zoloz.smile2pay.service;

import app.facescan.ui.BizLocalConfig;
import app.text.LogHelper2;
import app.quavorio.ZolozSdkInitializer;
import app.camera.ColorCameraDataSharer;
import app.face.events.QuavoRioEventBus;
import app.smile.model.SmileResponse;
import app.smile.model.SmileResponseListener;
import app.quavorio.util.CameraUtils2;
import app.quavorio.util.CaptureFlags;
import app.smile.verify.NormalVerifier;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardEvenMessage;
import com.alipay.iot.soldetec.api.utils.largeChannel.CameraParams;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Smile2PayService extends Service {

    /**
     * Action matched by the IntentFilter that onCreate registers for OnStopBroadCastReceiver.
     */
    public static final String REV_ON_ACTIVITY_STOP_MSG = "com.alipay.zoloz.smile.activity.onstop";

    public static final String TAG = "Smile2PayService";
    /**
     * Callbacks that clients register through zolozAddCallback; every result, error or stop notice
     * is delivered through this list.
     */
    public RemoteCallbackList<ISmile2PayServiceCallback> mRemoteCallbackList = new RemoteCallbackList<ISmile2PayServiceCallback>();

    /**
     * Used only by initCamera and releaseCamera on the binder.
     */
    public ColorCameraDataSharer cameraHelper = new ColorCameraDataSharer();

    /**
     * Static, so it is shared by every instance of this service in the process; it becomes true
     * only after an install succeeds, and zolozUninstall leaves it set.
     */
    public static AtomicBoolean installed = new AtomicBoolean(false);

    /**
     * Most methods here are synchronized on the stub object and therefore run one at a time;
     * initCamera and releaseCamera are not. broadcastResponse locks the service itself, which is a
     * different monitor.
     */
    public ISmile2PayService.Stub serviceBinder = new ISmile2PayService.Stub() {

        // The first successful call installs SmileMetaInfoHelper with merchant info mapped from
        // attributes, or null when attributes are null or empty. Later calls with non-empty
        // attributes only replace the merchant info, and later calls with null or empty attributes
        // change nothing. A failed install leaves installed false, so the next call tries again.
        public synchronized void zolozInstall(Map attributes) {

            BioLog.i(TAG, "zolozInstall begin: info=" + attributes);

            if(!installed.get()){
                // The exception is created only to be logged, which records the caller's stack; it
                // is not thrown.
                BioLog.w(TAG, new RuntimeException("really zolozInstall～"));
            }

            if(!installed.get()) {

                try {
                    MerchantInfo merchantInfo = null;
                    if (attributes != null && !attributes.isEmpty()) {
                        merchantInfo = SmileToPayUtil.mapToMerchantInfo(attributes);
                    }
                    BioLog.d("zolozInstall: merchantInfo=" + merchantInfo);

                    Context context =  getApplicationContext();
                    AtomicBoolean init = ZolozSdkInitializer.initialized;
                    com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper.install(context, merchantInfo);
                    installed.set(true);
                } catch (Throwable t) {
                    BioLog.w(TAG, t);
                }

            }else if(attributes != null && !attributes.isEmpty()){
                // Unlike the install branch, a failure here is not caught and propagates out of
                // zolozInstall to the caller.
                MerchantInfo merchantInfo = SmileToPayUtil.mapToMerchantInfo(attributes);
                BioLog.i("zolozInstall: merchantInfo=" + merchantInfo);
                com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper.setMerchantInfo(merchantInfo);
            }

            BioLog.i(TAG, "zolozInstall end");
        }

        public synchronized void zolozUninstall() {
            BioLog.i(TAG, "zolozUninstall begin");

            BioLog.i(TAG, "zolozUninstall end");
        }

        public synchronized String zolozGetMetaInfo(Map info) {
            BioLog.i(TAG, "zolozGetMetaInfo begin: info=" + info);

            com.alipay.zoloz.hardware.camera.CameraInterface cameraInterface = com.alipay.zoloz.hardware.camera.CameraInterface.getInstance();
            // For this camera model, a one-shot callback is registered; it unregisters itself on
            // the first frame or on an error.
            if (CameraUtils2.isAstraD2Camera()) {
                cameraInterface.register(new com.alipay.zoloz.hardware.camera.CameraCallback() {
                    @Override
                    public boolean onCameraConnected(com.alipay.zoloz.hardware.camera.param.CameraParams cameraParams) {
                        return true;
                    }

                    @Override
                    public void onCameraFrame(com.alipay.zoloz.hardware.camera.data.CameraDatas frame) {
                        cameraInterface.unregister(this);
                    }

                    @Override
                    public void onCameraError(int errorCode, String message) {
                        cameraInterface.unregister(this);
                    }
                }, 1);
            }

            // Reentrant call on the same stub monitor, so the merchant info from info is installed
            // or updated before meta info is built.
            zolozInstall(info);

            // The default is overwritten at once. A null info or a non-String value throws and
            // yields "", while a missing key yields null; for example, info {terBizType="X"} gives
            // "X".
            String terBizType = SmileToPayUtil.TAG;
            try {
                terBizType = (String) info.get("terBizType");
            } catch (Exception e) {
                terBizType = "";
            }
            // Set before getMetaInfo runs, on a static field of the helper.
            SmileMetaInfoHelper.sTerBizType = terBizType;
            String metaInfo = SmileMetaInfoHelper.getMetaInfo(getApplicationContext(), info);
            BioLog.i(TAG, "zolozGetMetaInfo end, metaInfo is:" + metaInfo);
            // Cached so a later zolozVerify can read merchantInfo.deviceNum from this JSON.
            SmileToPayUtil.smileStatusText = metaInfo;
            return metaInfo;
        }

        public synchronized String zolozGetMeta() {
            BioLog.i(TAG, "zolozGetMeta begin");
            String metaInfo = "";
            try {
                // On failure metaInfo stays "", and that empty text still replaces the cached
                // status below, so the next verify adds no deviceNum.
                metaInfo = SmileMetaInfoHelper.getMetaInfoForGuide(getApplicationContext());
            } catch (Throwable t) {
                BioLog.e(TAG, t);
            }
            SmileToPayUtil.smileStatusText = metaInfo;
            BioLog.i(TAG, "zolozGetMeta end, metaInfo is:" + metaInfo);
            return metaInfo;
        }

        public synchronized void zolozVerify(String zimId, Map params) {

            BioLog.i(TAG, "zolozVerify call enter!");

            // Example: cached text {"merchantInfo":{"deviceNum":"D1"}} adds deviceNum=D1 to
            // params. Text that is not JSON, or a null params, is caught and only logged.
            if(!TextUtils.isEmpty(SmileToPayUtil.smileStatusText)) {
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(SmileToPayUtil.smileStatusText);
                    if (jsonObject.containsKey("merchantInfo")) {
                        String deviceNum = jsonObject.getJSONObject("merchantInfo").getString("deviceNum");
                        if (!TextUtils.isEmpty(deviceNum)) {
                            params.put("deviceNum", deviceNum);
                        }
                    }
                } catch (Throwable t) {
                    BioLog.w("SmileToPayUtil", t);
                }
            }

            BioLog.e(TAG, getClass().getSimpleName() + ".verify(): " + "zimId=" + zimId + ", params=" + (params == null ? "null" : TextUtils.join(",", params.entrySet())));

            // An empty or null zimId sends an illegal-argument result to all callbacks and starts
            // no verification.
            if (TextUtils.isEmpty(zimId)) {
                final Map map = SmileToPayUtil.buildResultMap(SmileToPayUtil.SmileBackType.SMILE_BACK_ILLEGALARGUMENT, null);
                broadcastResponse(map);
                return;
            }

            if (!SmileToPayUtil.canAcceptClick()) {
                BioLog.i(TAG, "click too fast!");
                final Map paramsMap = SmileToPayUtil.buildResultMap(SmileToPayUtil.SmileBackType.SMILE_BACK_MANY_CALL, null);
                // The same lock as broadcastResponse, so this broadcast never overlaps another one.
                synchronized (Smile2PayService.this) {
                    int N = mRemoteCallbackList.beginBroadcast();
                    // With zero or one callback nothing is sent, but finishBroadcast is still
                    // required to pair with beginBroadcast.
                    if (N <= 1) {
                        mRemoteCallbackList.finishBroadcast();
                        return;
                    }

                    // the callback at index 0 is skipped for a repeated call
                    try {
                        for (int i = 1; i < N; i++) {
                            try {
                                BioLog.i(TAG, "zoloz many call Response!");
                                mRemoteCallbackList.getBroadcastItem(i).smile2PayResponse(paramsMap);
                            } catch (RemoteException e) {
                                BioLog.e(TAG, e);
                            } catch (Throwable t) {
                                BioLog.e(TAG, t);
                            }
                        }
                    } finally {
                        mRemoteCallbackList.finishBroadcast();
                    }
                }

                return;
            }

            BioLog.i(TAG, "verifyBegin");
            // verifyBegin is matched by verifyEnd either in the response listener or in the catch
            // below.
            SmileToPayUtil.verifyBegin();
            // Cleared before verification; zolozSendKeyboardInfo sets it again on volume-up when
            // keyboard events are enabled.
            CaptureFlags.running.set(false);

            try {
                params.put("zimId", zimId);
                // Arrival time in epoch milliseconds, sent as a string; a null params makes this
                // throw into the catch below, which reports an exception result.
                params.put("__zoloz_server_arrival_time__", String.valueOf(System.currentTimeMillis()));
                NormalVerifier verifier = new NormalVerifier(getApplicationContext(), params);
                // A null response becomes an exception result; otherwise the response is wrapped
                // as a face-back result, and in both cases it goes to every callback.
                verifier.startVerify(new SmileResponseListener() {
                    @Override
                    public void response(SmileResponse smileResponse, boolean otViewExpanded) {
                        BioLog.i(TAG, "verifyEnd");
                        SmileToPayUtil.verifyEnd();

                        BioLog.i(TAG, "zolozVerify response");
                        if (smileResponse == null) {
                            final Map resultMap = SmileToPayUtil.buildResultMap(SmileToPayUtil.SmileBackType.SMILE_BACK_EXCEPTION, null);
                            broadcastResponse(resultMap);
                            return;
                        }

                        BioLog.i(TAG, LogHelper2.newStringBuilder("toResponse: ").append(smileResponse.toString()).toString());
                        final Map resultMap = SmileToPayUtil.buildResultMap(SmileToPayUtil.SmileBackType.SMILE_BACK_FACEBACK, smileResponse);
                        broadcastResponse(resultMap);
                    }
                });
            } catch (Throwable t) {
                // Reached if building the verifier or starting it throws, so clients still get an
                // exception result and the begin/end pairing is kept.
                BioLog.w(TAG, t);
                BioLog.i(TAG, "verifyEnd");
                SmileToPayUtil.verifyEnd();

                final Map resultMap = SmileToPayUtil.buildResultMap(SmileToPayUtil.SmileBackType.SMILE_BACK_EXCEPTION, null);
                broadcastResponse(resultMap);
            }

            BioLog.i(TAG, "zolozVerify end");
        }

        // A null callback is ignored; RemoteCallbackList.register does not add the same binder
        // twice.
        public synchronized void zolozAddCallback(ISmile2PayServiceCallback callback) {
            if (callback != null) {
                mRemoteCallbackList.register(callback);
            }
        }

        public synchronized void zolozRemoveCallback(ISmile2PayServiceCallback callback) {
            if (callback != null) {
                mRemoteCallbackList.unregister(callback);
            }
        }

        public synchronized void zolozSendKeyboardInfo(Map info) {
            try {
                // A missing keyCode throws a NullPointerException and non-numeric text throws a
                // NumberFormatException; both are caught and logged, and no event is posted.
                // Example: "24" parses to 24, which is KeyEvent.KEYCODE_VOLUME_UP.
                int code8 = Integer.parseInt(info.get("keyCode").toString());
                BioLog.i(TAG, "zolozSendKeyboardInfo code is " + code8);

                KeyboardEvenMessage keyboardPressed = new KeyboardEvenMessage();
                keyboardPressed.keyCode = code8;

                // Volume-up arms capture only when the client turned keyboard events on. Every key is still
                // posted to the event bus.
                if (code8 == KeyEvent.KEYCODE_VOLUME_UP) {
                    if (BizLocalConfig.instance.keyboardEventEnabled) {
                        CaptureFlags.running.set(true);
                    }
                }

                QuavoRioEventBus.getInstance().postEvent(keyboardPressed);
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }

        public void initCamera(CameraParams cameraParams) throws RemoteException {
            // Any non-zero result reaches the client as a RemoteException carrying that code.
            int code = cameraHelper.initCamera2(-1, null, cameraParams, null);
            if (code != 0) {
                throw new RemoteException("initCamera() : code=" + code);
            }
        }

        public void releaseCamera() throws RemoteException {
            cameraHelper.stopCamera();
        }
    };

    public Smile2PayService() {
        super();
    }

    @Override
    public IBinder onBind(Intent t) {
        return serviceBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT asks the system to restart the service after its process is
        // killed and to deliver the last intent again.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Called from binder threads, from the verify listener and from the stop receiver; the service
     * lock serializes those calls. Each beginBroadcast is paired with a finishBroadcast in
     * finally. A callback that throws is logged and skipped, so the rest still receive the map.
     */
    public final synchronized void broadcastResponse(Map response) {

        int N = mRemoteCallbackList.beginBroadcast();
        try {
            for (int i = 0; i < N; i++) {
                try {
                    BioLog.i(TAG, "zoloz call Response!");
                    mRemoteCallbackList.getBroadcastItem(i).smile2PayResponse(response);
                } catch (RemoteException e) {
                    BioLog.e(TAG, e);
                } catch (Throwable t) {
                    BioLog.e(TAG, t);
                }
            }

        } finally {
            mRemoteCallbackList.finishBroadcast();
        }

    }





    @Override
    public void onCreate() {
        super.onCreate();

        BioLog.i("smiletopay", "smiletopay protect registerOnStopBroadCastReceiver!");
        // Forwards the activity-stop action (sent from outside the app) to clients as an on-stop
        // result. It is unregistered in onDestroy.
        stopReceiver = new OnStopBroadCastReceiver();
        IntentFilter inf=new IntentFilter();
        inf.addAction(REV_ON_ACTIVITY_STOP_MSG);
        registerReceiver(stopReceiver,inf, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onDestroy() {
        BioLog.d(TAG, getClass().getSimpleName() + ".onDestroy()");
        // The receiver is unregistered after super.onDestroy; the null check and reset stop a
        // second unregisterReceiver call, which would throw.
        super.onDestroy();
        BioLog.i("smiletopay", "smiletopay protect unregisterOnStopBroadCastReceiver!");
        if (stopReceiver != null) {
            unregisterReceiver(stopReceiver);
            stopReceiver = null;
        }
    }

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public OnStopBroadCastReceiver stopReceiver;
    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public class OnStopBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BioLog.i("smiletopay", "smiletopay protect receive OnStop msg!");
            final Map resultMap = SmileToPayUtil.buildResultMap(SmileToPayUtil.SmileBackType.SMILE_BACK_ON_STOP, null);
            broadcastResponse(resultMap);
        }
    }

}
