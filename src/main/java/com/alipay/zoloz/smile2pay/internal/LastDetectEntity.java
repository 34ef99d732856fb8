/*
 * Groups a zimId, a parameter map and a DetectCallback into one record, with package-private
 * fields that only code in this package can set or read.
 */
package com.alipay.zoloz.smile2pay.internal;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.detect.DetectCallback;

import java.util.Map;

@MpaasClassInfo(Product = "接入层", BundleName = "iot-framework-zolozapi", Level = "lib", ExportJarName = "api")
class LastDetectEntity {
    String zimId;

    Map<String, Object> params;

    DetectCallback detectCallback;

    @Override
    public String toString() {
        // Prints only the parameter keys, never their values, and shows "null" when there is no
        // map.
        return "LastDetectEntity{" +
                "zimId='" + zimId + '\'' +
                ", params=[" + (params == null ? "null" : TextUtils.join(",", params.keySet())) + "]" +
                ", detectCallback=" + detectCallback +
                '}';
    }
}
