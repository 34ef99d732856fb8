/*
 * Builds the same result-page map as the other processors, then, for a successful response, tries
 * to add an authCode. It looks in extParams.data.responseJsonStr: an authCode found there is used
 * directly. Otherwise, a non-empty iothub_auth_token and contextToken pair is exchanged for an
 * authCode through an AuthCenterConfirmFacade RPC. When neither works, an event is logged and the
 * map is returned without an authCode. The RPC runs on the calling thread, so this method blocks
 * until it finishes.
 */
package com.alipay.iot.component.guard.verifyid.auth.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.guard.verifyid.auth.FaceVerifyResultProcessEnum;
import com.alipay.iot.component.guard.verifyid.auth.FaceVerifyResultProcessor;
import com.alipay.iot.component.guard.verifyid.auth.rpc.AuthCenterConfirmFacade;
import com.alipay.iot.component.guard.verifyid.auth.rpc.AuthCenterConfirmRequest;
import com.alipay.iot.component.guard.verifyid.auth.rpc.AuthCenterConfirmResponse;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:RPC授权模式结果处理器
 */
@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
public class RpcAuthModeResultProcessor implements FaceVerifyResultProcessor {
    private final String TAG = "RpcAuthModeResultProcessor";

    @Override
    public FaceVerifyResultProcessEnum getProcessType() {
        return FaceVerifyResultProcessEnum.RPC_AUTH_MODE;
    }

    @Override
    public Map<String, Object> processFaceVerifyResult(JSONObject alipayResponse) {
        Map<String, Object> resultPageParams = new HashMap<>();
        // Null input returns an empty map, and no RPC or event takes place.
        if (null == alipayResponse) return resultPageParams;
        resultPageParams.put("processType", getProcessType());

        // An absent code reads as 0, which returns early below.
        int code = alipayResponse.getIntValue("code");
        resultPageParams.put("code", code);
        resultPageParams.put("subCode", alipayResponse.getString("subCode"));
        resultPageParams.put("subMessage", alipayResponse.getString("subMessage"));

        resultPageParams.put("ftoken", alipayResponse.getString("ftoken"));
        JSONObject resultJsObject = new JSONObject();
        if (alipayResponse.containsKey("result")) {
            resultJsObject = alipayResponse.getJSONObject("result");
        }
        JSONObject extInfoJsObject = new JSONObject();
        extInfoJsObject.put("isFloat", true);
        // Top-level bizId overrides result.remoteLogID whenever the bizId key is present.
        extInfoJsObject.put("bizId", resultJsObject.getString("remoteLogID"));
        if (alipayResponse.containsKey("bizId")) {
            extInfoJsObject.put("bizId", alipayResponse.getString("bizId"));
        }
        resultPageParams.put("extInfo", extInfoJsObject.toString());
        if (alipayResponse.containsKey("resultFromRemote")) {
            resultPageParams.put("resultFromRemote", alipayResponse.getString("resultFromRemote"));
        }
        // Non-success codes return here, before any authCode handling, so neither the RPC nor the
        // events run for them.
        if (code != 1000) {
            return resultPageParams;
        }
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
        resultPageParams.put("barCode", alipayResponse.getString("barCode"));
        resultPageParams.put("alipayUid", alipayResponse.getString("alipayUid"));
        resultPageParams.put("accountList", alipayResponse.getString("accountList"));
        // extParams is stored as its JSON text, while the block below reads the same key as nested
        // objects.
        resultPageParams.put("extParams", alipayResponse.getString("extParams"));
        // If any level of extParams, data or responseJsonStr is missing, the next call in the
        // chain is made on null. The resulting exception lands in the catch, so the map goes back
        // with only the fields already set.
        try {
            //rpc自助授权码处理方案（iothub方案）
            JSONObject responseJsonObj = alipayResponse.getJSONObject("extParams").getJSONObject("data").getJSONObject("responseJsonStr");
            // only the keys are logged, the values carry auth tokens
            BioLog.d(TAG, "responseJsonObj keys = " + responseJsonObj.keySet().toString());

            // authCode takes priority over the token pair: a non-empty value is returned at once
            // and the RPC is never called.
            String authCode = responseJsonObj.getString("authCode");
            if (!TextUtils.isEmpty(authCode)) {//authCode和code鉴权token授权处理二选一
                //1、支持PC授权码方案
                resultPageParams.put("authCode", authCode);
                resultPageParams.put("code", 1000);
                BioLog.d(TAG, "has authCode");
                return resultPageParams;
            }

            String iothubAuthToken = responseJsonObj.getString("iothub_auth_token");
            String contextToken = responseJsonObj.getString("contextToken");
            //2、补充加上iotAuthToken和contextToken授权处理，服务端授权换取authCode
            if (!TextUtils.isEmpty(iothubAuthToken) && !TextUtils.isEmpty(contextToken)) {
                BioLog.d(TAG, "has iothubAuthToken && contextToken,start authCenterConfirmRPC");
                AuthCenterConfirmResponse authCenterResponse = authCenterConfirmRPC(iothubAuthToken, contextToken);
                // A null response (which also covers an RpcException) and a response with an empty
                // authCode are both treated as failure.
                if (authCenterResponse != null && !TextUtils.isEmpty(authCenterResponse.getAuthCode())) {
                    resultPageParams.put("authCode", authCenterResponse.getAuthCode());
                    resultPageParams.put("code", 1000);
                    BioLog.d(TAG, "authCenterConfirmRPC success");
                    Map<String,String> map = new HashMap<>();
                    map.put("extParams", "authCenterConfirmRPC success");
                    // Success is logged under its own event id. All three failure paths, including
                    // the catch below, share a different id.
                    AlipayLoggerFactory.getEventLogger().event("104847","smile", map);//rpc补充授权码coreEvents
                    return resultPageParams;
                } else {
                    BioLog.d(TAG, "authCenterConfirmRPC fail, switch to AuthCodeMode");
                    Map<String,String> map = new HashMap<>();
                    map.put("extParams","authCenterConfirmRPC fail, switch to AuthCodeMode");
                    AlipayLoggerFactory.getEventLogger().event("104827", "smile",map);//自助授权码coreEvents
                }
            } else {
                BioLog.d(TAG, "lack of authCode、2Token, switch to AuthCodeMode");
                Map<String,String> map = new HashMap<>();
                map.put("extParams","lack of authCode、2Token, switch to AuthCodeMode");
                AlipayLoggerFactory.getEventLogger().event("104827", "smile",map);//自助授权码
            }
        } catch (Exception e) {
            // The exception message becomes the event's extParams, and control then reaches the
            // same final return as the failure branches.
            BioLog.e(TAG, e);
            Map<String,String> map = new HashMap<>();
            map.put("extParams",e.getMessage());
            AlipayLoggerFactory.getEventLogger().event("104827", "smile",map);//自助授权码
        }
        BioLog.d(TAG, "resultPageParams = " + resultPageParams.toString());
        return resultPageParams;
    }

    /**
     * Returns null when BioRPCService or its proxy context is unavailable, when the call returns
     * null, or on RpcException. Any other exception reaches the caller's catch.
     */
    private AuthCenterConfirmResponse authCenterConfirmRPC(String iothubAuthToken, String contextToken) {
        BioRPCService bioRPCService = ServiceManager.getInstance().getService(BioRPCService.class);
        if (bioRPCService == null) {
            BioLog.d(TAG, "authCenterConfirmRPC() bioRPCService = null,return");
            return null;
        }

        RpcProxyContext bioRpcProxyContext = bioRPCService.getRpcProxyContext("dual", AuthCenterConfirmFacade.class);
        if (bioRpcProxyContext == null) {
            BioLog.d(TAG, "authCenterConfirmRPC() rpcProxyContext = null,return");
            return null;
        }

        AuthCenterConfirmResponse authCenterConfirmResponse = null;
        try {
            // The auth token is sent as the iotAuthToken header, added before the call is made.
            // The context token goes in the request body, with oauthScene fixed to TINY_APP.
            bioRpcProxyContext.rpcInvokeContext.addRequestHeader("iotAuthToken", iothubAuthToken);
            AuthCenterConfirmRequest authCenterConfirmRequest = new AuthCenterConfirmRequest();
            authCenterConfirmRequest.setContextToken(contextToken);
            authCenterConfirmRequest.setOauthScene("TINY_APP");
            authCenterConfirmResponse = ((AuthCenterConfirmFacade) bioRpcProxyContext.rpcProxy).authCenterConfirm(authCenterConfirmRequest);
            if (authCenterConfirmResponse == null) {
                BioLog.d(TAG, "authCenterConfirmRPC() response = null,return");
                return null;
            }
            // the response carries the auth code, so it is not logged
            BioLog.d(TAG, "authCenterConfirmRPC end");
        } catch (RpcException e) {
            // Only RpcException is caught here. The response stays null, which the caller treats
            // as a failed exchange.
            BioLog.e(TAG, e.toString());
        }
        return authCenterConfirmResponse;
    }

}
