/*
 * Turns a raw return code and the JSON reply text from the POS channel into one of three statuses,
 * which OfflinePayAPIImpl uses to classify its pay and query replies. valueOf checks the passed
 * code against its own cases and never reads a constant's code field.
 */
package com.alipay.iot.sdk.offlinepay;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

/**
 * 三方POS代扣离线结果状态码
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public enum HemaPosOfflinePayStatus {
    RV_SUCCESS(0),
    RV_FAILED(1),
    RV_UNKNOWN(99);

    /**
     * When non-null, valueOf first hands the call to PatchProxy and returns the proxied value if
     * isSupported is set, skipping the mapping below.
     */
    public static ChangeQuickRedirect 支Asm;
    private int code;

    HemaPosOfflinePayStatus(int code) {
        this.code = code;
    }

    public static HemaPosOfflinePayStatus valueOf(int code, String result){
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{code, result}, null, 支Asm, true,
                    "valueOf(int,java.lang.String)", new Class[]{int.class, String.class},
                    HemaPosOfflinePayStatus.class);
            if (proxyResult.isSupported) {
                return (HemaPosOfflinePayStatus) proxyResult.result;
            }
        }
        HemaPosOfflinePayStatus status;
        // Code 0 defers to the "resultcode" field of result, code 10 means failed without reading
        // result, and any other code is unknown. So valueOf(10, anything) gives RV_FAILED, even
        // though RV_FAILED's own code is 1.
        switch (code) {
            case 0: {
                try {
                    // If result cannot be parsed, the parser throws, the catch below handles it,
                    // and the status is RV_UNKNOWN. A missing "resultcode" reads as an empty
                    // string and also falls to RV_UNKNOWN. For example, {"resultcode":"FAIL"}
                    // gives RV_FAILED.
                    JSONObject jsonObject = new JSONObject(result);
                    if (TextUtils.equals(jsonObject.optString("resultcode"), "SUCCESS")) {
                        status = HemaPosOfflinePayStatus.RV_SUCCESS;
                    } else if (TextUtils.equals(jsonObject.optString("resultcode"), "FAIL")) {
                        status = HemaPosOfflinePayStatus.RV_FAILED;
                    } else {
                        status = HemaPosOfflinePayStatus.RV_UNKNOWN;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    status = HemaPosOfflinePayStatus.RV_UNKNOWN;
                }
                break;
            }
            case 10:
                status = RV_FAILED;
                break;
            default:
                status = HemaPosOfflinePayStatus.RV_UNKNOWN;
                break;
        }
        return status;
    }
}
