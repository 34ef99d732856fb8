/*
 * Builds a test merchant-configuration map from a feature, an environment index and an optional
 * device number, with fixed test store codes plus app and merchant ids taken from Request.
 */
package com.alipay.android.auto.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.auto.qt.zimid.Request;

import java.util.HashMap;
import java.util.Map;

public class SmileUtils {
    public static final String MERCHANT_INFO_PID = "merchantId";

    public static final String KEY_MERCHANT_INFO_MERCHANT_PAY_PID = "merchantPayPid";

    public static final String MERCHANT_APP_ID = "appId";

    public static Map<String, Object> mockMerchantInfo(Context ctx, int feature, int env, String dev) {
        Map<String, Object> configInfo = new HashMap<>();
        configInfo.put("storeCode", "TEST_STORE_CODE");
        configInfo.put("alipayStoreCode", "TEST_ALIPAY_STORE_CODE");
        // An empty or null dev picks a default deviceNum: features 0 and 1 choose by whether env
        // is 0, so feature 1 with env 0 gives "TESTENV_S_MD"; any other feature gets one fixed
        // name.
        if (TextUtils.isEmpty(dev)) {
            if (feature == 0) {
                configInfo.put("deviceNum", env == 0 ? "TESTENV_Z_MD" : "TEST_Z_MD");
            } else if (feature == 1) {
                configInfo.put("deviceNum", env == 0 ? "TESTENV_S_MD" : "TEST_S_MD");
            } else {
                configInfo.put("deviceNum", "ZOLOZ_TEST_TEST");
            }
        } else {
            configInfo.put("deviceNum", dev);
        }
        // env indexes EnvUtils.envs, so a value outside that array throws
        // ArrayIndexOutOfBoundsException.
        configInfo.put("env_name", EnvUtils.envs[env]);
        configInfo.put(MERCHANT_APP_ID, Request.toAppId(ctx, env, feature));
        configInfo.put(MERCHANT_INFO_PID, Request.getMerchantId(env, feature));
        // Environments 2 and 3 share one pay-pid placeholder; every other env gets the other.
        if (env == 2 || env == 3) {
            configInfo.put(KEY_MERCHANT_INFO_MERCHANT_PAY_PID, "MERCHANT_PAY_PID_PLACEHOLDER_2");
        } else {
            configInfo.put(KEY_MERCHANT_INFO_MERCHANT_PAY_PID, "MERCHANT_PAY_PID_PLACEHOLDER_1");
        }
        return configInfo;
    }
}
