/*
 * Pairs each reported sub-code with a fixed message text, read back through getSubCode and
 * getSubMessage. The values are set once in the constructor and never changed afterwards.
 */
package com.alipay.iot.framework.soldetec.biz.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * ResultCode
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public enum CodeEnum {
    UPDATE_CACHEDDATA_UPDATE("Q91300", "updateCacheDataFromPayLoad"),
    /**
     * Several messages end in a separator such as a comma and space or an equals sign, so text a
     * caller appends follows them directly without extra punctuation.
     */
    RECONNECTION_MONITOR("Q91302", "reconnection, "),
    INVALID_JSON_REDUCTION("Q91303", "SUB_CODE_INVALID_JSON, dic version reduce to 0"),
    UNPACK_FAILED_REDUCTION("Q91304", "unpack failed, failCount = "),
    RECEIVERESPONSE_EXCEPTION("Q91305", "Exception happened, "),
    PACK_EXCEPTION("Q91306", "pack exception, "),
    UNPACK_EXCEPTION("Q91307", "unpack exception, "),
    RESPONSE_EXCEPTION("Q91308", "Response Exception, "),
    ERROR_DECODE("Q91309", "decode error"),
    DUPLICATED_DATA("Q91310", "receive duplicate data from iohub");


    private String subCode;
    private String subMessage;
    public static ChangeQuickRedirect changeQuickRedirect;

    private CodeEnum(String subCode, String subMessage) {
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
