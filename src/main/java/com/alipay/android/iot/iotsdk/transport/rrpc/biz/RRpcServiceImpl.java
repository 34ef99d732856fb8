/*
 * Dispatches RPC requests that arrive over MQTT to registered handler objects and publishes each
 * result. registerAll records the handler's one-argument @OperationType interface methods, then
 * ensures the request topic is subscribed once. Each incoming message runs through handle, which
 * picks the target by operation name and exposes a per-call Context through a thread-local while
 * the handler runs. handle always publishes a reply, whatever the outcome.
 */
package com.alipay.android.iot.iotsdk.transport.rrpc.biz;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttReceivedMessageInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.util.SeriDataUtil;
import com.alipay.android.iot.iotsdk.transport.rrpc.api.RRpcInvokeContext;
import com.alipay.android.iot.iotsdk.transport.rrpc.api.RRpcService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server-to-device RPC over MQTT. A request arrives on "rrpc/request" with its operation in the
 * "Operation-Type" header and its id as the biz request id; the handler method declared with that
 * @OperationType gets the protobuf request and its answer goes back on "rrpc/response" under the
 * same id, with the response headers the handler set and "Result-Status" (1000 ok, 2000 no such
 * operation, 3000 failure).
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class RRpcServiceImpl implements RRpcService {
    private static final String TAG = "RRpcService";
    static final String REQUEST_TOPIC = "rrpc/request";
    static final String RESPONSE_TOPIC = "rrpc/response";

    /**
     * Maps an operation name to {handler, Method}. Registering the same name again replaces the
     * earlier entry, and the concurrent map lets handle look up targets while registerAll is still
     * adding.
     */
    private final Map<String, Object[]> operations = new ConcurrentHashMap<String, Object[]>();
    /**
     * Holds a value only while a handler runs inside handle, so getRRpcInvokeContext returns null
     * on any other thread or outside a call.
     */
    private final ThreadLocal<Context> currentContext = new ThreadLocal<Context>();
    private volatile boolean subscribed;

    @Override
    public void registerAll(Object rrpcHandler) {
        // getInterfaces lists only the interfaces declared by the handler's own class, not those
        // of its superclasses. The annotation is read from the interface method, not the
        // implementation.
        for (Class<?> iface : rrpcHandler.getClass().getInterfaces()) {
            for (Method method : iface.getMethods()) {
                OperationType operationType = method.getAnnotation(OperationType.class);
                if (operationType != null && method.getParameterTypes().length == 1) {
                    operations.put(operationType.value(), new Object[]{rrpcHandler, method});
                }
            }
        }
        subscribe();
    }

    @Override
    public RRpcInvokeContext getRRpcInvokeContext() {
        return currentContext.get();
    }

    /**
     * Being synchronized, concurrent first calls subscribe only once. The flag is set before the
     * subscribe call, so later calls return early even if that call throws.
     */
    private synchronized void subscribe() {
        if (subscribed) {
            return;
        }
        subscribed = true;
        MqttServiceFactory.getInstance().subscribe(new MqttSubscribeInfo(REQUEST_TOPIC, 1, new MqttMessageCallback<byte[]>() {
            @Override
            public void onReceivedessage(MqttReceivedMessageInfo<byte[]> info) {
                handle(info);
            }
        }));
    }

    private void handle(MqttReceivedMessageInfo<byte[]> info) {
        // Without headers the lookup finds nothing and the reply gets status 2000.
        Map<String, String> headers = info.getHeaders() == null ? new HashMap<String, String>() : info.getHeaders();
        Context context = new Context(headers);
        String operation = headers.get("Operation-Type");
        Object[] target = operation == null ? null : operations.get(operation);
        byte[] payload = null;
        String status;
        if (target == null) {
            status = "2000";
        } else {
            // Set before decoding and removed in finally, so a reused callback thread never
            // carries one request's context into the next.
            currentContext.set(context);
            try {
                Method method = (Method) target[1];
                // The handler's single parameter type decides which protobuf class the payload is
                // parsed as.
                Object request = SeriDataUtil.deserilizePb3(method.getParameterTypes()[0], info.getMessage());
                payload = SeriDataUtil.serializePb3(method.invoke(target[0], request));
                status = "1000";
            } catch (InvocationTargetException e) {
                LogUtil.error(TAG, "[handle] " + operation + " failed: " + e.getTargetException());
                status = "3000";
            } catch (Exception e) {
                LogUtil.error(TAG, "[handle] " + operation + " failed: " + e);
                status = "3000";
            } finally {
                currentContext.remove();
            }
        }
        // Written after the handler has run, so it overrides any Result-Status header the handler
        // set.
        context.responseHeaders.put("Result-Status", status);
        MqttPublishInfo reply = new MqttPublishInfo();
        reply.setTopic(RESPONSE_TOPIC);
        reply.setQos(1);
        reply.setBizReqId(info.getBizReqId());
        reply.setHeaders(context.responseHeaders);
        // With status 2000 or 3000 no payload was produced, so an empty body is sent.
        reply.setPayload(payload == null ? new byte[0] : payload);
        MqttServiceFactory.getInstance().publish(reply);
    }

    /**
     * requestHeaders is the received map itself, not a copy, while responseHeaders starts empty
     * for each message.
     */
    private static final class Context implements RRpcInvokeContext {
        private final Map<String, String> requestHeaders;
        final Map<String, String> responseHeaders = new HashMap<String, String>();

        Context(Map<String, String> requestHeaders) {
            this.requestHeaders = requestHeaders;
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return requestHeaders;
        }

        @Override
        public void addResponseHeader(String key, String value) {
            responseHeaders.put(key, value);
        }

        @Override
        public void setResponseHeaders(Map<String, String> headers) {
            // Replaces every header added so far; passing null just clears them.
            responseHeaders.clear();
            if (headers != null) {
                responseHeaders.putAll(headers);
            }
        }
    }
}
