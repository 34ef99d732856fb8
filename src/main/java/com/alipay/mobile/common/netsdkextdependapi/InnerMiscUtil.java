/*
 * Turns a service name into a new bean via the bean table and reflection.
 */
package com.alipay.mobile.common.netsdkextdependapi;

import com.alipay.mobile.common.netsdkextdependapi.beaninfo.BeanInfoUtil;

public final class InnerMiscUtil {

    /** An instance of the class the bean table names for serviceName. */
    public static <T> T newDefaultBean(String serviceName, Class<T> type)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        String className = BeanInfoUtil.getBeanClassName(serviceName);
        // Null and empty both mean no entry and raise ClassNotFoundException.
        if (className == null || className.length() == 0) {
            throw new ClassNotFoundException("no bean for " + serviceName);
        }
        // Needs an accessible no-arg constructor; type.cast throws ClassCastException when the
        // class is not a T.
        return type.cast(Class.forName(className).newInstance());
    }
}
