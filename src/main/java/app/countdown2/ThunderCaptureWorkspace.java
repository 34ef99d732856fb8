/*
 * Drives a capture screen that freezes on a captured avatar and then shows upload progress, built
 * on NormalCaptureWorkspace by overriding its lifecycle hooks. loadStartupDataAndReset reads tip
 * texts and a sound name from ConfigService and creates the handler. notifyCapture shows the live
 * preview and any configured hypertext, onFrameQualify cross-fades the preview into the avatar,
 * and startUpload shows upload text, animated dots and a progress bar. notifyDisplay undoes that
 * state. FaceCaptureState events arrive through EventBus between attachCapture and stopCapture, or
 * from the pre-capture queue, and onEventMessage routes them.
 */
package app.countdown2;

import app.quavorio.capture2.NormalCaptureWorkspace;
import app.quavorio.takephoto.ProgressAnimUpdater;
import app.quavorio.takephoto.ThunderProgressManager;
import app.facescan.ui.UiConfig;
import app.perf.logging.MemoryReporter;
import app.precapture.FaceCaptureState;
import app.precapture.PreCaptureManager3;
import app.quavorio.util.VoiceUtils2;
import app.text.LogHelper2;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderCaptureWorkspace extends NormalCaptureWorkspace {
    /**
     * Sound name that tryPlaySoundTips plays when non-empty; filled from the
     * capture/autoCaptureSound config in loadStartupDataAndReset.
     */
    public String captureSoundText = "";
    public String captureText = "";
    /**
     * Text shown in topTip during upload; release resets it and captureText to empty.
     */
    public String uploadText = "";

    /**
     * The half-card layout found in createCaptureView; notifyCapture makes it visible.
     */
    public View stubView;
    public ImageView iconView;
    public TextView tipView;
    /**
     * Created in loadStartupDataAndReset and set to null in notifyDisplay, so startUpload, which
     * posts dotsRunnable on it, depends on loadStartupDataAndReset having run first.
     */
    public Handler handler;
    /**
     * Number of dots dotsRunnable currently shows, from 0 to 3.
     */
    public int dotCount;

    /**
     * Lets only the first onFrameComplete per display cycle through; notifyDisplay sets it back to
     * false.
     */
    public AtomicBoolean frameCompleted = new AtomicBoolean(false);

    // cycles 0-3 trailing dots on the top tip point every 300ms
    public Runnable dotsRunnable = new Runnable() {
        @Override
        public void run() {
            topTipPoint.setVisibility(View.VISIBLE);
            // The count wraps at 4, so successive runs from 2 show "...", then "", then ".", then
            // "..".
            dotCount = dotCount + 1;
            if (dotCount == 4) {
                dotCount = 0;
            }
            // The text is cleared and rebuilt each run instead of appending one dot, which lets
            // the count go back to zero.
            topTipPoint.setText("");
            for (int i = 0; i < dotCount; i++) {
                topTipPoint.append(".");
            }
            // Reposting itself keeps the cycle going until notifyDisplay removes the callback from
            // the handler.
            handler.postDelayed(this, 300);
        }
    };


    public ThunderCaptureWorkspace(BasePresentation presentation) {
        super(presentation);
        // Replaces the inherited log tag so this class's BioLog output is told apart from the base
        // workspace.
        TAG = "ThunderCaptureWorkspace";
    }

    @Override
    public View createCaptureView() {
        AdaptivePresentation presentation = (AdaptivePresentation) this.presentation;
        View halfCardLayout = presentation.findViewById(R.id.thunder_half_card_layout);
        stubView = halfCardLayout;
        ViewStub square_capture = (ViewStub) halfCardLayout.findViewById(R.id.stub_square_capture);
        return square_capture.inflate();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        topTip.setVisibility(View.GONE);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        tipView = (TextView) rootView.findViewById(R.id.bottom_tip);
        // Runs after the countdown text is laid out, so its layout params are PercentRelativeLayout params.
        // loadStartupDataAndReset applies the same margins.
        if (!DeviceUtils.isSceenLandscape(context)) {
            countdownText.post(new Runnable() {
                @Override
                public void run() {
                    //倒数字位置修改
                    PercentRelativeLayout.LayoutParams countdownLayoutParams =
                            (PercentRelativeLayout.LayoutParams) countdownText.getLayoutParams();
                    PercentLayoutInfo layoutInfo = countdownLayoutParams.getPercentLayoutInfo();
                    // On a 1080-pixel base, 0.050 gives a 54-pixel top margin and 0.055 gives a
                    // 59.4-pixel right margin.
                    layoutInfo.topMarginPercent = new PercentLayoutInfo.PercentVal(0.050f, PercentLayoutInfo.BASEMODE.BASE_WIDTH);
                    layoutInfo.rightMarginPercent = new PercentLayoutInfo.PercentVal(0.055f, PercentLayoutInfo.BASEMODE.BASE_WIDTH);
                    countdownText.setLayoutParams(countdownLayoutParams);
                }
            });
        }
    }

    /**
     * Reads alg/autoConfirmFromClient, with false as the default; the cast unboxes the result, so
     * the stored value must be a Boolean.
     */
    public boolean isAutoConfirmEnabled() {
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        boolean autoConfirmFromClient = (Boolean) configService.getConfig("alg",
                "autoConfirmFromClient", false);
        return autoConfirmFromClient;
    }

    @Override
    public void renderPage() {
        super.renderPage();
        // The bottom tip is shown while the icon stays invisible until the freeze animation's
        // start callback reveals it.
        tipView.setVisibility(View.VISIBLE);

        iconView.setVisibility(View.INVISIBLE);
        topTip.setVisibility(View.GONE);
    }

    @Override
    public void showCaptureOval() {
        // The oval view is shown without the upload spinner, prompt or top tip from an earlier
        // upload.
        super.showCaptureOval();
        uploadLoadingAnim.clearAnimation();
        uploadLoadingAnim.setVisibility(View.INVISIBLE);
        topTipController.setPromptVisibility(View.GONE);
        topTip.setVisibility(View.GONE);
    }


    @Override
    public void startUpload(final Bitmap bitmap) {
        BioLog.i(TAG, "startUpload");
        token = "validatePage";
        isUploading.set(true);
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        UiConfig uiConfig = UiConfig.instance;
        if (configService != null) {
            uploadText = (String) configService.getConfig("faceTips", "thunder_upload_text", uiConfig.thunderUploadText);
        }
        topTipController.setPromptVisibility(View.INVISIBLE);
        topTip.setVisibility(View.VISIBLE);
        if ((Boolean)configService.getConfig("capture", "stopAnim", true)) {
            handler.post(dotsRunnable);
        }
        if (!TextUtils.isEmpty(uploadText)) {
            topTip.setText(uploadText);
        } else {
            topTip.setText(R.string.thunder_prepare);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startUploadingAnimation(bitmap);
            }
        });
        // The MemoryReporter for the upload state runs off the calling thread through ThreadUtils.
        ThreadUtils.execute(new MemoryReporter(token), "Thunder2MemPerfLogTask");
    }

    @Override
    public void tryPlaySoundTips() {
        String enterSound = getEnterSound();
        if ("welcome_quavorio_member".equals(enterSound)) {
            VoiceUtils2.playSound("wlcm_face_member", null);
        } else if (!TextUtils.isEmpty(captureSoundText)) {
            VoiceUtils2.playSound(captureSoundText, null);
        } else {
            super.tryPlaySoundTips();
        }
    }

    @Override
    public void startUploadingAnimation(Bitmap bitmap) {
        AdaptivePresentation presentation = (AdaptivePresentation) this.presentation;
        presentation.findViewById(R.id.top_tip_point).setVisibility(View.GONE);
        if (insidePage) {
            setProgressVisibility(View.VISIBLE); //显示进度条
            ThunderProgressManager mProgressManager = workspaceManager.dispatcher;
            BioLog.i("ThunderProgressManager", "startAnim");
            mProgressManager.stepIndex = 0;
            mProgressManager.reset();
            if (mProgressManager.progressBar == null) {
                BioLog.e("ThunderProgressManager", "progress bar is null");
            } else {
                ValueAnimator animator = mProgressManager.progressAnimator;
                if (animator != null) {
                    // Cancelling and removing listeners first stops an older animator from still
                    // pushing values into the progress bar alongside the new one.
                    animator.cancel();
                    mProgressManager.progressAnimator.removeAllListeners();
                }
                // The animation starts from the bar's current value rather than zero, so a bar
                // already at 30 with threshold 60 moves from 30 to 60.
                int start = mProgressManager.progressBar.getProgress();
                int stage = mProgressManager.stepIndex;
                int end = mProgressManager.progressThresholds[stage];
                int duration = mProgressManager.stepDurations[stage];
                LogHelper2.appendIntAndLog(new StringBuilder().append("playAnim start=").append(start).append(",end=").append(end)
                        .append(",duration="), duration, "ThunderProgressManager");
                mProgressManager.progressAnimator = ValueAnimator.ofInt(start, end);
                mProgressManager.progressAnimator.setDuration(200000L);
                mProgressManager.progressAnimator.addUpdateListener(new ProgressAnimUpdater(mProgressManager));
                mProgressManager.progressAnimator.setInterpolator(new LinearInterpolator());
                mProgressManager.progressAnimator.start();
            }
        }
        ThreadUtils.execute(new MemoryReporter(token), "Thunder1MemPerfLogTask");
    }


    @Subscribe
    public void onEventMessage(final FaceCaptureState state) {
        String msg = state.statusMessage;
        BioLog.e(TAG, "onEventMessage:" + msg);
        switch (msg) {
            case "onFrameQualify":
                onFrameQualify(state.previewBitmap, state.faceAttr);
                break;
            case "onGroupMealResult":
                onGroupMealResult(state.groupResult);
                break;
            case "onErrorEvent":
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        onErrorEvent(state.alertData);
                    }
                });
                break;
            case "onUploadSuccess":
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        onUploadSuccess(state.uploadData);
                    }
                });
                break;
            case "onFrameComplete":
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        onFrameComplete(state.frameComplete);
                    }
                });
                break;
            case "onFrameStateUpdate":
                onFrameStateUpdate(state.frameState);
                break;
        }
    }


    @Override
    public void notifyCapture(boolean fromScan, Bitmap faceBitmap, boolean forUpload) {
        stubView.setVisibility(View.VISIBLE);
        super.notifyCapture(false, faceBitmap, forUpload);
        faceRectMask.setVisibility(View.GONE);
        brandLogo.setVisibility(View.GONE);
        paymentCodeView.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        setProgressVisibility(View.INVISIBLE);
        // The configured capture text replaces the prompt only when non-empty; otherwise the
        // prompt keeps its existing text.
        if (!TextUtils.isEmpty(captureText)) {
            topTipController.textView.setText(captureText);
        }
        cameraSurfaceView.setPause(false);
        // capture/captureHyperText is a JSON array of parts. For example, [{"text":"Agree
        // "},{"text":"terms","color":"#1677FF","ref":"p"}] yields "Agree terms" with the color and
        // CaptureProtocolSpan covering offsets 6 to 11.
        String captureHyperText = (String) BizConfig.getInstance().getConfig("capture", "captureHyperText", "");
        if (!TextUtils.isEmpty(captureHyperText)) {
            try {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                JSONArray jsonArray = JSONArray.parseArray(captureHyperText);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Elements without a "text" key are skipped entirely, even if they carry a
                    // color or ref.
                    if (jsonObject.containsKey("text")) {
                        int start = spannableStringBuilder.length();
                        String text = jsonObject.getString("text");
                        spannableStringBuilder.append(text);
                        int end = spannableStringBuilder.length();
                        // A part with "ref" but no "color" passes this default to
                        // CaptureProtocolSpan and gets no ForegroundColorSpan.
                        int spanColor = 0x7f7f7f;
                        if (jsonObject.containsKey("color")) {
                            String color = jsonObject.getString("color");
                            spanColor = Color.parseColor(color);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(spanColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        if (jsonObject.containsKey("ref")) {
                            String ref = jsonObject.getString("ref");
                            spannableStringBuilder.setSpan(new CaptureProtocolSpan(this, text, ref, spanColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                tipView.setText(spannableStringBuilder);
                tipView.setHighlightColor(Color.TRANSPARENT);
                // LinkMovementMethod routes taps to clickable spans in the text, and the
                // transparent highlight keeps tapped parts from being tinted.
                tipView.setMovementMethod(LinkMovementMethod.getInstance());
                tipView.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
    }

    @Override
    public void notifyDisplay(boolean fromScan, boolean forUpload) {
        cameraOval.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.INVISIBLE);
        cameraSurfaceView.setPause(true);
        avatarImage.clearAnimation();
        iconView.setVisibility(View.INVISIBLE);
        frameCompleted.set(false);
        countdownText.setTranslationX(0);
        if (null != handler) {
            handler.removeCallbacks(dotsRunnable);
            handler = null;
        }
        super.notifyDisplay(fromScan, forUpload);
        BioLog.e(TAG, "onDetach:cancelEventGroup");
    }

    @Override
    public void onFrameComplete(FrameCompleteData frameCompleteData) {
        // compareAndSet makes a single call win even if frame-complete events arrive back to back;
        // later calls are only logged until notifyDisplay resets the flag.
        if (frameCompleted.compareAndSet(false, true)) {
            super.onFrameComplete(frameCompleteData);
        } else {
            BioLog.i(TAG, "continue onFrameComplete");
        }
    }


    @Override
    public void onFrameQualify(Bitmap faceBitmap, PelsafenFaceAttr faceAttr) {
        super.onFrameQualify(faceBitmap, faceAttr);
        if (!resultReady) {
            return;
        }
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                // Two avatars are needed because the frozen image is avatars[1].
                if (resultReady && avatars != null && avatars.length > 1) {
                    Bitmap avatar = avatars[1];
                    BioLog.i(TAG, "startFreezeResultAnimation");
                    startCountDown2(uploadTimeSeconds);
                    presentation.setExitBtnVisibility(View.INVISIBLE);
                    // Over 500 ms the preview fades from opaque to clear while the avatar and icon
                    // fade in, sharing one animation whose listener swaps in the bitmap and then
                    // pauses the preview.
                    AlphaAnimation alphaAnimation1 = new AlphaAnimation(1f, 0f);
                    alphaAnimation1.setDuration(500);
                    cameraSurfaceView.startAnimation(alphaAnimation1);
                    AlphaAnimation alphaAnimation2 = new AlphaAnimation(0f, 1f);
                    alphaAnimation2.setDuration(500);
                    avatarImage.startAnimation(alphaAnimation2);
                    iconView.startAnimation(alphaAnimation2);
                    alphaAnimation2.setAnimationListener(new FreezeAnimationListener(ThunderCaptureWorkspace.this, avatar, alphaAnimation2));
                    BioLog.e(TAG, "onAnimation");
                }
            }
        });
    }

    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();
        if (!DeviceUtils.isSceenLandscape(context)) {
            //倒数字位置修改
            PercentRelativeLayout.LayoutParams countdownLayoutParams =
                    (PercentRelativeLayout.LayoutParams) countdownText.getLayoutParams();
            PercentLayoutInfo layoutInfo = countdownLayoutParams.getPercentLayoutInfo();
            layoutInfo.topMarginPercent = new PercentLayoutInfo.PercentVal(0.050f, PercentLayoutInfo.BASEMODE.BASE_WIDTH);
            layoutInfo.rightMarginPercent = new PercentLayoutInfo.PercentVal(0.055f, PercentLayoutInfo.BASEMODE.BASE_WIDTH);
            countdownText.setLayoutParams(countdownLayoutParams);
        }
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        UiConfig uiConfig = UiConfig.instance;
        if (configService != null) {
            captureText = (String) configService.getConfig("faceTips", "thunder_capture_text", uiConfig.thunderCaptureText);
            uploadText = (String) configService.getConfig("faceTips", "thunder_upload_text", uiConfig.thunderUploadText);
            captureSoundText = (String) configService.getConfig("capture", "autoCaptureSound", captureSoundText);
        }

        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
    }

    @Override
    public void attachCapture(boolean fromScan, Bitmap action, long tokenTime) {
        super.attachCapture(fromScan, action, tokenTime);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            BioLog.e(TAG, "EventBus register");
        }
        // In detect mode, a serial task pulls queued pre-capture events and feeds them to
        // onEventMessage while resultReady holds.
        if (PreCaptureManager3.getInstance().isDetectMode()) {
            // drain the events queued by the pre-capture while the result page is active
            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    while (resultReady) {
                        try {
                            // The 20-second poll returns null on timeout, so the loop wakes
                            // periodically to re-check resultReady even when no events arrive.
                            FaceCaptureState state = PreCaptureManager3.getInstance().eventQueue.poll(20, TimeUnit.SECONDS);
                            if (state != null) {
                                onEventMessage(state);
                            }
                        } catch (Exception e) {
                            BioLog.e(TAG, e);
                            // Any exception, including an interrupt during the poll, ends the
                            // drain instead of retrying.
                            break;
                        }
                    }
                }
            }, "preCaptureEvent", "preCaptureEvent_group");
        }
    }

    @Override
    public void stopCapture() {
        super.stopCapture();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ThreadUtils.cancelGroup("preCaptureEvent_group", true);
    }

    @Override
    public void release() {
        // Only the two tip texts are cleared; captureSoundText, the handler and frameCompleted
        // keep their values.
        super.release();
        captureText = "";
        uploadText = "";
    }
}
