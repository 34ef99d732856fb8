/*
 * Process-wide entry point for this module's network stack: it prepares the Bifrost and transport
 * environments, activates the Bifrost lite RPC channel and the MQTT channel, adds request headers
 * to mpaas RPC proxies and registers MQTT topic callbacks. All work is delegated to factory
 * singletons and MqttSubscribeService, and the class keeps no state beyond its own lazily created
 * instance. The two activation methods are synchronized on the instance, so concurrent activations
 * run one at a time.
 */
package com.alipay.iot.dcpc.network;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateService;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateServiceFactory;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLoadLibraryFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.bifrost.BifrostEnvUtils;
import com.alipay.iot.dcpc.network.mqtt.MqttSubscribeService;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "unknown",Level = "framework",Product = "框架")
public class DcpSyncManager {

    private static final String TAG = "DcpSyncManager";

    private static final String RES_DELIVERY_MESSAGE_DOWN_TOPIC = "%s/%s/resdeliver/notify";
    private static final String RES_DELIVERY_EVENT_UP_TOPIC = "%s/%s/resdeliver/up";


    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private volatile static DcpSyncManager instance = null;


    private DcpSyncManager() {
    }


    public static DcpSyncManager getInstance() {
        if (instance == null) {
            synchronized (DcpSyncManager.class) {
                if (instance == null) {
                    instance = new DcpSyncManager();
                }
            }
        }
        return instance;
    }

    public void initialize(Context context) {
        // The native library is loaded before the contexts are stored, and the application context
        // is used so that no Activity is held by either environment.
        BifrostLoadLibraryFactory.getInstance().loadLibrary();
        BifrostEnvUtils.setContext(context.getApplicationContext());
        TransportEnvUtil.setContext(context.getApplicationContext());
    }

    public synchronized boolean activeLiteRpc(BifrostActivateInfo bifrostActivateInfo) {
        BifrostActivateService bifrostActivateService = BifrostActivateServiceFactory.getInstance();
        boolean success = false;
        try {
            // Any exception from activation is caught and reported as false, so callers see
            // failure only through the return value.
            success = bifrostActivateService.activate(bifrostActivateInfo);
        } catch (Exception e) {
            new StringBuilder("activateBifrost:").append(e);
        }
        return success;
    }

    public synchronized boolean activeLiteMqtt(MqttActivateInfo mqttActivateInfo) {
        // Unlike activeLiteRpc, exceptions from MQTT activation reach the caller.
        return MqttServiceFactory.getInstance().activate(mqttActivateInfo);
    }

    public boolean isMqttConnected() {
        return MqttServiceFactory.getInstance().isMqttConnOk();
    }

    public void setRequestHeaders(String groupName, String ldcUid, String lbsFlag, Object rpcObject) {
        RpcInvokeContext rpcInvokeContext = MpaasRpcServiceFactory.getInstance().getRpcInvokeContext(rpcObject);
        // The group and LDC uid headers are added only when non-empty, while auth-product-key is
        // always added with lbsFlag as given, even when it is null or empty.
        if (!TextUtils.isEmpty(groupName)) {
            rpcInvokeContext.addRequestHeader("sofa-group-name", groupName);
        }
        if (!TextUtils.isEmpty(ldcUid)) {
            rpcInvokeContext.addRequestHeader("x-iot-ldc-uid", ldcUid);
        }
        rpcInvokeContext.addRequestHeader("auth-product-key", lbsFlag);
    }

    public <T> T getRpcProxy(Class<T> clazz) {
        return MpaasRpcServiceFactory.getInstance().getRpcProxy(clazz);
    }


    public void subscribeResourceMqDown(MqttMessageCallback<?> mqttMessageCallback) {
        // The topic template is handed to subscribeTopic as it stands, with its two %s
        // placeholders unfilled.
        MqttSubscribeService.getInstance().subscribeTopic(RES_DELIVERY_MESSAGE_DOWN_TOPIC, mqttMessageCallback);
    }

    public void subscribeConfigMqDown(MqttMessageCallback<?> mqttMessageCallback) {
        // Config messages use the literal topic name config.
        MqttSubscribeService.getInstance().subscribeTopic("config", mqttMessageCallback);
    }
}
