/*
 * Defines the status codes of the offline-pay calls, each constant holding an integer code, and
 * maps the raw codes from the IPC replies back to constants. OfflinePayAPIImpl passes each reply's
 * return code through valueOf, and it also returns some constants directly, such as
 * RV_INVALID_PARAMS for empty params.
 */
package com.alipay.iot.sdk.offlinepay;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 离线支付结果状态码
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public enum OfflinePayStatus {
    RV_OK(0),
    RV_WRITE_ERROR(1),
    RV_READ_ERROR(2),
    RV_NOT_FOUND(3),
    RV_PATH_ERROR(4),
    RV_NOT_INITIALISED(5),
    RV_BUF_TOO_SHORT(6),
    RV_SIGN_ERROR(7),
    RV_VERIFY_ERROR(8),
    RV_WRONG_PARAM(9),
    RV_PARAM_OVERLENGTH(10),
    RV_ORDER_INFO_CONFLICT(11),
    RV_LOCAL_DATA_ERROR(12),
    RV_INVALID_PARAMS(13),
    /**
     * RV_UNKNOWN holds 99, and valueOf also returns it for any unmatched code, so a reply of 99
     * and a reply of 42 give the same constant.
     */
    RV_UNKNOWN(99);

    public static ChangeQuickRedirect 支Asm;
    private int code;

    /**
     * Stores the code, but valueOf does not read it, so a new constant also needs its own case in
     * the switch.
     */
    OfflinePayStatus(int code) {
        this.code = code;
    }

    /**
     * Maps a return code by a literal switch, not by the code field, so renumbering a constant
     * does not change what this returns. Any code outside 0 to 13, such as 42 or 99, falls through
     * to RV_UNKNOWN.
     */
    public static OfflinePayStatus valueOf(int code) {
        OfflinePayStatus status;
        // Negative codes such as -1 also reach the default branch.
        switch (code) {
            case 0:
                status = RV_OK;
                break;
            case 1:
                status = RV_WRITE_ERROR;
                break;
            case 2:
                status = RV_READ_ERROR;
                break;
            case 3:
                status = RV_NOT_FOUND;
                break;
            case 4:
                status = RV_PATH_ERROR;
                break;
            case 5:
                status = RV_NOT_INITIALISED;
                break;
            case 6:
                status = RV_BUF_TOO_SHORT;
                break;
            case 7:
                status = RV_SIGN_ERROR;
                break;
            case 8:
                status = RV_VERIFY_ERROR;
                break;
            case 9:
                status = RV_WRONG_PARAM;
                break;
            case 10:
                status = RV_PARAM_OVERLENGTH;
                break;
            case 11:
                status = RV_ORDER_INFO_CONFLICT;
                break;
            case 12:
                status = RV_LOCAL_DATA_ERROR;
                break;
            // A remote 13 gives the same RV_INVALID_PARAMS that OfflinePayAPIImpl returns for
            // empty params, so the status alone cannot tell the two apart.
            case 13:
                status = RV_INVALID_PARAMS;
                break;
            default:
                status = RV_UNKNOWN;
                break;
        }
        return status;
    }
}
