/*
 * Extends FacepayActionResponse with two flags, isSuccess and isNetworkDisconnect, which
 * ActionCenter sets rather than receiving them from the gateway. toJSONString writes only retcode,
 * retSubCode, retmessage and result, so the flags and rpcSubCode are left out.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.action;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class ActionResponse extends FacepayActionResponse {

    //status
    public static String OK_SUCCESS = "OK_SUCCESS";

    public ActionResponse() {
    }

    /**
     * Copies only the four string fields, so rpcSubCode and both flags keep their defaults.
     */
    public ActionResponse(FacepayActionResponse other) {
        this.result = other.result;
        this.retcode = other.retcode;
        this.retSubCode = other.retSubCode;
        this.retmessage = other.retmessage;
    }

    public String toJSONString() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("retcode", retcode);
        jsonObject.put("retSubCode", retSubCode);
        jsonObject.put("retmessage", retmessage);
        jsonObject.put("result", result);
        return jsonObject.toJSONString();
    }

    public boolean isSuccess = false;
    public boolean isNetworkDisconnect = false;
}
