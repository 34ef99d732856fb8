/*
 * Contract for code that runs at a hook point and receives the intercepted call as a Chain.
 */
package com.alipay.dexaop;

public interface ChainInterceptor {

    Object intercept(Chain chain) throws Throwable;
}
