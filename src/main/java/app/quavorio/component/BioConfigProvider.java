/*
 * Forwards config reads and change listeners to the ConfigService that BioServiceManager holds,
 * looking it up again on every call. The group id, name, default value and remote flag are passed
 * through unchanged. When no ConfigService is registered, the getters return null rather than the
 * supplied default, and register does nothing, so callers must handle null.
 */
package app.quavorio.component;

import com.alipay.configservice.ConfigChangedCallback;
import com.alipay.configservice.ConfigProvider;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BioConfigProvider implements ConfigProvider {

    /**
     * The init task argument is not stored or used.
     */
    public BioConfigProvider(QuavoRioInitTask initTask) {
    }

    @Override
    public <T> T getConfig(String groupId, String name, T defaultValue) {
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            // The result is cast to T without a check, so a stored value of another type fails
            // with ClassCastException only where the caller assigns it.
            return (T) configService.getConfig(groupId, name, defaultValue);
        } else {
            // This returns null, not defaultValue, when the service is missing.
            return null;
        }
    }

    @Override
    public Map<String, Object> getConfigGroup(String groupId) {
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            return configService.getConfigGroup(groupId);
        } else {
            return null;
        }
    }

    @Override
    public <T> void register(String groupId, String name, final ConfigChangedCallback<T> listener) {
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            // The caller's listener is wrapped in ConfigService's own callback type, which hands
            // the old and new values straight through.
            configService.register(groupId, name, new ConfigService.ConfigChangedCallback<T>() {
                @Override
                public void onConfigChanged(T oldConfig, T newConfig) {
                    listener.onConfigChanged(oldConfig, newConfig);
                }
            });
        }
    }

    @Override
    public <T> T getConfig(String groupId, String name, T defaultValue, boolean remote) {
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            // This is the same lookup as the three-argument form, with the remote flag also passed
            // on.
            return (T) configService.getConfig(groupId, name, defaultValue, remote);
        } else {
            return null;
        }
    }

    @Override
    public Map<String, Object> getConfigGroup(String groupId, boolean remote) {
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            return configService.getConfigGroup(groupId, remote);
        } else {
            return null;
        }
    }
}
