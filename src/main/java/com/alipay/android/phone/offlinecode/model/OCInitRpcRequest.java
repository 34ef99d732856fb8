/*
 * A plain serializable request model; OCRpcServiceBiz copies its eight string fields one-to-one
 * into IotPayPbRequestPB before calling the init RPC.
 */
package com.alipay.android.phone.offlinecode.model;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OCInitRpcRequest implements Serializable {
    public String version;
    public String keyIndex;
    public String bizTid;
    public String pid;
    public String index;
    public String groupId;
    public String extInfos;
    public String sign;
}
