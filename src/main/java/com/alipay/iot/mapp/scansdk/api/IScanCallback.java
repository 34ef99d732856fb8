package com.alipay.iot.mapp.scansdk.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 扫码结果回调
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product="业务组件")
public interface IScanCallback {

    /**
     * 扫码成功回调
     * @param result
     */
    void onResult(String result);
    
    /**
     * 扫码异常回调
     * @param code
     * @param msg
     */
    void onEvent(String code, String msg);
}
