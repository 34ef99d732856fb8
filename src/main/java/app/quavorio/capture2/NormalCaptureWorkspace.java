/*
 * Drives the standard capture page and its upload phase. createCaptureView inflates a rectangular
 * or square capture layout depending on CameraUtils2.isFrontCameraCompatible, and bindViews looks
 * up the upload views that renderPage, startUploadingAnimation, notifyDisplay and onStop then use
 * directly, so bindViews has to run first. On startUpload the preview is hidden and the captured
 * avatar shrinks from the face mask's size to its own; after that, if resultReady is set, a
 * looping uploading animation and cycling dots start. A countdown of uploadTimeSeconds runs
 * meanwhile: at uploadTimeSeconds minus 5 the exit button returns if still uploading, and at the
 * end an alert is shown whose type depends on isUploading.
 */
package app.quavorio.capture2;

import app.quavorio.takephoto.PageLayoutListener;
import app.quavorio.util.CameraUtils2;
import app.quavorio.util.VoiceUtils2;
import app.perf.logging.MemoryReporter;
import app.facescan.ui.UiConfig;
import quavorio.reflow.DataReflowUploader;
import app.text.LogHelper2;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.common.widget.RoundImageView;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;

/**
 * GrayCaptureWorkspace extends this class and reuses its upload, countdown and alert handling.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class NormalCaptureWorkspace extends CaptureWorkspace {
    public TextView topTip;

    public TextView topTipPoint;

    public LottieAnimationView uploadLoadingAnim;

    public RoundImageView avatarImage;

    public View uploadBackground;

    public TextView paymentAmountView;

    /**
     * Created anew by each startUploadingAnimation that gets past the mask check; it is null
     * before that, which notifyDisplay allows for.
     */
    public ValueAnimator dotAnimator;

    public NormalCaptureWorkspace(BasePresentation presentation, PageLayoutListener pageLayoutListener) {
        super(presentation, pageLayoutListener);
        TAG = "NormalCaptureWorkspace";
    }

    public NormalCaptureWorkspace(BasePresentation presentation) {
        super(presentation);
        TAG = "NormalCaptureWorkspace";
    }

    @Override
    public View createCaptureView() {
        View v;
        // The same check runs again in bindViews, where its result is only logged.
        if (CameraUtils2.isFrontCameraCompatible(this.context)) {
            ViewStub stub = (ViewStub) ((AdaptivePresentation) this.presentation).findViewById(R.id.stub_rect_capture);
            // A ViewStub can be inflated only once; inflate returns the new view, which becomes
            // the capture view.
            v = stub.inflate();
        } else {
            ViewStub stub = (ViewStub) ((AdaptivePresentation) this.presentation).findViewById(R.id.stub_square_capture);
            v = stub.inflate();
        }
        return v;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        boolean isRectCamera = CameraUtils2.isFrontCameraCompatible(this.context);
        LogHelper2.logBool("initViews isRectCamera=", isRectCamera, TAG);
        this.avatarImage = this.rootView.findViewById(R.id.upload_avatar);
        this.uploadLoadingAnim = this.rootView.findViewById(R.id.upload_loading);
        this.uploadBackground = this.rootView.findViewById(R.id.upload_background);
        this.topTip = this.rootView.findViewById(R.id.top_tip);
        this.topTipPoint = this.rootView.findViewById(R.id.top_tip_point);
        this.paymentAmountView = this.rootView.findViewById(R.id.tv_payment_amount);
    }

    @Override
    public void renderPage() {
        super.renderPage();
        this.avatarImage.setVisibility(View.INVISIBLE);
        // A transparent ColorDrawable clears any avatar left from an earlier upload.
        this.avatarImage.setImageDrawable(new ColorDrawable(0));
        this.uploadBackground.setVisibility(View.GONE);
        this.topTip.setVisibility(View.GONE);
        this.topTipPoint.setVisibility(View.GONE);
        this.uploadLoadingAnim.setVisibility(View.INVISIBLE);
    }

    @Override
    public void startUpload(Bitmap firstAvatarBitmap) {
        super.startUpload(firstAvatarBitmap);
        this.cameraOval.setVisibility(View.VISIBLE);
        this.faceRectMask.setVisibility(View.INVISIBLE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The preview is hidden 10 ms after this runnable runs, once the avatar animation
                // below has been started.
                NormalCaptureWorkspace.this.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NormalCaptureWorkspace.this.cameraSurfaceView.setVisibility(View.INVISIBLE);
                    }
                }, 10L);
                NormalCaptureWorkspace.this.topTipController.setPromptVisibility(View.INVISIBLE);
                NormalCaptureWorkspace.this.presentation.setExitBtnVisibility(View.INVISIBLE);
                NormalCaptureWorkspace.this.startUploadingAnimation(firstAvatarBitmap);
                // Ticks and the end of this countdown come back through onCountDownTick and
                // onCountDownFinish.
                NormalCaptureWorkspace.this.startCountDown2(NormalCaptureWorkspace.this.uploadTimeSeconds);
            }
        });
    }

    @Override
    public void tryPlaySoundTips() {
        // A member welcome sound replaces the parent's sound tips; any other value falls through
        // to them.
        if ("welcome_quavorio_member".equals(getEnterSound())) {
            VoiceUtils2.playSound("wlcm_face_member", null);
            return;
        }
        super.tryPlaySoundTips();
    }

    public void startUploadingAnimation(final Bitmap avatarBitmap) {
        BioLog.i(TAG, "startUploadingAnimation");
        boolean isRectCamera = CameraUtils2.isFrontCameraCompatible(this.context);
        // Looked up from the presentation instead of using the faceRectMask field; its layout size
        // becomes the start size of the avatar animation.
        final View faceRectMask = ((AdaptivePresentation) this.presentation).findViewById(R.id.face_rect_mask);
        this.topTip.setText(this.context.getString(R.string.upload_tip));
        this.topTip.setVisibility(View.VISIBLE);
        this.topTipPoint.setVisibility(View.VISIBLE);
        // Without the mask, the tip and dot views are shown and a behaviour event is logged, but
        // the avatar, dot and loading animations never start.
        if (faceRectMask == null) {
            ((BehaviorLogger) ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger()
                    .add("vd_capture_view_null")
                    .param("isRectCameraSurface", String.valueOf(isRectCamera)))
                    .param("type", "CAPTURE"))
                    .submit();
            return;
        }
        // Animates from 0 to 4 linearly each second, restarting (repeat mode 1) forever after a
        // 200 ms delay; each update rewrites the tip with that many dots, so it cycles from empty
        // to four dots.
        this.dotAnimator = ValueAnimator.ofInt(0, 4);
        this.dotAnimator.setInterpolator(new LinearInterpolator());
        this.dotAnimator.setRepeatMode(1);
        this.dotAnimator.setRepeatCount(-1);
        this.dotAnimator.setStartDelay(200L);
        this.dotAnimator.setDuration(1000L);
        this.dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int textPointsAmount = ((Integer) animation.getAnimatedValue()).intValue();
                if (NormalCaptureWorkspace.this.topTipPoint != null) {
                    NormalCaptureWorkspace.this.topTipPoint.setVisibility(View.VISIBLE);
                    NormalCaptureWorkspace.this.topTipPoint.setText("");
                    for (int i = 0; i < textPointsAmount; i++)
                        NormalCaptureWorkspace.this.topTipPoint.append(".");
                }
            }
        });
        this.avatarImage.setImageBitmap(avatarBitmap);
        this.avatarImage.setVisibility(View.VISIBLE);
        this.uploadBackground.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams srcParams = faceRectMask.getLayoutParams();
        ViewGroup.LayoutParams dstParams = this.avatarImage.getLayoutParams();
        // The start scale is the mask size over the avatar size: a 400 px mask over a 200 px
        // avatar starts at 2.0 and shrinks to 1.0 around the avatar's centre (pivot type 1 is
        // relative to self).
        float scaleWidth = srcParams.width * 1.0F / dstParams.width;
        float scaleHeight = srcParams.height * 1.0F / dstParams.height;
        ScaleAnimation animation = new ScaleAnimation(scaleWidth, 1.0F, scaleHeight, 1.0F, 1, 0.5F, 1, 0.5F);
        animation.setDuration(250L);
        // Keeps the final 1.0 scale after the animation ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (NormalCaptureWorkspace.this.faceRectMask != null)
                    NormalCaptureWorkspace.this.faceRectMask.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If resultReady is false when the shrink ends, the dots and the loading animation
                // stay off for this upload.
                if (!NormalCaptureWorkspace.this.resultReady)
                    return;
                NormalCaptureWorkspace.this.dotAnimator.start();
                NormalCaptureWorkspace.this.uploadLoadingAnim.cancelAnimation();
                NormalCaptureWorkspace.this.uploadLoadingAnim.setVisibility(View.VISIBLE);
                NormalCaptureWorkspace.this.uploadLoadingAnim.setRepeatCount(-1);
                NormalCaptureWorkspace.this.uploadLoadingAnim.setImageAssetsFolder("images/");
                NormalCaptureWorkspace.this.uploadLoadingAnim.setAnimation("uploading.json");
                NormalCaptureWorkspace.this.uploadLoadingAnim.playAnimation();
                // Memory reporting runs off the UI thread through ThreadUtils, under the session
                // token.
                ThreadUtils.execute(new MemoryReporter(NormalCaptureWorkspace.this.token), "NormalCaptureMemPerfLogTask");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        this.avatarImage.startAnimation((Animation) animation);
    }

    @Override
    public void notifyCapture(boolean fromUser, Bitmap photoBitmap, boolean isFgetOnce) {
        super.notifyCapture(fromUser, photoBitmap, isFgetOnce);
    }

    @Override
    public void notifyDisplay(boolean isDisplay, boolean isClear) {
        // Returns the upload views to their renderPage state; removing the update listeners stops
        // the dot text from changing after the cancel.
        super.notifyDisplay(isDisplay, isClear);
        if (this.dotAnimator != null) {
            this.dotAnimator.removeAllUpdateListeners();
            this.dotAnimator.cancel();
        }
        this.avatarImage.clearAnimation();
        this.avatarImage.setVisibility(View.INVISIBLE);
        this.avatarImage.setImageDrawable(new ColorDrawable(0));
        this.uploadBackground.setVisibility(View.GONE);
        this.topTip.setVisibility(View.GONE);
        this.topTipPoint.setVisibility(View.GONE);
        if (this.uploadLoadingAnim != null) {
            this.uploadLoadingAnim.setVisibility(View.INVISIBLE);
            this.uploadLoadingAnim.cancelAnimation();
        }
    }

    @Override
    public void onCountDownFinish() {
        super.onCountDownFinish();
        QuavoRioProviderService scanService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        // Clears the service's upload callback before choosing the alert.
        scanService.setUploadCallback(null);
        int alertType;
        // The alert is type 1 while still uploading, which also shows the exit button (0 is
        // View.VISIBLE), and type 7 otherwise; if the service has no data for that type, a new
        // AlertData of type 2 is shown instead.
        if (this.isUploading.get()) {
            alertType = 1;
            this.presentation.setExitBtnVisibility(0);
        } else {
            alertType = 7;
        }
        AlertData alertData = scanService.getAlertData(alertType);
        if (alertData == null) {
            alertData = new AlertData();
            alertData.type = 2;
        }
        showAlert(alertData);
    }

    @Override
    public void onCountDownTick(int seconds) {
        super.onCountDownTick(seconds);
        // For uploadTimeSeconds 15 the exit button returns at tick 10, and only while uploading.
        if (seconds == this.uploadTimeSeconds - 5 && this.isUploading.get())
            this.presentation.setExitBtnVisibility(0);
    }

    @Override
    public void onDispatchFrameStateUpdate(FrameStateData frameStateData) {}

    public void onDataReflux(BioUploadItem uploadItem) {
        // Each call builds a new DataReflowUploader for the item.
        new DataReflowUploader(this.context).uploadDataRefux(uploadItem);
    }

    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();
    }

    @Override
    public void attachCapture(boolean fromUser, Bitmap photoBitmap, long cropCostTime) {
        super.attachCapture(fromUser, photoBitmap, cropCostTime);
        // The amount is a float from UiConfig, formatted into the payment_amount_format string.
        if (UiConfig.instance.showPayAmount) {
            this.paymentAmountView.setVisibility(View.VISIBLE);
            this.paymentAmountView.setText(String.format(getStringRes(R.string.payment_amount_format), new Object[] { Float.valueOf(UiConfig.instance.payAmount) }));
        } else {
            this.paymentAmountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the face mask and hides every upload view, leaving the page as it was before
        // any upload.
        if (this.faceRectMask != null)
            this.faceRectMask.setVisibility(View.VISIBLE);
        this.topTip.setVisibility(View.GONE);
        this.topTipPoint.setVisibility(View.GONE);
        this.uploadLoadingAnim.setVisibility(View.GONE);
        this.uploadBackground.setVisibility(View.GONE);
        this.avatarImage.setVisibility(View.INVISIBLE);
        this.avatarImage.setImageDrawable(new ColorDrawable(0));
    }
}
