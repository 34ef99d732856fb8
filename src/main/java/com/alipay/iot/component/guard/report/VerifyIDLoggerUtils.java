package com.alipay.iot.component.guard.report;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;

/** The verify-ID component's monitor records. */
public final class VerifyIDLoggerUtils {
    private static final VerifyIDLoggerUtils INSTANCE = new VerifyIDLoggerUtils();

    private VerifyIDLoggerUtils() {
    }

    public static VerifyIDLoggerUtils getInstance() {
        return INSTANCE;
    }

    /** Which way the auth code of a verification result is obtained. */
    public void showAuthCode(String processType) {
        AlipayLoggerFactory.getBehaviorLogger().add("verifyIdAuthCode").param1(processType).submit();
    }
}
