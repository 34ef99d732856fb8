/*
 * Drops the cached pre-capture params, so a later CachedPreCaptureTask does nothing until
 * cachePrecaptureParams runs again.
 */
package app.precapture;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class ResetCachedTask implements Runnable {
    public final PreCaptureManager manager;

    public ResetCachedTask(PreCaptureManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.cachedParams = null;
    }
}
