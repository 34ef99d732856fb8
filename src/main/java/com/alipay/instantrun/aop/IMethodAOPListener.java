/*
 * Contract for a callback consulted before an intercepted method runs; its InterceptResult decides
 * whether the original method still executes.
 */
package com.alipay.instantrun.aop;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Member;

/**
 * AOP监听器，用于监听方法调用，在实际执行方法之前被调用
 * */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface IMethodAOPListener {

    InterceptResult intercept(Member member, Object[] params, Object thisObj, boolean isStatic, Class<?>[] paramsType, Class<?> returnType);

    @MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
    class InterceptResult {
        /**
         * Defaults to false, so the original method runs unless the listener sets it; result is
         * used only when this is true.
         */
        public boolean isSupported = false;
        public Object result = null;
    }
}
