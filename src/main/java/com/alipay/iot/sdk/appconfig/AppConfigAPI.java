package com.alipay.iot.sdk.appconfig;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Callers must pass non-null targetId and targetVersion. The implementation calls isEmpty on both
 * first, so null throws instead of returning -1.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device" , ExportJarName = "api" , Level = "framework" , Product = "基础组件")
public interface AppConfigAPI extends IoTAPI {

    /**
     * The implementation sends each constant's ordinal as the protocol event number (RECEIVED 0,
     * ACTIVATED 1, ERROR 2). Reordering or inserting constants changes what is sent.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device" , ExportJarName = "api" , Level = "framework" , Product = "基础组件")
    enum ConfigEventType {
        RECEIVED,
        ACTIVATED,
        ERROR
    }

    /**
     * 获取APP config
     * @param targetId config归属的app id，不能为空，否则拒绝请求
     * @param targetVersion 引用config的app的版本号（即targetId的版本号），不能为空，否则拒绝请求
     * @param defaultConfig 配置key，为null时使用空串""
     * @param callback 回调接口
     * @return 服务端返回的结果，请求失败返回-1
     */
    @IoTTargetApi(minServiceVersion = "2.5.0")
    int getAppConfig(String targetId, String targetVersion, String defaultConfig, AppConfigValueCallback callback);

    /**
     * 上报config状态
     * @param configEventType 发送状态
     * RECEIVED、ACTIVATED、ERROR（失败）
     * @param targetId config归属的app id，不能为空，否则拒绝请求
     * @param targetVersion 引用config的app版本号，不能为空，否则拒绝请求
     * @param keyName keyName
     * @param configContent config内容
     * @param message 细节描述，例如失败原因，如解析config失败等。
     * @return 服务端返回的结果，请求失败返回-1
     */
    @IoTTargetApi(minServiceVersion = "2.5.0")
    int reportAppConfigStatus(ConfigEventType configEventType, String targetId, String targetVersion, String keyName, String configContent, String message);

}
