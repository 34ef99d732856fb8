/*
 * Builds the same result-page map as AuthCodeModeResultProcessor and differs only in the
 * processType it reports and its log tag. Header fields are filled for any non-null response.
 * Identity and account fields follow only when code is 1000. Nothing here calls a service.
 */
package com.alipay.iot.component.guard.verifyid.auth.impl;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.guard.verifyid.auth.FaceVerifyResultProcessEnum;
import com.alipay.iot.component.guard.verifyid.auth.FaceVerifyResultProcessor;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:接入模式
 */
@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
public class NoAuthModeResultProcessor implements FaceVerifyResultProcessor {

    String TAG = "NoAuthModeResultProcesser";

    @Override
    public FaceVerifyResultProcessEnum getProcessType() {
        return FaceVerifyResultProcessEnum.NO_AUTH_MODE;
    }

    @Override
    public Map<String, Object> processFaceVerifyResult(JSONObject alipayResponse) {
        Map<String, Object> resultPageParams = new HashMap<>();
        // Null input returns an empty map, so callers cannot rely on processType or code being
        // present.
        if (null == alipayResponse) return resultPageParams;
        resultPageParams.put("processType", getProcessType());

        // A missing code reads as 0 through getIntValue, which takes the early return below.
        int code = alipayResponse.getIntValue("code");
        resultPageParams.put("code", code);
        resultPageParams.put("subCode", alipayResponse.getString("subCode"));
        resultPageParams.put("subMessage", alipayResponse.getString("subMessage"));

        resultPageParams.put("ftoken", alipayResponse.getString("ftoken"));
        // An empty object stands in for an absent result, so the lookups below yield null rather
        // than throwing.
        JSONObject responseResultJsonObj = new JSONObject();
        if (alipayResponse.containsKey("result")) {
            responseResultJsonObj = alipayResponse.getJSONObject("result");
        }
        JSONObject extInfoJsObject = new JSONObject();
        extInfoJsObject.put("isFloat", true);
        // remoteLogID from result is the fallback. A top-level bizId key replaces it, even when
        // its value is null.
        extInfoJsObject.put("bizId", responseResultJsonObj.getString("remoteLogID"));
        if (alipayResponse.containsKey("bizId")) {
            extInfoJsObject.put("bizId", alipayResponse.getString("bizId"));
        }
        resultPageParams.put("extInfo", extInfoJsObject.toString());
        if (alipayResponse.containsKey("resultFromRemote")) {
            resultPageParams.put("resultFromRemote", alipayResponse.getString("resultFromRemote"));
        }
        // Failed verifications keep only the header fields: no certificate, vid, phone or account
        // data.
        if (code != 1000) {
            return resultPageParams;
        }
        // Each nested field is copied only when its key exists, and all are renamed: rawCertNo,
        // rawCertName and rawCertType drop the raw prefix, outFaceId becomes vid and mobile
        // becomes phoneNo.
        if (responseResultJsonObj.containsKey("rawCertNo")) {
            resultPageParams.put("certNo", responseResultJsonObj.getString("rawCertNo"));
        }
        if (responseResultJsonObj.containsKey("rawCertName")) {
            resultPageParams.put("certName", responseResultJsonObj.getString("rawCertName"));
        }
        if (responseResultJsonObj.containsKey("rawCertType")) {
            resultPageParams.put("certType", responseResultJsonObj.getString("rawCertType"));
        }
        if (responseResultJsonObj.containsKey("outFaceId")) {
            resultPageParams.put("vid", responseResultJsonObj.getString("outFaceId"));
        }
        if (responseResultJsonObj.containsKey("mobile")) {
            resultPageParams.put("phoneNo", responseResultJsonObj.getString("mobile"));
        }
        // Put without a presence check, so missing keys appear with null values.
        resultPageParams.put("barCode", alipayResponse.getString("barCode"));
        resultPageParams.put("alipayUid", alipayResponse.getString("alipayUid"));
        resultPageParams.put("accountList", alipayResponse.getString("accountList"));
        resultPageParams.put("extParams", alipayResponse.getString("extParams"));
        // The map is a HashMap, so the logged key order is not fixed.
        BioLog.d(TAG, "resultPageParams = " + resultPageParams.toString());
        return resultPageParams;
    }
}
