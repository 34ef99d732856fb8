/*
 * Answers device-information queries for the network layer by delegating to platform sources and
 * never letting a failure reach the caller. Most getters obtain a DeviceInfo through
 * createInstance with the application context from EnvUtil and read one field from it. getVmType
 * asks Compat for the VM kind, and getRomVersion reads the logging framework's device property
 * instead. Each method catches Throwable, logs the method name and the exception under one tag
 * through InnerLoggerUtils, and returns a preset fallback. The class holds no fields, so the
 * methods keep no state between calls and can be called in any order.
 */
package com.alipay.mobile.common.netsdkextdepend.deviceinfo;

import com.alipay.euler.andfix.Compat;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerAdapter;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Device information backed by {@link DeviceInfo}; every getter logs failures and falls back to a default.
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class DefaultDeviceInfoManager extends DeviceInfoManagerAdapter {

    @Override
    public String getDeviceId() {
        // Starts as the empty string and is overwritten only after both createInstance and getmDid
        // complete, so a throw from either step leaves the empty fallback.
        String ret = "";
        try {
            // The instance is requested on every call and never kept in a field, so each getter
            // uses whatever createInstance returns at that moment.
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getmDid();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getDeviceId] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public String getClientId() {
        String ret = "";
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getClientId();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getClientId] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public String getLatitude() {
        String ret = "";
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getLatitude();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getLatitude] Exception: " + tr.toString());
        }
        return ret;
    }


    @Override
    public String getLongitude() {
        String ret = "";
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getLongitude();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getLongitude] Exception: " + tr.toString());
        }
        return ret;
    }


    @Override
    public String getVmType() {
        String ret = "";
        try {
            // Returns directly from inside the try, so the empty ret is reached only when
            // getAndFixVM or name() throws; a null from getAndFixVM raises NullPointerException on
            // name() and lands there too.
            return Compat.getAndFixVM().name();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getVmType] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public boolean reInitDeviceInfo() {
        // Reports true only when both createInstance and getSecurityInstance finish without
        // throwing. The result says nothing about the values those calls hold, and a throw from
        // either step is logged and gives false.
        try {
            DeviceInfo.createInstance(EnvUtil.getContext());
            DeviceInfo.getSecurityInstance();
            return true;
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[reInitDeviceInfo] Exception: " + tr.toString());
        }
        return false;
    }

    @Override
    public String getSystemVersion() {
        String ret = "";
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            // Same pattern as the other string getters: the value is the field as DeviceInfo
            // reports it, and any failure yields the empty string.
            ret = deviceInfo.getmSystemVersion();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getSystemVersion] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public String getUserAgent() {
        String ret = "";
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getUserAgent();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getUserAgent] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public int getScreenWidth() {
        // Screen sizes fall back to -1 rather than the empty string the text getters use, so a
        // failed lookup shows up as a negative width.
        int ret = -1;
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getScreenWidth();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getScreenWidth] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public int getScreenHeight() {
        // -1 again marks a failed lookup, matching getScreenWidth so callers can test both
        // dimensions the same way.
        int ret = -1;
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getScreenHeight();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getScreenHeight] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public String getMobileBrand() {
        String ret = "";
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getmMobileBrand();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getMobileBrand] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public String getMobileModel() {
        String ret = "";
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getmMobileModel();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getMobileModel] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public String getAccessPoint() {
        String ret = "";
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getAccessPoint();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getAccessPoint] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public String getImei() {
        String ret = "";
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getImei();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getImei] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public String getImsi() {
        String ret = "";
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getImsi();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getImsi] Exception: " + tr.toString());
        }
        return ret;
    }


    @Override
    public boolean isRooted() {
        // A lookup that throws returns false, so callers cannot tell it apart from a device that
        // DeviceInfo reports as not rooted.
        boolean ret = false;
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.ismRooted();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[isRooted] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public String getCellInfo() {
        String ret = "";
        try {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(EnvUtil.getContext());
            ret = deviceInfo.getCellInfo();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getCellInfo] Exception: " + tr.toString());
        }
        return ret;
    }

    @Override
    public String getRomVersion() {
        String ret = "";
        try {
            // Unlike the other getters, this does not depend on DeviceInfo. A null from
            // getDeviceProperty raises NullPointerException and ends in the empty fallback.
            ret = LoggerFactory.getDeviceProperty().getRomVersion();
        } catch (Throwable tr) {
            InnerLoggerUtils.error("DefaultDeviceInfoManager", "[getRomVersion] Exception: " + tr.toString());
        }
        return ret;
    }
}
