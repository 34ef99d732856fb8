package com.alipay.mobile.quinox.utils;

import android.content.Intent;

/** May create an activity in place of the instrumentation (see InstrumentationDelegateRegistry). */
public interface InstrumentationDelegate {
    InterceptResult newActivity(ClassLoader cl, String className, Intent intent) throws Exception;

    final class InterceptResult {
        public final boolean intercepted;
        public final Object result;

        public InterceptResult(boolean intercepted, Object result) {
            this.intercepted = intercepted;
            this.result = result;
        }
    }
}
