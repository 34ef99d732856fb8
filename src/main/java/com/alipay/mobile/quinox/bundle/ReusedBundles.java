/*
 * Loads combinations of bundle versions that may be reused from the "reused_bundles.ini" asset
 * into a lazily created singleton, and matches a combination against "name@version" keys. Each INI
 * section is one combination, and each entry maps a bundle name to a "|"-separated list of
 * versions. getReusedBundles merges these with MPaaSRemoteBundle's combinations, and the remote
 * one wins when both use the same section name. matchReusedBundles then picks, for every bundle of
 * a single combination, a listed version present in the keys.
 */
package com.alipay.mobile.quinox.bundle;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.apkfile.ApkFileInputStreamCallback;
import com.alipay.mobile.quinox.apkfile.ApkFileReader;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.ini.IniReader;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 可复用的bundle列表
 */
@MpaasClassInfo(ExportJarName="unknown", Level="framework",  Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public class ReusedBundles implements ApkFileInputStreamCallback {

    /**
     * Built on the first getInstance call; only that call's Context is used to read the asset.
     */
    private static ReusedBundles instance;
    // reusedBundles[可复用的bundle组合][BundleName,BundleVersions]
    private Map<String, Map<String, Set<String>>> reusedBundles;

    /**
     * Passes itself as the reader callback; reusedBundles stays null when the asset yields no
     * sections or parsing fails.
     */
    private ReusedBundles(Context ctx) {
        ApkFileReader reader = new ApkFileReader();
        reader.readAssets(ctx, "reused_bundles.ini", this);
    }

    public static ReusedBundles getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ReusedBundles.class) {
                if (instance == null) {
                    instance = new ReusedBundles(ctx);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onInputStream(InputStream in) {
        // Returns true once the INI parses, even with no sections; a null stream or a parse
        // failure returns false.
        boolean bRet = false;
        if (null != in) {
            try {
                IniReader reusedBundleReader = new IniReader(in);
                Map<String, Map<String, String>> sections = reusedBundleReader.getSections();
                bRet = true;
                if (null != sections && !sections.isEmpty()) {
                    reusedBundles = new HashMap<String, Map<String, Set<String>>>(sections.size());
                    for (Map.Entry<String, Map<String, String>> entry : sections.entrySet()) {
                        String section = entry.getKey();
                        Map<String, String> combination = entry.getValue();
                        Map<String, Set<String>> map = new HashMap<String, Set<String>>(combination.size());
                        for (Map.Entry<String, String> ent : combination.entrySet()) {
                            String bundleName = ent.getKey();
                            String versions = ent.getValue();
                            // Empty values drop the bundle, e.g. "com.x=1.0|1.1" gives {1.0, 1.1};
                            // a section whose bundles are all dropped is still stored as an empty
                            // map.
                            if (!StringUtil.isEmpty(versions)) {
                                String[] verAry = versions.split("\\|");
                                if (verAry.length > 0) {
                                    Set<String> set = new HashSet<String>(Arrays.asList(verAry));
                                    map.put(bundleName, set);
                                }
                            }
                        }
                        reusedBundles.put(section, map);
                    }
                }
            } catch (Throwable e) {
                TraceLogger.w("BundleUpdate", e);
            }
        }

        return bRet;
    }

    /**
     * The outer map is new but its inner maps are shared with the sources; null is returned
     * instead of an empty map.
     */
    final Map<String, Map<String, Set<String>>> getReusedBundles() {
        Map<String, Map<String, Set<String>>> rMap = new HashMap<String, Map<String, Set<String>>>();
        if (null != reusedBundles && reusedBundles.size() > 0) {
            rMap.putAll(reusedBundles);
        }
        Map<String, Map<String, Set<String>>> mPaaSReusableBundleMap = MPaaSRemoteBundle.getInstance().getReusedBundle();
        if (null != mPaaSReusableBundleMap && mPaaSReusableBundleMap.size() > 0) {
            rMap.putAll(mPaaSReusableBundleMap);
        }
        if (rMap.size() <= 0) {
            rMap = null;
        }
        return rMap;
    }

    /**
     * All-or-nothing: e.g. {a:{1,2}, b:{3}} with keys {a@2, b@3} gives {a=2, b=3}, but without b@3
     * it gives null. Null keys or an empty combination return an empty map. When several versions
     * match, the set's iteration order picks one.
     */
    static Map<String, String> matchReusedBundles(Map<String, Set<String>> combination, Set<String> curUpdateBundleKeys) {
        boolean check = true;
        Map<String, String> reused = new HashMap<String, String>(combination.size());
        if (null != curUpdateBundleKeys) {
            for (Map.Entry<String, Set<String>> entry : combination.entrySet()) {
                String bundleName = entry.getKey();
                Set<String> bundleVersions = entry.getValue();
                boolean checkBundle = false;
                for (String bundleVersion : bundleVersions) {
                    if (curUpdateBundleKeys.contains(bundleName + "@" + bundleVersion)) {
                        checkBundle = true;
                        reused.put(bundleName, bundleVersion);
                        break;
                    }
                }
                if (!checkBundle) {
                    check = false;
                    break;
                }
            }
        }
        if (!check) {
            reused = null;
        }
        return reused;
    }
}
