/*
 * Receives perfLevel config changes and passes numeric values to LogManager2.applyPerfLevel.
 */
package app.perflog;

import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class PerfLevelCallback extends ConfigService.ConfigChangedCallback<Object> {

    @Override
    public void onConfigChanged(Object oldValue, Object newValue) {
        String message = "onConfigChanged: new perfLevel is " + newValue;
        // Non-numeric values are ignored. A decimal is cut by intValue, so 2.9 becomes perfLevel
        // 2.
        if (newValue instanceof Number) {
            LogManager2.applyPerfLevel(((Number) newValue).intValue());
        }
    }
}
