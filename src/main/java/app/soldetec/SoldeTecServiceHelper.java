package app.soldetec;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.soldetec.api.SoldeTecFrameworkService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SoldeTecServiceHelper {
    public static final String TAG = "SmileSoldeTec";

    /**
     * Returns null when ServiceManager has no SoldeTecFrameworkService. Otherwise it returns the app
     * id from the official app manager.
     */
    public static String getOfficialAppId() {
        String ret = null;
        SoldeTecFrameworkService soldeTecFrameworkService = ServiceManager.getInstance().getService(SoldeTecFrameworkService.class);
        if (soldeTecFrameworkService != null) {
            ret = soldeTecFrameworkService.getOfficialAppManager().getAppId();
        }
        return ret;
    }
}
