/*
 * Runs one face verification from its start checks to its final answer, leaving response building,
 * result handling, context and verify params to subclasses. startVerify checks a chain of gates
 * and prepares ParamsManager. Then, on the main looper, it decides whether a cached activity may
 * be reused, writes the kfentrySDK record and launches an out-screen view, a presentation, a
 * service or an activity. Results dispatched by ResultDispatcher reach the anonymous observer,
 * which drops repeated bizIds in sequential mode and hands each result to doCallback. doCallback
 * turns a result into a SmileResponse, updates the SmileDataManager session, writes finalResult,
 * kfexitSDK and stage-timing records, and on a final result resets shared state before answering
 * the listener. Much of the session state lives in static singletons shared with other classes, so
 * entry recording must come before any callback for the timings to line up.
 */
package app.smile.verify;

import app.precapture.PreCaptureManager3;
import app.quavorio.util.SpeedyUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.clientai.api.ClientAI;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.uiflow.api.adaptive.ScreenAdaptiveManager;
import com.alipay.iot.middleware.uiflow.api.adaptive.ViewPositionInfo;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MachineInfo;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.APMManager;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.api.ZIMMetaInfo;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.idle.IdleEvaluation;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.NetworkUtil;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.FaceSDKInfo;
import com.alipay.zoloz.eagle.feature.FaceSDKInfoWrapper;
import com.alipay.zoloz.eagle.feature.FeatureManager;
import com.alipay.zoloz.general.biz.CameraProtect;
import com.alipay.zoloz.general.ui.MaintenanceQRDialog;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.marketing.MarketingConfigManager;
import com.alipay.zoloz.scancode.api.ScanCodeComponent;
import com.alipay.zoloz.scanfaceui.api.observers.ObserverData;
import com.alipay.zoloz.smile2pay.verify.FaceVerifyResult;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFaceSearchConfig;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.ConfirmPageActivity;
import com.alipay.zoloz.zface.orange.DoubleScreenService;
import com.alipay.zoloz.zface.orange.MarioOrangeTransitionNoneActivity;
import com.alipay.zoloz.zface.orange.MarioThunderActivity;
import com.alipay.zoloz.zface.orange.OrangeActivity;
import com.alipay.zoloz.zface.orange.OrangeTransitionNoneActivity;
import com.alipay.zoloz.zface.orange.PermissionActivity;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.ThunderActivity;
import com.alipay.zoloz.zface.orange.floating.FloatScreenService;

import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.RocketModeConfig;
import app.facescan.ui.UiConfig;
import app.perf.logging.PerfTimer;
import app.perf.logging.PerfTracker;
import app.perf.logging.SmilePerfReporter;
import app.quavorio.alert.CaptureModeUtils;
import app.quavorio.alert.PresentationManager2;
import app.quavorio.alert.SmileDataManager;
import app.quavorio.data.barcode.OfflineBarcodeManager;
import app.quavorio.observer.AbstractSmileObserver;
import app.quavorio.observer.BaseSmileObserverData;
import app.quavorio.observer.ResultDispatcher;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.outscreen.OutScreenManager;
import app.quavorio.takephoto.CacheActivityManager;
import app.quavorio.util.CameraUtils2;
import app.quavorio.util.ProcessKiller;
import app.smile.launch.SmileLauncher;
import app.smile.model.SmileResponse;
import app.smile.model.SmileResponseListener;
import app.control.DcStateUtils;
import app.control.DeviceControlManager;
import app.control.SelfCheckManager;
import app.control.SoftSecurityManager;
import app.precapture.ParamsManager;
import app.precapture.ParamsUtils;
import app.smile.live2pay.PayTraceLogger;
import quavorio.reflow.DataReflowUploader;
import quavorio.reflow.FaceTokenState;
import device.sensor.ScanCodeHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses plug into the flow through the abstract hooks below. The fields are public, so launch
 * code and subclasses read and write them directly. Only one listener is held at a time: each
 * startVerify overwrites smileCallback, and it is cleared after a final result or after a
 * rejecting gate.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product",
        Product = "业务组件")
public abstract class BaseVerifier {

    private static final String TAG = "BaseVerifier";

    /**
     * Taken from the "standing" verify param in startVerify, and kept from an earlier run when
     * that key is absent. When true, startVerify also reads only_detect_entry, and the launch
     * runnable registers no observer and starts no UI at all.
     */
    public boolean isStanding;
    /**
     * Holds the parsed "only_detect_entry" param. It is set only on standing runs that carry the
     * key. When true on a standing run, no scan mode is set at start and the out-screen view is
     * torn down at launch. After a final result, doCallback also skips the scan-mode switch check.
     */
    public boolean scanModeChecked = false;
    /**
     * Assigned only when the launch starts FloatScreenService or DoubleScreenService, and other
     * launch paths leave it as it was. The observer stops this service on an auto-finishing final
     * result. It skips the stop while the intent is null.
     */
    public Intent serviceIntent;
    /**
     * Listener for the current verify. startVerify sets it before the interruption check, and it
     * is set to null after a reset callback or after a rejecting gate. A result that arrives while
     * it is null makes doCallback kill the process.
     */
    public SmileResponseListener smileCallback;
    /**
     * Created by the first uploadPartData call and then reused for every later upload from this
     * verifier.
     */
    public DataReflowUploader partDataUploader;
    /**
     * Keyed by bizId. In sequential mode it never holds more than one entry.
     */
    public final Map<String, SmileObserverData> resultCache = new ConcurrentHashMap<>();
    /**
     * Looked up once when the verifier is created. doCallback uses it for the face mode, the
     * keyboard-0 feature map and detector unregistering. It also calls continue or release on it
     * after each result, and the final upload blob-cache flush.
     */
    public final QuavoRioProviderService faceProvider = ServiceManager.getInstance().getService(
            QuavoRioProviderService.class);
    /**
     * Registered with ResultDispatcher by the launch runnable after any earlier observers are
     * removed. Each SmileObserverData goes through the sequential de-duplication, the debug trace
     * hook, an optional service stop and doCallback. Then either the pending hook runs or this
     * observer unregisters itself.
     */
    public final AbstractSmileObserver dataObserver = new AbstractSmileObserver() {

        @Override
        public void update(Observable o, Object arg) {

            // Any other argument type is dropped without touching the cache, the service or the
            // listener.
            if (arg instanceof SmileObserverData) {
                SmileObserverData result = (SmileObserverData) arg;
                // In sequential recognize mode each bizId is delivered at most once. An empty
                // bizId bypasses this check.
                if (BizLocalConfig.instance.isSequentialRecognize()) {
                    String bizId = result.bizId;
                    if (!TextUtils.isEmpty(bizId)) {
                        SmileObserverData prevResult = resultCache.get(bizId);
                        if (prevResult != null) {
                            BioLog.w(TAG, "ignored redundant SmileObserverData:" + result);
                            return;
                        }
                        // 连续识别模式下，只需要保留最新的一个结果即可
                        resultCache.clear();
                        // Example: results for bizIds A, A, B arrive in that order. The second A
                        // is dropped. B then clears the map and is stored alone, so a later A
                        // would be accepted again because it is no longer cached.
                        resultCache.put(bizId, result);
                    }
                }
                // Set before the callback so the listener and response reflect the subclass camera
                // policy.
                result.isInnerVerify = isKeepCamera();
                BioLog.i(TAG, "DataWatcher.update() : result =" + result);
                // Only debuggable builds act on this sub code. A broadcast limited to this app's
                // own package asks for a log upload under that account name, and the current stack
                // is logged to show which call path delivered the result.
                if (AppInfo.getInstance().isDebuggable() && "Z1000".equals(result.subCode)) {
                    Intent intent = new Intent("com.alipay.zoloz.smile2pay.receiver.action.uploadlog");
                    intent.putExtra("accountName", "Z1000");
                    intent.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent);
                    BioLog.w(TAG, "Z1000 error trace: "
                            + Log.getStackTraceString(new Throwable()));
                }
                // The service is stopped only for an auto-finishing final result, and only when a
                // service was actually started.
                if (result.autoFinish && null != serviceIntent) {
                    if (result.exit) {
                        getContext().stopService(serviceIntent);
                    }
                }

                // exit is read once, before doCallback runs. That single value decides both
                // needReset inside doCallback and the branch below.
                final boolean exit = result.exit;
                doCallback(result, exit);

                // 结束人脸识别
                if (!exit) {
                    // Non-final results leave the observer registered, so the next result of the
                    // same verify arrives here too.
                    onResultPending();
                } else {
                    // After a final result this verifier stops observing. The launch runnable of
                    // the next verify registers an observer again.
                    ResultDispatcher.getInstance().deleteObserver(dataObserver);
                }
            }
        }
    };

    /**
     * Each verifier points SmileDataManager at the holder of the ParamsManager that is current at
     * construction.
     */
    public BaseVerifier() {
        SmileDataManager.setInstance(ParamsManager.getInstance().smileDataHolder);
    }

    /**
     * Builds the bizId and starts the sequence log for it, then writes the kfentry record with an
     * empty zimId.
     */
    public String generateBizId() {
        BioLog.i(TAG, "beginNewSDKRecordLog");
        // getServiceId gives "entrance", "capture" or "default" from the verify config, and local
        // verification then overrides it by face mode. Example: face mode "Sign" matches
        // case-insensitively and gives "guard", "facepay" gives "native", and any other mode keeps
        // the config-derived id.
        String serviceId = getServiceId();
        // 离线场景，根据 faceMode 确定 serviceId
        if (faceProvider.isLocalVerify()) {
            String mode = faceProvider.getFaceMode();
            if ("facepay".equalsIgnoreCase(mode)) {
                serviceId = "native";
            } else if ("entrance".equalsIgnoreCase(mode)
                    || "sign".equalsIgnoreCase(mode)
                    || "capture".equalsIgnoreCase(mode)) {
                serviceId = "guard";
            }
        }
        // The log service is looked up here and again inside initSequenceLog. Both lookups
        // tolerate a missing service, so bizId generation still completes without one.
        SequenceMonitorLogService logService = ServiceManager.getInstance()
                .getService(SequenceMonitorLogService.class);
        // Without the log service the remote log id is empty.
        String remoteLogId = logService != null ? logService.genRemoteLogId() : "";
        // The bizId comes from the helper, given the remote log id. The same value keys the
        // sequence log initialised next and is also returned to the caller.
        String bizId = SmileMetaInfoHelper.getAutoTestBizId(remoteLogId);
        initSequenceLog(bizId, serviceId, SmileMetaInfoHelper.getMerchantInfo());
        // kfentry 打点
        recordKFEntry("", getBizConfigId(), SmileMetaInfoHelper.getMerchantInfo());
        return bizId;
    }

    /**
     * Starts the sequence log of a verify: the log service takes bizId as its remote log id, with
     * the service id and the merchant's ids as public params.
     */
    public static void initSequenceLog(String bizId, String serviceId, MerchantInfo merchantInfo) {
        SequenceMonitorLogService logService = ServiceManager.getInstance()
                .getService(SequenceMonitorLogService.class);
        // Without the log service nothing is initialised, and the caller gets no error or signal.
        if (logService == null) {
            return;
        }
        HashMap<String, String> publicParams = new HashMap<>();
        publicParams.put("serviceId", serviceId);
        // A null merchant leaves serviceId as the only public param.
        if (merchantInfo != null) {
            publicParams.put("merchantId", merchantInfo.getMerchantId());
            publicParams.put("partnerId", merchantInfo.getPartnerId());
            publicParams.put("deviceNum", merchantInfo.getDeviceNum());
        }
        logService.init(bizId, publicParams);
    }

    /**
     * Converts a detection result into a response, logs it, and dispatches it to the listener.
     * needReset tears down session-wide state after a final result.
     */
    public void doCallback(BaseSmileObserverData arg, boolean needReset) {
        BioLog.d(TAG, "call doCallback(). result: " + arg + ", needReset: " + needReset);

        // Results that are not SmileObserverData still get a response and log records. Only the
        // steps that read SmileObserverData fields are skipped, and bizId and isKeyboard0 fall
        // back to empty and false.
        final SmileObserverData observerData = arg instanceof SmileObserverData ?
                (SmileObserverData) arg : null;
        // bizId is empty for results that are not SmileObserverData.
        final String bizId = observerData == null ? "" : observerData.bizId;
        boolean isKeyboard0 = observerData != null && observerData.identifyResultKeyboard0;
        // Without a listener nobody can receive the result, so the process is killed instead of
        // continuing silently.
        if (smileCallback == null) {
            BioLog.e(TAG, "smiletopay protect mSmileToCallback is null");
            AlipayLoggerFactory.getBehaviorLogger()
                    .addBehavior("vd_protect_kill", bizId, "type", "CALLBACK_ERROR");
            ProcessKiller.killProcess();
            return;
        }

        // The subclass builds the base response. bizId, exit and responseOut are then copied from
        // the result, so every response for a SmileObserverData carries them whatever the subclass
        // set.
        SmileResponse smileToResponse = buildResponse(arg);
        if (observerData != null) {
            smileToResponse.bizId = observerData.bizId;
            smileToResponse.exit = observerData.exit;
            smileToResponse.responseOut = observerData.responseOut;
            if (!TextUtils.isEmpty(observerData.extraInfo)) {
                // 通过配置下发控制这个字段是否设置到extinfo里
                ConfigService configService = BioServiceManager.getInstance()
                        .getBioService(ConfigService.class);
                // The phone number is added to extInfo only when the "business" config switch is
                // true. The default is false.
                if (configService != null && (Boolean) configService.getConfig("business",
                        "sendResultWithPhoneNumberWhenKeyboard11Failed", Boolean.FALSE, true)) {
                    smileToResponse.extInfo.put("phoneNum", observerData.extraInfo);
                } else {
                    BioLog.d(TAG, "Can't set phoneNum extInfo, because config field is false.");
                }
            }
        }
        // The face verify feature map is fetched only for keyboard-0 identify results. Otherwise
        // the session gets null.
        Map mapExtraByte = null;
        if (isKeyboard0) {
            QuavoRioProviderService faceProviderService = ServiceManager
                    .getInstance().getService(QuavoRioProviderService.class);
            mapExtraByte = faceProviderService.getFaceVerifyFeature();
        }

        // This block runs whenever the response carries an "ftoken" key, even one with an empty
        // value. It links the token, user id, captured images and feature map into the current
        // SmileDataManager session.
        if (smileToResponse.extInfo.containsKey("ftoken")) {
            String ftoken = smileToResponse.extInfo.get("ftoken");
            // uid is overwritten by the extInfo lookup, so it ends up null when neither extInfo
            // nor the raw result has a value.
            String uid = "";
            // The cast comes first. If arg is not a SmileObserverData, the exception is swallowed
            // and uid stays empty.
            try {
                SmileObserverData smileData = (SmileObserverData) arg;
                uid = smileToResponse.extInfo.get("alipayUid");
                // alipayUid is taken from extInfo first, and from the raw result JSON only when
                // extInfo has none.
                if (TextUtils.isEmpty(uid) && !TextUtils.isEmpty(smileData.result)) {
                    JSONObject resultJson = JSONObject.parseObject(smileData.result);
                    uid = resultJson.getString("alipayUid");
                }
            } catch (Exception e) {
            }

            SmileDataManager instance = SmileDataManager.getInstance();
            String serviceId = getServiceId();
            // A disabled manager leaves the session untouched. When it is enabled, serviceId is
            // recorded in the session as sessionUid.
            if (instance.enabled) {
                BioLog.i("SmileDataManager", "saveBizId ftoken=" + (TextUtils.isEmpty(ftoken) ? "" : "***")
                        + ",bizId=" + bizId + ",serviceId=" + serviceId);
                // A new session is created only when there is none, or when both ftoken and bizId
                // differ from the current one. If either matches, the existing session is updated
                // in place.
                if (!TextUtils.isEmpty(ftoken) || !TextUtils.isEmpty(bizId)) {
                    final SmileDataManager.SmileSession2 currentSession = instance.currentSession;
                    // Example: the session holds (f1, b1). A result with (f1, b2) keeps the
                    // session object and moves it to bizId b2. A result with (f2, b2) replaces it
                    // with a new session.
                    if (currentSession == null) {
                        instance.currentSession = new SmileDataManager.SmileSession2(ftoken, bizId);
                    } else if (!TextUtils.equals(ftoken, currentSession.ftoken)
                            && !TextUtils.equals(bizId, instance.currentSession.bizId)) {
                        instance.currentSession = new SmileDataManager.SmileSession2(ftoken, bizId);
                    }

                    // The session takes the latest face, blur, avatar and background data from the
                    // manager. These must already be filled in before this callback.
                    final SmileDataManager.SmileSession2 finalCurrentSession = instance.currentSession;
                    // Every field is overwritten even on a kept session. It therefore always ends
                    // with this result's ftoken, bizId and uid, and with a null feature map for
                    // results that are not keyboard-0.
                    finalCurrentSession.ftoken = ftoken;
                    finalCurrentSession.lastUid = uid;
                    finalCurrentSession.bizId = bizId;
                    finalCurrentSession.faceBitmap = instance.faceBitmap;
                    finalCurrentSession.blurBitmap = instance.blurBitmap;
                    finalCurrentSession.sessionUid = serviceId;
                    finalCurrentSession.extraBytesMap = mapExtraByte;
                    finalCurrentSession.avatarCrop = instance.avatarCrop;
                    finalCurrentSession.originalBg = instance.originalBg;
                    finalCurrentSession.extraJson = instance.extraJson;
                }
            }

        }

        // Parse and decode failures in this block are logged and skipped, so a malformed result
        // JSON does not stop the callback or the answer to the listener.
        if (observerData != null && !TextUtils.isEmpty(observerData.result)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(observerData.result);
                if (jsonObject != null && jsonObject.getBooleanValue("is1V1Verify")) {
                    // Cached features are only applied for a 1:1 verify that asks for them. Both
                    // flags read as false when absent.
                    if (jsonObject.getBooleanValue("applyCacheFeatures")) {
                        // These fields come from the result JSON. cacheFromBizId names the earlier
                        // verify whose data is saved below.
                        String goodFrameBase64 = jsonObject.getString("goodFrameBase64");
                        String bizIdFrom = jsonObject.getString("cacheFromBizId");
                        String sessionIdFrom = jsonObject.getString("cacheFromSessionId");
                        String faceRegionStr = jsonObject.getString("faceRegion");
                        Bitmap bitmap = null;
                        // The bitmap stays null when the frame is empty or cannot be decoded.
                        // generateAvatar is still called with it.
                        if (!TextUtils.isEmpty(goodFrameBase64)) {
                            try {
                                // An invalid Base64 string throws and is caught below. Bytes that
                                // BitmapFactory cannot decode give a null bitmap instead of an
                                // exception.
                                byte[] decode = Base64.decode(goodFrameBase64, Base64.DEFAULT);
                                if (decode != null && decode.length > 0) {
                                    bitmap = BitmapFactory.decodeByteArray(decode, 0,
                                            decode.length);
                                }
                            } catch (Throwable t) {
                                BioLog.e(TAG, "decodeBase64Str2Bitmap error,", t);
                            }
                        }
                        // If faceRegion is absent or unparseable, the outer catch is reached and
                        // neither the avatar nor the smile data is saved.
                        JSONObject faceRegionJson = JSON.parseObject(faceRegionStr);
                        // fastjson reads missing coordinates as 0, so a region with only some keys
                        // yields a rectangle with zero edges.
                        RectF faceRegion = new RectF(faceRegionJson.getFloatValue("left"),
                                faceRegionJson.getFloatValue("top"),
                                faceRegionJson.getFloatValue("right"),
                                faceRegionJson.getFloatValue("bottom"));
                        BioLog.d(TAG, "saveSmileData, apply cache feature, from bizId:" + bizIdFrom);
                        SmileDataManager.getInstance().generateAvatar(bitmap, faceRegion);
                        // The data is saved under the earlier verify's bizId, not under the
                        // current one.
                        SmileDataManager.getInstance().saveSmileData(bizIdFrom);
                    }
                }
            } catch (Exception e) {
                BioLog.e(TAG, "saveSmileDataIf1V1Verify", e);

            }
        }

        // Response code 1004 is what kfexitSDK reports as timeout.
        final boolean isTimeout = smileToResponse.code == 1004;
        // The user id for monitoring comes from a nested JSON string under "result" in extInfo.
        // Parse errors are logged, and the monitor keeps whatever user id it had before.
        Map<String, String> extInfo = smileToResponse.extInfo;
        if (extInfo != null && extInfo.containsKey("result")) {
            String resultStr = extInfo.get("result");
            try {
                JSONObject jsonObject = JSONObject.parseObject(resultStr);
                if (jsonObject != null && jsonObject.containsKey("alipayUid")) {
                    String alipayUid = jsonObject.getString("alipayUid");
                    MonitorLogService monitorLogService = ServiceManager.getInstance()
                            .getService(MonitorLogService.class);
                    if (monitorLogService != null) {
                        monitorLogService.setUserId(alipayUid);
                    }
                }
            } catch (Throwable t) {
                BioLog.e(t);
            }
        }
        // These params make up the finalResult record. The ftoken entry is null when the response
        // has no token, which HashMap accepts.
        Map<String, String> params = new HashMap<>();
        params.put("facemode", faceProvider.getFaceMode());
        params.put("ftoken", smileToResponse.extInfo.get("ftoken"));
        Object ftokenFailedReason = smileToResponse.extInfo.get("ftokenFailedReason");
        if (ftokenFailedReason != null) {
            params.put("ftokenFailedReason", ftokenFailedReason.toString());
        }
        // The pelsafen fields are moved, not copied, from extInfo into the log params, so the caller
        // never sees them. They move only when both are present.
        if (extInfo != null && extInfo.containsKey("pelsafenMsg") && extInfo.containsKey("pelsafenCode")) {
            params.put("pelsafenMsg", extInfo.remove("pelsafenMsg"));
            params.put("pelsafenCode", extInfo.remove("pelsafenCode"));
        }
        params.put("resultCode", smileToResponse.subCode);
        BioLog.d(TAG, "recordKFExitSdk smileToResponse.subCode:" + smileToResponse.subCode);
        params.put("resultMessage", smileToResponse.msg);
        params.put("validateCode", "" + smileToResponse.code);
        if (!TextUtils.isEmpty(smileToResponse.subCodeSeries)) {
            params.put("subCodeSeries", smileToResponse.subCodeSeries);
        }
        // extInfo2 must hold a FaceVerifyResult under this key. Any other type throws
        // ClassCastException here and aborts the rest of the callback, including the answer to the
        // listener.
        if (smileToResponse.extInfo2.containsKey("faceVerifyResult")) {
            FaceVerifyResult result = (FaceVerifyResult) smileToResponse.extInfo2.get("faceVerifyResult");
            params.put("verifyUid", result.uid);
        }
        if (!TextUtils.isEmpty(smileToResponse.type)) {
            params.put("type", smileToResponse.type);
        }
        params.put("exit", "" + smileToResponse.exit);
        params.put("responseOut", "" + smileToResponse.responseOut);
        // payAmount is read from the shared UiConfig, not from this result.
        params.put("payAmount", String.valueOf(UiConfig.instance.payAmount));
        PerfLog.recordFinalResult();
        long endTimestamp = System.currentTimeMillis();
        long startPointTime = PerfTimer.startPointTime;
        long totalTimeConsuming;
        // -1 is the "no start point" sentinel. A result with no matching entry logs -1 instead of
        // a stale duration.
        if (startPointTime != -1L) {
            // Example: a start point of 10,000 ms and an end of 12,500 ms give totalTimeConsuming
            // 2,500.
            totalTimeConsuming = endTimestamp - startPointTime;
        } else {
            totalTimeConsuming = -1L;
        }
        // 打点完一次之后需要重置测试点
        PerfTimer.startPointTime = -1L;
        BioLog.i("zolozTime --> totalTimeConsuming: " + totalTimeConsuming);
        params.put("RecordConstants.TOTAL_TIME_CONSUMING",
            String.valueOf(totalTimeConsuming));
        if (observerData != null) {
            if (!TextUtils.isEmpty(observerData.scanCodeBarcode)) {
                params.put("scanBarCode", observerData.scanCodeBarcode);
            }
            if (!TextUtils.isEmpty(observerData.result)) {
                params.put("result", observerData.result);
            }
        }
        // The record is keyed by the response bizId. For results that are not SmileObserverData,
        // this is whatever buildResponse set.
        AlipayLoggerFactory.getSequenceLogger().setBizId(smileToResponse.bizId)
            .add("finalResult").params(params).submit();

        // These values feed the firstQuavoRio record, which is written only while an input-param
        // or biz-config change is pending.
        String resultCode = smileToResponse.subCode;
        String resultMessage = smileToResponse.msg;
        String bizConfigId = getBizConfigId();
        SelfCheckManager inputCheckManager = SelfCheckManager.getInstance();
        // The flag is loaded from shared preferences on first use only. After that the in-memory
        // AtomicBoolean is authoritative.
        if (inputCheckManager.inputParamsChanged == null) {
            boolean changed = (Boolean) SharedPreferenceUtils.get(inputCheckManager.context,
                    "isInputParamsChanged", Boolean.FALSE);
            inputCheckManager.inputParamsChanged = new AtomicBoolean(changed);
        }
        // The changes are packed into a bit mask: bit 0 means input params changed and bit 1 means
        // biz config changed. For example, if both changed, changedSource is 0b11 = 3 and
        // firstQuavoRio logs "3".
        int changedSource = inputCheckManager.inputParamsChanged.get() ? 0b01 : 0b00;
        SelfCheckManager configCheckManager = SelfCheckManager.getInstance();
        if (configCheckManager.bizConfigChanged == null) {
            boolean changed = (Boolean) SharedPreferenceUtils.get(configCheckManager.context,
                    "isBizConfigChanged", Boolean.FALSE);
            configCheckManager.bizConfigChanged = new AtomicBoolean(changed);
        }
        if (configCheckManager.bizConfigChanged.get()) {
            changedSource |= 0b10;
        }
        // With neither flag set, nothing is logged and nothing is reset. Otherwise both flags are
        // cleared through the setters after the record is submitted.
        if (changedSource != 0) {
            AlipayLoggerFactory.getBehaviorLogger().add("firstQuavoRio")
                    .param("resultCode", resultCode)
                    .param("resultMessage", resultMessage)
                    .param("bizConfigId", bizConfigId)
                    .param("changedSource", String.valueOf(changedSource))
                    .submit();
            // 重置 状态
            SelfCheckManager.getInstance().setInputParamsChanged(false);
            SelfCheckManager.getInstance().setBizConfigChanged(false);
        }

        // kfexitSDK pairs with the kfentrySDK record that recordKFEntry writes, and the timeout
        // flag is its only param.
        Map<String, String> exitParams = new HashMap<>();
        exitParams.put("timeout", "" + isTimeout);
        AlipayLoggerFactory.getSequenceLogger().setBizId(smileToResponse.bizId)
                .add("kfexitSDK").params(exitParams).submit();

        // In speedy continuous mode the whole stage-timing report is skipped.
        if (!SpeedyUtils.continuous) {
            // Every interval below is computed only when its stamps are positive. recordKFEntry
            // resets the stamps to -1, so stages not stamped in this session are left out instead
            // of being reported as negative or oversized values.
            PerfTracker tracker = PerfTracker.INSTANCE;
            long now = System.currentTimeMillis();
            Map<String, String> perfParams = new HashMap<>();
            SequenceLogger sequenceLogger = AlipayLoggerFactory.getSequenceLogger();
            StringBuilder timeLog = new StringBuilder();
            // 取最早的有效起始时间
            long startTime = -1L;
            // The first positive stamp in this fixed order is used, not the smallest one. Example:
            // startSmileTime -1 and soldetecStartTime 1,000 give 1,000, even if a field later in
            // the list holds a smaller positive value.
            if (tracker.startSmileTime > 0L) {
                startTime = tracker.startSmileTime;
            } else if (tracker.soldetecStartTime > 0L) {
                startTime = tracker.soldetecStartTime;
            } else if (tracker.soldetecArrivalTime > 0L) {
                startTime = tracker.soldetecArrivalTime;
            } else if (tracker.startVerifyTime > 0L) {
                startTime = tracker.startVerifyTime;
            } else if (tracker.zolozClientApiTime > 0L) {
                startTime = tracker.zolozClientApiTime;
            } else if (tracker.zolozServerArrivalTime > 0L) {
                startTime = tracker.zolozServerArrivalTime;
            }
            // num1 and num2 are only reported when some start time is known. num2 also needs the
            // view to have been shown.
            if (startTime > 0L) {
                // Example: startTime 1,000, now 4,000 and endTime 2,200 give num1 = 3,000 and num2
                // = 1,200.
                long totalCost = now - startTime;
                sequenceLogger.param("num1", String.valueOf(totalCost));
                timeLog.append(", ");
                timeLog.append("totalCost=");
                timeLog.append(totalCost);
                if (tracker.endTime > 0L) {
                    long viewShownCost = tracker.endTime - startTime;
                    sequenceLogger.param("num2", String.valueOf(viewShownCost));
                    timeLog.append(", ");
                    timeLog.append("viewShownCost=");
                    timeLog.append(viewShownCost);
                }
            }
            String viewShowType;
            // The checks are ordered by precedence. "not_shown" wins, then a new activity, then a
            // cached activity, then a new presentation. Anything else is reported as a cached
            // presentation.
            if (tracker.endTime <= 0L) {
                viewShowType = "not_shown";
            } else if (tracker.newActivityShown) {
                viewShowType = "new_a";
            } else if (tracker.cachedActivityShown) {
                viewShowType = "cache_a";
            } else if (tracker.debugMode) {
                viewShowType = "new_p";
            } else {
                viewShowType = "cache_p";
            }
            // param1 carries the view-show type and param2 the cold or hot start. Both are set on
            // the sequence logger that is handed to SmilePerfReporter below.
            sequenceLogger.param1(viewShowType);
            timeLog.append(", ");
            timeLog.append("viewShowType=");
            timeLog.append(viewShowType);
            // coldStart was copied from pendingColdStart by recordKFEntry at the start of this
            // session.
            if (tracker.coldStart) {
                sequenceLogger.param2("cold");
                timeLog.append(", ");
                timeLog.append("startType=");
                timeLog.append("cold");
            } else {
                sequenceLogger.param2("hot");
                timeLog.append(", ");
                timeLog.append("startType=");
                timeLog.append("hot");
            }
            // recordKFEntry replaces the snapshot at each entry, so only stage times stamped since
            // then are reported.
            PerfTracker.PerfSnapshot stageTimes = tracker.snapshot;
            // Example: startMs 1,000, firstEventMs 1,400 and endMs 2,100 give num3 = 400 and num4
            // = 700.
            if (stageTimes.startMs > 0L && stageTimes.firstEventMs > 0L) {
                long cost = stageTimes.firstEventMs - stageTimes.startMs;
                sequenceLogger.param("num3", String.valueOf(cost));
                timeLog.append(", ");
                timeLog.append("captureToFrameQualify=");
                timeLog.append(cost);
            }
            if (stageTimes.endMs > 0L && stageTimes.firstEventMs > 0L) {
                long cost = stageTimes.endMs - stageTimes.firstEventMs;
                sequenceLogger.param("num4", String.valueOf(cost));
                timeLog.append(", ");
                timeLog.append("frameQualifyToFrameComplete=");
                timeLog.append(cost);
            }
            long faceTokenCost = stageTimes.faceTokenCost;
            if (faceTokenCost > 0L) {
                sequenceLogger.param("num5", String.valueOf(faceTokenCost));
                timeLog.append(", ");
                timeLog.append("faceTokenCost=");
                timeLog.append(faceTokenCost);
            }
            long offlineCost = stageTimes.offlineCost;
            if (offlineCost > 0L) {
                sequenceLogger.param("num5", String.valueOf(offlineCost));
                timeLog.append(", ");
                timeLog.append("offlineCost=");
                timeLog.append(offlineCost);
            }
            long remoteUploadCost = stageTimes.remoteUploadCost;
            if (remoteUploadCost > 0L) {
                sequenceLogger.param("num6", String.valueOf(remoteUploadCost));
                timeLog.append(", ");
                timeLog.append("remoteUploadCost=");
                timeLog.append(remoteUploadCost);
            }
            long completeToFinalCost = now - stageTimes.endMs;
            if (completeToFinalCost > 0L) {
                sequenceLogger.param("num7", String.valueOf(completeToFinalCost));
                timeLog.append(", ");
                timeLog.append("onComplete2finalResultCost=");
                timeLog.append(completeToFinalCost);
            }
            if (stageTimes.startMs > 0L) {
                long cost = now - stageTimes.startMs;
                sequenceLogger.param("num8", String.valueOf(cost));
                timeLog.append(", ");
                timeLog.append("captureToFinalResult=");
                timeLog.append(cost);
            }
            if (stageTimes.decision > 0L) {
                sequenceLogger.param("type", String.valueOf(stageTimes.decision));
                timeLog.append(", ");
                timeLog.append("decisionType=");
                timeLog.append(stageTimes.decision);
            }
            String preCaptureResult;
            // The values are "0" when pre-capture is not in detect mode, "1" when the pre-capture
            // result was true, and "2" when it was false.
            if (PreCaptureManager3.getInstance().isDetectMode()) {
                if (PerfLog.getPreCaptureResult()) {
                    preCaptureResult = "1";
                } else {
                    preCaptureResult = "2";
                }
            } else {
                preCaptureResult = "0";
            }
            sequenceLogger.param("resultCode", preCaptureResult);
            timeLog.append(", ");
            timeLog.append("preCaptureResult=");
            timeLog.append(preCaptureResult);
            sequenceLogger.param("uiMode", BizLocalConfig.instance.getUiMode());
            // The intervals below split the hand-off chain from the upstream caller to this
            // verify. They go into perfParams instead of onto the logger. Example:
            // soldetecStartTime 100 and soldetecArrivalTime 160 give soldetecApiToServerTime 60.
            if (tracker.soldetecStartTime > 0L && tracker.soldetecArrivalTime > 0L) {
                long cost = tracker.soldetecArrivalTime - tracker.soldetecStartTime;
                perfParams.put("soldetecApiToServerTime", String.valueOf(cost));
                timeLog.append(", ");
                timeLog.append("soldetecApiToServerTime=");
                timeLog.append(cost);
            }
            if (tracker.soldetecArrivalTime > 0L && tracker.zolozClientApiTime > 0L) {
                long cost = tracker.zolozClientApiTime - tracker.soldetecArrivalTime;
                perfParams.put("soldetecServerToZolozApiTime", String.valueOf(cost));
                timeLog.append(", ");
                timeLog.append("soldetecServerToZolozApiTime=");
                timeLog.append(cost);
            }
            if (tracker.zolozClientApiTime > 0L && tracker.zolozServerArrivalTime > 0L) {
                long cost = tracker.zolozServerArrivalTime - tracker.zolozClientApiTime;
                perfParams.put("zolozApiToSmileVerifyTime", String.valueOf(cost));
                timeLog.append(", ");
                timeLog.append("zolozApiToSmileVerifyTime=");
                timeLog.append(cost);
            }
            if (tracker.startSmileTime > 0L && tracker.startVerifyTime > 0L) {
                long cost = tracker.startVerifyTime - tracker.startSmileTime;
                perfParams.put("clientAppToSoldetecSmile", String.valueOf(cost));
                timeLog.append(", ");
                timeLog.append("clientAppToSoldetecSmile=");
                timeLog.append(cost);
            }
            if (tracker.startVerifyTime > 0L && tracker.zolozServerArrivalTime > 0L) {
                long cost = tracker.zolozServerArrivalTime - tracker.startVerifyTime;
                perfParams.put("soldetecSmileToSmileVerify", String.valueOf(cost));
                timeLog.append(", ");
                timeLog.append("soldetecSmileToSmileVerify=");
                timeLog.append(cost);
            }
            if (tracker.zolozServerArrivalTime > 0L && tracker.kfEntryTime > 0L) {
                long cost = tracker.kfEntryTime - tracker.zolozServerArrivalTime;
                perfParams.put("smileVerifyToKfEntryTime", String.valueOf(cost));
                timeLog.append(", ");
                timeLog.append("smileVerifyToKfEntryTime=");
                timeLog.append(cost);
            }
            if (tracker.kfEntryTime > 0L && tracker.endTime > 0L) {
                long cost = tracker.endTime - tracker.kfEntryTime;
                perfParams.put("kfEntryToViewShowTime", String.valueOf(cost));
                timeLog.append(", ");
                timeLog.append("kfEntryToViewShowTime=");
                timeLog.append(cost);
            }
            if (observerData != null) {
                if (!TextUtils.isEmpty(observerData.result)) {
                    perfParams.put("result", observerData.result);
                }
                perfParams.put("result_code", observerData.subCode);
            }
            // The reporter gets the tracker, the sequence logger with the params set above, and
            // perfParams. The readable timeLog is only printed on debuggable builds.
            ThreadUtils.execute(new SmilePerfReporter(tracker, sequenceLogger, perfParams));
            if (AppInfo.getInstance().isDebuggable()) {
                BioLog.i("zolozTime --> ", timeLog.toString());
            }

            try {
                // The network-downgrade hint goes to ClientAI only when a remote upload actually
                // took time and the "useNetworkDowngrade" config is on. Failures are swallowed so
                // reporting never blocks the callback.
                if (remoteUploadCost > 0L
                        && (Boolean) BizConfig.getInstance().getConfig("alg", "useNetworkDowngrade", Boolean.FALSE)) {
                    JSONObject object = new JSONObject();
                    object.put("remoteUploadCost", Long.valueOf(remoteUploadCost));
                    ClientAI clientFaceDetectorService = (ClientAI) ServiceManager
                            .getInstance()
                            .getService2(ClientAI.class.getName());

                    if (clientFaceDetectorService != null) {
                        clientFaceDetectorService.sendToClientAISync("networkDowngrade", object);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // 发送打点日志
        AlipayLoggerFactory.trigUpload(false);
        APMManager.getInstance().flush();

        // 子类处理结果
        handleResult(arg, smileToResponse);

        // 上传 ftoken
        FaceTokenState.getInstance().uploadDecision(getServiceId(), arg, smileToResponse);

        // After a final result, per-stage face detection dispatch stops.
        if (arg instanceof SmileObserverData && ((SmileObserverData) arg).exit) {
            // 终态回调后需要停止分阶段分发;
            faceProvider
                    .unregisterFaceDetector(ParamsManager.getInstance().faceDetectListener);
        }
        // needReset tears down this session's pre-capture state and drops the shared ParamsManager
        // instance under its class lock before releasing the provider. Without reset, the provider
        // is told to continue.
        if (needReset) {
            PreCaptureManager3.getInstance().destroy();
            BioLog.e("ConverterParamsManager", "destroy");
            synchronized (ParamsManager.class) {
                ParamsManager.instance = null;
            }
            faceProvider.release();
        } else {
            faceProvider.continued();
        }

        // 设置安全策略
        CameraProtect.getInstance(getContext()).protectCameraError(arg.subCode);
        // A pelsafen init error or model/config mismatch ends the process right after the behaviour
        // log. Nothing below runs in that case.
        if (!TextUtils.isEmpty(arg.subCode) && (
                ZcodeConstants.ZCODE_INIT_PELSAFEN_ERROR.equalsIgnoreCase(arg.subCode)
                        || ZcodeConstants.ZCODE_MODEL_LOADED_NOTMATCH_TGCONFIG
                                .equalsIgnoreCase(arg.subCode))) {
            BioLog.i(TAG, "smiletopay protect protectPelsafen");
            AlipayLoggerFactory.getBehaviorLogger()
                    .addBehavior("vd_protect_kill", "type", "PELSAFEN_ERROR");
            ProcessKiller.killProcess();
        }

        if (arg instanceof SmileObserverData && ((SmileObserverData) arg).exit) {
            // 检查并且切换扫码模式
            boolean isNeedSwitchMode = false;
            // Example: a standing run with only_detect_entry true never switches. Otherwise the
            // scan-code component decides, and a missing component means no switch.
            if (!scanModeChecked) {
                ScanCodeHelper scanCodeHelper = ScanCodeHelper.getInstance();
                ScanCodeComponent scanCodeComponent = scanCodeHelper.getScanCodeComponent();
                isNeedSwitchMode = scanCodeComponent != null ? scanCodeComponent
                        .needSwitchScanMode() : false;
                isNeedSwitchMode = isNeedSwitchMode && ((SmileObserverData) arg).exit;
            }
            BioLog.i(TAG, "switchScanModeIfNecessary()...switch:" + isNeedSwitchMode);
            if (isNeedSwitchMode) {
                // Scan mode 1 is set here after a final result, while startVerify sets scan mode
                // (0, 2) at the start.
                CameraInterface.getInstance().setScanMode(1);
            }
        }


        // The config reset happens before the listener is called, so the listener already sees
        // reset state.
        if (needReset) {
            BizLocalConfig.instance.reset();
            BioServiceManager.getInstance().reset();
        }

        // isKeepCamera is passed with the response and matches the isInnerVerify flag the observer
        // set on the result.
        smileCallback.response(smileToResponse, isKeepCamera());

        // The listener is dropped only on a reset. For non-final results it stays registered for
        // the next one.
        if (needReset) {
            smileCallback = null;
        }
        // The upload blob cache is flushed after the caller has been answered.
        faceProvider.flushUploadBlobCacheRequest();
    }

    /**
     * Returns "entrance" only when both "standing" and "only_detect_entry" are true. Otherwise it
     * returns "capture" or "default" from the capture-mode check. A null config is tolerated here.
     */
    public String getServiceId() {
        // Example: "standing" = "TRUE" and "only_detect_entry" = "true" give "entrance", because
        // Boolean.parseBoolean ignores case. only_detect_entry is read only when standing parses
        // as true, so without standing it has no effect.
        Map<String, String> verifyConfig = getVerifyConfig();
        boolean entrance = false;
        if (verifyConfig != null) {
            boolean standing;
            boolean onlyDetectEntry;
            if (verifyConfig.containsKey("standing")) {
                standing = Boolean.parseBoolean(verifyConfig.get("standing"));
                onlyDetectEntry = standing && verifyConfig.containsKey("only_detect_entry")
                        ? Boolean.parseBoolean(verifyConfig.get("only_detect_entry")) : false;
            } else {
                onlyDetectEntry = false;
                standing = false;
            }
            if (standing && onlyDetectEntry) {
                entrance = true;
            }
        }
        return entrance ? "entrance" : CaptureModeUtils.isCaptureMode(getVerifyConfig()) ? "capture" : "default";
    }

    /**
     * Default is false. Subclasses override it to keep the camera open, and the value is passed
     * with every response.
     */
    public boolean isKeepCamera(){
        return false;
    }


    public abstract String getComplexId();

    /**
     * Called by doCallback, by respondWithCode and by each inline rejection in startVerify.
     * doCallback dereferences extInfo and extInfo2 of the response without null checks, so
     * implementations must return both maps.
     */
    public abstract SmileResponse buildResponse(ObserverData arg);

    /**
     * Called by doCallback after the log records and the upload trigger. It runs before the
     * provider is continued or released and before the listener is answered.
     */
    public abstract void handleResult(ObserverData arg, SmileResponse response);

    /**
     * Feeds kfentrySDK, which leaves out an empty value, and the firstQuavoRio record.
     */
    public abstract String getBizConfigId();

    /**
     * Keys the sequence log started in startVerify and the trace event written at launch.
     */
    public abstract String getBizId();

    /**
     * Checked first in startVerify, with smileCallback already set. Returning true ends
     * startVerify without resetting config or clearing the listener, so the implementation must
     * answer the listener itself if an answer is needed.
     */
    public abstract boolean isInterrupted(SmileResponseListener listener);

    /**
     * Used for stopping services, for broadcasts, for cache decisions and for launching. The cache
     * check turns caching off when it returns null, while the launch code uses it directly.
     */
    public abstract Context getContext();

    /**
     * The returned map is treated as mutable: startVerify removes "standing" and
     * "only_detect_entry" from it. startVerify and recordKFEntry read it without null checks.
     */
    public abstract Map<String, String> getVerifyConfig();

    /**
     * Passed to ParamsManager.startVerify, but only when pre-capture is not in detect mode.
     */
    public abstract BioAppDescription getBioAppDescription();

    /**
     * Hook for subclasses, called after a non-final result while verification continues.
     */
    public void onResultPending() {

    }

    /**
     * Reads through ParamsManager.getInstance() on every call instead of keeping a reference.
     */
    public final StartupData getStartupData() {
        return ParamsManager.getInstance().startupData;
    }

    /**
     * The uploader is created lazily and reused. A non-empty ftoken in the response overrides the
     * one on the result.
     */
    public void uploadPartData(Context context, SmileObserverData result, SmileResponse smileResponse) {
        if (partDataUploader == null) {
            partDataUploader = new DataReflowUploader(context);
        }
        String ftoken = result.fToken;
        if (smileResponse.extInfo.containsKey("ftoken")) {
            String ftoken2 = smileResponse.extInfo.get("ftoken");
            if (!TextUtils.isEmpty(ftoken2)) {
                ftoken = ftoken2;
            }
        }
        // bizId, offline barcode and group result always come from the result. Only the token can
        // come from the response.
        partDataUploader
                .uploadPartData(result.bizId, ftoken, result.offlineBarcode, result.groupResult,
                        100, null);
    }

    /**
     * Writes the kfentrySDK record and resets the per-session perf timers. It must run before any
     * result so that doCallback has a start point.
     */
    public final void recordKFEntry(String zimId, String bizConfigId, MerchantInfo merchantInfo) {
        // Each value is stored as a string. Device, camera and merchant metadata are read from
        // singletons and from the merchant argument.
        Map<String, String> params = new HashMap<>();
        ZIMMetaInfo zimInfo = ZIMMetaInfo.getInstance();
        params.put("appName", zimInfo.getAppName());
        params.put("appVersion", zimInfo.getAppVersion());
        params.put("bioMetaInfo", zimInfo.getBioMetaInfo());
        params.put("deviceModel", zimInfo.getDeviceModel());
        params.put("deviceType", zimInfo.getDeviceType());
        params.put("osVersion", zimInfo.getOsVersion());
        params.put("zimVer", zimInfo.getZimVer());
        BioLog.i(TAG, "recordKFEntrySdk zimMetaInfo=" + zimInfo);
        params.put("baseVer", "1.0.0");

        String outPhone = ParamsUtils.getInstance().parsePhoneNumber(getVerifyConfig());
        if (!TextUtils.isEmpty(outPhone)) {
            params.put("out_phone", outPhone);
        }

        MachineInfo machineInfo = MachineInfo.getInstance();
        params.put("cameraVer", machineInfo.getCameraVer());
        params.put("cameraModel", machineInfo.getCameraModel());
        params.put("cameraName", machineInfo.getCameraName());
        params.put("cameraDriveVer", machineInfo.getCameraDriveVer());
        params.put("cameraRgbFwVer", machineInfo.getCameraRgbFwVer());
        params.put("machineVer", machineInfo.getMachineVer());
        params.put("machineModel", machineInfo.getMachineModel());
        params.put("group", machineInfo.getGroup());

        // 添加外部接入方mode
        params.put("facemode", faceProvider.getFaceMode());
        // Search-list size and search config are logged only for local verification. A null search
        // config leaves topN, securitylevel and deltaT out.
        if (faceProvider.isLocalVerify()) {
            int featureSize = FeatureManager.getInstance().getFeatureSize();
            params.put("searchListSize",String.valueOf(featureSize));
            PelsafenFaceSearchConfig pelsafenFaceSearchConfig = faceProvider.getPelsafenFaceSearchConfig();
            if(pelsafenFaceSearchConfig!=null){
                params.put("topN", String.valueOf(pelsafenFaceSearchConfig.topN));
                params.put("securitylevel",String.valueOf(pelsafenFaceSearchConfig.securityLevel));
                params.put("deltaT",String.valueOf(pelsafenFaceSearchConfig.deltaT));
            }
        }

        FaceSDKInfo sdkInfo = FaceSDKInfoWrapper.getInstance().getSDKInfo();
        if (sdkInfo != null) {
            params.put("faceSDKInfo", JSON.toJSONString(sdkInfo));
        }

        // smileMode 1 is the same value that selects DoubleScreenService at launch.
        if (BizLocalConfig.instance.smileMode == 1) {
            params.put("smile_model", "doubleScreen");
        } else {
            params.put("smile_model", "singleScreen");
        }
        params.put("uiMode", BizLocalConfig.instance.getUiMode());

        params.put("speedyMode", SpeedyUtils.scene);
        params.put("faceTerBizType", BizLocalConfig.instance.faceTerBizType);
        params.put("posType", BizLocalConfig.instance.posType);
        // getVerifyConfig() must not be null here. The same applies to the timestamp reads below.
        params.put("verifyConfig", TextUtils.join(",", getVerifyConfig().entrySet()));

        boolean useRocket = BizLocalConfig.instance.rocketMode;
        if (!useRocket) {
            ConfigService configService = BioServiceManager.getInstance()
                    .getBioService(ConfigService.class);
            if (configService != null) {
                // The config default is the local flag, which is false on this path, so a missing
                // key means no rocket.
                useRocket = (boolean) configService.getConfig("business",
                        "useRocket", Boolean.valueOf(useRocket));
            }
        }

        // Rocket needs the local flag or the "useRocket" config. It is kept only when speedy is
        // available or thunder mode is on. startVerify repeats the same rule.
        boolean supportFaceRocket = useRocket;
        // Example: useRocket true with speedy unavailable and thunder mode off gives false. With
        // thunder mode on, it stays true.
        if (useRocket) {
            if (!SpeedyUtils.isSpeedyAvailable()) {
                if (!BizLocalConfig.instance.isThunderMode()) {
                    supportFaceRocket = false;
                }
            }
        }
        params.put("supportFaceRocket", String.valueOf(supportFaceRocket));

        // putAll runs after the keys above, so a public param of the same name replaces them. The
        // puts that follow replace it in turn.
        params.putAll(
                MarketingConfigManager.getInstance(getContext()).getMonitorLogPublicParams());

        // merchantInfo must not be null here, unlike in initSequenceLog.
        params.put("merchantKey", merchantInfo.getMerchantKey());
        params.put("storeCode", merchantInfo.getStoreCode());
        params.put("alipayStoreCode", merchantInfo.getAlipayStoreCode());
        params.put("brandCode", merchantInfo.getBrandCode());
        params.put("areaCode", merchantInfo.getAreaCode());
        params.put("deviceMac", merchantInfo.getDeviceMac());
        params.put("terBizType", SmileMetaInfoHelper.sTerBizType);
        params.put("merchantPayPid", merchantInfo.getMerchantPayPid());

        params.put("machineCode", DeviceInfo.getInstance().getUtdid());
        params.put("logicGroupId", merchantInfo.getLogicGroupId());
        params.put("authToken", merchantInfo.getAuthToken());

        params.put("groupId", merchantInfo.getGroupId());
        params.put("enableOffFtoken", String.valueOf(merchantInfo.isOfflineFTokenEnabled()));

        // 上传新增的一些字段
        params.put("apdidToken", zimInfo.getApdidToken());

        // zimID is empty when called from generateBizId. It holds the verify's zimId when called
        // from the launch runnable.
        params.put("zimID", zimId);
        params.put("verifyMode", String.valueOf(faceProvider.getVerifyMode()));
        params.put("recognizeMode", String.valueOf(faceProvider.getRecognizeMode()));

        params.put("isPreCapture", String.valueOf(PreCaptureManager3.getInstance().isActive()));
        params.put("preCaptureMode", String.valueOf(PreCaptureManager3.getInstance().state));

        // Both searchMode and bypass come from the "faceSearch" config. Empty values are left out,
        // including those from a missing ConfigService.
        String searchMode = "";
        ConfigService configService = BioServiceManager.getInstance()
                .getBioService(ConfigService.class);
        if (configService != null) {
            searchMode = (String) configService
                    .getConfig("faceSearch", "searchMode", "");
        }
        if (!TextUtils.isEmpty(searchMode)) {
            params.put("searchMode", searchMode);
        }

        if (!TextUtils.isEmpty(bizConfigId)) {
            params.put("bizConfigId", bizConfigId);
        }

        String bypassConfig = "";
        if (configService != null) {
            bypassConfig = (String) configService
                    .getConfig("faceSearch", "bypass", "");
        }
        if (!TextUtils.isEmpty(bypassConfig)) {
            params.put("bypass", bypassConfig);
        }

        params.put("cache_activity", String.valueOf(CacheActivityManager.enabled));
        params.put("continueFreezeResult", "false");
        params.put("continuousMode", "false");
        params.put("complexId", getComplexId());

        // These stamps are the start point for totalTimeConsuming in doCallback.
        PerfTimer.captureStartTime = System.currentTimeMillis();
        PerfLog.recordEntrySdkTime();
        PerfTimer.markStartPoint();

        // 重置各阶段耗时并记录入口时间
        PerfTracker tracker = PerfTracker.INSTANCE;
        // Every stamp is reset to -1 first, so a key missing from this request cannot leak a value
        // from the previous session.
        Map<String, String> verifyConfig = getVerifyConfig();
        tracker.kfEntryTime = -1L;
        tracker.soldetecStartTime = -1L;
        tracker.soldetecArrivalTime = -1L;
        tracker.zolozClientApiTime = -1L;
        tracker.zolozServerArrivalTime = -1L;
        tracker.endTime = -1L;
        tracker.startSmileTime = -1L;
        tracker.startVerifyTime = -1L;
        tracker.snapshot = new PerfTracker.PerfSnapshot();
        tracker.coldStart = false;
        tracker.newActivityShown = false;
        tracker.cachedActivityShown = false;
        tracker.debugMode = false;
        // kfEntryTime is stamped after the reset, so smileVerifyToKfEntryTime and
        // kfEntryToViewShowTime in doCallback measure from this entry.
        tracker.kfEntryTime = System.currentTimeMillis();
        // Values must be numeric. Long.parseLong throws NumberFormatException and aborts the entry
        // record otherwise.
        if (verifyConfig.containsKey("soldetecStartTimestamp")) {
            // Example: a value with a decimal point such as "12.0" throws, while "12" parses.
            tracker.soldetecStartTime = Long.parseLong(verifyConfig.get("soldetecStartTimestamp"));
        }
        if (verifyConfig.containsKey("soldetecArrivalTimestamp")) {
            tracker.soldetecArrivalTime = Long.parseLong(verifyConfig.get("soldetecArrivalTimestamp"));
        }
        if (verifyConfig.containsKey("__zoloz_client_api_time__")) {
            tracker.zolozClientApiTime = Long.parseLong(verifyConfig.get("__zoloz_client_api_time__"));
        }
        if (verifyConfig.containsKey("__zoloz_server_arrival_time__")) {
            tracker.zolozServerArrivalTime = Long.parseLong(verifyConfig.get("__zoloz_server_arrival_time__"));
        }
        if (verifyConfig.containsKey("startSmileTime")) {
            tracker.startSmileTime = Long.parseLong(verifyConfig.get("startSmileTime"));
        }
        if (verifyConfig.containsKey("startVerifyTime")) {
            tracker.startVerifyTime = Long.parseLong(verifyConfig.get("startVerifyTime"));
        }
        // pendingColdStart is consumed once, so only the first session after it was set counts as
        // cold.
        tracker.coldStart = tracker.pendingColdStart;
        tracker.pendingColdStart = false;

        ((SequenceLogger) ((SequenceLogger) (AlipayLoggerFactory.getSequenceLogger().add("kfentrySDK")
                .params(params))
                .param1(
                    (String.valueOf(PreCaptureManager3.getInstance().isActive()))))
                .param2(String.valueOf(PreCaptureManager3.getInstance().state))).submit();
    }

    /**
     * Answers with a type-1001 result for the given code. smileCallback must be set.
     */
    public final void respondWithCode(String code) {
        SmileObserverData result = new SmileObserverData();
        // Unlike doCallback, this answer writes no finalResult or kfexitSDK record and resets
        // nothing. Callers reset config and clear the listener themselves.
        result.type = "1001";
        result.subCode = code;
        result.msg = ZcodeConstants.getMessage(code);
        SmileResponse response = buildResponse(result);
        smileCallback.response(response, isKeepCamera());
    }

    /**
     * Gates run in this order: interruption, overlay permission, scan mode, device control,
     * offline duration, soft security and rocket availability. Each rejecting gate answers the
     * listener, resets config and clears the listener. Only interruption returns without doing so.
     */
    public final void startVerify(SmileResponseListener listener) {
        final Map<String, String> verifyParams = getVerifyConfig();
        // zimId is read and handed to MaintenanceQRDialog before the interruption check, so it is
        // set even for an interrupted verify. A params map without "zimId" gives null.
        String zimId = verifyParams.get("zimId");
        // The listener is stored before the interruption check, so isInterrupted can answer it.
        smileCallback = listener;
        MaintenanceQRDialog.zimId = zimId;
        if (isInterrupted(listener)) {
            BioLog.w(TAG, "verifier was interrupted");
            return;
        }
        // "standing" is removed from the params once it has been read into isStanding.
        if (verifyParams.containsKey("standing")) {
            // isStanding keeps its previous value when the key is absent. Once removed, the key is
            // no longer in verifyParams when that map is passed to ParamsManager.startVerify.
            String standingStr = verifyParams.remove("standing");
            isStanding = Boolean.parseBoolean(standingStr);
        }
        BioLog.d(TAG, "mIsStanding=" + isStanding);

        // 增加overlay权限检测
        if (!isStanding && 1 != BizLocalConfig.instance.smileMode) {
            PayResultComponent resultComponent = ServiceManager.getInstance()
                    .getComponent(PayResultComponent.class);
            if (resultComponent != null
                    && resultComponent.isShowSmilePayResult(verifyParams.get("KEY_INSIDE_SHOW_PAGE"))
                    && !resultComponent.checkPermission()) {
                BioLog.i(TAG, "no overlay permission!");
                SmileObserverData result = new SmileObserverData();
                result.type = "1001";
                result.subCode = ZcodeConstants.ZCODE_SMILE_OVERLAY_PERMISSION_INVALID;
                result.msg = ZcodeConstants.getMessage(result.subCode);
                SmileResponse response = buildResponse(result);
                smileCallback.response(response, isKeepCamera());
                BizLocalConfig.instance.reset();
                BioServiceManager.getInstance().reset();
                smileCallback = null;
                return;
            }
        } else {
            BioLog.w(TAG, "component is null");
        }

        // 设置扫码模式
        if (isStanding) {
            if (verifyParams.containsKey("only_detect_entry")) {
                String onlyEntryStr = verifyParams.remove("only_detect_entry");
                scanModeChecked = Boolean.parseBoolean(onlyEntryStr);
            }
            BioLog.d(TAG, "onlyEntryDetect = " + scanModeChecked);
            if (!scanModeChecked) {
                CameraInterface.getInstance().setScanMode(0, 2);
            }
        } else {
            CameraInterface.getInstance().setScanMode(0, 2);
        }

        // 设备管控机制
        DeviceControlManager deviceControlManager = DeviceControlManager.getInstance();
        String svcId = getServiceId();
        BioLog.d("DeviceControlManager", "isForbiddenSmile()...serviceId:" + svcId);
        String dcState = DcStateUtils.getControlAction(deviceControlManager.securityDC);
        boolean forbiddenSmile;
        // Smile is forbidden when the security state is FORBIDDEN_SMILE or FORBIDDEN_CLEAR_SMILE
        // for any service. It is also forbidden when the iotVsp state is FORBIDDEN_SMILE and lists
        // this service id.
        if (!TextUtils.equals(dcState, "FORBIDDEN_SMILE") && !TextUtils.equals(dcState, "FORBIDDEN_CLEAR_SMILE")) {
            if (TextUtils.equals(DcStateUtils.getControlAction(deviceControlManager.iotVspDC), "FORBIDDEN_SMILE")) {
                List<String> serviceIds = DcStateUtils.getServiceIds(deviceControlManager.iotVspDC);
                // Example: iotVsp forbids with service ids ["default"]. A run whose service id is
                // "capture" passes, while a "default" run is forbidden.
                if (!TextUtils.isEmpty(svcId) && serviceIds.contains(svcId)) {
                    BioLog.d("DeviceControlManager", "forbidden smile by iotVSP");
                    forbiddenSmile = true;
                } else {
                    forbiddenSmile = false;
                }
            } else {
                forbiddenSmile = false;
            }
        } else {
            BioLog.d("DeviceControlManager", "forbidden smile by security");
            forbiddenSmile = true;
        }
        if (forbiddenSmile) {
            // 禁止使用刷脸支付
            respondWithCode(ZcodeConstants.ZCODE_SMILE_FORBIDDEN_SMILE);
            // The listener has already been answered. The control states are read again for the
            // monitor event, which carries both actions and the iotVsp service ids.
            DeviceControlManager recordManager = DeviceControlManager.getInstance();
            String recordServiceId = getServiceId();
            Map<String, String> forbiddenParams = new HashMap<>(6);
            forbiddenParams.put("serviceId", recordServiceId);
            forbiddenParams.put("dcState", DcStateUtils.getControlAction(recordManager.securityDC));
            forbiddenParams.put("iotVSPDCState", DcStateUtils.getControlAction(recordManager.iotVspDC));
            forbiddenParams.put("serviceIds", JSON.toJSONString(DcStateUtils.getServiceIds(recordManager.iotVspDC)));
            MonitorLogService monitorLogService = ServiceManager.getInstance()
                    .getService(MonitorLogService.class);
            if (monitorLogService != null) {
                monitorLogService.event("event", "forbiddenSmile", "Biometrics", forbiddenParams);
            }
            // As in every rejecting gate below, config and service state are reset and the
            // listener is dropped, so a later verify needs a new listener.
            BizLocalConfig.instance.reset();
            BioServiceManager.getInstance().reset();
            smileCallback = null;
            return;
        }

        boolean exceedingOfflineDuration;
        // ConfigService must be registered when the device is offline: it is dereferenced here
        // without the null check used elsewhere in this class.
        if (!NetworkUtil.isNetworkAvailable(ServiceManager.getInstance().getApplicationContext())) {
            // This offline gate only runs when there is no network. A duration of 0 (the default)
            // turns it off.
            int offlineControlDuration = (Integer) BioServiceManager.getInstance()
                    .getBioService(ConfigService.class)
                    .getConfig("business", "offlineControlDuration", Integer.valueOf(0));
            if (offlineControlDuration > 0) {
                // When no RPC timestamp has been stored yet, the default is "now", so a device
                // that has never recorded one starts a fresh window instead of being blocked.
                Long lastValidRpcTimestamp = (Long) SharedPreferenceUtils.get(
                        ServiceManager.getInstance().getApplicationContext(),
                        "lastValidRpcTimestamp", System.currentTimeMillis());
                BioLog.i("DeviceControlManager",
                        "offlineControlDuration\uff1a" + offlineControlDuration
                                + "\uff1blastValidRpcTimestamp\uff1a" + lastValidRpcTimestamp);
                long currentTimeMillis = System.currentTimeMillis();
                // offlineControlDuration is in hours. For example, 24 becomes 24 * 60 * 60 * 1000
                // = 86,400,000 ms, which is added to the last valid RPC time to give the end of
                // the offline window.
                long effectiveTimestamp = offlineControlDuration * 60 * 60 * 1000 + lastValidRpcTimestamp;
                // A stored timestamp later than the current clock also counts as exceeded. Setting
                // the device clock back therefore cannot extend the offline window.
                if (lastValidRpcTimestamp > currentTimeMillis || currentTimeMillis > effectiveTimestamp) {
                    // Example: duration 24 and last valid RPC at time T. A start at T + 25 hours
                    // is rejected, and one at T + 23 hours passes.
                    BioLog.e("DeviceControlManager",
                            "forbidden smile by exceeding offline duration\uff0cofflineControlDuration\uff1a"
                                    + offlineControlDuration + "\uff1blastValidRpcTimestamp\uff1a"
                                    + lastValidRpcTimestamp + " effectiveTimestamp:" + effectiveTimestamp);
                    exceedingOfflineDuration = true;
                } else {
                    exceedingOfflineDuration = false;
                }
            } else {
                exceedingOfflineDuration = false;
            }
        } else {
            exceedingOfflineDuration = false;
        }
        if (exceedingOfflineDuration) {
            // 离线模式禁止使用刷脸支付
            respondWithCode(ZcodeConstants.ZCODE_SMILE_FORBIDDEN_SMILE_OFFLINE);
            BizLocalConfig.instance.reset();
            BioServiceManager.getInstance().reset();
            smileCallback = null;
            return;
        }

        // 软安全服务
        if (SoftSecurityManager.getInstance().enableSs) {
            SoftSecurityManager softSecurityManager = SoftSecurityManager.getInstance();
            boolean forbiddenBySs;
            if (softSecurityManager.enableSs) {
                BioLog.d("SoftSecurityManager",
                        "isForbiddenSmile:mServerSafeSecurity =" + softSecurityManager.securityRisk);
                // Blocked only when the server says CLOSE_FACE and neither rollBack nor trustModel
                // is set.
                forbiddenBySs = !softSecurityManager.rollBack && !softSecurityManager.trustModel
                        && TextUtils.equals(softSecurityManager.securityRisk, "CLOSE_FACE");
            } else {
                forbiddenBySs = false;
            }
            if (forbiddenBySs) {
                SmileObserverData result = new SmileObserverData();
                result.type = "1001";
                result.subCode = ZcodeConstants.ZCODE_SMILE_FORBIDDEN_SMILE_Soft_SECURITY;
                result.msg = ZcodeConstants.getMessage(result.subCode);
                SmileResponse response = buildResponse(result);
                smileCallback.response(response, isKeepCamera());
                // The rejection is built inline like respondWithCode. The monitor event then
                // records the local and server risk values and the two flags that would have
                // lifted the block.
                SoftSecurityManager recordManager = SoftSecurityManager.getInstance();
                Map<String, String> ssParams = new HashMap<>(6);
                ssParams.put("localSafeSecurity", String.valueOf(recordManager.localSecurity));
                ssParams.put("serverSafeSecurity", String.valueOf(recordManager.securityRisk));
                ssParams.put("rollBack", recordManager.rollBack ? "true" : "false");
                ssParams.put("trustModel", !recordManager.trustModel ? "false" : "true");
                MonitorLogService monitorLogService = ServiceManager.getInstance()
                        .getService(MonitorLogService.class);
                if (monitorLogService != null) {
                    monitorLogService.event("event", "forbiddenSmileBySS", "Biometrics", ssParams);
                }
                BizLocalConfig.instance.reset();
                BioServiceManager.getInstance().reset();
                smileCallback = null;
                return;
            }
        }

        // 初始化序列日志
        initSequenceLog(getBizId(), getServiceId(),
                SmileMetaInfoHelper.getMerchantInfo());
        // 准备人脸验证
        if (!PreCaptureManager3.getInstance().isDetectMode()) {
            // ParamsManager is prepared here only outside pre-capture detect mode, using the
            // standing and entry-only values read above.
            ParamsManager.getInstance().startVerify(verifyParams, isStanding, scanModeChecked, false, getBioAppDescription());
        }

        boolean useRocket = BizLocalConfig.instance.rocketMode;
        if (!useRocket) {
            ConfigService configService = BioServiceManager.getInstance()
                    .getBioService(ConfigService.class);
            if (configService != null) {
                useRocket = (boolean) configService.getConfig("business",
                        "useRocket",
                        Boolean.valueOf(useRocket));
            }
        }
        if (useRocket) {
            if (!SpeedyUtils.isSpeedyAvailable()) {
                if (!BizLocalConfig.instance.isThunderMode()) {
                    useRocket = false;
                }
            }
        }
        // When rocket is wanted but not loaded, sequential recognize mode fails immediately. Other
        // modes continue and only log rocketQuavoRioLoadFail later.
        if (useRocket && !RocketModeConfig.instance.enabled) {
            QuavoRioProviderService faceProviderService = faceProvider;
            if (faceProviderService != null
                    && faceProviderService.isSequentialRecognizeMode()) {
                SmileObserverData result = new SmileObserverData();
                result.type = "1001";
                result.subCode = ZcodeConstants.ZCODE_ROCKET_SCAN_FACE_UNAVAILABLE;
                result.msg = ZcodeConstants.getMessage(result.subCode);
                SmileResponse response = buildResponse(result);
                smileCallback.response(response, isKeepCamera());
                BizLocalConfig.instance.reset();
                BioServiceManager.getInstance().reset();
                smileCallback = null;
                return;
            }
        }

        // 预连接 RPC 链路
        BioRPCService rpcService = ServiceManager.getInstance().getService(BioRPCService.class);
        // The RPC link is pre-connected only after every gate has passed, just before the UI work
        // is posted.
        if (rpcService != null) {
            rpcService.preConnectLink();
        }

        final String zimIdCopy = zimId;
        // All UI launch work runs on the main looper, after the gates above have passed.
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                // The runnable reads ParamsManager when it runs on the main looper, not when it is
                // posted.
                StartupData savedLaunchParams = ParamsManager.getInstance().startupData;
                final AutoTestData savedAutoTestParams = ParamsManager.getInstance().autoTestData;
                boolean okShowInOutScreen;
                // A standing run with only_detect_entry tears down the out-screen view and
                // launches no UI.
                if (scanModeChecked && isStanding) {
                    OutScreenManager.INSTANCE.postDestroy();
                    okShowInOutScreen = false;
                } else {
                    okShowInOutScreen = OutScreenManager.INSTANCE
                            .canShowInVerify(savedLaunchParams);
                    // With "isFloat" true the cache evaluation is skipped entirely, and
                    // cacheActivity keeps its previous value.
                    checkCache:
                    if (!okShowInOutScreen) {
                        // 检查是否可以复用缓存的页面
                        CacheActivityManager cacheManager = CacheActivityManager.getInstance();
                        Context context = getContext();
                        // Boolean.parseBoolean accepts any string, and String.valueOf turns null
                        // into "null". Only a value equal to "true", in any case, skips the
                        // evaluation.
                        if (verifyParams != null && verifyParams.containsKey("isFloat")) {
                            try {
                                if (Boolean.parseBoolean(String.valueOf(verifyParams.get("isFloat")))) {
                                    BioLog.i("CacheActivityManager", "checkCacheConfig isFloat return");
                                    break checkCache;
                                }
                            } catch (Exception e) {
                                BioLog.e("CacheActivityManager", e);
                            }
                        }
                        BioLog.i("CacheActivityManager", "checkCacheConfig lastCaptureUIMode:"
                                + cacheManager.cachedWidth + "  isStanding:" + cacheManager.cachedHeight);
                        // Without a context the cache is off, and none of the last* values are
                        // updated.
                        if (context == null) {
                            CacheActivityManager.enabled = false;
                        } else {
                            int serverUiMode = BizLocalConfig.instance.getServerUiMode();
                            int smileMode = BizLocalConfig.instance.smileMode;
                            boolean cacheEnabled;
                            // Server UI mode 2 records capture mode 3 and smileMode 1 records
                            // capture mode 4. Both disable caching. Otherwise the "capture" config
                            // decides, defaulting to true, and a missing ConfigService means no
                            // cache.
                            if (2 != serverUiMode) {
                                if (1 != smileMode) {
                                    ConfigService configService = BioServiceManager.getInstance()
                                            .getBioService(ConfigService.class);
                                    if (configService != null) {
                                        cacheEnabled = (Boolean) configService.getConfig("capture",
                                                "cache_activity", Boolean.TRUE);
                                    } else {
                                        cacheEnabled = false;
                                    }
                                } else {
                                    cacheManager.cachedWidth = 4;
                                    cacheEnabled = false;
                                }
                            } else {
                                cacheManager.cachedWidth = 3;
                                cacheEnabled = false;
                            }
                            if (cacheEnabled) {
                                int captureUIMode;
                                // Example mappings: server UI mode 1 gives 2, mode 5 gives 6,
                                // "thunder" gives 5, "garfie" on a garfie camera gives 1, and
                                // anything else gives 0.
                                if (1 == BizLocalConfig.instance.getServerUiMode()) {
                                    captureUIMode = 2;
                                } else if (5 == BizLocalConfig.instance.getServerUiMode()) {
                                    captureUIMode = 6;
                                } else {
                                    String uiMode = BizLocalConfig.instance.getUiMode();
                                    captureUIMode = "garfie".equals(uiMode)
                                            && CameraUtils2.isFrontCameraCompatible(context) ? 1 : 0;
                                    if ("thunder".equals(uiMode)) {
                                        captureUIMode = 5;
                                    }
                                }
                                // -1 means there was no previous run. Any dimension that differs
                                // from the last run disables the cache, but every last* value is
                                // still overwritten so the next run compares against this one.
                                int lastCaptureUIMode = cacheManager.cachedWidth;
                                if (lastCaptureUIMode != -1 && captureUIMode != lastCaptureUIMode) {
                                    BioLog.i("CacheActivityManager", "lastCaptureUIMode:"
                                            + cacheManager.cachedWidth
                                            + ",currentCaptureUIMode:" + captureUIMode);
                                    cacheEnabled = false;
                                }
                                // cachedWidth is updated here only when caching was still on. The
                                // two disabling branches above store 3 or 4 directly.
                                cacheManager.cachedWidth = captureUIMode;
                            }
                            // Example: the previous run stored 0 and this run is sequential (1).
                            // cacheEnabled becomes false, and cachedHeight becomes 1 for the next
                            // comparison.
                            int sequential = BizLocalConfig.instance.isSequentialRecognize() ? 1 : 0;
                            int lastStanding = cacheManager.cachedHeight;
                            if (lastStanding != -1 && sequential != lastStanding) {
                                BioLog.i("CacheActivityManager", "lastStanding:" + cacheManager.cachedHeight
                                        + ",currentStanding:" + sequential);
                                cacheEnabled = false;
                            }
                            cacheManager.cachedHeight = sequential;
                            // Speedy continuous mode and rocket availability are compared the same
                            // way, through cachedX and cachedY, and each is overwritten for the
                            // next run.
                            int speedyContinuous = SpeedyUtils.continuous ? 1 : 0;
                            int lastSpeedyContinuous = cacheManager.cachedX;
                            if (lastSpeedyContinuous != -1 && speedyContinuous != lastSpeedyContinuous) {
                                BioLog.i("CacheActivityManager", "lastSpeedyContinuous:"
                                        + cacheManager.cachedX
                                        + ",currentSpeedyContinuous:" + speedyContinuous);
                                cacheEnabled = false;
                            }
                            cacheManager.cachedX = speedyContinuous;
                            int rocket = RocketModeConfig.instance.enabled ? 1 : 0;
                            int lastUseRocket = cacheManager.cachedY;
                            if (lastUseRocket != -1 && rocket != lastUseRocket) {
                                BioLog.i("CacheActivityManager", "lastUseRocket:" + cacheManager.cachedY
                                        + ",currentUseRocket:" + rocket);
                                cacheEnabled = false;
                            }
                            cacheManager.cachedY = rocket;
                            int displayWidth;
                            if (verifyParams.containsKey("displayWidth")) {
                                try {
                                    // The size is parsed as a double and truncated, so "1080.0"
                                    // becomes 1080. Unparseable or non-positive values become -1.
                                    displayWidth = (int) Double.parseDouble(verifyParams.get("displayWidth"));
                                } catch (Exception e) {
                                    BioLog.w("CacheActivityManager", e);
                                    displayWidth = -1;
                                }
                                // Example: "0" or "-5" are non-positive and become -1, and "abc"
                                // throws and becomes -1.
                                if (displayWidth <= 0 && displayWidth != -1) {
                                    displayWidth = -1;
                                }
                            } else {
                                displayWidth = -1;
                            }
                            int displayHeight;
                            if (verifyParams.containsKey("displayHeight")) {
                                try {
                                    displayHeight = (int) Double.parseDouble(verifyParams.get("displayHeight"));
                                } catch (Exception e) {
                                    BioLog.w("CacheActivityManager", e);
                                    displayHeight = -1;
                                }
                                if (displayHeight <= 0 && displayHeight != -1) {
                                    displayHeight = -1;
                                }
                            } else {
                                displayHeight = -1;
                            }
                            Pair<Integer, Integer> displaySize = new Pair<>(displayWidth, displayHeight);
                            int currentWidth = displaySize.first;
                            int currentHeight = displaySize.second;
                            int lastDisplayWidth = cacheManager.viewIndex;
                            // A stored 0 means no size has been recorded. The cache is disabled
                            // only when both width and height differ.
                            if (lastDisplayWidth != 0) {
                                // Example: last 1080x1920 and now 1080x1280 keep the cache because
                                // the width matches. Now 720x1280 disables it, because both
                                // dimensions differ.
                                int lastDisplayHeight = cacheManager.viewCount;
                                if (lastDisplayHeight != 0 && lastDisplayWidth != currentWidth
                                        && lastDisplayHeight != currentHeight) {
                                    BioLog.i("CacheActivityManager", "lastDisplayWidth: "
                                            + cacheManager.viewIndex
                                            + ", currentDisplayWidth: " + currentWidth
                                            + ", lastDisplayHeight: " + cacheManager.viewCount
                                            + ", lastDisplayHeight: " + currentHeight);
                                    cacheEnabled = false;
                                }
                            }
                            // The current size is stored even when it is -1, so the next run
                            // compares against -1 instead of the 0 that means no record.
                            cacheManager.viewIndex = currentWidth;
                            cacheManager.viewCount = currentHeight;
                            ViewPositionInfo quavoRioViewPositionInfo = ScreenAdaptiveManager.getInstance()
                                    .getQuavoRioViewPositionInfo();
                            ViewPositionInfo lastViewPositionInfo = cacheManager.positionInfo;
                            // A null last position skips the comparison. Otherwise
                            // ViewPositionInfo.equals decides, and the current position is stored
                            // for the next run either way.
                            if (lastViewPositionInfo != null
                                    && !lastViewPositionInfo.equals(quavoRioViewPositionInfo)) {
                                BioLog.i("CacheActivityManager", "lastViewPositionInfo: "
                                        + cacheManager.positionInfo
                                        + ", currentViewPositionInfo: " + quavoRioViewPositionInfo);
                                cacheEnabled = false;
                            }
                            cacheManager.positionInfo = quavoRioViewPositionInfo;
                            CacheActivityManager.enabled = cacheEnabled;
                            // When the cache is not used, any previously cached activities are
                            // finished so they do not stay behind the new one.
                            if (!CacheActivityManager.enabled && !cacheManager.activityStack.isEmpty()) {
                                BioLog.e("CacheActivityManager", "uiMode change and has other activity");
                                for (Activity activity : cacheManager.activityStack) {
                                    activity.finish();
                                }
                            }
                            BioLog.i("CacheActivityManager", "current cache_activity="
                                    + CacheActivityManager.enabled + " current CaptureUIMode:"
                                    + cacheManager.cachedWidth + " current standing:" + sequential
                                    + ",currentSpeedyContinuous:" + speedyContinuous + " current rocket:"
                                    + rocket);
                        }
                    }
                }

                // Runs after the cache decision, so cache_activity in kfentrySDK reflects this
                // run.
                recordKFEntry(zimIdCopy, getBizConfigId(), SmileMetaInfoHelper.getMerchantInfo());
                // The trace event is written only when an upstream trace id has been set, and it
                // pairs that id with this verify's bizId.
                PayTraceLogger payTraceLogger = PayTraceLogger.getInstance();
                String traceBizId = getBizId();
                if (!TextUtils.isEmpty(payTraceLogger.traceId)) {
                    Map<String, String> traceParams = new HashMap<>();
                    traceParams.put("soldeTecTraceId", payTraceLogger.traceId);
                    traceParams.put("bizid", traceBizId);
                    AlipayLoggerFactory.getEventLogger().event("1011429", "soldetec", traceParams);
                }

                boolean useRocket = BizLocalConfig.instance.rocketMode;
                if (!useRocket) {
                    ConfigService configService = BioServiceManager.getInstance()
                            .getBioService(ConfigService.class);
                    if (configService != null) {
                        useRocket = (boolean) configService.getConfig("business",
                                "useRocket",
                                Boolean.valueOf(useRocket));
                    }
                }
                if (useRocket) {
                    if (!SpeedyUtils.isSpeedyAvailable()) {
                        if (!BizLocalConfig.instance.isThunderMode()) {
                            useRocket = false;
                        }
                    }
                }
                if (useRocket && !RocketModeConfig.instance.enabled) {
                    AlipayLoggerFactory.getSequenceLogger().add("rocketQuavoRioLoadFail").submit();
                }

                // Standing runs register no observer here and start no UI.
                if (isStanding) {
                    BioLog.d("SmileLauncher", "mIsStanding==true, start nothing.");
                } else {
                    // 普通刷脸流程
                    BioLog.d(TAG, "startSmile");

                    // Both idle flags are cleared only on the non-standing path, before the
                    // observer is attached.
                    IdleEvaluation.getInstance(getContext()).setIdle(false);
                    OfflineBarcodeManager.getInstance(getContext()).setForceIdle(false);
                    // 刷脸sdk数据回调
                    ResultDispatcher.getInstance().deleteObservers();
                    // deleteObservers drops any observer left by an earlier verifier, so only this
                    // dataObserver receives the coming results.
                    ResultDispatcher.getInstance().addObserver(dataObserver);
                    // Out-screen display never uses the cached activity and moves the manager to
                    // state 2.
                    if (okShowInOutScreen) {
                        OutScreenManager outScreenManager = OutScreenManager.INSTANCE;
                        CacheActivityManager.enabled = false;
                        outScreenManager.state = 2;
                        BioLog.e("OutScreenManager", "showInScreenInVerify, lastState ="
                                + outScreenManager.stateName(1) + ", presentation = "
                                + outScreenManager.presentation + ", state = " + outScreenManager.stateName(2));
                        // offscreen records on the shared startup data which path was taken. Every
                        // other launch path sets it to false.
                        savedLaunchParams.displayData.offscreen = true;
                        // The presentation gets this run's startup and auto-test data. The cast
                        // requires the presentation to be an AdaptivePresentation.
                        outScreenManager.presentation.updateVerifyData(savedLaunchParams, savedAutoTestParams);
                        ((AdaptivePresentation) outScreenManager.presentation).showInScreen();
                    } else {
                        Context context = getContext();
                        // A new SmileLauncher is made for every launch that is not out-screen. It
                        // also answers shouldShowInRecents for the activity choice below.
                        SmileLauncher smileLauncher = new SmileLauncher(context);
                        savedLaunchParams.displayData.offscreen = false;
                        // Float-window startup data goes to a presentation and leaves
                        // serviceIntent unchanged.
                        if (savedLaunchParams.isFloatWindow()) {
                            // draw float window(present)
                            savedLaunchParams.setDoubleDisplays(BizLocalConfig.instance.smileMode == 1);
                            PresentationManager2.instance
                                    .showVerifyPresentation(savedLaunchParams,
                                            savedAutoTestParams);
                        } else if (2 == BizLocalConfig.instance.getServerUiMode()) {
                            // start float window service
                            final boolean sequentialRecognize = BizLocalConfig.instance.isSequentialRecognize();
                            savedLaunchParams.setDoubleDisplays(1 == BizLocalConfig.instance.smileMode);
                            // The returned intent is kept so a final auto-finish result can stop
                            // this service.
                            serviceIntent = smileLauncher
                                    .startQuavoRio(FloatScreenService.class, savedLaunchParams,
                                            savedAutoTestParams, sequentialRecognize);
                        } else {
                            // The continuous flag passed to the double-screen service is true for
                            // sequential recognize or for speedy continuous scan.
                            if (BizLocalConfig.instance.smileMode == 1) {
                                boolean continuousMode = BizLocalConfig.instance.isSequentialRecognize()
                                        || SpeedyUtils.isContinuousScan();
                                savedLaunchParams.setDoubleDisplays(true);
                                serviceIntent = smileLauncher.startQuavoRio(
                                        DoubleScreenService.class, savedLaunchParams,
                                        savedAutoTestParams, continuousMode);
                            } else {
                                // start activity

                                BioAppDescription bioAppDescription = ServiceManager.getInstance()
                                        .getService(QuavoRioProviderService.class)
                                        .getCurrentBioAppDescription();
                                // Startup and auto-test data reach the activity as extension
                                // properties of the current bio app description. The intents below
                                // carry no extras of their own.
                                bioAppDescription
                                        .addExtProperty("startup_data", savedLaunchParams);
                                if (savedAutoTestParams != null) {
                                    bioAppDescription
                                            .addExtProperty("auto_test_data",
                                                    savedAutoTestParams);
                                }

                                Intent intent;
                                // Flag m selects the no-transition activities. "thunder" and
                                // "click" share the thunder activities, and "nofeel" opens the
                                // confirm page. The "Mario" variants are used when
                                // shouldShowInRecents() is true.
                                if (savedLaunchParams.needWakeup) {
                                    if (smileLauncher.shouldShowInRecents()) {
                                        intent = new Intent(context,
                                                MarioOrangeTransitionNoneActivity.class);
                                    } else {
                                        intent = new Intent(context,
                                                OrangeTransitionNoneActivity
                                                        .class);
                                    }
                                } else if ("thunder".equals(BizLocalConfig.instance.getUiMode())) {
                                    if (smileLauncher.shouldShowInRecents()) {
                                        intent = new Intent(context, MarioThunderActivity.class);
                                    } else {
                                        intent = new Intent(context, ThunderActivity.class);
                                    }
                                } else if ("nofeel".equals(BizLocalConfig.instance.getUiMode())) {
                                    intent = new Intent(context, ConfirmPageActivity.class);
                                } else if ("click".equals(BizLocalConfig.instance.getUiMode())) {
                                    if (smileLauncher.shouldShowInRecents()) {
                                        intent = new Intent(context, MarioThunderActivity.class);
                                    } else {
                                        intent = new Intent(context, ThunderActivity.class);
                                    }
                                } else {
                                    intent = new Intent(context, OrangeActivity.class);
                                }
                                // Without a reusable cached activity the task is cleared. NEW_TASK
                                // is needed because the context may not be an Activity.
                                if (!CacheActivityManager.enabled) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                PerfTimer.tracePhase();
                                // From API 29 on, a missing overlay or app permission routes
                                // through PermissionActivity. The real launch intent is passed
                                // along as "activity_intent".
                                if (Build.VERSION.SDK_INT > 28
                                        && (!Settings.canDrawOverlays(context)
                                        || !PermissionActivity.hasPermissions(context.getApplicationContext()))) {
                                    // The real intent keeps its own flags inside the extra, while
                                    // the permission activity itself always clears the task.
                                    final Intent paramIntent = intent;
                                    Intent permissionIntent = new Intent(context,
                                            PermissionActivity.class);
                                    permissionIntent.putExtra("activity_intent", paramIntent);
                                    permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(permissionIntent);
                                } else {
                                    BioLog.i("SmileLauncher",
                                            "zolozTime"
                                                    + " --> "
                                                    + "mContext.startActivity(intent=" + intent
                                                    + ") : bundle="
                                                    + intent.getExtras());
                                    context.startActivity(intent);
                                    // EnterDetectionStart is logged only for a direct launch, not
                                    // when the permission activity comes first.
                                    AlipayLoggerFactory.getSequenceLogger()
                                            .add("EnterDetectionStart").submit();
                                }

                            }
                        }
                    }
                }
            }
        });

    }
}
