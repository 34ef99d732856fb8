/*
 * Routes RPC proxy and invoke-context requests either to the IoT hub's RPC service or to a lazily
 * built HTTP gateway service, and forwards MQTT subscriptions and log level changes. onCreate
 * decides the mode once: a non-null iotRpcService means the IoT SDK environment was ready, and
 * every untyped call follows that choice. Typed calls instead ask useIotHub, which also checks
 * whether the IoT SDK finished initializing. IoT SDK setup lives in the IotSdkInitializer
 * singleton, which this class drives through init and preConnectLink. The fallback service is
 * created at most once, under a lock.
 */
package com.alipay.iot.middleware.network.biz.rpc;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.android.iot.iotsdk.transport.rpc.IoTRpcServiceImpl;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.iot.middleware.network.biz.mqtt.MqttConnectionManager;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;
import com.alipay.mobile.framework.service.common.impl.MpaasRpcServiceImpl;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class AlipayRpcService extends BioRPCService {
    private static final String TAG = "AlipayRpcService";

    /**
     * Built on first need by ensureFallbackService; in IoT mode it stays null until a typed call
     * resolves to the gateway.
     */
    private MpaasRpcService fallbackRpcService;
    /**
     * Set only in onCreate's IoT branch; null marks gateway-only mode, in which init and
     * preConnectLink do nothing.
     */
    private MpaasRpcService iotRpcService;

    /**
     * Must run before any proxy call. In IoT mode the SDK is set up and the factory's global
     * service replaced before it is read back, so iotRpcService is the object the factory hands to
     * other callers. Otherwise the fallback is built at once and installed as the global service.
     */
    @Override
    public void onCreate(ServiceManager manager) {
        if (DeviceInfo.ifIoTSdkEnvIsReady(mContext)) {
            IotSdkInitializer.getInstance().init(mContext);
            // The factory's global service is the IoT hub's RPC, over the long link.
            MpaasRpcServiceFactory.setMpaasRpcService(new IoTRpcServiceImpl(mContext));
            iotRpcService = MpaasRpcServiceFactory.getInstance();
        } else {
            ensureFallbackService();
            MpaasRpcServiceFactory.setMpaasRpcService(fallbackRpcService);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void init() {
        // This can block: initIotSdkInfo may poll for the product key for several seconds when it
        // is called off the main thread.
        if (iotRpcService != null) {
            IotSdkInitializer.getInstance().initIotSdkInfo();
        }
    }

    @Override
    public void preConnectLink() {
        if (iotRpcService != null) {
            // getInstance only returns the eagerly built singleton; the link itself is opened by
            // the static call.
            IotSdkInitializer.getInstance();
            IotSdkInitializer.preConnectLink();
        }
    }

    @Override
    public boolean isIotHubInitialized() {
        return IotSdkInitializer.getInstance().initialized.get();
    }

    /**
     * Chooses by mode alone, not by initialization state; in IoT mode a hub that is not yet
     * initialized is initialized on demand by getIotRpcProxy.
     */
    @Override
    public <T> T getRpcProxy(Class<T> rpcServiceInterface) {
        return iotRpcService != null ? getIotRpcProxy(rpcServiceInterface) : getFallbackRpcProxy(rpcServiceInterface);
    }

    /**
     * Any type other than mobilegw or dual, including null, resolves to the hub; if onCreate chose
     * gateway mode, that path yields a null proxy.
     */
    @Override
    public <T> T getRpcProxy(String type, Class<T> rpcServiceInterface) {
        BioLog.d(TAG, "getRpcProxy()...type:" + type);
        return useIotHub(type) ? getIotRpcProxy(rpcServiceInterface) : getFallbackRpcProxy(rpcServiceInterface);
    }

    @Override
    public <T> RpcProxyContext<T> getRpcProxyContext(String type, Class<T> rpcServiceInterface) {
        BioLog.d(TAG, "getRpcProxyContext()...type:" + type);
        boolean useIotHub = useIotHub(type);
        RpcProxyContext<T> context = new RpcProxyContext<T>();
        // The label follows the routing decision only; in gateway mode with type iothub the label
        // is iothub while the proxy and context are null.
        context.gatewayType = useIotHub ? "iothub" : "mobilegw";
        context.rpcProxy = useIotHub ? getIotRpcProxy(rpcServiceInterface) : getFallbackRpcProxy(rpcServiceInterface);
        // The context is requested for the proxy built just above, from the same side of the
        // routing decision that made it.
        context.rpcInvokeContext = useIotHub ? (RpcInvokeContext) getIotRpcInvokeContext(context.rpcProxy) : (RpcInvokeContext) getFallbackRpcInvokeContext(context.rpcProxy);
        return context;
    }

    @Override
    public <T> RpcInvokeContext getRpcInvokeContext(T proxy) {
        BioLog.d(TAG, "getRpcInvokeContext()...");
        return iotRpcService != null ? (RpcInvokeContext) getIotRpcInvokeContext(proxy) : (RpcInvokeContext) getFallbackRpcInvokeContext(proxy);
    }

    @Override
    public <T> RpcInvokeContext getRpcInvokeContext(String type, T proxy) {
        BioLog.d(TAG, "getRpcInvokeContext()...type:" + type);
        return useIotHub(type) ? (RpcInvokeContext) getIotRpcInvokeContext(proxy) : (RpcInvokeContext) getFallbackRpcInvokeContext(proxy);
    }

    @Override
    public void subscript(MqttSubscribeInfo subscribeInfo) {
        MqttConnectionManager.getInstance(ServiceManager.getInstance().getApplicationContext()).subscribeOrQueue(subscribeInfo);
    }

    @Override
    public void subscript(String topic, int qos, MqttMessageCallback<?> messageCallback) {
        // The instance call comes before the static subscribe, and its return value is discarded.
        MqttConnectionManager.getInstance(ServiceManager.getInstance().getApplicationContext());
        MqttConnectionManager.subscribe(topic, qos, messageCallback);
    }

    @Override
    public void setLogLevel(int level) {
        // Getting the instance first matters: its first creation resets the level to ERROR, which
        // would otherwise override this level the next time getInstance builds it.
        BifrostLogger.getInstance();
        BifrostLogger.setLevel(level);
    }

    private <T> T getIotRpcProxy(Class<T> rpcServiceInterface) {
        if (iotRpcService == null) {
            return null;
        }
        // A failed or partial initIotSdkInfo leaves initialized false, so each proxy request
        // retries it until both biz tid and product key are known.
        if (!isIotHubInitialized()) {
            init();
        }
        return iotRpcService.getRpcProxy(rpcServiceInterface);
    }

    private <T> RpcInvokeContext getIotRpcInvokeContext(Object rpcProxy) {
        return iotRpcService != null ? iotRpcService.getRpcInvokeContext(rpcProxy) : null;
    }

//  ========    fallback service    ========

    private <T> T getFallbackRpcProxy(Class<T> rpcServiceInterface) {
        if (fallbackRpcService == null) {
            ensureFallbackService();
        }
        return fallbackRpcService != null ? fallbackRpcService.getRpcProxy(rpcServiceInterface) : null;
    }

    private <T> RpcInvokeContext getFallbackRpcInvokeContext(Object rpcProxy) {
        if (fallbackRpcService == null) {
            ensureFallbackService();
        }
        return fallbackRpcService != null ? fallbackRpcService.getRpcInvokeContext(rpcProxy) : null;
    }

    /**
     * Synchronized so concurrent first callers share one instance; the callers' unlocked null
     * checks only skip the lock once the instance exists.
     */
    private synchronized MpaasRpcService ensureFallbackService() {
        if (fallbackRpcService == null) {
            fallbackRpcService = new MpaasRpcServiceImpl(new RpcTransportConfig(mContext, mManager), mContext);
        }
        return fallbackRpcService;
    }

    /**
     * 判断走iothub或mobilegw
     *
     * @param type 值为mobilegw时,走mobilegw;
     *             值为iothub时, 走iothub;
     *             值为dual时，默认走iothub,当iothub不可用时走mobilegw;
     * @return 当type值为dual且iotSdk未初始化时走mobilegw
     */
    private boolean useIotHub(String type){
        boolean useIotHub = true;
        // Example: "DUAL" before the SDK has finished initializing gives false; "dual" afterwards,
        // "iothub" or "other" gives true.
        if ("mobilegw".equalsIgnoreCase(type)
                || ("dual".equalsIgnoreCase(type) && !isIotHubInitialized())) {
            useIotHub = false;
        }

        BioLog.d(TAG, "useIotHub:" + useIotHub);
        return useIotHub;
    }
}
