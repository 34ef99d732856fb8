/*
 * Creates and unwraps logging proxies. getIoTProxy hides an object behind an IoTInvokationHandler,
 * and getIoTObject reads the wrapped object back out of such a proxy.
 */
package com.alipay.iot.sdk.internal.annotation;

import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Proxy;

@MpaasClassInfo(ExportJarName="api", BundleName="iot-middleware-device", Product="基础组件", Level="framework")
public class IoTProxyFactory {

    private static final String TAG = IoTProxyFactory.class.getSimpleName();

    /**
     * The proxy implements only the interfaces that t's own class declares directly, not those of
     * its superclasses; a null t fails inside the try block, so the result is null.
     */
    public static <T> T getIoTProxy(T t) {
        IoTInvokationHandler invokationHandler = new IoTInvokationHandler(t);
        T ret = null;
        try {
            ret = (T) Proxy.newProxyInstance(t.getClass().getClassLoader(),
                    t.getClass().getInterfaces(), invokationHandler);
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "IoTProxyFactory getIoTProxy exception : "
                    + e.getLocalizedMessage(), new Object[0]);
            ret = null;
        }

        return ret;
    }

    /**
     * Proxy.getInvocationHandler throws IllegalArgumentException when t is not a proxy, and the
     * cast fails when the handler is a different type, so pass only objects made by getIoTProxy.
     */
    public static <T> T getIoTObject(T t) {
        IoTInvokationHandler invokationHandler = (IoTInvokationHandler) Proxy.getInvocationHandler(t);
        if (invokationHandler == null) {
            return null;
        }

        return (T) invokationHandler.getObject();
    }
}
