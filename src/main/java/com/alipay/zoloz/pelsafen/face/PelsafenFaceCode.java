/*
 * Defines integer result codes for face operations and a static lookup that turns a code back into
 * its constant name, with no state kept between calls.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceCode {

    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * Every failure code is negative, and zero alone means success.
     */
    public static final int CODE_SESSION_ERROR = -1;

    public static final int CODE_BUSY = -2;

    /**
     * 输入参数错误
     */
    public static final int CODE_PARAMS_ERROR = -3;



    /**
     * 返回Code对应的名称，未知Code返回 "CODE_UNKNOWN"
     */
    public static String getCodeName(int result) {
        // This default stays for any unmatched value; for example, getCodeName(-4) yields it.
        String errStr = "CODE_UNKNOWN";
        // The case labels reuse the constants, so renumbering one needs no edit here, and two
        // constants given equal values would not compile.
        switch (result) {
            case PelsafenFaceCode.CODE_SUCCESS:
                errStr = "CODE_SUCCESS";
                break;
            case PelsafenFaceCode.CODE_BUSY:
                errStr = "CODE_BUSY";
                break;
            case PelsafenFaceCode.CODE_PARAMS_ERROR:
                errStr = "CODE_PARAMS_ERROR";
                break;
            case PelsafenFaceCode.CODE_SESSION_ERROR:
                errStr = "CODE_SESSION_ERROR";
                break;
        }
        return errStr;
    }
}
