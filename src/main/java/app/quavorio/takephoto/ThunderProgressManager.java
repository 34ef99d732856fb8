/*
 * Holds the stage tables, the current stage, the animator and the bar that the progress updater
 * reads and advances frame by frame.
 */
package app.quavorio.takephoto;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderProgressManager {

    private static final String TAG = "ThunderProgressManager";

    /**
     * Stage i adds stepIncrements[i] per frame until progressThresholds[i]. These two tables must
     * be no shorter than stepDurations, since the updater indexes them by stepIndex.
     */
    public int[] progressThresholds = {600, 900, 970};
    public int[] stepDurations = {2000, 2000, 850};
    public int[] stepIncrements = {6, 2, 1};
    public int stepIndex = 0;

    public ValueAnimator progressAnimator;
    public ProgressBar progressBar;

    /**
     * Zeros the bar and cancels the animator along with its listeners, skipping each part that is
     * null.
     */
    public void reset() {
        BioLog.i(TAG, "resetProgress");
        if (this.progressBar != null) {
            this.progressBar.setProgress(0);
        }
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
            this.progressAnimator.removeAllListeners();
        }
    }
}
