/*
 * Mutable result record for a booth request, with all eleven fields public and no validation.
 */
package com.alipay.bizoperation.framework.booth.module.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public class BoothResult {
    public String boothToken;
    public String content;
    /**
     * Primitive flags default to false until they are set or copied.
     */
    public boolean isPush;
    public boolean result;
    public String subCode;
    public String subMsg;
    public String rpcTraceid;
    public String pushVersion;
    public String spaceCode;
    public String offscreenBoothContent;
    public String retCode;

    /**
     * Copies eight fields from another result but leaves pushVersion, spaceCode and retCode as
     * they were on this object, and a null argument changes nothing. For example, copying into a
     * result whose retCode is already set keeps that retCode.
     */
    public void copy(BoothResult boothResult) {
        if (boothResult != null) {
            this.boothToken = boothResult.boothToken;
            this.content = boothResult.content;
            this.isPush = boothResult.isPush;
            this.result = boothResult.result;
            this.subCode = boothResult.subCode;
            this.subMsg = boothResult.subMsg;
            this.rpcTraceid = boothResult.rpcTraceid;
            this.offscreenBoothContent = boothResult.offscreenBoothContent;
        }
    }

    @Override
    public String toString() {
        // Prints all eleven fields, including the three that copy skips, so a logged result also
        // shows values that copy did not carry over.
        return "BoothResult{"
                + "boothToken='"
                + boothToken
                + '\''
                + ", content='"
                + content
                + '\''
                + ", isPush="
                + isPush
                + ", result="
                + result
                + ", subCode='"
                + subCode
                + '\''
                + ", subMsg='"
                + subMsg
                + '\''
                + ", rpcTraceid='"
                + rpcTraceid
                + '\''
                + ", pushVersion='"
                + pushVersion
                + '\''
                + ", spaceCode='"
                + spaceCode
                + '\''
                + ", offscreenBoothContent='"
                + offscreenBoothContent
                + '\''
                + ", retCode='"
                + retCode
                + '\''
                + '}';
    }
}
