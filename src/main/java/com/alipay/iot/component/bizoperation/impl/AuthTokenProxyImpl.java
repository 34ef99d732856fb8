/*
 * Builds an IoT auth request from a face or code token and device fields held in an AuthTokenInfo,
 * sends it through mPaaS RPC, and reports the outcome through an AuthTokenCallback. getAuthToken
 * does all of its work inside a Runnable handed to ThreadUtils.execute. Each path through that
 * Runnable, including a thrown Throwable, ends in a call to insideServiceCallback or to an
 * authFailed overload, and each of these wraps its values in a Bundle. The token and trace fields
 * are instance state written by that Runnable, so concurrent calls on one instance share them.
 */
package com.alipay.iot.component.bizoperation.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.rpc.service.RpcService;
import com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel;
import com.alipay.bizoperation.framework.auth.api.AuthTokenCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Map;

/**
 * 获取authToken代理实现类
 */
@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AuthTokenProxyImpl implements AuthTokenProxy {
    /**
     * The log tag is the simple name of AuthTokenServiceImpl, so this class writes its log lines
     * under that service's tag.
     */
    private static final String TAG = AuthTokenServiceImpl.class.getSimpleName();
    /**
     * Sent as the SDK version on every request.
     */
    private static final String VERSION = "1.0.0.1";
    /**
     * Set from args at the start of each run so that the catch block can echo it back in the
     * failure Bundle.
     */
    private String faceToken = "";
    private String recType = "";
    private long startTime = 0;
    /**
     * Filled from the response headers only after a non-null reply has arrived.
     */
    private String traceId = "";

    @Override
    public void getAuthToken(AuthTokenInfo args, AuthTokenCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                BioLog.i(TAG, "getAuthToken(AuthTokenInfo args, AuthTokenCallback callback)");
                try {
                    faceToken = args.getString("faceToken");
                    recType = args.getString("recType");
                    String iotDeviceId = args.getString("iotDeviceId");
                    String productKey = args.getString("productKey");
                    String sourceId = args.getString("sourceId");
                    String wifiMac = args.getString("wifiMac");
                    String bluetoothMac = args.getString("bluetoothMac");
                    String sn = args.getString("sn");
                    String apdidToken = args.getString("apdidToken");
                    String extInfo = args.getString("extInfo");
                    BioLog.i(TAG, " doAuth recType:" + recType + " productKey:" + productKey + " sourceId:" + sourceId);

                    // An empty or missing token is rejected before any network call and is
                    // reported with the code "faceToken is null".
                    if (TextUtils.isEmpty(faceToken)) {
                        authFailed(callback, "faceToken is null", faceToken);
                        return;
                    }
                    IotAuthModel.IotAuthReq.Builder builder = IotAuthModel.IotAuthReq.newBuilder();
                    builder.setRecToken(faceToken);
                    builder.setRecType(recType);
                    builder.setSdkVersion(VERSION);
                    IotAuthModel.IotAuthDeviceInfo.Builder deviceInfoBuilder = IotAuthModel.IotAuthDeviceInfo.newBuilder();
                    deviceInfoBuilder.setBluetoothMac(bluetoothMac).setIotDeviceId(iotDeviceId).setApdidToken(apdidToken)
                            .setProductKey(productKey).setSourceId(sourceId).setWifiMac(wifiMac).setSn(sn).setExtInfo(extInfo);
                    builder.setIotAuthDeviceInfo(deviceInfoBuilder);
                    IotAuthModel.IotAuthReq req = builder.build();

                    // The RPC proxy is fetched on every call. The call on the next line returns
                    // its response directly, so this worker waits until a reply arrives or an
                    // exception is thrown.
                    RpcService rpcService = (RpcService) MpaasRpcServiceFactory.getInstance().getRpcProxy(RpcService.class);
                    IotAuthModel.IotAuthRes res = rpcService.comAlipayAuthcenterIotAuthApply(req);
                    // A null reply is reported as "resIsNull", and no trace id is read for it.
                    if (res == null) {
                        authFailed(callback, "resIsNull", faceToken);
                        return;
                    }

                    // Read after the call has returned, so the invoke context holds this
                    // response's headers.
                    traceId = getTraceId(rpcService);
                    String authToken = res.getAuthToken();
                    String resultCode = res.getResultCode();
                    boolean success = res.getSuccess();
                    // the token itself is not written to the log
                    BioLog.i(TAG, " doAuth authToken:" + (TextUtils.isEmpty(authToken) ? "empty" : "***")
                            + " resultCode:" + resultCode + " success:" + success);
                    // Both the success flag and a non-empty token are required. For example,
                    // success true with an empty token still fails and reports the server's
                    // resultCode.
                    if (success && !TextUtils.isEmpty(authToken)) {
                        insideServiceCallback(callback, authToken, faceToken);
                    } else {
                        authFailed(callback, resultCode, faceToken);
                    }
                } catch (Throwable tr) {
                    BioLog.i(TAG, " handle tr :" + tr);
                    String errorCode = "";
                    // Any Throwable, including one from building the request or from the RPC,
                    // becomes a failure. An RpcException appends its code after a pipe, so code 7
                    // gives "CLIENT_EXCEPTION|7"; any other Throwable gives plain
                    // "CLIENT_EXCEPTION".
                    if (tr instanceof RpcException) {
                        errorCode = "CLIENT_EXCEPTION|" + ((RpcException) tr).getCode();
                    } else {
                        errorCode = "CLIENT_EXCEPTION";
                    }
                    authFailed(callback, errorCode, faceToken);
                }

            }
        }, "AuthTokenService-getAuthToken");
    }

    /**
     * Short form of the failure report, which passes an empty message.
     */
    private void authFailed(AuthTokenCallback cb, String errCode, String ftoken) {
        authFailed(cb, errCode, "", ftoken);
    }

    /**
     * The failure Bundle carries the keys "code", "msg" and "ftoken". With a null callback, the
     * failure is dropped without any report.
     */
    private void authFailed(AuthTokenCallback cb, String errCode, String errMsg, String ftoken) {
        Bundle global = new Bundle();
        global.putString("code", errCode);
        global.putString("msg", errMsg);
        global.putString("ftoken", ftoken);
        if (cb != null) {
            cb.onError(global);
        }
    }

    /**
     * The success Bundle carries "authToken" together with the "ftoken" that produced it. Nothing
     * is delivered if the callback is null.
     */
    private void insideServiceCallback(AuthTokenCallback cb, String authToken, String ftoken) {
        Bundle global = new Bundle();
        global.putString("authToken", authToken);
        global.putString("ftoken", ftoken);
        if (cb != null) {
            cb.onResult(global);
        }
    }

    /**
     * Looks up the RPC invoke context bound to the given proxy and returns its "mgw-traceid"
     * response header. It returns "" when the proxy, the context or the header map is null.
     * Otherwise it returns whatever the map holds for that key, which is null when the header is
     * absent.
     */
    public static String getTraceId(Object proxy) {
        if (null != proxy) {
            RpcInvokeContext context = MpaasRpcServiceFactory.getInstance().getRpcInvokeContext(proxy);
            if (null != context) {
                Map map = context.getResponseHeaders();
                if (null != map) {
                    String traceId = (String) map.get("mgw-traceid");
                    return traceId;
                }
            }
        }
        return "";
    }
}
