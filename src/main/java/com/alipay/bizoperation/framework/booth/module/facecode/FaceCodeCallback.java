/*
 * Single-method callback through which a result view hands a raw JSON response string to the
 * easter view that registered it.
 */
package com.alipay.bizoperation.framework.booth.module.facecode;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface FaceCodeCallback {
    /**
     * 业务回调 退出回调
     */
    void onCallback(String response);
}
