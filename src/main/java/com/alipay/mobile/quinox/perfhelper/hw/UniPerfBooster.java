/*
 * Wraps the UniPerfProxy singleton as a booster. newInstance creates one only if the proxy reports
 * itself available, and startBoost sends the app-start event when the inherited mInitSucceed flag
 * is set. The recorded result then feeds fillReportData and toString.
 */
package com.alipay.mobile.quinox.perfhelper.hw;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.perfhelper.BaseBooster;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Map;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class UniPerfBooster extends BaseBooster {
    private final UniPerfProxy uniPerf;
    private boolean perfSucceed = false;

    private UniPerfBooster(UniPerfProxy uniPerf) {
        this.uniPerf = uniPerf;
    }

    /**
     * Returns null when the reflective lookup did not find the UniPerf service; getInstance itself
     * does not return null, since the holder always assigns a constructed proxy.
     */
    public static UniPerfBooster newInstance() {
        UniPerfProxy hub = UniPerfProxy.getInstance();
        if (hub.available()) {
            return new UniPerfBooster(hub);
        }
        return null;
    }

    @Override
    public String getId() {
        return "uniperf";
    }

    @Override
    public boolean initWithConfig(JSONObject jsonConfig) {
        return true;
    }

    @Override
    public boolean startBoost(int timeoutMs) {
        boolean started = false;
        if (mInitSucceed) {
            int ret = uniPerf.perfAppStart();
            // Success means exactly REQUEST_SUCCEEDED (0). REQUEST_FAILED (-1) from the proxy, or
            // any other code from the platform, leaves perfSucceed false.
            perfSucceed = (ret == UniPerfProxy.REQUEST_SUCCEEDED);
            TraceLogger.d("UniPerfBooster", "uniPerfEvent: ret=" + ret);
            started = perfSucceed;
        }
        return started;
    }

    @Override
    public void stopBoost() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void fillReportData(Map<String, String> data) {
        super.fillReportData(data);
        data.put("boost.uniperf.perfsucceed", String.valueOf(perfSucceed));
    }

    @Override
    public String toString() {
        return "UniPerfBooster.uniperf, succeed:" + perfSucceed + ", initSucceed:" + mInitSucceed;
    }
}
