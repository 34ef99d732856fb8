/*
 * Reads HID-sending settings from the remote configuration group "SoldeTec_Write_HID": a maximum
 * length under key "length" (default 128) and an on/off switch under "isSupport" (default true).
 * Each getter looks up RemoteConfigService, parses the group's JSON, and casts the keyed value. A
 * missing service, group or key, or a value of the wrong type, leaves the default. No init call is
 * needed, because the service is fetched on every lookup.
 */
package com.alipay.iot.component.bpaasbox.biz.config;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.FastJsonProxy;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-bpaasbox", Product = "业务组件", Level = "product")
public class SendHidConfig {
    private static final String TAG = "SendHidConfig";

    private static volatile SendHidConfig sInstance = null;
    private final String TAG_YU_PAN = "SoldeTec_Write_HID";
    private static final int SEND_HID_LENGTH_MAX_DEFAULT = 128;
    private static final String SEND_HID_LENGTH_MAX_KEY = "length";
    private static final String SEND_HID_IS_SUPPORT = "isSupport";

    private SendHidConfig() {

    }

    public static SendHidConfig getInstance() {
        if (sInstance == null) {
            synchronized (SendHidConfig.class) {
                if (sInstance == null) {
                    sInstance = new SendHidConfig();
                }
            }
        }
        return sInstance;
    }

    public int getSendHidMaxLength() {
        int sendHidMaxLength = SEND_HID_LENGTH_MAX_DEFAULT;
        Object sendHidLengthMaxObj = getYuPanConfig(TAG_YU_PAN, SEND_HID_LENGTH_MAX_KEY);
        if (null != sendHidLengthMaxObj) {
            try {
                // The cast needs an Integer, so {"length":256} gives 256. Any other type, such as
                // the text "256", throws, the error is logged, and 128 stays.
                sendHidMaxLength = (int) sendHidLengthMaxObj;
            } catch (Throwable e) {
                BioLog.w(TAG, "[getSendHidMaxLength] " + e);
            }
        }
        BioLog.d(TAG, "[getSendHidMaxLength]  length = " + sendHidMaxLength);
        return sendHidMaxLength;
    }

    public boolean isSupportSendHid() {
        boolean isSupport = true;
        Object isSupportObj = getYuPanConfig(TAG_YU_PAN, SEND_HID_IS_SUPPORT);
        if (null != isSupportObj) {
            try {
                // Needs a Boolean, so {"isSupport":false} gives false. The string "false" throws
                // and leaves true.
                isSupport = (boolean) isSupportObj;
            } catch (Throwable e) {
                BioLog.w(TAG, "[isSupportSendHid] " + e);
            }
        }
        BioLog.d(TAG, "[isSupportSendHid]  isSupport = " + isSupport);
        return isSupport;
    }

    /**
     * Obtaining Remote Configuration
     */
    private Object getYuPanConfig(String tag, String key) {
        // Fetched on each call rather than cached, so this works without any prior init step.
        RemoteConfigService mYuPanConfigService = ServiceManager.getInstance().getService(RemoteConfigService.class);
        try {
            if (mYuPanConfigService == null) {
                BioLog.d(TAG, "[getYuPanConfig] getYuPanConfig is null");
                return null;
            }
            // A null group skips parsing and returns null, so the caller keeps its default.
            String indexH5 = mYuPanConfigService.getConfig(tag);
            if (null != indexH5) {
                JSONObject jsonObject = FastJsonProxy.parseObject(indexH5);
                if (null != jsonObject) {
                    return jsonObject.get(key);
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, "[getYuPanConfig] error " + e);
        }
        return null;
    }
}
