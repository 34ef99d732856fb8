/*
 * Turns calls on gateway interface proxies into HTTP posts and turns their answers back into
 * return values. getRpcProxy wraps an interface in an RpcInvocationHandler that routes each call
 * to invoke. invoke finds the operation name, encodes the arguments, runs the interceptors'
 * preHandle hooks, sends the request through send and decodes the reply with decode. A failure is
 * offered to exceptionHandle and a success to postHandle. send takes the url, app key, transport
 * and hooks from the config, and the per-call headers, timeout and compression from the proxy's
 * RpcInvokeContext.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpUrlResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * The gateway RPC over HTTP. A call posts to the config's url with the operation in the
 * Operation-Type header; a protobuf argument (one with toByteArray) goes as its bytes, other
 * arguments as a JSON array. The gateway answers with the result body (protobuf bytes, text or
 * JSON after the return type; protobuf read by the type's parseFrom or by Wire) and a
 * Result-Status header, 1000 for success; another status fails the call with that code and the
 * Memo header.
 */
public class MpaasRpcServiceImpl extends MpaasRpcService {
    public static final int RESULT_OK = 1000;
    private static final int DEFAULT_TIMEOUT_MS = 30000;
    private final MpaasDefaultConfig config;
    /**
     * A copy-on-write list, so interceptors can be added while calls iterate over it; they run in
     * the order they were added.
     */
    private final List<RpcInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public MpaasRpcServiceImpl(MpaasDefaultConfig config, Context context) {
        this.config = config;
    }

    public void addRpcInterceptor(RpcInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> clazz) {
        // Each proxy gets a handler of its own, and getRpcInvokeContext below reads the context
        // through that handler.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz},
                new RpcInvocationHandler(clazz, this::invoke));
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        // Null for anything not made by Proxy, and for a proxy whose handler is not an
        // RpcInvocationHandler.
        if (proxy == null || !Proxy.isProxyClass(proxy.getClass())) {
            return null;
        }
        InvocationHandler handler = Proxy.getInvocationHandler(proxy);
        return handler instanceof RpcInvocationHandler ? ((RpcInvocationHandler) handler).getRpcInvokeContext() : null;
    }

    private Object invoke(Object proxy, Class<?> iface, Method method, Object[] args, RpcInvokeContext invokeContext) {
        boolean simple = iface == SimpleRpcService.class;
        OperationType annotation = method.getAnnotation(OperationType.class);
        // A SimpleRpcService call names the operation in its first argument; any other method
        // needs an OperationType annotation, or the call fails with code 9 before any interceptor
        // runs.
        String operationType = simple ? (String) args[0] : annotation == null ? null : annotation.value();
        if (operationType == null) {
            throw new RpcException(9, method + " has no operation type");
        }
        // For SimpleRpcService only the request data is sent; the operation name and the header
        // map travel separately.
        Object[] callArgs = simple ? new Object[]{args[1]} : args == null ? new Object[0] : args;
        // A single String argument of an annotated method is sent as a JSON array, e.g. "abc"
        // becomes ["abc"]. encode would send the same String as raw text, which is how
        // SimpleRpcService's prepared JSON goes out.
        byte[] body = !simple && callArgs.length == 1 && callArgs[0] instanceof String
                ? JSON.toJSONString(callArgs).getBytes(StandardCharsets.UTF_8) : encode(callArgs);
        // A fresh holder for each call; interceptors may put a result into it, and that result is
        // what the call returns when a hook stops it.
        ThreadLocal<Object> result = new ThreadLocal<>();
        for (RpcInterceptor interceptor : interceptors) {
            // A preHandle returning false ends the call before sending, and the proxy returns
            // whatever the holder has, null if nothing was set.
            if (!interceptor.preHandle(proxy, result, body, iface, method, args, annotation, new ThreadLocal<>())) {
                return result.get();
            }
        }
        try {
            Map<String, String> extraHeaders = simple ? (Map<String, String>) args[2] : null;
            // decode runs inside the try, so a decoding failure (code 10) also passes through
            // exceptionHandle.
            result.set(decode(send(operationType, body, isProtobuf(callArgs), extraHeaders, invokeContext), method));
        } catch (RpcException e) {
            e.setOperationType(operationType);
            for (RpcInterceptor interceptor : interceptors) {
                // An exceptionHandle returning false swallows the error and returns the holder's
                // value; if every handler returns true, the exception is rethrown with its
                // operation type set.
                if (!interceptor.exceptionHandle(proxy, result, body, iface, method, args, e, annotation)) {
                    return result.get();
                }
            }
            throw e;
        }
        // A postHandle returning false only stops the remaining postHandle hooks; the decoded
        // result is still returned.
        for (RpcInterceptor interceptor : interceptors) {
            if (!interceptor.postHandle(proxy, result, body, iface, method, args, annotation)) {
                break;
            }
        }
        return result.get();
    }

    private static boolean isProtobuf(Object[] args) {
        // Decides the Content-Type: protobuf only for a single byte array or a single object with
        // a public toByteArray; every other case is labelled JSON.
        return args.length == 1 && (args[0] instanceof byte[] || toByteArrayMethod(args[0]) != null);
    }

    private static Method toByteArrayMethod(Object arg) {
        if (arg == null || arg instanceof String) {
            return null;
        }
        try {
            return arg.getClass().getMethod("toByteArray");
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static byte[] encode(Object[] args) {
        try {
            // Checked in this order: raw bytes go unchanged, a String as UTF-8, an object with
            // toByteArray as its result, anything else as a JSON array, e.g. args (1, "a") give
            // [1,"a"] and no args give [].
            if (args.length == 1 && args[0] instanceof byte[]) {
                return (byte[]) args[0];
            }
            if (args.length == 1 && args[0] instanceof String) {
                return ((String) args[0]).getBytes(StandardCharsets.UTF_8);
            }
            Method toByteArray = args.length == 1 ? toByteArrayMethod(args[0]) : null;
            if (toByteArray != null) {
                return (byte[]) toByteArray.invoke(args[0]);
            }
            // A reflective failure in toByteArray, or a failure in JSON writing, becomes code 9.
            return JSON.toJSONString(args).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RpcException(9, "request encoding failed", e);
        }
    }

    private byte[] send(String operationType, byte[] body, boolean protobuf, Map<String, String> extraHeaders,
                        RpcInvokeContext invokeContext) {
        String url = config.getUrl();
        // A missing or empty url fails with code 2 before any request is built.
        if (url == null || url.isEmpty()) {
            throw new RpcException(2, "no gateway url set");
        }
        HttpUrlRequest request = new HttpUrlRequest(url, body, null);
        request.addHeader("Operation-Type", operationType);
        request.addHeader("Content-Type", protobuf ? "application/protobuf" : "application/json");
        String appKey = config.getAppKey();
        if (appKey != null) {
            request.addHeader("AppId", appKey);
        }
        // Headers are added in this order: Operation-Type, Content-Type, AppId, the context's
        // headers, the SimpleRpcService headers, then the config's addExtHeaders.
        for (Map.Entry<String, String> header : invokeContext.getRequestHeaders().entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        if (extraHeaders != null) {
            for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        request.setCompress(config.isCompress() || invokeContext.isCompress());
        // Example: a context timeout of 10000 sets the request timeout to 10000 and waits up to
        // 15000 ms below; 0 or less uses 30000 and waits 35000.
        long timeout = invokeContext.getTimeout() > 0 ? invokeContext.getTimeout() : DEFAULT_TIMEOUT_MS;
        request.mTimeout = (int) timeout;
        config.addExtHeaders(request);
        HttpUrlResponse response;
        try {
            Response raw = config.getTransport().execute(request).get(timeout + 5000, TimeUnit.MILLISECONDS);
            response = (HttpUrlResponse) raw;
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof HttpException) {
                throw new RpcException(((HttpException) cause).getCode(), ((HttpException) cause).getMsg(), cause);
            }
            throw new RpcException(9, String.valueOf(cause), cause);
        } catch (Exception e) {
            throw new RpcException(4, String.valueOf(e), e);
        }
        Map<String, String> headers = response.getHeader().getHeaders();
        // Stored before the status check, so the context holds the response headers even for a
        // call that fails.
        RpcInvocationHandler.setResponseHeaders(invokeContext, headers);
        config.giveResponseHeader(operationType, response.getHeader());
        String status = response.getHeader().getHead("Result-Status");
        int code = response.getCode();
        // Fails on any non-2xx code, or on a Result-Status other than 1000. Example: HTTP 200 with
        // Result-Status 1002 throws code 1002 with the Memo header, or the response message if
        // Memo is absent. A 2xx with no Result-Status succeeds.
        if (code < 200 || code >= 300 || (status != null && parse(status) != RESULT_OK)) {
            String memo = response.getHeader().getHead("Memo");
            throw new RpcException(status != null ? parse(status) : code, memo != null ? memo : response.getMsg());
        }
        // A missing body decodes as zero bytes, so decode never receives null.
        return response.getResData() == null ? new byte[0] : response.getResData();
    }

    private static int parse(String status) {
        try {
            // Surrounding spaces are allowed; text that is not a number gives 0, which the status
            // check treats as a failure with code 0.
            return Integer.parseInt(status.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object decode(byte[] data, Method method) {
        Class<?> type = method.getReturnType();
        try {
            // The return type picks the reader: void gives null without reading the data, byte[]
            // gives the data itself, and String gives it as UTF-8 text.
            if (type == void.class || type == Void.class) {
                return null;
            }
            if (type == byte[].class) {
                return data;
            }
            if (type == String.class) {
                return new String(data, StandardCharsets.UTF_8);
            }
            // Wire message classes are tried before parseFrom; the Wire check comes first, so a
            // class that also has a static parseFrom is read by Wire.
            if (Message.class.isAssignableFrom(type)) {
                return new Wire().parseFrom(data, type.asSubclass(Message.class));
            }
            Method parseFrom = parseFromMethod(type);
            if (parseFrom != null) {
                return parseFrom.invoke(null, (Object) data);
            }
            // The fallback uses the generic return type, so types such as List of a bean keep
            // their element type; any failure in decoding becomes code 10.
            return JSON.parseObject(new String(data, StandardCharsets.UTF_8), method.getGenericReturnType());
        } catch (Exception e) {
            throw new RpcException(10, "response decoding failed", e);
        }
    }

    private static Method parseFromMethod(Class<?> type) {
        try {
            Method method = type.getMethod("parseFrom", byte[].class);
            // Only a static parseFrom taking byte[] counts, since it is called with no target
            // object.
            return java.lang.reflect.Modifier.isStatic(method.getModifiers()) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
