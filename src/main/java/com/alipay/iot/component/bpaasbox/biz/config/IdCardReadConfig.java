/*
 * Gives feature switches for ID-card reading, taken from the remote configuration group
 * "ID_CARD_READ". init gets the RemoteConfigService and starts an async fetch of that group, and
 * its callback only logs. Each lookup then reads the group's JSON text from the service, parses
 * it, and returns the keyed value or a default. Until init has run, every lookup gets the default.
 */
package com.alipay.iot.component.bpaasbox.biz.config;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.FastJsonProxy;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-bpaasbox", Product = "业务组件", Level = "product")
public class IdCardReadConfig {
    private final String TAG = "IdCardRead_Config";

    private final String TAG_YU_PAN = "ID_CARD_READ";

    private static volatile IdCardReadConfig instance;
    /**
     * Set only by init. While it is null, getYuPanConfig returns null.
     */
    private RemoteConfigService mYuPanConfigService;

    private IdCardReadConfig() {

    }

    public static IdCardReadConfig getInstance() {
        if (instance == null) {
            synchronized (IdCardReadConfig.class) {
                if (instance == null) {
                    instance = new IdCardReadConfig();
                }
            }
        }
        return instance;
    }

    public void init() {
        BioLog.i(TAG, "init..");
        try {
            mYuPanConfigService = ServiceManager.getInstance().getService(RemoteConfigService.class);
            // The response is only logged. Lookups read whatever getConfig holds at the moment
            // they run.
            mYuPanConfigService.fetchRemoteConfigAsync(TAG_YU_PAN, new RemoteConfigCallback() {
                @Override
                public void onResponse(RemoteConfigItem remoteConfigItem, Boolean isSuccess, Map<String, String> map) {
                    BioLog.d(TAG, "fetchRemoteConfigAsync, p0:" + remoteConfigItem + ",p1:"
                            + isSuccess + ", p2:" + map);
                }
            });
        } catch (Exception e) {
            BioLog.e(TAG, "RemoteConfigService error:[" + e.getLocalizedMessage() + "]");
        }
    }

    public boolean getUseCardReadConfig() {
        // Key "userIdCardReader". Returns true when the service is missing, the group is absent,
        // or the key is absent.
        return getCardReadConfig("userIdCardReader", true);
    }


    /**
     * Get configuration values
     *
     * @param key          Key
     * @param defaultValue Default value
     */
    private <T> T  getCardReadConfig(String key, T defaultValue) {
        Object obj = getYuPanConfig(TAG_YU_PAN, key);
        T value = null;
        if (null != obj) {
            value = (T) obj;
        }
        if (null == value) {
            value = defaultValue;
        }
        BioLog.d(TAG, "getIdCardReadConfig(" + key + "): " + value + ", defaultValue: " + defaultValue);
        return value;
    }

    /**
     * Obtaining Remote Configuration
     */
    private Object getYuPanConfig(String type, String key) {
        Object value = null;
        try {
            if (mYuPanConfigService == null) {
                BioLog.d(TAG, "getYuPanConfig not init");
                return value;
            }
            // getConfig returns the group's raw JSON text, or null when the group has no value.
            String indexH5 = mYuPanConfigService.getConfig(type);
            if (null != indexH5) {
                JSONObject jsonObject = FastJsonProxy.parseObject(indexH5);
                if (null != jsonObject) {
                    value = jsonObject.get(key);
                }
            }
        } catch (Exception e) {
            // Parse or service errors are logged and give null, which the caller turns into its
            // default.
            BioLog.e(TAG, "getYuPanConfig error:[" + e.getLocalizedMessage() + "]");
        }
        return value;
    }
}
