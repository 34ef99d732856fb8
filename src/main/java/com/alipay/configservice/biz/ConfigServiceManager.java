/*
 * Process-wide holder of the current ConfigProvider, to which ConfigServiceImpl delegates reads
 * and callback registrations. The single instance is created lazily through a holder class.
 * ConfigProviderServiceImpl sets the provider field, and it may be replaced or cleared at any
 * time. Each query method tries the patch redirect first and then calls the provider. With no
 * provider installed, single-value reads return the caller's default, group reads return null and
 * register does nothing.
 */
package com.alipay.configservice.biz;

import com.alipay.configservice.ConfigChangedCallback;
import com.alipay.configservice.ConfigProvider;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ConfigServiceManager {
    // Hot-patch redirect, set by the instant-run framework
    public static ChangeQuickRedirect 支Asm;

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private ConfigServiceManager() {
    }

    @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
    private static class Inner {
        public static ChangeQuickRedirect 支Asm;
        /**
         * Created on first access to Inner, which is the first getInstance call that is not
         * patched. JVM class initialization runs this exactly once, even when calls are
         * concurrent.
         */
        private static final ConfigServiceManager sInstance = new ConfigServiceManager();
    }

    public static ConfigServiceManager getInstance() {
        if (支Asm != null) {
            // The proxy gets a null target and a static flag of true because getInstance is
            // static.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()", new Class[0],
                    ConfigServiceManager.class);
            if (result.isSupported) {
                return (ConfigServiceManager) result.result;
            }
        }
        return Inner.sInstance;
    }

    /**
     * Plain field with no locking; null means no backend, and each method checks it before
     * delegating.
     */
    private ConfigProvider mConfigProvider;

    /**
     * Replaces any earlier provider; callbacks registered with the old provider are not carried
     * over to the new one.
     */
    public void setConfigProvider(ConfigProvider configProvider) {
        this.mConfigProvider = configProvider;
    }

    public ConfigProvider getConfigProvider() {
        return mConfigProvider;
    }

    public <T> T getConfig(String ns, String key, T defaultValue) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{ns, key, defaultValue}, this, 支Asm, false,
                    "getConfig(java.lang.String,java.lang.String,java.lang.Object)",
                    new Class[]{String.class, String.class, Object.class}, Object.class);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // Example: with no provider, getConfig("ui", "timeout", 30) returns 30; with a provider
        // installed, the provider decides the result, including whether it uses the default.
        return mConfigProvider != null ? mConfigProvider.getConfig(ns, key, defaultValue) : defaultValue;
    }

    public <T> T getConfig(String ns, String key, T defaultValue, boolean onlyCache) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(
                    new Object[]{ns, key, defaultValue, onlyCache ? (byte) 1 : (byte) 0}, this, 支Asm, false,
                    "getConfig(java.lang.String,java.lang.String,java.lang.Object,boolean)",
                    new Class[]{String.class, String.class, Object.class, boolean.class}, Object.class);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // Same fallback as the three-argument form, with onlyCache handed to the provider
        // unchanged.
        return mConfigProvider != null ? mConfigProvider.getConfig(ns, key, defaultValue, onlyCache) : defaultValue;
    }

    public Map<String, Object> getConfigGroup(String ns) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{ns}, this, 支Asm, false,
                    "getConfigGroup(java.lang.String)", new Class[]{String.class}, Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        // Groups have no caller default, so a missing provider shows up as null; callers must
        // check for null before iterating.
        return mConfigProvider != null ? mConfigProvider.getConfigGroup(ns) : null;
    }

    public Map<String, Object> getConfigGroup(String ns, boolean onlyCache) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{ns, onlyCache ? (byte) 1 : (byte) 0}, this,
                    支Asm, false, "getConfigGroup(java.lang.String,boolean)",
                    new Class[]{String.class, boolean.class}, Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        return mConfigProvider != null ? mConfigProvider.getConfigGroup(ns, onlyCache) : null;
    }

    public <T> void register(String ns, String key, ConfigChangedCallback<T> callback) {
        // The provider check comes after the patch check, so a patch that handles the call skips
        // registration even when a provider exists. With no provider the callback is dropped
        // without error and is not replayed when a provider is installed later.
        if ((支Asm == null || !PatchProxy.proxy(new Object[]{ns, key, callback}, this, 支Asm, false,
                "register(java.lang.String,java.lang.String,com.alipay.configservice.ConfigChangedCallback)",
                new Class[]{String.class, String.class, ConfigChangedCallback.class}, void.class).isSupported)
                && mConfigProvider != null) {
            mConfigProvider.register(ns, key, callback);
        }
    }

}
