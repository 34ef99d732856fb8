/*
 * Holds shared light-face flags and a map from string keys to feature byte arrays in one static
 * instance, and both setters log the incoming value before storing it.
 */
package app.face.light;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scanfaceservice", Level="product", Product="业务组件")
public class LightFeatureManager {
    private static final String TAG = "LightFeatureManager";
    public static final LightFeatureManager instance = new LightFeatureManager();
    public final Map<String, byte[]> featureCache = new HashMap();
    public boolean enableSaveFeature;
    public boolean ignoreLocalResult = false;

    public void setEnableSaveFeature(Object object) {
        BioLog.e(TAG, "setEnableSaveFeature:" + object);
        try {
            if (object != null) {
                // A null argument leaves the flag unchanged; a non-Boolean argument throws
                // ClassCastException, which is logged and also leaves the flag unchanged.
                this.enableSaveFeature = (Boolean)object;
                return;
            }
            return;
        }
        catch (Exception e) {
            BioLog.e(TAG, e);
            return;
        }
    }

    public void setIgnoreLocalResult(boolean ignoreLocalResult) {
        BioLog.d(TAG, "ignoreLocalResult:" + ignoreLocalResult);
        this.ignoreLocalResult = ignoreLocalResult;
    }
}
