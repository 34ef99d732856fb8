/*
 * Framework-facing ConfigService that keeps no state of its own. Each config method first offers
 * the call to the instant-run patch redirect and, unless a patch handles it, forwards the same
 * arguments to the ConfigServiceManager singleton. The provider installed in that manager
 * therefore decides the real values. ConfigProviderServiceImpl.setConfigProvider must run before
 * reads return anything but defaults.
 */
package com.alipay.configservice.biz;

import com.alipay.configservice.ConfigChangedCallback;
import com.alipay.configservice.ConfigService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ConfigServiceImpl extends ConfigService {
    // Hot-patch redirect, set by the instant-run framework
    public static ChangeQuickRedirect 支Asm;

    @Override
    public void onCreate(ServiceManager serviceManager) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public <T> T getConfig(String ns, String key, T defaultValue) {
        if (支Asm != null) {
            // The signature string and the Class array describe this method's parameters and its
            // Object return type; keep them in step with the declaration if it changes.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{ns, key, defaultValue}, this, 支Asm, false,
                    "getConfig(java.lang.String,java.lang.String,java.lang.Object)",
                    new Class[]{String.class, String.class, Object.class}, Object.class);
            // Only a result marked isSupported replaces the normal path. The value is cast to T
            // without a check, so a patch that returns the wrong type fails with
            // ClassCastException where the caller uses the value.
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return ConfigServiceManager.getInstance().getConfig(ns, key, defaultValue);
    }

    @Override
    public <T> T getConfig(String ns, String key, T defaultValue, boolean onlyCache) {
        if (支Asm != null) {
            // The boolean is passed in the argument array as byte 1 or 0, while the Class array
            // still lists boolean.class.
            PatchProxyResult result = PatchProxy.proxy(
                    new Object[]{ns, key, defaultValue, onlyCache ? (byte) 1 : (byte) 0}, this, 支Asm, false,
                    "getConfig(java.lang.String,java.lang.String,java.lang.Object,boolean)",
                    new Class[]{String.class, String.class, Object.class, boolean.class}, Object.class);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // onlyCache is passed through unchanged; its meaning is left to the installed
        // ConfigProvider.
        return ConfigServiceManager.getInstance().getConfig(ns, key, defaultValue, onlyCache);
    }

    @Override
    public Map<String, Object> getConfigGroup(String ns) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{ns}, this, 支Asm, false,
                    "getConfigGroup(java.lang.String)", new Class[]{String.class}, Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        // Yields null, not an empty map, when no provider is installed.
        return ConfigServiceManager.getInstance().getConfigGroup(ns);
    }

    @Override
    public Map<String, Object> getConfigGroup(String ns, boolean onlyCache) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{ns, onlyCache ? (byte) 1 : (byte) 0}, this,
                    支Asm, false, "getConfigGroup(java.lang.String,boolean)",
                    new Class[]{String.class, boolean.class}, Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        return ConfigServiceManager.getInstance().getConfigGroup(ns, onlyCache);
    }

    @Override
    public <T> void register(String ns, String key, ConfigChangedCallback<T> callback) {
        // When the redirect field is null the proxy is never called. Registration reaches the
        // manager unless a patch reports that it handled the call.
        if (支Asm == null || !PatchProxy.proxy(new Object[]{ns, key, callback}, this, 支Asm, false,
                "register(java.lang.String,java.lang.String,com.alipay.configservice.ConfigChangedCallback)",
                new Class[]{String.class, String.class, ConfigChangedCallback.class}, void.class).isSupported) {
            // The manager drops the callback without error if no provider is set yet, so callers
            // should register after the provider is installed.
            ConfigServiceManager.getInstance().register(ns, key, callback);
        }
    }
}
