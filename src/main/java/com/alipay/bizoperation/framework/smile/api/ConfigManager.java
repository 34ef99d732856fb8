package com.alipay.bizoperation.framework.smile.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.middleware.network.api.logging.BioLog;

/**
 * The remote switches and texts of the booth and pay-result bundles, by namespace and key.
 */
public abstract class ConfigManager extends LocalService {

    /** Keys of the "PayResult" namespace that the booth reads, with their defaults. */
    public static final String PAYRESULT_BOOTHRPCLOOPLIMIT = "boothRpcLoopLimit";
    public static final Integer PAYRESULT_BOOTHRPCLOOPLIMIT_VALUE = 5;
    public static final String PAYRESULT_BOOTHRPCiNTERVAL = "boothRpcInterval";
    public static final Integer PAYRESULT_BOOTHRPCiNTERVAL_VALUE = 300;
    public static final String PAYRESULT_CLOSE_OFFSCREEN_BOOTH = "closeOffscreenBooth";
    public static final Boolean PAYRESULT_CLOSE_OFFSCREEN_BOOTH_VALUE = Boolean.FALSE;
    public static final String PAYRESULT_CLOSE_INIT_PUSH = "closeBoothInitPush";
    public static final Boolean PAYRESULT_CLOSE_INIT_PUSH_VALUE = Boolean.FALSE;
    /** Default of the "BizOperation" key useBreathLight. */
    public static final Boolean PAYRESULT_LINGDONG_USE_BREATHLIGHT_VALUE = Boolean.FALSE;

    public abstract void init();

    public abstract void update();

    /**
     * Asks for the business config again; the base class only logs.
     */
    public void updateBizconfig() {
        BioLog.i("ConfigManager", "[updateBizconfig]");
    }

    public abstract <T> T getValue(String namespace, String key, T defaultValue);

    public abstract String getConfig(String key);

    public abstract JSONObject getGroupConfig(String groupName);
}
