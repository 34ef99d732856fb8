/*
 * Acts as a process-wide instance, created once by init, that the face-scan provider calls back
 * for frames, errors, uploads, re-verification and group search results. Most callbacks just
 * forward to the listener in callbackRef when it is still reachable. onGroupMealResult is the
 * branching core: it checks local verify mode, whether a token is needed, light verify, bypass,
 * enclosed elastic verify and offline settings. From these it answers with a local result, an
 * offline face token, a barcode plus token, or a call to requestFaceToken. requestFaceToken resets
 * and may set tradeInProgress and hands a FaceTokenRequestCallback to the face token service. The
 * FaceTokenState singleton is shared by every path, and the upload path also reads its responded
 * and uploadDone flags.
 */
package app.quavorio.rocket;

import app.facescan.ui.RocketModeConfig;
import app.perf.logging.PerfTimer;
import app.perf.logging.PerfTracker;
import app.precapture.FaceCaptureState;
import quavorio.ads.AdsManager;
import quavorio.ads.SmileData;
import app.quavorio.data.ExtraInfo;
import app.quavorio.data.barcode.OfflineBarcodeManager;
import app.quavorio.ftoken.processor.FtokenManager;
import quavorio.reflow.FaceTokenState;
import app.quavorio.result2.VerifyFlags;
import app.quavorio.result2.ZimResponseParser;
import app.quavorio.util.SpeedyUtils;
import app.text.LogHelper2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.facetoken.FaceTokenService;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceReVerifyListener;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ListUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.feature.FeatureManager;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.zface.orange.StartupData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Bridges the face-scan provider callbacks to one weakly held QuavoRioListener and, for each group
 * result, decides whether the face token comes from an offline generator, a preordained barcode or
 * a server request. Three sources race for one decision in FaceTokenState: the upload result (1),
 * the server face token (2) and the offline face token (3). Each path returns without notifying
 * when its compareAndSetDecision call fails.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioService implements ZFaceCallback, UploadCallback, ZFaceReVerifyListener {

    private static final String TAG = "QuavoRioService";

    /**
     * Stays null until init runs. Being volatile lets the double-checked locking in init publish a
     * fully constructed service to other threads.
     */
    public static volatile QuavoRioService instance;

    /**
     * Holds the application context, not the caller's, so the singleton keeps no shorter-lived
     * context reachable. It is used to get the barcode manager.
     */
    public final Context appContext;
    /**
     * Fetched once in the constructor and used by stop and onGroupMealResult. requestFaceToken
     * looks the provider up again instead.
     */
    public QuavoRioProviderService providerService;
    /**
     * Read afresh by each listener-forwarding method. A null reference or a cleared referent makes
     * those methods return or skip notification silently.
     */
    public WeakReference<QuavoRioListener> callbackRef;
    /**
     * Read by requestFaceToken for serviceId, the trade fields and standard_result_page. It is
     * also passed to FaceTokenState.isCallbackSkipped on upload.
     */
    public StartupData startupData;
    /**
     * Reset to false at the start of each face token request. It is set to true only when auth
     * confirmation is needed and both tradeAmount and outTradeNo are non-empty.
     * FaceTokenResponseHandler reads it when the request fails.
     */
    public final AtomicBoolean tradeInProgress = new AtomicBoolean(false);

    public QuavoRioService(Context context) {
        this.appContext = context.getApplicationContext();
        this.providerService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
    }

    /**
     * message.statusMessage must be non-null, because a switch on a null String throws
     * NullPointerException. Unknown event names are ignored.
     */
    public static void dispatchEvent(QuavoRioService service, FaceCaptureState message) {
        String eventName = message.statusMessage;
        BioLog.e(TAG, "onEventMessage:" + eventName);
        switch (eventName) {
            // Each event name routes to the callback of the same name with the matching field of
            // the message. Other fields of the message are not read.
            case "onGroupMealResult":
                service.onGroupMealResult(message.groupResult);
                break;
            case "onUploadSuccess":
                service.onUploadSuccess(message.uploadData);
                break;
            case "onFrameQualify":
                service.onFrameQualify(message.previewBitmap, message.faceAttr);
                break;
            case "onErrorEvent":
                service.onErrorEvent(message.alertData);
                break;
            case "onFrameStateUpdate":
                service.onFrameStateUpdate(message.frameState);
                break;
            case "onFrameComplete":
                service.onFrameComplete(message.frameComplete);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first call constructs the service. Later calls keep the existing instance and
     * ignore their context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (QuavoRioService.class) {
                if (instance == null) {
                    instance = new QuavoRioService(context);
                }
            }
        }
    }

    /**
     * 取消faceToken网络请求
     */
    public void cancelFaceToken() {
        FaceTokenService faceTokenService = ServiceManager.getInstance().getService(FaceTokenService.class);
        faceTokenService.cancel();
    }

    /**
     * Proceeds only if this call is the first to claim decision 3 in FaceTokenState. The token is
     * stored even when no listener remains to be told. The message imitates a successful server
     * reply with retcode OK_SUCCESS.
     */
    public final void notifyOfflineFtoken(String uid, String certName, String offlineFtoken, String zid, String logonId, String outFaceId) {
        if (!FaceTokenState.getInstance().compareAndSetDecision(3)) {
            return;
        }
        FaceTokenState.getInstance().setOfflineFaceToken(offlineFtoken);

        JSONObject object = new JSONObject();
        object.put("alipayUid",uid);
        object.put("certName",certName);
        object.put("ftoken", offlineFtoken);
        object.put("retcode", "OK_SUCCESS");
        object.put("zid", zid);
        JSONArray accountInfoArray = new JSONArray();
        JSONObject accountItem = new JSONObject();
        accountItem.put("id",uid);
        accountItem.put("name", logonId);
        accountInfoArray.add(accountItem);
        // accountInfo is put as a JSON string holding a one-element array, not as a nested array.
        object.put("accountInfo", accountInfoArray.toJSONString());
        object.put("outFaceId", outFaceId);

        QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
        if (listener != null) {
            listener.onJsonMessage(object);
        }
    }

    /**
     * 通知客户弹窗
     */
    public final void notifyErrorAlert(AlertData alertData) {
        // No state check is made here. onErrorEvent filters alerts, but the offline-failure paths
        // in onGroupMealResult call this directly.
        QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
        if (listener == null) {
            return;
        }
        BioLog.d(TAG, "onErrorEvent");
        listener.onErrorEvent(alertData);
    }

    public boolean isBypassEnabled() {
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        // Reads faceSearch.bypass, with false as the default. When true, onGroupMealResult skips
        // all offline token work and requestFaceToken skips onCompleted and auth confirmation.
        return (Boolean) configService.getConfig("faceSearch", "bypass", false);
    }

    public boolean isRealOfflineEnabled() {
        // Both Speedy availability and the business.realOffline flag are required. A missing
        // config service also yields false.
        if (!SpeedyUtils.isSpeedyAvailable()) {
            return false;
        }
        ConfigService bioService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (bioService != null) {
            return (Boolean) bioService.getConfig("business", "realOffline", false);
        } else {
            return false;
        }
    }

    public final void handleLocalVerifyResult(GroupResult result) {
        BioLog.i(TAG, "no need offline faceToken");
        // Nothing is sent unless the local verify data carries a solutionExt that parses. No
        // decision is claimed in FaceTokenState here, and the perf snapshot records decision 2.
        if (result.localVerifyData != null && result.localVerifyData.extParams.containsKey("solutionExt")) {
            String solutionExt = (String) result.localVerifyData.extParams.get("solutionExt");
            ZimRequestParseResult parseResult = ZimResponseParser.parseSolutionResponse(solutionExt);
            if (parseResult == null) {
                return;
            }
            PerfTracker.INSTANCE.snapshot.decision = 2;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("localSearchResult", true);
            jsonObject.put("isMask", parseResult.allowFullAssistVerify);
            jsonObject.put("faceVerifyResult", parseResult.faceVerifyResult);

            QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
            if (listener != null) {
                listener.onJsonMessage(jsonObject);
            }
        }
    }

    public void logDecisionSource(boolean isOffline) {
        // true is logged as type "local" and false as "server".
        AlipayLoggerFactory.getSequenceLogger().add("decisionSource").param("type", isOffline ? "local" : "server").submit();
    }

    public final void requestFaceToken(String zid, String uid, String logonId, boolean needOffline, boolean autoConfirm) {
        BioLog.i(TAG, "zolozTime --> requestFaceToken zid=" + zid + ", userId=" + uid + ", logonId" + logonId + ", configOffline=" + needOffline + ", authConfirm=" + autoConfirm);

        QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
        // Without a listener the method returns before cancelling or sending anything, so an
        // earlier request keeps running.
        if (listener == null) {
            return;
        }
        final boolean whitelist = isBypassEnabled();
        // Auth confirmation needs all three conditions. For example, Speedy available, autoConfirm
        // true and bypass off give true, while bypass on always gives false.
        final boolean needAuthConfirm = SpeedyUtils.isSpeedyAvailable() && autoConfirm && !whitelist;

        StartupData startupData = this.startupData;

        // onCompleted is sent before the request goes out, and is skipped entirely in bypass mode.
        if (!whitelist) {
            listener.onCompleted();
        }
        // Cancels any outstanding request so that at most one face token request from here is in
        // flight.
        cancelFaceToken();
        FaceTokenService faceTokenService = ServiceManager.getInstance().getService(FaceTokenService.class);
        QuavoRioProviderService providerService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        BioAppDescription bioAppDescription = providerService.getCurrentBioAppDescription();
        String zimId = bioAppDescription.getZimId();
        Map bizData = null;
        // bizData is forwarded only when the app description reports zimMode "lite", and is null
        // otherwise.
        if ("lite".equals(bioAppDescription.getExtProperty("zimMode"))) {
            bizData = (Map) bioAppDescription.getExtProperty("bizData");
        }
        String apdidToken = AlipayLoggerFactory.getRemoteLogId();
        String serviceId = "";
        if (startupData != null) {
            StringBuilder bizExtInfo = LogHelper2.newStringBuilder("");
            serviceId = LogHelper2.appendMapValue(startupData.extInfo, "serviceId", bizExtInfo);
        }

        final Map finalBizData = bizData;
        FaceTokenRequestCallback callback = new FaceTokenRequestCallback(this, whitelist, needOffline,  uid, zid, zimId, apdidToken);

        String tradeAmount = "";
        String outTradeNo = "";
        tradeInProgress.set(false);
        final StartupData currentStartupData = this.startupData;
        // The trade fields are read only when auth confirmation is needed. Either one missing
        // leaves tradeInProgress false; for example, a tradeAmount with an empty outTradeNo keeps
        // it false.
        if (!isBypassEnabled() && needAuthConfirm) {
            if (currentStartupData != null) {
                try {
                    Map<String, Object> extInfo = currentStartupData.extInfo;
                    if (extInfo != null) {
                        if (extInfo.containsKey("tradeAmount")) {
                            tradeAmount = currentStartupData.extInfo.get("tradeAmount").toString();
                        }
                        if (extInfo.containsKey("outTradeNo")) {
                            outTradeNo = currentStartupData.extInfo.get("outTradeNo").toString();
                        }
                    }
                } catch (Exception e) {
                    BioLog.w(TAG, e);
                }
            }
            BioLog.i(TAG, "tr tradeAmount=" + tradeAmount + ",outTradeNo=" + outTradeNo);
            if (!TextUtils.isEmpty(tradeAmount) && !TextUtils.isEmpty(outTradeNo)) {
                tradeInProgress.set(true);
            }
        }

        boolean isStandardResultPage = false;
        if (currentStartupData != null && currentStartupData.extInfo != null && currentStartupData.extInfo.containsKey("standard_result_page")) {
            try {
                // A non-Boolean or null value throws here and is caught, leaving
                // isStandardResultPage false.
                isStandardResultPage = (Boolean) this.startupData.extInfo.get("standard_result_page");
            } catch (Throwable throwable) {
                BioLog.e(TAG, throwable);
            }
        }
        PerfLog.recordFaceTokenBegin();
        final String finalTradeAmount = tradeAmount;
        final String finalOutTradeNo = outTradeNo;
        String uidMock = "";
        // In debuggable builds a non-empty capture.mockFaceTokenUid replaces the real uid in the
        // request.
        if (AppInfo.getInstance().isDebuggable()) {
            ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
            uidMock = (String) configService.getConfig("capture", "mockFaceTokenUid", "");
        }
        faceTokenService.request(zid, zimId, TextUtils.isEmpty(uidMock) ? uid : uidMock, serviceId, finalBizData, needAuthConfirm, isStandardResultPage, finalTradeAmount, finalOutTradeNo, callback);
    }

    // 销毁
    public void stop() {
        BioLog.d(TAG, "stopZFace");
        // Detaches this service as ZFace and upload callback before stopping the provider.
        providerService.setZFaceCallback(null);
        providerService.setUploadCallback(null);
        providerService.stop();
    }

    public void triggerFeatureHeartBeat() {
        BioLog.i(TAG, "triggerFeatureHeartBeat");
        // The feature fetch runs through ThreadUtils.execute, so callers such as the response
        // handler do not wait for it.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                FeatureManager.getInstance().triggerFetchFeature();
            }
        }, "triggerFetchFeature");
    }

    @Override
    public void onDataReflux(BioUploadItem uploadItem) {
        QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
        if (listener == null) {
            return;
        }
        BioLog.d(TAG, "onDataReflux");
        listener.onDataReflux(uploadItem);
    }

    @Override
    public void onDispatchFrameStateUpdate(FrameStateData stateData) {
        QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
        if (listener == null) {
            return;
        }
        listener.onDispatchFrameStateUpdate(stateData);
    }

    @Override
    public void onErrorEvent(AlertData alertData) {
        // responded is set by onGroupMealResult before any non-bypass offline or server path.
        // After that point provider error alerts are only logged, not shown.
        if (FaceTokenState.getInstance().isResponded()) {
            BioLog.i(TAG, "zolozTime --> onErrorEvent isFetchElasticFaceToken = true");
        } else {
            notifyErrorAlert(alertData);
        }
    }

    @Override
    public void onEvent(int eventCode, Map<String, Object> map) {
        QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
        if (listener == null) {
            return;
        }
        BioLog.d(TAG, "onEvent code:" + eventCode + " ,map:" + map);
        listener.onEvent(eventCode, map);
    }

    @Override
    public void onFrameComplete(FrameCompleteData frameCompleteData) {
        QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
        if (listener == null) {
            return;
        }
        BioLog.d(TAG, "onFrameComplete");
        // Marks the first perf event. onGroupMealResult marks it too, so whichever arrives first
        // is the one counted.
        PerfTracker.INSTANCE.markFirstEvent();
        listener.onFrameComplete(frameCompleteData);
    }

    @Override
    public void onFrameQualify(Bitmap face, PelsafenFaceAttr pelsafenFaceAttr) {
        QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
        if (listener == null) {
            return;
        }
        BioLog.d(TAG, "onFrameQualify");
        PerfTracker.INSTANCE.markEnd();
        listener.onFrameQualify(face, pelsafenFaceAttr);
    }

    @Override
    public void onFrameStateUpdate(FrameStateData frameStateData) {
        QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
        if (listener == null) {
            return;
        }
        BioLog.d(TAG, "onFrameStateUpdate");
        listener.onFrameStateUpdate(frameStateData);
    }

    @Override
    public void onGroupMealResult(GroupResult result) {
        // 预优化
        int newThreadPriority = 0;
        if (BizConfig.getInstance().isPerfOptEnable()) {
            newThreadPriority = BizConfig.getInstance().getPerfOptThreadPriority();
        } else if (RocketModeConfig.instance.enabled && BizConfig.getInstance().isRocketAlgPriorityEnable()) {
            newThreadPriority = BizConfig.getInstance().getRocketAlgPriority();
        }

        int androidDefThreadPriority = Process.getThreadPriority(Process.myTid());
        if (androidDefThreadPriority > newThreadPriority) {
            ThreadUtils.setPriority(newThreadPriority);
        }

        PerfTracker.INSTANCE.markFirstEvent();
        long startTime = System.currentTimeMillis();
        // Without a listener no branch below runs. Only the cost log and the priority restore
        // still happen.
        QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
        if (listener != null) {
            BioLog.d(TAG, "onGroupMealResult");
            listener.onGroupResult(result);
            // Branch order matters: local verify mode wins, then a result that needs no face
            // token, then light verify, which only logs. Only the remaining results look for an
            // offline or server token.
            if (providerService.isLocalVerify()) {
                if (result.localVerifyData != null) {
                    ThreadUtils.runMainLooper(new UploadSuccessTask(this, result));
                }
            } else if (!result.needRequestFtoken) {
                handleLocalVerifyResult(result);
            } else if (result.isLightVerify) {
                BioLog.d(TAG, "lightVerify, life2PayResponse = null");
                BioLog.d(TAG, "lightVerify, smilePluginResponse = null");
            } else {
                BioLog.i(TAG, "verifyMode = " + providerService.getVerifyMode());
                FeatureVerifyResult featureVerifyResult = result.featureVerifyResult;
                if (featureVerifyResult != null && !ListUtils.isListEmpty(featureVerifyResult.listVerifyInfo)) {
                    BehaviorLogger vd_offline = AlipayLoggerFactory.getBehaviorLogger();
                    vd_offline.add("vd_offline");
                    // Only the first verify entry is used. An empty list or a missing result ends
                    // the method without submitting the vd_offline log.
                    FeatureVerifyResult.FeatureVerifyInfo verifyInfo = (FeatureVerifyResult.FeatureVerifyInfo) featureVerifyResult.listVerifyInfo.get(0);
                    BioLog.i(TAG, "onGroupMealResult verifyInfo=" + verifyInfo);
                    boolean bVerifyInfo = verifyInfo != null;
                    vd_offline.param1(bVerifyInfo + "");
                    if (bVerifyInfo) {
                        PerfTimer.elasticSearchEnabled = true;
                        String userId = verifyInfo.uid;
                        // The zid from extraInfo is preferred, falling back to faceID when it is
                        // absent or empty. For example, extraInfo without "zid" gives impStr equal
                        // to faceID.
                        Object zid = verifyInfo.extraInfo == null ? null : verifyInfo.extraInfo.get("zid");
                        String impStr = zid != null ? String.valueOf(zid) : null;
                        impStr = TextUtils.isEmpty(impStr) ? verifyInfo.faceID : impStr;
                        StringBuilder sb = LogHelper2.newStringBuilder("");
                        String logonId = verifyInfo.extraInfo == null ? "" : LogHelper2.appendMapValue(verifyInfo.extraInfo, "logonId", sb);
                        String outFaceId = verifyInfo.faceID;
                        BioLog.i(TAG, "onGroupMealResult zid=" + impStr + ", userId=" + userId);
                        boolean whitelist = isBypassEnabled();
                        boolean needOffline = isRealOfflineEnabled();
                        vd_offline.param2(needOffline + "");
                        // Bypass goes straight to the server request without marking
                        // FaceTokenState as responded.
                        if (whitelist) {
                            vd_offline.param7("bypaas");
                            vd_offline.submit();
                            requestFaceToken(impStr, userId, logonId, needOffline, result.autoConfirm);
                        } else {
                            // Marked before any token work, so onErrorEvent stops alerting and
                            // onUploadSuccess starts deferring from here on.
                            FaceTokenState.getInstance().responded.set(true);
                            Map<String, String> apdidParamsMap = new HashMap<String, String>();
                            OfflineFtokenService offlineFtokenService = ServiceManager.getInstance().getService(OfflineFtokenService.class);
                            if (!providerService.isEnclosedElasticVerify()) {
                                // When the offline generator is required, an empty token either
                                // falls back to a server request with offline disabled or shows
                                // the failure alert, as configured.
                                if (OfflineFtokenService.needGenerateOfflineFToken() && !TextUtils.isEmpty(userId)) {
                                    String offlineFtoken = offlineFtokenService.generateFtoken(userId, AlipayLoggerFactory.getRemoteLogId(), 0, apdidParamsMap);
                                    BioLog.d(TAG, "needGenerateOfflineFToken, ftoken: " + offlineFtoken);
                                    vd_offline.params(apdidParamsMap);
                                    vd_offline.param5(!TextUtils.isEmpty(offlineFtoken) + "");
                                    vd_offline.submit();
                                    PerfLog.recordOffLineEnd();
                                    StringBuilder sb1 = LogHelper2.newStringBuilder("");
                                    String certName = verifyInfo.extraInfo == null ? "" : LogHelper2.appendMapValue(verifyInfo.extraInfo, "userName", sb1);
                                    if (!TextUtils.isEmpty(offlineFtoken)) {
                                        notifyOfflineFtoken(userId, certName, offlineFtoken, impStr, logonId, outFaceId);
                                    } else {
                                        AlipayLoggerFactory.getSequenceLogger().add("ConvertOffFtokenFailed").param("codecInitCode", offlineFtokenService.getInitResultCode() + "").submit();
                                        if (OfflineFtokenService.ignoreOfflineFTokenFailed()) {
                                            requestFaceToken(impStr, userId, logonId, false, result.autoConfirm);
                                        } else {
                                            AlertData alertData = OfflineFtokenService.getOfflineFTokenFailedAlertData();
                                            notifyErrorAlert(alertData);
                                        }
                                    }
                                } else if (needOffline && !TextUtils.isEmpty(userId)) {
                                    PerfLog.recordOffLineBegin();
                                    long start = System.currentTimeMillis();
                                    OfflineBarcodeManager barcodeManager = OfflineBarcodeManager.getInstance(appContext);
                                    vd_offline.param3(barcodeManager.isDtxAvailable2() + "");
                                    // 离线ftoken
                                    final CountDownLatch latch = new CountDownLatch(1);
                                    ExtraInfo extraInfo = new ExtraInfo();
                                    boolean isAsync = (Boolean) ((ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("business", "clientFtoken", true);

                                    String offlineBarcode = "";
                                    String offlineFtoken = "";
                                    final String userIdFinal = userId;

                                    if (barcodeManager.isDtxAvailable2()) {
                                        if (isAsync) {
                                            ThreadUtils.execute(new FtokenTask(this, offlineFtokenService, userId, extraInfo, latch), "Capture-generateFtoken");
                                        } else {
                                            latch.countDown();
                                        }
                                        long barcodeStartTime = System.currentTimeMillis();
                                        // The pair holds the barcode first and the face token
                                        // second. That token is preordained, but in async mode it
                                        // is replaced below by the generated one.
                                        Pair<String, String> barcodePair = barcodeManager.queryBarcodeFtokenWithLog(userIdFinal, vd_offline);
                                        offlineBarcode = barcodePair.first;
                                        offlineFtoken = barcodePair.second;
                                        barcodeManager.preordainBarcode2(userIdFinal, impStr, offlineFtoken, offlineBarcode, ServiceManager.getInstance().getService(QuavoRioProviderService.class).getCurrentBioAppDescription().getZimId(), AlipayLoggerFactory.getRemoteLogId());
                                        vd_offline.param("barcodeCostTime", String.valueOf(System.currentTimeMillis() - barcodeStartTime));
                                    }
                                    vd_offline.param4(!TextUtils.isEmpty(offlineBarcode) + "");

                                    // The await runs only when async mode produced a barcode. It
                                    // has no timeout, so this callback thread waits until the
                                    // latch is counted down, and the generated token is then read
                                    // from extraInfo.title.
                                    if (isAsync && !TextUtils.isEmpty(offlineBarcode)) {
                                        try {
                                            latch.await();
                                        } catch (Exception e) {
                                            BioLog.e(e);
                                        }
                                        offlineFtoken = extraInfo.title;
                                        vd_offline.params(extraInfo.extras);
                                        vd_offline.param("ftokenCostTime", String.valueOf(extraInfo.timestamp));
                                    }
                                    vd_offline.param5(!TextUtils.isEmpty(offlineFtoken) + "");
                                    long totalCostTime = System.currentTimeMillis() - start;
                                    vd_offline.param("totalCostTime", String.valueOf(totalCostTime));
                                    StringBuilder sb1 = LogHelper2.newStringBuilder("");
                                    vd_offline.submit();
                                    final String userName = verifyInfo.extraInfo == null ? "" : LogHelper2.appendMapValue(verifyInfo.extraInfo, "userName", sb1);
                                    BioLog.i(TAG, "zolozTime --> userName=" + userName + ", offlineFtoken=" + offlineFtoken + ", offlineBarcode=" + offlineBarcode + ", offlineBarcodeManager.available=" + barcodeManager.isDtxAvailable2() + ", costTime=" + totalCostTime);
                                    PerfLog.recordOffLineEnd();
                                    // A missing barcode or token falls back to a server request.
                                    // This includes the case where the barcode manager reported
                                    // itself unavailable, since the barcode then stays empty.
                                    if (TextUtils.isEmpty(offlineFtoken) || TextUtils.isEmpty(offlineBarcode)) {
                                        requestFaceToken(impStr, userIdFinal, logonId, needOffline, result.autoConfirm);
                                    } else {
                                        // Like notifyOfflineFtoken, this claims decision 3 first,
                                        // but the message carries the barcode under two keys and
                                        // has no zid or outFaceId.
                                        if (FaceTokenState.getInstance().compareAndSetDecision(3)) {
                                            FaceTokenState.getInstance().setOfflineFaceToken(offlineFtoken);
                                            JSONObject object2 = new JSONObject();
                                            object2.put("alipayUid", userIdFinal);
                                            object2.put("certName", userName);
                                            object2.put("barCode", offlineBarcode);
                                            object2.put("offlineBarcode", offlineBarcode);
                                            object2.put("ftoken", offlineFtoken);
                                            object2.put("retcode", "OK_SUCCESS");
                                            JSONArray accountInfoArray = new JSONArray();
                                            JSONObject accountItem = new JSONObject();
                                            accountItem.put("id", userIdFinal);
                                            accountItem.put("name", logonId);
                                            accountInfoArray.add(accountItem);
                                            object2.put("accountInfo", accountInfoArray.toJSONString());
                                            listener.onJsonMessage(object2);
                                        }
                                    }
                                } else {
                                    vd_offline.submit();
                                    requestFaceToken(impStr, userId, logonId, needOffline, result.autoConfirm);
                                }
                            } else {
                                // In enclosed elastic verify, FtokenManager's flags pick the path:
                                // not enabled means a server request if checked, otherwise the
                                // local result. Enabled with required shows the failure alert.
                                // Otherwise checked means a server request, and a non-empty token
                                // is sent as offline, else the server is asked.
                                VerifyFlags flags = FtokenManager.getInstance().getLocalOfflineFtoken(verifyInfo, apdidParamsMap);
                                vd_offline.params(apdidParamsMap);
                                vd_offline.param5(!TextUtils.isEmpty(flags.token) + "");
                                vd_offline.submit();
                                if (!flags.enabled) {
                                    BioLog.i(TAG, "verifyMode = 4, no need offline faceToken");
                                    if (flags.checked) {
                                        requestFaceToken(impStr, userId, logonId, isRealOfflineEnabled(), result.autoConfirm);
                                    } else {
                                        handleLocalVerifyResult(result);
                                    }
                                } else {
                                    if (flags.required) {
                                        AlipayLoggerFactory.getSequenceLogger().add("ConvertOffFtokenFailed").param("codecInitCode", offlineFtokenService.getInitResultCode() + "").submit();
                                        BioLog.i(TAG, "verifyMode = 4, offline faceToken fail, showFail");
                                        AlertData alertData = OfflineFtokenService.getOfflineFTokenFailedAlertData();
                                        notifyErrorAlert(alertData);
                                    } else {
                                        if (flags.checked) {
                                            AlipayLoggerFactory.getSequenceLogger().add("ConvertOffFtokenFailed").param("codecInitCode", offlineFtokenService.getInitResultCode() + "").submit();
                                            BioLog.i(TAG, "verifyMode = 4, request faceToken");
                                            requestFaceToken(impStr, userId, logonId, isRealOfflineEnabled(), result.autoConfirm);
                                        } else {
                                            if (!TextUtils.isEmpty(flags.token)) {
                                                StringBuilder sb2 = LogHelper2.newStringBuilder("");
                                                String name = verifyInfo.extraInfo == null ? "" : LogHelper2.appendMapValue(verifyInfo.extraInfo, "userName", sb2);
                                                BioLog.i(TAG, "verifyMode = 4, return offline faceToken:" + flags.token);
                                                notifyOfflineFtoken(userId, name, flags.token, impStr, logonId, outFaceId);
                                            } else {
                                                requestFaceToken(impStr, userId, logonId, needOffline, result.autoConfirm);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // Reached when the first list entry is null; the log records "null" as
                        // param6 and no token is requested.
                        BioLog.e(TAG, "onGroupMealResult bVerifyInfo =" + bVerifyInfo + ", userId is empty!");
                        vd_offline.param6("null");
                        vd_offline.submit();
                    }
                }
            }
        }
        BioLog.i(TAG, "handleGroupMealResult cost:" + (System.currentTimeMillis() - startTime));
        // The same comparison as before, so priority is restored only when it was changed above.
        if (androidDefThreadPriority > newThreadPriority) {
            ThreadUtils.setPriority(androidDefThreadPriority);
        }
    }

    /* 自动触发重新验证 */
    @Override
    public void onReVerify(Map<String, Object> verifyItem) {
        QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
        if (listener == null) {
            return;
        }
        BioLog.d(TAG, "onReVerify");
        listener.onReVerify(verifyItem);
    }

    /* 上传成功的信息 */
    @Override
    public void onUploadSuccess(UploadData uploadData) {
        BioLog.i(TAG, "zolozTime --> onUploadSuccess uploadData=" + uploadData);
        PerfTracker.INSTANCE.snapshot.remoteUploadCost = PerfLog.getRemoteUploadCost();
        // extParams is read without a null check, so the upload data must carry it.
        String solutionExt = (String) uploadData.extParams.get("solutionExt");
        // In debuggable builds a non-empty solutionExt from the ads manager's smile data replaces
        // the uploaded one before parsing.
        if (AppInfo.getInstance().isDebuggable()) {
            // 调试模式下，优先使用本地配置的 solutionExt
            SmileData smileData = AdsManager.getInstance().smileData;
            if (smileData != null && !TextUtils.isEmpty(smileData.solutionExt)) {
                solutionExt = smileData.solutionExt;
            }
        }
        ZimRequestParseResult parseResult = ZimResponseParser.parseSolutionResponse(solutionExt);
        QuavoRioListener listener = callbackRef != null ? callbackRef.get() : null;
        if (listener == null) {
            return;
        }
        FaceTokenState.getInstance().uploadEnabled = true;
        // Once an offline or server path has started and the callback is not skipped, an upload
        // arriving before uploadDone is dropped with a remoteWaitElastic log and claims nothing.
        if (FaceTokenState.getInstance().isResponded() && !FaceTokenState.getInstance().isCallbackSkipped(parseResult, startupData)) {
            if (!FaceTokenState.getInstance().uploadDone) {
                AlipayLoggerFactory.getSequenceLogger().add("decisionError").param("reason", "remoteWaitElastic").submit();
                return;
            }
        }
        // Decision 1 is claimed only if no other source has already claimed a decision. A losing
        // upload returns without notifying.
        if (!FaceTokenState.getInstance().compareAndSetDecision(1)) {
            return;
        }
        listener.onUploadParsed(parseResult, uploadData);
    }

}
