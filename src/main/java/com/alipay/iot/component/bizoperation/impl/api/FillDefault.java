/*
 * Writes default display settings into a business-parameter Bundle, chosen by service code. Each
 * fill method does nothing when the Bundle is null or the code is outside its own set. Otherwise
 * it writes fixed keys, replacing any values the caller already put under those keys.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
        BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件"
)
public class FillDefault {

    /**
     * Service codes are matched by exact string value through TextUtils.equals, so it is the
     * value, not the constant name, that counts. Note that the SPIV_2 and V_2 constants carry a
     * different prefix in their values from the others.
     */
    public static final String B_PAA_S_SMILE_OPEN_CARD = "SoldeTecSmileOpenCard";
    public static final String B_PAA_S_SMILE_OPEN_CARD_PAY = "SoldeTecSmileOpenCardPay";
    public static final String B_PAA_S_SMILE_OPEN_CARD_PAY_SPI = "SoldeTecSmileOpenCardPaySPI";
    public static final String B_PAA_S_SMILE_OPEN_CARD_PAY_SPIV_2 = "BPaaSSmileOpenCardPaySPIV2";
    public static final String B_PAA_S_SMILE_OPEN_CARD_SPI = "SoldeTecSmileOpenCardSPI";
    public static final String B_PAA_S_SMILE_OPEN_CARD_SPIV_2 = "BPaaSSmileOpenCardSPIV2";
    public static final String B_PAA_S_FACE_AUTH = "SoldeTecSmileFaceAuth";
    public static final String B_PAA_S_OPEN_BUSINESS_CARD = "SoldeTecOpenBusinessCard";
    public static final String B_PAA_S_OPEN_CASHIER_V_2 = "BPaaSOpenCashierV2";

    public static void fillSoldeTecAdsH5(Bundle bizParams, String serviceCode) {
        if (bizParams != null) {
            // The six open-card codes (plain, pay, SPI and SPIV2 variants) get uiMode "thunder"
            // and delayFinish 500 stored as a long. A null serviceCode matches none of them,
            // because TextUtils.equals only treats null as equal to null.
            if (TextUtils.equals(serviceCode, B_PAA_S_SMILE_OPEN_CARD_PAY)
                    || TextUtils.equals(serviceCode, B_PAA_S_SMILE_OPEN_CARD_PAY_SPI)
                    || TextUtils.equals(serviceCode, B_PAA_S_SMILE_OPEN_CARD_PAY_SPIV_2)
                    || TextUtils.equals(serviceCode, B_PAA_S_SMILE_OPEN_CARD)
                    || TextUtils.equals(serviceCode, B_PAA_S_SMILE_OPEN_CARD_SPI)
                    || TextUtils.equals(serviceCode, B_PAA_S_SMILE_OPEN_CARD_SPIV_2)) {
                bizParams.putString("uiMode", "thunder");
                bizParams.putLong("delayFinish", 500);
            }
        }
    }

    public static void fillSoldeTecRocket(Bundle bizParams, String serviceCode) {
        if (bizParams != null) {
            // Only the business-card and face-auth codes get controlParams. It is stored as the
            // JSON text {"isShowTitleBar":false}, not as a nested Bundle, so readers must parse
            // the string.
            if (TextUtils.equals(serviceCode, B_PAA_S_OPEN_BUSINESS_CARD)
                    || TextUtils.equals(serviceCode, B_PAA_S_FACE_AUTH)) {
                JSONObject controlParams = new JSONObject();
                controlParams.put("isShowTitleBar", false);
                bizParams.putString("controlParams",
                        controlParams.toJSONString());
            }
        }
    }
}
