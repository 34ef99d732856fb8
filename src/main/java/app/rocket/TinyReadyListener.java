/*
 * Forwards the tiny runtime's ready callback to the given manager's initAfterTinyReady, which
 * reads the manager's context, so that must be set before onReady fires.
 */
package app.rocket;

import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product",
        Product = "业务组件")

public class TinyReadyListener implements TinyService.TinyInitListener {

    public final RocketViewManager manager;

    public TinyReadyListener(RocketViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReady() {
        manager.initAfterTinyReady();
    }
}
