package com.alipay.mobile.common.transport.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Server urls this app is set up with, from its manifest meta-data. */
public class ReadSettingServerUrl {
    private static final ReadSettingServerUrl INSTANCE = new ReadSettingServerUrl();

    public static ReadSettingServerUrl getInstance() {
        return INSTANCE;
    }

    /** The gateway url, meta-data "mobilegw.url"; null when not set. */
    public String getGWFURL(Context context) {
        return getMetaData(context, "mobilegw.url");
    }

    static String getMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            LogCatUtil.warn("ReadSettingServerUrl", "no meta-data " + key + ": " + e);
            return null;
        }
    }
}
