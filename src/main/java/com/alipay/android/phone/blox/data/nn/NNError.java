/*
 * Pairs a numeric error code with a message, and toString prints them as "[code:..., msg:...]".
 */
package com.alipay.android.phone.blox.data.nn;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class NNError {
    public int code;      // 错误码
    public String msg;    // 错误信息

    public NNError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "[code:" + code + ", msg:" + msg + "]";
    }
}
