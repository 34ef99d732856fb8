/*
 * Holds an auth token together with the barcode and ftoken it belongs to, in public fields, with a
 * toString that prints all three.
 */
package com.alipay.dragonfly.payresult.module.evenbus;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: AuthTokenEvent
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class AuthTokenEvent {
    public String authToken;

    public String barCode; // 条码值

    public String ftoken;

    /**
     * Prints barCode first and authToken last, the reverse of declaration order; a null field
     * prints as the text null.
     */
    @Override
    public String toString() {
        return "AuthTokenEvent{" +
                "barCode='" + barCode + '\'' +
                ", ftoken='" + ftoken + '\'' +
                ", authToken='" + authToken + '\'' +
                '}';
    }
}
