/*
 * Declares the IoT Kit service contract: startIoTKit takes a listener and reports success as a
 * boolean, and stopIoTKit ends the kit. The listener receives an IoTKitEvent with a map of string
 * extras. The extras can be looked up with the trade-id and amount key constants. Both methods
 * carry a minimum service version of 3.4.0 in their IoTTargetApi annotations.
 */
package com.alipay.iot.sdk.bussiness;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * IoT-Kit 场景化功能服务
 */
@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
public interface IoTKitAPI extends IoTAPI {

    /**
     * IoT Kit事件信息
     */
    @MpaasClassInfo(ExportJarName = "api", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
    enum IoTKitEvent {
        IOT_KIT_EVENT_BIND, // 建立绑定
        IOT_KIT_EVENT_UNBIND, // 解除绑定
        IOT_KIT_EVENT_TRACE, // 跟踪事件
    }

    /**
     * IoTKitEvent事件中的参数扩展
     */
    // 交易ID
    String IOT_KIT_KEY_TRADE_ID = "trade_id";
    // 支付交易的金额
    String IOT_KIT_KEY_AMOUNT = "amount";

    /**
     * 事件监听接口
     */
    @MpaasClassInfo(ExportJarName = "api", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
    interface IoTKitEventListener {
        /**
         * 
         * @param event 事件类型
         * @param ext 事件扩展信息
         */
        void onKitEvent(IoTKitEvent event, Map<String, String> ext);
    }

    @IoTTargetApi(minServiceVersion = "3.4.0")
    boolean startIoTKit(IoTKitEventListener esl);

    @IoTTargetApi(minServiceVersion = "3.4.0")
    void stopIoTKit();

}
