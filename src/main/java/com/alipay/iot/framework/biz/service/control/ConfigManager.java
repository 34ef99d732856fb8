/*
 * Loads five name sets from the app's default SharedPreferences: a bundle white list, plus
 * blacklists for bundles, services, components and SoldeTec components. It then answers whether a
 * given name may be enabled. initConfig must run first: it fills the sets through
 * updateBundleConfig and only then registers a DefaultConfigProvider with ServiceManager, which
 * routes each isEnabled query back into the checks here. The sets are shared singleton state, read
 * by those checks and by the getters that RecordManager uses in its reports.
 */
package com.alipay.iot.framework.biz.service.control;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.biz.service.bundle.BundleHelper;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * IoT框架配置管理模块
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ConfigManager {

    private static final String TAG = ConfigManager.class.getSimpleName();

    /**
     * When set, and PatchProxy.proxy reports a call as supported, each method below returns at
     * once (with the proxy's result where it returns a value) instead of running its own body.
     */
    public static ChangeQuickRedirect 支Asm;

    // bundle白名单
    private static final String KEY_BUNDLE_WHITE_LIST = "bundle_white_list";
    // bundle黑名单
    private static final String KEY_BUNDLE_BLACK_LIST = "bundle_black_list";

    // service 黑名单
    private static final String KEY_SERVICE_BLACK_LIST = "service_black_list";
    // component 黑名单
    private static final String KEY_COMPONENT_BLACK_LIST = "component_black_list";
    // SoldeTec Component 黑名单
    private static final String KEY_SOLDETEC_COMPONENT_BLACK_LIST = "soldetec_component_black_list";

    /**
     * Each set stays null until updateBundleConfig assigns it; the checks treat a null blacklist
     * as empty, but a null white list lets no forbidden bundle through.
     */
    private Set<String> mBundleWhiteSet = null;
    private Set<String> mBundleBlackSet = null;
    private Set<String> mServiceBlackSet = null;
    private Set<String> mComponentBlackSet = null;
    private Set<String> mSoldeTecComponentBlackSet = null;

    @MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
    private static class InnerClass {
        /**
         * Built once, when getInstance first touches the holder class.
         */
        static ConfigManager sInstance = new ConfigManager();
    }

    private ConfigManager() {

    }

    public static ConfigManager getInstance() {
        return InnerClass.sInstance;
    }

    /**
     * Order matters: the sets are loaded before the provider that reads them is registered, so
     * queries arriving through it see the stored lists.
     */
    public void initConfig() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "initConfig()", new Class[0],
                void.class).isSupported) {
            return;
        }
        updateBundleConfig();
        setInterceptor();
    }

    /**
     * The getters return the stored sets themselves, or null before loading; the sets come from
     * SharedPreferences.getStringSet, so callers must only read them, never modify them.
     */
    public Set<String> getBundleWhiteSet() {
        return mBundleWhiteSet;
    }

    public Set<String> getBundleBlackSet() {
        return mBundleBlackSet;
    }

    public Set<String> getServiceBlackSet() {
        return mServiceBlackSet;
    }

    public Set<String> getComponentBlackSet() {
        return  mComponentBlackSet;
    }

    public Set<String> getSoldeTecComponentBlackSet() {
        return mSoldeTecComponentBlackSet;
    }

    /**
     * set, white和black的逻辑为：<ul>
     * <li>black包含的bundle一定不能加载</li>
     * <li>forbid包含的bundle如果在white里面, 就能加载, 如果在black里面, 就一定不能加载</li>
     * <li>否则, 能加载</li>
     * </ul>
     */
    public boolean isBundleEnable(String bundleName) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{bundleName}, this, 支Asm, false,
                    "isBundleEnable(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Disabled if the blacklist holds the name, or if BundleHelper marks it forbidden and the
        // white list lacks it. E.g. a forbidden bundle in the white list only is enabled; add it
        // to the blacklist and it is disabled; a bundle neither forbidden nor blacklisted is
        // enabled even with both sets null.
        return !(mBundleBlackSet != null && mBundleBlackSet.contains(bundleName))
                && !(BundleHelper.isForbidBundle(bundleName)
                    && (mBundleWhiteSet == null || !mBundleWhiteSet.contains(bundleName)));
    }

    public boolean isServiceEnable(String serviceName) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceName}, this, 支Asm, false,
                    "isServiceEnable(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // This check and the two after it use only a blacklist: a name is enabled unless the set
        // contains it, and every name is enabled while the set is null.
        return !(mServiceBlackSet != null && mServiceBlackSet.contains(serviceName));
    }

    public boolean isComponentEnable(String component) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{component}, this, 支Asm, false,
                    "isComponentEnable(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return !(mComponentBlackSet != null && mComponentBlackSet.contains(component));
    }

    public boolean isSoldeTecComponentEnable(String component) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{component}, this, 支Asm, false,
                    "isSoldeTecComponentEnable(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return !(mSoldeTecComponentBlackSet != null && mSoldeTecComponentBlackSet.contains(component));
    }

    private void updateBundleConfig() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "updateBundleConfig()",
                new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // Any failure here, including in getting the context, is caught below; sets assigned
            // before it keep their new values and the rest keep what they had, null on the first
            // run.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ServiceManager.getInstance().getApplicationContext());
            // A missing key yields the empty default set, so after a full load none of the five
            // fields is null and the size log below can read each one.
            mBundleWhiteSet = preferences.getStringSet(KEY_BUNDLE_WHITE_LIST, new HashSet<String>(0));
            mBundleBlackSet = preferences.getStringSet(KEY_BUNDLE_BLACK_LIST, new HashSet<String>(0));
            mServiceBlackSet = preferences.getStringSet(KEY_SERVICE_BLACK_LIST, new HashSet<String>(0));
            mComponentBlackSet = preferences.getStringSet(KEY_COMPONENT_BLACK_LIST, new HashSet<String>(0));
            mSoldeTecComponentBlackSet = preferences.getStringSet(KEY_SOLDETEC_COMPONENT_BLACK_LIST, new HashSet<String>(0));
            BioLog.d(TAG, "updateBundleConfig()..."
                    + "white bundle:" + mBundleWhiteSet.size()
                    + ", black bundle:" + mBundleBlackSet.size()
                    + ", service:" + mServiceBlackSet.size()
                    + ", component:" + mComponentBlackSet.size()
                    + " soldetec component:" + mSoldeTecComponentBlackSet.size());
        } catch (Exception ex) {
            BioLog.e(TAG, "updateBundleConfig()...:" + ex);
        }
    }

    private void setInterceptor() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "setInterceptor()", new Class[0],
                void.class).isSupported) {
            return;
        }
        BioLog.d(TAG, "setInterceptor()...");
        ServiceManager sm = ServiceManager.getInstance();
        // With no ServiceManager no provider is installed; each call installs a fresh
        // DefaultConfigProvider, which keeps no state and reads this singleton on every query.
        if (sm != null) {
            sm.setConfigProvider(new DefaultConfigProvider());
        }
    }
}
