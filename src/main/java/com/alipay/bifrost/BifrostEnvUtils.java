package com.alipay.bifrost;

import android.content.Context;

/** The application context the long-link library works in. */
public class BifrostEnvUtils {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
