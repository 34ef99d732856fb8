/*
 * Answers container configuration queries from a fixed in-memory map. Its keys map to JSON strings
 * or "YES". Four entries are domain whitelists, each a JSON array of regular expressions. Each
 * is*Domains check takes the URL's domain suffix through H5DomainUtil and tests it against the
 * whitelist held under a fixed key. Unknown keys, the JSON-typed getters and change notification
 * all return null. Location permission and RPC-domain checks return false for every URL.
 */
package com.alipay.iot.framework.h5.provider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5DomainUtil;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5ConfigProviderExtImpl implements H5ConfigProvider {

    /**
     * This anonymous HashMap subclass is filled by an instance initializer, so each provider gets
     * its own copy. The map is public and mutable, and any edit changes later getConfig answers
     * and domain checks. Backslashes in the regex values are escaped twice, once for Java and once
     * for JSON, so each "\\\\" in the source becomes one backslash in the decoded regex.
     */
    public final Map<String, String> mSwitchMap = new HashMap<String, String>() {
        {
            //外部h5域名的白名单
            put("h5_AlipayWhiteList",
                    "[\"^https\\\\:\\\\/\\\\/.*[.]alipay[.](com|net)$\"]");
            put("h5_SeriousAliWhiteList",
                    "[\"^http(s)?\\\\:\\\\/\\\\/.*[.](taobao|alitrip|1688)[.]com$\",\"^https\\\\:\\\\/\\\\/.*[.](antfortune)[.]com$\",\"^https\\\\:\\\\/\\\\/.*[.]tmall[.](com|hk)$\",\"^https\\\\:\\\\/\\\\/os[.]alipayobjects[.]com$\"]");
            put("h5_AliWhiteList",
                    "[\"(.*\\\\.)?(taobao|tmall|juhuasuan|xiami|taohua|amap|hitao|taobaocdn|alipay|etao|alibaba|aliyun|alimama|alicdn|tbcdn|laiwang|yunos|alipay|alipayobjects|alipay-inc|1688|alitrip|mybank)\\\\.(com|cn|net|hk)$\"]");
            put("h5_PartnerWhiteList",
                    "[\"(.*\\\\.)?(weibo)\\\\.(com|cn|net|hk)$\"]");
            // Unlike the whitelists, this value is a JSON object, not an array.
            put("h5_webViewConfig",
                    "{\"h5_enableExternalWebView\":\"YES\",\"h5_externalWebViewUsageRule\":{},\"h5_externalWebViewSdkVersion\":{\"min\":11,\"max\":27}}");
            put("h5_forceUc","{\"globalFlag\":true}");
            put("h5_ucNetConfig","{\"useAlipayNet\":\"YES\"}");
            put("h5_mainUrlDegrade", "YES");
        };
    };

    public H5ConfigProviderExtImpl() {
    }

    @Override
    public String getConfig(String s) {
        // Returns null for any key not in the map.
        String value = mSwitchMap.get(s);
        return value;
    }

    @Override
    public JSONObject getConfigJSONObject(String s) {
        return null;
    }

    @Override
    public JSONArray getConfigJSONArray(String s) {
        return null;
    }

    @Override
    public String getConfigWithNotifyChange(String s, OnConfigChangeListener onConfigChangeListener) {
        return null;
    }

    @Override
    public String getConfigWithProcessCache(String s) {
        // There is no separate cache; this is the same map lookup.
        return getConfig(s);
    }

    /**
     * Nothing is cached, so there is nothing to clear.
     */
    @Override
    public void clearProcessCache() {

    }

    @Override
    public boolean permitLocation(String url) {
        // Location is refused for every URL.
        return false;
    }

    @Override
    public boolean isAliDomains(String url) {
        // The whitelist is looked up on every call, so a change to mSwitchMap takes effect
        // immediately.
        return H5DomainUtil.isSomeDomainInternal(H5DomainUtil.getNewDomainSuffix(url),getConfig("h5_AliWhiteList"));
    }

    @Override
    public boolean isPartnerDomains(String url) {
        return H5DomainUtil.isSomeDomainInternal(H5DomainUtil.getNewDomainSuffix(url),getConfig("h5_PartnerWhiteList"));
    }

    @Override
    public boolean isAlipayDomains(String url) {
        return H5DomainUtil.isSomeDomainInternal(H5DomainUtil.getNewDomainSuffix(url),getConfig("h5_AlipayWhiteList"));
    }

    @Override
    public boolean isSeriousAliDomains(String url) {
        return H5DomainUtil.isSomeDomainInternal(H5DomainUtil.getNewDomainSuffix(url),getConfig("h5_SeriousAliWhiteList"));
    }

    @Override
    public boolean isRpcDomains(String url) {
        // No URL is ever treated as an RPC domain.
        return false;
    }
}
