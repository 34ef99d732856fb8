/*
 * Runnable posted one second after a failed preload while retries remain; when it runs on the
 * serial worker, it asks the given manager to take the next queued or retry entry, logged with
 * reason delayRetry.
 */
package app.rocket;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product",
        Product = "业务组件")

public class PreloadRetryTask implements Runnable {

    public final RocketViewManager viewManager;

    public PreloadRetryTask(RocketViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void run() {
        RocketViewManager.preloadFromQueue(viewManager, "delayRetry");
    }
}
