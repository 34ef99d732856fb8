package com.alipay.mobile.common.transport.utils;

import android.content.Context;

/** The app's ids on the mobile platform, from manifest meta-data. */
public class MpaasPropertiesUtil {

    public static String getWorkspaceId(Context context) {
        return ReadSettingServerUrl.getMetaData(context, "mpaas.workspaceId");
    }

    public static String getAppId(Context context) {
        return ReadSettingServerUrl.getMetaData(context, "mpaas.appId");
    }
}
