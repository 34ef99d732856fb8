/*
 * Reads string values from the host application's manifest meta-data through the
 * DCPApplicationInfo singleton and keeps them in a static map, so each key is looked up only once.
 * The typed getters pass fixed meta-data names to getKeyFromManifestMeta. The product id getters
 * join two of those values with a hyphen. DCPApplicationInfo.getInstance(Context) must have run
 * first; until then the meta-data lookups return null.
 */
package com.alipay.iot.dcpc.biz.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.iot.dcpc.core.application.DCPApplicationInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class DCPMetaInfoUtil {

    private static final String DCP_APP_KEY = "dcpAppKey";
    private static final String DCP_INSIDE_APP_KEY = "dcpInsideAppKey";
    private static final String DCP_INSIDE_APP_KEY_VERSION = "dcpInsideAppVersion";
    private static final String APP_PRODUCTKEY = "appProductKey";
    private static final String WORKSPACEID = "WorkspaceId";

    /**
     * Cache keyed by meta-data name. A stored null still counts as present, so a key missing from
     * the meta-data is not read again on later calls.
     */
    private static Map<String, String> sMap = new HashMap<>();

    public static String getDcpAppKey() {
        return getKeyFromManifestMeta(DCP_APP_KEY);
    }


    /**
     * Comes from the package version, not the meta-data, and is not stored in the map. It needs
     * the singleton to exist already.
     */
    public static String getDcpAppVersion() {
        return DCPApplicationInfo.getInstance().getPackageVersion();
    }

    public static String getDcpInsideAppKey() {
        return getKeyFromManifestMeta(DCP_INSIDE_APP_KEY);
    }

    public static String getDcpInsideAppVersion() {
        return getKeyFromManifestMeta(DCP_INSIDE_APP_KEY_VERSION);
    }

    public static String getAppProductkey() {
        return getKeyFromManifestMeta(APP_PRODUCTKEY);
    }

    public static String getWorkSpaceId() {
        return getKeyFromManifestMeta(WORKSPACEID);
    }

    /**
     * Joins app key and workspace id; for example "abc" and "ws1" give "abc-ws1". A missing value
     * appears as the text "null".
     */
    public static String getProductId() {
        return getDcpAppKey() + "-" + getWorkSpaceId();
    }

    /**
     * 获取内场productId
     *
     * @param context
     * @return
     */
    public static String getInsideProductId(Context context) {
        return (getDcpInsideAppKey() + "-" + getWorkSpaceId());
    }

    /**
     * 从application manifest中获取值
     *
     * @param key manifest key
     * @return 值
     */
    public static String getKeyFromManifestMeta(String key) {
        String keyStr = null;
        // A hit returns the cached value, which may be null.
        if (sMap.containsKey(key)) {
            keyStr = sMap.get(key);
        } else {
            // Any failure here, including a singleton that does not exist yet, leaves
            // applicationInfo null. Nothing is cached then, so the next call tries again.
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = DCPApplicationInfo.getInstance().getMetaDataAppInfo();
            } catch (Throwable e) {

            }

            try {
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // getString yields null for an absent key or a non-string value, and that null
                    // is cached too.
                    keyStr = applicationInfo.metaData.getString(key);
                    sMap.put(key, keyStr);
                }
            } catch (Throwable throwable) {
            }
        }

        return keyStr;
    }

    public static String getInsideKeyArrayFromManifest(Context context, String key) {
        String keyStr = null;
        if (sMap.containsKey(key)) {
            keyStr = sMap.get(key);
        } else {
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = DCPApplicationInfo.getInstance().getMetaDataAppInfo();
            } catch (Throwable e) {

            }

            try {
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // The meta-data entry holds a string-array resource id. getInt gives 0 when
                    // the key is absent; resolving id 0 then throws, and the catch below turns
                    // that into a null result.
                    int resourceId = applicationInfo.metaData.getInt(key);
                    String[] mKeyArray = DCPApplicationInfo.getInstance().getContext().getResources().getStringArray(resourceId);
                    if (mKeyArray.length > 0) {
                        // Only the first array element is kept, stored under the key with "_0"
                        // appended; for example "k" becomes "k_0".
                        String tmpKey = key + "_" + 0;
                        sMap.put(tmpKey, mKeyArray[0]);
                        keyStr = mKeyArray[0];
                    }
                }
            } catch (Throwable throwable) {
            }
        }

        return keyStr;
    }

}
