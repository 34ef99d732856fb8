package com.alipay.dragonfly.payresult.server;

import com.alipay.dragonfly.payresult.AuthTokenCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Results come only through the callback; AuthTokenServiceImpl invokes it from a worker thread
 * after the call has returned.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public interface AuthTokenProxy {
    /**
     * 获取 AuthToken，传入参数为 faceToken
     * 再加上 IoT 设备的一些信息
     *
     * @param args     faceToken，IoT设备信息
     * @param callback 结果回调
     */
    void getAuthToken(AuthTokenInfo args, AuthTokenCallback callback);
}
