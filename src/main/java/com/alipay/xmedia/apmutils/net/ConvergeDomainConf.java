package com.alipay.xmedia.apmutils.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/** Domains that are served by another domain: a JSON object from each origin to its target. */
@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class ConvergeDomainConf {

    private final JSONObject domains;

    public ConvergeDomainConf(String json) {
        JSONObject parsed = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                parsed = JSON.parseObject(json);
            } catch (Exception e) {
                parsed = null;
            }
        }
        domains = parsed == null ? new JSONObject() : parsed;
    }

    /** The target of an origin domain, or null when it is served as it is. */
    public String getConvergeTargetDomain(String originDomain) {
        return originDomain == null ? null : domains.getString(originDomain);
    }
}
