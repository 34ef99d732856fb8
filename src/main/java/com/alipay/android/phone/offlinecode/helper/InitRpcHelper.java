/*
 * Runs the certificate initialisation request. The caller's fields are signed with SM2 and sent
 * with the Base64 signature through OCRpcServiceBiz. The response code then decides whether the
 * cached certificate in OfflineDataCacheHelper is replaced, kept or deleted. Each outcome is
 * returned as a Bundle holding a success flag plus either a resultCode or an errorCode, and both
 * result builders log behaviour event "6" with the same values. A signing failure comes back as
 * null and maps to ERROR_SIGN, RPC problems map to ERROR_RPC, and anything else maps to
 * ERROR_UNKNOWN.
 */
package com.alipay.android.phone.offlinecode.helper;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.offlinecode.log.OcLogcat;
import com.alipay.android.phone.offlinecode.model.OCInitRpcRequest;
import com.alipay.android.phone.offlinecode.model.OCInitRpcResponse;
import com.alipay.android.phone.offlinecode.rpc.OCRpcServiceBiz;
import com.alipay.android.phone.offlinecode.utils.BaseUtils;
import com.alipay.android.phone.offlinecode.utils.BehaviorLoggerUtils;
import com.alipay.android.phone.offlinecode.utils.DecryptUtils;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Init rpc 助手类
 */
@MpaasClassInfo(ExportJarName = "unknown",BundleName = "iot-component-scanfaceservice", Product = "业务组件", Level = "product")
public class InitRpcHelper {

    private static final String TAG = InitRpcHelper.class.getSimpleName();

    /**
     * rpc请求失败
     */
    public static final int ERROR_RPC = 201;
    /**
     * 签名失败
     */
    public static final int ERROR_SIGN = 202;
    /**
     * 未知异常
     */
    public static final int ERROR_UNKNOWN = 300;

    /**
     * 构建rpc错误结果
     *
     * @param error 错误码
     */
    public static Bundle failureResult(int error) {
        // Logs behaviour event "6" marked as failed before building the Bundle, so every failure
        // path in startInitRpc is recorded once.
        Map<String, String> behaviourParams = new HashMap<>();
        behaviourParams.put("success", String.valueOf(false));
        behaviourParams.put("errorCode", String.valueOf(error));
        BehaviorLoggerUtils.BehaviorBuilder builder = new BehaviorLoggerUtils.BehaviorBuilder("6");
        builder.setExtParams(behaviourParams);
        builder.event();
        Bundle result = new Bundle();
        result.putBoolean("success", false);
        result.putInt("errorCode", error);
        return result;
    }

    /**
     * 构建rpc成功结果
     *
     * @param resultCode 返回码
     */
    public static Bundle successResult(int resultCode) {
        // Here success only means the request completed. resultCode carries the server's code,
        // which may be one that removed or left the certificate.
        Map<String, String> behaviourParams = new HashMap<>();
        behaviourParams.put("success", String.valueOf(true));
        behaviourParams.put("resultCode", String.valueOf(resultCode));
        BehaviorLoggerUtils.BehaviorBuilder builder = new BehaviorLoggerUtils.BehaviorBuilder("6");
        builder.setExtParams(behaviourParams);
        builder.event();
        Bundle result = new Bundle();
        result.putBoolean("success", true);
        result.putInt("resultCode", resultCode);
        return result;
    }

    /**
     * 生成签名bytes
     *
     * @param version   version
     * @param keyIndex  keyIndex
     * @param bizTid    bizTid
     * @param pid       pid
     * @param index     index
     * @param extInfos  extInfos
     * @param priKeyStr priKeyStr - base64处理过的字符串
     */
    public static byte[] generateSign(String version, String keyIndex, String bizTid,
                                      String pid, String index, String extInfos,
                                      String priKeyStr) {
        // Stays null when any step throws, which startInitRpc reads as a signing failure.
        byte[] signBytes = null;
        try {
            // Null or empty fields are signed as empty strings, so the signed text never contains
            // "null".
            version = emptyIfNull(version);
            keyIndex = emptyIfNull(keyIndex);
            bizTid = emptyIfNull(bizTid);
            pid = emptyIfNull(pid);
            index = emptyIfNull(index);
            extInfos = emptyIfNull(extInfos);
            // The signed text is the six fields concatenated in this fixed order with no
            // separators, and groupId is not part of it. For version "1", keyIndex "2", bizTid
            // "ab" and the rest empty, the text is "12ab".
            StringBuilder signBuilder = new StringBuilder();
            signBuilder.append(version).append(keyIndex).append(bizTid)
                    .append(pid).append(index).append(extInfos);
            // The private key arrives Base64-encoded and is decoded to raw bytes before the UTF-8
            // message is signed with SM2.
            byte[] priDataBytes = BaseUtils.transformBase64(priKeyStr);
            signBytes = DecryptUtils.sm2Sign(priDataBytes, signBuilder.toString().getBytes("utf-8"));
            OcLogcat.i(TAG, "generateSign: " + signBytes);
        } catch (Throwable e) {
            OcLogcat.e(TAG, "generateSign failed: ", e);
        }
        return signBytes;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both map to "".
     */
    public static String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 开始初始化rpc请求
     *
     * @param version   版本信息
     * @param keyIndex  key Index
     * @param bizTid    业务特征码
     * @param pid       支付宝用户id
     * @param index     索引
     * @param groupId   集团标识
     * @param extInfos  附加字段
     * @param priKeyStr 私钥
     */
    public static Bundle startInitRpc(String version, String keyIndex, String bizTid, String pid,
                                      String index, String groupId, String extInfos, String priKeyStr) {

        try {
            // Logs behaviour event "5" with the key index before any work, so attempts are
            // recorded even when signing fails.
            Map<String, String> behaviourParams = new HashMap<>();
            behaviourParams.put("keyIndex", keyIndex);
            BehaviorLoggerUtils.BehaviorBuilder builder =
                    new BehaviorLoggerUtils.BehaviorBuilder("5");
            builder.setExtParams(behaviourParams).event();
            // sign
            byte[] signBytes =
                    generateSign(version, keyIndex, bizTid, pid, index, extInfos, priKeyStr);
            if (null == signBytes) {
                OcLogcat.w(TAG, "generateSign failed");
                return failureResult(ERROR_SIGN);
            }
            // NO_WRAP keeps the Base64 signature on a single line with no line breaks.
            String base64Sign = Base64.encodeToString(signBytes, Base64.NO_WRAP);
            OCInitRpcRequest initRpcRequest = new OCInitRpcRequest();
            initRpcRequest.version = version;
            initRpcRequest.keyIndex = keyIndex;
            initRpcRequest.bizTid = bizTid;
            initRpcRequest.pid = pid;
            initRpcRequest.index = index;
            initRpcRequest.groupId = groupId;
            initRpcRequest.extInfos = extInfos;
            initRpcRequest.sign = base64Sign;
            OCInitRpcResponse initRpcResponse =
                    new OCRpcServiceBiz().initRequest(initRpcRequest);
            // A missing response and one whose success flag is false are both treated as RPC
            // failures.
            if (null == initRpcResponse || !initRpcResponse.success) {
                return failureResult(ERROR_RPC);
            } else {
                // 200000 stores the returned certificate, which updates memory at once and
                // persists it asynchronously. 200001 leaves the cache untouched, and 200002 clears
                // both the cache and the file. Any other code changes nothing but is still
                // reported as success.
                if (initRpcResponse.resultCode == 200000) {
                    OcLogcat.i(TAG, "init rpc success");
                    OfflineDataCacheHelper.getInstance().updateCert(initRpcResponse);
                } else if (initRpcResponse.resultCode == 200001) {
                    OcLogcat.i(TAG, "init rpc 200001");
                } else if (initRpcResponse.resultCode == 200002) {
                    OfflineDataCacheHelper.getInstance().removeCert();
                    OcLogcat.i(TAG, "init rpc 200002");
                }
            }

            // Reached only with a non-null successful response, so the server code is passed
            // through unchanged.
            int resultCode = initRpcResponse.resultCode;
            return successResult(resultCode);
        } catch (RpcException e) {
            OcLogcat.e(TAG, "startInitRpc exception: " + e);
            return failureResult(ERROR_RPC);
        } catch (Throwable e) {
            OcLogcat.e(TAG, "startInitRpc unknown exception: " + e);
            return failureResult(ERROR_UNKNOWN);
        }
    }
}
