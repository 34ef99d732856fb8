package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 本地引擎回调
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public interface ILocalRocketEngineCallback extends ICLNativeCallback {
    //本地引擎特有的回调
    /**
     * 本地CLRocketDelegate创建时回调
     *
     * @param rocketDelegate CLRocketDelegate对象
     */
    void onLocalRocketDelegateCreate(CLRocketDelegate rocketDelegate);
}
