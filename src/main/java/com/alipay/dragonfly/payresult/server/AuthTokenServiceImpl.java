/*
 * Requests an auth token from a worker task: getAuthToken reads a face token and device fields
 * from the JSON argument, builds an IotAuthReq and sends it through the mPaaS RPC proxy. Each
 * outcome reaches the callback as a Bundle. It goes through onResult when the server reports
 * success with a non-empty token, and through onError otherwise, including thrown exceptions.
 * Every Bundle echoes the face token under "ftoken". The faceToken, recType and traceId fields are
 * instance state that each request overwrites from inside its Runnable.
 */
package com.alipay.dragonfly.payresult.server;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.rpc.service.RpcService;
import com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.AuthTokenCallback;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class AuthTokenServiceImpl implements AuthTokenProxy {
    private static final String TAG = AuthTokenServiceImpl.class.getSimpleName();
    /**
     * Sent as the SDK version of every request.
     */
    private static final String VERSION = "1.0.0.1";
    private String faceToken = "";
    private String recType = "";
    private long startTime = 0;
    private String traceId = "";

    /**
     * Overload that reports an empty message string.
     */
    private void authFailed(AuthTokenCallback callback, String errorCode, String ftoken) {
        authFailed(callback, errorCode, "", ftoken);
    }

    /**
     * Builds a Bundle with "code", "msg" and "ftoken"; when callback is null the failure is
     * discarded without notice.
     */
    private void authFailed(AuthTokenCallback callback, String errorCode, String errorMessage, String ftoken) {
        Bundle bundle = new Bundle();
        //错误码为 String 类型
        bundle.putString("code", errorCode);
        bundle.putString("msg", errorMessage);
        bundle.putString("ftoken",ftoken);
        if (callback != null) {
            callback.onError(bundle);
        }
    }

    /**
     * Reads the gateway trace id from the response headers the proxy holds for its last call. It
     * returns "" for a null proxy, a missing context or missing headers, but returns null when
     * headers exist without the "mgw-traceid" key.
     */
    public static String getTraceId(Object rpcService) {
        if (rpcService == null) {
            return "";
        }
        RpcInvokeContext rpcInvokeContext = MpaasRpcServiceFactory.getInstance().getRpcInvokeContext(rpcService);

        if (rpcInvokeContext != null) {
            Map<String, String> header = rpcInvokeContext.getResponseHeaders();
            if (header != null) {
                return header.get("mgw-traceid");
            }
        }
        return "";
    }

    /**
     * Success counterpart of authFailed: passes the token under "authToken" together with the
     * echoed "ftoken" to onResult.
     */
    private void insideServiceCallback(AuthTokenCallback callback, String authToken, String ftoken) {
        Bundle bundle = new Bundle();
        bundle.putString("authToken", authToken);
        bundle.putString("ftoken",ftoken);
        if (callback != null) {
            callback.onResult(bundle);
        }
    }

    @Override
    public void getAuthToken(final AuthTokenInfo args, final AuthTokenCallback callback) {
        // All work, including every callback, runs inside this Runnable, which is handed to
        // ThreadUtils.execute under the given name, so getAuthToken itself reports nothing.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                FLog.i(TAG, "getAuthToken(AuthTokenInfo args, AuthTokenCallback callback)");
                try {
                    // fastjson getString yields null for absent keys; only faceToken is validated
                    // below, and the other values go to the builders exactly as read.
                    faceToken = ((JSONObject) args).getString("faceToken");
                    recType = ((JSONObject) args).getString("recType");
                    String iotDeviceId = ((JSONObject) args).getString("iotDeviceId");
                    String productKey = ((JSONObject) args).getString("productKey");
                    String sourceId = ((JSONObject) args).getString("sourceId");
                    String wifiMac = ((JSONObject) args).getString("wifiMac");
                    String bluetoothMac = ((JSONObject) args).getString("bluetoothMac");
                    String sn = ((JSONObject) args).getString("sn");
                    String apdid = ((JSONObject) args).getString("apdidToken");
                    String extInfo = ((JSONObject) args).getString("extInfo");
                    FLog.i(TAG, " doAuth args:" + ((JSONObject) args).keySet());
                    // A missing or empty face token fails before any network call, and the message
                    // text itself is used as the error code.
                    if (TextUtils.isEmpty(faceToken)) {
                        authFailed(callback, "faceToken is null", faceToken);
                        return;
                    }
                    IotAuthModel.IotAuthReq.Builder iotAuthReqBuilder = IotAuthModel.IotAuthReq.newBuilder();
                    iotAuthReqBuilder.setRecToken(faceToken);
                    iotAuthReqBuilder.setRecType(recType);
                    iotAuthReqBuilder.setSdkVersion(VERSION);
                    IotAuthModel.IotAuthDeviceInfo.Builder iotAuthDeviceInfoBuilder = IotAuthModel.IotAuthDeviceInfo.newBuilder();
                    iotAuthDeviceInfoBuilder.setBluetoothMac(bluetoothMac)
                            .setIotDeviceId(iotDeviceId)
                            .setApdidToken(apdid)
                            .setProductKey(productKey)
                            .setSourceId(sourceId)
                            .setWifiMac(wifiMac)
                            .setSn(sn)
                            .setExtInfo(extInfo);
                    iotAuthReqBuilder.setIotAuthDeviceInfo(iotAuthDeviceInfoBuilder);
                    IotAuthModel.IotAuthReq iotAuthReq = iotAuthReqBuilder.build();
                    // The proxy instance is kept so that getTraceId can read the response headers
                    // of this same request.
                    RpcService rpcService = MpaasRpcServiceFactory.getInstance().getRpcProxy(RpcService.class);
                    IotAuthModel.IotAuthRes res = rpcService.comAlipayAuthcenterIotAuthApply(iotAuthReq);
                    // A null response is reported as "resIsNull", and no trace id is captured.
                    if (res == null) {
                        authFailed(callback, "resIsNull", faceToken);
                        return;
                    }
                    traceId = getTraceId(rpcService);
                    String authToken = res.getAuthToken();
                    String resultCode = res.getResultCode();
                    boolean success = res.getSuccess();
                    FLog.i(TAG, " doAuth authToken empty:" + TextUtils.isEmpty(authToken) + " resultCode:" + resultCode + " success:" + success);
                    // The success flag and a non-empty token are both required; otherwise the
                    // server's resultCode becomes the error code.
                    if (success && !TextUtils.isEmpty(authToken)) {
                        insideServiceCallback(callback, authToken, faceToken);
                    } else {
                        authFailed(callback, resultCode, faceToken);
                    }
                } catch (Throwable tr) {
                    FLog.i(TAG, " handle tr :" + tr);
                    // Any Throwable, including a null args, is mapped to CLIENT_EXCEPTION; an
                    // RpcException appends its code, so for example code 2 gives
                    // "CLIENT_EXCEPTION|2".
                    String code = "CLIENT_EXCEPTION";
                    if (tr instanceof RpcException) {
                        code = "CLIENT_EXCEPTION" + "|" + ((RpcException) tr).getCode();
                    }
                    // If the failure happened before faceToken was read, the echoed value is
                    // whatever an earlier call left in the field, or "" on the first call.
                    authFailed(callback, code, faceToken);
                }
            }
        }, "AuthTokenService-getAuthToken");
    }

}
