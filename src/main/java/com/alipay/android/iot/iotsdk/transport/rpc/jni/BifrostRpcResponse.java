/*
 * Result of one Bifrost RPC, filled in field by field and read back through isSuccess and
 * getHeadersMap. Its defaults describe a failed call with no stream (streamId -1) and an empty
 * message.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.jni;

import com.alipay.android.iot.iotsdk.transport.common.CommonUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostRpcResponse {
    public boolean   success = false;
    public int       errorType = 0;
    public int       resultCode = 0;
    public byte[]    body;
    public String[]  headersStrings;
    public String[]  extParams;
    public long      streamId = -1;
    public String    resultMessage = "";

    public boolean isSuccess() {
        return success;
    }

    /**
     * Builds a new HashMap from headersStrings through CommonUtil on each call, so changes to the
     * returned map leave this response unchanged.
     */
    public Map<String, String> getHeadersMap() {
        Map<String, String> headersMap = new HashMap<String, String>();
        CommonUtil.convertHeadersStrings2Map(headersStrings, headersMap);
        return headersMap;
    }
}
