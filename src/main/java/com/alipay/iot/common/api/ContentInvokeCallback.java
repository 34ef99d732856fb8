package com.alipay.iot.common.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 异步调用回调
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface ContentInvokeCallback {
    /**
     * 异步调用结束
     *
     * @param success 是否调用成功
     * @param reason  调用失败原因
     */
    void onComplete(boolean success, String reason);
}
