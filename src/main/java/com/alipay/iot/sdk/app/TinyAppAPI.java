/*
 * Declares the tiny app contract: run-state reports in a basic form (TinyAppInfo) and an extended
 * form (TinyAppInfoPro), plus adding and removing a handle callback for each prodCode. Both info
 * classes are plain mutable holders with public fields and share the RunStateType enum to say
 * whether an app started or stopped.
 */
package com.alipay.iot.sdk.app;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <p>
 * tinyapp运行状态上报接口
 * </p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface TinyAppAPI extends IoTAPI {

    /**
     * tinyapp运行状态上报接口
     *
     * @param tinyProdCode prodCode
     * @param tinyAppInfo  运行信息
     */
    @IoTTargetApi(minServiceVersion = "2.6.1")
    int reportTinyAppRunState(String tinyProdCode, TinyAppInfo tinyAppInfo);

    /**
     * tinyAPP 运行态汇报
     */
    @IoTTargetApi(minServiceVersion = "3.3.0")
    int reportTinyAppRunState(String prodCode, TinyAppInfoPro info);

    /**
     * 注册tinyapp handle 回调
     */
    @IoTTargetApi(minServiceVersion = "2.6.1")
    int registerTinyAppHandleCallback(String tinyProdCode, TinyAppHandleCallback callback);

    /**
     * 注销tinyapp 回调
     */
    @IoTTargetApi(minServiceVersion = "2.6.1")
    int unregisterTinyAppHandle(String tinyProdCode);


    /**
     * Both info classes use this enum to mark whether a report concerns a start or a stop.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    enum RunStateType {
        START,
        STOP
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    class TinyAppInfoPro {
        public RunStateType stateType;
        public String appId;
        public String version;
        public int status;
        public int flag;
        public String message;
        public String startReason;

    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    class TinyAppInfo {
        public RunStateType stateType;
        public String appId;
        public String version;
        public int status;
        public String message;

        @Override
        public String toString() {
            return "TinyAppInfo{" +
                    "stateType=" + stateType +
                    ", appId='" + appId + '\'' +
                    ", version='" + version + '\'' +
                    ", status=" + status +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
