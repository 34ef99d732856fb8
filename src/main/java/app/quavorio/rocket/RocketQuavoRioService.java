/*
 * Turns callbacks from the face-scan engine into events for an attached page and, on success,
 * builds the final result that goes to ResultDispatcher. One shared instance comes from init. Its
 * fields carry state from one callback to another: onGroupResult stores a search result that
 * notifySuccess consumes, onFrameQualify keeps the last frame images, and startupData and
 * faceStateText are read here but only assigned from outside. Each page-bound callback reads
 * cubeViewRef, builds a QuavoRioEvent stamped with the SessionHolder session id and sends it
 * through QuavoRioJsApi.fireQuavoRioEvent. Detection itself runs through the QuavoRioService
 * singleton: startDetect registers its callbacks and starts the provider, stopFaceVerify stops it,
 * and clearCubeView detaches the page.
 */
package app.quavorio.rocket;

import app.quavorio.capture2.TopTipTexts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;

import app.belnovio.QuavoRioJsApi;
import app.belnovio.QuavoRioConfig;
import app.belnovio.ErrorEvent;
import app.belnovio.FaceFrameInfo;
import app.belnovio.ScanSettings;
import app.belnovio.RpcResponse;
import app.belnovio.FaceConfig;
import app.belnovio.TextRequest;
import app.belnovio.ScanResultInfo;
import app.belnovio.CardInfo;
import app.belnovio.FaceVerifyResult2;
import app.belnovio.RemoteCompleteEvent;
import app.belnovio.QuavoRioEvent;
import app.belnovio.ZFaceEventData;

import app.quavorio.alert.SmileDataManager;
import app.quavorio.data2.ErrorAlertData;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.observer.ResultDispatcher;
import app.quavorio.util.AvatarImageUtils;
import app.scan.util.ScanErrorHelper;
import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.UiConfig;
import app.facescan.log.BehaviourLogUtil;
import app.calling.SmileEventDispatcher;
import app.calling.SmileEventTask;
import app.capture.pay.EffectStickerManager;
import app.pelsafen.frame.FrameBlobEncoder;
import quavorio.reflow.DataReflowUploader;
import quavorio.reflow.FaceTokenState;
import session.SessionHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.common.utils.TimeUtils;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.rocket.jsapi.FaceVerifyCoreJsApi;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.toyger.blob.BitmapHelper;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFacePair;
import com.alipay.zoloz.zface.orange.StartupData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tiny.jsapi.FaceVerifyCoreApi;

/**
 * Bridges face-scan engine callbacks to the page held in cubeViewRef. Each callback becomes a
 * QuavoRioEvent stamped with the current session id. Most callbacks do nothing when no page is
 * attached.
 */
@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-scanfaceui")
public class RocketQuavoRioService
implements QuavoRioListener,
FaceVerifyCoreJsApi.QuavoRioEngine {
    private static final String TAG = "RocketQuavoRioService";
    /**
     * Created lazily by init with double-checked locking. It is volatile so that a thread reading
     * a non-null reference also sees the fully built object.
     */
    public static volatile RocketQuavoRioService instance;
    /**
     * The application context, used for string resources and for creating QuavoRioService on
     * demand before each use of QuavoRioService.instance.
     */
    public final Context appContext;
    /**
     * Face attributes of the most recent qualifying frame. onFrameQualify stores them even when
     * avatar display is off.
     */
    public PelsafenFaceAttr lastFaceAttr;
    /**
     * Raw frame from the last onFrameQualify call. It is reset to null at the start of each call,
     * and it stays null when that call gets no bitmap or avatars are disabled.
     */
    public Bitmap frameBitmap;
    /**
     * Passed unchanged to PayResultComponent.payActionStart in notifySuccess. This class never
     * changes it.
     */
    public boolean pendingFlag;
    /**
     * Weak reference, so a closed page can be collected. Callbacks check both the reference and
     * its target for null. This class only ever clears it.
     */
    public WeakReference<CubeView> cubeViewRef;
    /**
     * Start data of the current scan. notifySuccess reads tradeAmount from its extInfo, and
     * onActionResult formats its sceneText into the use-other-way button.
     */
    public StartupData startupData;
    /**
     * Set by onGroupResult and handed over to the observer data once by notifySuccess, which then
     * resets it to null. A second onGroupResult before that replaces the first.
     */
    public GroupResult localSearchResult;
    /**
     * Blurred copy of the last qualifying frame. It is encoded for the page and given to
     * SmileDataManager, and it is reset with frameBitmap on each onFrameQualify.
     */
    public Bitmap blurredBitmap;
    /**
     * Maps uiDesState to tip text for frame-state events. When it is null the tip is empty, and
     * clearCubeView sets it to null.
     */
    public TopTipTexts faceStateText;
    /**
     * Sticker event info that grows across picks: schemeId, bizid and biztime are overwritten on
     * every pick. The map object itself, not a copy, is put into the camera custom info.
     */
    public Map<String, String> eventInfo = new HashMap<String, String>();

    /**
     * Keeps only the application context so the singleton cannot pin an Activity. It also makes
     * sure the QuavoRioService singleton exists first.
     */
    public RocketQuavoRioService(Context context) {
        this.appContext = context.getApplicationContext();
        QuavoRioService.init(context);
    }

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from building two instances. Only the first caller's
     * context is used, and later contexts are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (RocketQuavoRioService.class) {
                if (instance == null) {
                    instance = new RocketQuavoRioService(context);
                }
            }
        }
    }

    /**
     * Reports a finished face-token request to the page as a LOCAL_COMPLETE event marked
     * LOCAL_COMPLETE_BY_REQUEST_FTOKEN. Success flag, network state, result JSON, codes and
     * message of the ActionResponse are copied into an RpcResponse. Unlike the success paths of
     * onJsonMessage, nothing is sent to ResultDispatcher here.
     */
    @Override
    public void onActionResponse(String extra, ActionResponse actionResponse) {
        BioLog.i("RocketQuavoRioService", "onElasticFtokenComplete");
        // Returns before anything is built when no page was ever attached, when clearCubeView ran,
        // or when the page has been collected.
        if (this.cubeViewRef == null || this.cubeViewRef.get() == null) {
            return;
        }
        CubeView cubeView = this.cubeViewRef.get();
        QuavoRioEvent quavoRioEvent = new QuavoRioEvent();
        // The session id is read when the event is built, so events always carry the session that
        // is current at that moment.
        quavoRioEvent.quavoRioSessionId = SessionHolder.instance.getSessionId();
        quavoRioEvent.eventType = FaceVerifyCoreApi.QuavoRioEventType.LOCAL_COMPLETE;
        FaceVerifyResult2 faceVerifyResult2 = new FaceVerifyResult2();
        faceVerifyResult2.completeCase = FaceVerifyCoreApi.LocalCompleteCase.LOCAL_COMPLETE_BY_REQUEST_FTOKEN;
        RpcResponse rpcResponse = new RpcResponse();
        rpcResponse.success = actionResponse.isSuccess;
        rpcResponse.networkDisconnect = actionResponse.isNetworkDisconnect;
        rpcResponse.resultJson = actionResponse.result;
        rpcResponse.retCode = actionResponse.retcode;
        rpcResponse.retSubCode = actionResponse.retSubCode;
        rpcResponse.retMessage = actionResponse.retmessage;
        faceVerifyResult2.hasRpc = true;
        faceVerifyResult2.rpcResult = rpcResponse;
        // Each payload in these events is paired with a has-flag set to true beside it. Here that
        // is hasLocalCompleteEvent for localCompleteEvent.
        quavoRioEvent.hasLocalCompleteEvent = true;
        quavoRioEvent.localCompleteEvent = faceVerifyResult2;
        QuavoRioJsApi.fireQuavoRioEvent(cubeView, quavoRioEvent);
    }

    /**
     * Handles a locally generated result in three cases chosen from the JSON. A true
     * localSearchResult sends faceVerifyResult as text. Otherwise the token fields go in a
     * CardInfo when offlineBarcode is empty, or in a ScanResultInfo together with the barcode when
     * it is present. When rocketUseNativeCallOut is on (default true), dispatchCustomEvent and
     * notifySuccess run first in every case, so the result is dispatched natively before the page
     * event is fired.
     */
    @Override
    public void onJsonMessage(JSONObject result) {
        BioLog.i("RocketQuavoRioService", "onOfflineFtokenComplete");
        if (this.cubeViewRef == null || this.cubeViewRef.get() == null) {
            return;
        }
        CubeView cubeView = this.cubeViewRef.get();
        // Read once per call, so all three branches and both enable flags see the same value.
        Boolean useNativeCallOut = (Boolean) BizConfig.getInstance().getConfig("business", "rocketUseNativeCallOut", Boolean.TRUE);
        boolean hasLocalSearchResult = result.containsKey("localSearchResult");
        // Requires both the key and a true value. A missing key or false falls through to the
        // offline-token cases below.
        if (hasLocalSearchResult && result.getBooleanValue("localSearchResult")) {
            String faceVerifyResult = result.getString("faceVerifyResult");
            // In this case notifySuccess gets faceVerifyResult as its result and an empty ftoken.
            if (useNativeCallOut) {
                this.dispatchCustomEvent();
                this.notifySuccess("OK_SUCCESS", "SUCCESS", faceVerifyResult, "");
            }
            QuavoRioEvent quavoRioEvent = new QuavoRioEvent();
            quavoRioEvent.quavoRioSessionId = SessionHolder.instance.getSessionId();
            quavoRioEvent.eventType = FaceVerifyCoreApi.QuavoRioEventType.LOCAL_COMPLETE;
            FaceVerifyResult2 faceVerifyResult2 = new FaceVerifyResult2();
            faceVerifyResult2.completeCase = FaceVerifyCoreApi.LocalCompleteCase.LOCAL_COMPLETE_BY_GENERATE_LOCAL_RESULT;
            // enableC records whether the config lookup returned any value, and enableB holds that
            // value.
            faceVerifyResult2.enableC = useNativeCallOut != null;
            faceVerifyResult2.enableB = useNativeCallOut;
            TextRequest textRequest = new TextRequest();
            textRequest.text = faceVerifyResult;
            faceVerifyResult2.hasExtra = true;
            faceVerifyResult2.extraInfo = textRequest;
            quavoRioEvent.hasLocalCompleteEvent = true;
            quavoRioEvent.localCompleteEvent = faceVerifyResult2;
            QuavoRioJsApi.fireQuavoRioEvent(cubeView, quavoRioEvent);
            return;
        }
        // Fields of the offline result. A key that is missing gives a null string.
        String alipayUid = result.getString("alipayUid");
        String certName = result.getString("certName");
        String offlineBarcode = result.getString("offlineBarcode");
        String ftoken = result.getString("ftoken");
        String retcode = result.getString("retcode");
        if (useNativeCallOut) {
            this.dispatchCustomEvent();
            // Here the whole JSON is passed as the result and the ftoken is passed along, so
            // notifySuccess logs it and hands it to payActionStart.
            this.notifySuccess("OK_SUCCESS", "SUCCESS", result.toJSONString(), ftoken);
        }
        // TextUtils.isEmpty treats null and the empty string alike, so a missing barcode also
        // takes the token-only case.
        if (TextUtils.isEmpty(offlineBarcode)) {
            QuavoRioEvent quavoRioEvent = new QuavoRioEvent();
            quavoRioEvent.quavoRioSessionId = SessionHolder.instance.getSessionId();
            quavoRioEvent.eventType = FaceVerifyCoreApi.QuavoRioEventType.LOCAL_COMPLETE;
            FaceVerifyResult2 faceVerifyResult2 = new FaceVerifyResult2();
            faceVerifyResult2.completeCase = FaceVerifyCoreApi.LocalCompleteCase.LOCAL_COMPLETE_BY_GENERATE_OFFLINE_FTOKEN;
            faceVerifyResult2.enableC = useNativeCallOut != null;
            faceVerifyResult2.enableB = useNativeCallOut;
            // The CardInfo slots hold values their names do not suggest: appId holds the uid,
            // bizId certName, userId ftoken, token retcode, and channel the full JSON text.
            CardInfo cardInfo = new CardInfo();
            cardInfo.appId = alipayUid;
            cardInfo.bizId = certName;
            cardInfo.userId = ftoken;
            cardInfo.token = retcode;
            cardInfo.channel = result.toJSONString();
            faceVerifyResult2.hasBase = true;
            faceVerifyResult2.baseInfo = cardInfo;
            quavoRioEvent.hasLocalCompleteEvent = true;
            quavoRioEvent.localCompleteEvent = faceVerifyResult2;
            QuavoRioJsApi.fireQuavoRioEvent(cubeView, quavoRioEvent);
        } else {
            QuavoRioEvent quavoRioEvent = new QuavoRioEvent();
            quavoRioEvent.quavoRioSessionId = SessionHolder.instance.getSessionId();
            quavoRioEvent.eventType = FaceVerifyCoreApi.QuavoRioEventType.LOCAL_COMPLETE;
            FaceVerifyResult2 faceVerifyResult2 = new FaceVerifyResult2();
            faceVerifyResult2.completeCase = FaceVerifyCoreApi.LocalCompleteCase.LOCAL_COMPLETE_BY_GENERATE_OFFLINE_BAR_CODE_AND_OFFLINE_FTOKEN;
            faceVerifyResult2.enableC = useNativeCallOut != null;
            faceVerifyResult2.enableB = useNativeCallOut;
            // ScanResultInfo slots are used the same way: scanId holds the uid, faceId certName,
            // address offlineBarcode, name ftoken, idNumber retcode, and phone the full JSON text.
            ScanResultInfo scanResultInfo = new ScanResultInfo();
            scanResultInfo.scanId = alipayUid;
            scanResultInfo.faceId = certName;
            scanResultInfo.address = offlineBarcode;
            scanResultInfo.name = ftoken;
            scanResultInfo.idNumber = retcode;
            scanResultInfo.phone = result.toJSONString();
            faceVerifyResult2.hasDetail = true;
            faceVerifyResult2.detailInfo = scanResultInfo;
            quavoRioEvent.hasLocalCompleteEvent = true;
            quavoRioEvent.localCompleteEvent = faceVerifyResult2;
            QuavoRioJsApi.fireQuavoRioEvent(cubeView, quavoRioEvent);
        }
    }

    /**
     * Only logs. No page event or result dispatch happens here.
     */
    @Override
    public void onCompleted() {
        BioLog.i("RocketQuavoRioService", "onElasticFtokenStart");
    }

    /**
     * Turns a failed face-token response into AlertData, stores it on FaceTokenState and reports
     * it through onErrorEvent. A null response uses FaceTokenState's prepared alert. With the
     * error refactor on, parseAllowRetry on the result chooses a retryable type 1000 with a
     * try-again button or type 1002 with a use-other-way button. With it off, both remaining
     * branches build the same type 1002 alert, and the result is not copied in either.
     */
    @Override
    public void onActionResult(int code, ActionResponse actionResponse) {
        BioLog.i("RocketQuavoRioService", "onElasticFtokenError");
        AlertData alertData;
        if (actionResponse == null) {
            BioLog.e("RocketQuavoRioService", "response is null");
            alertData = FaceTokenState.getInstance().getResponseNullAlertData();
        } else if (ScanErrorHelper.isErrorRefactorEnabled()) {
            if (ScanErrorHelper.parseAllowRetry(actionResponse.result)) {
                // ErrorAlertData is used only for the retryable case. Its type 1000 passes through
                // onErrorEvent unchanged, since that method rewrites only type 11.
                alertData = new ErrorAlertData();
                alertData.type = 1000;
                alertData.subCode = actionResponse.retSubCode;
                ZcodeConstants.setSubcodeSeries(actionResponse.retSubCode);
                alertData.title = actionResponse.retmessage;
                alertData.subMsg = actionResponse.retmessage;
                alertData.rightBtnText = this.appContext.getResources().getString(R.string.try_again);
                alertData.result = actionResponse.result;
            } else {
                alertData = new AlertData();
                alertData.type = 1002;
                alertData.subCode = actionResponse.retSubCode;
                ZcodeConstants.setSubcodeSeries(actionResponse.retSubCode);
                alertData.title = actionResponse.retmessage;
                alertData.subMsg = actionResponse.retmessage;
                // The button text formats the scene text from startupData into the use_other_way
                // string.
                alertData.rightBtnText = this.appContext.getString(R.string.use_other_way, new Object[]{this.startupData.sceneText});
                alertData.result = actionResponse.result;
            }
        } else if (Arrays.asList(ScanErrorHelper.errorCodes).contains(actionResponse.retcode)) {
            alertData = new AlertData();
            alertData.type = 1002;
            alertData.subCode = actionResponse.retSubCode;
            ZcodeConstants.setSubcodeSeries(actionResponse.retSubCode);
            alertData.title = actionResponse.retmessage;
            alertData.subMsg = actionResponse.retmessage;
            alertData.rightBtnText = this.appContext.getString(R.string.use_other_way, new Object[]{this.startupData.sceneText});
        } else {
            alertData = new AlertData();
            alertData.type = 1002;
            alertData.subCode = actionResponse.retSubCode;
            ZcodeConstants.setSubcodeSeries(actionResponse.retSubCode);
            alertData.title = actionResponse.retmessage;
            alertData.subMsg = actionResponse.retmessage;
            alertData.rightBtnText = this.appContext.getString(R.string.use_other_way, new Object[]{this.startupData.sceneText});
        }
        // Stored before onErrorEvent, so FaceTokenState holds the alert even when no page is
        // attached and no event goes out.
        FaceTokenState.getInstance().setResponseError(alertData);
        onErrorEvent(alertData);
    }

    /**
     * Only stores the result for notifySuccess, which attaches it when the provider is in
     * local-verify or elastic-search mode and then clears it.
     */
    @Override
    public void onGroupResult(GroupResult groupResult) {
        BioLog.i("RocketQuavoRioService", "onLocalSearchComplete");
        this.localSearchResult = groupResult;
    }

    /**
     * Sends a REMOTE_COMPLETE event. With a null parse result the event still goes out, with no
     * payload and with hasRemoteCompleteEvent not set.
     */
    @Override
    public void onUploadParsed(ZimRequestParseResult zimRequestParseResult, UploadData uploadData) {
        BioLog.i("RocketQuavoRioService", "onRemoteSearchComplete");
        if (this.cubeViewRef == null || this.cubeViewRef.get() == null) {
            return;
        }
        CubeView cubeView = this.cubeViewRef.get();
        QuavoRioEvent quavoRioEvent = new QuavoRioEvent();
        quavoRioEvent.eventType = FaceVerifyCoreApi.QuavoRioEventType.REMOTE_COMPLETE;
        if (zimRequestParseResult != null) {
            RemoteCompleteEvent remoteCompleteEvent = new RemoteCompleteEvent();
            remoteCompleteEvent.action = zimRequestParseResult.action;
            remoteCompleteEvent.faceVerifyResultJson = zimRequestParseResult.faceVerifyResult;
            // The has-flags for factorText and logInfo are true only when those values are
            // non-null. The other fields are copied as they are.
            remoteCompleteEvent.hasFactorText = zimRequestParseResult.factorText != null;
            remoteCompleteEvent.factorText = zimRequestParseResult.factorText;
            remoteCompleteEvent.factorType = zimRequestParseResult.factorType;
            remoteCompleteEvent.allowFullAssistVerify = zimRequestParseResult.allowFullAssistVerify;
            remoteCompleteEvent.fToken = zimRequestParseResult.ftoken;
            remoteCompleteEvent.hasLogInfo = zimRequestParseResult.logInfo != null;
            remoteCompleteEvent.logInfo = zimRequestParseResult.logInfo;
            remoteCompleteEvent.needQueryDataPlugin = zimRequestParseResult.needQueryDataPlugin;
            remoteCompleteEvent.resultJson = zimRequestParseResult.result;
            remoteCompleteEvent.retCode = zimRequestParseResult.retcode;
            remoteCompleteEvent.retMessage = zimRequestParseResult.retMessage;
            remoteCompleteEvent.retSubCode = zimRequestParseResult.retSubCode;
            remoteCompleteEvent.zimId = zimRequestParseResult.zimId;
            quavoRioEvent.hasRemoteCompleteEvent = true;
            quavoRioEvent.remoteCompleteEvent = remoteCompleteEvent;
        }
        quavoRioEvent.quavoRioSessionId = SessionHolder.instance.getSessionId();
        QuavoRioJsApi.fireQuavoRioEvent(cubeView, quavoRioEvent);
    }

    /**
     * Handles a frame that passed quality checks. When the config asks for avatars, it crops an
     * avatar, blurs the frame, sends both to the page as JPEG data URLs, fills SmileDataManager
     * and saves it under the remote log id. Without avatar display, or when no avatar can be
     * cropped, the page gets empty image strings but still receives the face attributes.
     */
    @Override
    public void onFrameQualify(Bitmap bitmap, PelsafenFaceAttr pelsafenFaceAttr) {
        BioLog.i("RocketQuavoRioService", "onFrameQualify bitmap = " + bitmap + ",pelsafenFaceAttr=" + pelsafenFaceAttr);
        Bitmap avatarBitmap = null;
        // Cleared first, so a frame that yields no bitmap does not leave the previous frame's
        // images behind.
        this.frameBitmap = null;
        this.blurredBitmap = null;
        this.lastFaceAttr = pelsafenFaceAttr;
        boolean needDisplayAvatar = BizConfig.getInstance().needDisplayAvatar();
        // Used only as the fallback text in the closing log line.
        Object empty = "";
        // With avatars off no images are built, and frameBitmap and blurredBitmap stay null.
        if (!needDisplayAvatar) {
            this.notifyFrameQuality("", "", pelsafenFaceAttr);
            return;
        }
        // Taken after the display check, so the logged cost covers cropping, blurring, encoding
        // and saving.
        long start = System.currentTimeMillis();
        if (bitmap != null) {
            // The avatar comes from index 1, and only when the array has more than one entry.
            // Otherwise avatarBitmap stays null and the empty-image branch below runs.
            Bitmap[] bitmaps = AvatarImageUtils.cropAvatarWithExtension(bitmap, null, pelsafenFaceAttr, false, false, 3, 3.0f);
            if (bitmaps.length > 1) {
                avatarBitmap = bitmaps[1];
            }
            // The blur runs on the full frame whether or not the crop produced an avatar.
            this.blurredBitmap = AvatarImageUtils.blurBitmap(bitmap, 18, 6);
            this.frameBitmap = bitmap;
        }
        String blurredBase64;
        String avatarBase64;
        if (avatarBitmap != null) {
            byte[] avatarBytes = BitmapHelper.bitmap2Bytes(avatarBitmap);
            if (avatarBytes != null) {
                // Flag value 2 is Base64.NO_WRAP, so the data URL has no line breaks. A null byte
                // array gives an empty string instead.
                avatarBase64 = new StringBuilder("data:image/jpeg;base64,").append(Base64.encodeToString(avatarBytes, 2)).toString();
            } else {
                avatarBase64 = "";
            }
            // The blurred image is encoded only inside the avatar branch, so a blurred frame
            // without an avatar never reaches the page.
            byte[] blurredBytes = BitmapHelper.bitmap2Bytes(this.blurredBitmap);
            if (blurredBytes != null) {
                blurredBase64 = new StringBuilder("data:image/jpeg;base64,").append(Base64.encodeToString(blurredBytes, 2)).toString();
            } else {
                blurredBase64 = "";
            }
            // The page is notified before SmileDataManager is filled and saved.
            this.notifyFrameQuality(avatarBase64, blurredBase64, pelsafenFaceAttr);
            SmileDataManager avatarManager = SmileDataManager.getInstance();
            if (avatarManager.enabled) {
                avatarManager.faceBitmap = avatarBitmap;
            }
            SmileDataManager smileDataManager = SmileDataManager.getInstance();
            Bitmap blurred = this.blurredBitmap;
            // The extra data needs both an enabled manager and a source bitmap. Each item is then
            // switched by its own business config flag, and every flag defaults to false when
            // absent.
            if (smileDataManager.enabled && bitmap != null) {
                ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
                if (configService != null) {
                    Boolean defaultValue = Boolean.FALSE;
                    if ((Boolean) configService.getConfig("business", "generateHDAvatars", defaultValue)) {
                        smileDataManager.avatarCrop = AvatarImageUtils.cropAndBeautifyAvatar(bitmap, null, pelsafenFaceAttr, false, false, 1, 2.0f)[1];
                    }
                    if ((Boolean) configService.getConfig("business", "generateOriginalBg", defaultValue)) {
                        smileDataManager.originalBg = bitmap;
                    }
                    // Writes the face-region edges into extraJson. Width and height are added only
                    // when originalBg is set, as generateOriginalBg just above does.
                    if ((Boolean) configService.getConfig("business", "generateFaceRegion", defaultValue) && pelsafenFaceAttr != null
                            && pelsafenFaceAttr.faceRegion != null) {
                        smileDataManager.extraJson = new JSONObject();
                        smileDataManager.extraJson.put("left", Float.valueOf(pelsafenFaceAttr.faceRegion.left));
                        smileDataManager.extraJson.put("top", Float.valueOf(pelsafenFaceAttr.faceRegion.top));
                        smileDataManager.extraJson.put("right", Float.valueOf(pelsafenFaceAttr.faceRegion.right));
                        smileDataManager.extraJson.put("bottom", Float.valueOf(pelsafenFaceAttr.faceRegion.bottom));
                        Bitmap originalBg = smileDataManager.originalBg;
                        if (originalBg != null) {
                            smileDataManager.extraJson.put("width", Integer.valueOf(originalBg.getWidth()));
                            smileDataManager.extraJson.put("height", Integer.valueOf(smileDataManager.originalBg.getHeight()));
                        }
                    }
                }
                smileDataManager.blurBitmap = blurred;
            }
            // Runs for every frame that produced an avatar, whether or not the manager is enabled.
            SmileDataManager.getInstance().saveSmileData(AlipayLoggerFactory.getRemoteLogId());
        } else {
            this.notifyFrameQuality("", "", pelsafenFaceAttr);
            blurredBase64 = "";
            avatarBase64 = "";
        }
        // Logs the two data URL lengths. Both strings are assigned on every path, so the null
        // fallbacks are not reached.
        StringBuilder builder = new StringBuilder("callbackForFrameQuality, blurredFrameImageBase64length: ");
        builder.append(blurredBase64 != null ? (Object) Integer.valueOf(blurredBase64.length()) : "");
        builder.append("，callbackForFrameQuality, avatarBase64length: ");
        builder.append(avatarBase64 != null ? (Object) Integer.valueOf(avatarBase64.length()) : empty);
        builder.append(", cost = ").append(System.currentTimeMillis() - start).append("ms");
        BioLog.d("RocketQuavoRioService", builder.toString());
    }

    /**
     * Fires a FRAME_QUALITY event with a ScanSettings. mode holds the avatar, title the blurred
     * image, quality the age, scale depthQuality, timeoutMs the distance cut to int (45.8 gives
     * 45), and enabled isMask. With null attributes the numbers become -1 and enabled becomes
     * false.
     */
    public final void notifyFrameQuality(String avatarBase64, String blurredBase64, PelsafenFaceAttr pelsafenFaceAttr) {
        if (this.cubeViewRef == null) return;
        if (this.cubeViewRef.get() == null) return;
        CubeView cubeView = this.cubeViewRef.get();
        QuavoRioEvent quavoRioEvent = new QuavoRioEvent();
        quavoRioEvent.quavoRioSessionId = SessionHolder.instance.getSessionId();
        quavoRioEvent.eventType = FaceVerifyCoreApi.QuavoRioEventType.FRAME_QUALITY;
        ScanSettings scanSettings = new ScanSettings();
        scanSettings.mode = avatarBase64;
        scanSettings.title = blurredBase64;
        scanSettings.quality = pelsafenFaceAttr != null ? pelsafenFaceAttr.age : -1;
        scanSettings.scale = pelsafenFaceAttr != null ? pelsafenFaceAttr.depthQuality : -1.0f;
        scanSettings.timeoutMs = pelsafenFaceAttr != null ? (int) pelsafenFaceAttr.distance : -1;
        scanSettings.enabled = pelsafenFaceAttr != null ? pelsafenFaceAttr.isMask : false;
        quavoRioEvent.hasFrameQualityEvent = true;
        quavoRioEvent.frameQualityEvent = scanSettings;
        QuavoRioJsApi.fireQuavoRioEvent(cubeView, quavoRioEvent);
    }

    /**
     * Detaches the page and clears the QuavoRioService callback. After this every page-bound
     * callback here returns early. Pending preCaptureEvent_group tasks are cancelled.
     */
    public void clearCubeView() {
        BioLog.d("RocketQuavoRioService", "clearCubeView");
        this.cubeViewRef = null;
        this.faceStateText = null;
        // init makes sure QuavoRioService.instance exists before its callbackRef is cleared.
        QuavoRioService.init(this.appContext);
        QuavoRioService quavoRioService = QuavoRioService.instance;
        BioLog.d("QuavoRioService", "clearCallback");
        quavoRioService.callbackRef = null;
        ThreadUtils.cancelGroup("preCaptureEvent_group", true);
    }

    /**
     * Builds the success result and hands it to ResultDispatcher. tradeAmount comes from
     * startupData.extInfo, or from the configured pay amount, and is added to the JSON from
     * fillAdsExtParams. smilePayType is localBarcode when an offline face token exists, otherwise
     * serverInit when the result says orderCreated, otherwise localSucGetFtoken or
     * localFailRemoteFtoken depending on the elastic token. FaceTokenState is reset only after
     * that choice, and face verification is stopped just before dispatch.
     */
    public final void notifySuccess(String retCode, String retMessage, String result, String ftoken) {
        StartupData startupData = this.startupData;
        String offlineBarcode = "";
        String tradeAmount;
        if (startupData != null) {
            Map<String, Object> extInfo = startupData.extInfo;
            if (extInfo != null && extInfo.containsKey("tradeAmount")) {
                try {
                    // String concatenation turns any stored value into text. Any exception thrown
                    // while reading it leaves the amount empty.
                    tradeAmount = "" + this.startupData.extInfo.get("tradeAmount");
                } catch (Exception exception) {
                    BioLog.w("RocketQuavoRioService", exception);
                    tradeAmount = "";
                }
            } else {
                tradeAmount = "";
            }
        } else {
            tradeAmount = "";
        }
        // Fall back to the configured display amount when the start data carries none
        if (TextUtils.isEmpty(tradeAmount) && UiConfig.instance.showPayAmount) {
            tradeAmount = String.format(this.appContext.getResources().getString(R.string.take_photo_payment_amount_format), Float.valueOf(UiConfig.instance.payAmount));
        }
        StringBuilder builder = new StringBuilder();
        builder.append("onSuccessCallback retcode=");
        builder.append(retCode);
        builder.append(",retmessage=");
        builder.append(retMessage);
        builder.append(",result=");
        builder.append(result);
        builder.append(",ftoken=");
        builder.append(ftoken);
        builder.append(", tradeAmount=");
        builder.append(tradeAmount);
        BioLog.i("RocketQuavoRioService", builder.toString());
        // resultJson may be null. In that case tradeAmount is not added, identifyUid is empty, and
        // observerData.result stays null.
        JSONObject resultJson = FrameBlobEncoder.fillAdsExtParams(result);
        if (resultJson != null && !TextUtils.isEmpty(tradeAmount)) {
            resultJson.put("tradeAmount", tradeAmount);
        }
        String smilePayType;
        // A non-empty offline face token decides the pay type without the result ever being
        // parsed.
        if (!TextUtils.isEmpty(FaceTokenState.getInstance().offlineFaceToken)) {
            smilePayType = "localBarcode";
        } else {
            BioLog.i("RocketQuavoRioService", "isTradeTR result" + result);
            boolean orderCreated;
            // orderCreated is read from the raw result string, not from resultJson. An empty
            // result, a missing key or a parse failure counts as false, and a failure is also
            // reported to the exception logger.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject parsed = JSON.parseObject(result);
                    if (parsed.containsKey("orderCreated")) {
                        orderCreated = parsed.getBoolean("orderCreated");
                    } else {
                        orderCreated = false;
                    }
                } catch (Throwable throwable) {
                    BioLog.i("RocketQuavoRioService", new StringBuilder("isTradeTR e").append(throwable.getMessage()).toString());
                    AlipayLoggerFactory.getExceptionLogger().add("vd_trade_error", throwable.getMessage()).param1(RocketQuavoRioService.class.getSimpleName()).submit();
                    orderCreated = false;
                }
            } else {
                orderCreated = false;
            }
            // Example: with no offline token, orderCreated false and an elastic token present, the
            // type is localSucGetFtoken. Without the elastic token it is localFailRemoteFtoken.
            smilePayType = orderCreated ? "serverInit" : (FaceTokenState.getInstance().hasElasticFaceToken() ? "localSucGetFtoken" : "localFailRemoteFtoken");
        }
        String identifyUid = resultJson != null && resultJson.containsKey("alipayUid") ? resultJson.getString("alipayUid") : "";
        AlipayLoggerFactory.getBehaviorLogger().add("payInit").param("identifyUid", identifyUid).param("smilePayType", smilePayType).param("barcodeShortcut", "0").submit();
        PayResultComponent payResultComponent = (PayResultComponent) ServiceManager.getInstance().getComponent(PayResultComponent.class);
        if (payResultComponent != null) {
            // ftoken, pendingFlag and the remote log id go to the pay-result component. A missing
            // component is only logged.
            payResultComponent.payActionStart("face", ftoken, "", this.pendingFlag, AlipayLoggerFactory.getRemoteLogId());
        } else {
            BioLog.i("[onSuccessCallback] payResultComponent=null");
        }
        SmileObserverData observerData = new SmileObserverData();
        // Action 1000 with the caller's code and message. result is serialized before
        // offlineBarcode is removed, so the result text still holds the barcode while the barcode
        // is also copied into its own field.
        observerData.action = 1000;
        observerData.subCode = retCode;
        observerData.msg = retMessage;
        observerData.result = resultJson != null ? resultJson.toJSONString() : null;
        observerData.fToken = ftoken;
        if (resultJson != null) {
            Object removed = resultJson.remove("offlineBarcode");
            if (removed != null) {
                offlineBarcode = removed.toString();
            }
        }
        observerData.offlineBarcode = offlineBarcode;
        observerData.autoFinish = false;
        observerData.exit = !BizLocalConfig.instance.isSequentialRecognize();
        observerData.responseOut = true;
        observerData.bizId = AlipayLoggerFactory.getRemoteLogId();
        FrameBlobEncoder.fillAuthToken(observerData);
        FrameBlobEncoder.fillFaceInfoB(observerData);
        FrameBlobEncoder.fillFaceInfoC(observerData);
        FrameBlobEncoder.fillSessionToken(observerData);
        // Runs after smilePayType has been chosen, because that choice reads the offline and
        // elastic tokens from FaceTokenState.
        FaceTokenState.getInstance().reset();
        QuavoRioProviderService providerService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        if (providerService.isLocalVerify() || providerService.isElasticSearch()) {
            // Hand the local search result over to the observer exactly once
            GroupResult groupResult = observerData.groupResult = this.localSearchResult;
            this.localSearchResult = null;
            // The group result is cleared in both modes, but its featureVerifyResult is logged
            // only in local-verify mode.
            if (groupResult != null && providerService.isLocalVerify()) {
                BehaviourLogUtil.logLocalVerify(observerData.groupResult.featureVerifyResult);
            }
        }
        // Stopping first means the engine is halted by the time observers receive the result.
        this.stopFaceVerify();
        ResultDispatcher.getInstance().dispatch(observerData);
    }

    /**
     * Queues a SmileEvent named KeyBoard_0 on the serial SmileEvent executor, then writes two
     * sequence logs: one with all flags 0, one marking a local identify result with no
     * confirmation. onJsonMessage calls it just before notifySuccess.
     */
    public final void dispatchCustomEvent() {
        SmileEventDispatcher dispatcher = SmileEventDispatcher.instance;
        SmileEvent smileEvent = new SmileEvent("KeyBoard_0", null, null, null);
        ThreadUtils.executeSerially(new SmileEventTask(dispatcher, smileEvent), "SmileEvent", "SmileEvent");
        AlipayLoggerFactory.getSequenceLogger().add("FullNumber_Start").param("action", "0").param("facePayOpen", "0").param("accountChoose", "0").submit();
        AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", "local").param("action", "no_confirm").submit();
    }

    /**
     * Resets FaceTokenState, makes QuavoRioService the engine callback, starts detection and then
     * registers the same service as the upload callback.
     */
    public void startDetect() {
        QuavoRioService.init(this.appContext);
        QuavoRioService quavoRioService = QuavoRioService.instance;
        BioLog.d("QuavoRioService", "startDetect");
        FaceTokenState.getInstance().reset();
        quavoRioService.providerService.setZFaceCallback(quavoRioService);
        quavoRioService.providerService.startDetect();
        quavoRioService.providerService.setUploadCallback(quavoRioService);
    }

    /**
     * Stops QuavoRioService and cancels its face token. notifySuccess calls this before
     * dispatching the result.
     */
    public void stopFaceVerify() {
        QuavoRioService.init(this.appContext);
        QuavoRioService quavoRioService = QuavoRioService.instance;
        BioLog.d("QuavoRioService", "stopFaceVerify");
        quavoRioService.stop();
        quavoRioService.cancelFaceToken();
    }

    /**
     * Uploads the item through a new DataReflowUploader, then sends a DATA_REFLUX event with no
     * payload. With no page attached, the upload is skipped too.
     */
    @Override
    public void onDataReflux(BioUploadItem bioUploadItem) {
        BioLog.d("RocketQuavoRioService", "onDataReflux");
        if (this.cubeViewRef == null || this.cubeViewRef.get() == null) {
            return;
        }
        CubeView cubeView = this.cubeViewRef.get();
        new DataReflowUploader(this.appContext).uploadDataRefux(bioUploadItem);
        QuavoRioEvent quavoRioEvent = new QuavoRioEvent();
        quavoRioEvent.quavoRioSessionId = SessionHolder.instance.getSessionId();
        quavoRioEvent.eventType = FaceVerifyCoreApi.QuavoRioEventType.DATA_REFLUX;
        QuavoRioJsApi.fireQuavoRioEvent(cubeView, quavoRioEvent);
    }

    /**
     * Picks an effect sticker from age, gender, attribute flag and face id. When one is chosen,
     * the sticker params, remote log id and current time are merged into eventInfo and passed with
     * the asset path to the camera under effectSmileSticker. A null asset path leaves eventInfo
     * and the camera untouched. No page is needed.
     */
    @Override
    public void onDispatchFrameStateUpdate(FrameStateData frameStateData) {
        String assetPath = EffectStickerManager.getInstance(this.appContext).pickSticker(frameStateData.age, frameStateData.gender, frameStateData.isAttr_ok, frameStateData.faceId);
        if (assetPath != null) {
            String bizTime = TimeUtils.getCurrentTime();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            JSONObject schemeJson = new JSONObject();
            // The sticker params are copied into a JSON object and stored as JSON text under
            // schemeId.
            schemeJson.putAll((Map) EffectStickerManager.getInstance(this.appContext).params);
            hashMap.put("schemeId", schemeJson.toJSONString());
            hashMap.put("bizid", AlipayLoggerFactory.getRemoteLogId());
            hashMap.put("biztime", bizTime);
            this.eventInfo.putAll(hashMap);
            HashMap<String, Object> customInfo = new HashMap<String, Object>();
            customInfo.put("assetPath", assetPath);
            customInfo.put("eventInfo", this.eventInfo);
            CameraInterface.getInstance().setCameraCustomInfo("effectSmileSticker", customInfo);
        }
    }

    /**
     * Rewrites a retryable type 11 alert to type 0, with scene fixContinueRetCode unless a scene
     * is already set, then forwards every alert field as an ERROR event. With the refactor on,
     * retry means parseAllowRetry on the result; with it off, a non-empty retCode listed in
     * errorCodes. The rewrite changes the caller's AlertData in place, even when no page is
     * attached. Type 1000 and 1002 alerts from onActionResult pass through unchanged.
     */
    @Override
    public void onErrorEvent(AlertData alertData) {
        if (alertData == null) {
            return;
        }
        if (ScanErrorHelper.isErrorRefactorEnabled()) {
            if (11 == alertData.type && ScanErrorHelper.parseAllowRetry(alertData.result)) {
                if (TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "fixContinueRetCode";
                }
                alertData.type = 0;
            }
        } else {
            String retCode = alertData.retCode;
            if (!TextUtils.isEmpty(retCode) && 11 == alertData.type && Arrays.asList(ScanErrorHelper.errorCodes).contains(retCode)) {
                if (TextUtils.isEmpty(alertData.scene)) {
                    alertData.scene = "fixContinueRetCode";
                }
                alertData.type = 0;
            }
        }
        if (this.cubeViewRef != null && this.cubeViewRef.get() != null) {
            CubeView cubeView = this.cubeViewRef.get();
            QuavoRioEvent quavoRioEvent = new QuavoRioEvent();
            quavoRioEvent.quavoRioSessionId = SessionHolder.instance.getSessionId();
            quavoRioEvent.eventType = FaceVerifyCoreApi.QuavoRioEventType.ERROR;
            ErrorEvent errorEvent = new ErrorEvent();
            errorEvent.errorCode = alertData.errorCode;
            errorEvent.result = alertData.result;
            errorEvent.retCode = alertData.retCode;
            errorEvent.scene = alertData.scene;
            errorEvent.subCode = alertData.subCode;
            errorEvent.subMsg = alertData.subMsg;
            errorEvent.subTitle = alertData.subTitle;
            errorEvent.title = alertData.title;
            errorEvent.type = alertData.type;
            quavoRioEvent.hasErrorEvent = true;
            quavoRioEvent.errorEvent = errorEvent;
            QuavoRioJsApi.fireQuavoRioEvent(cubeView, quavoRioEvent);
        }
    }

    /**
     * Forwards each engine event code to the page with its map as JSON. Code 1 also dispatches a
     * liveness_finish SmileEvent. Without a page, neither is sent. The map must be non-null,
     * because it is logged first.
     */
    @Override
    public void onEvent(int eventCode, Map<String, Object> map) {
        StringBuilder builder = new StringBuilder();
        builder.append("onEvent,map: ");
        builder.append(map.toString());
        builder.append(",i: ");
        builder.append(eventCode);
        BioLog.d("RocketQuavoRioService", builder.toString());
        if (this.cubeViewRef != null && this.cubeViewRef.get() != null) {
            CubeView cubeView = this.cubeViewRef.get();
            QuavoRioEvent quavoRioEvent = new QuavoRioEvent();
            quavoRioEvent.quavoRioSessionId = SessionHolder.instance.getSessionId();
            quavoRioEvent.eventType = FaceVerifyCoreApi.QuavoRioEventType.ZFACE_EVENT;
            ZFaceEventData zFaceEventData = new ZFaceEventData();
            zFaceEventData.code = eventCode;
            zFaceEventData.extInfo = JSON.toJSONString(map);
            quavoRioEvent.hasZfaceEvent = true;
            quavoRioEvent.zfaceEvent = zFaceEventData;
            QuavoRioJsApi.fireQuavoRioEvent(cubeView, quavoRioEvent);
            // Event 1 reports the liveness result
            if (eventCode == 1) {
                // The value under success is unboxed, so for code 1 the map has to hold a Boolean
                // there.
                boolean liveSuccess = (Boolean) map.get("success");
                SmileEvent smileEvent = new SmileEvent();
                smileEvent.status = "liveness_finish";
                (smileEvent.ext = new HashMap<String, Object>()).put("liveSuccess", liveSuccess);
                SmileEventDispatcher.instance.dispatchSerially(smileEvent);
                BioLog.d("RocketQuavoRioService", "onEvent(),end send liveness_finish event,smileEvent: " + smileEvent);
            }
        }
    }

    /**
     * Sends a FRAME_COMPLETE event, then a frameComplete SmileEvent. Both are skipped without a
     * page.
     */
    @Override
    public void onFrameComplete(FrameCompleteData frameCompleteData) {
        BioLog.d("RocketQuavoRioService", "onFrameComplete");
        if (this.cubeViewRef == null || this.cubeViewRef.get() == null) {
            return;
        }
        CubeView cubeView = this.cubeViewRef.get();
        QuavoRioEvent quavoRioEvent = new QuavoRioEvent();
        quavoRioEvent.quavoRioSessionId = SessionHolder.instance.getSessionId();
        quavoRioEvent.eventType = FaceVerifyCoreApi.QuavoRioEventType.FRAME_COMPLETE;
        QuavoRioJsApi.fireQuavoRioEvent(cubeView, quavoRioEvent);
        SmileEvent smileEvent = new SmileEvent();
        smileEvent.status = "frameComplete";
        SmileEventDispatcher.instance.dispatchSerially(smileEvent);
    }

    /**
     * Builds a FRAME_STATE_UPDATE event: a FaceConfig with state, tip, age, gender, face and
     * attribute flags, gaze state, gaze error code and distance, plus one FaceFrameInfo per
     * tracked face. A null frame is ignored. Logging and debug text are built before the page
     * check, so they run even without a page.
     */
    @Override
    public void onFrameStateUpdate(FrameStateData frameStateData) {
        if (frameStateData == null) {
            return;
        }
        if (AppInfo.getInstance().isDebuggable()) {
            StringBuilder builder = new StringBuilder();
            builder.append("uiDesState: ");
            builder.append(frameStateData.uiDesState);
            builder.append(",withGlass:");
            builder.append(frameStateData.withGlasses);
            builder.append(",withMask:");
            builder.append(frameStateData.withMask);
            builder.append(",withHat:");
            builder.append(frameStateData.withHat);
            builder.append(",withBangs:");
            builder.append(frameStateData.withBangs);
            BioLog.d("RocketQuavoRioService", builder.toString());
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("uiDesState: ");
            builder.append(frameStateData.uiDesState);
            BioLog.d("RocketQuavoRioService", builder.toString());
        }
        // Debuggable builds also pass algorithm, environment and version info to the page
        String debugInfo = null;
        if (AppInfo.getInstance().isDebuggable()) {
            CharSequence algInfo = (CharSequence) frameStateData.extMap.get("algInfo");
            String envName = ServiceManager.getInstance().getEnv().name;
            String versionName = AppInfo.getInstance().getVersionName();
            // Joins the three parts with newlines. In release builds debugInfo stays null, and so
            // does the FaceConfig tag.
            debugInfo = new StringBuilder(algInfo).append("\n").append(envName).append("\n").append(versionName).toString();
        }
        if (this.cubeViewRef == null || this.cubeViewRef.get() == null) return;
        CubeView cubeView = this.cubeViewRef.get();
        // Without a faceStateText the tip is empty. clearCubeView sets it to null.
        String tip = this.faceStateText != null ? this.faceStateText.getTip(frameStateData.uiDesState) : "";
        // Camera size is looked up only when the config asks for the face region. Otherwise width
        // and height are both 0.
        boolean needFaceRegion = BizLocalConfig.instance.needFaceRegion;
        int width;
        int height;
        if (needFaceRegion) {
            ColorCameraParam colorParam = CameraInterface.getInstance().getCameraParams(1).colorParam;
            width = colorParam.width;
            int cameraHeight = colorParam.height;
            int rotate = colorParam.rotate;
            // Swap the sides when the camera image is rotated by 90 or 270 degrees
            if (rotate != 90 && rotate != 270) {
                height = cameraHeight;
            } else {
                height = width;
                width = cameraHeight;
            }
        } else {
            width = 0;
            height = 0;
        }
        ArrayList<FaceFrameInfo> faceFrames = new ArrayList<FaceFrameInfo>();
        // Entries that are null or have no attribute object are skipped, so faceFrames can be
        // shorter than tgDataList.
        for (int index = 0; index < frameStateData.tgDataList.size(); ++index) {
            PelsafenFacePair pair = (PelsafenFacePair) frameStateData.tgDataList.get(index);
            if (pair == null) continue;
            Object second = pair.second;
            if (second == null) continue;
            RectF region = ((PelsafenFaceAttr) second).region();
            FaceFrameInfo faceFrameInfo = new FaceFrameInfo();
            faceFrameInfo.left = region.left;
            faceFrameInfo.top = region.top;
            faceFrameInfo.right = region.right;
            faceFrameInfo.bottom = region.bottom;
            // frameWidth holds the face distance cut to int, frameHeight the width and rotation
            // the height worked out above. Every face gets the same two size values.
            faceFrameInfo.frameWidth = (int) ((PelsafenFaceAttr) pair.second).distance;
            faceFrameInfo.frameHeight = width;
            faceFrameInfo.rotation = height;
            faceFrames.add(faceFrameInfo);
        }
        QuavoRioEvent quavoRioEvent = new QuavoRioEvent();
        quavoRioEvent.quavoRioSessionId = SessionHolder.instance.getSessionId();
        quavoRioEvent.eventType = FaceVerifyCoreApi.QuavoRioEventType.FRAME_STATE_UPDATE;
        FaceConfig faceConfig = new FaceConfig();
        // timeoutMs holds uiDesState, the same value used to look up the tip.
        faceConfig.timeoutMs = frameStateData.uiDesState;
        faceConfig.name = tip;
        faceConfig.level = frameStateData.age;
        faceConfig.ratio = frameStateData.gender;
        faceConfig.verbose = frameStateData.hasFace;
        faceConfig.enabled = frameStateData.isAttr_ok;
        faceConfig.countA = frameStateData.gazeDetectState;
        faceConfig.countB = frameStateData.gazeDetectErrorCode;
        faceConfig.countC = frameStateData.distance;
        faceConfig.tag = debugInfo;
        faceConfig.items = faceFrames;
        quavoRioEvent.hasFrameStateUpdateEvent = true;
        quavoRioEvent.frameStateUpdateEvent = faceConfig;
        QuavoRioJsApi.fireQuavoRioEvent(cubeView, quavoRioEvent);
    }

    /**
     * Cancels the pending face token and sends the page a COMMAND event whose config index is 7.
     * Without a page both are skipped, so the token is not cancelled.
     */
    @Override
    public void onReVerify(Map<String, Object> map) {
        BioLog.d("RocketQuavoRioService", "onReVerify");
        if (this.cubeViewRef == null || this.cubeViewRef.get() == null) {
            return;
        }
        QuavoRioService.init(this.appContext);
        QuavoRioService.instance.cancelFaceToken();
        CubeView cubeView = this.cubeViewRef.get();
        QuavoRioEvent quavoRioEvent = new QuavoRioEvent();
        quavoRioEvent.quavoRioSessionId = SessionHolder.instance.getSessionId();
        quavoRioEvent.eventType = FaceVerifyCoreApi.QuavoRioEventType.COMMAND;
        QuavoRioConfig quavoRioConfig = new QuavoRioConfig();
        quavoRioConfig.index = 7;
        quavoRioEvent.hasCommandEvent = true;
        quavoRioEvent.commandEvent = quavoRioConfig;
        QuavoRioJsApi.fireQuavoRioEvent(cubeView, quavoRioEvent);
    }
}
