/*
 * Restores pre-capture parameters from preferences into the manager's map and starts auto
 * pre-capture once something was restored.
 */
package app.precapture;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class LoadParamsTask implements Runnable {
    public final PreCaptureManager manager;

    public LoadParamsTask(PreCaptureManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        BioLog.i(PreCaptureManager.getTag(), "init");
        manager.params.clear();
        Map<String, Object> params = PreCaptureManager.loadParamsFromPrefs(manager);
        // loadParamsFromPrefs gives null for a missing or empty entry or a failed parse. In that
        // case the map stays cleared and no capture starts.
        if (params != null) {
            manager.params.putAll(params);
            manager.startAutoPreCapture();
        }
    }
}
