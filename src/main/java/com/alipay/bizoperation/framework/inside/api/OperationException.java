/*
 * Carries a result code, its message and an optional sub-code pair. Because it extends Throwable
 * directly rather than RuntimeException, it is checked, so callers such as getView must declare or
 * catch it. No message is passed to the Throwable constructor, so getMessage returns null and the
 * four fields plus toString carry all the detail. The setters let a caller change the codes after
 * construction.
 */
package com.alipay.bizoperation.framework.inside.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class OperationException extends Throwable {
    private String code;
    private String codeMsg;
    private String subCode;
    private String subCodeMsg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getSubCodeMsg() {
        return subCodeMsg;
    }

    public void setSubCodeMsg(String subCodeMsg) {
        this.subCodeMsg = subCodeMsg;
    }

    public OperationException(String code, String codeMsg) {
        this.code = code;
        this.codeMsg = codeMsg;
        // The two-argument form fills the sub fields with empty strings, so toString prints
        // subCode='' rather than subCode='null'.
        this.subCode = "";
        this.subCodeMsg = "";
    }

    public OperationException(String code, String codeMsg, String subCode, String subCodeMsg) {
        this.code = code;
        this.codeMsg = codeMsg;
        this.subCode = subCode;
        this.subCodeMsg = subCodeMsg;
    }

    @Override
    public String toString() {
        return "OperationException{" +
                "code='" + code + '\'' +
                ", codeMsg='" + codeMsg + '\'' +
                ", subCode='" + subCode + '\'' +
                ", subCodeMsg='" + subCodeMsg + '\'' +
                '}';
    }
}
