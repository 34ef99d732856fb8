/*
 * Declares the calls for exchanging protobuf messages with an IPC service: one-shot
 * request/response calls, plus subscribe and unsubscribe for messages pushed under an action name.
 * Each method carries a minimum service version in IoTTargetApi, which IoTInvokationHandler only
 * logs. IpcClientAPIImpl implements it over native calls, and IpcClientAPIImplBinder implements it
 * over a binder interface.
 */
package com.alipay.iot.sdk.ipc;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;

@MpaasClassInfo(ExportJarName="api", BundleName="iot-middleware-device", Product="基础组件", Level="framework")
public interface IpcClientAPI extends IoTAPI {
    /**
     * The reply bytes are decoded into the given generated message class, which must be a
     * GeneratedMessageV3 subclass.
     */
    @IoTTargetApi(minServiceVersion = "2.1.1")
    public <T extends GeneratedMessageV3> T IpcCallWithPb(String action, GeneratedMessageV3 request,
                                            Class<T> response) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * 向ipc服务主动发送nano pb协议数据
     * @param action 服务地址
     * @param request 要发送的数据，为实现了GeneratedMessageV3接口的类
     * @param res 服务器端将要返回的数据
     * @param classType 对nano pb协议的请求返回值类型识别码
     * @return GeneratedMessageV3(抽象类) 服务器返回的数据
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public <T extends GeneratedMessageV3> T NanoIpcCallWithPb(String action, GeneratedMessageV3 request,
            Class<T> res,
            int classType) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * The callback receives each pushed message already decoded into the defaultInstance class.
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public boolean SubscribeIpcMsg(String action, IpcSubscribeCallback class2callback,
                                   Class<? extends GeneratedMessageV3> defaultInstance);

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public void UnsubscribeIpcMsg(String action);
}
