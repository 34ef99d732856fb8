/*
 * Holds the tuning values read from the remoteConfigBiz tag, with defaults of a 600 heartbeat, a 5
 * pull delay and no cache reset. safeJsonParse turns the tag's JSON content into these values.
 */
package com.alipay.zoloz.middleware.remoteconfig.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class RemoteConfigBizParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = RemoteConfigBizParams.class.getSimpleName();

    /**
     * The callers multiply this and pulldelaytime by 1000 to get delays in milliseconds.
     */
    @JSONField(name = "hbtimeinterval")
    public int hbtimeinterval = 600;
    @JSONField(name = "pulldelaytime")
    public int pulldelaytime = 5;
    @JSONField(name = "resetlocalcache")
    public boolean resetlocalcache = false;

    /**
     * Empty or null input, or input fastjson fails to parse, yields a new instance with the
     * defaults; parse failures are logged, not thrown. Fields absent from the JSON keep their
     * defaults.
     */
    public static RemoteConfigBizParams safeJsonParse(String jsonStr) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonStr}, null, changeQuickRedirect, true, "safeJsonParse(java.lang.String)", new Class[]{String.class}, RemoteConfigBizParams.class);
            if (proxyResult.isSupported) {
                return (RemoteConfigBizParams) proxyResult.result;
            }
        }
        RemoteConfigBizParams params = new RemoteConfigBizParams();
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                params = JSON.parseObject(jsonStr, RemoteConfigBizParams.class);
            }
        } catch (Exception e) {
            BioLog.e(TAG, "safeJsonParse, parse config content failed: " + e);
        }
        return params;
    }
}
