/*
 * The init RPC's result, which adds the certificate, key, pid, expiry and refresh cycle to
 * OCRpcResult's status; OCRpcServiceBiz.toResponse fills it.
 */
package com.alipay.android.phone.offlinecode.model;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OCInitRpcResponse extends OCRpcResult implements Serializable {
    public String certStr;
    public long expDate;
    public String pid;
    public String priKey;
    public long refreshCycleSec;
}
