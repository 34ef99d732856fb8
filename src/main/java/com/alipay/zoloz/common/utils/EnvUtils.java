/*
 * Reads string settings by key from a content provider and keeps two of them, the "env" and
 * "sofa_router" values, in static caches. getEnv and getSofaRouter call getConfig only while their
 * cache is null or empty, so an empty answer is asked for again on the next call. A failed query
 * is logged and leaves the cache as it was. Every method first hands its arguments to PatchProxy
 * and returns the proxy's result instead when it reports isSupported.
 */
package com.alipay.zoloz.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "")
public class EnvUtils {
    private static final String TAG = "EnvUtils";
    /**
     * Public and static, so any caller may set or clear it; a null or empty value makes the next
     * getEnv call query the provider again, and likewise cachedSofaRouter for getSofaRouter.
     */
    public static String cachedEnv;
    public static String cachedSofaRouter;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Queries the URI formed by appending key to the provider path and takes the "value" column of
     * the first row. A null cursor or an empty result set leaves the answer as the empty string.
     * Exceptions from the query reach the caller, and getEnv and getSofaRouter catch them.
     */
    public static final String getConfig(Context context, String key) {
        String result = "";
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, "getConfig(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String configUri = "content://com.alipay.android.phone.inside.unisetting.UniContentProvider/config/" + key;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(Uri.parse(configUri), null, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex("value"));
        }
        if (cursor != null) {
            cursor.close();
        }
        ComLog.i(TAG, "getConfigFromUniSetting: " + key + "=" + result + ", cursor=" + cursor);
        return result;
    }

    public static final String getEnv(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getEnv(android.content.Context)", new Class[]{Context.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(cachedEnv)) {
            try {
                cachedEnv = getConfig(context, "env");
                ComLog.d(TAG, "getEnv()...env:" + cachedEnv);
            } catch (Exception e) {
                ComLog.e(TAG, "getEnv:" + e);
            }
        }
        return cachedEnv;
    }

    public static final String getSofaRouter(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getSofaRouter(android.content.Context)", new Class[]{Context.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(cachedSofaRouter)) {
            try {
                cachedSofaRouter = getConfig(context, "sofa_router");
                ComLog.d(TAG, "getSofaRouter()...sofa router:" + cachedSofaRouter);
            } catch (Exception e) {
                ComLog.e(TAG, "getSofaRouter:" + e);
            }
        }
        return cachedSofaRouter;
    }
}
