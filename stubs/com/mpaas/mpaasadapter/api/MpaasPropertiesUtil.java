// Stand-in for the mPaaS adapter SDK (not served by any registry): the two ids, read from manifest meta-data.
package com.mpaas.mpaasadapter.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The mPaaS workspace and app ids of this app, from its manifest meta-data (null when unset). */
public class MpaasPropertiesUtil {

    public static String getWorkSpaceId(Context context) throws PackageManager.NameNotFoundException {
        return metaData(context, "mpaas.workspaceId");
    }

    public static String getAppID(Context context) throws PackageManager.NameNotFoundException {
        return metaData(context, "mpaas.appId");
    }

    private static String metaData(Context context, String key) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
        return info.metaData == null ? null : info.metaData.getString(key);
    }
}
