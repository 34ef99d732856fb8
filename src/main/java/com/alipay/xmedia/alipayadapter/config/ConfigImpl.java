/*
 * Looks up the client's config service on each call and returns its value for the key.
 */
package com.alipay.xmedia.alipayadapter.config;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigService;
import com.alipay.xmedia.serviceapi.anonation.XMediaService;

/** Media config values from the client's config service; null when it has none. */
@XMediaService
public class ConfigImpl implements APMConfigService {

    @Override
    public String pullConfig(String key) {
        // Any throwable in the lookup chain, such as a null context along the way, is swallowed
        // and turns into null, the same as when no config service is found.
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            return configService == null ? null : configService.getConfig(key);
        } catch (Throwable t) {
            return null;
        }
    }
}
