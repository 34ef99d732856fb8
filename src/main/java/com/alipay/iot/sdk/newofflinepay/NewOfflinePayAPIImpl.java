/*
 * Forwards each offline-pay operation to a separate service over IPC. Each call checks its input,
 * serializes the fields into a JSON string with fastjson, and wraps the bytes in an OfflinePayReq
 * protobuf. It then calls NanoIpcCallWithPb with an operation name and a timeout. The response's
 * rvCode becomes an ErrorCode, and its result payload, decoded as UTF-8, is parsed as JSON into
 * the result object. Every operation catches all Throwables and keeps no state between calls, so
 * callers always get a result object back, still holding RV_UNKNOWN when the exchange fails.
 */
package com.alipay.iot.sdk.newofflinepay;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.log.Logger;
import com.alipay.iot.service.proto.OfflinePay;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level="framework", Product="基础组件")
public class NewOfflinePayAPIImpl implements NewOfflinePayAPI {
    private static final String TAG = "NewOfflinePayAPI";

    /**
     * Holds no context or connection; every operation reaches the IPC client through the
     * APIManager singleton when it is called.
     */
    @Override
    public void initialize(Context context, String superProxyURL) {
    }

    /**
     * Reports true as soon as the two-argument initialize returns, so completion is synchronous; a
     * null callback is skipped.
     */
    @Override
    public void initialize(Context appContext, String superProxyURL, InitFinishCallback initFinishCallback) {
        this.initialize(appContext, superProxyURL);
        if(initFinishCallback != null) {
            initFinishCallback.initFinished(true);
        }
     }

    @Override
    public void finallize() {

    }

    /**
     * Sends pid and dataPath as UTF-8 JSON under alipay_double_offlinepay_init with a 30000
     * timeout. Only rvCode is read from the reply; its result payload is not parsed.
     */
    @Override
    public InitResult init(InitInfo initInfo) {
        InitResult initResult = new InitResult();
        try {
            JSONObject jsonObject = new JSONObject();
            if(initInfo != null && initInfo.pid != null && initInfo.dataPath != null) {
                jsonObject.put("pid", initInfo.pid);
                jsonObject.put("dataPath", initInfo.dataPath);
                String jsonString = JSON.toJSONString(jsonObject);
                OfflinePay.OfflinePayReq initInfoReq = OfflinePay.OfflinePayReq.newBuilder().setParams(ByteString.copyFrom(jsonString.getBytes("utf-8"))).build();
                OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("alipay_double_offlinepay_init",
                        initInfoReq, OfflinePay.OfflinePayRsp.class, 30000);
                if(rspMsg != null) {
                    initResult.errorcode = ErrorCode.valueOf(rspMsg.getRvCode());
                }
            } else {
                initResult.errorcode = ErrorCode.RV_WRONG_PARAM;
            }

        } catch (Throwable e) {
            // Any failure, such as an encoding or IPC error, leaves errorcode at its RV_UNKNOWN
            // default.
            e.getMessage();
        }
        return initResult;
    }

    /**
     * Produces lowercase hex with two digits per byte. For example, {0x0A, -1} gives "0a" then
     * "ff", which is "0aff"; an empty array gives "".
     */
    public static String bytes2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (byte b : bytes) {
            // 将每个字节与0xFF进行与运算，然后转化为10进制，然后借助于Integer再转化为16进制
            tmp = Integer.toHexString(0xFF & b);
            // Integer.toHexString drops leading zeros. Without this padding, {0x0A, 0x0B} would
            // give "ab", which cannot be told apart from the single byte 0xAB.
            if (tmp.length() == 1) {// 每个字节8为，转为16进制标志，2个16进制位
                tmp = "0" + tmp;
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * Requires all four OrderInfo fields and sends them under
     * alipay_double_offlinepay_gen_order_code with a 30000 timeout.
     */
    @Override
    public GenOrderCodeResult genOrderCode(OrderInfo orderInfo) {
        GenOrderCodeResult genOrderCodeResult = new GenOrderCodeResult();
        try {
            if(orderInfo != null && orderInfo.orderNumber != null && orderInfo.brief != null && orderInfo.amount != null && orderInfo.buyerId != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderNumber", orderInfo.orderNumber);
                jsonObject.put("brief", orderInfo.brief);
                jsonObject.put("amount", orderInfo.amount);
                jsonObject.put("buyerId", orderInfo.buyerId);

                String jsonString = JSON.toJSONString(jsonObject);
                String orderinfo = "orderObj.brief" + bytes2hex(orderInfo.brief.getBytes("GB2312"));
                // Unlike init, the request is encoded as GB2312, and String.getBytes replaces any
                // character that GB2312 cannot map with the charset's replacement bytes. The reply
                // is still decoded as UTF-8.
                OfflinePay.OfflinePayReq offlinePayReq = OfflinePay.OfflinePayReq.newBuilder().setParams(ByteString.copyFrom(jsonString.getBytes("GB2312"))).build();
                OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("alipay_double_offlinepay_gen_order_code",offlinePayReq, OfflinePay.OfflinePayRsp.class, 30000);
                if(rspMsg != null) {
                    // Set before the payload is parsed, so a JSON parse failure still leaves the
                    // service's code in place.
                    genOrderCodeResult.errorcode = ErrorCode.valueOf(rspMsg.getRvCode());
                    String resultStr = rspMsg.getResult() == null ? null: rspMsg.getResult().toStringUtf8();
                    if(resultStr != null) {
                        // A key missing from the response JSON sets that field to null, replacing
                        // the empty-string default.
                        JSONObject jsonParam = JSON.parseObject(resultStr.trim());
                        genOrderCodeResult.orderCode = jsonParam.getString("orderCode");
                        genOrderCodeResult.resultMsg = jsonParam.getString("result");
                    }

                } else {
                    // Without a response, errorcode stays RV_UNKNOWN.
                    Logger.e(TAG, "rspMsg is null");
                }
            } else {
                // Reached when any of the five null checks fails; no IPC call is made.
                genOrderCodeResult.errorcode = ErrorCode.RV_WRONG_PARAM;
            }

        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }
        return genOrderCodeResult;
    }

    /**
     * Needs the same four order fields plus the receipt string, which is sent under the JSON key
     * codeStr; if any of them is null, the method returns early with RV_WRONG_PARAM.
     */
    @Override
    public VerifyResult verifyReceiptCode(String receiptCodeStr, OrderInfo orderInfo) {
        VerifyResult verifyResult = new VerifyResult();
        try {
            if( orderInfo == null || orderInfo.orderNumber == null || orderInfo.brief == null || orderInfo.amount == null ||
                    orderInfo.buyerId == null || receiptCodeStr == null ) {
                verifyResult.errorcode = ErrorCode.RV_WRONG_PARAM;
                return verifyResult;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNumber", orderInfo.orderNumber);
            jsonObject.put("brief", orderInfo.brief);
            jsonObject.put("amount", orderInfo.amount);
            jsonObject.put("buyerId", orderInfo.buyerId);
            jsonObject.put("codeStr",receiptCodeStr);

            String jsonString = JSON.toJSONString(jsonObject);
            String orderinfo = "orderObj.brief" + bytes2hex(orderInfo.brief.getBytes("GB2312"));
            // Uses GB2312 request encoding, as in genOrderCode.
            OfflinePay.OfflinePayReq offlinePayReq = OfflinePay.OfflinePayReq.newBuilder().setParams(ByteString.copyFrom(jsonString.getBytes("GB2312"))).build();
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("alipay_double_offlinepay_verify_receipt_code",offlinePayReq, OfflinePay.OfflinePayRsp.class, 30000);
            if(rspMsg != null) {
                // Recorded before parsing, so a malformed payload keeps the service's code.
                verifyResult.errorcode = ErrorCode.valueOf(rspMsg.getRvCode());
                String resultStr = rspMsg.getResult() == null ? null: rspMsg.getResult().toStringUtf8();
                if(resultStr != null) {
                    JSONObject jsonParam = JSON.parseObject(resultStr.trim());
                    // The returned receipt is read from the key receiptCodeStr, not from the
                    // request's codeStr key.
                    verifyResult.receiptCodeStr = jsonParam.getString("receiptCodeStr");
                    verifyResult.resultMsg = jsonParam.getString("result");
                } else {
                    Logger.e(TAG, "resultString is null");
                }
            } else {
                Logger.e(TAG, "rspMsg is null");
            }

        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }
        return verifyResult;
    }

    /**
     * Sends the raw string bytes, not JSON, and uses a 5000 timeout, against 30000 for the other
     * operations.
     */
    @Override
    public ParseOutTradeNoResult parseOutTradeNo(String outTradeNoStr) {
        ParseOutTradeNoResult parseOutTradeNoResult = new ParseOutTradeNoResult();
        try {
            if(outTradeNoStr == null) {
                parseOutTradeNoResult.errorcode = ErrorCode.RV_WRONG_PARAM;
                return parseOutTradeNoResult;
            }
            // GB2312 encoding replaces any character it cannot map before the bytes are sent.
            OfflinePay.OfflinePayReq offlinePayReq = OfflinePay.OfflinePayReq.newBuilder().setParams(ByteString.copyFrom(outTradeNoStr.getBytes("GB2312"))).build();
            OfflinePay.OfflinePayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("alipay_double_offlinepay_parse_out_trade_number",offlinePayReq, OfflinePay.OfflinePayRsp.class, 5000);
            if(rspMsg != null) {
                parseOutTradeNoResult.errorcode = ErrorCode.valueOf(rspMsg.getRvCode());
                String resultStr = rspMsg.getResult() == null ? null: rspMsg.getResult().toStringUtf8();
                if(resultStr != null) {
                    JSONObject jsonParam = JSON.parseObject(resultStr.trim());
                    // A missing outTradeNo key stores null rather than the empty default.
                    parseOutTradeNoResult.outTradeNo = jsonParam.getString("outTradeNo");
                    parseOutTradeNoResult.resultMsg = jsonParam.getString("result");
                } else {
                    Logger.e(TAG, "resultString is null");
                }
            } else {
                Logger.e(TAG, "rspMsg is null");
            }

        } catch (Throwable e) {
            // The error is logged and the partly filled result is returned; the default is
            // RV_UNKNOWN unless a response code was already recorded.
            Logger.e(TAG, e.getMessage());
        }
        return parseOutTradeNoResult;
    }


}
