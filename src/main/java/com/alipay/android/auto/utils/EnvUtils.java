/*
 * Reads environment settings from a content provider and maps the env name to a number. getConfig
 * queries one key and returns its value column; getUniEnv and getSofaRouter wrap it so any
 * exception is logged and yields null. getEnv turns the name into a code from 0 to 3, defaulting
 * to 3.
 */
package com.alipay.android.auto.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class EnvUtils {

    private static final String KEY_ENV = "env";
    private static final String KEY_SOFA_ROUTER = "sofa_router";
    public static final String NAME_DEV = "dev";
    public static final String NAME_STABLE = "stable";
    public static final String NAME_TEST = "test";
    public static final String NAME_SIT = "sit";
    public static final String NAME_PRE= "pre";
    public static final String NAME_ONLINE= "online";

    private static final String TAG = "EnvUtils";

    /**
     * Order matches getEnv's codes, index 0 dev through 3 online; stable and sit have no entry
     * here though getEnv accepts them.
     */
    public static String[] envs = new String[]{NAME_DEV,NAME_TEST,NAME_PRE,NAME_ONLINE};

    private static final String getConfig(Context ctx, String key) {

        Cursor cursor = ctx.getContentResolver().query(
                Uri.parse("content://com.alipay.android.phone.inside.unisetting.UniContentProvider/config/" + key),
                null,
                null,
                null,
                null);
        String value = "";
        // Only the first row is read; a null cursor or no rows leaves the empty string.
        if (cursor != null && cursor.moveToNext()) {
            value = cursor.getString(cursor.getColumnIndex("value"));
        }

        if (null != cursor) {
            cursor.close();
        }
        // Logged on every query, value included.
        Log.i(TAG, "getConfigFromUniSetting: " + key + "=" + value +", cursor=" + cursor);
        return value;
    }

    public static final String getUniEnv(Context ctx) {
        String env = null;
        try {
            env = getConfig(ctx, KEY_ENV);
        } catch (Exception e) {
            Log.e(TAG, "getEnv:" + e);
        }
        return env;
    }

    /**
     * @return 0-dev,1-test,2-pre,3-online
     */
    public static int getEnv(Context ctx) {
        int current = 3;
        String env = getUniEnv(ctx);
        // Empty covers both a null from a failed query and an empty value, and either gives 3. For
        // example "SIT" matches case-insensitively and gives 1, while an unknown name like "prod"
        // stays 3.
        if(!TextUtils.isEmpty(env)) {
            if (NAME_DEV.equalsIgnoreCase(env) || NAME_STABLE.equalsIgnoreCase(env)) {
                current = 0;
            } else if (NAME_TEST.equalsIgnoreCase(env) || NAME_SIT.equalsIgnoreCase(env)) {
                current = 1;
            } else if (NAME_PRE.equalsIgnoreCase(env)) {
                current = 2;
            }
        }
        return current;
    }

    public static final String getSofaRouter(Context ctx) {
        String env = null;
        try {
            env = getConfig(ctx, KEY_SOFA_ROUTER);
        } catch (Exception e) {
            Log.e(TAG, "getSofaRouter:" + e);
        }
        return env;
    }
}
