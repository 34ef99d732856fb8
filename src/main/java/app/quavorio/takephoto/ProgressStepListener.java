/*
 * Moves the capture loading text through three messages as the animated value grows, keeping its
 * stage in the workspace's countDownStep. The value falls into one of three bands: below 1500,
 * below 3000, or 3000 and above. countDownStep advances at most one stage per frame and this
 * listener never lowers it, so the messages appear in order. Unless the performance option is on,
 * the first stage shows a dot spinner and the last swaps it for a circle spinner.
 */
package app.quavorio.takephoto;

import android.animation.ValueAnimator;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.quavorio.widget.CircleFadeSpinner;
import app.quavorio.widget.SpriteRingContainer;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ProgressStepListener implements ValueAnimator.AnimatorUpdateListener {

    public final TakePhotoCaptureWorkspace scanView;

    public ProgressStepListener(TakePhotoCaptureWorkspace a1) {
        this.scanView = a1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, or this cast fails.
        int currentProgress = (Integer) animator.getAnimatedValue();
        int currentStep;
        if (currentProgress < 1500) {
            currentStep = 0;
        } else if (currentProgress < 3000) {
            currentStep = 1;
        } else {
            currentStep = 2;
        }

        int step = this.scanView.countDownStep;
        // The first frame leaves stage 0 whatever the value and shows captureTexts[0];
        // captureTexts needs at least three entries.
        if (step == 0) {
            this.scanView.countDownStep = 1;
            this.scanView.loadingText.setVisibility(View.VISIBLE);
            this.scanView.loadingText.setText(this.scanView.captureTexts[0]);
            if (!this.scanView.isPerfOptEnabled()) {
                this.scanView.loadingDotView.setVisibility(View.VISIBLE);
                this.scanView.loadingCircleView.setVisibility(View.GONE);
                SpriteRingContainer dotProgressBar = new SpriteRingContainer();
                TakePhotoCaptureWorkspace.setupLoadingDrawable(this.scanView, dotProgressBar);
                this.scanView.loadingDotView.setIndeterminateDrawable(dotProgressBar);
            }
        } else if (step == 1) {
            // For example, a frame at 3200 while at stage 1 only reaches stage 2; stage 3 waits
            // for the next frame.
            if (currentStep == 1 || currentStep == 2) {
                this.scanView.countDownStep = 2;
                this.scanView.loadingText.setText(this.scanView.captureTexts[1]);
            }
        } else if (step == 2 && currentStep == 2) {
            this.scanView.countDownStep = 3;
            this.scanView.loadingText.setText(this.scanView.captureTexts[2]);
            if (!this.scanView.isPerfOptEnabled()) {
                this.scanView.loadingDotView.setVisibility(View.GONE);
                this.scanView.loadingCircleView.setVisibility(View.VISIBLE);
                CircleFadeSpinner circleProgressBar = new CircleFadeSpinner();
                TakePhotoCaptureWorkspace.setupLoadingDrawable(this.scanView, circleProgressBar);
                this.scanView.loadingCircleView.setIndeterminateDrawable(circleProgressBar);
            }
        }
    }
}
