/*
 * Turns the pollingInterval configuration into a millisecond interval that callers read through
 * getIntervalInMilliSeconds. Each check first resets the value to the ten-minute default, then
 * overrides it from an interval field given in seconds.
 */
package com.alipay.zoloz.marketing.tasks;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.marketing.AbstractMarketingConfigTask;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class PollingIntervalTask extends AbstractMarketingConfigTask {

    /**
     * default polling interval 10 minutes
     */
    public static final long POLLING_INTERVAL = 10 * 60 * 1000L;

    public static ChangeQuickRedirect 支Asm;

    /**
     * Holds the most recent result and starts at the default before any check has run.
     */
    private long mInterval = POLLING_INTERVAL;

    @Override
    public void onConfigChecked(String configContent) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{configContent}, this, 支Asm, false, "onConfigChecked(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "pollingInterval check config = " + configContent);
        // The reset comes first, so empty content, content without interval, or a parse failure
        // leaves the default in place instead of an older value.
        mInterval = POLLING_INTERVAL;
        if (TextUtils.isEmpty(configContent)) {
            return;
        }
        try {
            JSONObject obj = JSONObject.parseObject(configContent);
            // For example, interval 30 gives 30 * 1000 = 30000 ms; a null value reads as 0, so the
            // interval becomes 0.
            if (obj.containsKey("interval")) {
                // configured in seconds
                mInterval = obj.getLongValue("interval") * 1000L;
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
    }

    public long getIntervalInMilliSeconds() {
        return mInterval;
    }
}
