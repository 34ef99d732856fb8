/*
 * Wraps the platform RemoteConfigService behind a lazily created singleton. fetchConfig looks up
 * the service, caches it, and starts an asynchronous fetch of SCAN_CODE_V2_CONFIG whose callback
 * only logs the response. getConfigValue then reads a stored JSON string and returns one field of
 * it. fetchConfig must run first, since only it sets the service reference.
 */
package com.alipay.zoloz.scancode.config;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.FastJsonProxy;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RemoteConfigManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile RemoteConfigManager instance;
    private RemoteConfigService service;
    private final String TAG = "ScanCodeV2RemoteConfig";
    private final String configKey = "SCAN_CODE_V2_CONFIG";

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    public final void fetchConfig() {
        if (this.service == null) {
            // Looked up once; if the lookup returns null, it is retried on the next call and no
            // fetch starts.
            this.service = ServiceManager.getInstance().getService(RemoteConfigService.class);
        }
        RemoteConfigService remoteConfigService = this.service;
        if (remoteConfigService != null) {
            remoteConfigService.fetchRemoteConfigAsync("SCAN_CODE_V2_CONFIG", new RemoteConfigCallback() {
                @Override
                public final void onResponse(RemoteConfigItem remoteConfigItem, Boolean aBoolean, Map<String, String> map) {
                    BioLog.d("ScanCodeV2RemoteConfig", "fetchRemoteConfigAsync, remoteConfigItem:" + remoteConfigItem.toString() + ", aBoolean:" + aBoolean + ",map:" + map);
                }
            });
        }
    }

    /**
     * Returns null when the service is not yet set, when the key has no stored string, or when
     * parsing throws; otherwise returns the subKey value from the parsed JSON object, e.g. {"a":1}
     * with subKey "a" gives 1.
     */
    public final Object getConfigValue(String keyName, String subKey) {
        try {
            if (this.service == null) {
                BioLog.d("ScanCodeV2RemoteConfig", "scanCodeRemoteConfig not init");
                return null;
            }
            String configJsonString = this.service.getConfig(keyName);
            if (configJsonString == null) {
                return null;
            }
            return FastJsonProxy.parseObject(configJsonString).get(subKey);
        } catch (Exception e) {
            BioLog.e("ScanCodeV2RemoteConfig", "getYuPanConfig error:[" + e.getLocalizedMessage() + "]");
            return null;
        }
    }
}
