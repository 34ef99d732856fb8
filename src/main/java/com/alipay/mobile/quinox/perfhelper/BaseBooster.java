/*
 * Common base for boosters: init reads the enable flag from the booster's JSON sub-config, calls
 * the subclass's initWithConfig only when it is set, and records both outcomes for the report.
 */
package com.alipay.mobile.quinox.perfhelper;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Map;

import org.json.JSONObject;

/**
 * 基类
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public abstract class BaseBooster
        implements CpuBooster {

    protected boolean mEnabled = false;
    protected boolean mInitSucceed = false;

    @Override
    public final boolean init(JSONObject config) {
        // A missing sub-config returns false and leaves both flags unchanged, so the report shows
        // their earlier values.
        if (config == null) {
            return false;
        }
        mEnabled = config.optBoolean("enable", false);
        if (!mEnabled) {
            TraceLogger.d(getClass().getName(), getId() + " disabled by config");
            return false;
        }
        mInitSucceed = initWithConfig(config);
        return mInitSucceed;
    }

    protected abstract boolean initWithConfig(JSONObject config);

    @Override
    public void fillReportData(Map<String, String> map) {
        // Keys carry the booster id, for example boost.<id>.enable.
        map.put("boost." + getId() + ".enable", String.valueOf(mEnabled));
        map.put("boost." + getId() + ".init_succeed", String.valueOf(mInitSucceed));
    }
}
