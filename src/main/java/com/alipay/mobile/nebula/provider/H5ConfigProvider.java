/*
 * Contract for reading container settings by key, as text or as parsed JSON, and for classing urls
 * by domain. getConfigWithNotifyChange also registers a listener for later changes, and
 * clearProcessCache drops what getConfigWithProcessCache kept.
 */
package com.alipay.mobile.nebula.provider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Switches and domain lists of the container.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5ConfigProvider {
    String getConfig(String key);

    JSONObject getConfigJSONObject(String key);

    JSONArray getConfigJSONArray(String key);

    String getConfigWithNotifyChange(String key, OnConfigChangeListener listener);

    String getConfigWithProcessCache(String key);

    void clearProcessCache();

    boolean permitLocation(String url);

    boolean isAliDomains(String url);

    boolean isPartnerDomains(String url);

    boolean isAlipayDomains(String url);

    boolean isSeriousAliDomains(String url);

    boolean isRpcDomains(String url);

    /**
     * Called with the new value of a key watched through getConfigWithNotifyChange.
     */
    interface OnConfigChangeListener {
        void onChange(String value);
    }
}
