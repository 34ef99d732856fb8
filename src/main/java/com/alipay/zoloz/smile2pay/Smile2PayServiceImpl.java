/*
 * Routes each face-pay binder call from a client app to an in-process component. Merchant install
 * and meta info go through SmileMetaInfoHelper, detect and command go to the face session, verify
 * goes through a verifier chosen per request, pay-result calls go to PayResultComponent, and
 * feature-database calls go to FeatureManager or the face engine's store. getMetaInfo keeps its
 * JSON in SmileToPayUtil.smileStatusText, and startVerify later reads the deviceNum back from it,
 * so a verify after a meta-info call carries the device number. Each verify is bracketed by
 * SmileToPayUtil.verifyBegin and verifyEnd, and canAcceptClick refuses a new one in between. Most
 * failures are answered to the client's callback as a code instead of being thrown.
 */
package com.alipay.zoloz.smile2pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import app.calling.CallingInterceptor;
import app.calling.InstallMonitor;
import app.calling.ResultNotifier;
import app.calling.SmileEventDispatcher;
import app.calling.ZimVerifyTask;
import app.camera.ColorCameraDataSharer;
import app.precapture.ParamsManager;
import app.precapture.PreCaptureManager3;
import app.quavorio.util.CaptureFlags;
import app.smile.model.SmileResponse;
import app.smile.model.SmileResponseListener;
import app.config.ParamsReader;
import app.smile.verify.BaseVerifier;
import app.smile.verify.NormalVerifier;
import app.smile.verify.SpeedyVerifier;
import app.quavorio.query.QueryManager;
import app.zim.verify.ZimIdCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.soldetec.api.utils.largeChannel.CameraParams;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.face.session.FaceSessionService;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.feature.FeatureManager;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;
import com.alipay.zoloz.smile2pay.camera.ICameraCallback;
import com.alipay.zoloz.smile2pay.detect.IDetectCallback;
import com.alipay.zoloz.smile2pay.event.IOperationCallback;
import com.alipay.zoloz.smile2pay.event.ISmileEventCallback;
import com.alipay.zoloz.smile2pay.feature.FeatureResult;
import com.alipay.zoloz.smile2pay.feature.IFeatureCallback;
import com.alipay.zoloz.smile2pay.feature.ParcelFeatureInfo;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.smile2pay.query.IQueryCallback;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.smile2pay.verify.IVerifyCallback;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The binder of the face-pay service (Smile2PayService) that client apps reach through the
 * face-pay SDK. It is also the callback through which the zimId service asks for meta info.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class Smile2PayServiceImpl extends ISmile2PayService.Stub implements ZimIdCallback {
    private static final String TAG = "Smile2PayServiceImpl";

    public final Context context;
    /**
     * One frame sharer serves the whole binder: initCamera2 starts it, and both releaseCamera and
     * release() stop it.
     */
    public final ColorCameraDataSharer cameraHelper = new ColorCameraDataSharer();

    public Smile2PayServiceImpl(Context context) {
        this.context = context;
    }

    /** Called on every bind. */
    public void init() {
        BioLog.i(TAG, "init()");
    }

    /** Called on unbind, before the exit command: the shared camera frames stop. */
    public void release() {
        BioLog.i(TAG, "release()");
        // Runs on unbind, so shared camera frames do not outlive the client's connection.
        cameraHelper.stopCamera();
    }

    /**
     * Installs the merchant info of the first caller the calling policy admits; later calls only
     * replace it.
     */
    @Override
    public synchronized void install(Map extInfo) {
        BioLog.i(TAG, "install(): extInfo=" + extInfo);
        try {
            // The static policy is read once into a local, so the null check and the call see the
            // same object. A null policy admits every caller.
            CallingInterceptor.CallingPolicy policy = CallingInterceptor.policy;
            // getCallingUid is the uid of the client process whose binder transaction is being
            // served, so the policy judges the remote app, not this service.
            if (policy != null && !policy.allowInstall(context, Binder.getCallingUid(), extInfo)) {
                BioLog.w(TAG, "install() refused for uid " + Binder.getCallingUid());
                return;
            }
            // A null or empty extInfo installs a null merchant info instead of an empty one.
            MerchantInfo merchantInfo = null;
            if (extInfo != null && !extInfo.isEmpty()) {
                merchantInfo = SmileToPayUtil.mapToMerchantInfo(extInfo);
            }
            SmileMetaInfoHelper.install(context, merchantInfo);
            SmileMetaInfoHelper.setMerchantInfo(merchantInfo);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
    }

    @Override
    public void register(ISmileEventCallback callback) {
        // A null callback is dropped instead of being registered.
        if (callback != null) {
            SmileEventDispatcher.callbacks.register(callback);
        }
    }

    @Override
    public void registerOperation(Map extInfo, IOperationCallback callback) {
        BioLog.i(TAG, "registerOperation(): extInfo=" + extInfo);
    }

    /** Installs with the params, then answers the device's meta info as JSON. */
    @Override
    public synchronized String getMetaInfo(Map params) {
        // install returns silently when refused or failing, so the meta info is still built and
        // answered in those cases.
        install(params);
        String terBizType = "";
        // An absent or non-String terBizType leaves the empty default, which replaces any value
        // left by an earlier call.
        if (params != null && params.get("terBizType") instanceof String) {
            terBizType = (String) params.get("terBizType");
        }
        SmileMetaInfoHelper.sTerBizType = terBizType;
        String metaInfo = SmileMetaInfoHelper.getMetaInfo(context, params);
        // startVerify reads this text back for merchantInfo.deviceNum. A verify that runs before
        // any getMetaInfo call goes without a deviceNum.
        SmileToPayUtil.smileStatusText = metaInfo;
        BioLog.i(TAG, "getMetaInfo(): " + metaInfo);
        return metaInfo;
    }

    /**
     * The detect runs in the face session (LadybirdService), with the startup data of an entry
     * verify built from the params (only_detect_entry: entry events only); without a face
     * session it is answered as an exception.
     */
    @Override
    public void detect(String zimId, Map params, IDetectCallback callback) throws RemoteException {
        BioLog.i(TAG, "detect(): zimId=" + zimId);
        // The face session is looked up on every call. When it is absent, the client gets the
        // exception code through onError and no startup data is built.
        FaceSessionService faceSession = BioServiceManager.getInstance().getBioService(FaceSessionService.class);
        if (faceSession == null) {
            if (callback != null) {
                callback.onError(ZcodeConstants.ZCODE_SMILE_EXCEPTION, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_EXCEPTION), null);
            }
            return;
        }
        Map<String, String> config = new HashMap<String, String>();
        if (params != null) {
            // Each key and value passes through String.valueOf. For example, a Boolean true
            // becomes "true", which parseBoolean reads as true, and a null value becomes the text
            // "null".
            for (Object key : params.keySet()) {
                config.put(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        ParamsManager paramsManager = ParamsManager.getInstance();
        // A missing only_detect_entry gives config.get null, and parseBoolean(null) is false.
        // startupData is read only after initStartupData has filled the shared ParamsManager.
        paramsManager.initStartupData(config, true, Boolean.parseBoolean(config.get("only_detect_entry")));
        faceSession.startVerify(paramsManager.startupData, null, callback);
    }

    /**
     * Without a zimId one is fetched first (ZimVerifyTask), then the verify starts with it.
     */
    @Override
    public void verify(String zimId, Map params, IVerifyCallback callback) {
        BioLog.i(TAG, "verify(): zimId=" + zimId);
        CallingInterceptor.CallingPolicy policy = CallingInterceptor.policy;
        // The caller is checked before any zimId is fetched, so a refused client never starts
        // ZimVerifyTask.
        if (policy != null && !policy.allowCall(context, Binder.getCallingUid(), params)) {
            notifyVerifyError(ZcodeConstants.ZCODE_SMILE_NOAUTHORIZED, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_NOAUTHORIZED), null, callback);
            return;
        }
        if (TextUtils.isEmpty(zimId)) {
            // A null or empty zimId is handled off the binder thread by ZimVerifyTask, which gets
            // this service as its ZimIdCallback, so verify returns at once.
            ThreadUtils.execute(new ZimVerifyTask(this, params, callback), TAG);
        } else {
            startVerify(zimId, params, callback);
        }
    }

    /**
     * Starts the verify flow for a zimId: the deviceNum of the last meta info, the zimId and the
     * arrival time go into params; a second call while one runs is answered as too fast.
     */
    public void startVerify(String zimId, Map params, final IVerifyCallback callback) {
        // A non-null params map is the caller's own map, and deviceNum, zimId and the arrival time
        // are written into it in place.
        Map verifyParams = params != null ? params : new HashMap();
        if (!TextUtils.isEmpty(SmileToPayUtil.smileStatusText)) {
            try {
                // Text that is not a JSON object, or that has no merchantInfo, throws or yields
                // null. Either way deviceNum is left out. For example,
                // {"merchantInfo":{"deviceNum":"D1"}} puts deviceNum D1.
                JSONObject merchantInfo = JSON.parseObject(SmileToPayUtil.smileStatusText).getJSONObject("merchantInfo");
                String deviceNum = merchantInfo != null ? merchantInfo.getString("deviceNum") : null;
                if (!TextUtils.isEmpty(deviceNum)) {
                    verifyParams.put("deviceNum", deviceNum);
                }
            } catch (Throwable t) {
                BioLog.w(TAG, t);
            }
        }
        // This check comes before verifyBegin, so a refused call needs no matching verifyEnd.
        if (!SmileToPayUtil.canAcceptClick()) {
            notifyVerifyError(ZcodeConstants.ZCODE_SMILE_TOO_FAST, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_TOO_FAST), null, callback);
            return;
        }
        verifyParams.put("zimId", zimId);
        // The arrival time is the current epoch milliseconds as a string.
        verifyParams.put("__zoloz_server_arrival_time__", String.valueOf(System.currentTimeMillis()));
        // Every path after verifyBegin must reach verifyEnd: the listener does, and so does the
        // catch below. Otherwise canAcceptClick would keep refusing later verifies.
        SmileToPayUtil.verifyBegin();
        CaptureFlags.running.set(false);
        try {
            // The client's speedy verify asks for the lite flow (zimMode lite): the speedy verifier.
            BaseVerifier verifier = ParamsReader.isEnableLite(verifyParams) ? new SpeedyVerifier(context, verifyParams)
                    : new NormalVerifier(context, verifyParams);
            verifier.startVerify(new SmileResponseListener() {
                @Override
                public void response(SmileResponse smileResponse, boolean keepCamera) {
                    // verifyEnd runs before the client is told, so a failing callback cannot leave
                    // the verify marked as running.
                    SmileToPayUtil.verifyEnd();
                    if (smileResponse == null) {
                        notifyVerifyError(ZcodeConstants.ZCODE_SMILE_EXCEPTION, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_EXCEPTION), null, callback);
                        return;
                    }
                    // Keys from extInfo2 overwrite equal keys from extInfo in the merged map.
                    // ftoken and alipayUid are still taken from extInfo alone.
                    Map<String, Object> extInfo = new HashMap<String, Object>(smileResponse.extInfo);
                    extInfo.putAll(smileResponse.extInfo2);
                    try {
                        callback.onResponse(new Smile2PayResponse(smileResponse.code, smileResponse.extInfo.get("ftoken"),
                                smileResponse.subCode, smileResponse.msg, smileResponse.extInfo.get("alipayUid"), extInfo));
                    } catch (Throwable t) {
                        // A callback that throws is only logged, and the verify has already ended.
                        BioLog.e(TAG, t);
                    }
                }
            });
        } catch (Throwable t) {
            // Throwing while the verifier is built or started ends the verify and answers the
            // exception code.
            BioLog.w(TAG, t);
            SmileToPayUtil.verifyEnd();
            notifyVerifyError(ZcodeConstants.ZCODE_SMILE_EXCEPTION, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_EXCEPTION), null, callback);
        }
    }

    /** Answers the verify callback with code 1001 and the sub code; a failing callback is logged. */
    public void notifyVerifyError(String subCode, String subMsg, Map<String, Object> extInfo, IVerifyCallback callback) {
        BioLog.w(TAG, "verify error: " + subCode + " " + subMsg);
        // Without a callback the error is only logged.
        if (callback == null) {
            return;
        }
        try {
            // An error response carries no ftoken or alipayUid, only the sub code, message and
            // extInfo.
            callback.onResponse(new Smile2PayResponse(Smile2PayResponse.CODE_INTERNAL_ERROR, null, subCode, subMsg, null, extInfo));
        } catch (Throwable t) {
            BioLog.e(TAG, t);
        }
    }

    @Override
    public void preCapture(String zimId, Map params, IVerifyCallback callback) {
        BioLog.i(TAG, "preCapture(): zimId=" + zimId);
        // A null params map is replaced by an empty one. When startPreCapture returns false, the
        // client gets the exception code.
        if (!PreCaptureManager3.getInstance().startPreCapture(zimId, params != null ? params : new HashMap(), callback)) {
            notifyVerifyError(ZcodeConstants.ZCODE_SMILE_EXCEPTION, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_EXCEPTION), null, callback);
        }
    }

    /** The command (params' commandCode, e.g. 0 when the client unbinds) goes to the face session: it ends a running detect. */
    @Override
    public void command(Map params) throws RemoteException {
        BioLog.i(TAG, "command(): " + params);
        // A missing commandCode or an absent face session makes the command do nothing.
        Object commandCode = params != null ? params.get("commandCode") : null;
        FaceSessionService faceSession = BioServiceManager.getInstance().getBioService(FaceSessionService.class);
        if (commandCode != null && faceSession != null) {
            // The code goes through String.valueOf before parseInt, so an Integer 0 and a string
            // "0" both give 0. Non-numeric text throws NumberFormatException out to the binder
            // caller.
            faceSession.handleCommand(Integer.parseInt(String.valueOf(commandCode)), params);
        }
    }

    @Override
    public void query(int action, Map params, IQueryCallback callback) {
        // This service is passed along as the ZimIdCallback for the query.
        QueryManager.instance.query2(context, action, params, callback, this);
    }

    @Override
    public Map querySync(Map params) {
        return querySyncV2(params);
    }

    /** querySyncType "queryFaceDb" answers the face database's state, "queryUserInfo" a uid's. */
    @Override
    public Map querySyncV2(Map params) {
        Object type = params != null ? params.get("querySyncType") : null;
        // The type is compared with equals, so only exact strings match.
        if ("queryFaceDb".equals(type)) {
            return QueryManager.instance.queryFaceDb(context);
        }
        if ("queryUserInfo".equals(type)) {
            return QueryManager.instance.queryUserInfo2(params);
        }
        // A missing or unknown querySyncType gets an empty map, never null.
        return new HashMap();
    }

    /** Hands the call to the pay-result component: params are its InsideParams. */
    @Override
    public void call(int type, Map params, IGeneralCallback callback) {
        PayResultComponent component = ServiceManager.getInstance().getComponent(PayResultComponent.class);
        if (component == null) {
            notifyGeneralError(callback);
            return;
        }
        // params are serialized by fastjson and parsed back as InsideParams, so map keys fill
        // InsideParams fields of the same name. Null params give a default InsideParams.
        InsideParams insideParams = params != null ? JSON.parseObject(JSON.toJSONString(params), InsideParams.class) : new InsideParams();
        component.call(type, insideParams, callback);
    }

    @Override
    public void callV2(String type, Map params, IGeneralCallback callback) {
        try {
            // A type that is not a decimal integer, including null, gets the missing-parameter
            // answer. For example, "3" calls call(3, ...), while "x" calls notifyGeneralError.
            call(Integer.parseInt(type), params, callback);
        } catch (NumberFormatException e) {
            notifyGeneralError(callback);
        }
    }

    @Override
    public void cancel(int type, Map params, IGeneralCallback callback) {
        PayResultComponent component = ServiceManager.getInstance().getComponent(PayResultComponent.class);
        if (component == null) {
            notifyGeneralError(callback);
            return;
        }
        // Unlike call, cancel hands the raw map to the component without conversion.
        component.cancel(type, params, callback);
    }

    @Override
    public void cancelV2(String type, Map params, IGeneralCallback callback) {
        try {
            cancel(Integer.parseInt(type), params, callback);
        } catch (NumberFormatException e) {
            notifyGeneralError(callback);
        }
    }

    /**
     * Gives the same missing-parameter response for an absent component and for a bad type string.
     * A throwing callback is only logged.
     */
    private void notifyGeneralError(IGeneralCallback callback) {
        try {
            if (callback != null) {
                callback.onResponse(new GeneralResponse(false, ZcodeConstants.ZCODE_SMILE_MISSINGPARA,
                        ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_MISSINGPARA), null));
            }
        } catch (Throwable t) {
            BioLog.e(TAG, t);
        }
    }

    /** The device's serial and bizTid, which the booth content is fetched with. */
    @Override
    public String getBoothMetaInfo(Bundle params) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        JSONObject metaInfo = new JSONObject();
        metaInfo.put("sn", deviceInfo.getSn());
        metaInfo.put("bizTid", deviceInfo.getBizTid());
        // Built fresh on each call from the device info singleton.
        return metaInfo.toJSONString();
    }

    @Override
    public void boothInvoke(Bundle params, IBoothCallback callback) throws RemoteException {
        BizOperationService service = ServiceManager.getInstance().getService(BizOperationService.class);
        if (service != null) {
            // An absent service is answered with -1 through onError. A RemoteException from the
            // callback propagates to the binder caller.
            service.boothInvoke(params, callback);
        } else if (callback != null) {
            callback.onError(-1, "booth service absent", null);
        }
    }

    @Override
    public Bitmap getAvatarByFaceId(int faceId) {
        return null;
    }

    @Override
    public int initCamera2(int cameraId, Map params, CameraParams cameraParams, ICameraCallback callback) {
        // The sharer's own result code is passed straight back to the client.
        return cameraHelper.initCamera2(cameraId, params, cameraParams, callback);
    }

    @Override
    public int releaseCamera(int cameraId, Map params) {
        return cameraHelper.stopCamera();
    }

    @Override
    public void loadFeature(String name, ParcelFeatureInfo featureInfo, IFeatureCallback callback) {
        FeatureResult result = FeatureManager.getInstance().loadFeature(name, featureInfo);
        // Success means a non-null result with retValue 0. Any other case reports false.
        notifyFeatureResult(result != null && result.retValue == 0, callback);
    }

    @Override
    public void insertFeature(String name, ParcelFeatureInfo featureInfo, IFeatureCallback callback) {
        FeatureResult result = FeatureManager.getInstance().insertFeature(name, featureInfo);
        notifyFeatureResult(result != null && result.retValue == 0, callback);
    }

    @Override
    public void removeFeature(String name, List featureIds, IFeatureCallback callback) {
        FeatureResult result = FeatureManager.getInstance().removeFeature(name, featureIds);
        notifyFeatureResult(result != null && result.retValue == 0, callback);
    }

    /** Frees the client's feature database in the face engine's store; the client hears the store's outcome. */
    @Override
    public void releaseFeature(String name, IFeatureCallback callback) {
        // The store's boolean outcome is reported as is.
        notifyFeatureResult(PelsafenFaceService.sharedInstance().releaseFaceFeature(name), callback);
    }

    @Override
    public void setFeatureOrder(List order, IFeatureCallback callback) {
        notifyFeatureResult(FeatureManager.getInstance().setFeatureOrder(order), callback);
    }

    private void notifyFeatureResult(boolean result, IFeatureCallback callback) {
        // Posting to the background handler means the client's callback is not invoked on the
        // binder thread that made the request.
        ThreadUtils.getBackgroundHandler().post(new ResultNotifier(InstallMonitor.instance, result, callback));
    }
}
