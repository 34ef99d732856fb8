package com.alipay.mobile.common.transport.utils;

import android.text.TextUtils;

/** Whether a failed request may be sent again by the channel. */
public class RetryService {
    private static final RetryService INSTANCE = new RetryService();

    public static RetryService getInstance() {
        return INSTANCE;
    }

    /** An operation may be resent when it has a name and its request allows retry. */
    public boolean isSupportResend(String operationType, boolean allowRetry) {
        return allowRetry && !TextUtils.isEmpty(operationType);
    }
}
