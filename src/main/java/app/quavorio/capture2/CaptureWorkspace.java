/*
 * Runs one face-capture session on screen: binds the camera and tip views, registers itself as the
 * detection and upload callback of the provider service, and turns frame, state and error events
 * into UI changes. A qualified frame is cropped into avatars, a completed frame starts upload, and
 * the parsed server answer goes through handleUploadResult to a keyboard, QR, ads, error or
 * success page picked by the factor type and nextType. Local matching results go through
 * onGroupMealResult, which either builds an offline face token or barcode result or falls back to
 * requestFaceToken. The remote path claims compareAndSetDecision(1) and the offline token paths
 * claim compareAndSetDecision(3), and each goes on only when its claim returns true. attachCapture
 * resets the session flags and starts detection, and stopCapture detaches the upload callback and
 * stops the service.
 */
package app.quavorio.capture2;

import app.quavorio.takephoto.CacheActivityManager;
import app.quavorio.takephoto.PageLayoutListener;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.iotvoice.api.IoTVoiceService;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.PerfLogger;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.facetoken.FaceTokenService;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.api.zface.utils.ConfigValidateUtils;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ListUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.feature.FeatureManager;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;
import com.alipay.zoloz.general.ui.MaintenanceQRDialog;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceView;
import com.alipay.zoloz.marketing.MarketingConfigManager;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFacePair;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.UploadResult;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import app.quavorio.alert.SmileDataManager;
import app.quavorio.data2.AdsData;
import app.quavorio.data2.AdsOnError;
import app.quavorio.data2.ErrorData;
import app.capture.pay.EffectStickerManager;
import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.UiConfig;
import app.perf.logging.MemoryReporter;
import app.perf.logging.PerfTimer;
import app.perf.logging.PerfTracker;
import app.scan.util.ScanErrorHelper;
import app.quavorio.result2.AccountParser;
import app.quavorio.result2.ZimResponseParser;
import app.quavorio.data.ExtraInfo;
import app.quavorio.data.barcode.OfflineBarcodeManager;
import app.quavorio.observer.SmileObserverData;
import quavorio.util.FaceRegionReporter;
import app.quavorio.util.AvatarImageUtils;
import app.quavorio.util.LogoConfig;
import app.quavorio.util.MaskUtils;
import app.quavorio.util.VoiceUtils2;
import app.calling.SmileEventDispatcher;
import app.smile.live2pay.PayTraceLogger;
import app.precapture.PreCaptureManager3;
import app.dragonfly.DragonflyBarcodeShortcut;
import quavorio.ads.AdsManager;
import quavorio.ads.SmileData;
import quavorio.reflow.FaceTokenState;
import app.text.LogHelper2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract base for capture screens: a subclass supplies the root view through createCaptureView
 * and can turn on the trade-info and offline-barcode paths by overriding isTradeInfoEnabled and
 * isOfflineBarcodeEnabled, which both return false here.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = 
"业务组件")
public abstract class CaptureWorkspace extends BaseWorkspace implements ZFaceCallback, UploadCallback
{

    /**
     * Capture timeout in seconds, set by loadCountDownConfig: 20 by default, the auto-test value
     * when auto-test data exists, otherwise the "capture_time" config value, with a negative value
     * reported and reset to 20.
     */
    public int countDownSeconds;
    /**
     * Upload timeout in seconds, set in loadStartupDataAndReset: 2 under auto-test, else the
     * UiConfig value when it is positive, else the "upload_time" config with 20 as its default.
     */
    public int uploadTimeSeconds;
    public View rootView;
    public ImageView brandLogo;
    public View testDeviceView;
    public TextView topTipText;
    public TextView algorithmInfoText;
    public CameraSurfaceView cameraSurfaceView;
    public View faceRectMask;
    public PromptController topTipController;
    public View rootCapture;
    /**
     * Recreated on every loadStartupDataAndReset and set to null in release when the activity
     * cache is on; its latestTime is zeroed when a new capture shows and when the session pauses.
     */
    public DepthDamageDetector frameStateChecker;
    /**
     * Crop results of the last qualified frame; index 1 is the avatar handed to every result page.
     * It is null until onFrameQualify runs, and both handleUploadResult and onFrameComplete test
     * for that before using it.
     */
    public Bitmap[] avatars;
    public View cameraOval;
    public ImageView healthCodeTips;
    /**
     * Two-slot fallback used by onFrameQualify when no frame bitmap arrives; bindViews fills only
     * index 1, the only slot the rest of the class reads.
     */
    public Bitmap[] defaultAvatars;
    public QuavoRioProviderService quavoRioService;
    /**
     * Cleared on each attach and when notifyCapture runs off screen; the shown code sets it back
     * to false but never to true.
     */
    public AtomicBoolean isCapturing = new AtomicBoolean(false);
    /**
     * Set by onErrorEvent when an error alert is raised, and cleared on each new attach.
     */
    public AtomicBoolean isErrorShown = new AtomicBoolean(false);
    /**
     * Set by startUpload and cleared by stopCapture, so it is true only between a completed frame
     * and the next stop.
     */
    public AtomicBoolean isUploading = new AtomicBoolean(false);
    /**
     * Set by requestFaceToken when both trade amount and trade number are present, and reset on
     * every attach.
     */
    public AtomicBoolean noRemoteVerify = new AtomicBoolean(false);
    /**
     * Set by onResume (which pauses camera and detection) and cleared by onStop (which resumes
     * them); release with the cache on resets it to false.
     */
    public AtomicBoolean isPaused = new AtomicBoolean(false);
    /**
     * Count of alerts shown since the last release with the cache on; showAlert swaps in the
     * service's own alert once it passes 3.
     */
    public int alertCount = 0;
    /**
     * Makes the auto-test capture in onCountDownTick run once per session; loadStartupDataAndReset
     * clears it when auto-test data exists.
     */
    public boolean autoTestCaptured = false;
    /**
     * Merged with putAll on each loadStartupDataAndReset and handed to the camera as sticker event
     * info, so keys from earlier sessions stay unless overwritten.
     */
    public Map<String, String> eventTrackParams = new HashMap<>();
    /**
     * Shared map whose "smile_result" entry is overwritten by each factor branch of
     * handleUploadResult before the map is passed to the provider service.
     */
    public Map<String, Object> smileInfo = new HashMap<>(1);
    /**
     * Optional layout hook; it is set only by the second constructor, and it is told to adjust the
     * layout, show and hide.
     */
    public PageLayoutListener helper;

    /**
     * Uses the single-argument super constructor and leaves helper null, so bindViews skips the
     * layout adjustment for screens built this way.
     */
    public CaptureWorkspace(BasePresentation presentation)
    {
        super(presentation);
        // TAG is set before initCore so that log lines written during view binding carry this
        // class's tag.
        TAG = "CaptureWorkspace";
        initCore();
    }

    /**
     * Runs from both constructors, so createCaptureView is called while the superclass constructor
     * chain is still running and before any subclass field initialisers; a subclass view factory
     * must not depend on its own fields. The order matters: bindViews looks up ids inside
     * rootView, so the view must exist first.
     */
    public final void initCore()
    {
        quavoRioService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        rootView = createCaptureView();
        bindViews();
    }

    /**
     * Routes a parsed verification response to the next page by its factor type (MOBILE_11,
     * MOBILE_4, IDCARD_4, IDCARD_18, MOBILE_0 or other), records a "smile_result" code for most
     * branches, and stops the provider service afterwards when the page is no longer attached. It
     * is reached from handleVerifyData3 after the remote decision is claimed, and it exits with no
     * function when the upload data or its extParams is null.
     */
    public void handleUploadResult(ZimRequestParseResult zimrequestparseresult, UploadData uploaddata)
    {
        LogHelper2.appendBoolAndLog(new StringBuilder().append("handleUploadResult result=").append(zimrequestparseresult).append(",uploadData=").append(uploaddata).append(",mIsAttached="), resultReady, TAG);
        // The upload result and the presentation factor fields are filled before any branching, so
        // every page shown below can read them; the verify code is set to 1000 on every path,
        // including the exit paths.
        UploadResult uploadResult = presentation.getUploadResult();
        uploadResult.parseResult = zimrequestparseresult;
        BasePresentation basePresentation = presentation;
        basePresentation.factorType = zimrequestparseresult.factorType;
        basePresentation.factorText = zimrequestparseresult.factorText;
        basePresentation.setMask(zimrequestparseresult.allowFullAssistVerify);
        uploadResult.faceVerifyCode = 1000;
        // A null upload or a null extParams skips everything below and reaches exitNoFunction at
        // the end of the method.
        if(uploaddata != null && uploaddata.extParams != null)
        {
            Bitmap[] bitmaps = avatars;
            // Breaking out of this labelled block skips the remaining routing but still reaches
            // the attachment check below, which stops the service when the page is detached.
            handled:
            {
                // The avatar at index 1 is required by every result page; without it the sequence
                // is treated as wrong and only a warning is logged.
                if(bitmaps != null && bitmaps[1] != null)
                {
                    // The remote face token and auth token are stored before any page opens, so
                    // keyboard, QR and ads pages can read them from the shared token state.
                    FaceTokenState.getInstance().setRemoteFaceToken(zimrequestparseresult.ftoken);
                    FaceTokenState.getInstance().setAuthToken(zimrequestparseresult.authToken);
                    Bitmap avatar = avatars[1];
                    ZimRequestParseResult.Mobile mobile = zimrequestparseresult.mobile;
                    // MOBILE_11 branch: a no-zero-fail session exits at once, a config switch can
                    // send it to a strategy exit, and otherwise it shows a QR page or a keyboard
                    // in mode 3.
                    if(mobile == ZimRequestParseResult.Mobile.MOBILE_11)
                    {
                        BioLog.i(TAG, "onMobile_11 result=" + zimrequestparseresult);
                        StartupData data = startupData;
                        if(data != null && data.noZeroFail)
                        {
                            BioLog.i(TAG, "onMobile_11 isNoZeroFail is true, fail exit");
                            presentation.responseExit();
                        } else
                        {
                            ConfigService configService = (ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class);
                            // When the config service is missing the condition is false, so the
                            // code falls through to the keyboard or QR page; only an explicit
                            // false "assistPeople11" value triggers the strategy exit.
                            if(configService != null ? !((Boolean)configService.getConfig("capture", "assistPeople11", Boolean.TRUE)).booleanValue() : false)
                            {
                                ((SequenceLogger)((SequenceLogger)LogHelper2.startSequenceLog("identifyResult", "identifyEffectChannel", "remote")).param("action", "11")).submit();
                                presentation.strategyExit("keyboard11Page");
                            } else
                            {
                                // A result that is not a JSON object gives a null nextType here,
                                // which takes the keyboard path below.
                                JSONObject mobile11Result = JSONObject.parseObject(zimrequestparseresult.result);
                                String nextType = mobile11Result != null ? mobile11Result.getString("nextType") : null;
                                // The match is case-insensitive: nextType "QRCode" or
                                // "qrcodePolling" opens the QR page, and any other value, null
                                // included, opens a keyboard.
                                if(!"qrcodePolling".equalsIgnoreCase(nextType) && !"qrcode".equalsIgnoreCase(nextType))
                                {
                                    BioLog.i(TAG, LogHelper2.newStringBuilder("onMobile_11 autoNumber=").append(presentation.getAutoNumber()).toString());
                                    // With no preset number the phone keyboard opens in mode 3;
                                    // with one, the auto number type is set to 3 and the keyboard
                                    // opens with the parsed face verify result.
                                    if(TextUtils.isEmpty(presentation.getAutoNumber()))
                                    {
                                        workspaceManager.showPhoneKeyboard(avatar, zimrequestparseresult.ftoken, 3);
                                    } else
                                    {
                                        presentation.mAutoNumType = 3;
                                        workspaceManager.showKeyboard(this, avatar, zimrequestparseresult.ftoken, JSON.parseObject(zimrequestparseresult.faceVerifyResult), zimrequestparseresult.action);
                                    }
                                } else
                                {
                                    workspaceManager.showQrcodePage(this, avatar, zimrequestparseresult.ftoken, zimrequestparseresult.result);
                                }
                            }
                        }
                        // Code 4 is recorded after every sub-branch of MOBILE_11, including the
                        // no-zero-fail exit and the strategy exit.
                        smileInfo.put("smile_result", 4);
                        quavoRioService.setSmileInfo(smileInfo);
                    } else
                    if(mobile == ZimRequestParseResult.Mobile.MOBILE_4)
                    {
                        // MOBILE_4 branch: works like MOBILE_11 with keyboard mode 2 and the
                        // "assistPeople4" switch, plus an error page when the risk answer in
                        // result says to stop.
                        BioLog.i(TAG, "onMoblie_4 result=" + zimrequestparseresult + ",avatar=" + avatar + ",autoNumber=" + presentation.getAutoNumber());
                        StartupData data = startupData;
                        mobile4:
                        {
                            // The mobile4 label lets the error-page case skip the keyboard while
                            // still reaching the smile_result update after the block.
                            if(data != null && data.noZeroFail)
                            {
                                BioLog.i(TAG, "onMoblie_4 isNoZeroFail is true, fail exit");
                                presentation.responseExit();
                            } else
                            {
                                ConfigService configService = (ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class);
                                if(configService != null ? !((Boolean)configService.getConfig("capture", "assistPeople4", Boolean.TRUE)).booleanValue() : false)
                                {
                                    ((SequenceLogger)((SequenceLogger)LogHelper2.startSequenceLog("identifyResult", "identifyEffectChannel", "remote")).param("action", "4")).submit();
                                    presentation.strategyExit("keyboard4Page");
                                } else
                                {
                                    String result = zimrequestparseresult.result;
                                    if(!TextUtils.isEmpty(result))
                                    {
                                        JSONObject resultJson = JSONObject.parseObject(result);
                                        // Both keys must be present, and only the pair fkAction
                                        // "FAIL" with reAction "STOP" shows the error page; for
                                        // example "FAIL" with "RETRY" falls through to the
                                        // keyboard.
                                        if(resultJson.containsKey("fkAction") && resultJson.containsKey("reAction"))
                                        {
                                            String fkAction = resultJson.getString("fkAction");
                                            String reAction = resultJson.getString("reAction");
                                            if("FAIL".equals(fkAction) && "STOP".equals(reAction))
                                            {
                                                ErrorData errorResultData = new ErrorData();
                                                // The error page is fed the server's sub code and
                                                // message, plus buttons built from the retry count
                                                // and scene text of the startup data.
                                                errorResultData.type = 101;
                                                errorResultData.subCode = zimrequestparseresult.retSubCode;
                                                errorResultData.subMsg = zimrequestparseresult.retMessage;
                                                errorResultData.fillButtons(((AdaptivePresentation)presentation).getContext(), zimrequestparseresult.retcode, presentation.getRetryTime(), presentation.getStartupData().sceneText, result);
                                                workspaceManager.showErrorPage(this, avatar, errorResultData, null);
                                                break mobile4;
                                            }
                                        }
                                    }
                                    // Same selection as MOBILE_11 but with mode 2: the phone
                                    // keyboard when no number is preset, otherwise the keyboard
                                    // with the auto number type set to 2.
                                    if(TextUtils.isEmpty(presentation.getAutoNumber()))
                                    {
                                        workspaceManager.showPhoneKeyboard(avatar, zimrequestparseresult.ftoken, 2);
                                    } else
                                    {
                                        presentation.mAutoNumType = 2;
                                        workspaceManager.showKeyboard(this, avatar, zimrequestparseresult.ftoken, JSON.parseObject(zimrequestparseresult.faceVerifyResult), zimrequestparseresult.action);
                                    }
                                }
                            }
                        }
                        // Code 3 is recorded whether the exit, strategy exit, error page or
                        // keyboard was shown.
                        smileInfo.put("smile_result", 3);
                        quavoRioService.setSmileInfo(smileInfo);
                    } else
                    if(mobile == ZimRequestParseResult.Mobile.IDCARD_4)
                    {
                        // IDCARD_4 opens the phone keyboard in mode 5 unless the session is
                        // no-zero-fail, and records code 3 in both cases.
                        BioLog.i(TAG, "onIdCard_4 result=" + zimrequestparseresult + ",avatar=" + avatar);
                        StartupData data = startupData;
                        if(data != null && data.noZeroFail)
                        {
                            BioLog.i(TAG, "onIdCard_4 isNoZeroFail is true, fail exit");
                            presentation.responseExit();
                        } else
                        {
                            workspaceManager.showPhoneKeyboard(avatar, zimrequestparseresult.ftoken, 5);
                        }
                        smileInfo.put("smile_result", 3);
                        quavoRioService.setSmileInfo(smileInfo);
                    } else
                    if(mobile == ZimRequestParseResult.Mobile.IDCARD_18)
                    {
                        // IDCARD_18 changes the page only on no-zero-fail; otherwise it just
                        // records code 4 and leaves the current page as it is.
                        BioLog.i(TAG, "onIdCard_18 result=" + zimrequestparseresult + ",avatar=" + avatar);
                        StartupData data = startupData;
                        if(data != null && data.noZeroFail)
                        {
                            BioLog.i(TAG, "onIdCard_18 isNoZeroFail is true, fail exit");
                            presentation.responseExit();
                        }
                        smileInfo.put("smile_result", 4);
                        quavoRioService.setSmileInfo(smileInfo);
                    } else
                    if(mobile == ZimRequestParseResult.Mobile.MOBILE_0)
                    {
                        // MOBILE_0 branch: the server picked an account with no extra factor. The
                        // token is flagged as set before parsing, and both JSON payloads are
                        // parsed with fallbacks so later reads work on empty objects rather than
                        // null.
                        FaceTokenState.getInstance().tokenSet = true;
                        BioLog.i(TAG, "onMobile_0 result=" + zimrequestparseresult + ",avatar=" + avatar);
                        JSONObject resultJson;
                        // A parse failure is logged and treated like a missing payload; the
                        // empty-object fallback below makes the later getString calls return null
                        // instead of throwing.
                        try
                        {
                            resultJson = JSONObject.parseObject(zimrequestparseresult.result);
                        }
                        catch(Throwable throwable)
                        {
                            BioLog.e(TAG, "parse result Exception:" + throwable);
                            resultJson = null;
                        }
                        JSONObject faceVerifyResultJson;
                        try
                        {
                            faceVerifyResultJson = JSON.parseObject(zimrequestparseresult.faceVerifyResult);
                        }
                        catch(Throwable throwable)
                        {
                            BioLog.e(TAG, "parse faceVerifyResult Exception:" + throwable);
                            faceVerifyResultJson = null;
                        }
                        if(resultJson == null)
                        {
                            resultJson = new JSONObject();
                            BioLog.w(TAG, "resultJson is null");
                        }
                        if(faceVerifyResultJson == null)
                        {
                            faceVerifyResultJson = new JSONObject();
                            BioLog.w(TAG, "faceVerifyResultJson is null");
                        }
                        // The zim id is copied into the verify result so the keyboard and success
                        // paths that receive this JSON carry it along.
                        if(!TextUtils.isEmpty(zimrequestparseresult.zimId))
                        {
                            faceVerifyResultJson.put("zimId", zimrequestparseresult.zimId);
                        }
                        boolean uidMatched;
                        // With "priorityAccountMulti" on (the default), a result listing more than
                        // one account goes straight to the account keyboard unless retcode is
                        // "REQUERY_SELECT_USER". Example: two accounts with retcode "OK_SUCCESS"
                        // open the keyboard; the same two with "REQUERY_SELECT_USER" go on to the
                        // uid check.
                        if((Boolean)BizConfig.getInstance().getConfig("capture", "priorityAccountMulti", Boolean.TRUE))
                        {
                            List<SelectAccount.Account> accounts = AccountParser.parseAccounts(faceVerifyResultJson);
                            String retcode = faceVerifyResultJson.getString("retcode");
                            uidMatched = true;
                            if(accounts.size() > 1 && !TextUtils.equals("REQUERY_SELECT_USER", retcode))
                            {
                                workspaceManager.showKeyboardWithParams(this, avatar, zimrequestparseresult.ftoken, faceVerifyResultJson, zimrequestparseresult.action, zimrequestparseresult.authConfirm, zimrequestparseresult.needQueryDataPlugin);
                                break handled;
                            }
                        } else
                        {
                            uidMatched = true;
                        }
                        // The true assignments above are overwritten here: uidMatched ends true
                        // only when startup extInfo holds the expected uid key, its value is
                        // non-empty, and it equals the uid in the result. Example: expected "u1"
                        // with result "u1" gives true, and result "u2" or a missing key gives
                        // false.
                        StartupData data = startupData;
                        if(data != null && data.extInfo.containsKey("alipayUid"))
                        {
                            String expectedUid;
                            try
                            {
                                // A non-string value throws ClassCastException, which is caught
                                // and turned into an empty expected uid, so the match fails.
                                expectedUid = (String)startupData.extInfo.get("alipayUid");
                            }
                            catch(Exception exception)
                            {
                                exception.printStackTrace();
                                expectedUid = "";
                            }
                            String alipayUid = resultJson.getString("alipayUid");
                            if(TextUtils.isEmpty(expectedUid) || !TextUtils.equals(expectedUid, alipayUid))
                            {
                                uidMatched = false;
                            }
                        } else
                        {
                            uidMatched = false;
                        }
                        StartupData data1 = startupData;
                        // Java precedence groups this as (startup data present and noZeroConfirm)
                        // or uidMatched, so a matching uid enters the success branch even without
                        // noZeroConfirm.
                        if(data1 != null && data1.noZeroConfirm || uidMatched)
                        {
                            BioLog.i(TAG, "onMobile_0 isNoZeroConfirm is true, success exit");
                            SmileObserverData observerData = new SmileObserverData();
                            observerData.action = 1000;
                            observerData.fToken = zimrequestparseresult.ftoken;
                            // Observer data is filled only from a non-empty verify result; with an
                            // empty one subCode stays unset and the success check below fails.
                            if(!faceVerifyResultJson.isEmpty())
                            {
                                String nextType = resultJson.getString("nextType");
                                BioLog.i(TAG, "isNoZeroConfirm nextType=" + nextType);
                                // For nextType "data" the nested render.data string, and for the
                                // html5 types the whole render string, replace extParams in the
                                // verify result passed to the success callback.
                                if("data".equals(nextType) && resultJson.containsKey("render"))
                                {
                                    JSONObject render = resultJson.getJSONObject("render");
                                    String renderData;
                                    if(render == null)
                                    {
                                        renderData = null;
                                    } else
                                    {
                                        renderData = render.getString("data");
                                    }
                                    if(!TextUtils.isEmpty(renderData))
                                    {
                                        faceVerifyResultJson.put("extParams", renderData);
                                    }
                                }
                                if("html5".equals(nextType) || "html5_offline".equals(nextType))
                                {
                                    String render = resultJson.getString("render");
                                    if(!TextUtils.isEmpty(render))
                                    {
                                        faceVerifyResultJson.put("extParams", render);
                                    }
                                }
                                String retcode = faceVerifyResultJson.getString("retcode");
                                String retmessage = faceVerifyResultJson.getString("retmessage");
                                observerData.subCode = retcode;
                                observerData.msg = retmessage;
                                observerData.result = faceVerifyResultJson.toJSONString();
                            }
                            // Only subCode "OK_SUCCESS" ends the session here; any other code
                            // falls through to the page routing below, even when noZeroConfirm or
                            // uidMatched brought the code into this branch.
                            if("OK_SUCCESS".equals(observerData.subCode))
                            {
                                // The trace event is logged only for a uid match and a non-empty
                                // trace id, so a noZeroConfirm success without a match logs
                                // nothing.
                                if(uidMatched)
                                {
                                    PayTraceLogger traceManager = PayTraceLogger.getInstance();
                                    if(!TextUtils.isEmpty(traceManager.traceId))
                                    {
                                        HashMap map = new HashMap<>();
                                        map.put("soldeTecTraceId", traceManager.traceId);
                                        AlipayLoggerFactory.getEventLogger().event("1011430", "soldetec", map);
                                    }
                                }
                                onSuccessCallback(observerData.subCode, observerData.msg, observerData.result, observerData.fToken);
                                break handled;
                            }
                        }
                        // In debuggable builds with ads data loaded, the ads page opens with a
                        // verify task before nextType is looked at at all.
                        if(AppInfo.getInstance().isDebuggable() && AdsManager.getInstance().adsData != null)
                        {
                            AdsData adsData = new AdsData(resultJson);
                            adsData.configure(zimrequestparseresult.ftoken, faceVerifyResultJson, AccountParser.parseAccounts(faceVerifyResultJson), null);
                            adsData.retCode = zimrequestparseresult.retcode;
                            adsData.retMessage = zimrequestparseresult.retMessage;
                            workspaceManager.showAdsPage(adsData, avatar, new BitmapVerifyTask(this, avatar, zimrequestparseresult, adsData));
                        } else
                        {
                            // nextType picks the page: qrcode types open the QR page; html5 types
                            // open the ads page when assist ads are enabled and otherwise report
                            // success right away; "data" and any other value open the account
                            // keyboard; "errorPage" opens the ads error page. The qrcode and html5
                            // checks ignore case, while "data" and "errorPage" must match exactly.
                            String nextType = resultJson.getString("nextType");
                            BioLog.i(TAG, "onMobile_0 type=" + nextType);
                            if(!"qrcodePolling".equalsIgnoreCase(nextType) && !"qrcode".equalsIgnoreCase(nextType))
                            {
                                if(!"html5".equalsIgnoreCase(nextType) && !"html5_offline".equalsIgnoreCase(nextType))
                                {
                                    // Same render handling as the success branch above: a
                                    // non-empty render.data string replaces extParams before the
                                    // keyboard opens.
                                    if("data".equals(nextType))
                                    {
                                        if(resultJson.containsKey("render"))
                                        {
                                            JSONObject render = resultJson.getJSONObject("render");
                                            String renderData;
                                            if(render == null)
                                            {
                                                renderData = null;
                                            } else
                                            {
                                                renderData = render.getString("data");
                                            }
                                            if(!TextUtils.isEmpty(renderData))
                                            {
                                                faceVerifyResultJson.put("extParams", renderData);
                                            }
                                        }
                                        workspaceManager.showKeyboardWithParams(this, avatar, zimrequestparseresult.ftoken, faceVerifyResultJson, zimrequestparseresult.action, zimrequestparseresult.authConfirm, zimrequestparseresult.needQueryDataPlugin);
                                    } else
                                    if("errorPage".equals(nextType))
                                    {
                                        AdsOnError adsOnError = new AdsOnError(context, resultJson);
                                        workspaceManager.showAdsErrorPage(this, avatar, adsOnError, null, "SERVER_ERROR");
                                    } else
                                    {
                                        workspaceManager.showKeyboardWithParams(this, avatar, zimrequestparseresult.ftoken, faceVerifyResultJson, zimrequestparseresult.action, zimrequestparseresult.authConfirm, zimrequestparseresult.needQueryDataPlugin);
                                    }
                                } else
                                if(FaceRegionReporter.isAssistAdsEnabled())
                                {
                                    AdsData adsData = new AdsData(resultJson);
                                    adsData.configure(zimrequestparseresult.ftoken, faceVerifyResultJson, AccountParser.parseAccounts(faceVerifyResultJson), null);
                                    adsData.retCode = zimrequestparseresult.retcode;
                                    adsData.retMessage = zimrequestparseresult.retMessage;
                                    workspaceManager.showAdsPage(adsData, avatar, new BitmapRetryTask(this, avatar, zimrequestparseresult, adsData));
                                } else
                                {
                                    // With assist ads disabled, html5 results skip any
                                    // confirmation: a no-confirm identify result is logged and
                                    // success is reported through the workspace manager's capture
                                    // workspace.
                                    BioLog.i(TAG, "showAds downgrade to biz config");
                                    AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", "remote").param("action", "no_confirm").param("uid", MaskUtils.getAlipayUid(resultJson)).submit();
                                    ((BaseWorkspace)workspaceManager.captureWorkspace).onSuccessCallback(zimrequestparseresult.retcode, zimrequestparseresult.retMessage, zimrequestparseresult.result, zimrequestparseresult.ftoken);
                                }
                            } else
                            {
                                workspaceManager.showQrcodePage(this, avatar, zimrequestparseresult.ftoken, zimrequestparseresult.result);
                            }
                        }
                    } else
                    {
                        // Any factor other than FACTOR_NO exits: with a sub code it exits with the
                        // server message, or with the constant message for that code when the
                        // server message is empty; with no sub code it exits with no function.
                        if(mobile != ZimRequestParseResult.Mobile.FACTOR_NO)
                        {
                            if(!TextUtils.isEmpty(zimrequestparseresult.retSubCode))
                            {
                                String retMessage = zimrequestparseresult.retMessage;
                                String message = TextUtils.isEmpty(retMessage) ? ZcodeConstants.getMessage(zimrequestparseresult.retSubCode) : retMessage;
                                exitWithMessage(zimrequestparseresult.retSubCode, message);
                            } else
                            {
                                exitNoFunction();
                            }
                            smileInfo.put("smile_result", 5);
                            quavoRioService.setSmileInfo(smileInfo);
                            // This return leaves the method before the attachment check, so the
                            // exit branches here do not stop the provider service.
                            return;
                        }
                        // FACTOR_NO is reported to the presentation as a no-factor response and
                        // records code 5, then continues to the attachment check.
                        presentation.responseNoFactor();
                        smileInfo.put("smile_result", 5);
                        quavoRioService.setSmileInfo(smileInfo);
                    }
                } else
                {
                    BioLog.w(new RuntimeException("Wrong sequence : null == mAvatars"));
                }
            }
            // resultReady doubles as the attached flag in the log messages; when the page has been
            // detached while routing, the provider service is stopped.
            if(!resultReady)
            {
                quavoRioService.stop();
            }
            return;
        }
        exitNoFunction();
    }

    /**
     * Entry for a finished upload: takes the solution response from extParams, parses it, and
     * hands it to handleUploadResult only when the remote path may still decide. A face token that
     * has already responded, is not skipped for this result and has not finished uploading makes
     * the call drop the result and log a decision error.
     */
    public final void handleVerifyData3(UploadData uploaddata)
    {
        BioLog.i(TAG, "zolozTime -->  handleVerifyData(), verifyData=" + uploaddata + ",isAttached()=" + resultReady + ",noRemoteVerify=" + noRemoteVerify.get());
        // In debuggable builds a non-empty solutionExt from the ads manager's smile data replaces
        // the uploaded one, so a staged response can be routed instead of the real one.
        String solutionExt = (String)uploaddata.extParams.get("solutionExt");
        if(AppInfo.getInstance().isDebuggable())
        {
            SmileData smiledata = AdsManager.getInstance().smileData;
            if(smiledata != null && !TextUtils.isEmpty(smiledata.solutionExt))
            {
                solutionExt = smiledata.solutionExt;
            }
        }
        // uploadEnabled is set before the checks below, so the token state sees the upload as
        // started even when the result is then dropped.
        FaceTokenState.getInstance().uploadEnabled = true;
        ZimRequestParseResult result = ZimResponseParser.parseSolutionResponse(solutionExt);
        if(FaceTokenState.getInstance().isResponded() && !FaceTokenState.getInstance().isCallbackSkipped(result, startupData) && !FaceTokenState.getInstance().uploadDone)
        {
            ((SequenceLogger)LogHelper2.startSequenceLog("decisionError", "reason", "remoteWaitElastic")).submit();
            return;
        }
        // Claims decision 1 for the remote path; when another path, such as the offline token path
        // claiming 3, already holds the decision, this returns without routing.
        if(!FaceTokenState.getInstance().compareAndSetDecision(1))
        {
            return;
        }
        // The remote upload cost is copied into the performance snapshot before routing, because
        // the routing may end the session.
        PerfTracker perfTracker = PerfTracker.INSTANCE;
        long remoteUploadCost = PerfLog.getRemoteUploadCost();
        perfTracker.snapshot.remoteUploadCost = remoteUploadCost;
        handleUploadResult(result, uploaddata);
    }

    /**
     * Sets countDownSeconds: 20 first, then the auto-test value (taken as is) or the
     * "capture_time" config with the current 20 as its default. Example: a config value of -5 is
     * reported as invalid and reset to 20, while 0 is kept.
     */
    public void loadCountDownConfig()
    {
        countDownSeconds = 20;
        if(autoTestData != null)
        {
            countDownSeconds = autoTestData.getCountDownCapture();
        } else
        {
        	ConfigService bioService = (ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class);
            countDownSeconds = ((Integer) bioService.getConfig("capture", "capture_time", Integer.valueOf(countDownSeconds))).intValue();
            if(countDownSeconds < 0)
            {
                ConfigValidateUtils.reportConfigInValidate("capture", "capture_time", countDownSeconds);
                countDownSeconds = 20;
            }
        }
    }

    /**
     * Shows a dialog only while attached. The counter goes up before the null check, so a call
     * that ends up with no alert still counts toward the limit of 3.
     */
    @Override
    public void showAlert(AlertData alertdata)
    {
        BioLog.i(TAG, LogHelper2.newStringBuilder("showCustomDialog mIsAttached=").append(resultReady).append(",data=").append(alertdata).toString());
        if(!resultReady)
        {
            return;
        }
        alertCount++;
        LogHelper2.appendIntAndLog(LogHelper2.newStringBuilder("showCustomDialog alertTime="), alertCount, TAG);
        // Too many alerts in one session fall back to the generic alert
        if(alertCount > 3)
        {
            // From the fourth call on, the caller's data is replaced by the service's alert for
            // type 8; if the service returns null, nothing is shown.
            alertdata = quavoRioService.getAlertData(8);
        }
        if(alertdata == null)
        {
            return;
        }
        AlipayLoggerFactory.getSequenceLogger().add("AlertAppear").param("reason", alertdata.scene).param("tmpLady", "0").submit();
        // Sequence logging runs on the calling thread, while the dialog is shown by a task posted
        // to the UI thread.
        runOnUiThread(new ShowDialogTask(this, alertdata));
    }

    /**
     * Looks up the camera surface, oval, algorithm info, brand logo, test-device and health-tip
     * views through the presentation, and the mask, top tip and capture root inside rootView. It
     * also wires the maintenance dialog and lets the optional helper adjust the layout.
     */
    public void bindViews()
    {
    	cameraSurfaceView = (CameraSurfaceView)((AdaptivePresentation)presentation).findViewById(R.id.pelsafen_circle_surfaceview);
    	cameraOval = ((AdaptivePresentation)presentation).findViewById(R.id.camera_oval);
        faceRectMask = rootView.findViewById(R.id.face_rect_mask);
        topTipText = (TextView)rootView.findViewById(R.id.face_circle_top_tip);
        topTipController = new PromptController(topTipText);
        algorithmInfoText = (TextView)((AdaptivePresentation)presentation).findViewById(R.id.face_circle_algorithm_info);
        rootCapture = rootView.findViewById(R.id.root_capture);
        brandLogo = (ImageView)((AdaptivePresentation)presentation).findViewById(R.id.tv_brand_logo);
        testDeviceView = ((AdaptivePresentation)presentation).findViewById(R.id.test_device_number);
        StartupData data = startupData;
        // Showing the maintenance dialog calls onResume, which in this class pauses the camera,
        // detection and countdown; dismissing it calls onStop, which resumes them and restarts the
        // countdown.
        MaintenanceQRDialog.bindClick(context, cameraSurfaceView, data != null ? data.getOnScreenDisplayData() : null, new MaintenanceQRDialog.DismissShowListener() {

            @Override
            public void onDismiss(DialogInterface dialoginterface)
            {
                CaptureWorkspace.this.onStop();
            }

            @Override
            public void onShow(DialogInterface dialoginterface)
            {
                CaptureWorkspace.this.onResume();
            }

        });
        // helper is non-null here only when the second constructor set it before initCore ran.
        PageLayoutListener listener = helper;
        if(listener != null)
        {
            listener.adjustLayout(rootView);
        }
        healthCodeTips = (ImageView)((AdaptivePresentation)presentation).findViewById(R.id.tv_health_code_tips);
        defaultAvatars = new Bitmap[2];
        // Only index 1 is decoded, because index 1 is the only avatar slot the result pages read.
        defaultAvatars[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar_perf_opt);
        // Off screen the live surface is shown at once and the oval hidden.
        if(!inScreen)
        {
            cameraSurfaceView.setVisibility(View.VISIBLE);
            cameraOval.setVisibility(View.GONE);
        }
    }

    /**
     * Locks input, pauses the camera surface and stops the provider service; the surface is
     * null-checked because this can run before binding finishes.
     */
    @Override
    public void lockInput()
    {
        inputLocked = true;
        CameraSurfaceView view = cameraSurfaceView;
        if(view != null)
        {
            view.setPause(true);
        }
        quavoRioService.stop();
    }

    /**
     * Reads the "faceSearch"/"bypass" switch on each call (default false), so a config change
     * takes effect on the next check; requestFaceToken and onGroupMealResult each read it.
     */
    public boolean isBypassFaceSearch()
    {
        return ((Boolean)((ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("faceSearch", "bypass", Boolean.FALSE)).booleanValue();
    }

    public boolean isPerfOptEnabled()
    {
        return BizConfig.getInstance().isPerfOptEnable();
    }

    /**
     * True only when merchant info exists and allows offline face tokens and the business config
     * does not forbid generating them; with no merchant info it returns false.
     */
    public boolean needOfflineFToken()
    {
        boolean merchantEnabled = SmileMetaInfoHelper.getMerchantInfo() != null && SmileMetaInfoHelper.getMerchantInfo().isOfflineFTokenEnabled();
        boolean bizFlag = ((Boolean)BizConfig.getInstance().getConfig("business", "forbidGenerateOfflineFToken", Boolean.FALSE)).booleanValue();
        return merchantEnabled && !bizFlag;
    }

    /**
     * Shows the capture UI: the mask, the countdown text when timeouts are on, a brand logo chosen
     * by supportCategory, and debug and test-device views when enabled. The later health-tip
     * switch overrides the logo visibility set just before it.
     */
    public void renderPage()
    {
        BioLog.i(TAG, "render");
        faceRectMask.setVisibility(View.VISIBLE);
        
        countdownText.setVisibility(UiConfig.instance.enableTimeout ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(View.GONE);
        String supportCategory = presentation.getCaptureMode().supportCategory;
        // Two support categories get their own logos; every other value, null included, gets the
        // default brand logo.
        if(TextUtils.equals(supportCategory, "unionPaySmile"))
        {
            brandLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.brand_ums_logo));
        } else
        if(TextUtils.equals(supportCategory, "allinpay"))
        {
            brandLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.band_allinpay_logo));
        } else
        {
            brandLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.brand_alipay_logo));
        }
        LogoConfig logoConfig = uiPresenter;
        if(logoConfig != null && logoConfig.noLogo)
        {
            MaintenanceQRDialog.showLogo(false);
        } else
        {
            MaintenanceQRDialog.showLogo(true);
        }
        // The logo is hidden but keeps its space during local verification or when the UI
        // presenter turns the logo off.
        brandLogo.setVisibility(quavoRioService.isLocalVerify() || uiPresenter != null && uiPresenter.noLogo ? View.INVISIBLE : View.VISIBLE);
        if(presentation.isTestDeviceNumber())
        {
            testDeviceView.setVisibility(View.VISIBLE);
        }
        if(isDebuggable)
        {
            algorithmInfoText.setText("");
            algorithmInfoText.setVisibility(View.VISIBLE);
        }
        rootCapture.setVisibility(View.VISIBLE);
        if(topTipController != null)
            topTipController.setPromptVisibility(View.VISIBLE);
        // With "showTipPicture" on, the logo is removed from layout and the health-code tip shows
        // in its place.
        if(((Boolean)BizConfig.getInstance().getConfig("business", "showTipPicture", Boolean.FALSE)).booleanValue())
        {
            brandLogo.setVisibility(View.GONE);
            if(healthCodeTips != null)
            {
                healthCodeTips.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With the activity cache on, runs once after each release: the first time it stores this
     * surface in the cache, later times it swaps in a recreated cached surface and binds the
     * maintenance dialog to it. Clearing released makes later calls do nothing until the next
     * release.
     */
    public void replaceCameraSurfaceView()
    {
        StringBuilder stringbuilder = LogHelper2.newStringBuilder("replaceCameraSurfaceViewCached,cache:").append(CacheActivityManager.enabled).append(",isNewVerify:");
        LogHelper2.appendBoolAndLog(stringbuilder, released, TAG);
        if(CacheActivityManager.enabled && released)
        {
            if(CacheActivityManager.getInstance().cameraView == null)
            {
                CacheActivityManager.getInstance().cameraView = cameraSurfaceView;
            } else
            {
                // The field is replaced, so every later use of cameraSurfaceView in this class
                // refers to the recreated view rather than the one found in bindViews.
                cameraSurfaceView = CacheActivityManager.getInstance().recreateCameraView();
            }
            CameraSurfaceView view = cameraSurfaceView;
            if(view != null)
            {
                StartupData data = startupData;
                MaintenanceQRDialog.bindClick(context, view, data != null ? data.getOnScreenDisplayData() : null, new MaintenanceQRDialog.DismissShowListener() {

                    @Override
                    public void onDismiss(DialogInterface dialoginterface)
                    {
                        CaptureWorkspace.this.onStop();
                    }

                    @Override
                    public void onShow(DialogInterface dialoginterface)
                    {
                        CaptureWorkspace.this.onResume();
                    }

                });
            }
            released = false;
        }
    }

    /**
     * Starts a remote face-token request for an identified user. The fifth argument gates the
     * offline-barcode trade path together with isTradeInfoEnabled and no face-search bypass; in
     * this class isTradeInfoEnabled returns false, so the path stays off unless a subclass turns
     * it on. Any earlier request is cancelled first, and the response goes to a
     * FaceTokenResponseCallback built from these values.
     */
    public void requestFaceToken(final String mZid, final String mUserId, final String mUserId2, boolean alimamaCDPEnable, final boolean needGenerateOfflineFToken)
    {
    	String mockUid = "";
    	String serviceId;
    	
    	BioLog.i(TAG, LogHelper2.joinToBuilder("zolozTime --> requestFaceToken zid=", mZid, ", userId=", mUserId, ", logonId").append(mUserId2).append(", configOffline=").append(alimamaCDPEnable).append(", authConfirm=").append(needGenerateOfflineFToken).toString());
        boolean isFTokenBypassFaceSearch = isBypassFaceSearch();
        // Example: trade info enabled, fifth argument true and bypass false give true; any one of
        // them failing gives false.
        boolean offlineBarcodeEnabled = isTradeInfoEnabled() && needGenerateOfflineFToken && !isFTokenBypassFaceSearch;
        StartupData startupData = presentation.getStartupData();
        // Cancelled before the new request so the response of an older request cannot arrive after
        // this one.
        cancelFaceTokenRequest2();
        BioAppDescription description = ServiceManager.getInstance().getService(QuavoRioProviderService.class).getCurrentBioAppDescription();
        String zimId = description.getZimId();
        // Biz data is passed only for a "lite" zim mode; otherwise the request gets a null map.
        Map map = "lite".equals(description.getExtProperty("zimMode")) ? (Map)description.getExtProperty("bizData") : null;
        String remoteLogId = AlipayLoggerFactory.getRemoteLogId();
        if(startupData == null)
        {
            serviceId = "";
        } else
        {
        	StringBuilder serviceIdBuilder = LogHelper2.newStringBuilder("");
            // The service id is read from startup extInfo, and it is empty when there is no
            // startup data.
            serviceId = LogHelper2.appendMapValue(startupData.extInfo, "serviceId", serviceIdBuilder);
        }
        // The callback gets the bypass and barcode flags computed above, so it sees the same
        // values the request used.
        FaceTokenResponseCallback faceTokenResponseCallback = new FaceTokenResponseCallback(this, isFTokenBypassFaceSearch, offlineBarcodeEnabled, alimamaCDPEnable, mUserId, mZid, zimId, remoteLogId);
        startupData = presentation.getStartupData();
        String tradeAmount = "";
        String outTradeNo = "";
        // Trade info lets the offline face token skip remote verification
        if(!isBypassFaceSearch() && offlineBarcodeEnabled)
        {
            if(startupData != null)
            {
                try
                {
                    Map<String, Object> extInfoMap = startupData.extInfo;
                    if(extInfoMap != null)
                    {
                        if(extInfoMap.containsKey("tradeAmount"))
                        {
                            tradeAmount = startupData.extInfo.get("tradeAmount").toString();
                        }
                        if(extInfoMap.containsKey("outTradeNo"))
                        {
                            outTradeNo = startupData.extInfo.get("outTradeNo").toString();
                        }
                    }
                }
                catch(Exception e)
                {
                    BioLog.w(TAG, e);
                }
            }
            BioLog.i(TAG, "tr tradeAmount=" + tradeAmount + ",outTradeNo=" + outTradeNo);
            // Both trade amount and trade number must be non-empty to set noRemoteVerify; one of
            // them alone leaves the flag as it is.
            if(!TextUtils.isEmpty(tradeAmount) && !TextUtils.isEmpty(outTradeNo))
            {
                noRemoteVerify.set(true);
            }
        }
        boolean isStandardResultPage = false;
        // A non-boolean "standard_result_page" value throws inside the try and leaves the flag
        // false.
        if(startupData != null && startupData.extInfo.containsKey("standard_result_page"))
        {
            try
            {
                isStandardResultPage = ((Boolean)presentation.getStartupData().extInfo.get("standard_result_page")).booleanValue();
            }
            catch(Throwable throwable)
            {
                BioLog.e(TAG, throwable);
            }
        }
        PerfLog.recordFaceTokenBegin();
        if(AppInfo.getInstance().isDebuggable())
        {
        	// In debuggable builds a non-empty "mockFaceTokenUid" config replaces the user id sent
        	// to the token service.
        	mockUid = (String)((ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("capture", "mockFaceTokenUid", "");
        }
        ServiceManager.getInstance().getService(FaceTokenService.class).request(mZid, zimId, TextUtils.isEmpty(mockUid) ? mUserId : mockUid, serviceId, map, offlineBarcodeEnabled, isStandardResultPage, tradeAmount, outTradeNo, faceTokenResponseCallback);
    }

    /**
     * Loads tips from config and shows the pending prompt, or the default top text when none is
     * pending; "thunder" UI mode skips the update altogether.
     */
    public void updateTopText()
    {
        if("thunder".equals(BizLocalConfig.instance.getUiMode()))
        {
            return;
        }
        PromptController promptController = topTipController;
        promptController.messageResolver.loadTipsFromConfig();
		if (TextUtils.isEmpty(promptController.pendingMsg)) {
			promptController.textView.setText(R.string.topText);
		} else {
			promptController.textView.setText(promptController.pendingMsg);
		}
    }

    public void exitNoFunction()
    {
    	presentation.responseNoFunction();
    }

    public void exitWithMessage(String retCode, String retMsg)
    {
    	presentation.responseNoFunction(retCode, retMsg);
    }

    public void showCaptureOval()
    {
        faceRectMask.setVisibility(View.INVISIBLE);
        cameraOval.setVisibility(View.VISIBLE);
        setProgressVisibility(View.INVISIBLE);
    }

    /**
     * Marks the upload phase: switches the page token to the validate page and sets isUploading,
     * which stopCapture clears.
     */
    public void startUpload(Bitmap bitmap)
    {
        BioLog.i(TAG, "startUpload");
        token = "validatePage";
        isUploading.set(true);
    }

    /**
     * Asks the feature manager to fetch features on a background thread so the caller is not
     * blocked.
     */
    public void triggerFeatureHeartBeat()
    {
        BioLog.i(TAG, "triggerFeatureHeartBeat");
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run()
            {
                FeatureManager.getInstance().triggerFetchFeature();
            }

        }, "triggerFetchFeature");
    }

    /**
     * Plays the start prompt when the voice service exists and has sound on. Otherwise it retries
     * every 500 ms for as long as the page stays attached, and stops retrying once it is detached.
     */
    public void tryPlaySoundTips()
    {
        StringBuilder stringbuilder = LogHelper2.newStringBuilder("tryPlayingSoundTips ");
        IoTVoiceService voiceService = VoiceUtils2.getVoiceService();
        BioLog.i(TAG, stringbuilder.append(voiceService != null ? voiceService.isSoundEnable() : false).toString());
        IoTVoiceService voiceService1 = VoiceUtils2.getVoiceService();
        if(voiceService1 != null ? voiceService1.isSoundEnable() : false)
        {
            VoiceUtils2.playSound("start_scan_face", null);
        } else
        if(resultReady)
        {
            // Retry until the voice service is ready
            runOnUiThreadDelayed(new Runnable() {

                @Override
                public void run()
                {
                    tryPlaySoundTips();
                }

            }, 500L);
        }
    }

    /**
     * When the countdown ends, only the pending face-token request is cancelled.
     */
    @Override
    public void onCountdownEnd()
    {
        cancelFaceTokenRequest2();
    }

    /**
     * Before passing success up, may push the barcode to the terminal through the shortcut and
     * record the outcome as a "barcodeShortcut" flag inside result. The result is left unchanged
     * when the shortcut is off, the result is not JSON, an order was already created, there is no
     * pay trace id, the same trace was already sent, or the barcode or ftoken is empty.
     */
    @Override
    public void onSuccessCallback(String retcode, String retmessage, String result, String ftoken)
    {
        BioLog.i(TAG, LogHelper2.joinToBuilder("onSuccessCallback overrided, retcode=", retcode, ",retmessage=", retmessage, ",result=").append(result).append(",ftoken=").append(TextUtils.isEmpty(ftoken) ? "" : "***").toString());
        if(canSendBarcodeByShortcut())
        {
            JSONObject resultJson;
            try
            {
                resultJson = JSON.parseObject(result);
            }
            catch(Throwable throwable)
            {
                BioLog.e(TAG, "parse result Exception:" + throwable);
                resultJson = null;
            }
            if(resultJson != null)
            {
                // An order already created for this result means the barcode has been used, so no
                // shortcut is sent.
                if(resultJson.containsKey("orderCreated") && resultJson.getBoolean("orderCreated"))
                {
                    BioLog.i(TAG, "onSuccessCallback orderCreated is true, not send barcode shortcut");
                } else
                {
                    StartupData data = startupData;
                    String payTraceId = data != null ? data.pluginId : null;
                    if(payTraceId == null)
                    {
                        BioLog.i(TAG, "onSuccessCallback payTraceId is null, not send barcode shortcut");
                    } else
                    {
                        DragonflyBarcodeShortcut.SentRecord lastSent = DragonflyBarcodeShortcut.lastSent;
                        boolean sent = false;
                        // Sends once per pay trace: a last-sent record with the same trace id and
                        // its sent flag set blocks a second send.
                        if(lastSent != null && TextUtils.equals(payTraceId, lastSent.payTraceId) ? lastSent.sent.get() : false)
                        {
                            BioLog.i(TAG, "onSuccessCallback barcode already sent, not send barcode shortcut");
                        } else
                        {
                            String barCode = resultJson.getString("barCode");
                            if(TextUtils.isEmpty(barCode))
                            {
                                BioLog.i(TAG, "onSuccessCallback barcode is empty, not send barcode shortcut");
                            } else
                            if(TextUtils.isEmpty(ftoken))
                            {
                                BioLog.i(TAG, "onSuccessCallback ftoken is empty, not send barcode shortcut");
                            } else
                            {
                                try
                                {
                                    // A throwing send is logged and recorded as false, so the flag
                                    // is always added once a send has been tried.
                                    sent = DragonflyBarcodeShortcut.sendBarcodeByShortcut(context, barCode, ftoken, System.currentTimeMillis(), payTraceId);
                                }
                                catch(Throwable throwable)
                                {
                                    BioLog.e(TAG, "sendBarcodeToDragonflyByShortcut Exception:" + throwable);
                                }
                                resultJson.put("barcodeShortcut", Boolean.valueOf(sent));
                                result = resultJson.toJSONString();
                            }
                        }
                    }
                }
            }
        }
        // The possibly rewritten result goes to the base success handling.
        super.onSuccessCallback(retcode, retmessage, result, ftoken);
    }

    /**
     * Called when the capture page is shown, with or without a captured bitmap. Off screen it
     * resets the session state that attachCapture resets; in screen it calls attachCapture at the
     * end, with a start time taken before rendering. A null bitmap schedules the live surface to
     * appear and refreshes the top tip.
     */
    @Override
    public void notifyCapture(boolean anim, Bitmap bitmap, boolean isInScreen)
    {
        retryButton.setVisibility(View.INVISIBLE);
        int visibility = cameraSurfaceView.getVisibility();
        int foregroundDelay = 0;
        // The oval covers the area while the camera surface is not yet visible.
        if(visibility != View.VISIBLE)
        {
            cameraOval.setVisibility(View.VISIBLE);
        }
        long time = System.currentTimeMillis();
        if(!isInScreen)
        {
            cancelFaceTokenRequest2();
            FaceTokenState.getInstance().reset();
            isCapturing.set(false);
            isErrorShown.set(false);
            noRemoteVerify.set(false);
            token = "ImageCapturePage";
        }
        StringBuilder stringbuilder = new StringBuilder().append("onAttach anim=").append(anim).append(",avatar=").append(bitmap).append(",inScreen=");
        LogHelper2.appendBoolAndLog(stringbuilder, isInScreen, TAG);
        // An animated in-screen show delays rendering by 250 ms; every other case renders at once.
        if(isInScreen && anim)
        {
            runOnUiThreadDelayed(new Runnable() {

                @Override
                public void run()
                {
                    renderPage();
                }

            }, 250L);
        } else
        {
            renderPage();
        }
        
        // A null bitmap means a live capture: the auto-test gates are opened (off screen only
        // here, since attachCapture opens them in screen) and the surface is shown after a delay.
        if(bitmap == null)
        {
            if(!isInScreen)
            {
                AutoTestData data = autoTestData;
                if(data != null)
                {
                    data.onFrameQualify = true;
                    data.onFrameComplete = true;
                }
            }
            Runnable runnable = new Runnable() {

                @Override
                public void run()
                {
                    cameraSurfaceView.setVisibility(View.VISIBLE);
                    cameraOval.setVisibility(View.GONE);
                }

            };
            // Delay for showing the surface: the UiConfig surface delay during local verification;
            // 1 for smile mode 1 or for a floating window in other modes; 0 otherwise.
            int smileMode = BizLocalConfig.instance.smileMode;
            if(quavoRioService.isLocalVerify())
            {
            	foregroundDelay = UiConfig.instance.surfaceDelayedTime;
            } else if(smileMode != 1)
            {
                StartupData data = startupData;
                if(data != null && data.isFloatWindow())
                {
                    foregroundDelay = 1;
                }
            } else
            {
                foregroundDelay = 1;
            }
            ThreadUtils.runMainLooper(runnable, foregroundDelay);
            updateTopText();
            // Zeroing latestTime makes the damage detector start a new timing window for this
            // capture.
            frameStateChecker.latestTime = 0L;
        }
        PageLayoutListener listener = helper;
        if(listener != null)
        {
            listener.onShow();
        }
        // attachCapture receives the time from the top of this method, so the attach cost it logs
        // includes rendering.
        if(isInScreen)
        {
            attachCapture(anim, bitmap, time);
        }
    }

    /**
     * Hides the capture UI for a page change; in screen it first stops capture. The surface is
     * hidden on the main looper, and the oval is shown to cover the area.
     */
    @Override
    public void notifyDisplay(boolean anim, boolean isInScreen)
    {
        BioLog.d(TAG, "onDetach(anim=" + anim + "), mIsStopCameraView: " + inputLocked + ", inScreen=" + isInScreen);
        if(isInScreen)
        {
            stopCapture();
        }
        if(faceRectMask.getVisibility() != View.INVISIBLE)
        {
            faceRectMask.setVisibility(View.INVISIBLE);
        }
        if(cameraOval.getVisibility() != View.VISIBLE)
        {
            cameraOval.setVisibility(View.VISIBLE);
        }
        topTipController.setPromptVisibility(View.INVISIBLE);
        brandLogo.setVisibility(View.INVISIBLE);
        if(presentation.isTestDeviceNumber())
        {
            testDeviceView.setVisibility(View.INVISIBLE);
        }
        if(isDebuggable)
        {
            algorithmInfoText.setText("");
            algorithmInfoText.setVisibility(View.INVISIBLE);
        }
        rootCapture.setVisibility(View.INVISIBLE);
        if(healthCodeTips != null)
        {
            healthCodeTips.setVisibility(View.INVISIBLE);
        }
        // Hiding is posted to the main looper only when the surface is not already invisible, so
        // repeat calls post nothing.
        if(cameraSurfaceView.getVisibility() != View.INVISIBLE)
        {
            ThreadUtils.runMainLooper(new Runnable() {

                @Override
                public void run()
                {
                    cameraSurfaceView.setVisibility(View.INVISIBLE);
                }

            });
        }
        PageLayoutListener listener = helper;
        if(listener != null)
        {
            listener.onHide();
        }
    }

    @Override
    public void onCountDownFinish()
    {
        super.onCountDownFinish();
    }

    /**
     * During auto-test, second 1 of the countdown runs the capture once with the recorded frame,
     * face attributes and upload data. It needs a non-empty frame, a detected face and upload
     * data; the countdown stops and the frame task is posted to a background handler only if the
     * frame decodes.
     */
    @Override
    public void onCountDownTick(int seconds)
    {
        super.onCountDownTick(seconds);
        if(autoTestData != null && seconds == 1)
        {
            if(autoTestCaptured)
            {
                return;
            }
            autoTestCaptured = true;
            BioLog.d(TAG, "auto_test: null != mAutoTestData && seconds == 1");
            byte highQualityFrame[] = autoTestData.getHighQualityFrame();
            PelsafenFaceAttr toygerfaceattr = autoTestData.getPelsafenFaceAttr();
            UploadData uploadData = autoTestData.getUploadData();
            if(highQualityFrame != null && highQualityFrame.length > 0 && toygerfaceattr != null && toygerfaceattr.hasFace && uploadData != null)
            {
                Bitmap bitmap = BitmapFactory.decodeByteArray(highQualityFrame, 0, highQualityFrame.length);
                BioLog.d(TAG, "auto_test: bitmap=" + bitmap);
                // A dedicated handler thread is created for the auto-test frame task;
                // FrameQualifyTask receives the thread along with the frame.
                HandlerThread handlerthread = new HandlerThread("auto_test", -2);
                handlerthread.start();
                Handler handler = new Handler(handlerthread.getLooper());
                if(bitmap != null)
                {
                    stopCountDown2();
                    handler.post(new FrameQualifyTask(this, bitmap, toygerfaceattr, handlerthread, uploadData));
                }
            }
        }
    }

    /**
     * Ignored once a face token has responded, so a late detection error cannot replace a result
     * in progress; otherwise it marks the error, adjusts the alert type and shows it.
     */
    public void onErrorEvent(AlertData alertData)
    {
        boolean fetchToken = FaceTokenState.getInstance().isResponded();
        BioLog.i(TAG, LogHelper2.newStringBuilder("onErrorEvent mIsAttached=").append(resultReady).append(",isFetchFaceToken=").append(fetchToken).append(",alertData=").append(alertData).toString());
        if(fetchToken)
        {
            return;
        }
        isErrorShown.set(true);
        adjustAlertData(alertData);
        showAlert(alertData);
    }

    /**
     * Called when a frame completes while the page is attached. Support-category sessions end here
     * with action 1000 and no data, a missing avatar ends the session, and remote sessions start
     * the upload. A chosen avatar bitmap is also stored as JPEG bytes and a base64 data URI.
     */
    public void onFrameComplete(FrameCompleteData framecompletedata)
    {
        LogHelper2.appendBoolAndLog(LogHelper2.newStringBuilder("onFrameComplete isAttached="), resultReady, TAG);
        if(!resultReady)
        {
            return;
        }
        PerfTracker.INSTANCE.markFirstEvent();
        AutoTestData data = autoTestData;
        // Under auto-test, the gate is checked and cleared under the data's lock, so only the
        // first completion after attach is handled and later ones return.
        if(data != null)
        {
            synchronized(data)
            {
                AutoTestData currentData = autoTestData;
                if(!currentData.onFrameComplete)
                {
                    return;
                }
                currentData.onFrameComplete = false;
            }
        }
        BasePresentation basePresentation = presentation;
        if(basePresentation != null && basePresentation.getCaptureMode().hasSupportCategory())
        {
            BioLog.e(TAG, "isUsm == true, exit!");
            SmileObserverData observerData = new SmileObserverData();
            observerData.action = 1000;
            observerData.subCode = null;
            observerData.msg = null;
            observerData.fToken = null;
            observerData.result = null;
            presentation.doCallback(observerData);
            return;
        }
        // Avatars come from onFrameQualify; when no qualified frame has arrived yet, the session
        // exits instead of uploading.
        if(avatars == null && presentation != null)
        {
            BioLog.e(TAG, "mAvatars is null, exit!");
            presentation.responseExit();
            return;
        }
        // Local verification does not upload; only remote sessions enter the upload phase here.
        if(!quavoRioService.isLocalVerify())
        {
            startUpload(avatars[1]);
        }
        Bitmap avatarBitmap = presentation.getCaptureMode().avatarBitmap;
        if(avatarBitmap != null)
        {
            byte abyte0[] = AvatarImageUtils.compressToJpeg(avatarBitmap);
            // Base64 flag 2 is NO_WRAP, so the data URI is a single line.
            String imageBase64 = LogHelper2.newStringBuilder("data:image/jpeg;base64,").append(Base64.encodeToString(abyte0, 2)).toString();
            presentation.getCaptureMode().imageBytes = abyte0;
            presentation.getCaptureMode().imageBase64 = imageBase64;
        }
    }

    /**
     * Stores the crops of a qualified frame for the result pages and keeps related bitmaps for
     * later use. It runs only while attached.
     */
    public void onFrameQualify(final Bitmap bitmap, final PelsafenFaceAttr pelsafenFaceAttr)
    {
        StringBuilder stringbuilder = new StringBuilder().append("onFrameQualify bitmap = ").append(bitmap).append(",pelsafenFaceAttr=").append(pelsafenFaceAttr).append(",attached=");
        LogHelper2.appendBoolAndLog(stringbuilder, resultReady, TAG);
        if(!resultReady)
        {
            return;
        }
        PerfTracker.INSTANCE.markEnd();
        AutoTestData data = autoTestData;
        boolean returnAvatar = false;
        // Under auto-test the first call consumes the gate; a later call returns only when avatars
        // already exist, so a frame with no avatars yet is still taken.
        if(data != null)
        {
            synchronized(data)
            {
                AutoTestData currentData = autoTestData;
                if(currentData.onFrameQualify)
                {
                    currentData.onFrameQualify = false;
                } else if(avatars != null)
                {
                    return;
                }
            }
        }
        // Crop choice: a null frame uses the default avatars, auto-test and normal mode crop
        // against the camera surface, and "thunder" mode crops with an extension and no view.
        if(bitmap == null)
        {
            avatars = defaultAvatars;
        } else
        if(autoTestData != null)
        {
            avatars = AvatarImageUtils.cropAvatar(bitmap, cameraSurfaceView, pelsafenFaceAttr, false, false);
        } else
        if(BizLocalConfig.instance.isThunderMode())
        {
            avatars = AvatarImageUtils.cropAvatarWithExtension(bitmap, null, pelsafenFaceAttr, false, false, 3, 4F);
        } else
        {
            avatars = AvatarImageUtils.cropAvatar(bitmap, cameraSurfaceView, pelsafenFaceAttr, false, false);
        }
        Bitmap[] bitmaps = avatars;
        // lastBitmap is updated only when the crop returned at least two bitmaps; a shorter or
        // null result keeps the previous one.
        if(bitmaps != null && bitmaps.length > 1)
        {
            lastBitmap = bitmaps[1];
        }
        if(bitmap != null)
        {
            if(presentation.getCaptureMode().hasSupportCategory())
            {
                presentation.getCaptureMode().backgroundBitmap = bitmap;
            }
            
            ConfigService configService = (ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class);           
            // With the config service missing, returnAvatar (false) decides, so the avatar is not
            // exposed to the capture mode.
            if(configService != null ? ((Boolean)configService.getConfig("capture", "returnAvatar", Boolean.FALSE)).booleanValue() : returnAvatar)
            {
                presentation.getCaptureMode().avatarBitmap = lastBitmap;
            }
            SmileDataManager.getInstance().setFaceBitmap(lastBitmap);
            SmileDataManager smiledatamanager = SmileDataManager.getInstance();
            // The blurred copy is made from the full frame, not the avatar, and only when the data
            // manager is enabled.
            if(smiledatamanager.enabled)
            {
                smiledatamanager.blurBitmap = AvatarImageUtils.blurBitmap(bitmap, 18, 6);
            }
        }
    }

    /**
     * Feeds each detection state to the tip controller and checks for depth damage; once damage is
     * confirmed it either downgrades algorithm 2 or raises a type 1003 alert.
     */
    public void onFrameStateUpdate(FrameStateData framestatedata)
    {
        if(!resultReady)
        {
            BioLog.i(TAG, "onFrameStateUpdate but views not init!");
            return;
        }
        BioLog.i(TAG, "onFrameStateUpdate frameStateData=" + framestatedata);
        ArrayList tgDataList = framestatedata.tgDataList;
        String pointCode;
        // The tip code value comes from the first face pair's message code; with no faces it is
        // empty and no regions are reported.
        if(tgDataList != null && !tgDataList.isEmpty())
        {
            pointCode = String.valueOf(((PelsafenFaceState)((PelsafenFacePair)framestatedata.tgDataList.get(0)).first).messageCodeValue);
            FaceRegionReporter.reportFaceRegions(framestatedata.tgDataList);
        } else
        {
            pointCode = "";
        }
        PromptController promptController = topTipController;
        promptController.code = framestatedata.uiDesState;
        promptController.codeValue = pointCode;
        if(frameStateChecker.isDamageConfirmed(framestatedata))
        {
            String downgradeInfo = (String)((ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("alg", "down_grade", "");
            String algsDown[];
            boolean isDowngraded;
            // The "down_grade" config is a comma list compared by exact value. Example: "1,2"
            // contains "2" and downgrades, while "12" or an empty value shows the alert.
            if(!TextUtils.isEmpty(downgradeInfo) && (algsDown = downgradeInfo.split(",")).length > 0)
            {
                isDowngraded = new HashSet<>(Arrays.asList(algsDown)).contains(String.valueOf(2));
            } else
            {
                isDowngraded = false;
            }
            LogHelper2.logBool("onFrameStateUpdate checked downgradeDepth = ", isDowngraded, TAG);
            if(isDowngraded)
            {
                quavoRioService.downgrade(new int[] {
                    2
                });
            } else
            {
            	AlertData alertData = new AlertData();
                alertData.type = 1003;
                showAlert(alertData);
            }
        }
        // In debuggable builds the algorithm info from extMap is joined with the environment name
        // and app version and logged at verbose level.
        if(isDebuggable)
        {
            ArrayList debugDataList = framestatedata.tgDataList;
            if(debugDataList != null && !debugDataList.isEmpty())
            {
                PelsafenFaceAttr pelsafenFaceAttr = (PelsafenFaceAttr)((PelsafenFacePair)framestatedata.tgDataList.get(0)).second;
            }
            CharSequence algInfo = (CharSequence)framestatedata.extMap.get("algInfo");
            String name_ = ServiceManager.getInstance().getEnv().name;
            String versionName_ = AppInfo.getInstance().getVersionName();
            String algInfoExt = new StringBuilder(algInfo).append("\n").append(name_).append("\n").append(versionName_).toString();
            BioLog.v(TAG, "algInfoExt:" + algInfoExt);
        }
    }

    /**
     * Handles a local face-search result. The thread priority is raised for the call and restored
     * at the end. Depending on mode it uploads local verify data, takes the elastic "mobile-4"
     * path, reports success directly, or identifies a user and then finishes with an offline
     * token, an offline barcode, or a remote token request.
     */
    public void onGroupMealResult(GroupResult groupresult)
    {
    	int perfOptThreadPriority = BizConfig.getInstance().getPerfOptThreadPriority();
        int threadPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
        // Android priorities are nice values where lower means more urgent, so a current value
        // above the configured one is lowered to it and restored after the work.
        if(threadPriority > perfOptThreadPriority)
        {
            ThreadUtils.setPriority(perfOptThreadPriority);
        }
        PerfTracker.INSTANCE.markFirstEvent();
        long startTime = System.currentTimeMillis();
        StringBuilder stringbuilder = new StringBuilder().append("zolozTime --> onGroupMealResult result=").append(groupresult).append(",mQuavoRioProviderService.isGroupMeal()=").append(quavoRioService.isLocalVerify()).append(",isAttached()=");
        LogHelper2.appendBoolAndLog(stringbuilder, resultReady, TAG);
        handled:
        {
            // A detached page does no work; a behavior event is logged only when a smile-to-pay
            // flow is running.
            if(!resultReady)
            {
                if(SmileToPayUtil.isRunning())
                {
                    AlipayLoggerFactory.getBehaviorLogger().addBehavior("IllegalVerifyState", "type", "CapturePageDetached");
                }
            } else
            if(quavoRioService.isLocalVerify())
            {
                // In local verification the result is stored and, when it carries verify data,
                // uploaded by a task on the main looper.
                presentation.setGroupResult(groupresult);
                if(groupresult.localVerifyData != null)
                {
                    ThreadUtils.runMainLooper(new LocalVerifyUploadTask(this, groupresult));
                }
            } else
            {
                // In elastic-search mode, a local match whose solution action is exactly
                // "mobile-4" is tagged as coming from the local side and passed to the verify-data
                // task instead of requesting a token.
                if(quavoRioService.isElasticSearch())
                {
                    LocalVerifyData localverifydata = groupresult.localVerifyData;
                    boolean isMobile4;
                    if(localverifydata != null)
                    {
                        // The same debuggable override of solutionExt as in handleVerifyData3
                        // applies here.
                        String solutionExt = (String)localverifydata.extParams.get("solutionExt");
                        if(AppInfo.getInstance().isDebuggable())
                        {
                            SmileData smiledata = AdsManager.getInstance().smileData;
                            if(smiledata != null && !TextUtils.isEmpty(smiledata.solutionExt))
                            {
                                solutionExt = smiledata.solutionExt;
                            }
                        }
                        String action = ZimResponseParser.parseSolutionResponse(solutionExt).action;
                        isMobile4 = !TextUtils.isEmpty(action) && action.equals("mobile-4");
                    } else
                    {
                        isMobile4 = false;
                    }
                    if(isMobile4)
                    {
                        BioLog.i(TAG, "\u5F39\u6027\u6BD4\u5BF9 local 4 check \u5206\u652F");
                        groupresult.localVerifyData.extParams.put("key_workspace_4_from", "local");
                        presentation.setGroupResult(groupresult);
                        if(groupresult.localVerifyData != null)
                        {
                            ThreadUtils.runMainLooper(new VerifyDataTask(this, groupresult));
                        }
                        break handled;
                    }
                }
                // When no token request is needed, the parsed faceVerifyResult is reported as
                // success with an empty ftoken.
                if(!groupresult.needRequestFtoken)
                {
                    ZimRequestParseResult parseResult = ZimResponseParser.parseSolutionResponse((String)groupresult.localVerifyData.extParams.get("solutionExt"));
                    if(parseResult != null)
                    {
                        onSuccessCallback("OK_SUCCESS", "SUCCESS", parseResult.faceVerifyResult, "");
                    }
                } else
                if(groupresult.isLightVerify)
                {
                    // Light verification only logs and leaves the session waiting.
                    BioLog.d(TAG, "lightVerify, life2PayResponse = null");
                    BioLog.d(TAG, "lightVerify, smilePluginResponse = null");
                } else
                {
                    presentation.setGroupResult(groupresult);
                    BehaviorLogger behaviorLogger = AlipayLoggerFactory.getBehaviorLogger();
                    behaviorLogger.add("vd_offline");
                    FeatureVerifyResult featureVerifyResult = groupresult.featureVerifyResult;
                    // Only the first verify info is used; with a null or empty list nothing
                    // follows beyond the behavior event created above, which is not submitted on
                    // that path.
                    if(featureVerifyResult != null && !ListUtils.isListEmpty(featureVerifyResult.listVerifyInfo))
                    {
                        FeatureVerifyResult.FeatureVerifyInfo featureverifyinfo = (FeatureVerifyResult.FeatureVerifyInfo)groupresult.featureVerifyResult.listVerifyInfo.get(0);
                        BioLog.i(TAG, "onGroupMealResult verifyInfo=" + featureverifyinfo);
                        boolean bVerifyInfo;
                        if(featureverifyinfo != null)
                        {
                            bVerifyInfo = true;
                        } else
                        {
                            bVerifyInfo = false;
                        }
                        behaviorLogger.param1("" + bVerifyInfo);
                        if(bVerifyInfo)
                        {
                            PerfTimer.elasticSearchEnabled = true;
                            String uid = featureverifyinfo.uid;
                            Map extraInfoMap = featureverifyinfo.extraInfo;
                            Object zidValue;
                            if(extraInfoMap == null)
                            {
                                zidValue = null;
                            } else
                            {
                                zidValue = extraInfoMap.get("zid");
                            }
                            String zidString;
                            if(zidValue != null)
                            {
                                zidString = String.valueOf(zidValue);
                            } else
                            {
                                zidString = null;
                            }
                            // The zid from extraInfo is preferred, and the face id is used when it
                            // is missing or empty.
                            String zid = TextUtils.isEmpty(zidString) ? featureverifyinfo.faceID : zidString;
                            String logonId;
                            if(featureverifyinfo.extraInfo == null)
                            {
                                logonId = "";
                            } else
                            {
                                StringBuilder stringbuilder1 = LogHelper2.newStringBuilder("");
                                logonId = LogHelper2.appendMapValue(featureverifyinfo.extraInfo, "logonId", stringbuilder1);
                            }
                            BioLog.i(TAG, "onGroupMealResult zid=" + zid + ", userId=" + uid);
                            boolean bypassFaceSearch = isBypassFaceSearch();
                            boolean offlineBarcodeEnabled = isOfflineBarcodeEnabled();
                            behaviorLogger.param2("" + offlineBarcodeEnabled);
                            // With face search bypassed, the remote token request gets the
                            // offline-barcode flag and the auto-confirm value in its fourth and
                            // fifth arguments.
                            if(bypassFaceSearch)
                            {
                                behaviorLogger.param7("bypaas");
                                behaviorLogger.submit();
                                requestFaceToken(zid, uid, logonId, offlineBarcodeEnabled, groupresult.autoConfirm);
                            } else
                            {
                                // Marking the token as responded before the offline attempts makes
                                // onErrorEvent ignore errors and changes how handleVerifyData3
                                // treats a remote result that arrives during this work.
                                FaceTokenState.getInstance().responded.set(true);
                                OfflineFtokenService ftokenService = ServiceManager.getInstance().getService(OfflineFtokenService.class);
                                // Offline face tokens take priority over offline barcodes; both
                                // need a non-empty uid.
                                if(needOfflineFToken() && !TextUtils.isEmpty(uid))
                                {
                                    PerfLog.recordOffLineBegin();
                                    String remoteLogId = AlipayLoggerFactory.getRemoteLogId();
                                    HashMap ftokenExtras = new HashMap<>();
                                    // The extras map is filled by the service and then added to
                                    // the behavior log.
                                    String ftoken = ftokenService.generateFtoken(uid, remoteLogId, 0, ftokenExtras);
                                    BioLog.d(TAG, "needGenerateOfflineFToken, ftoken: " + (TextUtils.isEmpty(ftoken) ? "" : "***"));
                                    behaviorLogger.params(ftokenExtras);
                                    behaviorLogger.param5("" + !TextUtils.isEmpty(ftoken));
                                    behaviorLogger.submit();
                                    PerfLog.recordOffLineEnd();
                                    String userName;
                                    if(featureverifyinfo.extraInfo == null)
                                    {
                                        userName = "";
                                    } else
                                    {
                                        StringBuilder stringbuilder2 = LogHelper2.newStringBuilder("");
                                        userName = LogHelper2.appendMapValue(featureverifyinfo.extraInfo, "userName", stringbuilder2);
                                    }
                                    if(!TextUtils.isEmpty(ftoken))
                                    {
                                        // Claims decision 3 so the remote path cannot also
                                        // deliver; when the claim fails the token is dropped.
                                        if(FaceTokenState.getInstance().compareAndSetDecision(3))
                                        {
                                            JSONObject json = new JSONObject();
                                            json.put("alipayUid", uid);
                                            json.put("certName", userName);
                                            json.put("ftoken", ftoken);
                                            json.put("retcode", "OK_SUCCESS");
                                            json.put("zid", zid);
                                            JSONArray jsonarray = new JSONArray();
                                            JSONObject jsonobject = new JSONObject();
                                            jsonobject.put("id", uid);
                                            jsonobject.put("name", logonId);
                                            jsonarray.add(jsonobject);
                                            json.put("accountInfo", jsonarray.toJSONString());
                                            FaceTokenState.getInstance().setOfflineFaceToken(ftoken);
                                            // The success JSON goes to FtokenSendTask on the UI
                                            // thread, with a one-entry account list for the
                                            // identified user.
                                            runOnUiThread(new FtokenSendTask(this, json));
                                        }
                                    } else
                                    {
                                        AlipayLoggerFactory.getSequenceLogger().add("ConvertOffFtokenFailed").param("codecInitCode", "" + ftokenService.getInitResultCode()).submit();
                                        // On failure either fall back to a remote request with the
                                        // fourth argument forced to false, or show the service's
                                        // failure alert.
                                        if(OfflineFtokenService.ignoreOfflineFTokenFailed())
                                        {
                                            requestFaceToken(zid, uid, logonId, false, groupresult.autoConfirm);
                                        } else
                                        {
                                            showAlert(OfflineFtokenService.getOfflineFTokenFailedAlertData());
                                        }
                                    }
                                } else
                                if(offlineBarcodeEnabled && !TextUtils.isEmpty(uid))
                                {
                                    // Offline barcode path: queries a barcode and token for the
                                    // uid while a client token may be built in parallel, then
                                    // delivers both or falls back to a remote request.
                                    PerfLog.recordOffLineBegin();
                                    long offlineBeginTime = System.currentTimeMillis();
                                    OfflineBarcodeManager barcodeManager = OfflineBarcodeManager.getInstance(context);
                                    behaviorLogger.param3(LogHelper2.newStringBuilder("").append(barcodeManager.isDtxAvailable2()).toString());
                                    // The latch joins the parallel client-token task; it is
                                    // counted down here at once when that task is not started.
                                    CountDownLatch countdownlatch = new CountDownLatch(1);
                                    ExtraInfo extrainfo = new ExtraInfo();
                                    boolean clientFToken = ((Boolean)((ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("business", "clientFtoken", Boolean.TRUE)).booleanValue();
                                    String offlineBarcode;
                                    String offlineFtoken;
                                    // When the barcode store is not available no query runs, both
                                    // values stay empty, and the method falls back to
                                    // requestFaceToken below.
                                    if(barcodeManager.isDtxAvailable2())
                                    {
                                        // The client face token is generated in parallel with the barcode query
                                        if(clientFToken)
                                        {
                                            ThreadUtils.execute(new FtokenGenTask(this, ftokenService, uid, extrainfo, countdownlatch), "Capture-generateFtoken");
                                        } else
                                        {
                                            countdownlatch.countDown();
                                        }
                                        long barcodeStartTime = System.currentTimeMillis();
                                        Pair pair = barcodeManager.queryBarcodeFtokenWithLog(uid, behaviorLogger);
                                        offlineBarcode = (String)pair.first;
                                        offlineFtoken = (String)pair.second;
                                        // The barcode is reserved for this user, zid and zim id
                                        // right after the query, before the client-token wait.
                                        barcodeManager.preordainBarcode2(uid, zid, offlineFtoken, offlineBarcode, ServiceManager.getInstance().getService(QuavoRioProviderService.class).getCurrentBioAppDescription().getZimId(), AlipayLoggerFactory.getRemoteLogId());
                                        behaviorLogger.param("barcodeCostTime", String.valueOf(System.currentTimeMillis() - barcodeStartTime));
                                    } else
                                    {
                                        offlineFtoken = "";
                                        offlineBarcode = "";
                                    }
                                    behaviorLogger.param4(LogHelper2.newStringBuilder("").append(!TextUtils.isEmpty(offlineBarcode)).toString());
                                    // The wait happens only when a client token was requested and
                                    // a barcode came back; the client token from extrainfo then
                                    // replaces the queried one. Example: clientFToken on with
                                    // barcode "B" waits and uses extrainfo.title; an empty barcode
                                    // skips the wait and keeps the queried token.
                                    if(clientFToken && !TextUtils.isEmpty(offlineBarcode))
                                    {
                                        try
                                        {
                                            countdownlatch.await();
                                        }
                                        catch(Exception exception)
                                        {
                                            BioLog.e(exception);
                                        }
                                        offlineFtoken = extrainfo.title;
                                        behaviorLogger.params(extrainfo.extras);
                                        behaviorLogger.param("ftokenCostTime", String.valueOf(extrainfo.timestamp));
                                    }
                                    behaviorLogger.param5(LogHelper2.newStringBuilder("").append(!TextUtils.isEmpty(offlineFtoken)).toString());
                                    long offlineCostTime = System.currentTimeMillis() - offlineBeginTime;
                                    behaviorLogger.param("totalCostTime", String.valueOf(offlineCostTime));
                                    // The behavior log is submitted on a background thread so
                                    // logging does not hold up the result.
                                    ThreadUtils.execute(new BehaviorSubmitTask(this, behaviorLogger));
                                    String userName;
                                    if(featureverifyinfo.extraInfo == null)
                                    {
                                        userName = "";
                                    } else
                                    {
                                        StringBuilder stringbuilder2 = LogHelper2.newStringBuilder("");
                                        userName = LogHelper2.appendMapValue(featureverifyinfo.extraInfo, "userName", stringbuilder2);
                                    }
                                    BioLog.i(TAG, LogHelper2.joinToBuilder("zolozTime --> userName=", userName, ", offlineFtoken=", TextUtils.isEmpty(offlineFtoken) ? "" : "***", ", offlineBarcode=").append(TextUtils.isEmpty(offlineBarcode) ? "" : "***").append(", offlineBarcodeManager.available=").append(barcodeManager.isDtxAvailable2()).append(", costTime=").append(offlineCostTime).toString());
                                    PerfLog.recordOffLineEnd();
                                    // An exited presentation gets no result, and no fallback
                                    // request is made either.
                                    if(presentation.isExited())
                                    {
                                        BioLog.e(TAG, "is exited");
                                    } else
                                    if(!TextUtils.isEmpty(offlineFtoken) && !TextUtils.isEmpty(offlineBarcode))
                                    {
                                        if(FaceTokenState.getInstance().compareAndSetDecision(3))
                                        {
                                            JSONObject json = new JSONObject();
                                            json.put("alipayUid", uid);
                                            json.put("certName", userName);
                                            json.put("barCode", offlineBarcode);
                                            json.put("offlineBarcode", offlineBarcode);
                                            json.put("ftoken", offlineFtoken);
                                            FaceTokenState.getInstance().setOfflineFaceToken(offlineFtoken);
                                            // The thunder UI with skipConfirm hands the result to
                                            // FtokenSendTask. Every other case reports
                                            // success directly after trying the barcode shortcut.
                                            if(UiConfig.instance.thunderHideConfirm && "thunder".equals(BizLocalConfig.instance.getUiMode()))
                                            {
                                                json.put("retcode", "OK_SUCCESS");
                                                JSONArray jsonarray = new JSONArray();
                                                JSONObject jsonobject = new JSONObject();
                                                jsonobject.put("id", uid);
                                                jsonobject.put("name", logonId);
                                                jsonarray.add(jsonobject);
                                                json.put("accountInfo", jsonarray.toJSONString());
                                                runOnUiThread(new FtokenSendTask(this, json));
                                            } else
                                            {
                                                // On the direct success path the shortcut send
                                                // result is stored as "barcodeShortcut";
                                                // onSuccessCallback then tries the shortcut again,
                                                // and its last-sent check blocks a second send for
                                                // the same trace once the first has been marked
                                                // sent.
                                                StartupData data = startupData;
                                                String payTraceId = data != null ? data.pluginId : null;
                                                json.put("barcodeShortcut", Boolean.valueOf(canSendBarcodeByShortcut() ? DragonflyBarcodeShortcut.sendBarcodeByShortcut(context, offlineBarcode, offlineFtoken, System.currentTimeMillis(), payTraceId) : false));
                                                SmileEvent smileevent = super.smileEvent;
                                                smileevent.status = "KeyBoard_0";
                                                SmileEventDispatcher.instance.dispatchSerially(smileevent);
                                                AlipayLoggerFactory.getSequenceLogger().add("FullNumber_Start").param("action", "0").param("facePayOpen", "0").param("accountChoose", "0").submit();
                                                AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", "local").param("action", "no_confirm").submit();
                                                onSuccessCallback("OK_SUCCESS", "", json.toJSONString(), offlineFtoken);
                                            }
                                        }
                                    } else
                                    {
                                        // Missing token or barcode falls back to a remote request
                                        // with the same flags.
                                        requestFaceToken(zid, uid, logonId, offlineBarcodeEnabled, groupresult.autoConfirm);
                                    }
                                } else
                                {
                                    behaviorLogger.submit();
                                    requestFaceToken(zid, uid, logonId, offlineBarcodeEnabled, groupresult.autoConfirm);
                                }
                            }
                        } else
                        {
                            // A null first verify info is logged as such and ends the handling
                            // with no request.
                            BioLog.e(TAG, "onGroupMealResult bVerifyInfo =" + bVerifyInfo + ", userId is empty!");
                            behaviorLogger.param6("null");
                            behaviorLogger.submit();
                        }
                    }
                }
            }
        }
        BioLog.i(TAG, LogHelper2.newStringBuilder("handleGroupMealResult cost:").append(System.currentTimeMillis() - startTime).toString());
        // Restores the priority captured on entry, whichever branch ran.
        if(threadPriority > perfOptThreadPriority)
        {
            ThreadUtils.setPriority(threadPriority);
        }
    }

    /**
     * A successful upload goes straight to handleVerifyData3, which decides whether the remote
     * result may be routed.
     */
    public void onUploadSuccess(UploadData uploaddata)
    {
        BioLog.i(TAG, "onUploadSuccess() ");
        handleVerifyData3(uploaddata);
    }

    /**
     * Moving into view attaches with no bitmap, which starts the countdown, the sound tip and
     * auto-test gates.
     */
    @Override
    public final void onMoveInScreen()
    {
        BioLog.i(TAG, "onMoveInScreen");
        attachCapture(false, null, System.currentTimeMillis());
    }

    @Override
    public final void onMoveOutScreen()
    {
        BioLog.i(TAG, "onMoveOutScreen");
        stopCapture();
    }

    /**
     * True only when "barcodeShortcut" is on, the presentation has not exited, and the terminal
     * biz type from startup data is one of the three accepted values, compared ignoring case; a
     * null biz type fails.
     */
    public boolean canSendBarcodeByShortcut()
    {
        if(((Boolean)((ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("business", "barcodeShortcut", Boolean.FALSE)).booleanValue())
        {
            if(presentation.isExited())
            {
                BioLog.e(TAG, "canSendBarcodeByShortcut return false, presentation is exited");
                return false;
            }
            String faceTerBizType = getFaceTerBizType();
            if(!"dragonflyPos".equalsIgnoreCase(faceTerBizType) && !"dragonflyPosHost".equalsIgnoreCase(faceTerBizType) && !"dragonflyPosHost.Speedy".equalsIgnoreCase(faceTerBizType))
            {
                BioLog.e(TAG, "canSendBarcodeByShortcut return false, faceTerBizType " + faceTerBizType + " is not dragonflyPos/dragonflyPosHost/dragonflyPosHost.Speedy");
                return false;
            }
            return true;
        }
        BioLog.e(TAG, "canSendBarcodeByShortcut return false, barcodeShortcut is not enabled");
        return false;
    }

    /**
     * Cancels any pending face-token request; it is called before each new request, on countdown
     * end, on attach and on off-screen show.
     */
    public void cancelFaceTokenRequest2()
    {
        BioLog.i(TAG, "cancelFaceTokenRequest()");
        ServiceManager.getInstance().getService(FaceTokenService.class).cancel();
    }

    /**
     * Per-session reset that runs after the base reload: a new damage detector, cleared auto-test
     * capture flag, countdown and upload timeouts, camera surface replacement, and sticker info
     * for the camera. The timeouts depend on the auto-test data read after the base call.
     */
    @Override
    public void loadStartupDataAndReset()
    {
        super.loadStartupDataAndReset();
        frameStateChecker = new DepthDamageDetector();
        if(autoTestData != null)
        {
            autoTestCaptured = false;
        }
        loadCountDownConfig();
        uploadTimeSeconds = 20;
        if(autoTestData != null)
        {
            uploadTimeSeconds = 2;
        } else
        {
            int uploadTime = UiConfig.instance.uploadTimeOutSecs;
            uploadTimeSeconds = uploadTime <= 0 ? ((Integer)BizConfig.getInstance().getConfig("capture", "upload_time", Integer.valueOf(20))).intValue() : uploadTime;
        }
        // Must follow the base reset, which is where released is read; replacing the surface here
        // makes the rest of the session use the cached view.
        replaceCameraSurfaceView();
        Map trackParams = MarketingConfigManager.getInstance(context).getEventTrackParams("effectSmileSticker");
        if(trackParams != null)
        {
            eventTrackParams.putAll(trackParams);
        }
        // The camera receives the 3D-sticker flag together with the merged event params under the
        // "effectSmileSticker" key.
        boolean is3DSticker = EffectStickerManager.getInstance(context).is3DSticker;
        HashMap map = new HashMap<>();
        map.put("is3DSticker", is3DSticker);
        map.put("eventInfo", eventTrackParams);
        CameraInterface.getInstance().setCameraCustomInfo("effectSmileSticker", map);
    }

    /**
     * Starts a capture pass. Outside detect mode it registers this as the detection callback and
     * starts detection and verification, with the upload callback cleared while they start and set
     * again after. It then resets session state and either starts the countdown and sound (no
     * bitmap) or goes straight to the upload phase. The attach cost since startTime is logged with
     * the animation flag.
     */
    public void attachCapture(boolean flag, Bitmap bitmap, long startTime)
    {
        if(!PreCaptureManager3.getInstance().isDetectMode())
        {
            quavoRioService.setUploadCallback(null);
            quavoRioService.setZFaceCallback(this);
            quavoRioService.startDetect();
            quavoRioService.startVerify();
            quavoRioService.setUploadCallback(this);
        }
        // Session state is reset on every attach, so a token request, error flag or remote-verify
        // flag from an earlier pass cannot carry over.
        cancelFaceTokenRequest2();
        FaceTokenState.getInstance().reset();
        isCapturing.set(false);
        isErrorShown.set(false);
        noRemoteVerify.set(false);
        token = "ImageCapturePage";
        // Starting the countdown only when the UiConfig timeout is enabled keeps the timer
        // consistent with the countdown text renderPage shows.
        if(bitmap == null)
        {
            if(UiConfig.instance.enableTimeout)
            {
                startCountDown2(countDownSeconds);
            }
            tryPlaySoundTips();
            AutoTestData data = autoTestData;
            if(data != null)
            {
                data.onFrameQualify = true;
                data.onFrameComplete = true;
            }
            AlipayLoggerFactory.getSequenceLogger().add("EnterDetectionEnd").submit();
        } else
        {
            startUpload(bitmap);
        }
        // The capture event carries the remote log id as bizId and is dispatched serially with
        // other smile events.
        SmileEvent event = new SmileEvent();
        event.status = "Capture";
        HashMap map = new HashMap<>();
        event.ext = map;
        map.put("bizId", AlipayLoggerFactory.getRemoteLogId());
        SmileEventDispatcher.instance.dispatchSerially(event);
        ((PerfLogger)AlipayLoggerFactory.getPerfLogger().add("vd_capture_attach", System.currentTimeMillis() - startTime).param1(String.valueOf(flag))).submit();
        AlipayLoggerFactory.getEventLogger().event("101226", "smile", null);
        BioLog.i(TAG, "zolozTime --> CaptureWorkspace onAttached!");
        // Memory use is reported on a background thread under the current page token.
        ThreadUtils.execute(new MemoryReporter(token), "CaptureMemPerfLogTask");
        PerfTracker.INSTANCE.startSnapshot();
    }

    /**
     * Despite its name, pauses the session: hides the tip, pauses the surface and the provider
     * service, zeroes the damage timer and stops the countdown; onStop undoes it.
     */
    @Override
    public void onResume()
    {
        isPaused.set(true);
        topTipController.setPromptVisibility(View.INVISIBLE);
        cameraSurfaceView.setPause(true);
        quavoRioService.pause();
        DepthDamageDetector detector = frameStateChecker;
        if(detector != null)
        {
            detector.latestTime = 0L;
        }
        stopCountDown2();
    }

    /**
     * Ends a capture pass: clears the upload phase, detaches the upload callback before stopping
     * the service, and stops the countdown.
     */
    public void stopCapture()
    {
        isUploading.set(false);
        quavoRioService.setUploadCallback(null);
        quavoRioService.stop();
        stopCountDown2();
        // The token request is cancelled unless face search is not bypassed and the token service
        // is still running. Example: bypass off with a running request leaves it alive; bypass on
        // cancels it.
        if(!(!isBypassFaceSearch() && ServiceManager.getInstance().getService(FaceTokenService.class).isRunning()))
        {
            onCountdownEnd();
        }
    }

    /**
     * After the base release, and only when the activity cache is on, per-session state is cleared
     * so a cached workspace starts fresh.
     */
    @Override
    public void release()
    {
        super.release();
        if(CacheActivityManager.enabled)
        {
            avatars = null;
            alertCount = 0;
            frameStateChecker = null;
            isPaused.compareAndSet(true, false);
        }
    }

    /**
     * Turns a type 11 alert into type 0, with scene "fixContinueRetCode" when none is set, if the
     * error allows a retry. The refactored rule reads that from the alert result, and the older
     * rule checks the return code against the helper's code list.
     */
    public void adjustAlertData(AlertData alertData)
    {
    	if(ScanErrorHelper.isErrorRefactorEnabled())
    	{
            if(11 == alertData.type && ScanErrorHelper.parseAllowRetry(alertData.result))
            {
                if(TextUtils.isEmpty(alertData.scene))
                {
                	alertData.scene = "fixContinueRetCode";
                }
            	alertData.type = 0;
            }
            return;
        }
        String errorCode = alertData.retCode;
        // Example: type 11 with a code in the list becomes type 0; the same code with type 12, or
        // an empty code, is left as is.
        if(!TextUtils.isEmpty(errorCode) && 11 == alertData.type && Arrays.asList(ScanErrorHelper.errorCodes).contains(errorCode))
        {
            if(TextUtils.isEmpty(alertData.scene))
            {
            	alertData.scene = "fixContinueRetCode";
            }
            alertData.type = 0;
        }
    }

    /**
     * Reads "faceTerBizType" from startup extInfo; a missing map or key gives null.
     */
    public final String getFaceTerBizType()
    {
        String faceTerBizType = null;
        // A non-string value or a reset running at the same time throws inside the try, and the
        // method then returns null.
        try
        {
            StartupData data = startupData;
            if(data != null)
            {
                Map<String, Object> map = data.extInfo;
                if(map != null && map.containsKey("faceTerBizType"))
                {
                    faceTerBizType = (String)map.get("faceTerBizType");
                }
            }
        }
        catch(Throwable throwable)
        {
            BioLog.e(TAG, "failed to get current faceTerBizType, possible reset conflict?", throwable);
        }
        return faceTerBizType;
    }

    /**
     * Undoes onResume: resumes the service and the surface, shows the tip and, when timeouts are
     * on, restarts the countdown from the full countDownSeconds.
     */
    @Override
    public void onStop()
    {
        isPaused.set(false);
        quavoRioService.resume();
        topTipController.setPromptVisibility(View.VISIBLE);
        cameraSurfaceView.setVisibility(View.VISIBLE);
        cameraSurfaceView.setPause(false);
        if(UiConfig.instance.enableTimeout)
        {
            startCountDown2(countDownSeconds);
        }
    }

    /**
     * Returns the "enter_sound" value as a string; a null stored value becomes "null", and a
     * missing key returns null.
     */
    public String getEnterSound()
    {
        if(startupData != null && startupData.extInfo != null && startupData.extInfo.containsKey("enter_sound"))
        {
            try
            {
                return "" + startupData.extInfo.get("enter_sound");
            }
            catch(Exception exception)
            {
                BioLog.w(TAG, exception);
            }
        }
        return null;
    }

    /**
     * Restarts the countdown from the full countDownSeconds rather than the time left, and only
     * when timeouts are enabled.
     */
    @Override
    public void resumeCountDown()
    {
        if(UiConfig.instance.enableTimeout)
        {
            startCountDown2(countDownSeconds);
        }
    }

    public CaptureWorkspace(BasePresentation presentation, @Nullable PageLayoutListener pageLayoutListener)
    {
        super(presentation);
        // helper is set before initCore so that bindViews can let the listener adjust the freshly
        // created layout.
        helper = pageLayoutListener;
        initCore();
    }

    /**
     * Must return the root that holds the mask, top tip and capture ids bindViews looks up; it is
     * called during construction.
     */
    public abstract View createCaptureView();

    /**
     * Hook that turns on the trade-info offline barcode path in requestFaceToken; false here.
     */
    public boolean isTradeInfoEnabled()
    {
        return false;
    }

    /**
     * Hook read by onGroupMealResult to pick the offline barcode path; false here.
     */
    public boolean isOfflineBarcodeEnabled()
    {
        return false;
    }

    /**
     * Empty hook for subclasses.
     */
    public void onDispatchFrameStateUpdate(FrameStateData framestatedata)
    {
    }

    /**
     * Empty hook; events passed here are ignored.
     */
    public void onEvent(int what, Map<String, Object> params)
    {
    }

    /**
     * Nothing to prepare here.
     */
    @Override
    public void onPrepare()
    {
    }

    /**
     * Returns no tip text by default.
     */
    public String getTipText()
    {
        return null;
    }
}
