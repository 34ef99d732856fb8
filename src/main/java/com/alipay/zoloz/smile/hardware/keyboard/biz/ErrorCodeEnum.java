/*
 * Fixed error sub-codes with short English messages. Each constant carries an immutable code and
 * message pair, read through the two getters.
 */
package com.alipay.zoloz.smile.hardware.keyboard.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum ErrorCodeEnum {
    SEND_BARCODE_ERROR("Q91138", "send barCode by HID ERROR"),
    SEND_BARCODE_EXCEPTION("Q91139","send barCode by HID Exception"),
    INITHID_TIMEOUT("Q91144", "hidmanager bind timeOut");
    /**
     * Set once by the constructor and never changed, so each constant always reports the pair it
     * was declared with.
     */
    private String subCode;

    private String subMessage;

    ErrorCodeEnum(String subCode, String subMessage) {
        this.subCode = subCode;
        this.subMessage = subMessage;
    }

    public final String getSubCode() {
        return subCode;
    }

    public final String getSubMessage() {
        return subMessage;
    }
}
