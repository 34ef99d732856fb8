/*
 * Sends offline-pay requests over IPC to a service and turns each protobuf reply into a status
 * plus optional text. Each request method packs a String as bytes into an OfflinePayReq and sends
 * it under a fixed service name. It then reads the reply's return code and result bytes and maps
 * the code through OfflinePayStatus or HemaPosOfflinePayStatus. Every method except the empty
 * initialize and finallize first offers the call to PatchProxy through 支Asm. Inside the IPC block,
 * failures are caught and logged, so callers get a result with a default status instead of an
 * exception. No state is kept between calls.
 */
package com.alipay.iot.sdk.offlinepay;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.log.Logger;
import com.alipay.iot.service.proto.OfflinePay;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;

import org.json.JSONObject;

/**
 * 离线支付API的实现类
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class OfflinePayAPIImpl implements OfflinePayAPI {
    private static final String TAG = "OfflinePayAPI";
    /**
     * This one field is shared by all methods of the class; while it is null, each method runs its
     * own body directly.
     */
    public static ChangeQuickRedirect 支Asm;

    @Override
    public void initialize(Context context, String content) {
    }

    /**
     * Runs the empty two-argument initialize and then reports true to a non-null callback. Unless
     * PatchProxy takes over, this path never reports failure.
     */
    @Override
    public void initialize(Context context, String content, InitFinishCallback callback) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{context, content, callback}, this, 支Asm, false,
                "initialize(android.content.Context,java.lang.String,com.alipay.iot.sdk.InitFinishCallback)",
                new Class[]{Context.class, String.class, InitFinishCallback.class}, void.class).isSupported) {
            initialize(context, content);
            if (callback != null) {
                callback.initFinished(true);
            }
        }
    }

    @Override
    public void finallize() {

    }

    @Override
    public OfflinePayStatus initOfflineCode(String params) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, 支Asm, false,
                    "initOfflineCode(java.lang.String)", new Class[]{String.class}, OfflinePayStatus.class);
            if (proxyResult.isSupported) {
                return (OfflinePayStatus) proxyResult.result;
            }
        }
        // The caller gets this value when the reply is null or the IPC call throws.
        OfflinePayStatus status = OfflinePayStatus.RV_UNKNOWN;
        // Both null and "" return RV_INVALID_PARAMS without any IPC call.
        if (TextUtils.isEmpty(params)) {
            return OfflinePayStatus.RV_INVALID_PARAMS;
        }
        try {
            OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(params.getBytes("utf-8")))
                    .build();
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI()
                    .IpcCallWithPb("alipay_offlinepay_init", req, OfflinePay.OfflinePayRsp.class);
            if (rspMsg != null) {
                int retCode = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + retCode);
                // Only the return code is read here; any result bytes in the reply are ignored.
                status = OfflinePayStatus.valueOf(retCode);
            } else {
                Logger.e(TAG, "rspMsg is null");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }

        return status;
    }

    @Override
    public GeneratePayCodeResult generatePayCode(String params) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, 支Asm, false,
                    "generatePayCode(java.lang.String)", new Class[]{String.class}, GeneratePayCodeResult.class);
            if (proxyResult.isSupported) {
                return (GeneratePayCodeResult) proxyResult.result;
            }
        }
        // The new object already holds RV_UNKNOWN from GeneratePayCodeResult's field default. That
        // status survives a null reply or a thrown exception, and result stays null in those
        // cases.
        GeneratePayCodeResult generatePayCodeResult = new GeneratePayCodeResult();
        if (TextUtils.isEmpty(params)) {
            generatePayCodeResult.status = OfflinePayStatus.RV_INVALID_PARAMS;
            return generatePayCodeResult;
        } else {
            // Params are encoded as GB2312 here, while the other requests use UTF-8. The reply
            // text is still decoded as UTF-8.
            try {

                // 耗时操作
                OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder()
                        .setParams(ByteString.copyFrom(params.getBytes("GB2312")))
                        .build();
                Logger.d(TAG, "generatePayCode");
                OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI()
                        .IpcCallWithPb("alipay_offlinepay_generatePayCode", req, OfflinePay.OfflinePayRsp.class);
                if (rspMsg != null) {
                    int retCode = rspMsg.getRvCode();
                    Logger.d(TAG, "OfflinePayStatus:" + retCode);
                    generatePayCodeResult.status = OfflinePayStatus.valueOf(retCode);
                    // Trimming removes surrounding whitespace, so a reply text of "  abc\n" is
                    // stored as "abc".
                    String result = null != rspMsg.getResult() ? rspMsg.getResult().toStringUtf8() : null;
                    if (null != result) {
                        generatePayCodeResult.result = result.trim();
                    }
                } else {
                    Logger.e(TAG, "rspMsg is null");
                }
            } catch (Throwable e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return generatePayCodeResult;
    }

    @Override
    public VerifyResult verifyPayResult(String params) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, 支Asm, false,
                    "verifyPayResult(java.lang.String)", new Class[]{String.class}, VerifyResult.class);
            if (proxyResult.isSupported) {
                return (VerifyResult) proxyResult.result;
            }
        }
        // VerifyResult gives status no default, so status stays null when the reply is null or the
        // call throws. Only the empty-params path sets it without an IPC call.
        VerifyResult verifyResult = new VerifyResult();
        if (TextUtils.isEmpty(params)) {
            verifyResult.status = OfflinePayStatus.RV_INVALID_PARAMS;
            return verifyResult;
        } else {
            try {

                // 耗时操作
                OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder()
                        .setParams(ByteString.copyFrom(params.getBytes("UTF-8")))
                        .build();
                OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI()
                        .IpcCallWithPb("alipay_offlinepay_verifyPayResult", req, OfflinePay.OfflinePayRsp.class);
                if (rspMsg != null) {
                    int retCode = rspMsg.getRvCode();
                    Logger.d(TAG, "OfflinePayStatus:" + retCode);
                    verifyResult.status = OfflinePayStatus.valueOf(retCode);
                    String result = null != rspMsg.getResult() ? rspMsg.getResult().toStringUtf8() : null;
                    if (null != result) {
                        // The trimmed reply text is stored as outTradeNo. Status and text are set
                        // independently, so a failure code can still come with text.
                        verifyResult.outTradeNo = result.trim();
                    }
                } else {
                    Logger.e(TAG, "rspMsg is null");
                }
            } catch (Throwable e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return verifyResult;
    }

    @Override
    public HemaPosOfflinePayResult hemaPosOfflinePay(String params) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, 支Asm, false,
                    "hemaPosOfflinePay(java.lang.String)", new Class[]{String.class}, HemaPosOfflinePayResult.class);
            if (proxyResult.isSupported) {
                return (HemaPosOfflinePayResult) proxyResult.result;
            }
        }
        // Params are not checked for empty here, so "" is sent as is. A null params fails in
        // getBytes, is caught, and leaves RV_UNKNOWN with a null result.
        HemaPosOfflinePayResult hemaPosOffLinePayResult = new HemaPosOfflinePayResult();
        hemaPosOffLinePayResult.status = HemaPosOfflinePayStatus.RV_UNKNOWN;

        try {
            OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(params.getBytes("UTF-8")))
                    .build();
            Logger.d(TAG, "hemaPosOfflinePay:" + params);

            /**拉起远端第三方pos*/
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI()
                    .NanoIpcCallWithPb("hema_pos_offlinepay_pay", req, OfflinePay.OfflinePayRsp.class, 30000);

            // This request goes through NanoIpcCallWithPb, while init, generate and verify use
            // IpcCallWithPb.
            if (rspMsg != null) {
                int retCode = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + retCode);
                String result = null != rspMsg.getResult() ? rspMsg.getResult().toStringUtf8() : null;
                // The untrimmed text feeds the mapping. Return code 0 with
                // {"resultcode":"SUCCESS"} gives RV_SUCCESS, while code 10 gives RV_FAILED
                // whatever the text says.
                hemaPosOffLinePayResult.status = HemaPosOfflinePayStatus.valueOf(retCode, result);
                if (null != result) {
                    hemaPosOffLinePayResult.result = result.trim();
                }
            } else {
                Logger.e(TAG, "rspMsg is null");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }

        // Status and text are joined with no separator, so a failed call logs something like
        // "RV_UNKNOWNnull".
        Logger.d(TAG, "hemaPosOfflinePay result:" + hemaPosOffLinePayResult.status + hemaPosOffLinePayResult.result);
        new StringBuilder("hemaPosOfflinePay result:").append(hemaPosOffLinePayResult.status).append(hemaPosOffLinePayResult.result);

        return hemaPosOffLinePayResult;
    }

    /**
     * Does the same work as the two-argument query with isBlock fixed to true. Both send to
     * "hema_pos_offlinePay_queryPayResult" and map the reply in the same way.
     */
    @Override
    public HemaPosOfflinePayResult hemaPosOfflineQueryPayResult(String params) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, 支Asm, false,
                    "hemaPosOfflineQueryPayResult(java.lang.String)", new Class[]{String.class},
                    HemaPosOfflinePayResult.class);
            if (proxyResult.isSupported) {
                return (HemaPosOfflinePayResult) proxyResult.result;
            }
        }
        HemaPosOfflinePayResult hemaPosOfflinePayResult = new HemaPosOfflinePayResult();
        hemaPosOfflinePayResult.status = HemaPosOfflinePayStatus.RV_UNKNOWN;

        try {
            JSONObject jsonObject = new JSONObject();
            // Params become the outTradeNo field, so "123" produces
            // {"outTradeNo":"123","isBlock":true}. With null params, JSONObject.put removes the
            // key and only isBlock is sent.
            jsonObject.put("outTradeNo", params);
            jsonObject.put("isBlock", true);
            String content = jsonObject.toString();
            OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(content.getBytes("UTF-8")))
                    .build();
            Logger.d(TAG, "hemaPosOfflineQueryPayResult:" + content);

            /**查询远端第三方pos支付结果*/
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI()
                    .NanoIpcCallWithPb("hema_pos_offlinePay_queryPayResult", req, OfflinePay.OfflinePayRsp.class, 30000);

            if (rspMsg != null) {
                int retCode = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + retCode);
                String result = null != rspMsg.getResult() ? rspMsg.getResult().toStringUtf8() : null;
                // Only codes 0 and 10 have their own cases in the mapping, so a reply code of 99
                // gives RV_UNKNOWN.
                hemaPosOfflinePayResult.status = HemaPosOfflinePayStatus.valueOf(retCode, result);
                if (null != result) {
                    hemaPosOfflinePayResult.result = result.trim();
                }
            } else {
                Logger.e(TAG, "rspMsg is null");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }

        Logger.d(TAG, "hemaPosOfflineQueryPayResult result:" + hemaPosOfflinePayResult.status + hemaPosOfflinePayResult.result);
        new StringBuilder("hemaPosOfflineQueryPayResult result:").append(hemaPosOfflinePayResult.status).append(hemaPosOfflinePayResult.result);

        return hemaPosOfflinePayResult;
    }

    @Override
    public HemaPosOfflinePayResult hemaPosOfflineQueryPayResult(String params, boolean isBlock) {
        if (支Asm != null) {
            // The boolean is passed to PatchProxy as byte 1 or 0, with boolean.class as its
            // declared type.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params, isBlock ? (byte) 1 : (byte) 0}, this, 支Asm, false,
                    "hemaPosOfflineQueryPayResult(java.lang.String,boolean)", new Class[]{String.class, boolean.class},
                    HemaPosOfflinePayResult.class);
            if (proxyResult.isSupported) {
                return (HemaPosOfflinePayResult) proxyResult.result;
            }
        }
        HemaPosOfflinePayResult hemaPosOfflinePayResult = new HemaPosOfflinePayResult();
        hemaPosOfflinePayResult.status = HemaPosOfflinePayStatus.RV_UNKNOWN;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("outTradeNo", params);
            // The flag travels only inside the JSON request. Whether it is true or false, this
            // method still waits for NanoIpcCallWithPb to return before building its result.
            jsonObject.put("isBlock", isBlock);
            String content = jsonObject.toString();
            OfflinePay.OfflinePayReq req = OfflinePay.OfflinePayReq.newBuilder()
                    .setParams(ByteString.copyFrom(content.getBytes("UTF-8")))
                    .build();
            Logger.d(TAG, "hemaPosOfflineQueryPayResult:" + content);

            /**查询远端第三方pos支付结果*/
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI()
                    .NanoIpcCallWithPb("hema_pos_offlinePay_queryPayResult", req, OfflinePay.OfflinePayRsp.class, 30000);

            if (rspMsg != null) {
                int retCode = rspMsg.getRvCode();
                Logger.d(TAG, "OfflinePayStatus:" + retCode);
                String result = null != rspMsg.getResult() ? rspMsg.getResult().toStringUtf8() : null;
                // The status comes from the same code and text mapping as the pay call. The text
                // is kept even when the status is RV_FAILED or RV_UNKNOWN.
                hemaPosOfflinePayResult.status = HemaPosOfflinePayStatus.valueOf(retCode, result);
                if (null != result) {
                    hemaPosOfflinePayResult.result = result.trim();
                }
            } else {
                Logger.e(TAG, "rspMsg is null");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }

        // The status shown here is RV_UNKNOWN if the reply was null or the request threw, because
        // it was preset before the try.
        Logger.d(TAG, "hemaPosOfflineQueryPayResult result:" + hemaPosOfflinePayResult.status + hemaPosOfflinePayResult.result);
        new StringBuilder("hemaPosOfflineQueryPayResult result:").append(hemaPosOfflinePayResult.status).append(hemaPosOfflinePayResult.result);

        return hemaPosOfflinePayResult;
    }
}
