/*
 * Drives the nofeel face capture screen. bindViews finds the views, and attachCapture registers
 * callbacks, starts detection and a countdown, then reacts to frame callbacks by moving
 * brushFaceView and keeping a cropped avatar. If the countdown expires with no completed frame,
 * onCountDownFinish plays an error animation and either offers a retry, up to maxRetryTimes, or
 * counts out. A second expiry while retryPending is set ends the flow with a timeout code.
 * startUpload swaps the scanning visuals for the avatar and restarts the countdown with the upload
 * time. The flags frameCompleted, countDownFailed and retryPending are reset on each attach, but
 * retryTimes is not.
 */
package app.quavorio.animation;

import app.facescan.ui.UiConfig;
import app.calling.SmileEventDispatcher;
import app.quavorio.util.AvatarImageUtils;
import app.perf.logging.MemoryReporter;
import quavorio.reflow.FaceTokenState;
import app.quavorio.alert.SmileDataManager;
import app.quavorio.capture2.NormalCaptureWorkspace;
import app.quavorio.capture2.PromptController;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.api.zface.utils.ConfigValidateUtils;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.general.ui.ProtocolDialog;
import com.alipay.zoloz.scanfaceui.widget.BrushFaceView;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Nofeel采集展示界面
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NofeelWorkspace extends NormalCaptureWorkspace {
    /**
     * UI组件
     */
    public TextView protocolView;
    /**
     * Found in createCaptureView through the presentation, not rootView; notifyCapture makes it
     * visible.
     */
    public View halfCardLayout;
    public BrushFaceView brushFaceView;
    public PercentRelativeLayout avatarLayout;
    public RCImageView avatarImage2;
    public ImageView cornerImage;
    public PercentRelativeLayout nofeelHalfCardLayout;
    /**
     * Created lazily by startCornerBlink and reused afterwards, so repeated renderPage or onStop
     * calls never build a second animator.
     */
    public ObjectAnimator cornerAnimator;
    public View squareCaptureView;
    public View halfCard;

    // 捕捉阶段的提示文案
    public String captureText = "";

    // 上传阶段的提示文案
    public String uploadText = "";
    /**
     * Text shown under the error animation; when empty, onCountDownFinish uses a built-in fallback
     * message.
     */
    public String retryTip = "";
    // 是否结束流程
    public boolean retryPending;

    /**
     * 检测到人脸 首次回调，只回调一次
     * 幂等
     */
    public AtomicBoolean frameCompleted = new AtomicBoolean(false);
    /**
     * Set when detection times out; startUpload returns early while it is set, so a later frame
     * cannot begin an upload once the error is showing.
     */
    public AtomicBoolean countDownFailed = new AtomicBoolean(false);

    public QuavoRioProviderService faceProviderService;
    /**
     * 自动重试检测次数
     */
    public int retryTimes = 0;
    /**
     * 自动重试检测次数上限3次
     */
    public int maxRetryTimes = 3;
    public TextView retryView;
    public ImageView closeView;
    /**
     * Seconds the error view stays up with its retry offer before the next onCountDownFinish ends
     * the flow.
     */
    public int errorShowTimeout = 10;
    /**
     * error view
     */
    public LottieAnimationView errorAnimView;
    public TextView errorText;

    /**
     * The provider service is looked up once here; every later detect, stop and pause call uses
     * this instance.
     */
    public NofeelWorkspace(BasePresentation presentation) {
        super(presentation);
        this.faceProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
    }



    @Override
    public View createCaptureView() {
        halfCardLayout = ((AdaptivePresentation) presentation).findViewById(R.id.thunder_half_card_layout);
        View rcStubView = halfCardLayout.findViewById(R.id.stub_square_capture);
        halfCard = halfCardLayout.findViewById(R.id.thunder_half_card);
        // Inflating the stub replaces it in the view hierarchy, so this works once per layout.
        squareCaptureView = ((ViewStub) rcStubView).inflate();
        return squareCaptureView;
    }

    @Override
    public void loadCountDownConfig() {
        // The default when no test data is present, also passed as the fallback for the remote
        // config value.
        countDownSeconds = 6;

        if (autoTestData != null) {
            countDownSeconds = autoTestData.getCountDownCapture();
        } else {
            ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
            int remoteCountDownSeconds = (Integer) configService.getConfig("capture",
                    "capture_time", countDownSeconds);
            countDownSeconds = remoteCountDownSeconds;
            // A negative remote value is reported and replaced by 20 seconds, so -1 becomes 20;
            // zero passes through unchanged.
            if (countDownSeconds < 0) {
                ConfigValidateUtils.reportConfigInValidate("capture",
                        "capture_time", countDownSeconds);
                countDownSeconds = 20;
            }
        }
    }

    @Override
    public void showAlert(AlertData alertData) {
        // attachCapture hides the half card, so it is shown again before the base alert handling
        // runs.
        halfCard.setVisibility(View.VISIBLE);
        super.showAlert(alertData);
    }

    @Override
    public void bindViews() {
        nofeelHalfCardLayout = rootView.findViewById(R.id.nofeel_half_card_layout);

        topTipText = rootView.findViewById(R.id.face_circle_top_tip);

        topTipController = new PromptController(topTipText);

        topTip = rootView.findViewById(R.id.top_tip);
        protocolView = rootView.findViewById(R.id.nofeel_protocol);
        topTip.setVisibility(View.GONE);

        cornerImage = rootView.findViewById(R.id.nofeel_corner_white);
        brushFaceView = rootView.findViewById(R.id.brush_face_anim_view);
        //切换到加载中的avatar布局
        avatarLayout = rootView.findViewById(R.id.nofeel_avatar_layout);
        avatarImage2 = rootView.findViewById(R.id.nofeel_iv_avatar);

        closeView = rootView.findViewById(R.id.nofeel_close);
        retryView = rootView.findViewById(R.id.retryTv);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close hands control to the workspace manager's back handling.
                NofeelWorkspace.this.workspaceManager.onClickBack();
            }
        });

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final NofeelWorkspace workspace = NofeelWorkspace.this;
                // The countdown is stopped first so an error timeout cannot reach
                // onCountDownFinish during the fade and recapture.
                workspace.stopCountDown2();

                ValueAnimator errorAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(500L);
                errorAnimator.setInterpolator(new LinearInterpolator());
                // CrossFadeShrinkListener receives every frame of the 0 to 1 value over 500 ms;
                // NofeelAnimListener hides the error views and recaptures when the fade ends.
                errorAnimator.addUpdateListener(new CrossFadeShrinkListener(workspace));
                errorAnimator.addListener(new NofeelAnimListener(workspace));
                errorAnimator.start();

                AlipayLoggerFactory.getSequenceLogger()
                        .add("ImageCapture_more")
                        .param("type","nofeel")
                        .submit();
            }
        });
        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final NofeelWorkspace workspace = NofeelWorkspace.this;
                // Detection and the countdown both stop while the protocol dialog is open, so
                // neither a timeout nor an upload can start behind it.
                workspace.stopDetection();
                workspace.stopCountDown2();
                // The tag holds the protocol URL stored by attachCapture, and the dialog receives
                // it as its text argument.
                String text = (String) workspace.protocolView.getTag();
                DisplayData displayData = workspace.startupData.getOnScreenDisplayData();
                final ProtocolDialog protocolDialog = new ProtocolDialog(((AdaptivePresentation) workspace.presentation).getContext(),
                        ((AdaptivePresentation) workspace.presentation).getDisplay(), displayData, text);

                protocolDialog.setOnClickListener(new DismissDialogListener(workspace, protocolDialog));

                if (workspace.startupData != null && workspace.startupData.isFloatWindow()) {
                    // The dialog's window type is adjusted only in floating-window mode, and
                    // before show is called.
                    UIFlowHelper.fixWindowType(protocolDialog.getWindow());
                }
                protocolDialog.show();
                protocolDialog.getWindow().setGravity(Gravity.CENTER);
            }
        });
        errorAnimView = rootView.findViewById(R.id.nofeel_error_iv);
        errorText = rootView.findViewById(R.id.nofeel_error_tv);
    }

    /**
     * Reads the alg/autoConfirmFromClient flag, defaulting to false, from the bio ConfigService on
     * every call rather than caching it.
     */
    public boolean isAutoConfirmEnabled() {
        ConfigService configService = BioServiceManager.getInstance()
                .getBioService(ConfigService.class);

        Boolean useFabricServer = (Boolean) configService.getConfig(
                "alg", "autoConfirmFromClient", false);
        return useFabricServer;
    }

    @Override
    public boolean needOfflineFToken() {
        Boolean faceScanFtoken = (Boolean) BizConfig.getInstance().getConfig(
                "capture", "offFtoken", false);
        return super.needOfflineFToken() || faceScanFtoken;
    }

    @Override
    public void renderPage() {
        if (topTipController != null) {
            topTipController.setPromptVisibility(View.VISIBLE);
        }
        //textview对应的文案，重设置
        if (!TextUtils.isEmpty(captureText)) {
            // pendingMsg and the -1 entry of the tips map always receive the same text, either the
            // config value or the fixed fallback.
            topTipController.pendingMsg = captureText;
            topTipController.messageResolver.tips.put(-1, captureText);
        } else {
            topTipController.pendingMsg = "刷脸识别";
            topTipController.messageResolver.tips.put(-1, "刷脸识别");
        }
        topTip.setVisibility(View.GONE);
        brushFaceView.setVisibility(View.VISIBLE);
        cornerImage.setVisibility(View.VISIBLE);
        startCornerBlink(cornerImage);
    }

    /**
     * Clears the retry offer so the next countdown expiry takes the normal timeout path again.
     */
    public void clearPending() {
        if (retryPending) {
            retryPending = false;
        }
    }

    @Override
    public void showCaptureOval() {
        //隐藏textview文案
        topTipController.setPromptVisibility(View.INVISIBLE);
        topTip.setVisibility(View.GONE);
    }

    @Override
    public void startUpload(Bitmap bitmap) {
        BioLog.i(TAG, "startUpload");
        if (countDownFailed.get()) {
            // 去重复提交
            return;
        }

        // 结束检测倒计时，重新计时
        stopCountDown2();
        // From here on, onCountDownFinish sees isUploading and hands the expiry to the base class
        // instead of the retry logic.
        startCountDown2(uploadTimeSeconds);
        token = "validatePage";
        isUploading.set(true);
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        UiConfig config = UiConfig.instance;
        if (configService != null) {
            // Reread here, with UiConfig's thunderUploadText as the fallback, replacing the value
            // loaded in loadStartupDataAndReset.
            uploadText = (String) ((ConfigService) configService).getConfig("faceTips", "thunder_upload_text", config.thunderUploadText);
        }
        //textview对应的文案，重设置
        topTipController.setPromptVisibility(View.INVISIBLE);
        topTip.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(uploadText)) {
            topTip.setText(uploadText);
        } else {
            topTip.setText(R.string.thunder_prepare_nofeel);
        }

        cornerImage.setVisibility(View.INVISIBLE);
        protocolView.setVisibility(View.INVISIBLE);
        stopCornerBlink();
        cornerImage.setVisibility(View.INVISIBLE);
        brushFaceView.setVisibility(View.INVISIBLE);
        //切换到加载中的avatar布局
        avatarLayout.setVisibility(View.VISIBLE);
        // Shows lastBitmap, the crop kept by onFrameQualify, not the bitmap passed to this method.
        avatarImage2.setImageBitmap(lastBitmap);
        ThreadUtils.execute(new MemoryReporter(token), "Thunder2MemPerfLogTask");
    }

    /**
     * Shows or hides the error animation and its text together.
     */
    public final void setErrorVisibility(int visibility) {
        errorAnimView.setVisibility(visibility);
        errorText.setVisibility(visibility);
    }

    public final void startCornerBlink(View view) {

        if (cornerAnimator == null) {
            // Fades alpha from 0 to 1 over 800 ms and back again, repeating without end until
            // stopCornerBlink cancels it.
            cornerAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            cornerAnimator.setDuration(800);
            cornerAnimator.setInterpolator(new LinearInterpolator());
            cornerAnimator.setRepeatCount(ValueAnimator.INFINITE); //代表次数的意思，INFINITE为无限次数，这里设置为循环动画。
            cornerAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        // Starting a running animator would restart it from alpha 0, so start is called only when
        // it is idle.
        if (!cornerAnimator.isRunning()) {
            cornerAnimator.start();
        }
    }

    public final void stopCornerBlink() {
        // Requires startCornerBlink to have created the animator already.
        if (cornerAnimator.isRunning()) {
            cornerAnimator.cancel();
        }
    }

    /**
     * Ends the provider's detection and drops any pending face token request. When noRemoteVerify
     * is set, the upload callback is removed before the provider stops.
     */
    public final void stopDetection() {

        isUploading.set(false);

        if (noRemoteVerify.get()) {
            faceProviderService.setUploadCallback(null);
        }
        faceProviderService.stop();
        cancelFaceTokenRequest2();
    }

    @Override
    public void notifyCapture(boolean anim, Bitmap avatar, boolean performAttach) {
        // Shows the half card layout. Capture starts only when performAttach is set, and t0 marks
        // the start of the attach timing.
        halfCardLayout.setVisibility(View.VISIBLE);
        long t0 = System.currentTimeMillis();
        if (performAttach) {
            attachCapture(anim, avatar, t0);
        }
    }

    @Override
    public void onDisplayChanged(boolean anim) {
        BioLog.d(TAG, "onDetach(anim=" + anim + "), mIsStopCameraView: " + inputLocked);

        isUploading.set(false);

        if (noRemoteVerify.get()) {
            faceProviderService.setUploadCallback(null);
        }
        faceProviderService.stop();
        stopCountDown2();
        cancelFaceTokenRequest2();

        topTipController.setPromptVisibility(View.INVISIBLE);
        squareCaptureView.setVisibility(View.INVISIBLE);

        frameCompleted.set(false);
        countdownText.setTranslationX(0);

        topTip.setVisibility(View.GONE);
        brushFaceView.setVisibility(View.INVISIBLE);
        avatarLayout.setVisibility(View.INVISIBLE);
        cornerImage.setVisibility(View.INVISIBLE);
        stopCornerBlink();

        closeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void notifyDisplay(boolean anim, boolean performDetach) {
        // The detach teardown runs whatever performDetach says.
        onDisplayChanged(anim);
    }

    @Override
    public void onCountDownFinish() {
        // While uploading, the expiry is an upload timeout and the base class handles it.
        if (isUploading.get()) {
            super.onCountDownFinish();
            return;
        }
        // A second expiry while the retry offer is up ends the flow with the over-time-out code
        // and sets the retry count back to 0.
        if (retryPending) {
            // 进入Nofeel检测超时的错误广播
            retryTimes = 0;
            String message = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_OVER_TIME_OUT);
            presentation.doCountOut(false, null, 0, ZcodeConstants.ZCODE_OVER_TIME_OUT, message);
            return;
        }
        BioLog.e(TAG, "onCountDownFinish");
        // A frame has already completed, so this timeout is ignored and the flow continues.
        if (frameCompleted.get()) {
            BioLog.e(TAG, "onCountDownFinish hasFrameCompleted");
            return;
        }
        countDownFailed.set(true);
        // 进入Nofeel检测超时的自动重试

        retryTimes += 1;
        BioLog.e(TAG, "reTryTimes:" + retryTimes);
        boolean showRetryTv = retryTimes <= maxRetryTimes;

        //获取服务端的错误提示
        errorText.setText(TextUtils.isEmpty(retryTip) ? "未识别成功" : retryTip);
        if (showRetryTv) {
            closeView.setVisibility(View.VISIBLE);
            stopCountDown2();
            startCountDown2(this.errorShowTimeout);
            retryPending = true;
        } else {
            closeView.setVisibility(View.INVISIBLE);
        }
        // A repeat count of 1 plays the error animation twice; the listener gets showRetryTv so it
        // can choose between retry and count out when the animation ends.
        errorAnimView.setRepeatCount(1);
        errorAnimView.setImageAssetsFolder("nofeelError/");
        errorAnimView.setAnimation("nofeelError/dataxq.json");
        //动画结束重试，提示结束退出
        errorAnimView.addAnimatorListener(new CountOutAnimatorListener(this, showRetryTv));
        cornerImage.setVisibility(View.INVISIBLE);
        brushFaceView.setVisibility(View.INVISIBLE);
        topTipController.setPromptVisibility(View.INVISIBLE);
        setErrorVisibility(View.VISIBLE);
        // Detection stops after the error views show; countDownFailed, set above, already makes
        // startUpload return early.
        stopDetection();

        /**
         * 进行差值动画
         */
        ValueAnimator errorAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(500L);
        errorAnimator.setInterpolator(new LinearInterpolator());
        errorAnimator.addUpdateListener(new CrossFadeResizeListener(this, showRetryTv));
        errorAnimator.addListener(new RevealAnimatorListener(this, showRetryTv));
        errorAnimator.start();
    }

    @Override
    public void onFrameComplete(FrameCompleteData data) {
        // Only the first completed frame since the last reset reaches the base class; later ones
        // are logged and dropped.
        if (frameCompleted.compareAndSet(false, true)) {
            super.onFrameComplete(data);
        } else {
            BioLog.i(TAG, "continue onFrameComplete");
        }
    }

    @Override
    public void onFrameQualify(Bitmap bitmap, PelsafenFaceAttr faceAttr) {
        BioLog.i(TAG, "onFrameQualify " + "bitmap = " + bitmap + ",pelsafenFaceAttr=" + faceAttr);
        if (bitmap != null) {
            // Avatars are cropped around the face; when at least two come back, the second becomes
            // lastBitmap.
            avatars = AvatarImageUtils.cropAvatarWithExtension(bitmap, null, faceAttr,
                    false, false, 3, 3.0f);
        }
        Bitmap[] pictures = avatars;
        if (pictures != null && pictures.length > 1) {
            lastBitmap = pictures[1];
        }
        // This runs even when bitmap is null, passing on whatever lastBitmap held from an earlier
        // frame.
        SmileDataManager.getInstance().setFaceBitmap(lastBitmap);
        BioLog.i(TAG, "onFrameQualify end");
    }

    @Override
    public void onFrameStateUpdate(final FrameStateData data) {

        // Each face rect is copied by value into a new RectF before the UI thread reads it.
        List<RectF> rectList = new ArrayList<RectF>();
        if (data.tgDataList != null && !data.tgDataList.isEmpty()) {
            for (int i = 0; i < data.tgDataList.size(); i++) {
                PelsafenFaceState faceState = data.tgDataList.get(i).first;
                RectF mScaledFaceRect = new RectF(0, 0, 0, 0);
                mScaledFaceRect.set(faceState.singleWillnessRect);
                rectList.add(mScaledFaceRect);
            }
        }
        // nofeel提示文本
        String messageCodeValue = "";
        if (data.tgDataList != null && !data.tgDataList.isEmpty()) {
            PelsafenFaceState faceState = data.tgDataList.get(0).first;
            // The prompt code value is taken from the first face only.
            messageCodeValue = String.valueOf(faceState.messageCodeValue);
        }
        topTipController.code = data.uiDesState;
        topTipController.codeValue = messageCodeValue;
        final RectF[] rects = new RectF[rectList.size()];
        rectList.toArray(rects);
        BioLog.e("onFrameStateUpdate", "faceRects:" + Arrays.toString(rects) + " uiDesState:" + data.uiDesState);
        // 在主线程执行动画
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrushFaceView faceView = brushFaceView;
                faceView.state = data.uiDesState;
                // For state 21 the view is only redrawn, keeping its previous offsets.
                if (faceView.state == 21) {
                    faceView.invalidate();
                } else {
                    if (rects != null && rects.length > 0) {
                        // Each non-null rect overwrites the offsets, so the last one wins; for
                        // example, centerX 0.7 and centerY 0.4 give translateX 10.0 and translateY
                        // -5.0.
                        for (RectF rect : rects) {
                            if (rect != null) {
                                faceView.translateX = (rect.centerX() - 0.5F) * 50.0F;
                                faceView.translateY = (rect.centerY() - 0.5F) * 50.0F;
                                faceView.scaleFactor = 1.0F;
                                faceView.rotation = 0.0F;
                                faceView.alpha = 255;
                            }
                        }
                    } else {
                        // With no face rects, the view is centred at half alpha, 128 of 255.
                        faceView.translateX = 0.0F;
                        faceView.translateY = 0.0F;
                        faceView.scaleFactor = 1.0F;
                        faceView.rotation = 0.0F;
                        faceView.alpha = 128;
                    }
                    faceView.invalidate();
                }
            }
        });
    }

    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        UiConfig config = UiConfig.instance;
        if (configService != null) {
            captureText = (String) configService.getConfig("faceTips", "thunder_capture_text", config.thunderCaptureText);
            uploadText = (String) configService.getConfig("faceTips", "thunder_upload_text", config.thunderUploadText);
            retryTip = (String) configService.getConfig("faceTips", "nofeel_retry_tip", "");
            this.errorShowTimeout = (Integer) configService.getConfig("capture", "nofeel_error_show_timeout", 10);
            this.maxRetryTimes = (Integer) BizConfig.getInstance().getConfig(
                    "capture", "reCaptureTimesForNofeel", 3);
        }
    }

    @Override
    public void attachCapture(final boolean anim, Bitmap avatar, final long t0) {
        // The upload callback is cleared before detection and verification restart and registered
        // again after them.
        faceProviderService.setUploadCallback(null);
        faceProviderService.setZFaceCallback(this);
        faceProviderService.startDetect();
        faceProviderService.startVerify();
        faceProviderService.setUploadCallback(this);
        cancelFaceTokenRequest2();
        FaceTokenState.getInstance().reset();

        isCapturing.set(false);
        isErrorShown.set(false);
        noRemoteVerify.set(false);
        countDownFailed.set(false);
        // Each round starts with no retry offer and no completed frame.
        retryPending = false;
        frameCompleted.set(false);
        token = "nofeel";
        BioLog.i(TAG, "onAttach anim=" + anim + ",avatar=" + avatar);
        // 绘制页面
        renderPage();
        // 是否已经上传过
        if (avatar == null) {
            // Without enableTimeout, no detection countdown is started for this round.
            if (UiConfig.instance.enableTimeout) {
                // 启动倒计时检测timer
                startCountDown2(countDownSeconds);
            }
            tryPlaySoundTips();

            if (autoTestData != null) {
                autoTestData.onFrameQualify = true;
                autoTestData.onFrameComplete = true;
            }

            updateTopText();
            frameStateChecker.latestTime = 0L;
            AlipayLoggerFactory.getSequenceLogger()
                    .add("EnterDetectionEnd")
                    .submit();
        } else {
            // A passed avatar skips detection: any countdown is stopped and the upload begins at
            // once.
            stopCountDown2();
            startUpload(avatar);
        }
        smileEvent.status = "Capture";
        SmileEventDispatcher.instance.dispatchSerially(smileEvent);
        AlipayLoggerFactory.getPerfLogger()
                .add("vd_capture_attach", System.currentTimeMillis() - t0)
                .param1(String.valueOf(anim)).submit();
        AlipayLoggerFactory.getEventLogger().event("101226", "smile", null);
        BioLog.i(TAG, "zolozTime --> CaptureWorkspace onAttached!");
        ThreadUtils.execute(new MemoryReporter(token), "CaptureMemPerfLogTask");
        //隐藏之前的view
        paymentCodeView.setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
        halfCard.setVisibility(View.GONE);
        avatarLayout.setVisibility(View.GONE);
        // nofeel显示脸框和倒计时
        squareCaptureView.setVisibility(View.VISIBLE);
        //重新显示关闭按钮
        closeView.setVisibility(View.VISIBLE);
        setProgressVisibility(View.INVISIBLE);
        setErrorVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        //重置protocolview
        protocolView.setAlpha(1);
        String protocolText = (String) BizConfig.getInstance().getConfig(
                "capture", "captureHyperText", "");
        String protocolUrl = (String) BizConfig.getInstance().getConfig(
                "capture", "captureProtocolUrl", "");
        // The protocol link is shown only when both the hyper text and the URL are configured; the
        // URL goes into the tag for the click handler.
        if (!TextUtils.isEmpty(protocolText) && !TextUtils.isEmpty(protocolUrl)) {
            // API 24 and later uses the overload that takes flags; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                protocolView.setText(Html.fromHtml(convertParagraphTags(protocolText), 0));
            } else {
                protocolView.setText(Html.fromHtml(convertParagraphTags(protocolText)));
            }
            protocolView.setVisibility(View.VISIBLE);
            this.protocolView.setTag(protocolUrl);
        } else {
            protocolView.setVisibility(View.GONE);
        }
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams)
                nofeelHalfCardLayout.getLayoutParams();
        PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
        float heightPercent = info.heightPercent.percent;
        BioLog.e(TAG, "percent:" + heightPercent);
        // A height above 90 percent is capped; for example, 0.95 becomes 0.8575, now measured
        // against the screen width rather than the height.
        if (heightPercent > 0.90f) {
            info.heightPercent = new PercentLayoutInfo.PercentVal(0.8575f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH);
            nofeelHalfCardLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onResume() {
        isPaused.set(true);

        topTipController.setPromptVisibility(View.INVISIBLE);
        faceProviderService.pause();
        if (frameStateChecker != null) {
            frameStateChecker.latestTime = 0L;
        }
        stopCountDown2();
    }

    @Override
    public void release() {
        super.release();
        captureText = "";
        uploadText = "";
        retryTimes = 0;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (topTipController != null) {
            topTipController.setPromptVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(captureText)) {
            topTipText.setText(captureText);
        }
        brushFaceView.setVisibility(View.VISIBLE);
        cornerImage.setVisibility(View.VISIBLE);
        startCornerBlink(cornerImage);

    }

}
