package com.alipay.iot.sdk.message;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface MessageAPI extends IoTAPI {
    /**
     @param cluster 消息key 根据消息key区分消息种类
     @param callback 收到该消息后在callback中接受处理
     */
    @IoTTargetApi(minServiceVersion = "2.8.2")
    void registerMessageNotification(String cluster, MessageComeCallback callback );

    /**
     @param cluster 消息key 根据消息key区分消息种类
     @param callback　不需要处理该种消息时在callback中移除注册的回调
     */
    @IoTTargetApi(minServiceVersion = "2.8.2")
    void unregisterMessageNotification( String cluster, MessageComeCallback callback );

    /**
     * report message status
     * @param messageId 必填 收到的messageId
     * @param messageType 可传null
     * @param success 消息消费成功时候传 true
     * @param errorCode String 或者int 任意类型code 可传null success为true时候可传null
     * @param errorMessage String 错误原因 success为true时候可传null
     */
    @IoTTargetApi(minServiceVersion = "2.8.2")
    boolean reportMessageConsume(String messageId, String messageType, boolean success, String errorCode, String errorMessage);

}
