/*
 * Drives a PerfHubProxy as a booster: newInstance builds one only when a proxy exists, and
 * startBoost sends two perfEvent calls once the inherited mInitSucceed flag is set. Only the first
 * call's result is kept in perfSucceed, which fillReportData and toString then report.
 */
package com.alipay.mobile.quinox.perfhelper.hw;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.perfhelper.BaseBooster;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Map;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class PerfHubBooster extends BaseBooster {
    private final PerfHubProxy perfHub;
    private boolean perfSucceed = false;

    private PerfHubBooster(PerfHubProxy hub) {
        perfHub = hub;
    }

    /**
     * Returns null when PerfHubProxy.newInstance gives null, so callers must check the result
     * before use.
     */
    public static PerfHubBooster newInstance() {
        PerfHubProxy hub = PerfHubProxy.newInstance();
        if(hub != null){
            return new PerfHubBooster(hub);
        }
        return null;
    }

    @Override
    public String getId() {
        return "perfhub";
    }

    @Override
    public boolean initWithConfig(JSONObject jsonConfig) {
        return true;
    }

    @Override
    public boolean startBoost(int timeoutMs) {
        boolean started = false;
        if (mInitSucceed) {
            int ret = perfHub.perfEvent(4, "");
            perfSucceed = (ret == 0);
            TraceLogger.d("PerfHubBooster", "perfEvent: ret=" + ret);
            // Also request the window switch event
            ret = perfHub.perfEvent(5, "");
            if (ret != 0)
                TraceLogger.e("PerfHubBooster", "Window Switch Fail = " + ret);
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
        data.put("boost.perfhub.perfsucceed", String.valueOf(perfSucceed));
    }

    @Override
    public String toString() {
        return "PerfHubBooster.perfhub, succeed:" + perfSucceed + ", initSucceed:" + mInitSucceed;
    }
}
