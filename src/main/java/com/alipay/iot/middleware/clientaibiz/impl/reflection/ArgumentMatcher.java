/*
 * Tells whether a reflected method can take a given argument list by first comparing counts and
 * then checking each argument against the declared parameter type at the same position.
 */
package com.alipay.iot.middleware.clientaibiz.impl.reflection;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-middleware-clientai",  // 组件标识
        ExportJarName = "unknown",  // 变量 若是jar包，写jar包名; 若是aar格式，写unknown
        Level = "product",  // 若是外发版，写product, 若是内部版，写internal
        Product = "业务组件")
public class ArgumentMatcher {
    public static boolean isApplicable(Method method, final Object... parameters) {

        Class<?>[] parameterTypes = method.getParameterTypes();
        if (parameterTypes.length != parameters.length) {
            return false;
        }

        for (int i = 0; i < parameters.length; i ++) {
            Object param = parameters[i];
            // isInstance is false for null and for primitive types, so a null argument or a boxed
            // Integer for an int parameter fails.
            if (!parameterTypes[i].isInstance(param)) {
                return false;
            }
        }
        return true;
    }
}
