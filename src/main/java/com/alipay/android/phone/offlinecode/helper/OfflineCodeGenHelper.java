/*
 * Assembles an offline code from three parts written into one buffer: the Base64-decoded
 * certificate, a user-info block supplied by the subclass through genUserInfoTmp, and an 8-byte
 * millisecond timestamp. That data is signed with SM2 using the private key from the same JSON,
 * then followed by a one-byte signature length and the signature. The whole byte string is
 * Base64-encoded as codeValue. Every outcome goes through buildErrorResult or buildSuccessResult,
 * which log behaviour event "4" and consume the bizId held in RunningContext.
 */
package com.alipay.android.phone.offlinecode.helper;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinecode.engine.RunningContext;
import com.alipay.android.phone.offlinecode.log.OcLogcat;
import com.alipay.android.phone.offlinecode.utils.BaseUtils;
import com.alipay.android.phone.offlinecode.utils.BehaviorLoggerUtils;
import com.alipay.android.phone.offlinecode.utils.DecryptUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 脱机会员码生成助手类
 */
@MpaasClassInfo(ExportJarName = "unknown",BundleName = "iot-component-scanfaceservice", Product = "业务组件", Level = "product")
public abstract class OfflineCodeGenHelper {
    private final static String TAG = OfflineCodeGenHelper.class.getSimpleName();

    /**
     * 构建错误结果
     *
     * @param resultCode 业务返回错误码
     * @param errorCode  错误码
     */
    public Map buildErrorResult(String resultCode, String errorCode) {
        // The current bizId is logged with the result and then reset to "", so a later generation
        // reports its own bizId rather than this one.
        Map<String, String> behaviourParams = new HashMap<>();
        behaviourParams.put("success", String.valueOf(false));
        behaviourParams.put("resultCode", resultCode);
        behaviourParams.put("errorCode", errorCode);
        behaviourParams.put("bizId", RunningContext.getInstance().getBizId());
        RunningContext.getInstance().setBizId("");
        BehaviorLoggerUtils.BehaviorBuilder builder =
                new BehaviorLoggerUtils.BehaviorBuilder("4");
        builder.setExtParams(behaviourParams).event();

        HashMap<String, Object> result = new HashMap<>();
        result.put("success", false);
        result.put("resultCode", resultCode);
        result.put("errorCode", errorCode);
        return result;
    }

    /**
     * 构建成功结果
     *
     * @param codeValue 码值
     */
    public Map buildSuccessResult(String codeValue) {
        // Success always reports resultCode "20000" with an empty errorCode. The Base64 code
        // appears only in the returned map, not in the logged event.
        Map<String, String> behaviourParams = new HashMap<>();
        behaviourParams.put("success", String.valueOf(true));
        behaviourParams.put("resultCode", "20000");
        behaviourParams.put("errorCode", "");
        behaviourParams.put("bizId", RunningContext.getInstance().getBizId());
        RunningContext.getInstance().setBizId("");
        BehaviorLoggerUtils.BehaviorBuilder builder =
                new BehaviorLoggerUtils.BehaviorBuilder("4");
        builder.setExtParams(behaviourParams).event();

        Map<String, Object> result = new HashMap<>();
        result.put("success", true);
        result.put("resultCode", "20000");
        result.put("errorCode", "");
        result.put("codeValue", codeValue);
        return result;
    }

    /**
     * 生成码中的用户信息数据
     *
     * @param extendData 扩展数据
     * @param charset    字符集
     */
    public abstract byte[] genUserInfoTmp(JSONObject extendData, String charset);

    /**
     * 生成码值
     *
     * @param extendData 扩展数据信息
     */
    public Map generateCode(JSONObject extendData) {
        // Error codes used here, all under resultCode "20001": 701 for missing input, 703 for a
        // null user-info block or any exception, and 704 for a failed signature.
        if (null == extendData) {
            OcLogcat.w(TAG, "params is null");
            return buildErrorResult("20001", "701");
        }
        try {
            // Fixed 1024-byte buffer. If certificate, user info, timestamp and signature together
            // exceed it, put throws and the catch returns error 703.
            ByteBuffer codeBuffer = ByteBuffer.allocate(1024);
            //证书数据base64
            String certData = extendData.getString("certData");
            //base64 decode
            byte[] certByteData = BaseUtils.transformBase64(certData);
            //证书数据
            codeBuffer.put(certByteData);
            //证书第6字节标识字符集
            byte[] userInfoTmpData = genUserInfoTmp(extendData, (1 == certByteData[5]) ? "gb2312" : "utf-8");
            if (null == userInfoTmpData) {
                OcLogcat.w(TAG, "genUserInfoTmp failed!");
                return buildErrorResult("20001", "703");
            }
            codeBuffer.put(userInfoTmpData);
            // ByteBuffer is big-endian by default, so the timestamp is written most significant
            // byte first.
            codeBuffer.putLong(System.currentTimeMillis());
            byte[] signData = new byte[codeBuffer.position()];
            // Reading the signed length from 0 moves the position back to the end of the data, so
            // the signature length and signature are appended right after the timestamp.
            codeBuffer.position(0);
            codeBuffer.get(signData);

            //获取私钥
            String priKeyStr = extendData.getString("privateKey");
            //获取私钥信息
            byte[] priKeyData = BaseUtils.transformBase64(priKeyStr);
            //sm2 sign
            byte[] sm2SignData = DecryptUtils.sm2Sign(priKeyData, signData);
            if (null == sm2SignData) {
                OcLogcat.w(TAG, "设备签名失败");
                return buildErrorResult("20001", "704");
            }
            //签名长度
            codeBuffer.put((byte) sm2SignData.length);
            //签名数据
            codeBuffer.put(sm2SignData);
            //二维码源数据
            byte[] qrcodeData = new byte[codeBuffer.position()];
            // flip limits the buffer to the bytes written. qrcodeData then holds cert, user info,
            // timestamp, signature length and signature.
            codeBuffer.flip();
            codeBuffer.get(qrcodeData);
            String codeValue = Base64.encodeToString(qrcodeData, Base64.NO_WRAP);
            OcLogcat.i(TAG, "生码成功，code: " + codeValue);
            return buildSuccessResult(codeValue);
        } catch (Throwable e) {
            OcLogcat.e(TAG, "Code generate failed!", e);
        }
        return buildErrorResult("20001", "703");
    }
}
