/*
 * Reads environment settings for the container: the environment name from the framework service
 * manager and a routing value from a content provider. The provider is queried by appending the
 * key to a fixed content URI, and the first row's "value" column is returned. getEnv and
 * getSofaRouter swallow exceptions and return null, while getConfig itself returns an empty string
 * when no row exists. isOnline compares the environment name against "online".
 */
package com.alipay.iot.framework.h5.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container",Product = "容器")
public class EnvUtils {

    private static final String TAG = "EnvUtils";
    private static final String KEY_ENV = "env";
    private static final String KEY_SOFA_ROUTER = "sofa_router";

    public static final String ENV_DEV = "dev";
    public static final String ENV_TEST = "test";
    public static final String ENV_PRE = "pre";
    public static final String ENV_ONLINE = "online";

    private static final String getConfig(Context context, String requestKey) {
        String result = "";
        // The requested key becomes the last path segment of the query URI; no projection,
        // selection or sort order is passed.
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.alipay.android.phone.inside.unisetting.UniContentProvider/config/"
                        + requestKey), null, null, null, null);
        if (cursor != null) {
            // Only the first row is read; further rows are ignored, and with no rows the result
            // stays empty.
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor
                        .getColumnIndex("value"));
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Any exception while reaching the service manager or its environment yields null instead of
     * propagating.
     */
    public static final String getEnv() {
        String env = null;
        try {
            env = ServiceManager.getInstance().getEnv().name;
        } catch (Exception e) {
        }
        return env;
    }

    public static final String getSofaRouter(Context context) {
        String sofaRouter = null;
        try {
            // A query exception gives null, while a missing row gives the empty string, so callers
            // can tell the two apart.
            sofaRouter = getConfig(context, KEY_SOFA_ROUTER);
        } catch (Exception e) {
        }
        return sofaRouter;
    }

    public static boolean isOnline() {
        // TextUtils.equals tolerates null, so a failed getEnv lookup makes this return false.
        return TextUtils.equals(getEnv(), ENV_ONLINE);
    }
}
