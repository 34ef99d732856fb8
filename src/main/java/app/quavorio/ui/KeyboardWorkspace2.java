/*
 * Drives the confirmation screen shown after a face capture. Views come from a view stub in
 * initViews; countdown length, tip texts and the confirm monitor come from configuration in
 * loadStartupDataAndReset; keyboardParams and the selected account are set in onPayResultChanged,
 * which must run before onCaptured or render because both dereference keyboardParams. onCaptured
 * plays the prompt voice, starts the countdown and lays out the page for pageType 1, 2 or 3. Taps
 * reach onClick, and onConfirm branches into an auth upload, a Live2Pay confirm, an auto-number
 * verify, an account query, elastic face-token handling or a direct success callback.
 * onDisplayChanged stops timers, releases the monitor and dialogs, and clears the views.
 */
package app.quavorio.ui;

import app.quavorio.takephoto.PageLayoutListener;
import app.quavorio.takephoto.WorkspaceManager;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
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
import com.alipay.iot.scanfaceservice.api.zface.utils.ConfigValidateUtils;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.common.utils.ListUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.common.utils.Tools;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.general.ui.AccountSelectDialog;
import com.alipay.zoloz.general.ui.MaintenanceQRDialog;
import com.alipay.zoloz.general.ui.ProtocolDialog;
import com.alipay.zoloz.general.ui.SelectAccountClickType;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.smile2pay.live2pay.GeneralConfirmComponent;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;

import app.pelsafen.frame.FrameBlobEncoder;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.util.MaskUtils;
import app.quavorio.util.SpeedyUtils;
import app.quavorio.util.VoiceUtils2;
import app.quavorio.result2.AssistantVerifier;
import app.facescan.ui.UiConfig;
import app.calling.SmileEventDispatcher;
import app.smile.live2pay.Live2PayManager;
import app.perf.logging.MemoryReporter;
import app.perf.logging.PerfTimer;
import app.quavorio.request.SelectAccountRequest;
import app.quavorio.request.SelectUidRequest;
import quavorio.reflow.FaceTokenState;
import app.text.LogHelper2;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class KeyboardWorkspace2 extends KeyboardWorkspace implements View.OnClickListener {

    /**
     * Log tag; the same literal is also written out in FaceTokenTask, QueryDataCallback and
     * QueryDataResponseHandler.
     */
    private static final String TAG = "KeyboardWorkspace_0";
    /**
     * Copied from the upload result on each onCaptured; only logged here.
     */
    public String uploadMode;
    /**
     * Replaced wholesale by onPayResultChanged; most methods read it without a null check.
     */
    public KeyboardParams keyboardParams;
    /**
     * Bitmap from the latest onCaptured, handed to the phone keyboard when cancel is tapped on an
     * auto-number page.
     */
    public Bitmap attachBitmap;
    public PageLayoutListener pageLayoutListener;
    /**
     * Main-looper handler for delayed voice prompts; onDisplayChanged clears every pending message
     * on it.
     */
    public Handler handler;
    /**
     * Countdown length in seconds: 20 by default, replaced by test data or the
     * capture/confirm_time config, and reset to 20 when the config is negative. onCountDownTick
     * also uses it to time voice replays.
     */
    public int countDownSeconds;
    /**
     * True when keyboardParams reports several accounts; it shows the account chooser and sends
     * confirm through queryDataPlugin.
     */
    public boolean multipleAccounts;
    /**
     * Taken from keyboardParams.selectedAccount, else the first listed account; resetViews sets it
     * back to null.
     */
    public SelectAccount.Account selectedAccount;
    /**
     * Configured top tips for pay and auth pages; an empty string makes render fall back to string
     * resources.
     */
    public String topTipText;
    public String topTipAuthText;
    /**
     * Read from config and forced to false on a landscape screen.
     */
    public boolean useCubeLayout;
    /**
     * Configured confirm-button text; when non-empty it replaces every page default in render and
     * renderConfirmLayout. It is cleared for preauth or any product other than 1.
     */
    public String confirmText = "";
    public View rootView;
    public TextView topTipView;
    public TextView accountHintView;
    public TextView accountView;
    public TextView chooseAccountsView;
    public View protocolLayout;
    public TextView protocolTitleView;
    public TextView protocolView;
    public TextView protocolSecondView;
    public TextView cancelButton;
    public View confirmLayout;
    public TextView confirmTextView;
    public TextView bottomProtectView;
    /**
     * Created lazily and reused until dismissSelectAccountDialog sets it to null.
     */
    public AccountSelectDialog accountSelectDialog;
    /**
     * Read from the FaceTokenTask worker thread, hence the atomic holder.
     */
    public volatile AtomicBoolean attached = new AtomicBoolean(false);
    /**
     * Time of the last accepted or too-fast click, used for the 1000 ms debounce in onClick.
     */
    public long lastClickTime = 0;
    public boolean autoConfirm;
    public SelectAccountRequest selectAccountRequest;
    /**
     * Built in loadStartupDataAndReset only for remote verification. It is registered with the
     * camera in onCaptured, and either unregistered in onDisplayChanged or handed to an async
     * looper by onConfirm and then set to null.
     */
    public ConfirmMonitor confirmMonitor;

    /**
     * Retry-button handler. It ignores taps after the countdown has finished or within 1500 ms of
     * startTimeMillis, then clears the confirm UI through onCaptureRetry and asks the presentation
     * to recapture.
     */
    public View.OnClickListener recaptureListener;

    public KeyboardWorkspace2(BasePresentation presentation, @Nullable PageLayoutListener pageLayoutListener) {
        super(presentation);
        // Assigned before initViews so that initViews can pass the detecting page to adjustLayout;
        // the one-argument constructor leaves it null and skips that step.
        this.pageLayoutListener = pageLayoutListener;
        this.initViews();
        // The handler is created after initViews, so nothing in initViews may post to it.
        handler = new Handler(Looper.getMainLooper());
        smileEvent.status = "KeyBoard_0";
        // Replaces the identical listener that initViews just assigned.
        recaptureListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownDone) {
                    BioLog.i(TAG, "recapture but hasCountDownFinished,ignore");
                    return;
                }
                // The 1500 ms window is measured from startTimeMillis, which an accepted tap
                // resets: a tap 1200 ms after the last accepted one is ignored, and one 1600 ms
                // after it goes through.
                if (System.currentTimeMillis() - startTimeMillis < 1500) {
                    BioLog.i(TAG, "mRecaputreListener onClick < 1500");
                    return;
                }
                AlipayLoggerFactory.getSequenceLogger().add("ImageCapture_more").param("type", token).submit();
                startTimeMillis = System.currentTimeMillis();
                // The retry count only grows when the speedy path is unavailable; render compares
                // this count with reCaptureMax to hide the retry button.
                if (!SpeedyUtils.isSpeedyAvailable()) {
                    presentation.incRetryTime();
                }
                onCaptureRetry();
                presentation.reCapture();
            }
        };
    }

    public KeyboardWorkspace2(BasePresentation presentation) {
        super(presentation);
        this.initViews();
        handler = new Handler(Looper.getMainLooper());
        smileEvent.status = "KeyBoard_0";
        recaptureListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownDone) {
                    BioLog.i(TAG, "recapture but hasCountDownFinished,ignore");
                    return;
                }
                if (System.currentTimeMillis() - startTimeMillis < 1500) {
                    BioLog.i(TAG, "mRecaputreListener onClick < 1500");
                    return;
                }
                AlipayLoggerFactory.getSequenceLogger().add("ImageCapture_more").param("type", token).submit();
                startTimeMillis = System.currentTimeMillis();
                if (!SpeedyUtils.isSpeedyAvailable()) {
                    presentation.incRetryTime();
                }
                onCaptureRetry();
                presentation.reCapture();
            }
        };
    }

    @Override
    public void onVerifyResult(int code, String message, String subCode) {
    }

    /**
     * Layout stub that initViews inflates; it can be overridden to supply a different stub.
     */
    public int getStubViewId() {
        return R.id.stub_keyboard_0;
    }

    public void initViews() {
        // The first call finds the stub and inflates it. After that the stub is gone from the
        // hierarchy, so the inflated root is looked up by its own id.
        ViewStub viewStub = (ViewStub) ((AdaptivePresentation) presentation).findViewById(getStubViewId());
        if (viewStub != null) {
            rootView = viewStub.inflate();
        } else {
            rootView = ((AdaptivePresentation) presentation).findViewById(R.id.keyboard_0_root);
        }
        topTipView = (TextView) (rootView.findViewById(R.id.top_tip));
        avatarView = (RCImageView) (rootView.findViewById(R.id.avatar));
        // startupData may still be null here, in which case the click binding gets null display
        // data.
        MaintenanceQRDialog.bindClick(((AdaptivePresentation) presentation).getContext(), avatarView, startupData != null ? startupData.getOnScreenDisplayData() : null);
        accountHintView = (TextView) rootView.findViewById(R.id.account_hint);
        accountView = (TextView) (rootView.findViewById(R.id.account));
        chooseAccountsView = (TextView) (rootView.findViewById(R.id.choose_accounts));
        protocolLayout = rootView.findViewById(R.id.layout_protocol);
        protocolTitleView = (TextView) rootView.findViewById(R.id.protocol_title);
        protocolView = (TextView) rootView.findViewById(R.id.tv_protocol);
        protocolSecondView = (TextView) rootView.findViewById(R.id.tv_protocol_1);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        confirmLayout = (View) rootView.findViewById(R.id.btn_confirm_layout);
        confirmTextView = (TextView) rootView.findViewById(R.id.btn_confirm_text);
        bottomProtectView = (TextView) rootView.findViewById(R.id.bottom_protect_protocol);
        recaptureListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownDone) {
                    BioLog.i(TAG, "recapture but hasCountDownFinished,ignore");
                    return;
                }
                if (System.currentTimeMillis() - startTimeMillis < 1500) {
                    BioLog.i(TAG, "mRecaputreListener onClick < 1500");
                    return;
                }
                AlipayLoggerFactory.getSequenceLogger().add("ImageCapture_more").param("type", token).submit();
                startTimeMillis = System.currentTimeMillis();
                if (!SpeedyUtils.isSpeedyAvailable()) {
                    presentation.incRetryTime();
                }
                onCaptureRetry();
                presentation.reCapture();
            }
        };
        // Only the two-argument constructor sets the listener before this runs.
        if (pageLayoutListener != null) {
            pageLayoutListener.adjustLayout(((AdaptivePresentation) presentation).findViewById(R.id.pelsafen_circle_detecting_page));
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onCaptured(boolean withAnim, Bitmap bitmap) {
        // Retry button and countdown text are shown before anything else; render may hide the
        // retry button again.
        retryButton.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.VISIBLE);
        attachBitmap = bitmap;
        uploadMode = presentation.getUploadResult().mode;
        BioLog.i(TAG, "onAttach mMode=" + uploadMode + ",mData=" + keyboardParams + ",anim=" + withAnim);
        // Pages 1 and 3 play "confirm_pay" only for product 1 with no startup info and no speedy
        // member login, and "confirm" in every other case. Page 2 plays "confirm". Any other page
        // type exits through exitOnNullResult, logs an exception and skips the rest of the method.
        switch (keyboardParams.pageType) {
            case 1:
            case 3:
                if (presentation.getProduct() == 1) {
                    if (hasStartupInfo()) {
                        playVoiceDelayed("confirm");
                    } else if (SpeedyUtils.isSpeedyMemberLogin()) {
                        playVoiceDelayed("confirm");
                    } else {
                        playVoiceDelayed("confirm_pay");

                    }
                } else {
                    playVoiceDelayed("confirm");
                }
                break;
            case 2:
                playVoiceDelayed("confirm");
                break;
            default:
                exitOnNullResult(null);
                AlipayLoggerFactory.getExceptionLogger().addException("vd_pagetype_error", TAG + ".onAttach");
                return;
        }

        // Starts camera monitoring for the confirm page; onDisplayChanged or onConfirm ends it.
        if (confirmMonitor != null) {
            CameraInterface.getInstance().register(confirmMonitor, 1);
        }

        // facePayOpen is "1" only for the auth page (type 2); downgraded results are logged as the
        // local channel.
        String facePayOpen = keyboardParams.pageType == 2 ? "1" : "0";
        SequenceLogger sequenceLogger = (SequenceLogger) LogHelper2.startSequenceLog("FullNumber_Start", "action", "0").param("facePayOpen", facePayOpen).param("accountChoose", multipleAccounts ? "1" : "0").param("identifyEffectChannel", keyboardParams.downgraded ? "local" : "remote");
        sequenceLogger.submit();
        AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", keyboardParams.downgraded ? "local" : "remote").param("action", "0").submit();
        // The full-capture time is reported only for the first capture, when the retry count is 0.
        if (presentation.getRetryTime() == 0) {
            PerfTimer.reportFullCapture();
        } else {
            BioLog.i(TAG, "is retry, ignore recordFullCaptureCostTime");
        }
        if (recaptureListener != null) {
            retryButton.setOnClickListener(recaptureListener);
        }

        rootView.setVisibility(View.VISIBLE);
        dismissLoadingDialog();

        // The countdown starts before the avatar is shown, so the animated path shares the same
        // time limit.
        startCountDown2(countDownSeconds);

        // Without animation the bitmap is set directly and render lays out the page at once.
        if (withAnim) {
            playAvatarAnimation(true, bitmap);
        } else {
            avatarView.setImageBitmap(bitmap);
            avatarView.setVisibility(View.VISIBLE);
            render();
        }
        if (pageLayoutListener != null)
            pageLayoutListener.onShow();

        // 监听返回按键
        if (presentation.getStartupData().live2Pay) {
            workspaceManager.backInterceptor = new WorkspaceManager.BackInterceptor() {
                @Override
                public boolean intercept() {
                    // 当用户返回按钮时，结束SmileActivity之前，给出回调
                    Live2PayManager.instance.exitByUser();
                    // 结束smiletoPayActivity
                    presentation.finishActivity();
                    return true;
                }
            };
        }
        SmileEventDispatcher.instance.dispatchSerially(smileEvent);

        // Memory statistics are gathered on a worker thread tagged with the current page token.
        ThreadUtils.execute(new MemoryReporter(token), "KeyboardWorkspaceMemPerfLogTask");
    }

    @Override
    public void onDisplayChanged(boolean withAnim) {
        // Runs before any teardown so the countdown-end handling still sees the page state.
        onCountdownEnd();
        sceneText = null; //reset
        BioLog.i(TAG, "onDetach anim=" + withAnim);
        stopCountDown2();
        workspaceManager.backInterceptor = null;
        if (handler != null) {
            // Passing null removes every pending runnable, including delayed voice prompts from
            // playVoiceDelayed.
            handler.removeCallbacksAndMessages(null);
        }
        if (confirmMonitor != null) {
            // Set to null after unregistering so a later onDisplayChanged or onConfirm does not
            // use it again.
            CameraInterface.getInstance().unregister(confirmMonitor);
            confirmMonitor = null;
        }
        if (loadingDialog != null) {
            dismissLoadingDialog();
        }
        if (selectedAccount != null) {
            dismissSelectAccountDialog();
        }
        // With animation the views fade out and resetViews runs when the fade ends; otherwise they
        // are reset at once.
        if (withAnim) {
            chooseAccountsView.setVisibility(View.GONE);
            onAvatarShown(false);
            playAvatarAnimation(false, null);
        } else {
            resetViews();
        }
        if (multipleAccounts) {
            AlipayLoggerFactory.getSequenceLogger().add("exitAccountchoosePage").submit();
        }
        // Removing the confirm listener keeps a late tap from reaching onConfirm after the page
        // has left.
        confirmLayout.setOnClickListener(null);
        if (pageLayoutListener != null)
            pageLayoutListener.onHide();
    }

    public final void resetViews() {
        // Clearing the selection means onPayResultChanged must set it again before the next
        // render.
        selectedAccount = null;
        accountHintView.setText("");
        accountView.setText("");
        confirmTextView.setText("");
        topTipView.setText("");
        confirmLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the root's layout space while it is hidden.
        rootView.setVisibility(View.INVISIBLE);

        cancelButton.setVisibility(View.GONE);
        chooseAccountsView.setVisibility(View.GONE);
        protocolLayout.setVisibility(View.GONE);
        protocolTitleView.setVisibility(View.GONE);
        protocolView.setVisibility(View.GONE);
        protocolSecondView.setVisibility(View.GONE);

        protocolTitleView.setText("");
        protocolView.setText("");
        protocolSecondView.setText("");
        avatarView.setImageDrawable(null);
    }


    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();
        // Precedence is test data first, then config, then 20. For example, a config value of -1
        // is reported and becomes 20, while 0 is kept.
        countDownSeconds = 20;//默认值
        if (autoTestData != null) {
            countDownSeconds = autoTestData.getCountDownKeyboard_0();
        } else {
            ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);

            countDownSeconds = (Integer) configService.getConfig("capture", "confirm_time", countDownSeconds);

            if (countDownSeconds < 0) {
                ConfigValidateUtils.reportConfigInValidate("capture", "confirm_time", countDownSeconds);
                countDownSeconds = 20;//默认值
            }
        }
        // A second lookup for tip texts and layout flags; when it is null, these keep their
        // earlier values.
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (null != configService) {

            String protectContent = (String) configService.getConfig("faceTips", "bottom_protect_protocol", "");
            // The protection text is only overwritten when config gives a non-empty value.
            if (!TextUtils.isEmpty(protectContent)) {
                if (null != bottomProtectView) {
                    bottomProtectView.setText(protectContent);
                }
            }

            topTipText = (String) configService.getConfig("faceTips", "topTip_keyboard0", "");
            topTipAuthText = (String) configService.getConfig("faceTips", "topTip_keyboard0_auth", "");
            useCubeLayout = (Boolean) configService.getConfig("capture", "cube_render_confirm_layout", false);
            if (useCubeLayout && DeviceUtils.isSceenLandscape(context)) {
                useCubeLayout = false;
                BioLog.i(TAG, "downgrade config");
            }
            confirmText = (String) configService.getConfig("faceTips", "confirmText_keyboard0", "");
        }

        // The configured confirm text applies only to the non-preauth flow of product 1.
        if (isPreauth() || presentation.getProduct() != 1) {
            if (!TextUtils.isEmpty(confirmText)) {
                BioLog.i(TAG, "reset cube and confirm text config");
                confirmText = "";
            }
        }

        QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        boolean isLive2Pay = presentation.getStartupData().live2Pay;
        // The monitor is built only when verification is remote, config is available, the flow is
        // not Live2Pay, capture/confirm_monitor is true (its default), and a current bio app
        // description exists.
        if (!quavoRioProviderService.isLocalVerify() && configService != null && !isLive2Pay && (Boolean) configService.getConfig("capture", "confirm_monitor", true)) {
            BioAppDescription bioAppDescription = quavoRioProviderService.getCurrentBioAppDescription();
            if (bioAppDescription != null) {
                String zimId = bioAppDescription.getZimId();
                String bistoken = bioAppDescription.getBistoken();
                String bizId = bioAppDescription.getBizId();
                confirmMonitor = new ConfirmMonitor(context, zimId, bizId, bistoken);
            }
        }
    }

    @Override
    public void onCaptureRetry() {
        // Hides the confirm controls and clears the account texts so the page shows no stale
        // result while the new capture runs.
        BioLog.i(TAG, "onReCapture");
        confirmLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        protocolLayout.setVisibility(View.GONE);
        accountHintView.setText("");
        accountView.setText("");
    }

    @Override
    public void onAvatarShown(boolean in) {
        LogHelper2.logBool("playAnimation_Other in=", in, TAG);
        // Fading in calls render first so the views are filled before they become visible; both
        // fades last 250 ms.
        if (in) {
            render();
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(250);
            rootView.startAnimation(alphaAnimation);
            topTipView.startAnimation(alphaAnimation);
        } else {
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
            // resetViews runs only when the fade-out ends, so texts stay visible during the
            // animation.
            alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LogHelper2.appendBoolAndLog(new StringBuilder().append("playAnimation_Other onAnimationEnd in="), in, TAG);
                    rootView.setVisibility(View.INVISIBLE);
                    resetViews();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            alphaAnimation2.setDuration(250);

            // The chooser fades only when visible, so a hidden chooser does not animate.
            if (chooseAccountsView.getVisibility() == View.VISIBLE) {
                chooseAccountsView.startAnimation(alphaAnimation2);
            }
            topTipView.startAnimation(alphaAnimation2);
            accountView.startAnimation(alphaAnimation2);
            accountHintView.startAnimation(alphaAnimation2);
        }
    }

    @Override
    public void onClick(View v) {
        // Guards run in order: countdown finished, debounce, then the SmileToPayUtil.isRunning() gate.
        if (countDownDone) {
            BioLog.i(TAG, "clicked but hasCountDownFinished,ignore");
            return;
        }
        long curTime = System.currentTimeMillis();
        // A too-fast tap also moves lastClickTime, so rapid tapping keeps the gate closed. With
        // taps at T, T+600 and T+1200, only T passes, because each later tap is 600 ms after the
        // one before it.
        if (curTime - lastClickTime < 1000) {
            BioLog.i(TAG, "click too fast");
            lastClickTime = curTime;
            return;
        }
        // Taps made after the smile flow has stopped do not update lastClickTime.
        if (!SmileToPayUtil.isRunning()) {
            BioLog.e(TAG, "smile verifyEnd");
            return;
        }

        // From here on the tap is accepted and becomes the new debounce reference.
        lastClickTime = curTime;
        if (v.getId() == protocolView.getId()) {
            // The tag carries the agreement URL that render sets on auth pages; a missing tag
            // ignores the tap.
            if (protocolView.getTag() == null) {
                return;
            }
            // The countdown is paused while the dialog is open and restarted by resumeCountDown
            // when it is confirmed.
            stopCountDown2();

            AlipayLoggerFactory.getSequenceLogger().add("agreement_confirmpage").submit();

            String protocolUrl = (String) protocolView.getTag();
            DisplayData data = startupData.getOnScreenDisplayData();
            final ProtocolDialog protocolDialog = new ProtocolDialog(((AdaptivePresentation) presentation).getContext(), ((AdaptivePresentation) presentation).getDisplay(), data, protocolUrl);
            protocolDialog.setOnClickListener(new ProtocolDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    protocolDialog.dismiss();
                    resumeCountDown();
                }
            });
            if (startupData != null && startupData.isFloatWindow()) {
                UIFlowHelper.fixWindowType(protocolDialog.getWindow());
            }
            protocolDialog.show();
            // 17 is Gravity.CENTER; the gravity is set after show, once the dialog window exists.
            protocolDialog.getWindow().setGravity(17);
        } else if (v.getId() == protocolSecondView.getId()) {
            if (protocolSecondView.getTag() == null) {
                return;
            }
            // The second protocol view's tag may be null when startupData was missing, in which
            // case the tap is ignored.
            showProtocolDialog((String) protocolSecondView.getTag());
        } else if (v.getId() == confirmLayout.getId()) {
            onConfirm();
        } else if (v.getId() == cancelButton.getId()) {
            // With an auto number, cancel switches to the phone keyboard with the captured bitmap
            // and face token and detaches without animation. Otherwise it reports a user exit to
            // the presentation as action 1003.
            if (keyboardParams.hasAutoNumber()) {
                workspaceManager.showPhoneKeyboard(attachBitmap, presentation.getUploadResult().faceToken, presentation.mAutoNumType);
                detach(false);
            } else {
                if (keyboardParams.pageType == 3) {
                    AlipayLoggerFactory.getSequenceLogger().add("repay").param("type", token).submit();
                }
                AlipayLoggerFactory.getSequenceLogger().add("clickback_confirmpage").submit();
                SmileObserverData smileObserverData = new SmileObserverData();
                smileObserverData.action = 1003;
                smileObserverData.subCode = ZcodeConstants.ZCODE_USER_EXIT;
                smileObserverData.msg = ZcodeConstants.getMessage(smileObserverData.subCode);
                presentation.doCallback(smileObserverData);
            }

        } else if (v.getId() == chooseAccountsView.getId()) {
            showSelectAccountDialog();
        }
    }

    @Override
    public void onCountDownTick(int countDown) {
        // Replays the prompt at tick values countDownSeconds - 5 and countDownSeconds - 10; with
        // the default 20, that is at ticks 15 and 10.
        if (countDown == countDownSeconds - 5 || countDown == countDownSeconds - 10) {
            playConfirmVoiceByType();
        }
        //继续倒数
        super.onCountDownTick(countDown);
    }

    /**
     * Same voice choice as onCaptured, except that unknown page types play nothing instead of
     * exiting.
     */
    public void playConfirmVoiceByType() {
        switch (keyboardParams.pageType) {
            case 1:
            case 3:
                if (presentation.getProduct() == 1) {
                    if (hasStartupInfo()) {
                        playVoiceDelayed("confirm");
                    } else if (SpeedyUtils.isSpeedyMemberLogin()) {
                        playVoiceDelayed("confirm");
                    } else {
                        playVoiceDelayed("confirm_pay");

                    }
                } else {
                    playVoiceDelayed("confirm");
                }
                break;
            case 2:
                playVoiceDelayed("confirm");
                break;
        }
    }

    /**
     * A remote voice under result.voice["mobile-0"] decides the delay. An https URL is played at
     * once and the typed prompt follows 600 ms later. The value "escaping" plays that sound and
     * waits 1000 ms. Anything else posts the typed prompt with no delay. Posting through handler
     * lets onDisplayChanged cancel it.
     */
    public void playVoiceDelayed(final String type) {
        JSONObject voiceObject = null;
        JSONObject result = keyboardParams.result;
        if (result != null) {
            voiceObject = result.getJSONObject("voice");
        }
        final JSONObject json = voiceObject;
        String remoteVoiceUrl = null;
        if (null != json) {
            remoteVoiceUrl = json.getString("mobile-0");
        }
        long delay = 0;
        if (!TextUtils.isEmpty(remoteVoiceUrl) && remoteVoiceUrl.startsWith("https://")) {
            VoiceUtils2.playSound(null, remoteVoiceUrl);
            delay = 600;
        } else if (TextUtils.equals("escaping", remoteVoiceUrl)) {
            VoiceUtils2.playSound("escaping", null);
            delay = 1000;
            AlipayLoggerFactory.getBehaviorLogger().add("vd_voice_escaping").submit();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceUtils2.playSound(type, null);
            }
        }, delay);
    }

    /**
     * Confirm dispatch. Page 2 uploads the account choice. Pages 1 and 3 either confirm for
     * Live2Pay, verify an auto number, query data, handle an elastic face token, or report success
     * directly; any other page type does nothing.
     */
    public void onConfirm() {
        int pageType = keyboardParams.pageType;
        if (pageType == 2) {
            AlipayLoggerFactory.getSequenceLogger().add("payagree_confirmpage").submit();
            startCountDown3(0);
            SelectAccount.Account account = selectedAccount;
            String faceToken = presentation.getUploadResult().faceToken;
            BioLog.i(super.TAG, "authAccountRequest selectAccount=" + account + ",ftoken=" + faceToken);

            AlipayLoggerFactory.getSequenceLogger().add("account_uploadstart").submit();

            // Only the first confirm creates and sends the request; while uploadRequest is set,
            // later confirms send nothing.
            if (uploadRequest == null) {
                uploadRequest = new SelectUidRequest();
                uploadRequest.selectUid(faceToken, null, new AuthAccountCallback(this, faceToken, account));
            }
        } else if (pageType == 1 || pageType == 3) {
            // When the startup data's r flag is set, the result goes to the Live2Pay confirm
            // component. The activity is finished only when activateShowPage shows no result page (no next call
            // expected).
            if (presentation.getStartupData().live2Pay) {
                GeneralConfirmComponent confirmComponent = Live2PayManager.instance.component;
                String result = null;
                if (confirmComponent != null) {
                    // result stays null when no component exists and is still passed to
                    // fillAdsExtParams.
                    result = confirmComponent.getResult();
                } else {
                    BioLog.e("Live2PayImpl", "getResult but no component");
                }
                JSONObject resultJson = FrameBlobEncoder.fillAdsExtParams(result);
                // activateShowPage returning true means a further call is expected, so the
                // activity is left open.
                boolean needWaitForNextCall = activateShowPage(resultJson, false, null, null);
                boolean autoFinishSmile = !needWaitForNextCall;
                LogHelper2.logBool("live2pay confirm autoFinishSmile:", autoFinishSmile, TAG);
                SelectAccount.Account account = selectedAccount;
                GeneralConfirmComponent component = Live2PayManager.instance.component;
                if (component != null) {
                    component.confirm(account, autoFinishSmile);
                } else {
                    BioLog.e("Live2PayImpl", "confirm but no component");
                }
                if (autoFinishSmile) {
                    //结束smiletoPayActivity
                    presentation.finishActivity();
                }
            } else {
                if (keyboardParams.hasAutoNumber()) {
                    String phoneNumber = presentation.getAutoNumber();
                    String faceToken = presentation.getUploadResult().faceToken;
                    // Auto-number type 2 sends only the last four characters, for example
                    // "13812345678" becomes "5678"; other types send the whole number.
                    if (presentation.mAutoNumType == 2) {
                        String prefixNumber = phoneNumber.substring(phoneNumber.length() - 4);
                        startVerify(prefixNumber, faceToken);
                    } else {
                        startVerify(phoneNumber, faceToken);
                    }
                } else {
                    // The downgrade path queries the data plugin with an empty cert name.
                    boolean downgrade = keyboardParams.downgrade;
                    if (downgrade) {
                        queryDataPlugin(true, "");
                    } else {
                        JSONObject result = keyboardParams.result;
                        String certName = result != null ? result.getString("certName") : "";
                        if (result != null) {
                            // reflow camera data
                            if (confirmMonitor != null) {
                                BioLog.d("ConfirmMonitor", "reflowCameraData begin.");
                                confirmMonitor.busy = true;
                                Tools.runAsyncLooper(confirmMonitor);
                                confirmMonitor = null;
                            }

                            LogHelper2.appendBoolAndLog(new StringBuilder().append("onclick mData.isLocalVerify()="), keyboardParams.downgraded, TAG);
                            // Downgraded (local) results need the elastic face token. If it is
                            // already known it is handled on this thread; otherwise FaceTokenTask
                            // waits for it on a worker thread and calls back here on the main
                            // thread.
                            if (keyboardParams.downgraded) {
                                if (FaceTokenState.getInstance().hasElasticFaceToken()) {
                                    handleElasticFaceToken(certName);
                                } else {
                                    AlipayLoggerFactory.getSequenceLogger().add("vd_async_ftoken").submit();
                                    FaceTokenTask task = new FaceTokenTask(this, certName);
                                    ThreadUtils.execute(task, "syncQueryElasticFaceToken");
                                }
                            } else {
                                // Several accounts need a server query for the chosen one. A
                                // single account reports success directly, preferring the remote
                                // face token and falling back to the offline one.
                                if (multipleAccounts) {
                                    queryDataPlugin(false, certName);
                                } else {
                                    SmileEvent smileEvent = new SmileEvent();
                                    smileEvent.status = "KeyBoard_0_Confirm";
                                    smileEvent.ext = new HashMap();
                                    smileEvent.ext.put("bizId", AlipayLoggerFactory.getRemoteLogId());
                                    // 加入bioSessionId等
                                    BioSession session = ServiceManager.getInstance().getService(QuavoRioProviderService.class).getBioSession();
                                    if (session != null) {
                                        smileEvent.ext.put("bioSessionId", session.getSessionId());
                                        smileEvent.ext.put("bioUploadId", session.getUploadId());
                                    }
                                    SmileEventDispatcher.instance.dispatchSerially(smileEvent);

                                    // When both tokens are empty, no confirm is logged, but the
                                    // success callback still runs with the empty token.
                                    String remoteToken = FaceTokenState.getInstance().remoteFaceToken;
                                    if (TextUtils.isEmpty(remoteToken)) {
                                        remoteToken = FaceTokenState.getInstance().offlineFaceToken;
                                        if (!TextUtils.isEmpty(remoteToken)) {
                                            logPayConfirm("local", remoteToken, certName);
                                        }
                                    } else {
                                        logPayConfirm("remote", remoteToken, certName);
                                    }
                                    onSuccessCallback(keyboardParams.retCode, keyboardParams.retMessage, keyboardParams.result.toJSONString(), remoteToken);
                                }
                            }
                        } else {
                            exitOnNullResult(null);
                            AlipayLoggerFactory.getExceptionLogger().addException("vd_result_null", "KeyboardWorkspace_0_confirm");
                        }
                    }
                }
            }
        }
    }

    /**
     * The certName argument is used only for logging. A TR client error wins and shows the default
     * page. Otherwise error data from the query is shown as a dialog, with the response result
     * copied in. Success needs both a response and a non-empty elastic token; if either is
     * missing, the state is only logged.
     */
    public final void handleElasticFaceToken(String certName) {
        boolean trClientError = FaceTokenState.getInstance().getTrClientError();
        if (trClientError) {
            BioLog.i(TAG, "tr client error,show default result page");
            callbackDefaultActivity(ZcodeConstants.MSG_TR_NETWORK_ERROR);
            return;
        }
        ActionResponse actionResponse = FaceTokenState.getInstance().response;
        AlertData errorData = FaceTokenState.getInstance().errorData;
        if (null != errorData) {
            BioLog.e(TAG, "ftoken response wrong");
            if (actionResponse != null) {
                //补偿result
                errorData.result = actionResponse.result;
            }
            showCustomDialog(errorData, null);

        } else {
            String sid = FaceTokenState.getInstance().elasticFaceToken;
            if (actionResponse != null && !TextUtils.isEmpty(sid)) {
                doResponseSuccessCallback(actionResponse, sid, null);
                logPayConfirm("elastic", sid, certName);
            } else {
                BioLog.e(TAG, "actionResponse:" + (actionResponse == null) + ",faceToken:" + TextUtils.isEmpty(sid));
                AlipayLoggerFactory.getSequenceLogger().add("faceTokenNull").submit();
            }
        }
    }

    /**
     * The token parameter shadows the page-token field, hence this.token for the page type. Page 3
     * logs "payNow"; every other page logs "pay_confirmpage" with the cert name.
     */
    public final void logPayConfirm(String channel, String token, String cert) {
        if (keyboardParams.pageType == 3) {
            SequenceLogger sequenceLogger = AlipayLoggerFactory.getSequenceLogger().add("payNow").param("type", this.token);
            sequenceLogger.param("from", channel);
            sequenceLogger.param("faceToken", token);
            sequenceLogger.submit();
        } else {
            SequenceLogger sequenceLogger = (SequenceLogger) LogHelper2.startSequenceLog("pay_confirmpage", "cert_name", cert);
            sequenceLogger.param("from", channel);
            sequenceLogger.param("faceToken", token);
            sequenceLogger.submit();
        }
    }

    /**
     * selectedAccount must be non-null here because its id is read directly. The countdown is
     * stopped first; QueryDataResponseHandler restarts it if the query fails. The request is sent
     * with the "confirm" click type, and its response goes through QueryDataCallback.
     */
    public final void queryDataPlugin(boolean isPlugin, String certName) {
        if (isPlugin) {
            AlipayLoggerFactory.getSequenceLogger().add("vdQueryDataPlugin").submit();
        }
        String faceToken = getUploadToken();
        BioLog.i(TAG, "queryDataPlugin account=" + selectedAccount + ",ftoken=" + faceToken + ", isPlugin:" + isPlugin);

        startCountDown3(0);
        stopCountDown2();
        selectAccountRequest = new SelectAccountRequest();
        selectAccountRequest.selectAccount(selectedAccount.id, faceToken, isPlugin, SelectAccountClickType.confirm.name(), new QueryDataCallback(this, isPlugin, faceToken, certName));
    }

    public void renderAccount() {
        List<SelectAccount.Account> accountList = keyboardParams.accountList;
        BioLog.i(TAG, "renderAccount accountList=" + accountList);
        // With no accounts the three views become INVISIBLE rather than GONE, so the layout keeps
        // its size.
        if (accountList == null || accountList.size() == 0) {
            accountView.setVisibility(View.INVISIBLE);
            accountHintView.setVisibility(View.INVISIBLE);
            chooseAccountsView.setVisibility(View.INVISIBLE);
            return;
        }
        accountView.setVisibility(View.VISIBLE);
        // The selected account's name is masked before display; selectedAccount is expected to be
        // set whenever the list is non-empty.
        accountView.setText(MaskUtils.maskAccount(selectedAccount.name));
        accountHintView.setVisibility(View.VISIBLE);
        accountHintView.setText(getStringRes(R.string.alipay_pay_account));

        if (multipleAccounts) {
            chooseAccountsView.setText(getStringRes(R.string.select_account));
            chooseAccountsView.setVisibility(View.VISIBLE);
            // The chooser opens through onClick's chooseAccountsView branch.
            chooseAccountsView.setOnClickListener(this);
        } else {
            chooseAccountsView.setVisibility(View.GONE);
        }
    }

    public void render() {
        BioLog.i(TAG, "render");
        rootView.setVisibility(View.VISIBLE);
        accountView.setVisibility(View.VISIBLE);

        // The listener is rebound on every render, since onCaptured binds it only when it is
        // non-null.
        retryButton.setOnClickListener(recaptureListener);

        if (presentation.getStartupData().live2Pay) {
            retryButton.setVisibility(View.GONE);
        } else {
            // Retries are limited to the speedy value when available, else 2. For example, a retry
            // count of 2 against a limit of 2 hides the button; continuous scan hides it
            // regardless of the count.
            int reCaptureMax = SpeedyUtils.isSpeedyAvailable() ? SpeedyUtils.getReCaptureTimes() : 2;
            if (presentation.getRetryTime() >= reCaptureMax || SpeedyUtils.isContinuousScan()) {
                retryButton.setVisibility(View.GONE);
            } else {
                if (!presentation.getStartupData().live2Pay) {
                    retryButton.setVisibility(View.VISIBLE);
                }
            }
        }

        QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        String certName = getCertName();
        // Verify mode 2 shows only the cert name in the hint. Product 1 shows the account list for
        // remote verification or the cert name for local verification. Preauth shows the account
        // list, and anything else shows the cert name without a hint.
        if (2 == quavoRioProviderService.getVerifyMode()) {
            accountHintView.setText(certName);
            accountView.setVisibility(View.GONE);
        } else if (presentation.getProduct() == 1) {
            accountHintView.setVisibility(View.VISIBLE);
            if (!quavoRioProviderService.isLocalVerify()) {
                renderAccount();
            } else {
                accountHintView.setText(getStringRes(R.string.alipay_pay_account));
                accountView.setText(certName);
            }
        } else if (isPreauth()) {//一次性预授权
            renderAccount();
        } else {
            accountHintView.setVisibility(View.GONE);
            accountView.setText(certName);
        }
        // Each page type sets the page token used in logs, wires the listeners and picks
        // defaultConfirmText; the configured confirmText may override it at the end.
        int pageType = keyboardParams.pageType;
        String defaultConfirmText = "";
        if (pageType == 1) {
            token = "confirmatePage";
            confirmLayout.setOnClickListener(this);

            cancelButton.setOnClickListener(this);
            // Local verification hides cancel. The button text comes from UiConfig, or is built
            // from sceneText when UiConfig is empty, and the amount line is filled in.
            if (quavoRioProviderService.isLocalVerify()) {
                cancelButton.setVisibility(View.GONE);
                defaultConfirmText = TextUtils.isEmpty(UiConfig.instance.confirmText) ? getFormattedString(R.string.confirm_to_action, this.sceneText) : UiConfig.instance.confirmText;
                updateAccountAmountText();
            } else if (isPreauth()) {
                //一次性预授权
                cancelButton.setVisibility(View.VISIBLE);
                defaultConfirmText = getStringRes(R.string.pay_agree_to_preauth);
                cancelButton.setText(getStringRes(R.string.cancel));
                if (!TextUtils.isEmpty(topTipAuthText)) {
                    topTipView.setText(topTipAuthText);
                } else {
                    topTipView.setText(getStringRes(R.string.open_preauth));
                }
                topTipView.setVisibility(View.VISIBLE);
                accountHintView.setVisibility(View.VISIBLE);
            } else {
                if (hasStartupInfo()) {
                    cancelButton.setVisibility(View.VISIBLE);
                    defaultConfirmText = getStringRes(R.string.preauthonce_confirm_0);
                } else {
                    cancelButton.setVisibility(View.GONE);
                    defaultConfirmText = getFormattedString(R.string.confirm_to_action, this.sceneText);
                }
                if (!TextUtils.isEmpty(topTipText)) {
                    topTipView.setText(topTipText);
                } else {
                    topTipView.setText(getFormattedString(R.string.please_pay, this.sceneText));
                }
                topTipView.setVisibility(View.VISIBLE);
                cancelButton.setText(getStringRes(R.string.cancel));

                // With an auto number the masked phone number is shown, and cancel is relabelled
                // so that onClick opens the phone keyboard instead of exiting.
                if (keyboardParams.hasAutoNumber()) {
                    accountHintView.setVisibility(View.VISIBLE);
                    accountHintView.setText(getStringRes(R.string.alipay_account_confirm));
                    String autoNumber = presentation.getAutoNumber();
                    accountView.setText(MaskUtils.maskAccount(autoNumber));
                    cancelButton.setText(getStringRes(R.string.modify_phone_number));
                }
            }
        } else if (pageType == 2) {
            token = "confirmatePage";
            if (!TextUtils.isEmpty(topTipAuthText)) {
                topTipView.setText(topTipAuthText);
            } else {
                topTipView.setText(getFormattedString(R.string.auth_title, this.sceneText));
            }
            topTipView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            protocolLayout.setVisibility(View.VISIBLE);
            protocolView.setVisibility(View.VISIBLE);
            protocolTitleView.setVisibility(View.VISIBLE);

            protocolTitleView.setText(getFormattedString(R.string.protocol_hint, this.sceneText));
            protocolTitleView.setVisibility(View.VISIBLE);

            protocolView.setText(MaskUtils.getAgreementText(((AdaptivePresentation) presentation).getContext(), R.string.pay_protocol, R.string.life_protocol));
            if (isPreauth() || hasStartupInfo()) {
                defaultConfirmText = getStringRes(R.string.preauthonce_confirm_auth);
                cancelButton.setText(getStringRes(R.string.cancel));
            } else {
                defaultConfirmText = getFormattedString(R.string.agree_to_bind, this.sceneText);
                if (TextUtils.isEmpty(sceneText)) {
                    defaultConfirmText = MaskUtils.getAgreementText(((AdaptivePresentation) presentation).getContext(), R.string.pay_agree_to_bind_default, R.string.life_agree_to_bind_default);
                }
                cancelButton.setText(getStringRes(R.string.no_agree_exit));

            }
            confirmLayout.setOnClickListener(this);
            // This tag is the URL that onClick's protocolView branch opens in a ProtocolDialog.
            protocolView.setTag(MaskUtils.getAgreementUrl(false, false));
            protocolView.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        } else if (pageType == 3) {

            if (isPreauth()) {
                //一次性预授权
                if (!TextUtils.isEmpty(topTipAuthText)) {
                    topTipView.setText(topTipAuthText);
                } else {
                    topTipView.setText(getStringRes(R.string.open_preauth));
                }
                topTipView.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(topTipText)) {
                    topTipView.setText(topTipText);
                } else {
                    topTipView.setText(getFormattedString(R.string.please_pay, this.sceneText));
                }
                topTipView.setVisibility(View.VISIBLE);
            }
            // Page 3 logs under its own page token and shows a repay button that onClick logs as
            // "repay" before exiting.
            token = "activityInitFailPage";
            cancelButton.setVisibility(View.VISIBLE);
            protocolLayout.setVisibility(View.GONE);
            protocolSecondView.setVisibility(View.GONE);
            confirmLayout.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            defaultConfirmText = getFormattedString(R.string.confirm_to_action, this.sceneText);
            cancelButton.setText(getStringRes(R.string.repay));
            renderAccount();
        }


        //protocol 2  支付宝用户协议,或则是预授权用户的协议
        if (isPreauth()) {
            //一次性预授权
            protocolLayout.setVisibility(View.VISIBLE);
            protocolSecondView.setVisibility(View.VISIBLE);
            // The preauth agreement URL is read back by onClick and passed to showProtocolDialog.
            protocolSecondView.setTag(MaskUtils.getAgreementUrl(true, false));
            protocolSecondView.setText(getStringRes(R.string.preauth_protocol));


            protocolSecondView.setOnClickListener(this);
        } else if (hasStartupInfo()) {
            protocolLayout.setVisibility(View.VISIBLE);
            protocolSecondView.setVisibility(View.VISIBLE);

            accountHintView.setVisibility(View.VISIBLE);
            accountHintView.setText(getStringRes(R.string.alipay_account));

            // The two-argument fromHtml is used from API 24 (N) on, and the single-argument form
            // on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                protocolSecondView.setText(Html.fromHtml(getHyperText(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                protocolSecondView.setText(Html.fromHtml(getHyperText()));
            }

            protocolLayout.setVisibility(View.VISIBLE);
            // A null tag, when startupData is missing, makes onClick ignore taps on this view.
            protocolSecondView.setTag(startupData == null ? null : startupData.protocolUrl);
            protocolSecondView.setOnClickListener(this);
        }

        //默认显示阿里隐私
        boolean showAliPrivacy = true;
        if (uiPresenter != null && uiPresenter.noLogo) {
            //不展示
            showAliPrivacy = false;
        }
        String content = "";
        // The configured text wins over the page default; renderConfirmLayout applies the same
        // rule again.
        if (!TextUtils.isEmpty(confirmText)) {
            content = confirmText;
        } else {
            content = defaultConfirmText;
        }
        renderConfirmLayout(content, showAliPrivacy);
    }

    public void renderConfirmLayout(String confirmText, boolean showAliLogo) {
        // The configured text overrides the argument even for direct callers, so the argument only
        // matters when confirmText is empty.
        if (!TextUtils.isEmpty(this.confirmText)) {
            confirmText = this.confirmText;
        }
        BioLog.i(TAG, "nativeRenderConfirmLayout confirmText=" + confirmText + ",showAliLogo=" + showAliLogo);
        confirmLayout.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(250);
        confirmLayout.startAnimation(alphaAnimation);
        confirmTextView.setText(confirmText);
        // The protection hint is made INVISIBLE rather than GONE, so the confirm layout keeps its
        // height.
        if (!showAliLogo) {
            rootView.findViewById(R.id.tv_protect_hint_layout).setVisibility(View.INVISIBLE);
        } else {
            rootView.findViewById(R.id.tv_protect_hint_layout).setVisibility(View.VISIBLE);
        }
    }

    public void showSelectAccountDialog() {
        BioLog.i(TAG, "showSelectAccountDialog isJustRecordAccountChange=" + keyboardParams.downgrade);
        // The countdown is paused while the chooser is open.
        stopCountDown2();
        if (accountSelectDialog == null) {
            accountSelectDialog = createAccountSelectDialog();
        }
        accountSelectDialog.show();
        List<SelectAccount.Account> accountList = keyboardParams.accountList;
        // A null account list is logged as -1.
        int listSize = accountList != null ? accountList.size() : -1;
        AlipayLoggerFactory.getBehaviorLogger().add("vd_select_account").param("number", String.valueOf(listSize)).param("type", "PAGE0").submit();
        AlipayLoggerFactory.getSequenceLogger().add("clickAccountchoose").submit();
    }

    public void dismissSelectAccountDialog() {
        BioLog.i(TAG, "dismissSelectAccountDialog");
        if (accountSelectDialog != null) {
            accountSelectDialog.dismiss();
            // Setting the field to null forces the next showSelectAccountDialog to build a new
            // dialog with the current selection.
            accountSelectDialog = null;
        }
        if (presentation != null) {
            // Restores the hidden system navigation that the dialog may have brought back.
            presentation.hideBottomUIMenu();
        }
    }

    public void showProtocolDialog(String url) {
        // Same dialog handling as the protocolView branch in onClick, plus a "Protocol" event
        // dispatch.
        stopCountDown2();

        DisplayData data = startupData.getOnScreenDisplayData();
        final ProtocolDialog protocolDialog = new ProtocolDialog(((AdaptivePresentation) presentation).getContext(), ((AdaptivePresentation) presentation).getDisplay(), data, url);
        protocolDialog.setOnClickListener(new ProtocolDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                protocolDialog.dismiss();
                resumeCountDown();
            }
        });
        if (startupData != null && startupData.isFloatWindow()) {
            UIFlowHelper.fixWindowType(protocolDialog.getWindow());
        }
        protocolDialog.show();
        protocolDialog.getWindow().setGravity(17);
        SmileEvent nativeEvent = new SmileEvent();
        nativeEvent.status = "Protocol";
        SmileEventDispatcher.instance.dispatchSerially(nativeEvent);
    }

    @Override
    public void resumeCountDown() {
        BioLog.i(TAG, "resumeCountDown");
        // Restarts from the full countDownSeconds rather than from the remaining time when the
        // pause began.
        startCountDown2(countDownSeconds);
    }

    public AccountSelectDialog createAccountSelectDialog() {
        DisplayData data = this.startupData.getOnScreenDisplayData();
        // The dialog receives the current selection and upload token; the downgrade flag is passed
        // through, and choices come back through KeyboardAccountSelectListener.
        AccountSelectDialog accountSelectDialog = new AccountSelectDialog((((AdaptivePresentation) presentation).getContext()), ((AdaptivePresentation) presentation).getDisplay(), data, keyboardParams.accountList, getUploadToken(), presentation.isDoubleDisplays(), selectedAccount, new KeyboardAccountSelectListener(this), keyboardParams.downgrade);
        if (null != startupData && startupData.isFloatWindow()) {
            UIFlowHelper.fixWindowType(accountSelectDialog.getWindow());
        }
        return accountSelectDialog;
    }

    public void updateAccountAmountText() {
        String username = null;
        String accountText = null;
        GroupResult result = presentation.getGroupResult();
        FeatureVerifyResult faceResult = result != null ? result.featureVerifyResult : null;
        if (faceResult != null && !ListUtils.isListEmpty(faceResult.listVerifyInfo)) {
            // The user name comes from the first verify entry only, when the group result has one.
            username = AssistantVerifier.getUserName((FeatureVerifyResult.FeatureVerifyInfo) faceResult.listVerifyInfo.get(0));
        }

        if (UiConfig.instance.showPayAmount) {
            accountText = String.format(getStringRes(R.string.payment_amount_format), UiConfig.instance.payAmount);
        }

        // Without an amount, the name goes in the main account line and the hint is cleared. With
        // an amount, the amount takes the main line and the name moves to the hint.
        if (TextUtils.isEmpty(accountText)) {
            accountView.setText(username);
            accountHintView.setText("");
        } else {
            accountView.setText(accountText);
            accountHintView.setText(username);
        }
    }

    /**
     * Empty here; QueryDataResponseHandler calls it last on a failed query.
     */
    public void onQueryError() {

    }

    @Override
    public void onPayResultChanged(KeyboardParams data) {
        BioLog.i(TAG, "setData data=" + data);

        keyboardParams = data;
        // Selection precedence is the explicit selected account, then the first listed account;
        // when neither exists, the previous value is kept.
        multipleAccounts = keyboardParams.hasMultipleAccounts();
        if (keyboardParams.selectedAccount != null) {
            selectedAccount = keyboardParams.selectedAccount;
        } else if (keyboardParams.accountList != null && keyboardParams.accountList.size() > 0) {
            selectedAccount = keyboardParams.accountList.get(0);
        }
        if (data.downgraded) {
            JSONObject result = data.result;
            // For downgraded results, pendingToken takes the alipayUid from the result.
            if (result != null) {
                pendingToken = result.getString("alipayUid");
            }
        }
        autoConfirm = keyboardParams.autoConfirm;
    }

    public String getCertName() {
        // Uses the result's certName, else the masked selected account name; it returns an empty
        // string only when the result is null and no account is selected.
        String certName = (keyboardParams.result != null) ? keyboardParams.result.getString("certName") : "";
        if (TextUtils.isEmpty(certName)) {
            if (selectedAccount != null) {
                certName = MaskUtils.maskAccount(selectedAccount.name);
            }
        }
        return certName;
    }


}
