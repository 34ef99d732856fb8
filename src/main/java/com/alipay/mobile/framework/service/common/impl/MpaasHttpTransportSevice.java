/*
 * Wraps one HttpManager as the Transport the gateway RPC sends its requests through. getInstance
 * builds it lazily with double-checked locking on a volatile field: the first caller's context, or
 * that context's application context when one exists, builds the HttpManager, and the contexts
 * passed later are ignored.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpManager;

import java.util.concurrent.Future;

/**
 * The HTTP transport of the gateway RPC, one for the app.
 */
public class MpaasHttpTransportSevice implements Transport {
    private static volatile MpaasHttpTransportSevice instance;
    private final HttpManager httpManager;

    private MpaasHttpTransportSevice(Context context) {
        httpManager = new HttpManager(context);
    }

    public static MpaasHttpTransportSevice getInstance(Context context) {
        if (instance == null) {
            synchronized (MpaasHttpTransportSevice.class) {
                if (instance == null) {
                    // The application context is preferred so the shared instance holds no
                    // activity; null in context itself throws here.
                    instance = new MpaasHttpTransportSevice(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    @Override
    public Future<Response> execute(Request request) {
        return httpManager.execute(request);
    }
}
