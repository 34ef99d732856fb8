/*
 * Wraps a target object so that each call made through a dynamic proxy is logged before and after
 * it is forwarded by reflection to that target.
 */
package com.alipay.iot.sdk.internal.annotation;

import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName="api", BundleName="iot-middleware-device", Product="基础组件", Level="framework")
public class IoTInvokationHandler implements InvocationHandler{
    private static final String TAG = IoTInvokationHandler.class.getSimpleName();

    /**
     * The real object every proxied call is forwarded to; it is fixed at construction and read
     * back by IoTProxyFactory.getIoTObject.
     */
    private Object mTarget = null;

    public IoTInvokationHandler(Object target) {
        mTarget = target;
    }

    public Object getObject() {
        return mTarget;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException  {
        // The IoTTargetApi annotation is only read here to be logged; it is null when the
        // interface method lacks it, and it never changes how the call is dispatched.
        IoTTargetApi annotation = method.getAnnotation(IoTTargetApi.class);
        AlipayIoTLogger.i(TAG, "Invoke before " + method + " with annotation : " + annotation, new Object[0]);
        // If the target throws, the exception arrives wrapped in InvocationTargetException and
        // propagates as is, so "Invoke end" is not logged for that call.
        Object ret = method.invoke(mTarget, args);
        AlipayIoTLogger.i(TAG, "Invoke end", new Object[0]);
        return ret;
    }
}
