/*
 * Checked exception carrying only a message; BloxBaseGLFunctor catches it around each GL callback,
 * logs it and reports false.
 */
package com.alipay.android.phone.blox.exception;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FunctorContextInvalidException extends Exception {
    /**
     * Constructor
     *
     * @param msg
     *            the message string
     */
    public FunctorContextInvalidException(String msg) {
        super(msg);
    }
}
