/*
 * Carries one URL request: a fixed source type, flags, an expire time and an optional params map
 * holding zoom and bizId. The setters create the map lazily and skip empty values, so a request
 * with no params allocates nothing.
 */
package com.alipay.xmedia.apmutils.url;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.config.XMediaConfiger;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class Request {

    /**
     * Source type values switched on by AftsUrlBuilder.buildUrl; other values make it throw.
     */
    public static final int SOURCE_TYPE_FILE = 0;

    public static final int SOURCE_TYPE_IMAGE = 1;

    /**
     * 资源类型
     */
    public final int sourceType;

    /**
     * 是否优先 https
     */
    public boolean preferHttps;

    /**
     * 是否是公开 url
     */
    public boolean isPublic = false;

    /**
     * uri 类型
     */
    public int uriType = 0;

    private static final String KEY_ZOOM = "zoom";

    private static final String KEY_BIZ_ID = "bizId";

    /**
     * Taken from the AFTS config when each Request is built; setExipreTime overrides it.
     */
    private int expiredTime = XMediaConfiger.getAftsConf().aftsTokenExpireTime;

    /**
     * 扩展参数，如 zoom、bizId；afts 图片 url 没有“zoom”参数时使用原图。
     */
    public Map<String, String> params;

    public Request(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setZoom(String zoom) {
        if (!TextUtils.isEmpty(zoom)) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(KEY_ZOOM, zoom);
        }
    }

    public String getZoom() {
        // Returns "" when no param was ever set, but null when the map exists and holds only
        // bizId.
        return params != null ? params.get(KEY_ZOOM) : "";
    }

    public void setBizId(String bizId) {
        if (!TextUtils.isEmpty(bizId)) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(KEY_BIZ_ID, bizId);
        }
    }
    public void setExipreTime(int time) {
        this.expiredTime = time;
    }
    public int getExipreTime() {
        return expiredTime;
    }

    public String getBizId() {
        // Same rule as getZoom: "" with no map, null when only zoom was set.
        return params != null ? params.get(KEY_BIZ_ID) : "";
    }

    @Override
    public String toString() {
        // isPublic, uriType and the expire time are not included.
        return "Request{" +
                "sourceType=" + sourceType +
                ", preferHttps=" + preferHttps +
                ", params=" + params +
                '}';
    }
}
