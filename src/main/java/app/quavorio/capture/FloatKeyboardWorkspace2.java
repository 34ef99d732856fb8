/*
 * Shows the phone-number entry panel that follows a face capture, and matches the typed number
 * against the capture's group result. PhoneKeyboard writes into the same inputBuffer this class
 * clears and logs. When onResult finds a match, that entry is moved to the front of the verify
 * list, control passes to workspaceManager.showKeyboard, and the presentation is dismissed. A
 * first miss shows an error. A second miss, the exit button and countdown expiry all end in
 * showValidateFailed. loadStartupDataAndReset sets inputTimeSeconds, so it must run before
 * onCaptured starts the countdown; onDisplayChanged stops the countdown and resets the retry
 * count.
 */
package app.quavorio.capture;

import app.quavorio.ui.PhoneKeyboard;
import app.quavorio.ui.ResultCallback2;
import app.quavorio.result2.AssistantVerifier;
import app.perf.logging.PerfTimer;
import quavorio.reflow.FaceTokenState;
import app.text.LogHelper2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.general.ui.MaintenanceQRDialog;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;

/*
 * 输入手机号结果页面
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Level = "product", Product = "业务组件")
public class FloatKeyboardWorkspace2 extends FloatKeyboardWorkspace implements ResultCallback2 {

    private static final String TAG = "FloatKeyboardWorkspace_4_11";

    public View workspaceView; // 整个面板
    public PhoneKeyboard keyboardPresenter;
    public final View hintView; // 输入提示
    public View errorView; // 输入完手机号匹配不成功时，显示的错误提示
    public ImageButton exitButton; // 退出输入手机号页面

    /**
     * Compared in onResult to log "1" when the same number is entered again, otherwise "0";
     * because it starts empty, a first entry logs "0".
     */
    public String lastPhoneNumber = ""; // 上次手机号
    /**
     * Misses so far on this page: the first miss raises it from 0 to 1, and the next miss exits;
     * onDisplayChanged resets it to 0.
     */
    public int retryCount2 = 0;

    /**
     * The same instance is handed to PhoneKeyboard, so keystrokes land here; onCaptured clears it
     * and onDisplayChanged logs it.
     */
    public StringBuffer inputBuffer = new StringBuffer();

    public int inputTimeSeconds;

    /**
     * Parsed into a JSON object on every successful match and passed to showKeyboard together with
     * sceneName.
     */
    public String extraJson;
    public String sceneName;

    public FloatKeyboardWorkspace2(BasePresentation multiPageBasePresentation, String extraJson, String sceneName) {
        super(multiPageBasePresentation);
        this.extraJson = extraJson;
        this.sceneName = sceneName;

        // The presentation must be an AdaptivePresentation, or these casts throw
        // ClassCastException.
        workspaceView = ((AdaptivePresentation)multiPageBasePresentation).findViewById(R.id.workspace_float_keyboard_4_11);
        keyboardPresenter = new PhoneKeyboard(workspaceView);
        keyboardPresenter.inputBuffer = inputBuffer;
        avatarView = (RCImageView)workspaceView.findViewById(R.id.avatar);

        Context context = ((AdaptivePresentation)multiPageBasePresentation).getContext();
        // startupData may still be null here, in which case null display data is bound to the
        // avatar click.
        MaintenanceQRDialog.bindClick(context, avatarView, startupData != null ? startupData.getOnScreenDisplayData() : null);

        hintView = workspaceView.findViewById(R.id.tv_input_hint);
        errorView = workspaceView.findViewById(R.id.tv_hint_error);
        exitButton = (ImageButton) workspaceView.findViewById(R.id.exit_btn);
        // Leaving through the exit button takes the same failure path as exhausted retries and a
        // timeout.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showValidateFailed();
            }
        });
    }

    @Override
    public void onAvatarAnimationEnd(final boolean isAnimationIn) {
        LogHelper2.logBool("playAnimation_Other in=", isAnimationIn, TAG);
        AlphaAnimation animation;
        if (isAnimationIn) {
            workspaceView.setVisibility(View.VISIBLE);
            keyboardPresenter.playAnimation(true);
            animation = new AlphaAnimation(0f, 1f);
        }
        else {
            animation = new AlphaAnimation(1f, 0f);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hintView.setVisibility(View.INVISIBLE);
                    workspaceView.setVisibility(View.INVISIBLE);
                }
            });
        }
        animation.setDuration(250L);
        hintView.startAnimation(animation);
    }

    /**
     * Dismisses the presentation, then builds an assist-verify-limited alert of type 1002. The
     * alert goes to the capture workspace if one exists, otherwise the manager's presentation gets
     * responseNoFunction; if neither exists, only the dismiss happens.
     */
    public final void showValidateFailed() {
        presentation.dismiss();
        AlertData alertData = new AlertData();
        alertData.subTitle = getStringRes(R.string.error_validate_failed);
        alertData.type = 1002;
        alertData.subCode = ZcodeConstants.ZCODE_LOCAL_ASSIST_VERIFY_LIMITED;
        ZcodeConstants.setSubcodeSeries(alertData.subCode);
        alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_LOCAL_ASSIST_VERIFY_LIMITED);
        alertData.rightBtnText = context.getString(R.string.alert_use_other_way);
        if (workspaceManager.captureWorkspace != null) {
            workspaceManager.captureWorkspace.showAlert(alertData);
        } else {
            if (workspaceManager.presentation != null) {
                workspaceManager.presentation.responseNoFunction();
            }
        }
    }

    @Override
    public void showAlert(AlertData alertData) {
        // 此页面不显示alert
    }

    @Override
    public void onResult(String phoneNumber) {
        LogHelper2.logString("onConfirmButtonClick phoneNumber=", phoneNumber, TAG);
        SequenceLogger log = (SequenceLogger) LogHelper2.startSequenceLog("FullNumberPayNow", "auto_input"
                , !TextUtils.isEmpty(lastPhoneNumber) && lastPhoneNumber.equals(phoneNumber) ? "1" : "0"); // 1表示有重复输入1次， 0表示无重复输入
        log.param("tmpLady", "0");
        log.submit();

        // Looks up the verify entry whose code matches the typed number in the presentation's
        // group result; null means no match.
        FeatureVerifyResult.FeatureVerifyInfo verifyInfo = AssistantVerifier.findVerifyInfoByCode(phoneNumber, presentation.getGroupResult());
        // 将verifyInfo放在列表最上面
        if (verifyInfo != null) {
            GroupResult groupResult = presentation.getGroupResult();
            // Removing before inserting keeps the entry from appearing twice; for example [A,B,C]
            // with C matched becomes [C,A,B].
            groupResult.featureVerifyResult.listVerifyInfo.remove(verifyInfo); // 先删除
            groupResult.featureVerifyResult.listVerifyInfo.add(0, verifyInfo); // 放在最前面

            // Hands off using the last captured bitmap and the upload result's face token.
            workspaceManager.showKeyboard(workspaceManager.captureWorkspace, lastBitmap, presentation.getUploadResult().faceToken, JSON.parseObject(extraJson), sceneName);
            presentation.dismiss();
        }
        else {
            LogHelper2.appendIntAndLog(LogHelper2.newBuilder("groupVerifyFail()...retryTime:"), retryCount2, TAG);
            // Trace: first miss, 0 < 1, so the error shows and the count becomes 1; second miss, 1
            // < 1 fails, so the flow exits.
            if (retryCount2 < 1) {
                errorView.setVisibility(View.VISIBLE);
                retryCount2++;
            }
            else {
                // 达到最大重试次数，退出流程
                showValidateFailed();
            }
        }
    }

    @Override
    public void onCaptured(boolean isRefresh, Bitmap bitmap) {
        BioLog.i(TAG, "onAttach");
        this.token = "fullNumberPage"; // 4.11输入手机号定义为fullNumberPage

        SequenceLogger logger;
        String action;
        if (3 == sceneType) {
            action = "11";
        }
        else if (2 == sceneType) {
            action = "4";
        }
        else {
            action = null;
        }
        logger = (SequenceLogger) LogHelper2.startSequenceLog("FullNumber_Start", "action", action);
        logger.submit();

        logger = AlipayLoggerFactory.getSequenceLogger();
        logger.add("identifyResult")
                .param("identifyEffectChannel",// 表达本次服务活动在本地生效还是在服务端生效
                        FaceTokenState.getInstance().hasRemoteFaceToken() ? "local" : "remote")
                .param("action", action).submit();

        // 计算首次抓拍耗时
        if (presentation.getRetryTime() == 0) {
            PerfTimer.reportFullCapture();
        }
        else {
            BioLog.i(TAG, "is retry, ignore recordFullCaptureCostTime");
        }

        // Clears the previous entry so it does not carry into this attempt, and the error hint
        // from an earlier miss is hidden.
        inputBuffer.delete(0, inputBuffer.length());
        workspaceView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        // A refresh plays the delayed avatar animation with the bitmap; otherwise the bitmap is
        // set directly.
        if (isRefresh)
            playAvatarAnimationDelayed(true, bitmap);
        else {
            avatarView.setImageBitmap(bitmap);
            workspaceView.setVisibility(View.VISIBLE);
        }
        startCountDown2(inputTimeSeconds); // 开始计时
    }

    @Override
    public void onDisplayChanged(boolean isRefresh) {
        LogHelper2.logBool("onDetach anim=", isRefresh, TAG);

        SequenceLogger sequenceLogger = (SequenceLogger) LogHelper2.startSequenceLog("FullNumberInputPageEnd", "number", inputBuffer.toString());
        sequenceLogger.submit();

        stopCountDown2();
        if (isRefresh) {
            onAvatarAnimationEnd(false);
            playAvatarAnimationDelayed(false, null);
            keyboardPresenter.playAnimation(false);
        }
        else {
            workspaceView.setVisibility(View.INVISIBLE);
        }
        keyboardPresenter.onDetach();
        retryCount2 = 0;
    }

    @Override
    public void onCountDownFinish() {
        BioLog.i(TAG, "onCountDownFinish");
        super.onCountDownFinish();
        showValidateFailed();
    }

    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();

        inputTimeSeconds = 50; // 默认50
        if (autoTestData != null) {
            inputTimeSeconds = autoTestData.getCountDownKeyboard_4_11();
        }
        else {
            inputTimeSeconds = (Integer) ((ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class)).
                    getConfig("capture", "input_time", inputTimeSeconds);
            LogHelper2.appendIntAndLog(LogHelper2.newBuilder("input_time is:"), inputTimeSeconds, TAG);
        }
    }
}
