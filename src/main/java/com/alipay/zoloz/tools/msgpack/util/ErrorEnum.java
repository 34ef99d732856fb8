/*
 * Pairs error sub-codes with messages; Packet.decode passes DATA_CORRUPTION's pair into
 * MsgPackException when a frame's length field does not fit.
 */
package com.alipay.zoloz.tools.msgpack.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-msgpack", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public enum ErrorEnum {
    DATA_CORRUPTION("Q91300", "length not equals with coded"),
    DefaultEnum("Q913XX", "null");

    private String subCode;
    private String subMessage;

    ErrorEnum(String subCode, String subMessage){
        this.subCode = subCode;
        this.subMessage = subMessage;
    }

    /**
     * Changes the message stored on the shared enum constant itself, so each call appends to
     * whatever earlier calls left and every later reader of that constant sees the result. A null
     * enum returns DefaultEnum unchanged, ignoring errorcode and errMsg.
     */
    public static ErrorEnum appendSubMessage(ErrorEnum eEnum, String errorcode, String errMsg) {
        if (eEnum == null) {
            eEnum = DefaultEnum;
        } else {
            String origin = eEnum.getSubMessage();
            eEnum.setSubMessage(String.format("%s, msgpack error: errorcode = %s, errMsg = %s", origin, errorcode, errMsg));
        }
        return eEnum;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }
}
