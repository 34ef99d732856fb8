/*
 * Abstract RPC service: it is set up through init and preConnectLink, gives out typed RPC proxies
 * for a gateway type, and accepts MQTT topic subscriptions.
 */
package com.alipay.iot.middleware.network.api.rpc;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-network", Level = "framework")
public abstract class BioRPCService extends LocalService {
    /**
     * The three gateway type strings that callers pass to the gatewayType parameters below.
     */
    public static final String GATEWAY_TYPE_MOBILEGW = "mobilegw";
    public static final String GATEWAY_TYPE_IOTHUB = "iothub";
    public static final String GATEWAY_TYPE_DUAL = "dual";

    public abstract void setLogLevel(int level);

    public abstract void init();

    public abstract void preConnectLink();

    /**
     * The overload without gatewayType, and the matching getRpcInvokeContext overload, leave the
     * choice of gateway to the implementation.
     */
    public abstract <T> T getRpcProxy(String gatewayType,Class<T> interfaceClass);

    public abstract <T> T getRpcProxy(Class<T> interfaceClass);

    /**
     * Bundles the proxy, its invoke context and the gateway type into one RpcProxyContext.
     */
    public abstract <T> RpcProxyContext<T> getRpcProxyContext(String gatewayType, Class<T> interfaceClass);

    public abstract <T> RpcInvokeContext getRpcInvokeContext(String gatewayType, T rpcProxy);

    public abstract <T> RpcInvokeContext getRpcInvokeContext(T rpcProxy);

    public abstract boolean isIotHubInitialized();

    /**
     * Subscribes either from a prepared MqttSubscribeInfo or from a topic, a QoS level and a
     * message callback.
     */
    public abstract void subscript(MqttSubscribeInfo info);

    public abstract void subscript(String topic, int qos, MqttMessageCallback<?> callback);
}
