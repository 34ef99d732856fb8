/*
 * Reads the remote JSON config again on every getter call. config() never returns null and catches
 * every Exception, so each getter only checks for its own key and otherwise falls back to a
 * default.
 */
package com.alipay.iot.component.guard.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

/**
 * The verify-ID timeouts (milliseconds), from the remote config "SmileVerifyIDConfig"
 * (resultPageTimeOut, smileSelfTimeOut, scanCardTimeOut); without one the result and smile pages
 * get 30 s and the card scan no timeout.
 */
public final class SmileVerifyIDConfig {
    private static final String CONFIG_TAG = "SmileVerifyIDConfig";
    private static final long DEFAULT_PAGE_TIMEOUT = 30000L;

    private SmileVerifyIDConfig() {
    }

    private static JSONObject config() {
        try {
            ServiceManager manager = ServiceManager.getInstance();
            // If there is no ServiceManager, no service or no loaded content, the result is an
            // empty object.
            RemoteConfigService service = manager == null ? null : manager.getService(RemoteConfigService.class);
            String content = service == null ? null : service.syncGetLoadedConfig(CONFIG_TAG);
            JSONObject config = TextUtils.isEmpty(content) ? null : JSONObject.parseObject(content);
            return config == null ? new JSONObject() : config;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static long getResultPageTimeOut() {
        JSONObject config = config();
        // A key that is present wins even if its value is 0. fastjson's getLongValue turns a JSON
        // null into 0, not into the default.
        return config.containsKey("resultPageTimeOut") ? config.getLongValue("resultPageTimeOut") : DEFAULT_PAGE_TIMEOUT;
    }

    public static long getSmileSelfTimeOut() {
        JSONObject config = config();
        return config.containsKey("smileSelfTimeOut") ? config.getLongValue("smileSelfTimeOut") : DEFAULT_PAGE_TIMEOUT;
    }

    /** Empty when the card scan has no timeout. */
    public static String getScanCardTimeOut() {
        String value = config().getString("scanCardTimeOut");
        return value == null ? "" : value;
    }

    /**
     * Examples: "15000" gives 15000. Both "" and "abc" give 0. "3000000000" overflows int, so it
     * also gives 0.
     */
    public static int getScanCardTimeOutInt() {
        try {
            return Integer.parseInt(getScanCardTimeOut());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
