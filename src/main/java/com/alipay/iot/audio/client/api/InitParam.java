/*
 * Groups the arguments needed for initialization and checks the required ones through valid.
 */
package com.alipay.iot.audio.client.api;

import android.content.Context;

import com.alipay.iot.common.api.ContentInvokeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
/**
 * 初始化的所需要的参数
 */
public class InitParam {
    public Context context;
    public DeviceAttributes attributes;
    public ContentInvokeCallback callback;
    public String invokerId;
    public String contentAppId;
    public int initType = -1;

    /**
     * invokerId, contentAppId and initType are not checked; initType stays -1 unless a caller sets
     * it.
     */
    public boolean valid() {
        return context != null && callback != null && attributes != null && attributes.valid();
    }

}
