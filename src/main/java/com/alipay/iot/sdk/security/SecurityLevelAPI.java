/*
 * Declares queries for how secure the device is along three axes, runtime, software and physical,
 * each answering with a three-valued status. It also declares a query for the current TSInfo and
 * registration of a callback for changes. Every method targets service version 5.1.0.
 */
package com.alipay.iot.sdk.security;

import com.alipay.iot.api.pojo.TSInfo;
import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface SecurityLevelAPI extends IoTAPI {

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public enum SECURITY_STATUS {
        STATUS_FALSE, //    false
        STATUS_TRUE,  //    true
        STATUS_UNKNOWN  // unknown
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface SecurityLevelChangedNotify {
        public void onChange();
    }

    /**
     * 环境是否安全
     *
     * @return
     *
     * SECURITY_STATUS
     */
    @IoTTargetApi(minServiceVersion = "5.1.0")
    public SECURITY_STATUS isRuntimeSecurity();

    /**
     * 机器是否安全
     *
     * @return
     *
     * SECURITY_STATUS
     */
    @IoTTargetApi(minServiceVersion = "5.1.0")
    public SECURITY_STATUS isSoftwareSecurity();

    /**
     * 实体是否安全
     */
    @IoTTargetApi(minServiceVersion = "5.1.0")
    public SECURITY_STATUS isPhysicalSecurity();

    /**
     * 获取当前环境信息
     *
     * @return
     * TSInfo
     */
    @IoTTargetApi(minServiceVersion = "5.1.0")
    public TSInfo getCurrentTSInfo();

    /**
     * 注册安全性变更通知
     *
     * @param notify
     */
    @IoTTargetApi(minServiceVersion = "5.1.0")
    public void registerSecurityLevelChangedNotify(SecurityLevelChangedNotify notify);

}
