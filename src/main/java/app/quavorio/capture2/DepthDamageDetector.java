/*
 * Times how long consecutive frames stay in one face-bearing UI state and reports when that span
 * reaches a configured duration; the workspace raises an alert on a positive result and zeroes
 * latestTime to restart the timing.
 */
package app.quavorio.capture2;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DepthDamageDetector {
    public static final String TAG = "DepthDamageDetector";
    /**
     * Configured in seconds with a default of 10, so the default window is 10000 ms.
     */
    public final long durationMillis;
    public long latestTime = 0L;

    public DepthDamageDetector() {
        int duration = ((ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("capture", "depth_damage_duration", 10);
        this.durationMillis = TimeUnit.SECONDS.toMillis((long)duration);
    }

    // True once face data with ui state 13 has persisted for the configured duration
    public boolean isDamageConfirmed(FrameStateData frameStateData) {
        boolean result = false;
        long currentTime = System.currentTimeMillis();

        // latestTime 0 means unarmed: this call only stamps the time and returns false.
        if (0L == this.latestTime) {
            BioLog.d(TAG, "0==mLatestTime => mLatestTime=" + this.latestTime);
            this.latestTime = currentTime;
        } else {
            if (frameStateData.tgDataList != null && !frameStateData.tgDataList.isEmpty() && 13 == frameStateData.uiDesState) {
                // latestTime is kept on success, so later qualifying frames also return true until
                // a reset; stamped at 1000 with the default, a frame at 11000 returns true.
                result = currentTime - this.latestTime >= this.durationMillis;
                if (result) {
                    BioLog.w(TAG, "Keeping: mLatestTime=" + this.latestTime);
                }
            } else {
                // Any other frame restarts the window from now.
                this.latestTime = currentTime;
            }
        }

        return result;
    }
}
