package com.alipay.iot.iotiny.cl.remote;

import android.content.ComponentName;
import android.support.annotation.Keep;

import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Callback of the remote rocket engine.
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny",ExportJarName = "api",Level = "container",Product = "容器")
@Keep
public interface IRemoteRocketEngineCallback extends ICLNativeCallback{

    /**
     * Notify interested party that connect status of remote rocket service changed.
     * @param className name of remote rocket service.
     * @param isConnected true if service is connected.
     */
    void onServiceConnectChanged(ComponentName className, boolean isConnected);
}
