package com.alipay.xmedia.apmutils.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class AftsLinkConf {

    /** Seconds a signed link stays valid. */
    @JSONField(name = "ate")
    public int aftsTokenExpireTime = 3600;

    /** 1: files download over http, else https. */
    public int fileDlHttpSwitch = 0;
    /** 1: images download over http, else https. */
    public int imageDlHttpSwitch = 0;
    public int aftsUriSwitch = 0;
    public int buildAftsUrlSwitch = 0;
    public int netRetrySwitch = 1;
    public int emptyZoomSwitch = 0;
    public int traceIdSwitch = 1;
    public String onlineDomain = "";
    public String onlineAftsDomain = "";
    public String onlineMassDomain = "";
    /** Businesses whose files go through the AFTS links. */
    public String[] aftsFileBizs = new String[0];
    /** Businesses whose images always come from the mass domain. */
    public String[] forceMassBizs = new String[0];
    /** Hosts that serve AFTS links. */
    public String[] aftsHosts = new String[0];

    public boolean isAftsFileSwitchOn(String bizType) {
        return contains(aftsFileBizs, bizType);
    }

    public boolean checkAftsUriSwitch() {
        return aftsUriSwitch == 1;
    }

    public boolean checkBuildAftsUrl() {
        return buildAftsUrlSwitch == 1;
    }

    public boolean checkForceMass(String bizType) {
        return contains(forceMassBizs, bizType);
    }

    public boolean checkNetRetrySwitch() {
        return netRetrySwitch == 1;
    }

    /** Whether an image url without a zoom is served as it is. */
    public boolean checkUrlWithEmptyZoom(String url, String bizType) {
        return emptyZoomSwitch == 1;
    }

    public boolean needTraceId() {
        return traceIdSwitch == 1;
    }

    public String getOnlineDomain(boolean isAftsId) {
        return isAftsId ? onlineAftsDomain : onlineDomain;
    }

    public String getOnlineMassDomain() {
        return onlineMassDomain;
    }

    public boolean checkFileUrlHostSupportAfts(String host, String bizType, String url) {
        return contains(aftsHosts, host);
    }

    private static boolean contains(String[] values, String value) {
        if (values != null && value != null) {
            for (String v : values) {
                if (value.equals(v)) {
                    return true;
                }
            }
        }
        return false;
    }
}
