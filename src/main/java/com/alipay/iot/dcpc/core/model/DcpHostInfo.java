/*
 * Carries an app key and an inside app key fixed at construction. With no getters or setters, the
 * values are exposed only through toString.
 */
package com.alipay.iot.dcpc.core.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class DcpHostInfo {

    private String appKey;
    private String insideAppKey;

    public DcpHostInfo(String appKey, String insideAppKey) {
        this.appKey = appKey;
        this.insideAppKey = insideAppKey;
    }

    @Override
    public String toString() {
        return "DcpHostInfo{" +
                "appKey='" + appKey + '\'' +
                ", insideAppKey='" + insideAppKey + '\'' +
                '}';
    }
}
