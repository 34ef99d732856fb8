package com.alipay.iot.framework.soldetec.biz.monitor;

import android.content.Context;

/** What the bus's monitor logs need from their host: the context and the log type they carry. */
public interface LogContext {
    Context getContext();

    String getLogType();
}
