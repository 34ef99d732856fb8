/*
 * Advances a progress bar in three speed stages on each animator frame, using the manager's stage
 * tables and stage index.
 */
package app.quavorio.takephoto;

import android.animation.ValueAnimator;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ProgressAnimUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final ThunderProgressManager manager;

    public ProgressAnimUpdater(ThunderProgressManager a1) {
        this.manager = a1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // stepDurations is read here only for its length of three; once stepIndex reaches that
        // length, the animator is cancelled and stripped of its listeners.
        if (this.manager.stepIndex >= this.manager.stepDurations.length) {
            this.manager.progressAnimator.cancel();
            this.manager.progressAnimator.removeAllListeners();
        } else {
            // Each frame adds the stage's increment and moves to the next stage once the threshold
            // is reached. From 0, 100 frames of 6 reach 600, 150 frames of 2 reach 900 and 70
            // frames of 1 reach 970.
            int progress = this.manager.progressBar.getProgress() + this.manager.stepIncrements[this.manager.stepIndex];
            this.manager.progressBar.setProgress(progress);
            if (progress >= this.manager.progressThresholds[this.manager.stepIndex]) {
                ThunderProgressManager manager = this.manager;
                manager.stepIndex++;
            }
        }
    }
}
