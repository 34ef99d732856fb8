/*
 * Reads on/off switches of the log store from the framework's ConfigService, looking the service
 * up again on every call with no caching, so a changed config shows at the next check. A switch
 * counts as on only when its value is exactly "1"; a missing service, a missing key or any error
 * reads as off.
 */
package com.alipay.mobile.common.logging.strategy;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

/** Switches of the log store from the client config; a switch is on at "1". */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class GlobalLogConfigService {

    private static final GlobalLogConfigService INSTANCE = new GlobalLogConfigService();

    public static GlobalLogConfigService getInstance() {
        return INSTANCE;
    }

    public static boolean isStoreFloodEnabled() {
        return isSwitchOn("StoreFlood");
    }

    /**
     * Package-private so that DelayUploadConfig, in the same package, can read its flood switches
     * through this one lookup.
     */
    static boolean isSwitchOn(String name) {
        try {
            ConfigService config = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            // The name gets the prefix "Logging_": isStoreFloodEnabled reads the key
            // "Logging_StoreFlood", and values such as "true" or " 1" count as off.
            return config != null && "1".equals(config.getConfig("Logging_" + name));
        } catch (Throwable t) {
            return false;
        }
    }
}
