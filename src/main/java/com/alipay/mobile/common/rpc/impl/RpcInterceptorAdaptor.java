/*
 * Implements every RpcInterceptor hook by returning true and touching nothing. A subclass can
 * therefore override only the hook it needs and inherit pass-through behaviour for the others.
 */
package com.alipay.mobile.common.rpc.impl;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * An interceptor that lets every call and every failure through.
 */
public class RpcInterceptorAdaptor implements RpcInterceptor {

    @Override
    public boolean preHandle(Object proxy, ThreadLocal<Object> result, byte[] wrappedRpcRequestBytes,
                             Class<?> interfaceClass, Method method, Object[] args, Annotation requestAnnotation,
                             ThreadLocal<Map<String, Object>> interceptRequestVar) {
        // Leaves result unset and never reads interceptRequestVar, so the call goes on with its
        // own result.
        return true;
    }

    @Override
    public boolean postHandle(Object proxy, ThreadLocal<Object> result, byte[] wrappedRpcRequestBytes,
                              Class<?> interfaceClass, Method method, Object[] args, Annotation requestAnnotation) {
        return true;
    }

    @Override
    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> result, byte[] wrappedRpcRequestData,
                                   Class<?> interfaceClass, Method method, Object[] args, RpcException e,
                                   Annotation requestAnnotation) {
        // Returns true for every RpcException without inspecting it or writing a result.
        return true;
    }
}
