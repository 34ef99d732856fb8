/*
 * Drives the full-number keyboard page shown after a face capture. The constructor inflates the
 * views. onVerifyResult sets the input type, and onCaptured resets the buffer, retry button,
 * countdown and tracking event before showing the page. Confirming a number goes to onResult. It
 * either matches the digits locally against the group result's candidate list or hands the number
 * and face token to startVerify. faceResultRunnable polls the upload result until it settles.
 * numberBuffer is shared with the keyboard view. The times startTime, startTimeMillis and
 * lastUpdateTime debounce the confirm and recapture actions. onDisplayChanged tears the page down.
 */
package app.quavorio.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.general.ui.MaintenanceQRDialog;
import com.alipay.zoloz.general.ui.ProtocolDialog;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.UploadResult;

import app.calling.SmileEventDispatcher;
import app.perf.logging.PerfTimer;
import app.quavorio.data2.ErrorAlertData;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.result2.AssistantVerifier;
import app.quavorio.util.SpeedyUtils;
import app.text.LogHelper2;
import quavorio.reflow.FaceTokenState;

import java.util.HashMap;

/**
 * 人脸定制键盘界面
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")

public class KeyboardWorkspace3 extends KeyboardWorkspace implements ResultCallback2 {

    public View container;
    public PhoneKeyboard keyboardView;
    public TextView inputHintView;
    public TextView protocolView;
    public String captureProtocolUrl;
    public String captureHyperText;

    public String presetNumber;
    /**
     * Upper bound on input length. It is reset to 50, or 20 in mode 2, on every capture, and it
     * also seeds the countdown default in refreshCountDown.
     */
    public int maxNumberLength = 50;
    public int countDownTime;
    /**
     * 保存输入内容的 Buffer
     */
    public StringBuffer numberBuffer;
    /**
     * Bound to the creating thread's looper, or to the main looper if that thread has none.
     * Polling posts run there.
     */
    public final Handler handler;
    /**
     * Polls the upload result while resultReady is true. A code of -1 reposts this runnable after
     * 500 ms. 1000 starts verification with the typed number and the face token. Any other code
     * closes the loading dialog and shows a type-1000 alert carrying the upload's sub code,
     * message and result. Once resultReady is false it stops re-posting itself; onDisplayChanged
     * also cancels pending posts.
     */
    public Runnable faceResultRunnable = new Runnable() {
        @Override
        public void run() {
            if (resultReady) {
                UploadResult uploadResult = presentation.getUploadResult();
                BioLog.i(TAG, "mFaceResultRunnable: uploadResult=" + uploadResult);
                if (uploadResult.faceVerifyCode == -1) {
                    // 结果还在处理中
                    handler.postDelayed(faceResultRunnable, 500);
                } else if (uploadResult.faceVerifyCode == 1000) {
                    // The number comes from the keyboard's own phoneNumber, not from numberBuffer.
                    String number = keyboardView.phoneNumber.toString();
                    startVerify(number, uploadResult.faceToken);
                } else {
                    // The loading dialog must be closed before the alert replaces it, or it would
                    // stay over the alert.
                    dismissLoadingDialog();
                    AlertData alertData = new AlertData();
                    alertData.type = 1000;
                    alertData.subCode = uploadResult.subCode;
                    alertData.subMsg = uploadResult.subMsg;
                    alertData.result = uploadResult.faceVerifyResult;
                    showAlert(alertData);
                }
            } else {
                BioLog.w(TAG, "mFaceResultRunnable: mIsAttached=false, don't post anymore.");
            }
        }

    };

    public View.OnClickListener recaptureListener;

    public KeyboardWorkspace3(BasePresentation basePresentation) {
        super(basePresentation);
        this.presetNumber = "";
        this.numberBuffer = new StringBuffer();
        Looper looper = Looper.myLooper();
        // Looper.myLooper() is null on a thread without a looper, and new Handler would fail on
        // it, so the main looper is used instead.
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        this.handler = new Handler(looper);
        TAG = "KeyboardWorkspace_4_11";
        // Must follow the numberBuffer assignment, because initViews hands that buffer to the
        // keyboard view.
        initViews();
    }

    @Override
    public void onVerifyResult(int numType, String sceneText, String autoPhoneNumber) {
        // Only in auto-test mode, an empty number is replaced by random digits, each 0 to 9.
        // numType 2 gives 4 digits, for example "3071"; every other type gives 11.
        if (autoTestData != null) {
            if (TextUtils.isEmpty(autoPhoneNumber)) {
                StringBuilder stringBuilder = new StringBuilder();
                int digitCount = numType == 2 ? 4 : 11;
                for (int digit = 0; digit < digitCount; digit++) {
                    stringBuilder.append(String.valueOf((int) (Math.random() * 10.0d)));
                }
                autoPhoneNumber = stringBuilder.toString();
            }
        }
        this.verifyMode = numType;
        this.presetNumber = autoPhoneNumber;
        // Local verification derives the factor type from the group result, while remote
        // verification uses the presentation's factorType. The other arguments are the same.
        if (ServiceManager.getInstance().getService(QuavoRioProviderService.class).isLocalVerify()) {
            int parseFactorType = AssistantVerifier.parseFactorType(this.presentation.getGroupResult());
            this.keyboardView.setPhoneNumType(numType, sceneText, autoPhoneNumber, parseFactorType, this.presentation.factorText, needConfirmInput(), this);
        } else {
            this.keyboardView.setPhoneNumType(numType, sceneText, autoPhoneNumber, this.presentation.factorType, this.presentation.factorText, needConfirmInput(), this);
        }
    }

    public final void refreshCountDown() {
        // Starts from maxNumberLength, then takes the auto-test value if present. Otherwise it
        // reads capture/input_time with that length as the fallback. In mode 2 after onCaptured,
        // the fallback is 20.
        this.countDownTime = this.maxNumberLength;
        if (this.autoTestData != null) {
            this.countDownTime = this.autoTestData.getCountDownKeyboard_4_11();
        } else {
            this.countDownTime = (Integer) ((ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("capture", "input_time", Integer.valueOf(this.countDownTime));
        }
    }

    public void initViews() {
        // A ViewStub can be inflated only once and then leaves the layout, so this method depends
        // on running a single time.
        this.container = ((ViewStub) ((AdaptivePresentation) this.presentation).findViewById(R.id.stub_keyboard_4_11)).inflate();
        this.keyboardView = new PhoneKeyboard(this.container);
        // The keyboard gets the same buffer object. Clearing numberBuffer in onCaptured and
        // logging it in onSessionEnd therefore act on the keyboard's inputBuffer.
        this.keyboardView.inputBuffer = this.numberBuffer;
        this.avatarView = (RCImageView) this.container.findViewById(R.id.avatar4nd11);
        // startupData may still be null during construction; then null display data is passed.
        MaintenanceQRDialog.bindClick(((AdaptivePresentation) this.presentation).getContext(), this.avatarView, this.startupData != null ? this.startupData.getOnScreenDisplayData() : null);
        this.inputHintView = (TextView) this.container.findViewById(R.id.tv_input_hint);
        this.protocolView = (TextView) this.container.findViewById(R.id.tv_protocol_4_11);
        this.recaptureListener = new View.OnClickListener() {
            public void onClick(View view) {
                // Recapture is ignored once the countdown has finished.
                if (KeyboardWorkspace3.this.countDownDone) {
                    BioLog.i(KeyboardWorkspace3.this.TAG, "recapture but hasCountDownFinished,ignore");
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Taps within 1500 ms of the last recapture are dropped. The timestamp is reset
                // below, so repeated taps must be at least 1.5 s apart. onResult checks the same
                // time, so a confirm right after a recapture is also ignored.
                if (currentTimeMillis - KeyboardWorkspace3.this.startTimeMillis < 1500) {
                    return;
                }
                ((SequenceLogger) ((SequenceLogger) LogHelper2.startSequenceLog("ImageCapture_more", "tmpLady", "0")).param("type", KeyboardWorkspace3.this.token)).submit();
                // The retry counter only advances when speedy mode is unavailable; in speedy mode
                // retries do not count here.
                if (!SpeedyUtils.isSpeedyAvailable()) {
                    KeyboardWorkspace3.this.presentation.incRetryTime();
                }
                KeyboardWorkspace3.this.startTimeMillis = System.currentTimeMillis();
                // The protocol link is hidden before recapturing; showProtocol makes it visible
                // again later.
                KeyboardWorkspace3.this.protocolView.setVisibility(View.GONE);
                KeyboardWorkspace3.this.presentation.reCapture();
            }
        };
    }

    public final boolean isFromLocalWorkspace() {
        boolean fromLocal = false;
        // Any null along groupResult, localVerifyData or extParams yields false. Only the exact
        // value "local" under key_workspace_4_from yields true.
        if (!(this.presentation.getGroupResult() == null || this.presentation.getGroupResult().localVerifyData == null || this.presentation.getGroupResult().localVerifyData.extParams == null)) {
            String from = (String) this.presentation.getGroupResult().localVerifyData.extParams.get("key_workspace_4_from");
            if (!(TextUtils.isEmpty(from) || !from.equals("local"))) {
                fromLocal = true;
            }
        }
        return fromLocal;
    }

    public void startCountDown2(int seconds) {
        super.startCountDown2(seconds);
        // Keeps the loading dialog's own countdown in step, but only while it is on screen.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.startCountDown();
        }
    }

    public void showProtocol() {
        // The container and hint become visible even when there is no startup info; only the
        // protocol link depends on it.
        this.container.setVisibility(View.VISIBLE);
        this.inputHintView.setVisibility(View.VISIBLE);
        if (!hasStartupInfo()) {
            return;
        }
        // The link from getHyperText is shown unless speedy mode is on and both the capture text
        // and URL are non-empty. In that case protocolView is left unchanged.
        if (!SpeedyUtils.isSpeedyAvailable() || TextUtils.isEmpty(this.captureHyperText) || TextUtils.isEmpty(this.captureProtocolUrl)) {
            // API 24 added the flags overload of Html.fromHtml. Older releases use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                this.protocolView.setText(Html.fromHtml(getHyperText(), 0));
            } else {
                this.protocolView.setText(Html.fromHtml(getHyperText()));
            }
            this.protocolView.setVisibility(View.VISIBLE);
            this.protocolView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The countdown pauses while the protocol dialog is open. Confirming it calls
                    // onDestroy2, which restarts the countdown from the full countDownTime, not
                    // the remaining time.
                    KeyboardWorkspace3.this.stopCountDown2();
                    DisplayData onScreenDisplayData = KeyboardWorkspace3.this.startupData.getOnScreenDisplayData();
                    String protocolUrl = KeyboardWorkspace3.this.startupData == null ? null : KeyboardWorkspace3.this.startupData.protocolUrl;
                    final ProtocolDialog protocolDialog = new ProtocolDialog(((AdaptivePresentation) KeyboardWorkspace3.this.presentation).getContext(), ((AdaptivePresentation) KeyboardWorkspace3.this.presentation).getDisplay(), onScreenDisplayData, protocolUrl);
                    protocolDialog.setOnClickListener(new ProtocolDialog.ConfirmListener() {
                        public void onConfirm() {
                            protocolDialog.dismiss();
                            KeyboardWorkspace3.this.onDestroy2();
                        }
                    });
                    // Window-type fixing applies only when startupData is present and is a float window.
                    if (!(KeyboardWorkspace3.this.startupData == null || !KeyboardWorkspace3.this.startupData.isFloatWindow())) {
                        UIFlowHelper.fixWindowType(((AdaptivePresentation) protocolDialog).getWindow());
                    }
                    protocolDialog.show();
                    protocolDialog.getWindow().setGravity(17);
                }
            });
        }
    }

    public void stopCountDown2() {
        super.stopCountDown2();
        // Mirrors startCountDown2 and stops the dialog's countdown only while it is showing.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.stopCountDown();
        }
    }

    public void onResult(String phoneNumber) {
        LogHelper2.logString("onConfirmButtonClick phoneNumber=", phoneNumber, this.TAG);
        boolean autoFinish = false;
        // True when there was no preset number or the user changed it. It is logged as "0" for
        // changed and "1" for an accepted preset.
        boolean inputChanged = TextUtils.isEmpty(this.presetNumber) || !this.presetNumber.equals(phoneNumber);
        ((SequenceLogger) ((SequenceLogger) LogHelper2.startSequenceLog("FullNumberPayNow", "auto_input", inputChanged ? "0" : "1")).param("tmpLady", "0")).submit();
        long currentTimeMillis = System.currentTimeMillis();
        // Taps within 1500 ms of the previous confirm, the last recapture or lastUpdateTime are
        // ignored. The sequence log above has already been submitted for them.
        if (currentTimeMillis - this.startTime < 1500 || currentTimeMillis - this.startTimeMillis < 1500 || currentTimeMillis - this.lastUpdateTime < 1500) {
            return;
        }
        this.startTime = currentTimeMillis;
        // The loading dialog appears only on the remote path and outside auto-test mode; local
        // matching is done in place.
        if (!ServiceManager.getInstance().getService(QuavoRioProviderService.class).isLocalVerify() && this.autoTestData == null && !isFromLocalWorkspace()) {
            showLoadingDialog2(0, -1, null);
        }
        BioLog.i(TAG, "mBasePresentation.getGroupResult(): " + this.presentation.getGroupResult());

        if (ServiceManager.getInstance().getService(QuavoRioProviderService.class).isLocalVerify() || isFromLocalWorkspace()) {
            int parseFactorType = AssistantVerifier.parseFactorType(this.presentation.getGroupResult());
            // Factor type 1 logs the input as mobile, 2 as stuNO, and any other value as certno.
            String logKey = parseFactorType == 1 ? "mobile" : parseFactorType == 2 ? "stuNO" : "certno";
            HashMap hashMap = new HashMap();
            hashMap.put("factorType", "" + parseFactorType);
            hashMap.put(logKey, phoneNumber);
            AlipayLoggerFactory.getSequenceLogger().add("FullPhoneNumber_uploadstart").params(hashMap).submit();
            // A non-null result means the typed digits matched one of the group result's
            // candidates.
            FeatureVerifyResult.FeatureVerifyInfo findVerifyInfoByCode = AssistantVerifier.findVerifyInfoByCode(phoneNumber, this.presentation.getGroupResult());
            if (findVerifyInfoByCode != null) {
                String faceToken = this.presentation.getUploadResult().faceToken;
                BioLog.i(this.TAG, "本地4位校验成功，fToken: " + faceToken);
                AlipayLoggerFactory.getSequenceLogger().add("FullPhoneNumber_uploadend").param("retCode", "OK_SUCCESS").submit();
                GroupResult groupResult = this.presentation.getGroupResult();
                // The matched entry is moved to index 0 of the candidate list, with the rest kept
                // after it in their order.
                groupResult.featureVerifyResult.listVerifyInfo.remove(findVerifyInfoByCode);
                groupResult.featureVerifyResult.listVerifyInfo.add(0, findVerifyInfoByCode);

                // 构造一个本地4位数发送成功事件
                SmileEvent smileEvent = new SmileEvent();
                smileEvent.status = "LOCAL_ASSIST_SUCCESS";
                smileEvent.ext = new HashMap<>();
                BioSession bioSession = ServiceManager.getInstance().getService(QuavoRioProviderService.class).getBioSession();
                smileEvent.ext.put("bioSessionId", bioSession.getSessionId());
                smileEvent.ext.put("bioUploadId", bioSession.getUploadId());
                smileEvent.ext.put("bizId", AlipayLoggerFactory.getRemoteLogId());
                SmileEventDispatcher.instance.dispatchSerially(smileEvent);

                SmileObserverData smileObserverData = new SmileObserverData();
                smileObserverData.action = 1000;
                smileObserverData.subCode = "OK_SUCCESS";
                smileObserverData.fToken = faceToken;
                smileObserverData.alipayUid = findVerifyInfoByCode.uid;
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("zid", findVerifyInfoByCode.faceID);
                jSONObject.put("alipayUid", findVerifyInfoByCode.uid);
                smileObserverData.result = jSONObject.toJSONString();
                // Only the local-workspace entry marks the callback data as finished; the plain
                // local-verify path leaves it unset.
                if (isFromLocalWorkspace()) {
                    smileObserverData.finished = true;
                }
                // useOfflinePay is read through toString and parsed as a boolean. A missing key
                // means false.
                boolean parseBoolean = this.startupData.extInfo.containsKey("useOfflinePay") ? Boolean.parseBoolean(this.startupData.extInfo.get("useOfflinePay").toString()) : false;
                // With offline pay, only the loading dialog is activated and autoFinish stays
                // false. Otherwise autoFinish is true when activateShowPage returns false.
                if (parseBoolean) {
                    activateLoadingDialog();
                } else {
                    autoFinish = !activateShowPage(jSONObject, false, faceToken, null);
                }
                smileObserverData.autoFinish = autoFinish;
                this.presentation.doCallback(smileObserverData);
                return;
            }
            BioLog.i(this.TAG, "本地4位校验失败");
            BioLog.i(this.TAG, "groupVerifyFail mOrangePresentation.getRetryTime()=" + this.presentation.getRetryTime());
            // Fewer than 4 retries gives a retryable type-1000 alert with a try-again button.
            // After at least one retry it also offers another way. Example: retry 0 shows only try
            // again; retry 2 shows both; retry 4 or more falls through to the limit alert.
            if (this.presentation.getRetryTime() < 4) {
                AlertData errorAlertData = new ErrorAlertData();
                errorAlertData.type = 1000;
                // The assignment stores the failure code in subCode and passes the same value to
                // setSubcodeSeries.
                ZcodeConstants.setSubcodeSeries(errorAlertData.subCode = ZcodeConstants.ZCODE_LOCAL_ASSIST_VERIFY_FAILED);
                errorAlertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_LOCAL_ASSIST_VERIFY_FAILED);
                errorAlertData.rightBtnText = this.context.getResources().getString(R.string.try_again);
                if (this.presentation.getRetryTime() > 0) {
                    errorAlertData.leftBtnText = this.context.getString(R.string.alert_use_other_way);
                }
                showAlert(errorAlertData);
                AlipayLoggerFactory.getSequenceLogger().add("FullPhoneNumber_uploadend").param("retCode", ZcodeConstants.ZCODE_LOCAL_ASSIST_VERIFY_FAILED).param("retmessage", ZcodeConstants.getMessage(ZcodeConstants.ZCODE_LOCAL_ASSIST_VERIFY_FAILED)).param("detail_subcode", "1000").submit();
                return;
            }
            AlertData alertData = new AlertData();
            alertData.type = 1002;
            // Type 1002 marks the retry limit. It offers only the other-way button, and the
            // confirm ends here without retrying.
            ZcodeConstants.setSubcodeSeries(alertData.subCode = ZcodeConstants.ZCODE_LOCAL_ASSIST_VERIFY_LIMITED);
            alertData.subMsg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_LOCAL_ASSIST_VERIFY_LIMITED);
            alertData.rightBtnText = this.context.getString(R.string.alert_use_other_way);
            showAlert(alertData);
            AlipayLoggerFactory.getSequenceLogger().add("FullPhoneNumber_uploadend").param("retCode", ZcodeConstants.ZCODE_LOCAL_ASSIST_VERIFY_LIMITED).param("retmessage", ZcodeConstants.getMessage(ZcodeConstants.ZCODE_LOCAL_ASSIST_VERIFY_LIMITED)).param("detail_subcode", "1002").submit();
            return;
        }
        // Remote path: the typed number goes to startVerify with the face token from the current
        // upload result.
        startVerify(phoneNumber, this.presentation.getUploadResult().faceToken);
    }

    public void onPrepare() {
    }

    public void onCaptured(boolean flag, Bitmap avatar) {
        BioLog.i(this.TAG, "onAttach anim:" + flag + ",avatar:" + avatar);
        // Both values default to empty strings, which makes showProtocol fall back to the
        // getHyperText link.
        this.captureHyperText = (String) BizConfig.getInstance().getConfig("capture", "captureHyperText", "");
        this.captureProtocolUrl = (String) BizConfig.getInstance().getConfig("capture", "captureProtocolUrl", "");
        LogHelper2.appendAndLog(LogHelper2.newStringBuilder("onAttach captureHyperText:").append(this.captureHyperText).append(",captureProtocolUrl:"), this.captureProtocolUrl, this.TAG);
        this.maxNumberLength = 50;
        if (2 == this.verifyMode) {
            this.maxNumberLength = 20;
        }
        refreshCountDown();
        this.token = "fullNumberPage";
        String action = null;
        // Maps the verify mode to the logged action: 3 to "11", 2 to "4", 5 to "idcard-4", 6 to
        // "idcard-18". Any other mode, including 4, logs a null action.
        if (3 == this.verifyMode) {
            action = "11";
        } else if (2 == this.verifyMode) {
            action = "4";
        } else if (5 == this.verifyMode) {
            action = "idcard-4";
        } else if (6 == this.verifyMode) {
            action = "idcard-18";
        }
        ((SequenceLogger) LogHelper2.startSequenceLog("FullNumber_Start", "action", action)).submit();
        AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", FaceTokenState.getInstance().hasRemoteFaceToken() ? "remote" : "local").param("action", action).submit();
        // Full-capture timing is reported only on the first attempt, so retries do not skew it.
        if (this.presentation.getRetryTime() == 0) {
            PerfTimer.reportFullCapture();
        } else {
            BioLog.i(this.TAG, "is retry, ignore recordFullCaptureCostTime");
        }
        // Clears the previous attempt's digits. Because the buffer is shared, the keyboard starts
        // empty too.
        this.numberBuffer.delete(0, this.numberBuffer.length());
        this.retryButton.setOnClickListener(this.recaptureListener);
        // Allowed recaptures are the speedy setting, or 2 without speedy. Example without speedy:
        // retry 2 keeps the button visible, retry 3 hides it. Continuous scanning always hides it.
        int speedyReCaptureTimes = SpeedyUtils.isSpeedyAvailable() ? SpeedyUtils.getReCaptureTimes() : 2;
        if (this.presentation.getRetryTime() > speedyReCaptureTimes || SpeedyUtils.isContinuousScan()) {
            this.retryButton.setVisibility(View.GONE);
        } else {
            this.retryButton.setVisibility(View.VISIBLE);
        }

        this.container.setVisibility(View.VISIBLE);
        this.keyboardView.callback = this;
        // With animation, the hint and keyboard start invisible while the avatar animates in.
        // showProtocol is not called here, and onAvatarShown(true) is the other place that calls
        // it. Without animation everything is shown at once.
        if (flag) {
            this.inputHintView.setVisibility(View.INVISIBLE);
            this.keyboardView.setLayoutVisibility(View.INVISIBLE);
            playAvatarAnimation(true, avatar);
        } else {
            this.avatarView.setImageBitmap(avatar);
            this.avatarView.setVisibility(View.VISIBLE);
            this.keyboardView.setLayoutVisibility(View.VISIBLE);
            showProtocol();
        }
        startCountDown2(this.countDownTime);
        // The inherited event object is reused and only its status is overwritten. The default is
        // KeyBoard_11; modes 2 and 4 become KeyBoard_4, mode 5 IdCard_4, mode 6 IdCard_18.
        SmileEvent smileEvent = this.smileEvent;
        smileEvent.status = "KeyBoard_11";
        if (this.verifyMode == 2 || this.verifyMode == 4) {
            smileEvent.status = "KeyBoard_4";
        } else if (this.verifyMode == 5) {
            smileEvent.status = "IdCard_4";
        } else if (this.verifyMode == 6) {
            smileEvent.status = "IdCard_18";
        }
        SmileEventDispatcher.instance.dispatchSerially(smileEvent);
    }

    public void onDisplayChanged(boolean flag) {
        onCountdownEnd();
        // Cancels any pending poll so faceResultRunnable cannot act after the page leaves.
        this.handler.removeCallbacks(this.faceResultRunnable);
        BioLog.i(this.TAG, "onDetach anim=" + flag);
        // Logs the typed digits before anything else is torn down; the buffer itself is not
        // cleared here.
        onSessionEnd();
        stopCountDown2();
        dismissLoadingDialog();
        // Animated exit fades the hint, avatar and keyboard out; otherwise the container is hidden
        // at once.
        if (flag) {
            onAvatarShown(false);
            playAvatarAnimation(false, null);
            this.keyboardView.playAnimation(false);
        } else {
            this.container.setVisibility(View.INVISIBLE);
        }
        this.keyboardView.onDetach();
    }

    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();
        // Recomputes the countdown after the superclass reload, using the current maxNumberLength
        // as its default.
        refreshCountDown();
    }

    public void onCaptureRetry() {
        BioLog.i(this.TAG, "onReCapture");
        this.protocolView.setVisibility(View.GONE);
    }

    public void onAvatarShown(boolean flag) {
        LogHelper2.logBool("playAnimation_Other in=", flag, this.TAG);
        AlphaAnimation alphaAnimation;
        if (flag) {
            // Fade-in also shows the protocol link and animates the keyboard in.
            showProtocol();
            this.keyboardView.playAnimation(true);
            alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                // The hint and container are hidden only after the 250 ms fade-out ends, so the
                // fade stays visible.
                public void onAnimationEnd(Animation animation) {
                    KeyboardWorkspace3.this.inputHintView.setVisibility(View.INVISIBLE);
                    KeyboardWorkspace3.this.container.setVisibility(View.INVISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
        }
        alphaAnimation.setDuration(250);
        this.inputHintView.startAnimation(alphaAnimation);
    }

    public void onDestroy2() {
        BioLog.i(this.TAG, "resumeCountDown");
        // Restarts from the full countDownTime rather than resuming from where stopCountDown2
        // paused.
        startCountDown2(this.countDownTime);
    }

    public void onSessionEnd() {
        ((SequenceLogger) LogHelper2.startSequenceLog("FullNumberInputPageEnd", "number", this.numberBuffer.toString())).submit();
    }
}
