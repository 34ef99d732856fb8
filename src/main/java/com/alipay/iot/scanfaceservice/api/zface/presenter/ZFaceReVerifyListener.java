/*
 * Callback that a listener implements to receive the request parameters, as a key-value map,
 * whenever a verification is run again.
 */
package com.alipay.iot.scanfaceservice.api.zface.presenter;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",
        ExportJarName = "api",
        Level = "product",
        Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public interface ZFaceReVerifyListener {

    /**
     * 再次核验时回调
     *
     * @param params 再次核验交易请求参数
     */
    void onReVerify(Map<String, Object> params);
}
