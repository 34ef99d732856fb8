/*
 * Installs the configuration backend: setConfigProvider stores the given provider in the
 * ConfigServiceManager singleton, and later ConfigServiceImpl reads and registrations reach the
 * provider through that singleton. Until a provider is stored, reads fall back to defaults. The
 * framework lifecycle hooks do nothing.
 */
package com.alipay.configservice.biz;

import com.alipay.configservice.ConfigProvider;
import com.alipay.configservice.ConfigProviderService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ConfigProviderServiceImpl extends ConfigProviderService {
    // Hot-patch redirect, set by the instant-run framework
    public static ChangeQuickRedirect 支Asm;

    /**
     * No setup is needed here, because the provider arrives only through setConfigProvider.
     */
    @Override
    public void onCreate(ServiceManager serviceManager) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setConfigProvider(ConfigProvider configProvider) {
        // If the redirect field is set and the patch reports that it handled the call, the manager
        // is left untouched; otherwise the provider is stored. Passing null clears it, so later
        // reads fall back to defaults.
        if (支Asm == null || !PatchProxy.proxy(new Object[]{configProvider}, this, 支Asm, false,
                "setConfigProvider(com.alipay.configservice.ConfigProvider)", new Class[]{ConfigProvider.class},
                void.class).isSupported) {
            ConfigServiceManager.getInstance().setConfigProvider(configProvider);
        }
    }
}
