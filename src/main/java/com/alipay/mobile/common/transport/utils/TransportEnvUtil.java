package com.alipay.mobile.common.transport.utils;

import android.content.Context;

/** The application context the transport works in, set once by whoever starts it. */
public class TransportEnvUtil {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
