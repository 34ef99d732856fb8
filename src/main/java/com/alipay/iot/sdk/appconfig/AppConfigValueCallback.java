package com.alipay.iot.sdk.appconfig;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * onValueUpdate receives the targetId stored by getAppConfig. onValueFailed gets the code of any
 * non-"SUCCESS" update.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device" , ExportJarName = "api" , Level = "framework" , Product = "基础组件")
public interface AppConfigValueCallback {

    /**
     * 回调app config值
     * @param targetId 归属app id
     * @param configData config值
     */
    void onValueUpdate(String targetId, String configData);

    /**
     * 获取app config失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onValueFailed(String errorCode, String errorMsg);

}
