/*
 * Mutable set of public fields describing an H5 booth to show: its URL or content, app identity
 * and version, user and token data, extra values, engine type and schema.
 */
package com.alipay.iot.framework.h5.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class BoothInfo {
    public String url;
    public String content;
    public String appId;
    public String subUrl;
    public String appVersion;
    public String ftoken;
    public String userId;
    public Map<String, Object> extData = new HashMap<>();
    /**
     * Defaults to "h5" when the caller sets nothing.
     */
    public String engineType = "h5";
    public String schema;
    /**
     * Left out of toString.
     */
    public boolean offscreen = false;

    @Override
    public String toString() {
        return "BoothInfo{" +
                "url='" + url + '\'' +
                ", content='" + content + '\'' +
                ", appId='" + appId + '\'' +
                ", subUrl='" + subUrl + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", ftoken='" + ftoken + '\'' +
                ", userId='" + userId + '\'' +
                ", extData=" + extData +
                ", engineType='" + engineType + '\'' +
                ", schema='" + schema + '\'' +
                '}';
    }
}
