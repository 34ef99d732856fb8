/*
 * Holds the inputs for activation: an app-info callback, a log callback, host details and an apps
 * directory path. Fields are protected and filled through setters, and BifrostActivateServiceImpl
 * reads them directly. It rejects the object unless the path is non-empty, the host info has a
 * non-empty host/port, and the app-info callback is set.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 激活服务入参
 */
@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="api", Level="framework", Product="基础组件")
public class BifrostActivateInfo {

    /**
     * Optional; activation only logs a warning when this is null.
     */
    protected BifrostLogCatCallback bifrostLogCatCallback;
    protected BifrostAppInfoCallback bifrostAppInfoCallback;
    protected BifrostHostInfo bifrostHostInfo;

    protected String appsDirPath;


    public BifrostLogCatCallback getBifrostLogCatCallback() {
        return bifrostLogCatCallback;
    }

    public void setBifrostLogCatCallback(BifrostLogCatCallback bifrostLogCatCallback) {
        this.bifrostLogCatCallback = bifrostLogCatCallback;
    }


    public BifrostAppInfoCallback getBifrostAppInfoCallback() {
        return bifrostAppInfoCallback;
    }

    public void setBifrostAppInfoCallback(BifrostAppInfoCallback bifrostAppInfoCallback) {
        this.bifrostAppInfoCallback = bifrostAppInfoCallback;
    }

    public BifrostHostInfo getBifrostHostInfo() {
        return bifrostHostInfo;
    }

    public void setBifrostHostInfo(BifrostHostInfo bifrostHostInfo) {
        this.bifrostHostInfo = bifrostHostInfo;
    }

    public String getAppsDirPath() {
        return appsDirPath;
    }

    public void setAppsDirPath(String appsDirPath) {
        this.appsDirPath = appsDirPath;
    }

    /**
     * Callbacks are shown by hash code only, and only the log callback is null-guarded, so the
     * app-info callback and host info must be set before this runs; activation checks both before
     * it logs this.
     */
    @Override
    public String toString() {
        return "BifrostActivateInfo{" +
                "bifrostLogCatCallback=>" + (bifrostLogCatCallback != null ? bifrostLogCatCallback.hashCode() : "null") +
                ", bifrostAppInfoCallback=>" + bifrostAppInfoCallback.hashCode() +
                ", bifrostHostInfo=" + bifrostHostInfo.toString() +
                ", appsDirPath='" + appsDirPath + '\'' +
                '}';
    }
}
