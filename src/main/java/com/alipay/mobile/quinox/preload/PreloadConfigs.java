package com.alipay.mobile.quinox.preload;

import android.content.Context;

import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;

/** Preload settings kept in the default preferences. */
public final class PreloadConfigs {
    private PreloadConfigs() {
    }

    /** A device that starts the app by itself at boot (set by configuration). */
    public static boolean isAutoStartDevice(Context context) {
        return SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context)
                .getBoolean("quinox_auto_start_device", false);
    }
}
