package com.alipay.iot.sdk.event;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Event report interface. Specific implementation methods are provided by App developers.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface ISDKEventReporter {
    /**
     * 事件上报接口
     *
     * @param eventCode 事件code name 例如: bluetooth_connect 蓝牙连接
     * @param params  上报参数的map  example:   key:deviceId,value:DEVICE_ID
     *             算法组件使用 可用参考上面例子格式 尽量用有具备可读性的字段
     */
    void event(String eventCode, Map<String, String> params);

    /**
     * 行为上报接口
     *
     * @param behaviorCode 日志的code name 例如: start_scan 进入蓝牙界面
     * @param params 上报参数的map  example:   key:appId, value:APP_ID
     *
     */
    void behavior(String behaviorCode, Map<String, String> params);

    /**
     * 性能上报接口
     *
     * @param performanceCode performance的code name 例如: open_bluetooth_page 打开设备
     * @param params  上报参数的map example:   key:consumeTime,value:1000
     *
     */
    void performance(String performanceCode, Map<String, String> params);
}
