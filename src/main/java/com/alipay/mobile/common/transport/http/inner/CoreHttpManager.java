package com.alipay.mobile.common.transport.http.inner;

import android.content.Context;

import com.alipay.mobile.common.transport.http.HttpManager;

/** The process-wide HTTP manager. */
public class CoreHttpManager extends HttpManager {
    private static volatile CoreHttpManager instance;

    private CoreHttpManager(Context context) {
        super(context);
    }

    public static CoreHttpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CoreHttpManager.class) {
                if (instance == null) {
                    instance = new CoreHttpManager(context);
                }
            }
        }
        return instance;
    }
}
