/*
 * Keeps one process-wide AdsManager whose public fields hold the current ads state: the request
 * data, the enable, load and debug flags, and the parsed SmileData.
 */
package quavorio.ads;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AdsManager {
    public static final String TAG = "b";
    public static AdsManager instance;

    public AdsData adsData;
    public boolean enabled;
    public boolean loaded;
    public boolean debuggable;
    public SmileData smileData;

    public static synchronized AdsManager getInstance() {
        AdsManager adsManager;
        synchronized (AdsManager.class) {
            // The instance is created on the first call, under the class lock, so concurrent
            // callers all get the same object.
            if (instance == null) {
                instance = new AdsManager();
            }
            adsManager = instance;
        }
        return adsManager;
    }
}
