/*
 * Runs a face capture page that first shows a looping Lottie capture animation with the camera
 * preview hidden, then switches to the live preview after a configurable delay. renderPage posts
 * message 1001 to messageHandler with captureTimeoutMs as the delay, and handleMessage plays a
 * one-shot camera animation whose end calls toggleUI(2). startUpload, onFrameComplete and
 * onDisplayChanged remove that pending message, so an early frame, an upload or a display change
 * stops the switch. An upload that starts while uiState is still 1 stays on the gray view with an
 * uploading animation and the inherited countdown; once uiState is 2 the parent's upload flow
 * runs.
 */
package app.quavorio.capture2;

import app.text.LogHelper2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.utils.ConfigValidateUtils;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;

/**
 * Implements Handler.Callback so the handler built in the constructor delivers its messages to
 * handleMessage on this instance.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class GrayCaptureWorkspace extends NormalCaptureWorkspace implements Handler.Callback {
    /**
     * Reset to 1001 for each session. The countdown's alert is NormalCaptureWorkspace's, which
     * picks its type from isUploading.
     */
    public int stageCode = 1001;

    /**
     * Holds the last value passed to toggleUI; startUpload picks its path from it, and
     * loadStartupDataAndReset sets it back to 1.
     */
    public int uiState = 1;

    /**
     * Delay in milliseconds from renderPage to the camera switch, loaded from the garfie_timeout
     * config in loadStartupDataAndReset.
     */
    public long captureTimeoutMs = 3000L;

    public View grayCaptureView;

    public TextView grayTipView;

    public LottieAnimationView captureAnimView;

    public Handler messageHandler;

    public GrayCaptureWorkspace(BasePresentation presentation) {
        super(presentation);
        TAG = "GrayCaptureWorkspace";
        // Handler(Callback) binds to the looper of the thread running this constructor, so message
        // 1001 is handled on that thread.
        this.messageHandler = new Handler(this);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The stub is inflated only once: after inflate a ViewStub is replaced in the hierarchy,
        // so a later bindViews keeps the existing view.
        if (this.grayCaptureView == null) {
            ViewStub stub = (ViewStub) ((AdaptivePresentation) this.presentation).findViewById(R.id.stub_gray_capture);
            this.grayCaptureView = stub.inflate();
        }
        this.captureAnimView = this.grayCaptureView.findViewById(R.id.capture_anim);
        this.grayTipView = ((AdaptivePresentation) this.presentation).findViewById(R.id.gray_face_circle_top_tip);
        // Hides the face mask so the gray animation is the only capture visual until toggleUI(2).
        if (this.faceRectMask != null)
            this.faceRectMask.setVisibility(View.GONE);
        this.grayCaptureView.setVisibility(View.VISIBLE);
    }

    @Override
    public void renderPage() {
        // Set before super.renderPage so the shared tip controller already writes into the gray
        // tip view; toggleUI(2) points it back at topTipText.
        this.topTipController.textView = this.grayTipView;
        super.renderPage();
        toggleUI(1);
        this.captureAnimView.setVisibility(View.VISIBLE);
        this.captureAnimView.cancelAnimation();
        // A repeat count of -1 loops the capture animation until handleMessage or startUpload
        // replaces it.
        this.captureAnimView.setRepeatCount(-1);
        this.captureAnimView.setImageAssetsFolder("images_garfie_capture/");
        this.captureAnimView.setAnimation("garfie_capture.json");
        this.captureAnimView.playAnimation();
        // Removing first keeps a single pending switch; with the default 3000 ms the camera clip
        // starts about 3 s after the latest renderPage.
        this.messageHandler.removeMessages(1001);
        this.messageHandler.sendEmptyMessageDelayed(1001, this.captureTimeoutMs);
    }

    @Override
    public void startUpload(Bitmap firstAvatarBitmap) {
        // In state 2 the preview is showing, so the normal avatar upload animation applies;
        // otherwise the pending switch is cancelled so the camera never appears during this
        // upload.
        if (this.uiState == 2) {
            super.startUpload(firstAvatarBitmap);
        } else {
            cancelCaptureTimeout();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GrayCaptureWorkspace.this.presentation.setExitBtnVisibility(View.INVISIBLE);
                    GrayCaptureWorkspace.this.grayTipView.setText(GrayCaptureWorkspace.this.getStringRes(R.string.gray_processing));
                    // Ticks of this countdown arrive in onCountDownTick below, which brings the
                    // exit button back.
                    GrayCaptureWorkspace.this.startCountDown2(GrayCaptureWorkspace.this.uploadTimeSeconds);
                    GrayCaptureWorkspace.this.captureAnimView.cancelAnimation();
                    GrayCaptureWorkspace.this.captureAnimView.setRepeatCount(-1);
                    GrayCaptureWorkspace.this.captureAnimView.setImageAssetsFolder("images_garfie_uploading/");
                    GrayCaptureWorkspace.this.captureAnimView.setAnimation("garfie_uploading.json");
                    GrayCaptureWorkspace.this.captureAnimView.playAnimation();
                }
            });
        }
    }

    public final void cancelCaptureTimeout() {
        this.messageHandler.removeMessages(1001);
    }

    // 1: gray capture animation shown, 2: camera preview shown
    public final void toggleUI(int ui) {
        // Values other than 1 and 2 only record uiState and change no views.
        LogHelper2.logInt("toggleUI ui=", ui, TAG);
        this.uiState = ui;
        if (ui == 1) {
            this.cameraSurfaceView.setVisibility(View.INVISIBLE);
            BioLog.i(TAG, "toggleUI mFaceRectMask=" + this.faceRectMask);
            if (this.faceRectMask != null)
                this.faceRectMask.setVisibility(View.GONE);
            this.grayCaptureView.setVisibility(View.VISIBLE);
        } else if (ui == 2) {
            this.cameraSurfaceView.setVisibility(View.VISIBLE);
            if (this.faceRectMask != null)
                this.faceRectMask.setVisibility(View.VISIBLE);
            this.grayCaptureView.setVisibility(View.GONE);
            this.topTipController.textView = this.topTipText;
            // Making the prompt visible restarts the controller's once-a-second polling of the tip
            // text.
            this.topTipController.setPromptVisibility(View.VISIBLE);
            updateTopText();
            AlipayLoggerFactory.getSequenceLogger()
                    .add("interactTypeConversion")
                    .submit();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler.handleMessage run too, which for a plain Handler does
        // nothing.
        if (msg.what == 1001) {
            BioLog.i(TAG, "handleMessage MESSAGE_WHAT_CAMERA");
            // If onDisplayChanged has hidden the animation, nothing plays and uiState stays 1.
            if (this.captureAnimView.getVisibility() == View.VISIBLE) {
                this.captureAnimView.cancelAnimation();
                // A repeat count of 0 plays the clip once so onAnimationEnd fires; the listener
                // removes itself first so a later playback cannot call toggleUI(2) again.
                this.captureAnimView.setRepeatCount(0);
                this.captureAnimView.setImageAssetsFolder("image_garfie_camera/");
                this.captureAnimView.setAnimation("garfie_camera.json");
                this.captureAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        GrayCaptureWorkspace.this.captureAnimView.removeAllAnimatorListeners();
                        GrayCaptureWorkspace.this.toggleUI(2);
                    }
                });
                this.captureAnimView.playAnimation();
            }
            return false;
        }
        return false;
    }

    @Override
    public void onDisplayChanged(boolean isDisplay) {
        // Applies for either value of isDisplay: stops the timer, drops any pending end listener
        // and hides the animation, so a later handleMessage plays nothing.
        cancelCaptureTimeout();
        this.captureAnimView.cancelAnimation();
        this.captureAnimView.removeAllAnimatorListeners();
        this.captureAnimView.setVisibility(View.GONE);
    }

    @Override
    public void onCountDownFinish() {
        super.onCountDownFinish();
        BioLog.d(TAG, "onCountDownFinish()");
    }

    @Override
    public void onCountDownTick(int seconds) {
        super.onCountDownTick(seconds);
        // For uploadTimeSeconds 15 this fires at tick 10, and only while the gray animation is on
        // screen.
        if (seconds == this.uploadTimeSeconds - 5 &&
                this.captureAnimView != null && this.captureAnimView.getVisibility() == View.VISIBLE)
            this.presentation.setExitBtnVisibility(View.VISIBLE);
    }

    @Override
    public void onFrameComplete(FrameCompleteData frameCompleteData) {
        // The first completed frame cancels the switch to the preview.
        cancelCaptureTimeout();
        super.onFrameComplete(frameCompleteData);
    }

    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();
        this.stageCode = 1001;
        this.uiState = 1;
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        // The default is boxed as Long, and the cast expects the config to return a Long.
        this.captureTimeoutMs = ((Long) configService.getConfig("capture", "garfie_timeout", Long.valueOf(3000L))).longValue();
        BioLog.i(TAG, "garfie_timeout is:" + this.captureTimeoutMs);
        // Negative values are reported and replaced with 3000; zero is kept and posts the switch
        // with no delay.
        if (this.captureTimeoutMs < 0L) {
            ConfigValidateUtils.reportConfigInValidate("capture", "garfie_timeout", this.captureTimeoutMs);
            this.captureTimeoutMs = 3000L;
        }
    }
}
