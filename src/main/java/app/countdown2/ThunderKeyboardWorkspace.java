/*
 * Drives a post-capture confirmation page with two modes: a manual mode with a tappable confirm
 * button, and an auto-confirm mode that pays by itself after a delay. initViews runs once and
 * looks up the views, loadStartupDataAndReset reads text, sound and timing from ConfigService or
 * UiConfig, and onCaptured fills and shows the page for the current pageType. performPay, reached
 * from the button or from payTimeoutTask, puts the page into a loading state and calls onConfirm.
 * showLoadingDialog2 and startCountDown3 set the polling and hasWaitedFaceToken flags, which
 * redirect the countdown callbacks. onDisplayChanged undoes the visibility, animation, interceptor
 * and flag changes so the page can be shown again.
 */
package app.countdown2;

import app.countdown.CountDownController;
import app.facescan.ui.UiConfig;
import app.perf.logging.MemoryReporter;
import app.perf.logging.PerfTimer;
import quavorio.reflow.FaceTokenState;
import app.quavorio.takephoto.PageLayoutListener;
import app.quavorio.takephoto.WorkspaceManager;
import app.quavorio.ui.KeyboardAccountSelectListener;
import app.quavorio.ui.KeyboardParams;
import app.quavorio.ui.KeyboardWorkspace2;
import app.quavorio.util.MaskUtils;
import app.quavorio.util.SpeedyUtils;
import app.calling.SmileEventDispatcher;
import app.smile.live2pay.Live2PayManager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.utils.ConfigValidateUtils;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.general.ui.AccountSelectDialog;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.thunder.ThunderAccountSelectDialog;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

/**
 * 雷神键盘页
 *
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderKeyboardWorkspace extends KeyboardWorkspace2 {
    private final String TAG = "ThunderKeyboardWorkspace_0";

    public final PageLayoutListener workspaceListener;

    /**
     * Delay in milliseconds before payTimeoutTask runs in auto-confirm mode.
     * loadStartupDataAndReset replaces the value, resets a negative value to 1500, and sets it to
     * 0 when autoTestData is present.
     */
    public long waitTimeout = 1500;

    /**
     * Label for both confirm buttons. An empty value makes onCaptured and onQueryError fall back
     * to other strings. onCaptured may overwrite it for live2Pay or speedy member login, and the
     * new value lasts until loadStartupDataAndReset reads config again.
     */
    public String keyboardText = "";
    /**
     * When non-empty, this voice name replaces the default confirm voices in
     * playConfirmVoiceByType and onCaptured.
     */
    public String keyboardPageSound;
    /**
     * Button text that performPay shows after a manual tap. When empty, a paying string is used
     * only for product 1 without speedy member login.
     */
    public String manualClickText = "";
    /**
     * Set true by showLoadingDialog2 and false by onDisplayChanged. While true, countdown
     * callbacks and both back interceptors handle the polling state instead of the superclass.
     */
    public boolean polling = false;
    /**
     * Receives countdown expiry while polling. When null, onCountDownFinish shows the default
     * result with the polling-timeout code instead.
     */
    public CountDownController.FinishListener pollingResultListener;
    public ImageView avatarProtectIcon;
    public ImageView autoAvatarProtectIcon;
    public TextView paymentAmountView;
    public TextView paymentAmountHintView;
    public ImageView avatarDecorationView;
    public ImageView avatarOutlineView;
    public TextView chooseAccountsView;
    public TextView moneyAmountView;
    public View autoAvatarLayout;
    public ImageView autoAvatarView;
    public TextView autoAccountNameView;
    public View canConfirmLayout;
    public View confirmLayout;
    public LottieAnimationView confirmLoadingAnimation;
    public LottieAnimationView canConfirmLoadingAnimation;
    public PercentRelativeLayout moneyLayout;
    public TextView confirmTextShort;
    public TextView canConfirmText;
    public View avatarLayout;
    /**
     * Set by startCountDown3 when no upload token exists, and cleared on each
     * loadStartupDataAndReset. While set, showLoadingDialog2 does not restart the countdown and
     * ticks use this class's display.
     */
    public boolean hasWaitedFaceToken = false;
    public View rootView;
    public View contentView;
    /**
     * Captured once in initViews. performPay sets the background to null, and onDisplayChanged
     * puts this drawable back.
     */
    public Drawable canConfirmBackground;
    /**
     * Built lazily by playAvatarAnimation and set to null in onDisplayChanged, so its makeup is
     * chosen again on each show. The other three sets are only cancelled and are reused.
     */
    public AnimatorSet enterAnimatorSet;
    public AnimatorSet alphaEnterAnimator;
    public AnimatorSet protectIconAnimator;
    public AnimatorSet avatarEnterAnimator;
    /**
     * Decides whether the protect icon animation joins the enter animation. onDisplayChanged
     * resets it to false, and loadStartupDataAndReset reads it again.
     */
    public boolean avatarDecorationEnabled = false;

    /**
     * 自动确认超时回调
     */
    public Runnable payTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // The flag is checked when the delay ends, not when the task is posted. If
            // onDisplayChanged has already cleared autoConfirm by then, the task does nothing.
            if (autoConfirm) {
                performPay(ThunderKeyboardWorkspace.this);
            }
        }
    };

    /**
     * listener may be null; onCaptured and onDisplayChanged check it before calling onShow or
     * onHide.
     */
    public ThunderKeyboardWorkspace(BasePresentation presentation, PageLayoutListener listener) {
        super(presentation);
        workspaceListener = listener;
    }

    /**
     * Chooses a voice from pageType. A configured keyboardPageSound always wins. For types 1 and 3
     * under product 1, "confirm_pay" plays only when there is no startup info and no speedy member
     * login. Other products, and type 2, play "confirm". Any other pageType plays nothing.
     */
    @Override
    public void playConfirmVoiceByType() {
        switch (keyboardParams.pageType) {
            case 1:
            case 3:
                if (!TextUtils.isEmpty(keyboardPageSound)) {
                    playVoiceDelayed(keyboardPageSound);
                } else if (presentation.getProduct() == 1) {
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
                if (!TextUtils.isEmpty(keyboardPageSound)) {
                    playVoiceDelayed(keyboardPageSound);
                } else {
                    playVoiceDelayed("confirm");
                }
                break;
            default:
        }
    }

    @Override
    public void initViews() {
        // Some views are found under rootView and others through presentation. They must exist in
        // the presentation's layout for the later unchecked calls to work.
        rootView = presentation.findViewById(R.id.thunder_half_card_layout);
        // A ViewStub can be inflated only once and leaves the hierarchy after that, so initViews
        // must run only once per presentation.
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.workspace_thunder_keyboard_0);
        // A ViewStub can be inflated only once and leaves the hierarchy after that, so initViews
        // must run only once per presentation.
        contentView = viewStub.inflate();
        avatarView = (RCImageView) rootView.findViewById(R.id.avatar);
        avatarProtectIcon = (ImageView) rootView.findViewById(R.id.avatarProtectIc);
        avatarLayout = rootView.findViewById(R.id.avatar_layout);
        moneyLayout = (PercentRelativeLayout) rootView.findViewById(R.id.cl_money);
        moneyAmountView = (TextView) rootView.findViewById(R.id.tv_money_amount);
        TextView moneyyuanView = (TextView) rootView.findViewById(R.id.tv_yuan);
        canConfirmLayout = presentation.findViewById(R.id.btn_keyboard_0_can_confirm_layout);
        canConfirmLoadingAnimation = (LottieAnimationView) canConfirmLayout.findViewById(R.id.can_confirm_lottie_pay_loading);
        // Saved before any state change so onDisplayChanged can restore the original background
        // after performPay clears it.
        canConfirmBackground = canConfirmLayout.getBackground();

        canConfirmText = (TextView) canConfirmLayout.findViewById(R.id.can_confirm_btn_confirm_text);

        confirmLayout = presentation.findViewById(R.id.btn_keyboard_0_confirm_layout);
        confirmLoadingAnimation = (LottieAnimationView) confirmLayout.findViewById(R.id.lottie_pay_loading);
        confirmTextShort = (TextView) confirmLayout.findViewById(R.id.btn_confirm_text);
        autoAvatarLayout = presentation.findViewById(R.id.auto_avatar_layout);
        autoAvatarView = (ImageView) presentation.findViewById(R.id.auto_avatar);
        autoAccountNameView = (TextView) presentation.findViewById(R.id.auto_thunder_account);
        autoAvatarProtectIcon = (ImageView) rootView.findViewById(R.id.auto_avatarProtectIc);
        paymentAmountView = (TextView) presentation.findViewById(R.id.tv_payment_amount);
        paymentAmountHintView = (TextView) presentation.findViewById(R.id.tv_payment_amount_hint);
        // The superclass hint field and paymentAmountHintView refer to the same view, so hiding
        // one hides the other.
        accountHintView = paymentAmountHintView;
        accountView = (TextView) presentation.findViewById(R.id.thunder_account);
        chooseAccountsView = (TextView) presentation.findViewById(R.id.thunder_choose_accounts);
        avatarDecorationView = (ImageView) presentation.findViewById(R.id.avatar_decoration);
        avatarOutlineView = (ImageView) presentation.findViewById(R.id.avatar_outline);
        ImageView autoAvatarOutlineView = (ImageView) presentation.findViewById(R.id.auto_avatar_outline);

        chooseAccountsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectAccountDialog();
            }
        });

        paymentAmountView.setTypeface(BaseWorkspace.typeface);
        // findViewById returns null when the id is absent from the layout, so these two money
        // views are optional. paymentAmountView, styled just above, is assumed to exist.
        if (moneyAmountView != null) {
            moneyAmountView.setTypeface(BaseWorkspace.typeface);
        }
        if (moneyyuanView != null) {
            moneyyuanView.setTypeface(BaseWorkspace.typeface);
        }

        // A manual tap follows the same performPay path as the auto-confirm timeout. performPay
        // disables this layout, so repeated taps are blocked until onQueryError or
        // onDisplayChanged enables it again.
        canConfirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performPay(ThunderKeyboardWorkspace.this);
            }
        });
    }

    @Override
    public void loadStartupDataAndReset() {
        // The superclass reset runs first, so the values read below override anything it set for
        // these fields.
        super.loadStartupDataAndReset();

        // When the config service is missing, every value comes from the UiConfig defaults.
        // keyboardPageSound then keeps its previous value.
        ConfigService instance = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        UiConfig uiConfig = UiConfig.instance;
        if (instance != null) {
            keyboardPageSound = (String) instance.getConfig("capture", "keyboard0PageSound", "");
            keyboardText = (String) instance.getConfig("faceTips", "thunder_keyboard0_text", uiConfig.thunderKeyboard0Text);
            manualClickText = (String) instance.getConfig("faceTips", "thunder_manual_click_text", uiConfig.thunderManualClickText);
            waitTimeout = (Long) instance.getConfig("capture", "thunder_0_wait_timeout", Long.valueOf(uiConfig.thunder0WaitTimeout));
        } else {
            keyboardText = uiConfig.thunderKeyboard0Text;
            manualClickText = uiConfig.thunderManualClickText;
            waitTimeout = uiConfig.thunder0WaitTimeout;
        }
        boolean enableAvatarDecoration = false;
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            enableAvatarDecoration = (Boolean) configService.getConfig("capture", "enableAvatarDecoration", Boolean.FALSE);
        }
        // Even when config enables decoration, it stays on only while the current wall-clock time,
        // in epoch milliseconds, falls inside a fixed window. Outside that window the flag ends
        // false.
        if (enableAvatarDecoration) {
            long current = System.currentTimeMillis();
            enableAvatarDecoration = (current >= 1623427200000L && current <= 1623686399000L);
            BioLog.i(TAG, "current  = " + current + ",ret=" + enableAvatarDecoration);
        }
        avatarDecorationEnabled = enableAvatarDecoration;

        // A negative timeout is reported as invalid config and replaced by 1500 ms. A value of 0
        // is kept and passed on unchanged.
        if (waitTimeout < 0) {
            ConfigValidateUtils.reportConfigInValidate("capture", "thunder_0_wait_timeout", waitTimeout);
            waitTimeout = 1500;
        }
        // Auto-confirm pages always use a 15-second countdown, whatever the superclass chose.
        if (autoConfirm) {
            countDownSeconds = 15;
        }
        // This runs after the validation step, so a test run always schedules the auto pay with no
        // delay, even if config set a different timeout.
        if (autoTestData != null) {
            waitTimeout = 0L;
        }
        hasWaitedFaceToken = false;
        BioLog.i("ThunderKeyboardWorkspace_0", new StringBuilder().append("config thunder_keyboard0_text=").append(keyboardText)
                .append(",thunder_manual_click_text=").append(manualClickText).append(",thunder_0_wait_timeout=")
                .append(waitTimeout).append(", sound=").append(keyboardPageSound).toString());
    }

    @Override
    public void renderAccount() {
        // Product 2 shows the certificate name. Every other product masks the selected account's
        // name, so selectedAccount must be set before this runs.
        String account = presentation.getProduct() == 2
                ? getCertName() : MaskUtils.maskAccount(selectedAccount.name);
        QuavoRioProviderService providerService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        int verifyMode = providerService.getVerifyMode();
        // Verify mode 2 writes only accountView and makes it visible, leaving the account chooser
        // as it was. Otherwise non-local verification picks the auto or manual view, and local
        // verification sets the text only.
        if (2 == verifyMode) {
            accountView.setText(account);
            accountView.setVisibility(View.VISIBLE);
        } else {
            if (!providerService.isLocalVerify()) {
                if (autoConfirm) {
                    autoAccountNameView.setText(account);
                } else {
                    accountView.setText(account);
                    // The chooser appears only when there is more than one account to pick from,
                    // and it is hidden otherwise.
                    if (multipleAccounts) {
                        chooseAccountsView.setVisibility(View.VISIBLE);
                    } else {
                        chooseAccountsView.setVisibility(View.GONE);
                    }
                }
            } else {
                accountView.setText(account);
            }
        }
    }

    @Override
    public void onQueryError() {
        countdownText.setVisibility(View.VISIBLE);
        // A continuous scan hides the retry button. Otherwise it is shown only when retryTime is
        // at most 1, and left unchanged above that.
        if (SpeedyUtils.isContinuousScan()) {
            retryButton.setVisibility(View.GONE);
        } else if (presentation.getRetryTime() <= 1) {
            retryButton.setVisibility(View.VISIBLE);
        }
        chooseAccountsView.setEnabled(true);
        canConfirmLoadingAnimation.cancelAnimation();
        canConfirmLoadingAnimation.setVisibility(View.GONE);
        canConfirmLayout.setVisibility(View.VISIBLE);
        canConfirmLayout.setEnabled(true);
        canConfirmLayout.setBackgroundResource(R.drawable.bg_thunder_blue_btn);
        canConfirmText.setTextColor(context.getResources().getColor(R.color.w0));
        // With an empty keyboardText, only canConfirmText falls back to the default string, and
        // confirmTextShort keeps its current text.
        if (!TextUtils.isEmpty(keyboardText)) {
            confirmTextShort.setText(keyboardText);
            canConfirmText.setText(keyboardText);
        } else {
            canConfirmText.setText(R.string.thunder_confirm_pay);
        }
    }

    @Override
    public void onCaptured(boolean shouldAnimate, Bitmap bitmap) {
        rootView.setVisibility(View.VISIBLE);
        attachBitmap = bitmap;
        BioLog.i(TAG, new StringBuilder().append("onAttach mMode=")
                .append(presentation.getUploadResult().mode).append(",mData=").append(keyboardParams)
                .append(",anim=").append(shouldAnimate).toString());

        // A continuous scan hides retry. live2Pay sessions leave the button as it is here, and
        // every other session shows it.
        if (SpeedyUtils.isContinuousScan()) {
            retryButton.setVisibility(View.GONE);
        } else if (!presentation.getStartupData().live2Pay) {
            retryButton.setVisibility(View.VISIBLE);
        }
        // token labels the memory report sent near the end of this method. pageType 2 keeps
        // whatever token was set before.
        switch (keyboardParams.pageType) {
            case 1:
                token = "confirmatePage";
                break;
            case 3:
                token = "activityInitFailPage";
                break;
            default:
        }

        // Auto-confirm pages of type 1 or 3 play no voice here. An unknown pageType exits with a
        // null result and returns before any monitor is registered or any view is shown.
        switch (keyboardParams.pageType) {
            case 1:
            case 3:
                if (!autoConfirm) {
                    if (!TextUtils.isEmpty(keyboardPageSound)) {
                        playVoiceDelayed(keyboardPageSound);
                    } else if (presentation.getProduct() == 1) {
                        if (hasStartupInfo()) {
                            playVoiceDelayed("confirm");
                        } else {
                            playVoiceDelayed("confirm_pay");
                        }
                    } else if (SpeedyUtils.isSpeedyMemberLogin()) {
                        playVoiceDelayed("confirm");
                    } else {
                        playVoiceDelayed("confirm_pay");
                    }
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(keyboardPageSound)) {
                    playVoiceDelayed(keyboardPageSound);
                } else {
                    playVoiceDelayed("confirm");
                }
                break;
            default:
                exitOnNullResult(null);
                AlipayLoggerFactory.getExceptionLogger().addException("vd_pagetype_error", "KeyboardWorkspace_0.onAttach");
                return;
        }

        // This registration is paired with the unregister call in onDisplayChanged.
        if (confirmMonitor != null) {
            CameraInterface.getInstance().register(confirmMonitor, 1);
        }
        lastBitmap = bitmap;

        // live2Pay replaces keyboardText with a fixed label. It also shows the amount only when an
        // amount string exists and the layout has a money block.
        if (presentation.getStartupData().live2Pay) {
            keyboardText = "快捷支付";
            String amountText = presentation.getStartupData().amount;
            if (!TextUtils.isEmpty(amountText)) {
                if (moneyLayout != null) {
                    moneyLayout.setVisibility(View.VISIBLE);
                    moneyAmountView.setText(amountText);
                }
            }
        }
        // A speedy member login with no configured text gets a fixed login label.
        if (TextUtils.isEmpty(keyboardText) && SpeedyUtils.isSpeedyMemberLogin()) {
            keyboardText = "确认登录";
        }

        // When no label was set, the confirm text is a non-empty UiConfig.confirmText, or else the
        // confirm_to_action string formatted with sceneText.
        if (!TextUtils.isEmpty(keyboardText)) {
            confirmTextShort.setText(keyboardText);
            canConfirmText.setText(keyboardText);
        } else {
            canConfirmText.setText(TextUtils.isEmpty(UiConfig.instance.confirmText)
                    ? getFormattedString(R.string.confirm_to_action, sceneText)
                    : UiConfig.instance.confirmText);
        }

        QuavoRioProviderService providerService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        // Non-local verification hides both amount views. Local verification fills the default
        // label into the button for the current mode, then updateAccountAmountText runs.
        if (!providerService.isLocalVerify()) {
            paymentAmountHintView.setVisibility(View.INVISIBLE);
            paymentAmountView.setVisibility(View.INVISIBLE);
        } else {
            if (TextUtils.isEmpty(keyboardText)) {
                if (!autoConfirm) {
                    canConfirmText.setText(TextUtils.isEmpty(UiConfig.instance.confirmText)
                            ? getFormattedString(R.string.confirm_to_action, sceneText)
                            : UiConfig.instance.confirmText);
                }else{
                    confirmTextShort.setText(TextUtils.isEmpty(UiConfig.instance.confirmText)
                            ? getFormattedString(R.string.confirm_to_action, sceneText)
                            : UiConfig.instance.confirmText);
                }
            }
            updateAccountAmountText();
        }
        // This config hides the short confirm layout for both modes. The auto-confirm branch below
        // may show it again when the page is not animated and the flag is off.
        if (UiConfig.instance.thunderHideConfirm) {
            confirmLayout.setVisibility(View.INVISIBLE);
        }
        // Auto-confirm shows the separate auto avatar, account name and animated protect icon,
        // hides both confirm layouts and the countdown, and fills the account. Manual mode shows
        // the main avatar, account and enabled chooser with the tappable layout.
        if (autoConfirm) {
            autoAvatarView.setImageBitmap(lastBitmap);
            autoAvatarView.setVisibility(View.VISIBLE);
            autoAvatarLayout.setVisibility(View.VISIBLE);
            autoAvatarProtectIcon.setVisibility(uiPresenter.noLogo || BaseWorkspace.fontChecked ? View.INVISIBLE : View.VISIBLE);
            // scaleX grows from 0 to 1 over 400 ms, so the icon appears to open from its centre.
            ObjectAnimator protectAnimator = ObjectAnimator.ofFloat(presentation.findViewById(R.id.auto_avatarProtectIc), "scaleX", 0.f, 1f).setDuration(400);
            protectAnimator.start();
            autoAccountNameView.setVisibility(View.VISIBLE);
            setCountdownVisibility(View.INVISIBLE);
            confirmLayout.setVisibility(View.GONE);
            canConfirmLayout.setVisibility(View.GONE);
            renderAccount();
            if (autoTestData != null) {
                setProgressVisibility(View.VISIBLE);
            }
        } else {
            chooseAccountsView.setEnabled(true);
            confirmLayout.setVisibility(View.GONE);
            canConfirmLayout.setVisibility(View.VISIBLE);
            canConfirmLoadingAnimation.setVisibility(View.GONE);
            avatarView.setImageBitmap(lastBitmap);
            avatarView.setVisibility(View.VISIBLE);
            avatarLayout.setVisibility(View.VISIBLE);
            accountView.setVisibility(View.VISIBLE);
        }
        contentView.setVisibility(View.VISIBLE);

        // 采图后是否需要过渡动画
        if (shouldAnimate) {
            if (autoConfirm) {
                ThreadUtils.runMainLooper(payTimeoutTask, waitTimeout);
            } else {
                playAvatarAnimation(true, bitmap);
            }
        } else {
            avatarProtectIcon.setVisibility(uiPresenter.noLogo || BaseWorkspace.fontChecked ? View.INVISIBLE : View.VISIBLE);
            avatarOutlineView.setVisibility(View.VISIBLE);
            if (autoConfirm) {
                boolean hideConfirm = UiConfig.instance.thunderHideConfirm;
                BioLog.i(TAG, "onAutoConfirmAttach,hideConfirm:" + hideConfirm);
                renderAccount();
                avatarOutlineView.setVisibility(View.VISIBLE);
                avatarProtectIcon.setVisibility(uiPresenter.noLogo || BaseWorkspace.fontChecked ? View.INVISIBLE : View.VISIBLE);
                // When the short confirm layout is visible, it runs an endlessly repeating loading
                // animation until the delayed pay fires.
                if (hideConfirm) {
                    confirmLayout.setVisibility(View.INVISIBLE);
                } else {
                    confirmLayout.setVisibility(View.VISIBLE);
                    confirmLoadingAnimation.clearAnimation();
                    confirmLoadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
                    confirmLoadingAnimation.setAnimation("thunder_loading_blue.json");
                    confirmLoadingAnimation.playAnimation();
                }
                setCountdownVisibility(View.INVISIBLE);
                // Schedules payTimeoutTask on the main looper after waitTimeout ms, for example
                // after 1500 ms by default.
                ThreadUtils.runMainLooper(payTimeoutTask, waitTimeout);
            } else {
                onManualConfirmAttach();
            }
        }
        // In these behavior logs, confirmButton is "N" for auto-confirm and "Y" for manual, and
        // the channel is "local" when the params are downgraded.
        AlipayLoggerFactory.getBehaviorLogger().add("FullNumber_Start")
                .param("action", "0").param("facePayOpen", "0")
                .param("accountChoose", multipleAccounts ? "1" : "0").param("confirmButton", autoConfirm ? "N" : "Y")
                .param("identifyEffectChannel", keyboardParams.downgraded ? "local" : "remote").submit();
        AlipayLoggerFactory.getBehaviorLogger().add("identifyResult")
                .param("identifyEffectChannel", !keyboardParams.downgraded ? "remote" : "local")
                .param("action", "0").submit();
        // Full-capture timing is reported only for the first attempt. Retries, where retryTime is
        // non-zero, are logged and skipped.
        if (presentation.getRetryTime() == 0) {
            PerfTimer.reportFullCapture();
        } else {
            BioLog.i(TAG, "is retry, ignore recordFullCaptureCostTime");
        }
        SmileEventDispatcher.instance.dispatchSerially(smileEvent);

        if (recaptureListener != null) {
            retryButton.setOnClickListener(recaptureListener);
        }

        // The key and back interceptors are installed only for test runs or live2Pay.
        // onDisplayChanged removes both.
        if (autoTestData != null || presentation.getStartupData().live2Pay) {
            presentation.setKeyCodeAcInterceptor(new BasePresentation.KeyCodeInterceptor() {
                @Override
                public boolean intercept(boolean local) {
                    // While polling, either key shows the default result with the polling-exit
                    // code and consumes the event. A live2Pay session exits by user and finishes
                    // the activity. Returning false leaves the event to normal handling.
                    if (ThunderKeyboardWorkspace.this.polling) {
                        BioLog.i(TAG, "onInterceptKeyCodeAc isNoRemoteVerify="
                                + workspaceManager.isCaptureReady() + ",pollingResult="
                                + polling + ",showDefaultPayResult");
                        showDefaultResult(FaceTokenState.getInstance().getFaceToken(), ZcodeConstants.MSG_POLLING_EXIT);
                        return true;
                    }
                    if (presentation.getStartupData().live2Pay) {
                        Live2PayManager.instance.exitByUser();
                        presentation.finishActivity();
                        return true;
                    }
                    return false;

                }
            });
            workspaceManager.backInterceptor = new WorkspaceManager.BackInterceptor() {
                @Override
                public boolean intercept() {
                    if (ThunderKeyboardWorkspace.this.polling) {
                        BioLog.i(TAG, "onInterceptClickBack isNoRemoteVerify="
                                + workspaceManager.isCaptureReady() + ",pollingResult="
                                + polling + ",showDefaultPayResult");
                        showDefaultResult(FaceTokenState.getInstance().getFaceToken(), ZcodeConstants.MSG_POLLING_EXIT);
                        return true;
                    }
                    if (presentation.getStartupData().live2Pay) {
                        Live2PayManager.instance.exitByUser();
                        presentation.finishActivity();
                        return true;
                    }
                    return false;
                }
            };
        }
        // The memory report uses the token chosen earlier for the pageType.
        ThreadUtils.execute(new MemoryReporter(token), "ThunderKeyboardMemPerfLogTask");

        if (null != workspaceListener) {
            workspaceListener.onShow();
        }

    }

    /**
     * Sets up the manual page once it is visible: retry button, account text, countdown, and the
     * enabled confirm layout.
     */
    public final void onManualConfirmAttach() {
        BioLog.i(TAG, "onManualConfirmAttach");

        countdownText.setVisibility(View.VISIBLE);
        boolean live2Pay = presentation.getStartupData().live2Pay;
        if (live2Pay) {
            retryButton.setVisibility(View.GONE);
        } else {
            // The retry limit defaults to 1, or comes from SpeedyUtils when speedy is available.
            // For example, with limit 1, retryTime 1 shows the button and retryTime 2 hides it. A
            // continuous scan always hides it.
            int maxRetryTime = 1;
            if (SpeedyUtils.isSpeedyAvailable()) {
                maxRetryTime = SpeedyUtils.getReCaptureTimes();
            }
            if (presentation.getRetryTime() <= maxRetryTime && !SpeedyUtils.isContinuousScan()) {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }
        }

        renderAccount();
        // The countdown length is the field set during loading; auto-confirm pages have it forced
        // to 15.
        startCountDown2(countDownSeconds);
        canConfirmLayout.setVisibility(View.VISIBLE);
        canConfirmLayout.setEnabled(true);
        avatarOutlineView.setVisibility(View.VISIBLE);

        avatarProtectIcon.setVisibility(uiPresenter.noLogo || BaseWorkspace.fontChecked ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showLoadingDialog2(long duration, int type, CountDownController.FinishListener listener) {
        polling = true;
        pollingResultListener = listener;
        setCountdownVisibility(View.INVISIBLE);
        token = "payingpage";
        if (!hasWaitedFaceToken) {
            startCountDown2(countDownSeconds);
        }
    }

    @Override
    public void onDisplayChanged(boolean shouldAnimate) {
        BioLog.i(TAG, "onDetach anim=" + shouldAnimate);

        stopCountDown2();
        if (confirmMonitor != null) {
            CameraInterface.getInstance().unregister(confirmMonitor);
        }
        onCountdownEnd();

        setProgressVisibility(View.INVISIBLE);

        if (progressBar != null) {
            progressBar.setProgress(0);
        }

        contentView.setVisibility(View.INVISIBLE);
        avatarDecorationView.setVisibility(View.INVISIBLE);
        confirmLoadingAnimation.cancelAnimation();
        canConfirmLoadingAnimation.cancelAnimation();
        // Undoes the disabled, background-less, greyed state that performPay applies in manual
        // mode.
        canConfirmLayout.setEnabled(true);
        // Restores the background saved in initViews. performPay clears it to null while paying.
        canConfirmLayout.setBackground(canConfirmBackground);
        canConfirmText.setTextColor(context.getResources().getColor(R.color.w0));
        autoAvatarView.setVisibility(View.GONE);
        autoAvatarLayout.setVisibility(View.GONE);
        autoAccountNameView.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
        canConfirmLayout.setVisibility(View.GONE);
        chooseAccountsView.setEnabled(true);
        chooseAccountsView.setVisibility(View.GONE);
        if (moneyLayout != null) {
            moneyLayout.setVisibility(View.INVISIBLE);
        }
        accountView.setText("");
        autoAccountNameView.setText("");
        paymentAmountView.setVisibility(View.INVISIBLE);
        paymentAmountHintView.setVisibility(View.INVISIBLE);
        if (null != enterAnimatorSet) {
            // Only this set is discarded. Its makeup depends on avatarDecorationEnabled, which may
            // differ on the next show, so playAvatarAnimation builds it again.
            enterAnimatorSet.cancel();
            enterAnimatorSet = null;
        }
        if (null != alphaEnterAnimator) {
            alphaEnterAnimator.cancel();
        }
        if (null != protectIconAnimator) {
            protectIconAnimator.cancel();
        }
        if (null != avatarEnterAnimator) {
            avatarEnterAnimator.cancel();
        }
        workspaceManager.backInterceptor = null;
        presentation.setKeyCodeAcInterceptor(null);
        polling = false;
        autoConfirm = false;
        pollingResultListener = null;
        avatarDecorationEnabled = false;
        if (multipleAccounts) {
            AlipayLoggerFactory.getSequenceLogger().add("exitAccountchoosePage").submit();
        }
        // Clearing attached and the mode flags here means a later payTimeoutTask or interceptor
        // call finds the page inactive.
        attached.set(false);
        if (null != workspaceListener) {
            workspaceListener.onHide();
        }
    }

    @Override
    public void onCountDownFinish() {
        if (polling) {
            if (pollingResultListener != null) {
                pollingResultListener.onCountDownFinish();
            } else {
                BioLog.i(TAG, "onCountDownFinish polling timeout");
                showDefaultResult(FaceTokenState.getInstance().getFaceToken(), ZcodeConstants.MSG_POLLING_TIMEOUT);
            }
        } else {
            super.onCountDownFinish();
        }
    }

    @Override
    public void onCountDownTick(int remainingSeconds) {
        // In the polling or token-waiting state, the countdown text is shown again once five
        // seconds have passed. For example, with countDownSeconds 15 it reappears at 10 and then
        // reads 10 followed by the seconds unit.
        if (polling || hasWaitedFaceToken) {
            BioLog.i(TAG,
                    new StringBuilder().append("onCountDownTick ").append(remainingSeconds)
                            .append(",polling=").append(polling).append(",hasWaitedFtoken=")
                            .append(hasWaitedFaceToken).toString());
            if (remainingSeconds == countDownSeconds - 5) {
                countdownText.setVisibility(View.VISIBLE);
            }
            countdownText.setText(remainingSeconds + context.getString(R.string.time_second));
        } else {
            super.onCountDownTick(remainingSeconds);
        }
    }


    @Override
    public void onCaptureRetry() {
        BioLog.i(TAG, "onReCapture");
        accountView.setText("");
    }

    @Override
    public AccountSelectDialog createAccountSelectDialog() {
        DisplayData displayData = startupData.getOnScreenDisplayData();
        ThunderAccountSelectDialog accountSelectDialog = new ThunderAccountSelectDialog(presentation.getContext(),
                presentation.getDisplay(), displayData, keyboardParams.accountList, getUploadToken(),
                presentation.isDoubleDisplays(), selectedAccount, new KeyboardAccountSelectListener(this), keyboardParams.downgrade);
        // Float-window sessions need the dialog's window type adjusted, or the dialog may not show
        // above the floating content.
        if (null != startupData && startupData.isFloatWindow()) {
            UIFlowHelper.fixWindowType(accountSelectDialog.getWindow());
        }
        return accountSelectDialog;
    }

    @Override
    public void playAvatarAnimation(boolean enter, Bitmap capturePic) {
        BioLog.i("ThunderKeyboardWorkspace_0", "playAnimation_Avatar:" + enter);
        if (!enter) {
            return;
        }

        if (null == avatarEnterAnimator) {
            avatarView.setVisibility(View.VISIBLE);
            avatarEnterAnimator = new AnimatorSet();

            // The avatar block starts at twice its size and 115 pixels lower, then settles to its
            // layout position over 300 ms.
            ObjectAnimator avatarScaleAnimatorX = ObjectAnimator.ofFloat(avatarLayout, "scaleX", 2.f, 1);
            ObjectAnimator avatarScaleAnimatorY = ObjectAnimator.ofFloat(avatarLayout, "scaleY", 2.f, 1);

            ObjectAnimator avatarTranslationY = ObjectAnimator.ofFloat(avatarLayout, "translationY", 115, 0);

            avatarEnterAnimator.play(avatarScaleAnimatorX)
                    .with(avatarScaleAnimatorY).with(avatarTranslationY);
            avatarEnterAnimator.setDuration(300);
            avatarEnterAnimator.addListener(new ThunderStartAnimListener(this));
            avatarEnterAnimator.setInterpolator(new AccelerateInterpolator());
        }

        // With decoration enabled, no protect icon animator is built or added to the enter set.
        if (!avatarDecorationEnabled) {
            if (null == protectIconAnimator) {
                protectIconAnimator = new AnimatorSet();

                ObjectAnimator animator =
                        ObjectAnimator.ofFloat(avatarProtectIcon, "scaleX", 0.f, 1f);

                protectIconAnimator.play(animator);
                protectIconAnimator.setInterpolator(new AccelerateInterpolator());
                protectIconAnimator.addListener(new ThunderVisibilityAnimListener(this));
                protectIconAnimator.setDuration(150);
            }
        }

        // The account text, chooser and confirm layout fade in together, from alpha 0 to 1.
        if (null == alphaEnterAnimator) {
            alphaEnterAnimator = new AnimatorSet();
            ObjectAnimator recheckAnimator = ObjectAnimator.ofFloat(accountView, "alpha", 0, 1);
            ObjectAnimator chooseAnimator = ObjectAnimator.ofFloat(chooseAccountsView, "alpha", 0, 1);
            ObjectAnimator canConfirmAnimator = ObjectAnimator.ofFloat(canConfirmLayout, "alpha", 0, 1);
            alphaEnterAnimator.play(recheckAnimator).with(chooseAnimator).with(canConfirmAnimator);
            alphaEnterAnimator.setInterpolator(new AccelerateInterpolator());
            alphaEnterAnimator.setDuration(300);
            alphaEnterAnimator.addListener(new ThunderFooterAnimListener(this));
        }

        if (null == enterAnimatorSet) {
            enterAnimatorSet = new AnimatorSet();
            enterAnimatorSet.play(avatarEnterAnimator);
            if (!avatarDecorationEnabled) {
                enterAnimatorSet.play(protectIconAnimator).after(avatarEnterAnimator);
            }
            enterAnimatorSet.play(alphaEnterAnimator).after(150);
            enterAnimatorSet.addListener(new ThunderEndAnimListener(this));
        }
        enterAnimatorSet.start();
    }

    /**
     * Shared by the confirm tap and payTimeoutTask. It stops the countdown and locks the chooser
     * before onConfirm, so the account cannot change while paying.
     */
    public static void performPay(ThunderKeyboardWorkspace keyboardWorkspace) {
        BioLog.i(keyboardWorkspace.TAG, "performPay");
        ThunderKeyboardWorkspace workspace = keyboardWorkspace;
        workspace.stopCountDown2();
        workspace.setCountdownVisibility(View.INVISIBLE);
        workspace.chooseAccountsView.setEnabled(false);

        // Manual mode disables the layout and drops its background, which onDisplayChanged
        // restores. It then greys the text and starts an endless loading animation. Without
        // manualClickText, the text changes only for product 1 without speedy member login.
        if (!workspace.autoConfirm) {
            BioLog.i(workspace.TAG, "changeUIManualConfirm");
            workspace.canConfirmLayout.setEnabled(false);
            workspace.canConfirmLayout.setBackground(null);
            workspace.canConfirmText.setTextColor(workspace.context.getResources().getColor(R.color.b8));
            if (!TextUtils.isEmpty(workspace.manualClickText)) {
                workspace.canConfirmText.setText(workspace.manualClickText);
            } else if (workspace.presentation.getProduct() == 1 && !SpeedyUtils.isSpeedyMemberLogin()) {
                workspace.canConfirmText.setText(R.string.thunder_paying);
            }
            workspace.canConfirmLoadingAnimation.setVisibility(View.VISIBLE);
            workspace.canConfirmLoadingAnimation.clearAnimation();
            workspace.canConfirmLoadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
            workspace.canConfirmLoadingAnimation.setAnimation("thunder_loading_blue.json");
            workspace.canConfirmLoadingAnimation.playAnimation();
        }
        workspace.onConfirm();
    }

    @Override
    public void onPayResultChanged(KeyboardParams params) {
        super.onPayResultChanged(params);
    }

    @Override
    public void startCountDown3(long duration) {
        startCountDown2(countDownSeconds);
        String upLoadFtoken = getUploadToken();
        String localFtoken = null;
        boolean hasFaceToken = !TextUtils.isEmpty(upLoadFtoken) || !TextUtils.isEmpty(localFtoken);
        BioLog.i("KeyboardWorkspace_0", "isHasFaceToken ftoken=" + upLoadFtoken + ", remoteFtoken=" + localFtoken);
        if (!hasFaceToken) {
            hasWaitedFaceToken = true;
        }
    }
}
