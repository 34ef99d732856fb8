/*
 * Mutable description of one URL request. It holds a source type fixed at construction, public and
 * HTTPS flags, the URI kind, and optional zoom and bizId values kept in a params map created on
 * demand. Its token expiry time starts from configuration.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class UrlRequest {
    private static final String KEY_ZOOM = "zoom";
    private static final String KEY_BIZ_ID = "bizId";

    public static final int SOURCE_TYPE_FILE = 0;
    public static final int SOURCE_TYPE_IMAGE = 1;

    public final int sourceType;
    public boolean isPublic = false;
    public boolean preferHttps;
    public int uriType = UrlConst.TYPE_URL;
    public Map<String, String> params;
    /**
     * Read from configuration for each instance at construction, and setExipreTime replaces it.
     */
    private int expiredTime = UrlUtils.getTokenExipiretime();

    public UrlRequest(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setZoom(String scale) {
        // Null or empty values are ignored, and the map is only created by the first non-empty
        // set.
        if (!TextUtils.isEmpty(scale)) {
            if (params == null) params = new HashMap<>();
            params.put(KEY_ZOOM, scale);
        }
    }

    public String getZoom() {
        // Returns an empty string when no map exists, but null when the map exists without this
        // key, for example after setBizId alone.
        return params != null ? params.get(KEY_ZOOM) : "";
    }

    public void setBizId(String biz) {
        if (!TextUtils.isEmpty(biz)) {
            if (params == null) params = new HashMap<>();
            params.put(KEY_BIZ_ID, biz);
        }
    }

    public String getBizId() {
        return params != null ? params.get(KEY_BIZ_ID) : "";
    }

    public void setExipreTime(int expiredeTime) {
        this.expiredTime = expiredeTime;
    }

    public int getExipreTime() {
        return expiredTime;
    }

    @Override
    public String toString() {
        // Leaves out isPublic, uriType and the expiry time.
        return "Request{" +
                "sourceType=" + sourceType +
                ", preferHttps=" + preferHttps +
                ", params=" + params +
                '}';
    }
}
