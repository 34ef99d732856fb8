/*
 * Reads the preCapture noface_duration config value in seconds, with a default of 10. It keeps the
 * value in milliseconds, next to a start timestamp that begins at 0.
 */
package app.face.session.model;

import com.alipay.iot.scanfaceservice.api.zface.utils.ConfigValidateUtils;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NoFaceDurationConfig {

    private static final String TAG = "Ladybird";

    public final long noFaceDurationMs;
    public long noFaceStartMs;

    public NoFaceDurationConfig() {
        this.noFaceStartMs = 0L;
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        long durationSeconds = (int) configService.getConfig("preCapture", "noface_duration", 10);
        // A negative value is reported as invalid and replaced by 10, giving 10000 ms. A value of
        // zero passes through as 0 ms.
        if (durationSeconds < 0) {
            ConfigValidateUtils.reportConfigInValidate("preCapture", "noface_duration", durationSeconds);
            durationSeconds = 10;
        }
        this.noFaceDurationMs = TimeUnit.SECONDS.toMillis(durationSeconds);
    }
}
