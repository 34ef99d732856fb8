/*
 * Names the three result-handling strategies, each of which FaceVerifyResultProcessFactory maps to
 * its own processor.
 */
package com.alipay.iot.component.guard.verifyid.auth;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description: 认证结果处理策略枚举值
 */

@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
public enum FaceVerifyResultProcessEnum {
    AUTH_CODE_MODE, //授权码模式
    RPC_AUTH_MODE, //RPC授权模式
    NO_AUTH_MODE, //人脸认证接入模式
}
