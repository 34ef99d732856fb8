/*
 * Decides whether a method matches a reference method by name and parameter list, where each
 * target parameter type must equal the reference type at that position or be a subtype of it.
 * Return types and declaring classes are not compared. Positive results are kept in a set created
 * on first use, so repeat checks skip the reflection work; negative results are not kept.
 */
package com.alipay.iot.middleware.clientaibiz.impl.reflection;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.HashSet;

@MpaasClassInfo(BundleName = "iot-middleware-clientai",  // 组件标识
        ExportJarName = "unknown",  // 变量 若是jar包，写jar包名; 若是aar格式，写unknown
        Level = "product",  // 若是外发版，写product, 若是内部版，写internal
        Product = "业务组件")
public class MethodMatcher {

    public MethodMatcher(Method reference) {
        this.reference = reference;
        parameterTypes = reference.getParameterTypes();
    }

    private final Method reference;

    /**
     * Null until the first successful match; holds only methods already proven to match.
     */
    private HashSet<Method> cachedMatched;
    private final Class<?>[] parameterTypes;

    public boolean isMatch(Method targetMethod) {
        // Identity shortcut for the reference method itself, before any cache lookup or name
        // comparison.
        if (reference == targetMethod) {
            return true;
        }
        if (cachedMatched != null && cachedMatched.contains(targetMethod)) {
            return true;
        }

        if (!reference.getName().equals(targetMethod.getName())) {
            return false;
        }
        if (targetMethod.getParameterTypes().length != parameterTypes.length) {
            return false;
        }
        for (int i = 0; i < targetMethod.getParameterTypes().length; i ++) {
            Class<?> targetType = targetMethod.getParameterTypes()[i];
            Class<?> referenceType = parameterTypes[i];
            // Example: reference parameter Object with target String matches; reference String
            // with target Object fails.
            if (referenceType != targetType && !referenceType.isAssignableFrom(targetType)) {
                return false;
            }
        }
        if (cachedMatched == null) {
            cachedMatched = new HashSet<>();
        }
        cachedMatched.add(targetMethod);
        return true;
    }

}
