/*
 * Base class for the face-capture workspaces: it sets up the countdown, progress and clock views,
 * then turns a verification response into the next screen or a payment-result page.
 * dispatchResponse sorts an ActionResponse and passes it to an ActionCallback. showKeyboard either
 * opens a confirm page or goes straight to onSuccessCallback. onSuccessCallback and
 * doResponseSuccessCallback log the result and start activateShowPage or activateLoadingDialog,
 * then report through presentation.doCallback. The result page, the loadingDialog, the closes
 * queued on mainHandler and payResultCallback all share state, and payResultCallback finishes the
 * activity on close or failure events. startupData must be loaded through loadStartupDataAndReset
 * first, because many methods read its extInfo without a null check.
 */
package com.alipay.zoloz.zface.orange.workspace;

import ui.account.DialogActionListener;
import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.UiConfig;
import app.scan.util.ScanErrorHelper;
import app.quavorio.alert.SmileDataManager;
import app.quavorio.data2.AdsData;
import app.quavorio.data2.ErrorAlertData;
import app.quavorio.data2.ErrorData;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.result2.AccountParser;
import app.quavorio.result2.ZimResponseParser;
import app.quavorio.takephoto.AbstractWorkspace;
import app.quavorio.takephoto.CountDownDismissListener;
import app.quavorio.takephoto.ThunderProgressManager;
import app.quavorio.ui.ActionCallback;
import app.quavorio.ui.KeyboardParams;
import app.quavorio.ui.KeyboardWorkspace3;
import app.ads.workspace.AdsWorkspace;
import app.calling.SmileEventDispatcher;
import app.countdown.CountDownController;
import app.text.LogHelper2;
import app.pelsafen.frame.FrameBlobEncoder;
import app.quavorio.util.ScreenScale;
import app.quavorio.util.CameraUtils2;
import quavorio.util.FaceRegionReporter;
import app.quavorio.util.LogoConfig;
import app.quavorio.util.MaskUtils;
import app.quavorio.util.ThrottleTimer;
import quavorio.ads.AdsManager;
import quavorio.reflow.FaceTokenState;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.soldetec.payresult.api.PayResultReportService;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;
import com.alipay.zoloz.general.ui.LoadingDialog;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.UploadResult;
import com.alipay.zoloz.zface.orange.beans.SolutionResult;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件", BundleName = "iot-component-scanfaceui", Level = "product")
public abstract class BaseWorkspace extends AbstractWorkspace {
    /**
     * Static, so the font asset is loaded once and shared by every instance; no-feel mode replaces
     * it with Typeface.DEFAULT, and that replacement then persists for later instances too.
     */
    public static Typeface typeface;
    /**
     * Cleared in detach so a token from one session cannot leak into the next attach.
     */
    public String pendingToken;
    
    public TextView retryButton;
    public TextView countdownText;
    public ProgressBar progressBar;
    public TextClock clockView;
    public View paymentCodeView;
    /**
     * Bound to the main looper; delayClose posts here, and detach and the pay-result callbacks
     * clear everything queued on it, which cancels a pending close.
     */
    public Handler mainHandler;
    /**
     * Rebuilt from startupData on each loadStartupDataAndReset, so it always reflects the current
     * session.
     */
    public LogoConfig uiPresenter;
    public static boolean fontChecked;
    /**
     * One event object reused for each "KeyBoard_0" dispatch in showKeyboard; only its status is
     * set before dispatch.
     */
    public SmileEvent smileEvent = new SmileEvent();
    /**
     * Non-null only while a dialog is alive; showLoadingDialog2 reuses it and dismissLoadingDialog
     * nulls it, so the next show builds a fresh dialog with a new countdown listener.
     */
    public LoadingDialog loadingDialog;
    public long startTimeMillis;

    /**
     * Prefers the "tradeAmount" value from startupData.extInfo, turned into a string by
     * concatenation. Falls back to the configured payAmount formatted with a string resource, but
     * only when the first source gave an empty string and UiConfig.showPayAmount is on. Returns ""
     * when neither applies.
     */
    public String getTradeAmountText() {
        String text = "";
        StartupData data = this.startupData;
        if (data != null) {
            Map<String, Object> extInfo = data.extInfo;
            if (extInfo != null && extInfo.containsKey("tradeAmount")) {
                try {
                    text = text + this.startupData.extInfo.get("tradeAmount");
                } catch (Exception e) {
                    BioLog.w(this.TAG, e);
                }

            }
        }

        // Runs even when extInfo had the key, as long as the value produced an empty string.
        if (TextUtils.isEmpty(text) && UiConfig.instance.showPayAmount) {
            text = String.format(this.getStringRes(R.string.take_photo_payment_amount_format), UiConfig.instance.payAmount);
        }

        return text;
    }

    /**
     * Returns the amount text only for the Speedy biz type, and only when it is non-empty; every
     * other case yields null. Both success paths rely on that null to skip adding "tradeAmount" to
     * the result JSON.
     */
    public String getTradeAmount() {
        String amount = null;
        if (this.isSpeedyBizType()) {
            amount = this.getTradeAmountText();
            if (!TextUtils.isEmpty(amount)) {
                return amount;
            }
        }

        return null;
    }

    /**
     * Reads startupData.hyperText and rewrites outer paragraph tags to span tags through
     * convertParagraphTags; returns null when no startup data is loaded.
     */
    public final String getHyperText() {
        if (this.startupData == null) {
            return null;
        } else {
            String hyperText = this.startupData.hyperText;
            BioLog.i(this.TAG, "getHyperText hyperText=" + hyperText);
            String content = this.convertParagraphTags(hyperText);
            LogHelper2.logString("getHyperText text=", content, this.TAG);
            return content;
        }
    }

    /**
     * Looks up the shared views from the presentation layout. The countdown text, retry button and
     * clock are later used without null checks, so the layout must provide them.
     */
    public BaseWorkspace(BasePresentation presentation) {
        super(presentation);
        this.retryButton = (TextView)((AdaptivePresentation)presentation).findViewById(R.id.retry_btn);
        this.countdownText = (TextView)((AdaptivePresentation)presentation).findViewById(R.id.tv_countdown);
        this.progressBar = (ProgressBar)((AdaptivePresentation)presentation).findViewById(R.id.capture_pay_process);
        // Only the first workspace that finds a progress bar registers it with the dispatcher's
        // progress manager and sets its scale to 0..1000; later workspaces keep the one already
        // registered.
        ThunderProgressManager progressManager = this.workspaceManager.dispatcher;
        if (this.progressBar != null && progressManager.progressBar == null) {
            progressManager.progressBar = this.progressBar;
            this.progressBar.setMax(1000);
        }
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Resizes the left compound drawable of the countdown text. Landscape uses 16 units with
        // padding 2, and portrait uses 24 with padding 15, each scaled through ScreenScale.
        // setCompoundDrawables needs explicit bounds, which is why setBounds runs first.
        Drawable[] drawables = this.countdownText.getCompoundDrawables();
        if (drawables != null) {
            Drawable leftDrawable = drawables[0];
            if (leftDrawable != null) {
                boolean isLand = DeviceUtils.isSceenLandscape(this.context);
                int countdownIconSize = 0;
                int countdownPadding = 0;
                if (isLand) {
                    countdownIconSize = ScreenScale.scaleToScreen(this.context, 16, true);
                    countdownPadding = ScreenScale.scaleToScreen(this.context, 2, true);
                } else {
                    countdownIconSize = ScreenScale.scaleToScreen(this.context, 24, false);
                    countdownPadding = ScreenScale.scaleToScreen(this.context, 15, false);
                }

                leftDrawable.setBounds(0, 0, countdownIconSize, countdownIconSize);
                this.countdownText.setCompoundDrawables(leftDrawable, (Drawable)null, (Drawable)null, (Drawable)null);
                this.countdownText.setCompoundDrawablePadding(countdownPadding);
            }
        }

        // Loads the bundled font once; if the asset cannot be opened, it falls back to the default
        // typeface so that setTypeface below always gets a value.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/AlibabaSans102Ver2-Md.otf");
            } catch (Exception e) {
                typeface = Typeface.DEFAULT;
            }
        }

        // No-feel mode always forces the default face, even if a custom font was already cached in
        // the static field.
        if (BizLocalConfig.instance.isNofeelMode()) {
            typeface = Typeface.DEFAULT;
        }

        this.countdownText.setTypeface(typeface);
        this.clockView = (TextClock)((AdaptivePresentation)this.presentation).findViewById(R.id.tc_clock_time);
    }

    /**
     * super reloads startupData first, so the presenter must be built after it to see the new
     * data.
     */
    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();
        this.uiPresenter = new LogoConfig(this.startupData);
    }

    /**
     * Returns null both when there is no upload result and when its face token is empty, so
     * callers only need a single null check.
     */
    public String getUploadToken() {
        UploadResult uploadResult = this.presentation.getUploadResult();
        return uploadResult == null ? null : (TextUtils.isEmpty(uploadResult.faceToken) ? null : uploadResult.faceToken);
    }

    /**
     * Stores the bitmap and the ready flag before super runs, so the base handling and later page
     * transitions such as the ads, keyboard and error pages can use lastBitmap.
     */
    @Override
    public void onCaptureResult(boolean fromService, Bitmap bitmap) {
        this.lastBitmap = bitmap;
        this.resultReady = true;
        // Shows the countdown, retry button and clock together; the clock line below may hide the
        // clock again according to UiConfig.
        this.setCountdownVisibility(0);
        this.presentation.setExitBtnVisibility(0);
        ((AdaptivePresentation)this.presentation).hideBottomUIMenu();
        this.countdownText.setVisibility(View.VISIBLE);
        // 8 is View.GONE, so the progress bar gives up its layout space once a result exists.
        this.setProgressVisibility(8);
        this.clockView.setVisibility(!UiConfig.instance.showClockTime ? 8 : 0);
        this.updatePaymentCodeView();
        super.onCaptureResult(fromService, bitmap);
    }

    /**
     * 4 is View.INVISIBLE: the progress bar is hidden but keeps its space, unlike the GONE used
     * after a result.
     */
    @Override
    public void onCaptured(boolean faceRegionDetect, Bitmap bitmap) {
        this.setProgressVisibility(4);
    }

    /**
     * Forwards to onCaptured, so subclasses override only onCaptured; extraFlag is ignored here.
     */
    @Override
    public void notifyCapture(boolean faceRegionDetect, Bitmap bitmap, boolean extraFlag) {
        this.onCaptured(faceRegionDetect, bitmap);
    }

    /**
     * Stops any running countdown, then after delayTime shows the loading dialog on the UI thread.
     * It builds the dialog only when none exists, so on a repeat call the earlier dialog is shown
     * again with its original timeout and listener, and the new finishListener is ignored.
     */
    public void showLoadingDialog2(long delayTime, final int timeout, final CountDownController.FinishListener finishListener) {

        BioLog.i(this.TAG, "showLoadingDialog mLoadingDialog=" + this.loadingDialog);
        this.stopCountDown2();
        this.runOnUiThreadDelayed(new Runnable() {
            public void run() {
                if (BaseWorkspace.this.loadingDialog == null) {
                    BaseWorkspace.this.loadingDialog = new LoadingDialog(((AdaptivePresentation)BaseWorkspace.this.presentation).getContext(), ((AdaptivePresentation)BaseWorkspace.this.presentation).getDisplay(), BaseWorkspace.this.startupData.getOnScreenDisplayData(), timeout, "");
                    // On dual displays or in float-window mode the dialog window type is adjusted
                    // through UIFlowHelper before it is shown.
                    if (BaseWorkspace.this.presentation.isDoubleDisplays() || BaseWorkspace.this.startupData.isFloatWindow()) {
                        UIFlowHelper.fixWindowType(((AdaptivePresentation)BaseWorkspace.this.loadingDialog).getWindow());
                    }

                    // Without a caller listener, CountDownDismissListener is attached so the
                    // dialog still reacts when its countdown runs out.
                    if (finishListener != null) {
                        BaseWorkspace.this.loadingDialog.setCountOutCallback(finishListener);
                    } else {
                        BaseWorkspace.this.loadingDialog.setCountOutCallback(new CountDownDismissListener(BaseWorkspace.this));
                    }
                } else {
                    BioLog.w("showLoadingDialog(), return directly.");
                }

                BaseWorkspace.this.loadingDialog.show();
            }
        }, delayTime);
    }

    /**
     * Returns true only when extInfo "insideShowPage" parses as true and noZeroConfirm is off. The
     * real work then runs on a background thread, so true means the page was started, not that it
     * is showing. If extInfo is null or a value is not a String, the exception is caught and
     * logged, and the method returns false. Callers use the result to set autoFinish = !result.
     */
    public boolean activateShowPage(final JSONObject resultJson, final boolean forceDefaultPage, final String ftoken, final String defaultReason) {
        BioLog.i(this.TAG, "activateShowPage resultJson=" + resultJson + ",forceDefaultPage=" + forceDefaultPage + "，mStartupData=" + this.startupData + ",ftoken=" + ftoken + ",defaultReason=" + defaultReason);
        if (this.startupData == null) {
            return false;
        } else {
            try {
                String showPageStr = (String)this.startupData.extInfo.get("insideShowPage");
                // Boolean.parseBoolean is true only for "true" in any case; any other text, or an
                // empty value, leaves the page off.
                boolean showPage = !TextUtils.isEmpty(showPageStr) ? Boolean.parseBoolean(showPageStr) : false;
                boolean isNoZeroConfirm = this.startupData.noZeroConfirm;
                BioLog.i(this.TAG, "activateShowPage showPageStr=" + showPageStr + ",isNoZeroConfirm=" + isNoZeroConfirm);
                if (showPage && !isNoZeroConfirm) {
                    final StartupData currentStartupData = this.startupData;
                    PayResultReportService reportService = ServiceManager.getInstance().getService(PayResultReportService.class);
                    // Runs on a worker thread. Both branches use defaultInsideParams, or
                    // insideParams when it is empty, as the fallback payload.
                    ThreadUtils.execute(new Runnable() {
                        public void run() {
                            final PayResultComponent payResultComponent = (PayResultComponent)ServiceManager.getInstance().getComponent(PayResultComponent.class);
                            final String insideParams = (String)currentStartupData.extInfo.get("insideParams");
                            String defaultInsideParamsTmp = (String)currentStartupData.extInfo.get("defaultInsideParams");
                            if (TextUtils.isEmpty(defaultInsideParamsTmp)) {
                                defaultInsideParamsTmp = insideParams;
                            }
                            final String defaultInsideParams = defaultInsideParamsTmp;
                            JSONObject insideJson = null;

                            try {
                                insideJson = (JSONObject) JSONObject.parse(defaultInsideParams);
                            } catch (Exception e) {
                                BioLog.e(BaseWorkspace.this.TAG, e);
                            }

                            // A parse failure or empty text still gives an empty object, so the
                            // flag below can always be added.
                            if (insideJson == null) {
                                insideJson = new JSONObject();
                            }

                            insideJson.put("enableBackgroundForCountdown", true);
                            // Forced default page: passes the log id as bizId and the plugin id as
                            // payTraceId, shows the default result right away, and sends
                            // "DefaultPayResult"; nothing else in this branch touches the loading
                            // dialog.
                            if (forceDefaultPage) {
                                insideJson.put("bizId", AlipayLoggerFactory.getRemoteLogId());
                                insideJson.put("payTraceId", BaseWorkspace.this.startupData != null ? BaseWorkspace.this.startupData.pluginId : null);
                                if (payResultComponent != null) {
                                    BaseWorkspace.this.presentation.getPayResultCallbackWrapper().setCallback(BaseWorkspace.this.payResultCallback);
                                    payResultComponent.showDefault(BaseWorkspace.this.presentation.getPayResultCallbackWrapper(), insideJson.toJSONString(), ftoken, defaultReason);
                                    BaseWorkspace.this.sendDefaultPayResultEvent();
                                } else {
                                    BioLog.w(BaseWorkspace.this.TAG, "no payresult component found");
                                }
                            } else {
                                BioLog.i(BaseWorkspace.this.TAG, "activateShowPage showPageStr=" + showPageStr);
                                // Normal path: pre-connects the RPC link when the service exists,
                                // then builds InsideParams from insideParams, or an empty one when
                                // parsing yields null.
                                BioRPCService bioRPCService = ServiceManager.getInstance().getService(BioRPCService.class);
                                if (bioRPCService != null) {
                                    bioRPCService.preConnectLink();
                                }

                                InsideParams insideParams2 = (InsideParams)JSON.parseObject(insideParams, InsideParams.class);
                                if (insideParams2 == null) {
                                    insideParams2 = new InsideParams();
                                }

                                final InsideParams params = insideParams2;
                                insideParams2.bizId = AlipayLoggerFactory.getRemoteLogId();
                                ((InsideParams)insideParams2).payTraceId = BaseWorkspace.this.startupData != null ? BaseWorkspace.this.startupData.pluginId : null;
                                // Stops further smile capture and marks a result as in progress;
                                // the timeout fallback below turns both back.
                                BaseWorkspace.this.presentation.setCanSmileAC(false);
                                BaseWorkspace.this.presentation.setShowPayResulting(true);
                                SmileEvent event18 = new SmileEvent();
                                event18.status = "RESULT_SEARCHING";
                                ((InsideParams)insideParams2).enableBackgroundForCountdown = true;
                                ((InsideParams)insideParams2).ftoken = ((InsideParams)insideParams2).ftoken;
                                ((InsideParams)insideParams2).isFace = true;
                                SmileEventDispatcher.instance.dispatchSerially(event18);
                                ThreadUtils.runMainLooper(new Runnable() {
                                    public void run() {
                                        // The loading dialog counts down params.payTimeOut. If it
                                        // expires, the fallback runs 100 ms later on the main
                                        // looper and undoes the in-progress flags. It sends
                                        // "PaymentTimeOut", asks the component for call 2001 with
                                        // subCode "Q30405", dismisses the dialog and closes the
                                        // activity after 6000 ms.
                                        BaseWorkspace.this.showLoadingDialog2(0L, params.payTimeOut, new CountDownController.TickListener() {
                                            public void onCountDownFinish() {
                                                BioLog.i(BaseWorkspace.this.TAG, "activateShowPage onCountDownFinish");
                                                ThreadUtils.runMainLooper(new Runnable() {
                                                    public void run() {
                                                        BioLog.i(BaseWorkspace.this.TAG, "activateShowPage fallback finishActivity");
                                                        BaseWorkspace.this.presentation.setCanSmileAC(true);
                                                        BaseWorkspace.this.presentation.setShowPayResulting(false);
                                                        BaseWorkspace.sendPaymentTimeOutEvent(BaseWorkspace.this);
                                                        PayResultComponent payResultComponent = (PayResultComponent)ServiceManager.getInstance().getComponent(PayResultComponent.class);
                                                        if (payResultComponent != null) {
                                                            // The fallback prefers defaultInsideParams and
                                                            // reuses the already filled params only when that
                                                            // parses to null.
                                                            InsideParams params3 = (InsideParams)JSON.parseObject(defaultInsideParams, InsideParams.class);
                                                            if (params3 == null) {
                                                                params3 = params;
                                                            }

                                                            BaseWorkspace.this.presentation.getPayResultCallbackWrapper().setCallback(BaseWorkspace.this.payResultCallback);
                                                            params3.subCode = "Q30405";
                                                            params3.subMsg = "countDownFinish";
                                                            payResultComponent.call(2001, params3, BaseWorkspace.this.presentation.getPayResultCallbackWrapper());
                                                            BaseWorkspace.this.sendDefaultPayResultEvent();
                                                        } else {
                                                            BioLog.w(BaseWorkspace.this.TAG, "no payresult component found");
                                                        }

                                                        BaseWorkspace.this.dismissLoadingDialog();
                                                        BaseWorkspace.this.delayClose(6000L);
                                                    }
                                                }, 100L);
                                            }

                                            public void onCountDownTick(int value) {
                                            }
                                        });
                                        // Only with a result JSON are the bar token, face token
                                        // and user id copied in and the component called. With a
                                        // null resultJson, only the loading dialog and its timeout
                                        // fallback run.
                                        if (resultJson != null && params != null) {
                                            String barCode = resultJson.getString("barCode");
                                            String faceToken = resultJson.getString("ftoken");
                                            String userId = resultJson.getString("alipayUid");
                                            params.barToken = barCode;
                                            params.ftoken = faceToken;
                                            params.userId = userId;
                                            if (payResultComponent != null && payResultComponent.isRocketResultEnable()) {
                                                String accountList = resultJson.getString("accountList");
                                                FLog.i(BaseWorkspace.this.TAG, "accountList=" + accountList);
                                                if (accountList != null) {
                                                    // accountList is a bracketed, comma separated list: strip the brackets and split it
                                                    String compact = accountList.replaceAll("\\s*", "");
                                                    String[] accountArr;
                                                    // Example: ["a1", "b2"] loses its spaces, then
                                                    // splits into ["a1" and "b2"]; the first piece loses
                                                    // its leading bracket and the last its trailing one.
                                                    // The first piece, with quotes removed, becomes
                                                    // "a1". "[7]" has length 3 and gives "7". "[]" or
                                                    // shorter gives no account.
                                                    if (compact.length() <= 2) {
                                                        accountArr = new String[0];
                                                    } else if (compact.length() == 3) {
                                                        accountArr = new String[]{String.valueOf(compact.charAt(1))};
                                                    } else {
                                                        accountArr = compact.split(",");
                                                        accountArr[0] = accountArr[0].substring(1);
                                                        accountArr[accountArr.length - 1] = accountArr[accountArr.length - 1]
                                                                .substring(0, accountArr[accountArr.length - 1].length() - 1);
                                                    }
                                                    if (accountArr.length > 0) {
                                                        params.account = accountArr[0].replace("\"", "").trim();
                                                    }
                                                }

                                                // Images come from SmileDataManager only when it is
                                                // enabled. The avatar is encoded at JPEG quality 70
                                                // and the blurred background at 100, and each is
                                                // sent as a data URI only if encoding produced text.
                                                params.timestamp = System.currentTimeMillis();
                                                SmileDataManager avatarManager = SmileDataManager.getInstance();
                                                Bitmap avatar = null;
                                                if (avatarManager.enabled) {
                                                    BioLog.i("SmileDataManager", "getAvatarInternal");
                                                    avatar = avatarManager.faceBitmap;
                                                }
                                                String userLogo = BaseWorkspace.this.bitmapToBase64(avatar, 70);
                                                if (!TextUtils.isEmpty(userLogo)) {
                                                    params.userLogo = "data:image/jpeg;base64," + userLogo;
                                                }

                                                SmileDataManager blurManager = SmileDataManager.getInstance();
                                                Bitmap blurBg = null;
                                                if (blurManager.enabled) {
                                                    BioLog.i("SmileDataManager", "getBlurBgInternal");
                                                    blurBg = blurManager.blurBitmap;
                                                }
                                                String backgroudLogo = BaseWorkspace.this.bitmapToBase64(blurBg, 100);
                                                if (!TextUtils.isEmpty(backgroudLogo)) {
                                                    params.backgroudLogo = "data:image/jpeg;base64," + backgroudLogo;
                                                }
                                            }

                                            // The shared callback wrapper is pointed at
                                            // payResultCallback before each call, so events from
                                            // the result page reach this workspace.
                                            if (payResultComponent != null) {
                                                BaseWorkspace.this.presentation.getPayResultCallbackWrapper().setCallback(BaseWorkspace.this.payResultCallback);
                                                payResultComponent.call(params, BaseWorkspace.this.presentation.getPayResultCallbackWrapper());
                                            } else {
                                                BioLog.w(BaseWorkspace.this.TAG, "no payresult component found");
                                            }

                                            AlipayLoggerFactory.getBehaviorLogger().add("vd_payresult").param1(faceToken).submit();
                                        }

                                    }
                                });
                            }

                        }
                    }, "activateShowPage");
                    return true;
                }
            } catch (Exception e) {
                BioLog.e(this.TAG, e);
                AlipayLoggerFactory.getExceptionLogger().add("vd_show_payresult_error", "parse error", e).submit();
            }

            return false;
        }
    }

    /**
     * Looks up the payment-code view each time because the layout may differ between
     * presentations. It shows the view only when UiConfig allows it, legacy sequential recognition
     * is off and CameraUtils2.isItemIdMatched is false.
     */
    public void updatePaymentCodeView() {
        this.paymentCodeView = ((AdaptivePresentation)this.presentation).findViewById(R.id.iv_payment_code);
        if (this.paymentCodeView != null) {
            boolean showPaymentCode = UiConfig.instance.showPaymentCode && !BizLocalConfig.instance.isSequentialRecognizeLegacy();
            if (CameraUtils2.isItemIdMatched()) {
                showPaymentCode = false;
            }

            if (showPaymentCode) {
                this.paymentCodeView.setVisibility(View.VISIBLE);
                // Tapping reports action 1005 with the user-exit-retry subcode and its message
                // through presentation.doCallback.
                this.paymentCodeView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SmileObserverData smileData = new SmileObserverData();
                        smileData.action = 1005;
                        smileData.subCode = ZcodeConstants.ZCODE_USER_EXIT_RETRY;
                        smileData.msg = ZcodeConstants.getMessage(smileData.subCode);
                        BaseWorkspace.this.presentation.doCallback(smileData);
                    }
                });
            } else {
                this.paymentCodeView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returns null for a null bitmap. Otherwise it compresses to JPEG at the given quality
     * (0..100) and Base64-encodes the bytes.
     */
    public String bitmapToBase64(Bitmap bitmap, int quality) {
        String result = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Flag 2 is Base64.NO_WRAP, so the text has no line breaks and can be placed straight
            // into a data URI.
            result = Base64.encodeToString(baos.toByteArray(), 2);
        }

        return result;
    }

    /**
     * Posted on mainHandler, so detach and the pay-result CLOSE, NATIVELAUNCHOK and failure events
     * cancel it by clearing that handler. When it does run, it finishes the activity if a
     * presentation is still attached.
     */
    public void delayClose(long time) {
        BioLog.i(this.TAG, "delayClose time=" + time);
        this.mainHandler.postDelayed(new Runnable() {
            public void run() {
                BioLog.i(BaseWorkspace.this.TAG, "delayClose mBasePresentation=" + BaseWorkspace.this.presentation);
                if (BaseWorkspace.this.presentation != null) {
                    BaseWorkspace.this.presentation.finishActivity();
                }

            }
        }, time);
    }

    /**
     * Safe to call repeatedly: the second call finds null and does nothing.
     */
    public void dismissLoadingDialog() {
        BioLog.i(this.TAG, "dismissLoadingDialog dialog=" + this.loadingDialog);
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

    }

    /**
     * Calls super first, then drops the pending token and every runnable queued on mainHandler,
     * such as a delayed close, so nothing fires after detaching.
     */
    @Override
    public final void detach(boolean fromService) {
        super.detach(fromService);
        this.pendingToken = null;
        this.mainHandler.removeCallbacksAndMessages((Object)null);
    }

    /**
     * Compares the string form of extInfo "faceTerBizType" with bizType. A missing key or missing
     * startup data returns false, and so does an exception while reading.
     */
    public boolean isFaceTerBizType(String bizType) {
        if (this.startupData != null && this.startupData.extInfo != null && this.startupData.extInfo.containsKey("faceTerBizType")) {
            try {
                return ("" + this.startupData.extInfo.get("faceTerBizType")).equals(bizType);
            } catch (Exception e) {
                BioLog.w(this.TAG, e);
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isSpeedyBizType() {
        return this.isFaceTerBizType("dragonflyPersonal.Speedy");
    }

    /**
     * Returns false when the result component is not registered, and logs it as an error.
     */
    public boolean isResultShowing() {
        PayResultComponent payResultComponent = (PayResultComponent)ServiceManager.getInstance().getComponent(PayResultComponent.class);
        if (payResultComponent != null) {
            return payResultComponent.isResultShowing();
        } else {
            BioLog.e(this.TAG, "payResultComponent is null");
            return false;
        }
    }

    /**
     * Builds a success-action result tagged "DEFAULT_ACTIVITY" with the current face token, then
     * hands it to onDefaultResultCallback, which opens the forced default page.
     */
    public void callbackDefaultActivity(String defaultReason) {
        SmileObserverData smileData = new SmileObserverData();
        smileData.action = 1000;
        smileData.subCode = "DEFAULT_ACTIVITY";
        smileData.msg = this.context.getString(R.string.show_default_page);
        smileData.fToken = FaceTokenState.getInstance().getFaceToken();
        this.onDefaultResultCallback(smileData, defaultReason);
    }

    /**
     * Does nothing once the presentation has exited. Otherwise it tries the forced default page,
     * and autoFinish is set only when that page did not start, so the caller finishes the activity
     * itself.
     */
    public void onDefaultResultCallback(final SmileObserverData smileData, String defaultReason) {
        BioLog.i(this.TAG, "onDefaultResultCallback, data = " + smileData);
        if (this.presentation.isExited()) {
            BioLog.e(this.TAG, "is exited");
        } else {
            boolean showPayPage = this.activateShowPage((JSONObject)null, true, smileData.fToken, defaultReason);
            smileData.autoFinish = !showPayPage;
            this.presentation.doCallback(smileData);
        }
    }

    /**
     * Empty by default so subclasses can react; notifyDisplay funnels into it and ignores its
     * extra flag.
     */
    @Override
    public void onDisplayChanged(boolean show) {
    }

    @Override
    public void notifyDisplay(boolean show, boolean extraFlag) {
        this.onDisplayChanged(show);
    }

    /**
     * Success path after confirmation. It adds tradeAmount to the result JSON when one exists,
     * logs payInit and tells the result component a face payment started. Then it shows the
     * offline loading dialog or the result page, and reports through presentation.doCallback.
     * startupData.extInfo and the upload result must be non-null here.
     */
    public void onSuccessCallback(String subCode, String msg, String data, String faceToken) {
        String tradeAmount = this.getTradeAmount();
        BioLog.i(this.TAG, "onSuccessCallback retcode=" + subCode + ",retmessage=" + msg + ",result=" + data + ",ftoken=" + faceToken + ", tradeAmount=" + tradeAmount);
        if (this.presentation.isExited()) {
            BioLog.e(this.TAG, "is exited");
        } else {
            // fillAdsExtParams may return null; each use of resultJson below checks for that.
            JSONObject resultJson = FrameBlobEncoder.fillAdsExtParams(data);
            if (resultJson != null && !TextUtils.isEmpty(tradeAmount)) {
                resultJson.put("tradeAmount", tradeAmount);
            }

            this.logPayInit(data, resultJson);
            PayResultComponent payResultComponent = (PayResultComponent)ServiceManager.getInstance().getComponent(PayResultComponent.class);
            if (payResultComponent != null) {
                payResultComponent.payActionStart("face", faceToken, "", this.insidePage, AlipayLoggerFactory.getRemoteLogId());
            } else {
                BioLog.e("[onSuccessCallback] payResultComponent=null");
            }

            Object offlineBarcode = null;
            boolean isOfflinePay = false;
            // Offline payment is on only when extInfo "useOfflinePay" reads as true. That path
            // keeps the activity open (autoFinish false) and relies on the loading dialog's
            // timeout fallback to close it.
            if (this.startupData.extInfo.containsKey("useOfflinePay")) {
                isOfflinePay = Boolean.parseBoolean(this.startupData.extInfo.get("useOfflinePay").toString());
            }

            boolean autoFinish;
            if (isOfflinePay) {
                this.activateLoadingDialog();
                autoFinish = false;
            } else {
                autoFinish = !this.activateShowPage(resultJson, false, faceToken, (String)null);
            }

            SmileObserverData smileData = new SmileObserverData();
            smileData.action = 1000;
            smileData.subCode = subCode;
            smileData.msg = msg;
            smileData.result = resultJson != null ? resultJson.toJSONString() : null;
            smileData.fToken = faceToken;
            // The offline barcode is removed only after result was serialised above, so it appears
            // both inside result and in its own offlineBarcode field, which gets "" when absent.
            offlineBarcode = resultJson != null ? resultJson.remove("offlineBarcode") : null;
            smileData.offlineBarcode = offlineBarcode != null ? offlineBarcode.toString() : "";
            smileData.autoFinish = autoFinish;
            smileData.bizId = AlipayLoggerFactory.getRemoteLogId();
            smileData.parseResult = this.presentation.getUploadResult().parseResult;
            this.presentation.doCallback(smileData);
        }
    }

    /**
     * Reports action 2006 with the response-is-null subcode; the log text is attached only when
     * non-empty.
     */
    public void sendResponseNullError(String biyLog) {
        SmileObserverData smileData = new SmileObserverData();
        smileData.action = 2006;
        smileData.subCode = ZcodeConstants.ZCODE_RESPONSE_IS_NULL;
        smileData.msg = ZcodeConstants.getMessage(smileData.subCode);
        if (!TextUtils.isEmpty(biyLog)) {
            smileData.extraInfo = biyLog;
        }

        this.presentation.doCallback(smileData);
    }

    /**
     * Builds AdsData from the response JSON with the parsed account list and no selected account,
     * then shows the ads page with the given bitmap and preload callback.
     */
    public void dispatchWithBitmap(ActionResponse response, String faceToken, Bitmap bitmap, AdsWorkspace.PreLoadCallback callback) {
        JSONObject data = (JSONObject)JSON.parseObject(response.result);
        AdsData adsData = new AdsData(data);
        adsData.configure(faceToken, data, AccountParser.parseAccounts(data), (SelectAccount.Account)null);
        adsData.retCode = response.retcode;
        adsData.retMessage = response.retmessage;
        this.workspaceManager.showAdsPage(adsData, bitmap, callback);
    }

    /**
     * Same as dispatchWithBitmap but with the chosen account, and with the downgraded flag stored
     * in AdsData.enabled; the page uses the last captured bitmap.
     */
    public void doAccountSelected(ActionResponse response, String faceToken, SelectAccount.Account account, boolean downgraded) {
        JSONObject data = (JSONObject)JSON.parseObject(response.result);
        AdsData adsData = new AdsData(data);
        adsData.configure(faceToken, data, AccountParser.parseAccounts(data), account);
        adsData.retCode = response.retcode;
        adsData.retMessage = response.retmessage;
        adsData.enabled = downgraded;
        this.workspaceManager.showAdsPage(this, this.lastBitmap, faceToken, adsData);
    }

    /**
     * Sorts a response in a fixed order. A null response reports 1001, a disconnected network 1002
     * and a failed call 1003. After that, a stored "authToken" is saved, and a non-empty nextType
     * is routed first. "OK_SUCCESS" then routes to "pay" and "REQUERY_SELECT_USER" to "auth".
     * Retryable errors report 1004 and everything else 1005. Example: retcode "OK_SUCCESS" with
     * nextType "x" goes to onResponse("x"), not "pay".
     */
    public void dispatchResponse(final ActionResponse response, ActionCallback callback) {
        if (response == null) {
            callback.onResponseCode(1001, (ActionResponse)null);
        } else if (response.isNetworkDisconnect) {
            callback.onResponseCode(1002, response);
        } else if (!response.isSuccess) {
            callback.onResponseCode(1003, response);
        } else {
            JSONObject jo;
            // Only in debuggable builds, and only when ads data is loaded, a successful or
            // next-type response shows the ads page first. It returns early, so the callback is
            // not invoked on this path.
            if (AppInfo.getInstance().isDebuggable()) {
                boolean canPopAds = false;
                jo = JSON.parseObject(response.result);
                boolean hasNextType = false;
                if (jo != null) {
                    hasNextType = !TextUtils.isEmpty(jo.getString("nextType"));
                }

                if ("OK_SUCCESS".equals(response.retcode) || hasNextType) {
                    canPopAds = true;
                }

                if (canPopAds && AdsManager.getInstance().adsData != null) {
                    final AdsData adsData = new AdsData(jo);
                    final List<SelectAccount.Account> accounts = AccountParser.parseAccounts(jo);
                    adsData.configure(this.getUploadToken(), jo, accounts, (SelectAccount.Account)null);
                    adsData.retCode = response.retcode;
                    adsData.retMessage = response.retmessage;
                    // The page is requested twice: first with a preload callback, then, once
                    // preloading ends, through the workspace-owned overload.
                    this.workspaceManager.showAdsPage(adsData, this.lastBitmap, new AdsWorkspace.PreLoadCallback() {
                        public void onPreLoad() {
                            BaseWorkspace.this.workspaceManager.showAdsPage(BaseWorkspace.this, BaseWorkspace.this.lastBitmap, BaseWorkspace.this.getUploadToken(), adsData);
                        }
                    });
                    return;
                }
            }

            jo = JSON.parseObject(response.result);
            if (jo != null) {
                if (jo.containsKey("authToken")) {
                    FaceTokenState.getInstance().setAuthToken(jo.getString("authToken"));
                }

                String nextType = jo.getString("nextType");
                if (!TextUtils.isEmpty(nextType)) {
                    callback.onResponse(nextType, response);
                    return;
                }
            }

            if ("OK_SUCCESS".equals(response.retcode)) {
                callback.onResponse("pay", response);
            } else if ("REQUERY_SELECT_USER".equals(response.retcode)) {
                callback.onResponse("auth", response);
            } else if (ScanErrorHelper.isErrorRefactorEnabled() && ScanErrorHelper.parseAllowRetry(response.result)) {
                callback.onResponseCode(1004, response);
            } else if (!ScanErrorHelper.isErrorRefactorEnabled() && Arrays.asList(ScanErrorHelper.errorCodes).contains(response.retcode)) {
                callback.onResponseCode(1004, response);
            } else {
                callback.onResponseCode(1005, response);
            }
        }
    }

    /**
     * Decides between the account confirm page and paying at once. The result JSON must be
     * non-null here, because it is read without a check. The action comes from "action" or, if
     * that is empty, "nextAction". Any branch that skips the page logs an "identifyResult" record
     * and calls onSuccessCallback, so each call ends either in attachKeyboard or in
     * onSuccessCallback.
     */
    public void showKeyboard(ActionResponse response, String ftoken, boolean showKeyboard, boolean downgraded, boolean autoConfirm, boolean downGrade) {
        JSONObject jo = FrameBlobEncoder.fillAdsExtParams(response.result);
        String action = jo.getString("action");
        if (TextUtils.isEmpty(action) && jo.containsKey("nextAction")) {
            action = jo.getString("nextAction");
        }

        final KeyboardParams keyboardParams = new KeyboardParams(1);
        keyboardParams.setParams(response.retcode, response.retmessage, jo, AccountParser.parseAccounts(jo), (SelectAccount.Account)null);
        // Auto-confirm is allowed only for a single account; with several accounts the user must
        // choose.
        keyboardParams.autoConfirm = autoConfirm && !keyboardParams.hasMultipleAccounts();
        keyboardParams.downgraded = downgraded;
        keyboardParams.downgrade = downGrade;
        boolean isBindWay = this.workspaceManager.isKeyboardCurrent();
        String uid;
        // Outside the keyboard page, several accounts with assisted multi-account support off skip
        // confirmation and pay with the response as is.
        if (!isBindWay && keyboardParams.hasMultipleAccounts() && !FaceRegionReporter.isAssistAccountMultiEnabled()) {
            uid = downgraded ? "local" : "remote";
            AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", uid).param("action", "no_confirm").param("uid", MaskUtils.getAlipayUid(jo)).submit();
            BioLog.i(this.TAG, "showKeyboard_0 downgrade to biz config");
            this.onSuccessCallback(response.retcode, response.retmessage, jo.toJSONString(), ftoken);
        } else {
            // The "priorityAccountMulti" biz config defaults to true, so several accounts open the
            // confirm page unless the config turns it off.
            Boolean enabledConfig = (Boolean)BizConfig.getInstance().getConfig("capture", "priorityAccountMulti", Boolean.TRUE);
            if (enabledConfig && keyboardParams.hasMultipleAccounts()) {
                this.presentation.attachKeyboard(this, this.lastBitmap, keyboardParams, ftoken, action);
            } else {
                // From here on there is at most one account, unless the config above was off.
                // noZeroConfirm, or a hidden confirm page with one account, pays at once and
                // reports "OK_SUCCESS" with that reason as the message.
                StartupData presentationStartupData = this.presentation.getStartupData();
                if (presentationStartupData != null && presentationStartupData.noZeroConfirm) {
                    BioLog.i(this.TAG, "showKeyboard_0 downgrade to noZeroConfirm");
                    uid = downgraded ? "local" : "remote";
                    AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", uid).param("action", "no_confirm").param("uid", MaskUtils.getAlipayUid(jo)).submit();
                    this.onSuccessCallback("OK_SUCCESS", "noZeroConfirm", jo.toJSONString(), ftoken);
                } else if (!keyboardParams.hasMultipleAccounts() && this.presentation.isHideConfirmPage()) {
                    BioLog.i(this.TAG, "showKeyboard_0 downgrade to hideConfirmPage");
                    uid = downgraded ? "local" : "remote";
                    AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", uid).param("action", "no_confirm").param("uid", MaskUtils.getAlipayUid(jo)).submit();
                    this.onSuccessCallback("OK_SUCCESS", "hideConfirmPage", jo.toJSONString(), ftoken);
                } else {
                    QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
                    if (this.workspaceManager.isKeyboardCurrent() || this.workspaceManager.isAuthCurrent()) {
                        // Skipping applies only when pageType is 1, there is exactly one account
                        // and the face mode is "facepay" (any case). When verification is not
                        // local, a selected account is also required.
                        boolean isSingleConfirm = 1 == keyboardParams.pageType;
                        boolean skipKeyboard;
                        if (isSingleConfirm) {
                            skipKeyboard = !keyboardParams.hasMultipleAccounts();
                        } else {
                            skipKeyboard = isSingleConfirm;
                        }

                        if (skipKeyboard) {
                            skipKeyboard = "facepay".equalsIgnoreCase(quavoRioProviderService.getFaceMode());
                        }

                        boolean payDirectly;
                        if (!quavoRioProviderService.isLocalVerify() && skipKeyboard) {
                            payDirectly = keyboardParams.selectedAccount != null;
                        } else {
                            payDirectly = skipKeyboard;
                        }

                        if (payDirectly) {
                            this.smileEvent.status = "KeyBoard_0";
                            SmileEventDispatcher.instance.dispatchSerially(this.smileEvent);
                            AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", keyboardParams.downgraded ? "local" : "remote").param("action", "no_confirm").submit();
                            this.onSuccessCallback(response.retcode, response.retmessage, jo.toJSONString(), ftoken);
                            return;
                        }
                    } else if (keyboardParams.hasMultipleAccounts()) {
                        if (!FaceRegionReporter.isAssistAccountMultiEnabled()) {
                            uid = downgraded ? "local" : "remote";
                            AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", uid).param("action", "0").param("uid", MaskUtils.getAlipayUid(jo)).submit();
                            BioLog.i(this.TAG, "showKeyboard_0 downgrade to biz config");
                            this.onSuccessCallback(response.retcode, response.retmessage, jo.toJSONString(), ftoken);
                            return;
                        }
                    } else if (!FaceRegionReporter.isAssistAdsEnabled()) {
                        BioLog.i(this.TAG, "showKeyboard_0 downgrade to biz config");
                        uid = downgraded ? "local" : "remote";
                        AlipayLoggerFactory.getBehaviorLogger().add("identifyResult").param("identifyEffectChannel", uid).param("action", "0").param("uid", MaskUtils.getAlipayUid(jo)).submit();
                        this.onSuccessCallback(response.retcode, response.retmessage, jo.toJSONString(), ftoken);
                        return;
                    }

                    // Reached when no shortcut applied: attaches the keyboard page with the last
                    // bitmap, the params, the face token and the action.
                    this.presentation.attachKeyboard(this, this.lastBitmap, keyboardParams, ftoken, action);
                }
            }
        }

    }

    /**
     * Shows the default result page right away. The payload comes from defaultInsideParams, or
     * from insideParams when that is empty, or is an empty object. bizId, payTraceId and
     * enableBackgroundForCountdown are added, and "DefaultPayResult" is sent only when the
     * component exists.
     */
    public void showDefaultResult(String faceToken, String defaultReason) {
        JSONObject resultJson = new JSONObject();
        if (this.startupData != null && this.startupData.extInfo != null) {
            String defaultInsideParamsTmp = (String)this.startupData.extInfo.get("defaultInsideParams");
            resultJson = (JSONObject)JSONObject.parse(TextUtils.isEmpty(defaultInsideParamsTmp) ? (String)this.startupData.extInfo.get("insideParams") : defaultInsideParamsTmp);
            if (resultJson == null) {
                resultJson = new JSONObject();
            }
        }

        resultJson.put("bizId", AlipayLoggerFactory.getRemoteLogId());
        resultJson.put("payTraceId", this.startupData != null ? this.startupData.pluginId : null);
        resultJson.put("enableBackgroundForCountdown", true);
        PayResultComponent payResultComponent = (PayResultComponent)ServiceManager.getInstance().getComponent(PayResultComponent.class);
        if (payResultComponent != null) {
            this.presentation.getPayResultCallbackWrapper().setCallback(this.payResultCallback);
            payResultComponent.showDefault(this.presentation.getPayResultCallbackWrapper(), resultJson.toJSONString(), faceToken, defaultReason);
            this.sendDefaultPayResultEvent();
        } else {
            BioLog.e(this.TAG, "payResultComponent is null");
        }

    }

    /**
     * Opens the account page (page type 2) with the given accounts, or exits through
     * strategyExit("authPage") when assisted account auth is switched off by biz config.
     */
    public void showBindAccountDialog(List accounts, String faceToken, String text) {
        BioLog.i(this.TAG, "showBindAccountDialog");
        KeyboardParams keyboardParams = new KeyboardParams(2);
        keyboardParams.setParams((String)null, (String)null, (JSONObject)null, (List)accounts, (SelectAccount.Account)null);
        boolean availableForBind = this instanceof KeyboardWorkspace3;
        if (!FaceRegionReporter.isAssistAccountAuthEnabled()) {
            BioLog.i(this.TAG, "showBindAccountDialog downgrade because bizconfig");
            this.presentation.strategyExit("authPage");
        } else {
            this.presentation.attachKeyboard(this, this.lastBitmap, keyboardParams, faceToken, text);
        }

    }

    /**
     * Shows error page type 1. The buttons come from the retcode, the retry count and the scene
     * text, which is "" without startup data.
     */
    public void showErrorPage(ActionResponse response) {
        ErrorData errorData = new ErrorData();
        errorData.type = 1;
        errorData.subCode = response.retSubCode;
        errorData.subMsg = response.retmessage;
        String bizText = this.startupData != null ? this.startupData.sceneText : "";
        errorData.fillButtons(this.context, response.retcode, this.presentation.getRetryTime(), bizText, response.result);
        this.workspaceManager.showErrorPage(this, this.lastBitmap, errorData, (DialogActionListener) null);
    }

    /**
     * Shows the network error page 100 ms later on the UI thread. Its text offers retry and
     * another way with the scene text, so startupData must still be set when it runs. The
     * "AlertAppear" log is written right away, before the page appears.
     */
    public void showNetworkError() {
        BioLog.i(this.TAG, "showNetNull");
        this.runOnUiThreadDelayed(new Runnable() {
            public void run() {
                ErrorData error = new ErrorData();
                error.type = 32;
                error.subCode = ZcodeConstants.ZCODE_NETWORK_ERROR;
                error.subMsg = BaseWorkspace.this.getStringRes(R.string.net_null);
                error.retryText = BaseWorkspace.this.getStringRes(R.string.try_again);
                error.otherWayText = BaseWorkspace.this.getFormattedString(R.string.use_other_way, BaseWorkspace.this.startupData.sceneText);
                BaseWorkspace.this.workspaceManager.showErrorPage(BaseWorkspace.this, BaseWorkspace.this.lastBitmap, error, (DialogActionListener) null);
            }
        }, 100L);
        AlipayLoggerFactory.getSequenceLogger().add("AlertAppear").param("reason", "networkFail").submit();
    }

    /**
     * First stores a parse summary of the response on the upload result, then follows the same
     * success steps as onSuccessCallback. The subcode and message come from the response, and the
     * log text goes in extraInfo.
     */
    public void doResponseSuccessCallback(ActionResponse response, String faceToken, String logInfo) {
        UploadResult uploadResult = this.presentation.getUploadResult();
        ZimRequestParseResult parseResult = new ZimRequestParseResult();

        // parseResult ends up null when the response is null or its result does not map to a
        // SolutionResult. If parsing throws, the catch only logs, so the partly filled object with
        // retcode, subcode and message is still stored.
        try {
            if (response == null) {
                BioLog.e("ZimRequestParse", "solutionExt is null");
                parseResult = null;
            } else {
                parseResult.retcode = response.retcode;
                parseResult.retSubCode = response.retSubCode;
                parseResult.retMessage = response.retmessage;
                // A non-success retcode is only logged; the fields are filled anyway.
                if (!"OK_SUCCESS".equalsIgnoreCase(parseResult.retcode)) {
                    BioLog.e("ZimRequestParse", "solutionExt retcode is not success:" + response.retcode);
                }

                parseResult.result = response.result;
                SolutionResult solutionResult = (SolutionResult)JSON.parseObject(parseResult.result, SolutionResult.class);
                if (solutionResult != null) {
                    parseResult.action = solutionResult.action;
                    parseResult.ftoken = solutionResult.ftoken;
                    parseResult.mobile = ZimResponseParser.parseMobileType(parseResult.action);
                    parseResult.factorType = solutionResult.factorType;
                    // authConfirm is true only for action "mobile-0" together with confirmAction
                    // "confirm-0".
                    parseResult.authConfirm = "mobile-0".equals(parseResult.action) && "confirm-0".equals(solutionResult.confirmAction);
                    parseResult.needQueryDataPlugin = solutionResult.needQueryDataPlugin;
                    parseResult.dataPluginInfo = solutionResult.paySwitch;
                    parseResult.extras = solutionResult.merchantPayPids;
                    // factorText and logInfo are copied only when non-empty, so the values already
                    // in the new object stay otherwise.
                    if (!TextUtils.isEmpty(solutionResult.factorText)) {
                        parseResult.factorText = solutionResult.factorText;
                    }

                    if (!TextUtils.isEmpty(solutionResult.logInfo)) {
                        parseResult.logInfo = solutionResult.logInfo;
                    }

                    parseResult.zimId = solutionResult.zimId;
                    parseResult.allowFullAssistVerify = solutionResult.isMask;
                    parseResult.authToken = solutionResult.authToken;
                    BioLog.i("ZimRequestParse", parseResult.toString());
                } else {
                    BioLog.e("ZimRequestParse", "solutionResult is null");
                    parseResult = null;
                }
            }
        } catch (JSONException e) {
            BioLog.e("ZimRequestParse", "ZimVerifyResponse parse JSONException:" + e);
        } catch (Exception e) {
            BioLog.e("ZimRequestParse", "ZimVerifyResponse parse Exception:" + e);
        }

        uploadResult.parseResult = parseResult;
        String tradeAmount = this.getTradeAmount();
        LogHelper2.logString("doResponseSuccessCallback amount:", tradeAmount, this.TAG);
        // The parse summary is stored before the exit check, so it exists even if no callback is
        // sent.
        if (this.presentation.isExited()) {
            BioLog.e(this.TAG, "is exited");
        } else if (response == null) {
            this.sendResponseNullError(logInfo);
        } else {
            JSONObject resultJson = FrameBlobEncoder.fillAdsExtParams(response.result);
            if (resultJson != null && !TextUtils.isEmpty(tradeAmount)) {
                resultJson.put("tradeAmount", tradeAmount);
            }

            this.logPayInit(response.result, resultJson);
            PayResultComponent payResultComponent = (PayResultComponent)ServiceManager.getInstance().getComponent(PayResultComponent.class);
            if (payResultComponent != null) {
                payResultComponent.payActionStart("face", faceToken, "", this.insidePage, AlipayLoggerFactory.getRemoteLogId());
            } else {
                BioLog.i("[doResponseSuccessCallback] payResultComponent=null");
            }

            // Same offline rule as onSuccessCallback: "useOfflinePay" true shows the loading
            // dialog and keeps the activity open.
            boolean isOfflinePay = false;
            if (this.startupData.extInfo.containsKey("useOfflinePay")) {
                isOfflinePay = Boolean.parseBoolean(this.startupData.extInfo.get("useOfflinePay").toString());
            }

            boolean autoFinish;
            if (isOfflinePay) {
                this.activateLoadingDialog();
                autoFinish = false;
            } else {
                autoFinish = !this.activateShowPage(resultJson, false, faceToken, (String)null);
            }

            SmileObserverData smileData = new SmileObserverData();
            smileData.action = 1000;
            smileData.subCode = response.retSubCode;
            smileData.msg = response.retmessage;
            smileData.fToken = faceToken;
            smileData.result = resultJson != null ? resultJson.toJSONString() : null;
            if (!TextUtils.isEmpty(logInfo)) {
                smileData.extraInfo = logInfo;
            }

            smileData.autoFinish = autoFinish;
            smileData.parseResult = this.presentation.getUploadResult().parseResult;
            this.presentation.doCallback(smileData);
        }
    }

    /**
     * Logs a "payInit" record with the uid from the result ("" when absent), a pay type and
     * barcodeShortcut as "1" or "0". The pay type is "localBarcode" when an offline face token
     * exists, and only then can barcodeShortcut be true. Otherwise it is "serverInit" when the
     * result says "orderCreated", then "localSucGetFtoken" when an elastic face token exists, else
     * "localFailRemoteFtoken".
     */
    public final void logPayInit(String resultStr, JSONObject result) {
        String smilePayType;
        boolean barcodeShortcut;
        if (!TextUtils.isEmpty(FaceTokenState.getInstance().offlineFaceToken)) {
            smilePayType = "localBarcode";
            barcodeShortcut = false;
            if (result != null && result.containsKey("barcodeShortcut")) {
                barcodeShortcut = result.getBoolean("barcodeShortcut");
            }
        } else {
            BioLog.i(this.TAG, "isTradeTR result" + resultStr);
            boolean isTradeTr = false;
            if (!TextUtils.isEmpty(resultStr)) {
                // A parse failure is logged to the exception logger and counts as no order
                // created.
                try {
                    JSONObject data = JSON.parseObject(resultStr);
                    if (data.containsKey("orderCreated")) {
                        isTradeTr = data.getBoolean("orderCreated");
                    }
                } catch (Throwable e) {
                    BioLog.i(this.TAG, "isTradeTR e" + e.getMessage());
                    AlipayLoggerFactory.getExceptionLogger().add("vd_trade_error", e.getMessage()).param1(this.getClass().getSimpleName()).submit();
                }
            }

            if (isTradeTr) {
                smilePayType = "serverInit";
            } else if (FaceTokenState.getInstance().hasElasticFaceToken()) {
                smilePayType = "localSucGetFtoken";
            } else {
                smilePayType = "localFailRemoteFtoken";
            }

            barcodeShortcut = false;
        }

        String encodeStr = null;
        if (result != null && result.containsKey("alipayUid")) {
            encodeStr = result.getString("alipayUid");
        } else {
            encodeStr = "";
        }

        AlipayLoggerFactory.getBehaviorLogger().add("payInit").param("identifyUid", encodeStr).param("smilePayType", smilePayType).param("barcodeShortcut", barcodeShortcut ? "1" : "0").submit();
    }

    /**
     * Null-safe because the progress bar is optional in the layout.
     */
    public void setProgressVisibility(int vis) {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(vis);
        }

    }

    /**
     * Not null-safe: all three views must exist in the layout.
     */
    public void setCountdownVisibility(int vis) {
        this.countdownText.setVisibility(vis);
        this.retryButton.setVisibility(vis);
        this.clockView.setVisibility(vis);
    }

    /**
     * Static so helpers holding only a workspace reference can send it; sessionId is attached only
     * when extInfo has one.
     */
    public static void sendPaymentTimeOutEvent(BaseWorkspace baseWorkspace) {
        SmileEvent event = new SmileEvent();
        event.status = "PaymentTimeOut";
        if (baseWorkspace.startupData.extInfo.containsKey("sessionId")) {
            HashMap extMap = new HashMap();
            extMap.put("sessionId", baseWorkspace.startupData.extInfo.get("sessionId"));
            event.ext = extMap;
        }

        SmileEventDispatcher.instance.dispatchSerially(event);
    }

    public final void sendDefaultPayResultEvent() {
        SmileEvent event = new SmileEvent();
        event.status = "DefaultPayResult";
        if (this.startupData.extInfo.containsKey("sessionId")) {
            HashMap extMap = new HashMap();
            extMap.put("sessionId", this.startupData.extInfo.get("sessionId"));
            event.ext = extMap;
        }

        SmileEventDispatcher.instance.dispatchSerially(event);
    }

    /**
     * Rewrites tags only when the whole text starts with <p> and ends with </p>, and then replaces
     * every occurrence. Example: "<p>a</p><p>b</p>" becomes "<span>a</span><span>b</span>", while
     * "a<p>b</p>" is returned unchanged. Null or empty text is returned as is.
     */
    public String convertParagraphTags(String originalText) {
        if (TextUtils.isEmpty(originalText)) {
            return originalText;
        } else {
            return originalText.startsWith("<p>") && originalText.endsWith("</p>") ? originalText.replace("<p>", "<span>").replace("</p>", "</span>") : originalText;
        }
    }

    /**
     * Prefers defaultInsideParams, then insideParams, then a new empty object, so it never returns
     * null; extInfo must be non-null.
     */
    public InsideParams getInsideParams() {
        String insideParamsStr = (String)this.startupData.extInfo.get("insideParams");
        InsideParams insideParams = (InsideParams)JSON.parseObject((String)this.startupData.extInfo.get("defaultInsideParams"), InsideParams.class);
        if (insideParams == null) {
            insideParams = (InsideParams)JSON.parseObject(insideParamsStr, InsideParams.class);
            if (insideParams == null) {
                insideParams = new InsideParams();
            }
        }

        return insideParams;
    }

    /**
     * With the error refactor on, a retryable result gives an ErrorAlertData of type 1000 with a
     * try-again button and the result attached; otherwise it gives an AlertData of type 1002 with
     * only the other-way button. With the refactor off, a retcode listed in errorCodes gives the
     * retry form while the retry count is below 4. Example: count 4 gives type 1002.
     */
    public AlertData buildAlertData(ActionResponse response) {
        AlertData alertData;
        if (ScanErrorHelper.isErrorRefactorEnabled()) {
            if (ScanErrorHelper.parseAllowRetry(response.result)) {
                ErrorAlertData errorAlertData = new ErrorAlertData();
                errorAlertData.type = 1000;
                errorAlertData.subCode = response.retSubCode;
                ZcodeConstants.setSubcodeSeries(errorAlertData.subCode);
                errorAlertData.subMsg = response.retmessage;
                errorAlertData.title = errorAlertData.subMsg;
                errorAlertData.rightBtnText = this.context.getResources().getString(R.string.try_again);
                // The other-way button on the left appears only after at least one retry; on the
                // first attempt (count 0) only try-again is offered.
                if (this.presentation.getRetryTime() > 0) {
                    errorAlertData.leftBtnText = this.context.getString(R.string.use_other_way, this.presentation.getStartupData().sceneText);
                }

                errorAlertData.result = response.result;
                return errorAlertData;
            } else {
                alertData = new AlertData();
                alertData.type = 1002;
                alertData.subCode = response.retSubCode;
                ZcodeConstants.setSubcodeSeries(alertData.subCode);
                alertData.subMsg = response.retmessage;
                alertData.title = alertData.subMsg;
                alertData.rightBtnText = this.context.getString(R.string.use_other_way, this.presentation.getStartupData().sceneText);
                alertData.result = response.result;
                return alertData;
            }
        } else if (Arrays.asList(ScanErrorHelper.errorCodes).contains(response.retcode)) {
            if (this.presentation.getRetryTime() < 4) {
                ErrorAlertData errorAlertData = new ErrorAlertData();
                errorAlertData.type = 1000;
                errorAlertData.subCode = response.retSubCode;
                ZcodeConstants.setSubcodeSeries(errorAlertData.subCode);
                errorAlertData.subMsg = response.retmessage;
                errorAlertData.title = errorAlertData.subMsg;
                errorAlertData.rightBtnText = this.context.getResources().getString(R.string.try_again);
                if (this.presentation.getRetryTime() > 0) {
                    errorAlertData.leftBtnText = this.context.getString(R.string.use_other_way, this.presentation.getStartupData().sceneText);
                }

                return errorAlertData;
            } else {
                alertData = new AlertData();
                alertData.type = 1002;
                alertData.subCode = response.retSubCode;
                ZcodeConstants.setSubcodeSeries(alertData.subCode);
                alertData.subMsg = response.retmessage;
                alertData.title = alertData.subMsg;
                alertData.rightBtnText = this.context.getString(R.string.use_other_way, this.presentation.getStartupData().sceneText);
                return alertData;
            }
        } else {
            alertData = new AlertData();
            alertData.type = 1002;
            alertData.subCode = response.retSubCode;
            ZcodeConstants.setSubcodeSeries(alertData.subCode);
            alertData.subMsg = response.retmessage;
            alertData.title = alertData.subMsg;
            alertData.rightBtnText = this.context.getString(R.string.use_other_way, this.presentation.getStartupData().sceneText);
            return alertData;
        }
    }

    /**
     * Receives events and responses from the result page through the presentation's callback
     * wrapper; every path that shows the page points the wrapper here first.
     */
    public IGeneralCallback payResultCallback = new IGeneralCallback() {
        public final ThrottleTimer clickThrottle = new ThrottleTimer();

        // Returns null: no binder is supplied for this callback.
        public IBinder asBinder() {
            return null;
        }

        public void onEvent(Map map) {
            BioLog.i(BaseWorkspace.this.TAG, "[activateShowPage] onEvent=" + map);

            final HashMap resultMap = new HashMap();
            resultMap.put("method", "normal");
            if (map != null) {
                resultMap.putAll(map);
            }

            PayResultReportService service = ServiceManager.getInstance().getService(PayResultReportService.class);
            String event = (String)map.get("EVENT");
            // CLOSE is handled only when the throttle grants it for 2000 ms; a refused CLOSE is
            // ignored. The handler cancels queued closes, dismisses the dialog and force-finishes.
            // It clears the remote log id, removes the trace ids on a serial thread, sends
            // "RESULT_CLOSED" with sessionId and any CLOSE_REASON, and refreshes the component
            // config.
            if (TextUtils.equals(event, "CLOSE")) {
                if (this.clickThrottle.tryAcquire(2000)) {
                    BaseWorkspace.this.mainHandler.removeCallbacksAndMessages((Object)null);
                    BaseWorkspace.this.dismissLoadingDialog();
                    if (BaseWorkspace.this.presentation != null) {
                        BioLog.i(BaseWorkspace.this.TAG, "[activateShowPage] onEvent4=" + map);
                        BaseWorkspace.this.presentation.forceFinishActivity();
                    }

                    if (service != null) {
                        service.addExtCommonParam("remoteLogID", "");
                    }

                    ThreadUtils.executeSerially(new Runnable() {
                        public void run() {
                            LogContext lc = LoggerFactory.getLogContext();
                            lc.getBizExternParams().remove("soldeTecNoInitVerifyTraceId");
                            lc.getBizExternParams().remove("soldeTecCashierTraceId");
                            lc.getBizExternParams().remove("soldeTecVerifyTraceId");
                            lc.getBizExternParams().remove("soldeTecInitAndVerifyTraceId");
                            lc.getBizExternParams().remove("payTraceId");
                        }
                    }, "PayResult-SpmReport", "PayResult-SpmReportUtils");
                    SmileEvent closedEvent = new SmileEvent();
                    closedEvent.status = "RESULT_CLOSED";
                    if (BaseWorkspace.this.startupData.extInfo.containsKey("sessionId")) {
                        HashMap extMap = new HashMap();
                        extMap.put("sessionId", BaseWorkspace.this.startupData.extInfo.get("sessionId"));
                        if (map.containsKey("CLOSE_REASON")) {
                            extMap.put("CLOSE_REASON", map.get("CLOSE_REASON"));
                        }
                        closedEvent.ext = extMap;
                    }
                    SmileEventDispatcher.instance.dispatchSerially(closedEvent);
                    PayResultComponent payResultComponent = (PayResultComponent)ServiceManager.getInstance().getComponent(PayResultComponent.class);
                    if (payResultComponent != null) {
                        payResultComponent.updateConfig();
                    }
                }
            } else if ("NATIVELAUNCHOK".equals(event)) {
                BaseWorkspace.this.mainHandler.removeCallbacksAndMessages((Object)null);
                BaseWorkspace.this.dismissLoadingDialog();
                if (BaseWorkspace.this.presentation != null) {
                    BioLog.i(BaseWorkspace.this.TAG, "[activateShowPage] onEvent4=" + map);
                    BaseWorkspace.this.presentation.forceFinishActivity();
                }
            }

        }

        // A failed response, when the report service exists, cancels queued closes, force-finishes
        // and sends "RESULT_SHOW_FAILED" with any sessionId. The dialog is dismissed at the end on
        // every path, including a null response.
        public void onResponse(GeneralResponse response) {
            PayResultReportService service = ServiceManager.getInstance().getService(PayResultReportService.class);
            if (response != null) {
                BioLog.i(BaseWorkspace.this.TAG, "onResponse() " + response.toString());
                if (service != null) {
                    if (!response.isSuccess()) {
                        BaseWorkspace.this.mainHandler.removeCallbacksAndMessages((Object)null);
                        BaseWorkspace.this.dismissLoadingDialog();
                        if (BaseWorkspace.this.presentation != null) {
                            BaseWorkspace.this.presentation.forceFinishActivity();
                        }

                        SmileEvent failedEvent = new SmileEvent();
                        failedEvent.status = "RESULT_SHOW_FAILED";
                        if (BaseWorkspace.this.startupData.extInfo.containsKey("sessionId")) {
                            HashMap extMap = new HashMap();
                            extMap.put("sessionId", BaseWorkspace.this.startupData.extInfo.get("sessionId"));
                            failedEvent.ext = extMap;
                        }
                        SmileEventDispatcher.instance.dispatchSerially(failedEvent);
                    }
                } else {
                    BioLog.e(BaseWorkspace.this.TAG, "no payresultreportservice found");
                }
            }

            BaseWorkspace.this.dismissLoadingDialog();
        }
    };

    /**
     * Offline-payment variant of the result wait: blocks smile capture, marks a result as in
     * progress and shows the loading dialog on the main looper with the params from
     * getInsideParams. On timeout, FallbackFinishRunnable undoes both flags.
     */
    public void activateLoadingDialog() {
        BioLog.d(this.TAG, "activateLoadingDialog");
        this.presentation.setCanSmileAC(false);
        this.presentation.setShowPayResulting(true);
        InsideParams insideParams = this.getInsideParams();
        ThreadUtils.runMainLooper(new LoadingDialogRunnable(this, insideParams));

    }

    /**
     * Shows the remaining seconds followed by the localized seconds suffix.
     */
    @Override
    public void onCountDownTick(int seconds) {
        LogHelper2.logInt("onCountDownTick seconds=", seconds, this.TAG);
        this.countdownText.setText(seconds + this.context.getString(R.string.time_second));
    }
}
