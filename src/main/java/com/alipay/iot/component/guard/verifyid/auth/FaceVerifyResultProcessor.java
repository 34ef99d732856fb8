package com.alipay.iot.component.guard.verifyid.auth;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Description: 认证成功后处理接口
 */
@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
public interface FaceVerifyResultProcessor {

    /**
     * @return 当前结果处理器的处理策略类型
     */
    FaceVerifyResultProcessEnum getProcessType();

    /**
     * 处理认证结果
     *
     * @param alipayJsonObj 结果数据
     * @return 认证结果
     */
    Map<String, Object> processFaceVerifyResult(JSONObject alipayJsonObj);

}
