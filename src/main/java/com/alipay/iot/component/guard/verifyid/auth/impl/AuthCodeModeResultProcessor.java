/*
 * Converts a face-verification response JSON into a flat map for the result page. For any non-null
 * response the map gets processType, code, subCode, subMessage, ftoken and extInfo, plus
 * resultFromRemote when that key exists. Identity and account fields are added only when code is
 * 1000: certificate, vid and phone values come from the nested result object under new names, and
 * barCode, alipayUid, accountList and extParams come from the top level.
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
 * Description: 授权码模式
 */
@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
public class AuthCodeModeResultProcessor implements FaceVerifyResultProcessor {
    private final String TAG = "AuthCodeModeResultProcessor";

    @Override
    public FaceVerifyResultProcessEnum getProcessType() {
        return FaceVerifyResultProcessEnum.AUTH_CODE_MODE;
    }

    @Override
    public Map<String, Object> processFaceVerifyResult(JSONObject alipayResponse) {
        Map<String, Object> resultPageParams = new HashMap<>();
        // A null response gives an empty map, without even processType.
        if (null == alipayResponse) return resultPageParams;
        resultPageParams.put("processType", getProcessType());

        // fastjson's getIntValue yields 0 for an absent code, so such a response stops after the
        // header fields.
        int code = alipayResponse.getIntValue("code");
        resultPageParams.put("code", code);
        resultPageParams.put("subCode", alipayResponse.getString("subCode"));
        resultPageParams.put("subMessage", alipayResponse.getString("subMessage"));

        resultPageParams.put("ftoken",alipayResponse.getString("ftoken"));
        JSONObject resultJsObject = new JSONObject();
        // When the key is absent, result stays an empty object, so the lookups below return null
        // instead of failing.
        if (alipayResponse.containsKey("result")) {
            resultJsObject = alipayResponse.getJSONObject("result");
        }
        JSONObject extInfoJsObject= new JSONObject();
        extInfoJsObject.put("isFloat",true);
        // The top-level bizId overrides remoteLogID whenever its key exists. For example,
        // remoteLogID r1 with bizId b2 gives b2, and without a bizId key the value stays r1.
        // extInfo is stored as JSON text, not as an object.
        extInfoJsObject.put("bizId",resultJsObject.getString("remoteLogID"));
        if (alipayResponse.containsKey("bizId")) {
            extInfoJsObject.put("bizId",alipayResponse.getString("bizId"));
        }
        resultPageParams.put("extInfo",extInfoJsObject.toString());
        if (alipayResponse.containsKey("resultFromRemote")) {
            resultPageParams.put("resultFromRemote",alipayResponse.getString("resultFromRemote"));
        }
        if (code != 1000) {
            return resultPageParams;
        }
        // Keys are renamed on the way out: rawCertNo to certNo, rawCertName to certName,
        // rawCertType to certType, outFaceId to vid, mobile to phoneNo. Each is copied only if its
        // key exists.
        if (resultJsObject.containsKey("rawCertNo")) {
            resultPageParams.put("certNo", resultJsObject.getString("rawCertNo"));
        }
        if (resultJsObject.containsKey("rawCertName")) {
            resultPageParams.put("certName", resultJsObject.getString("rawCertName"));
        }
        if (resultJsObject.containsKey("rawCertType")) {
            resultPageParams.put("certType", resultJsObject.getString("rawCertType"));
        }
        if (resultJsObject.containsKey("outFaceId")) {
            resultPageParams.put("vid", resultJsObject.getString("outFaceId"));
        }
        if (resultJsObject.containsKey("mobile")) {
            resultPageParams.put("phoneNo", resultJsObject.getString("mobile"));
        }
        // Unlike the renamed fields, these four are put unconditionally, so an absent key leaves a
        // null value in the map.
        resultPageParams.put("barCode",alipayResponse.getString("barCode"));
        resultPageParams.put("alipayUid",alipayResponse.getString("alipayUid"));
        resultPageParams.put("accountList",alipayResponse.getString("accountList"));
        resultPageParams.put("extParams",alipayResponse.getString("extParams"));
        BioLog.d(TAG, "resultPageParams = " + resultPageParams.toString());
        return resultPageParams;
    }
}
