/*
 * Wraps the application's Context to provide lazily fetched, cached package details: the
 * PackageManager, the package name, a version string, and the ApplicationInfo loaded either with
 * configurations or with meta-data. One instance is created by getInstance(Context) and afterwards
 * reached through getInstance(), which the meta-data helper relies on. Each getter first offers
 * the call to PatchProxy when a redirect is installed. It then returns its cached field or fills
 * it, swallowing failures and returning null. It also reads whole asset files into byte arrays.
 */
package com.alipay.iot.dcpc.core.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class DCPApplicationInfo {

    private static final String TAG = "AppInfo";
    /**
     * While this is null, each method skips PatchProxy and runs its own body. When it is set, a
     * supported proxy result replaces the method's result entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazy caches filled by the first successful PackageManager query. A failed query leaves them
     * null, so the next call retries.
     */
    private ApplicationInfo mConfigurationsAppInfo;
    private ApplicationInfo mMetaDataAppInfo;
    private Context mContext;
    private PackageManager mPkgMng;

    private static String rootDir = null;
    private String mPackageName;
    private String mPackageVersion;

    private static DCPApplicationInfo dcpApplicationInfo = null;

    /**
     * mContext is assigned first because both lookups reach it through getPackageName and
     * getPackageManager.
     */
    private DCPApplicationInfo(Context context) {
        mContext = context;
        mPackageName = getPackageName();

        mPackageVersion = getPackageVersion();
    }

    public static synchronized DCPApplicationInfo getInstance(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null,
                    changeQuickRedirect, true, "getInstance(android.content.Context)",
                    new Class[]{Context.class}, DCPApplicationInfo.class);
            if (proxy.isSupported) {
                return (DCPApplicationInfo) proxy.result;
            }
        }

        // The context is used only on the first call, and later callers get the same instance
        // whatever they pass. setContext can still replace the stored context afterwards.
        if (dcpApplicationInfo == null) {
            dcpApplicationInfo = new DCPApplicationInfo(context);
        }

        return dcpApplicationInfo;

    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static synchronized DCPApplicationInfo getInstance() {

        return dcpApplicationInfo;

    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public static boolean isDebuggable() {
        // Always false, whatever the manifest's debuggable flag says.
        return false;
    }

    public ApplicationInfo getConfigurationsAppInfo() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, "getConfigurationsAppInfo()",
                    new Class[0], ApplicationInfo.class);
            if (proxy.isSupported) {
                return (ApplicationInfo) proxy.result;
            }
        }


        if (mConfigurationsAppInfo != null) {
            return mConfigurationsAppInfo;
        }

        try {
            // An unknown package, or a null PackageManager when the context is missing, lands in
            // the catch and leaves the cache empty.
            mConfigurationsAppInfo =
                    getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Throwable t) {

        }
        return mConfigurationsAppInfo;
    }

    public ApplicationInfo getMetaDataAppInfo() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, "getMetaDataAppInfo()",
                    new Class[0], ApplicationInfo.class);
            if (proxy.isSupported) {
                return (ApplicationInfo) proxy.result;
            }
        }


        if (mMetaDataAppInfo != null) {
            return mMetaDataAppInfo;
        }
        try {
            // GET_META_DATA is required; without it the returned metaData Bundle is null.
            mMetaDataAppInfo =
                    getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (Throwable t) {
        }
        return mMetaDataAppInfo;
    }

    /**
     * 获得MetaData配置信息
     *
     * @param key 关键字
     * @return 结果
     */
    public Object getFromMetaData(String key) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this,
                    changeQuickRedirect, false, "getFromMetaData(java.lang.String)",
                    new Class[]{String.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
        }


        Object res = null;
        ApplicationInfo appInfo = getMetaDataAppInfo();
        if (appInfo != null && appInfo.metaData != null) {
            // Returns the raw stored object, so a numeric manifest value comes back as an Integer
            // or Float rather than a String. A missing key gives null.
            res = appInfo.metaData.get(key);
        }
        return res;
    }

    public String getPackageName() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, "getPackageName()",
                    new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }


        // An empty name counts as not cached, so it is fetched again from the Context.
        if (!TextUtils.isEmpty(mPackageName)) {
            return mPackageName;
        }
        try {
            mPackageName = mContext.getPackageName();
        } catch (Throwable t) {
        }
        return mPackageName;
    }

    public String getPackageVersion() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, "getPackageVersion()",
                    new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }


        if (!TextUtils.isEmpty(mPackageVersion))
            return mPackageVersion;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Joins name and code with a dot; for example versionName "1.2" and versionCode 7 give
            // "1.2.7". A null versionName appears as "null".
            mPackageVersion = packageInfo.versionName + "." + packageInfo.versionCode;
        } catch (Throwable t) {
        }
        return mPackageVersion;
    }

    public PackageManager getPackageManager() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, "getPackageManager()",
                    new Class[0], PackageManager.class);
            if (proxy.isSupported) {
                return (PackageManager) proxy.result;
            }
        }


        if (mPkgMng != null) {
            return mPkgMng;
        }
        try {
            // Fetched once from the Context and reused. A null Context leaves it null, and callers
            // then fail inside their own catch blocks.
            mPkgMng = mContext.getPackageManager();
        } catch (Throwable t) {
        }
        return mPkgMng;
    }

    public byte[] readAssetsFileBytes(String zipName) {
        if (changeQuickRedirect != null) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{zipName}, this,
                    changeQuickRedirect, false, "readAssetsFileBytes(java.lang.String)",
                    new Class[]{String.class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }

        }
        ByteArrayOutputStream result = null;
        InputStream is = null;
        try {
            is = getContext().getAssets().open(zipName);
            // Copies the asset in 16 KB chunks until read returns -1, so an asset of any length
            // ends up fully in memory.
            result = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int readAmount = 0;
            while ((readAmount = is.read(buffer, 0, buffer.length)) != -1) {
                result.write(buffer, 0, readAmount);
            }
            return result.toByteArray();

        } catch (IOException e) {
            // An open or read failure is logged, and the method falls through to return null. The
            // finally block still closes the stream if it was opened.
            DCPLogger.e(TAG, " asset open error! ");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    DCPLogger.e(TAG, " asset close error! ");
                }
            }
        }
        // Reached only after an IOException; other exceptions propagate to the caller.
        return null;
    }
}
