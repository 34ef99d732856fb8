/*
 * Reflection invocation handler that forwards every call, with its arguments, to the wrapped
 * object and returns that object's result; exceptions thrown by the target come back wrapped in
 * InvocationTargetException rather than unwrapped.
 */
package com.alipay.iot.dcpc.api.proxy;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 将所有调用转发给被代理的真实对象
 */
@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease"  , ExportJarName= "api", Level="framework", Product = "框架")
public class ResourceDownloadProxyHandler implements InvocationHandler{
    private Object realObject;

    public ResourceDownloadProxyHandler(Object realObject) {
        this.realObject = realObject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        return method.invoke(realObject, args);
    }
}
