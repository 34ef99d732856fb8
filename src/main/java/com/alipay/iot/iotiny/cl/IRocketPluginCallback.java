package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Plugin lifecycle in order: created, any number of status changes carrying CLResCode values, then
 * destroyed.
 */
@Keep
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public interface IRocketPluginCallback {
    void onPluginCreated(CLRocketPlugin rocketPlugin);

    /**
     * CL状态变化
     * @param rocketId  引擎的rocketId
     * @param oldStatus 之前的加载状态，参照{@link CLConstant.CLResCode}
     * @param currentStatus 当前的加载状态，参照{@link CLConstant.CLResCode}
     * @param message   状态说明
     */
    void onPluginStatusChanged(long rocketId, @CLConstant.CLResCode int oldStatus, @CLConstant.CLResCode int currentStatus, String message);

    /**
     * rocketPlugin销毁时回调
     */
    void onPluginDestroyed(CLRocketPlugin rocketPlugin);
}
