/*
 * Single entry point that prepares and starts the lite RPC and MQTT transports and exposes RPC
 * proxies, request headers and topic subscriptions. init stores the application context, loads the
 * transport's native library and passes the context to the environment utilities. It is the only
 * method that does so, and the methods below delegate to factory singletons without checking that
 * it ran. getRpcProxy and setRequestHeaders work on the same proxy object, so headers set for a
 * proxy reach calls made through it.
 */
package com.alipay.iot.sdk.biorost;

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
import com.alipay.iot.sdk.biorost.mqtt.MqttSubscribeService;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public class IoTBioManager {

    private static final String TAG = "IoTBioManager";

    private static IoTBioManager sInstance = null;
    private Context mContext;

    public static IoTBioManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        }

        sInstance = new IoTBioManager();
        return sInstance;
    }

    public synchronized void init(Context context) {
        // The application context is kept instead of the one passed in, so an Activity given to
        // init is not retained.
        mContext = context.getApplicationContext();
        BifrostLoadLibraryFactory.getInstance().loadLibrary();

        BifrostEnvUtils.setContext(mContext);
        TransportEnvUtil.setContext(mContext);
    }

    public synchronized boolean activeLiteRpc(BifrostActivateInfo info) {
        BifrostActivateService bifrost = BifrostActivateServiceFactory.getInstance();
        boolean result = false;
        // Exceptions from activation are logged and reported as false, so the caller sees the same
        // result as an activate call that returned false.
        try {
            result = bifrost.activate(info);
            AlipayIoTLogger.d(TAG, "activateBifrost activated = " + result);
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "activateBifrost:" + e);
        }
        return result;
    }

    /**
     * Unlike activeLiteRpc, any exception from the MQTT service reaches the caller.
     */
    public synchronized boolean activeLiteMqtt(MqttActivateInfo info) {
        return MqttServiceFactory.getInstance().activate(info);
    }

    public boolean isMqttConnected() {
        return MqttServiceFactory.getInstance().isMqttConnOk();
    }

    public void setRequestHeaders(String groupName, String ldcUid, String productKey, Object rpcProxy) {
        // Headers go on the invoke context bound to this proxy, which comes from getRpcProxy.
        // Group name and ldc uid are added only when non-empty, while the product key is added
        // even when null or empty. For example, groupName "" and ldcUid "u1" yield only the ldc
        // uid and product key headers.
        RpcInvokeContext context = MpaasRpcServiceFactory.getInstance().getRpcInvokeContext(rpcProxy);
        if (!TextUtils.isEmpty(groupName)) {
            context.addRequestHeader("sofa-group-name", groupName);
        }
        if (!TextUtils.isEmpty(ldcUid)) {
            context.addRequestHeader("x-iot-ldc-uid", ldcUid);
        }
        context.addRequestHeader("auth-product-key", productKey);
    }

    public <T> T getRpcProxy(Class<T> clazz) {
        return MpaasRpcServiceFactory.getInstance().getRpcProxy(clazz);
    }

    public void subscribeMqttMsg(String topic, MqttMessageCallback<?> callback) {
        // Subscribing is separate from activation; this only forwards the topic and callback to
        // MqttSubscribeService.
        MqttSubscribeService.getInstance().subscribeTopic(topic, callback);
    }

}
