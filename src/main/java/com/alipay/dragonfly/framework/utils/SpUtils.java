package com.alipay.dragonfly.framework.utils;

import android.content.Context;

import com.alipay.zoloz.common.utils.SharedPreferenceUtils;

/**
 * String values the pay-result pages keep across starts (skin config, ad url).
 */
public final class SpUtils {

    private static final String SPACE = "payresult";

    private SpUtils() {
    }

    public static String get(Context context, String key, String defaultValue) {
        return SharedPreferenceUtils.get(context, SPACE, key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        SharedPreferenceUtils.put(context, SPACE, key, value);
    }
}
