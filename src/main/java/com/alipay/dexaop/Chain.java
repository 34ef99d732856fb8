package com.alipay.dexaop;

import java.lang.reflect.Member;

/**
 * One intercepted call at a hook point: the target member, its receiver and arguments, and the
 * rest of the interceptor chain down to the original body.
 *
 * @param <T> type of the receiver
 * @param <R> type of the result
 */
public interface Chain<T, R> {

    Member getTarget();

    T getInstance();

    Object[] getParams();

    String[] getParamTypes();

    String getReturnType();

    R proceed() throws Throwable;
}
