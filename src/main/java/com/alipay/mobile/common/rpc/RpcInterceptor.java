package com.alipay.mobile.common.rpc;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Hook around each RPC call. A false return stops the call there and the call returns what the
 * interceptor put in result.
 */
public interface RpcInterceptor {
    boolean preHandle(Object proxy, ThreadLocal<Object> result, byte[] wrappedRpcRequestBytes,
                      Class<?> interfaceClass, Method method, Object[] args, Annotation requestAnnotation,
                      ThreadLocal<Map<String, Object>> interceptRequestVar);

    boolean postHandle(Object proxy, ThreadLocal<Object> result, byte[] wrappedRpcRequestBytes,
                       Class<?> interfaceClass, Method method, Object[] args, Annotation requestAnnotation);

    boolean exceptionHandle(Object proxy, ThreadLocal<Object> result, byte[] wrappedRpcRequestData,
                            Class<?> interfaceClass, Method method, Object[] args, RpcException e,
                            Annotation requestAnnotation);
}
