/*
 * Checked exception that carries, besides the usual message and cause, an optional sub-code and
 * sub-message such as those from ErrorEnum.
 */
package com.alipay.zoloz.tools.msgpack.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-msgpack", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public class MsgPackException extends Exception {
    private String subcode;
    private String submessage;
    public MsgPackException() {
        super();
    }

    public MsgPackException(String message) {
        super(message);
    }

    /**
     * Only this constructor sets subcode and submessage; with any other constructor both getters
     * return null.
     */
    public MsgPackException(String message, String subcode, String submessage) {
        super(message);
        this.subcode = subcode;
        this.submessage = submessage;
    }
    public MsgPackException(String message, Throwable cause) {
        super(message, cause);
    }

    public MsgPackException(Throwable cause) {
        super(cause);
    }

    public String getSubcode() {
        return subcode;
    }

    public String getSubmessage() {
        return submessage;
    }
}
