/*
 * Reads booth and pay-result switches and tuning numbers from ConfigManager under the "PayResult"
 * and "BizOperation" groups. Every getter looks ConfigManager up again through ServiceManager on
 * each call and caches nothing, so config changes show on the next call. When the service is
 * missing, each getter logs that fact and returns its own built-in default. Most getters also log
 * the value they return. The singleton holds no fields, so any thread may call any getter in any
 * order.
 */
package com.alipay.bizoperation.framework.booth;

import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BoothConfig {

    /**
     * Set lazily by getInstance. This is the only instance created, since the constructor is
     * private.
     */
    private static BoothConfig instance;

    private BoothConfig() {

    }

    /**
     * Uses double-checked creation. The outer null test skips the lock once the instance exists,
     * and the inner test under the class lock stops two first callers racing each other from both
     * constructing one.
     */
    public static BoothConfig getInstance() {
        if (instance == null) {
            synchronized (BoothConfig.class) {
                if (instance == null) {
                    instance = new BoothConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Shared log tag for every getter below.
     */
    private static String TAG = BoothConfig.class.getSimpleName();

    /**
     * Returns the PayResult/enableOnEvent value as read, not inverted, despite the method name.
     * The result is false when the key is unset or ConfigManager is absent.
     */
    public boolean closeEnableOnEvent() {
        boolean close = false;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            close = configManager.getValue("PayResult", "enableOnEvent", Boolean.FALSE);
        } else {
            BioLog.i(TAG, "[closeEnableOnEvent] configCenterManager is null");
        }
        BioLog.i(TAG, "[closeEnableOnEvent] close=" + close);
        return close;
    }

    /**
     * Reads PayResult/closeCube, defaulting to false in both fallback cases.
     */
    @Deprecated
    public boolean closeCube() {
        boolean close = false;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            close = configManager.getValue("PayResult", "closeCube", Boolean.FALSE);
        } else {
            BioLog.i(TAG, "[closeAnim] configCenterManager is null");
        }
        BioLog.i(TAG, "[closeCube] closeCube=" + close);
        return close;
    }

    /**
     * Unlike most getters, this one logs the read value only when ConfigManager is present.
     */
    public boolean closeLdc() {
        boolean closeLdc = false;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            closeLdc = configManager.getValue("PayResult", "closeLdc", Boolean.FALSE);
            BioLog.i(TAG, "[closeLdc] closeLdc=" + closeLdc);
        } else {
            BioLog.i(TAG, "[closeLdc] configCenterManager is null");
        }
        return closeLdc;
    }


    /**
     * Defaults to true, so the feature stays on when the key is unset or the service is missing.
     * The three getters that follow use the same pattern with their own PayResult keys.
     */
    public boolean isAlipayUserScanCodeEasterEnable() {
        boolean ret = true;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            ret = configManager.getValue("PayResult", "enableAlipayUserScanCodeEaster", Boolean.TRUE);
        } else {
            BioLog.i(TAG, "[isAlipayUserScanCodeEasterEnable] configCenterManager is null");
        }
        BioLog.i(TAG, "[isAlipayUserScanCodeEasterEnable] ret=" + ret);
        return ret;
    }

    /**
     * Reads enableVXScanCodeEaster, defaulting to true.
     */
    public boolean isVxScanCodeEasterEnable() {
        boolean ret = true;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            ret = configManager.getValue("PayResult", "enableVXScanCodeEaster", Boolean.TRUE);
        } else {
            BioLog.i(TAG, "[isVXScanCodeEasterEnable] configCenterManager is null");
        }
        BioLog.i(TAG, "[isVXScanCodeEasterEnable] ret=" + ret);
        return ret;
    }

    /**
     * Reads enableVXUserScanCodeEaster, defaulting to true.
     */
    public boolean isVxUserScanCodeEasterEnable() {
        boolean ret = true;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            ret = configManager.getValue("PayResult", "enableVXUserScanCodeEaster", Boolean.TRUE);
        } else {
            BioLog.i(TAG, "[isVXUserScanCodeEasterEnable] configCenterManager is null");
        }
        BioLog.i(TAG, "[isVXUserScanCodeEasterEnable] ret=" + ret);
        return ret;
    }


    /**
     * Reads enableAlipayScanCodeEaster, defaulting to true.
     */
    public boolean isAlipayScanCodeEasterEnable() {
        boolean ret = true;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            ret = configManager.getValue("PayResult", "enableAlipayScanCodeEaster", Boolean.TRUE);
        } else {
            BioLog.i(TAG, "[isAlipayScanCodeEasterEnable] configCenterManager is null");
        }
        BioLog.i(TAG, "[isAlipayScanCodeEasterEnable] ret=" + ret);
        return ret;
    }


    /**
     * Has two different fallbacks. If the service is missing, the result is an empty string. If
     * the service is present but the key is unset, the result is the literal schema string passed
     * as the default. Callers may need to handle both.
     */
    public String getSoldetecSchema() {
        String soldetecSchema = "";
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            soldetecSchema = configManager.getValue("PayResult", "soldeTecSchema",
                    "soldetec://platformapi/startapp?appId=YOUR_APP_ID&subUrl=www/coupon_package.html");
            BioLog.i(TAG, "[getSoldetecSchema] soldetecSchema=" + soldetecSchema);
        } else {
            BioLog.i(TAG, "[getSoldetecSchema] soldetecSchema is null");
        }
        return soldetecSchema;
    }

    /**
     * Reads PayResult/closeBoothLoop, defaulting to false.
     */
    public boolean closeBoothLoop() {
        boolean close = false;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            close = configManager.getValue("PayResult", "closeBoothLoop", Boolean.FALSE);
        } else {
            BioLog.i(TAG, "[closeUrgentUI] configCenterManager is null");
        }
        BioLog.i(TAG, "[closeUrgentUI] close=" + close);
        return close;
    }

    /**
     * The default for an unset key comes from the ConfigManager constant, not the local 5. The
     * local 5 applies only when the service is missing or the read value is not positive.
     */
    public int getBoothRpcLoopLimit() {
        int loopLimit = 5;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            loopLimit = configManager.getValue("PayResult", ConfigManager.PAYRESULT_BOOTHRPCLOOPLIMIT, ConfigManager.PAYRESULT_BOOTHRPCLOOPLIMIT_VALUE);
            FLog.i(TAG, "[getBoothRpcLoopLimit] boothRpcLoopLimit:" + loopLimit);
        } else {
            FLog.i(TAG, "[getBoothRpcLoopLimit] configCenterManager is null");
        }
        // Replaces any non-positive limit with 5, so callers always get at least one loop. For
        // example, a config of 0 or -2 gives 5, and a config of 8 gives 8.
        if (loopLimit <= 0) {
            loopLimit = 5;
        }
        return loopLimit;
    }

    /**
     * Follows the same pattern as getBoothRpcLoopLimit, with 300 as the local fallback and the
     * ConfigManager constant as the default for an unset key.
     */
    public int getBoothRpcInterval() {
        int loop = 300;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            loop = configManager.getValue("PayResult", ConfigManager.PAYRESULT_BOOTHRPCiNTERVAL, ConfigManager.PAYRESULT_BOOTHRPCiNTERVAL_VALUE);
            FLog.i(TAG, "[getBoothRpcInterval] boothRpcInterval:" + loop);
        } else {
            FLog.i(TAG, "[getBoothRpcInterval] configCenterManager is null");
        }
        // A value of 0 or below becomes 300, so the interval is always positive. For example, a
        // config of -1 gives 300, and a config of 500 gives 500.
        if (loop <= 0) {
            loop = 300;
        }
        return loop;
    }

    /**
     * Falls back to 0 with no range check. Any integer stored under payVoiceType, negative
     * included, is returned unchanged.
     */
    public int getPayVoiceType() {
        int payVoiceType = 0;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            payVoiceType = configManager.getValue("PayResult", "payVoiceType", 0);
            FLog.i(TAG, "[getPayVoiceType] payVoiceType:" + payVoiceType);
        } else {
            FLog.i(TAG, "[getPayVoiceType] configCenterManager is null");
        }
        return payVoiceType;
    }

    /**
     * Reads BizOperation/rocketBlank. The result is an empty string both when the key is unset and
     * when the service is missing.
     */
    public String getTinyCacheBlank() {
        String tinyBlank = "";
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            tinyBlank = configManager.getValue("BizOperation", "rocketBlank", "");
            FLog.i(TAG, "[getTinyCacheBlank] payVoiceType:" + tinyBlank);
        } else {
            FLog.i(TAG, "[getTinyCacheBlank] configCenterManager is null");
        }
        return tinyBlank;
    }

    /**
     * Reads BizOperation/closeLingdongdao, defaulting to false.
     */
    public boolean closeLingDong() {
        boolean close = false;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            close = configManager.getValue("BizOperation", "closeLingdongdao", Boolean.FALSE);
        } else {
            BioLog.i(TAG, "[closeLingDong] configCenterManager is null");
        }
        BioLog.i(TAG, "[closeLingDong] close=" + close);
        return close;
    }

    /**
     * Reads BizOperation/openInitSoldetecAppId, defaulting to false. The log labels this value
     * "close", but it is the open flag as read.
     */
    public boolean openInitSoldetecAppId() {
        boolean open = false;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            open = configManager.getValue("BizOperation", "openInitSoldetecAppId", Boolean.FALSE);
        } else {
            BioLog.i(TAG, "[openInitSoldetecAppId] configCenterManager is null");
        }
        BioLog.i(TAG, "[openInitSoldetecAppId] close=" + open);
        return open;
    }

    /**
     * Returns BizOperation/eastercoexist as read, defaulting to true when the key is unset or the
     * service is missing.
     */
    public boolean rollbackLingDongCoexist() {
        boolean ret = true;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            ret = configManager.getValue("BizOperation", "eastercoexist", Boolean.TRUE);
        } else {
            BioLog.i(TAG, "[rollbackLingDongCoexist] configCenterManager eastercoexist is null");
        }
        BioLog.i(TAG, "[rollbackLingDongCoexist] configCenterManager eastercoexist=" + ret);
        return ret;
    }

    /**
     * Reads BizOperation/closeCommonPreHot, defaulting to false.
     */
    public boolean closeCommonPreHot() {
        boolean close = false;

        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            close = configManager.getValue("BizOperation", "closeCommonPreHot", Boolean.FALSE);
        } else {
            BioLog.i(TAG, "[closeCommonPreHot] configCenterManager is null");
        }
        BioLog.i(TAG, "[closeCommonPreHot] close=" + close);
        return close;
    }

    /**
     * 是否关闭OffscreenBooth
     */
    public boolean getCloseOffscreenBooth() {
        // The fallback is false when the service is missing, but the ConfigManager constant when
        // the key is unset, and those two defaults need not match.
        boolean close = false;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            close = configManager.getValue("PayResult", ConfigManager.PAYRESULT_CLOSE_OFFSCREEN_BOOTH, ConfigManager.PAYRESULT_CLOSE_OFFSCREEN_BOOTH_VALUE);
            FLog.i(TAG, "[getCloseOffscreenBooth] closeOffscreenBooth:" + close);
        } else {
            FLog.i(TAG, "[getCloseOffscreenBooth] configCenterManager is null");
        }
        return close;
    }

    /**
     * 关闭InitBooth的Push体验
     */
    public boolean closeBoothInitPush() {
        // The fallback is false without the service, or the ConfigManager constant when the key is
        // unset. The log tag says closeInitPush, which differs from the method name.
        boolean close = false;
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            close = configManager.getValue("PayResult", ConfigManager.PAYRESULT_CLOSE_INIT_PUSH, ConfigManager.PAYRESULT_CLOSE_INIT_PUSH_VALUE);
            FLog.i(TAG, "[closeInitPush] closeBoothInitPush:" + close);
        } else {
            FLog.i(TAG, "[closeInitPush] configCenterManager is null");
        }
        return close;
    }
}
