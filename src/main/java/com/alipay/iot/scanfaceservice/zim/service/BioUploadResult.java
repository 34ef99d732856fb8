/*
 * A plain holder of the server's reply to an upload. Its fields are public and written directly,
 * with no defaults beyond Java's zero, false and null.
 */
package com.alipay.iot.scanfaceservice.zim.service;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * The server's reply to an upload, with the codes the face flow acts on.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class BioUploadResult {
    public int productRetCode;
    public int validationRetCode;
    public String retCode;
    public String subCode;
    public String subMsg;
    public boolean hasNext;
    public String nextProtocol;
    public String sessionId;
    /**
     * This map may be null, and toString then prints extParams=null.
     */
    public Map<String, String> extParams;

    @Override
    public String toString() {
        // hasNext, nextProtocol and sessionId are not included in this text.
        return "BioUploadResult{productRetCode=" + productRetCode + ", validationRetCode=" + validationRetCode
                + ", retCode=" + retCode + ", subCode=" + subCode + ", subMsg=" + subMsg + ", extParams=" + extParams + '}';
    }
}
