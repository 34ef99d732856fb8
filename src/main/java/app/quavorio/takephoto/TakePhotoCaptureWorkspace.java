package app.quavorio.takephoto;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.general.ui.ProtocolDialog;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.github.ybq.android.spinkit.sprite.Sprite;

import app.capture.pay.CaptureWorkspace2;
import app.capture.pay.StickerController;
import app.midator.cache.CacheFileItem;
import app.quavorio.capture2.NormalCaptureWorkspace;
import app.quavorio.data2.ErrorData;
import device.sensor.ScanCodeHelper;

/**
 * Capture page of server UI mode 5 (WorkspaceManager.createCaptureWorkspace2) and base of the
 * take-photo pages (LocalTakePhotoWorkspace, TakePhotoWorkspace): the normal capture page whose
 * pay step runs on the pay countdown the host starts and stops (OrangePresentation's paying keys).
 * The take-photo views (loading steps, avatar cover, money layout, tips, the capture and MidaTor
 * stickers and the pay button) stand in the take-photo layout; on the plain capture layout they
 * are absent and left alone. An error that reaches the manager while this page shows is parked in
 * outSideErrorData and shown by showErrorView.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class TakePhotoCaptureWorkspace extends NormalCaptureWorkspace {
    public ErrorData outSideErrorData;
    public boolean mNeedShowError;
    /** Set once the frame is complete: the preview is frozen and sticker updates are dropped. */
    public boolean frameFrozen;
    /** Loading step reached by ProgressStepListener: 0 none, then 1..3. */
    public int countDownStep;
    public String[] captureTexts;
    public String tipCode;

    public TextView loadingText;
    public ProgressBar loadingDotView;
    public ProgressBar loadingCircleView;
    public View avatarCover;
    public View avatarStroke;
    public View moneyLayout;
    public View receiveMoneyView;
    public View scanCodeTip;
    public View scanCardTip;
    public TextView bottomTip;
    public ObjectAnimator fadeAnimator;

    public app.capture.pay.CaptureWorkspace captureStickerView;
    public CaptureWorkspace2 payButtonAnimator;
    public StickerController midaTorView;

    public TakePhotoCaptureWorkspace(BasePresentation presentation) {
        super(presentation);
        TAG = "TakePhotoCaptureWorkspace";
    }

    public TakePhotoCaptureWorkspace(BasePresentation presentation, PageLayoutListener pageLayoutListener) {
        super(presentation, pageLayoutListener);
        TAG = "TakePhotoCaptureWorkspace";
    }

    @Override
    public void bindViews() {
        super.bindViews();
        captureTexts = new String[]{context.getString(R.string.upload_tip),
                context.getString(R.string.topText_stack_time), context.getString(R.string.thunder_paying)};
        loadingText = rootView.findViewById(R.id.take_photo_loading_text);
        loadingDotView = rootView.findViewById(R.id.take_photo_loading_dot);
        loadingCircleView = rootView.findViewById(R.id.take_photo_loading_circle);
        avatarCover = rootView.findViewById(R.id.take_photo_avatar_cover);
        avatarStroke = rootView.findViewById(R.id.take_photo_avatar_stroke);
        moneyLayout = rootView.findViewById(R.id.take_photo_money_layout);
        receiveMoneyView = rootView.findViewById(R.id.take_photo_receive_money);
        scanCodeTip = rootView.findViewById(R.id.take_photo_scan_code_tip);
        scanCardTip = rootView.findViewById(R.id.take_photo_scan_card_tip);
        bottomTip = rootView.findViewById(R.id.bottom_tip);
        LottieAnimationView stickerLottie = rootView.findViewById(R.id.take_photo_sticker_lottie);
        ImageView stickerImage = rootView.findViewById(R.id.take_photo_sticker_image);
        if (stickerLottie != null && stickerImage != null) {
            captureStickerView = new app.capture.pay.CaptureWorkspace(context, stickerLottie, stickerImage);
        }
        LottieAnimationView midaTorLottie = rootView.findViewById(R.id.take_photo_midator_lottie);
        ImageView midaTorImage = rootView.findViewById(R.id.take_photo_midator_image);
        ImageView midaTorGif = rootView.findViewById(R.id.take_photo_midator_gif);
        if (midaTorLottie != null && midaTorImage != null && midaTorGif != null) {
            midaTorView = new StickerController(context, midaTorImage, midaTorLottie, midaTorGif);
        }
        PercentRelativeLayout payContainer = rootView.findViewById(R.id.take_photo_pay_container);
        if (payContainer != null) {
            payButtonAnimator = new CaptureWorkspace2(context, (ImageView) rootView.findViewById(R.id.take_photo_member_image),
                    payContainer, (LottieAnimationView) rootView.findViewById(R.id.take_photo_pay_lottie),
                    (ImageView) rootView.findViewById(R.id.take_photo_pay_gif));
            payButtonAnimator.clickRegion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPayVerify();
                }
            });
        }
        if (avatarCover != null) {
            fadeAnimator = ObjectAnimator.ofFloat(avatarCover, "alpha", 0f, 1f);
        }
    }

    @Override
    public void notifyCapture(boolean fromUser, android.graphics.Bitmap photoBitmap, boolean isFgetOnce) {
        super.notifyCapture(fromUser, photoBitmap, isFgetOnce);
        attachView();
    }

    /**
     * Resets the take-photo state for a new session: the frame is live again and the loading steps
     * start over. On the take-photo layout the pay button shows, the protocol text links to its
     * dialog, the page fades in (its countdown restarts when the layout is in place) and logs its
     * session start.
     */
    public void attachView() {
        frameFrozen = false;
        countDownStep = 0;
        tipCode = null;
        if (payButtonAnimator == null || captureStickerView == null) {
            return;
        }
        payButtonAnimator.attachView(captureStickerView.enabled, true, false, 0, uiPresenter != null && uiPresenter.noLogo);
        payButtonAnimator.restoreVisibility();
        if (bottomTip != null && hasStartupInfo()) {
            String text = startupData.hyperText;
            SpannableString span = new SpannableString(text);
            span.setSpan(new ProtocolSpan(this, text, startupData.protocolUrl, bottomTip.getCurrentTextColor()), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bottomTip.setText(span);
            bottomTip.setMovementMethod(LinkMovementMethod.getInstance());
        }
        ObjectAnimator layoutAnimator = ObjectAnimator.ofFloat(moneyLayout, "alpha", 0f, 1f);
        layoutAnimator.addListener(new ScreenLayoutAnimatorListener(this));
        layoutAnimator.start();
        ThreadUtils.execute(new SessionLogTask(this), "TakePhotoSessionLog");
    }

    /**
     * The user's tap on the pay button: the pay button gives way and the upload of the captured
     * face starts.
     */
    public void startPayVerify() {
        BioLog.i(TAG, "startPayVerify");
        if (payButtonAnimator != null) {
            payButtonAnimator.hideCurrentView();
        }
        if (avatars != null && avatars.length > 1) {
            startUpload(avatars[1]);
        }
    }

    /** Restarts the page countdown once the page layout is in place. */
    public void startCountDown4() {
        resumeCountDown();
    }

    public void updatePaymentCodeButton(boolean show) {
        if (paymentCodeView != null) {
            paymentCodeView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the trade amount of the session the result belongs to. */
    public void updateAmountDisplay(String sessionId) {
        BioLog.i(TAG, "updateAmountDisplay, sessionId = " + sessionId);
        if (paymentAmountView != null && TextUtils.equals(sessionId, token)) {
            paymentAmountView.setText(getTradeAmountText());
        }
    }

    /**
     * The avatar fades in over the frozen preview while the loading steps run (ProgressStepListener)
     * and the capture sticker plays (ImagePlaybackListener).
     */
    public void startCaptureAnimation() {
        ValueAnimator alpha = ValueAnimator.ofFloat(0f, 1f);
        alpha.addUpdateListener(new AlphaUpdateListener(this));
        alpha.addListener(new StartVisibilityListener(this));
        if (captureStickerView != null) {
            alpha.addListener(new ImagePlaybackListener(this));
        }
        alpha.start();
        if (loadingText != null) {
            ValueAnimator steps = ValueAnimator.ofInt(0, 4500);
            steps.setDuration(4500);
            steps.addUpdateListener(new ProgressStepListener(this));
            steps.start();
        }
    }

    /** The stroke ring marks the avatar on the performance-optimised page, as the start listener shows it. */
    public void updateAvatarBackground() {
        if (avatarStroke != null) {
            avatarStroke.setVisibility(isPerfOptEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows an error tip in the top tip at the given tip position; its code is the page's tip code
     * (getTipText).
     */
    public void showErrorTip(String message, String code, int position) {
        tipCode = code;
        topTipController.position = position;
        topTip.setVisibility(View.VISIBLE);
        topTip.setText(message);
    }

    @Override
    public String getTipText() {
        return tipCode;
    }

    /** Landscape screens only: the portrait page keeps the view as it is. */
    public void setViewVisibilityLandscape(View view, int visibility) {
        if (view != null && DeviceUtils.isSceenLandscape(context)) {
            view.setVisibility(visibility);
        }
    }

    public void hideMidaTorView() {
        if (midaTorView != null) {
            midaTorView.lottieView.cancelAnimation();
            midaTorView.lottieView.setVisibility(View.INVISIBLE);
            midaTorView.imageView.setVisibility(View.INVISIBLE);
            midaTorView.gifView.setVisibility(View.INVISIBLE);
        }
    }

    /** The countdown stopped for the protocol dialog restarts when the dialog is agreed. */
    @Override
    public void onDestroy2() {
        resumeCountDown();
    }

    /**
     * Updates the process pay state: 0 is paying, the page counts as uploading, so the pay
     * countdown's end is an upload timeout. Any other state leaves the paying step.
     */
    public void updatePayingState(int state) {
        isUploading.set(state == 0);
    }

    /**
     * Shows the parked error once; the error page replaces this page.
     */
    public void showErrorView() {
        if (!mNeedShowError || outSideErrorData == null) {
            return;
        }
        mNeedShowError = false;
        stopCountDown2();
        workspaceManager.showSingleErrorPage(this, lastBitmap, outSideErrorData, null);
    }

    public static void setupLoadingDrawable(TakePhotoCaptureWorkspace workspace, Sprite drawable) {
        drawable.setColor(workspace.loadingText.getCurrentTextColor());
    }

    public static void attachMidaTor(TakePhotoCaptureWorkspace workspace, CacheFileItem item) {
        if (workspace.midaTorView != null) {
            workspace.midaTorView.showSticker(item);
        }
    }

    public static void playMidaTor(TakePhotoCaptureWorkspace workspace) {
        StickerController sticker = workspace.midaTorView;
        if (sticker != null && sticker.captureMode == 1 && !sticker.lottieView.isAnimating()) {
            sticker.lottieView.playAnimation();
        }
    }

    public static void showMidaTorView(TakePhotoCaptureWorkspace workspace) {
        StickerController sticker = workspace.midaTorView;
        if (sticker == null) {
            return;
        }
        if (sticker.captureMode == 1) {
            sticker.lottieView.setVisibility(View.VISIBLE);
        } else if (sticker.captureMode == 2) {
            sticker.gifView.setVisibility(View.VISIBLE);
        } else {
            sticker.imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The capture countdown and scan results wait while the protocol shows; agreeing
     * (ProtocolAgreeCallback) restarts both.
     */
    public static void showProtocolDialog(TakePhotoCaptureWorkspace workspace, String url) {
        workspace.stopCountDown2();
        ScanCodeHelper.getInstance().setSkipScanResult(true);
        AdaptivePresentation page = (AdaptivePresentation) workspace.presentation;
        ProtocolDialog dialog = new ProtocolDialog(page.getContext(), page.getDisplay(),
                workspace.startupData != null ? workspace.startupData.getOnScreenDisplayData() : null, url);
        dialog.setOnClickListener(new ProtocolAgreeCallback(workspace, dialog));
        if (workspace.startupData != null && workspace.startupData.isFloatWindow()) {
            UIFlowHelper.fixWindowType(dialog.getWindow());
        }
        dialog.show();
    }
}
