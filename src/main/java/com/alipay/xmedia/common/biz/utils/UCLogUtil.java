package com.alipay.xmedia.common.biz.utils;

import android.content.Context;

/** Local records behind the media user-case logs. */
public final class UCLogUtil {

    static final String SP_PRELOAD = "xmedia_preload_res";

    /** Keeps the result of the last preload of the resource id. */
    public static void savePreloadResIdToSp(String id, String result) {
        Context context = AppUtils.getApplicationContext();
        if (context == null || id == null) {
            return;
        }
        context.getSharedPreferences(SP_PRELOAD, Context.MODE_PRIVATE).edit().putString(id, result).apply();
    }
}
