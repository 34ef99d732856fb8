/*
 * Decides whether a bundle is loaded, using name black and white lists read from the default
 * SharedPreferences. needLoad consults the black list, then the white list, then the bundle's init
 * level. Each list is read once, lazily, with a double-checked lock on its own key constant, then
 * cached in a static set that the code here never reloads.
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.bundle.Bundle;

import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class BundleControl {
    private static final String TAG = BundleControl.class.getSimpleName();

    private static final String CONFIG_KEY_BUNDLE_BLACK_LIST = "bundle_black_list";

    private static final String CONFIG_KEY_BUNDLE_WHITE_LIST = "bundle_white_list";

    /**
     * A null value means the list is not loaded yet. After loading it is never null, and it is an
     * empty set if the key was absent or reading failed.
     */
    private static Set<String> mBundleBlackList = null;//config of bundle black list

    private static Set<String> mBundleWhiteList = null;//config of bundle white list

    /**
     * A null or blacklisted bundle gives false, and a whitelisted one gives true. Any other bundle
     * gives false only for init level 11110000 or 11120000; for example, an unlisted bundle at
     * 11120000 is not loaded.
     */
    public static boolean needLoad(Bundle bundle, Context context) {
        boolean needLoad = true;
        if (bundle != null && !isInBlackList(bundle.getName(), context)) {
            if(!isInWhiteList(bundle.getName(), context)) {
                if (bundle.getInitLevel() == 11110000
                        || bundle.getInitLevel() == 11120000) {
                    needLoad = false;
                }
                TraceLogger.d(TAG, "name:" + bundle.getName() + " needLoad:" + needLoad);
            }
        }else{
            needLoad = false;
        }
        return needLoad;
    }

    /**
     * 判断bundle是否在黑名单中
     */
    public static boolean isInBlackList(String packageName, Context context) {
        boolean result = false;

        // An empty or null name returns false without loading the list.
        if(!TextUtils.isEmpty(packageName)){
            if (null == mBundleBlackList) {
                // The second null check inside the lock stops two threads that both saw null from
                // reading the preferences twice.
                synchronized (CONFIG_KEY_BUNDLE_BLACK_LIST) {
                    if (null == mBundleBlackList) {
                        Set<String> blackList = null;
                        try {
                            blackList = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(
                                    context).getStringSet(CONFIG_KEY_BUNDLE_BLACK_LIST, null);
                        } catch (Exception e) {
                            TraceLogger.e(TAG, "isInBlackList()...:" + e);
                        } finally {
                            // The assignment is done in finally so that a failed read still caches
                            // an empty set, and later calls do not retry the read.
                            mBundleBlackList = (null == blackList ? new HashSet<String>() : blackList);
                        }
                    }
                }
            }
            // Matching is exact and case-sensitive on the stored name strings.
            result = mBundleBlackList.contains(packageName);
            TraceLogger.d(TAG, "name:"+packageName +" isInBlackList:"+ result);
        }
        return result;
    }

    /**
     * bundle是否在配置的白名单中
     */
    public static boolean isInWhiteList(String packageName, Context context){
        boolean result = false;

        if(!TextUtils.isEmpty(packageName)){
            if(null == mBundleWhiteList){
                synchronized(CONFIG_KEY_BUNDLE_WHITE_LIST){//load from default SharedPreferences to mBundleWhiteList
                    if (null == mBundleWhiteList) {
                        Set<String> whiteList = null;
                        try {
                            whiteList = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(
                                    context).getStringSet(CONFIG_KEY_BUNDLE_WHITE_LIST, null);
                        } catch (Exception e) {
                            TraceLogger.e(TAG, "isInWhiteList()...:" + e);
                        } finally {
                            // As with the black list, a failed or missing read caches an empty
                            // set, so whitelisting never applies until restart.
                            mBundleWhiteList = (null == whiteList ? new HashSet<String>()
                                    : whiteList);
                        }
                    }
                }
            }
            result = mBundleWhiteList.contains(packageName);
            TraceLogger.d(TAG, "name:"+packageName +" isInWhiteList:"+ result);
        }
        return result;
    }

}
