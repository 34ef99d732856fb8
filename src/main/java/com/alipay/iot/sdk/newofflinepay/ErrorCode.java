/*
 * Maps the integer return codes reported by the offline-pay service to named outcomes. Each
 * constant stores its number in code, and valueOf(int) turns a raw code back into a constant
 * through a switch. Codes 0 to 19 map one-to-one, and every other value falls through to
 * RV_UNKNOWN, including 99 itself, which has no case of its own.
 */
package com.alipay.iot.sdk.newofflinepay;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level="framework", Product="基础组件")
public enum ErrorCode {
    RV_OK(0),
    RV_UNINIT(1),
    RV_NETWORK_ERR(2),
    RV_READ_FILE_ERR(3),
    RV_WRITE_FILE_ERR(4),
    RV_MEM_ERR(5),
    RV_RUN_EXCEPTION(6),
    RV_NORMAL_ERR(7),
    RV_INVALID_CODE(8),
    RV_DECODE_ERR(9),

    RV_GET_CERT_FAILD(10),
    RV_VERIFY_CHECK_ALGORITHM_ERR(11),
    RV_VERIFY_INST_SIGN_ERR(12),
    RV_VERIFY_USER_SIGN_ERR(13),
    RV_VERIFY_AUTH_TIMEOUT(14),
    RV_VERIFY_CODE_TIMEOUT(15),
    RV_VERIFY_INVALID_TEMPLATE_ID(16),
    RV_VERIFY_PARSE_USER_INFO_ERR(17),
    RV_WRONG_PARAM(18),
    RV_INVALID_ORDER_NUMBER(19),
    RV_UNKNOWN(99);


    ErrorCode(int code) {
        this.code = code;
    }
    /**
     * Set once by the constructor. The reverse lookup does not use this field, so a new constant
     * also needs its own case in valueOf.
     */
    private int code;

    /**
     * Overloads the enum's built-in valueOf(String). For example, 12 gives
     * RV_VERIFY_INST_SIGN_ERR, while -1, 20 or 42 give RV_UNKNOWN.
     */
    public static ErrorCode valueOf(int code) {
        switch (code) {
            case 0:
                return RV_OK;
            case 1:
                return RV_UNINIT;
            case 2:
                return RV_NETWORK_ERR;
            case 3:
                return RV_READ_FILE_ERR;
            case 4:
                return RV_WRITE_FILE_ERR;
            case 5:
                return RV_MEM_ERR;
            case 6:
                return RV_RUN_EXCEPTION;
            case 7:
                return RV_NORMAL_ERR;
            case 8:
                return RV_INVALID_CODE;
            case 9:
                return RV_DECODE_ERR;
            case 10:
                return RV_GET_CERT_FAILD;
            case 11:
                return RV_VERIFY_CHECK_ALGORITHM_ERR;
            case 12:
                return RV_VERIFY_INST_SIGN_ERR;
            case 13:
                return RV_VERIFY_USER_SIGN_ERR;
            case 14:
                return RV_VERIFY_AUTH_TIMEOUT;
            case 15:
                return RV_VERIFY_CODE_TIMEOUT;
            case 16:
                return RV_VERIFY_INVALID_TEMPLATE_ID;
            case 17:
                return RV_VERIFY_PARSE_USER_INFO_ERR;
            case 18:
                return RV_WRONG_PARAM;
            case 19:
                return RV_INVALID_ORDER_NUMBER;
            default:
                return RV_UNKNOWN;
        }
    }
}
