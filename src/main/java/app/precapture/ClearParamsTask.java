/*
 * Wipes every copy of the saved pre-capture parameters: the in-memory map, the stored preference
 * entry and the cached params object.
 */
package app.precapture;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class ClearParamsTask implements Runnable {
    public final PreCaptureManager manager;

    public ClearParamsTask(PreCaptureManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        BioLog.i(PreCaptureManager.getTag(), "clear");
        manager.params.clear();
        PreCaptureManager.clearParamsFromPrefs(manager);
        manager.cachedParams = null;
    }
}
