/*
 * Keeps a default RocketAppIdInfo with rocketId "YOUR_ROCKET_APP_ID" and scene "default", plus a
 * cache map from selector keys to infos. The shared instance lives in SelectorHolder and is
 * created when that class is first used.
 */
package rocket.appid;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RocketAppIdSelector {
    private static final String TAG = "RocketAppIdSelector";
    /**
     * Plain HashMap keyed by RocketAppIdSelectorKey, whose equality and hash depend only on scene.
     */
    public final Map<RocketAppIdSelectorKey, RocketAppIdInfo> infoCache = new HashMap<>();
    public RocketAppIdInfo defaultInfo;

    public RocketAppIdSelector(Config config) {
        defaultInfo = new RocketAppIdInfo();
        defaultInfo.setRocketId("YOUR_ROCKET_APP_ID");
        defaultInfo.setScene("default");
    }

    /** The selector's settings; the one instance is made without any. */
    public static class Config {
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class SelectorHolder {
        /**
         * Built on first access to SelectorHolder, following the JVM rules for class
         * initialization.
         */
        public static final RocketAppIdSelector instance = new RocketAppIdSelector(null);
    }
}
