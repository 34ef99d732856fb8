/*
 * Implements the security service by turning each call into a protobuf request, sending it through
 * the IPC client held by APIManager to a named endpoint, and copying fields of the response back.
 * The older calls use IpcCallWithPb without a timeout. The four face calls use NanoIpcCallWithPb
 * with a millisecond timeout, 20 s normally and 480 s for block encryption, and first check
 * through hasSEApi that the reported SDK version reaches 3.2.1. Caught reflection exceptions are
 * printed and the method falls back to its default of null, 0 or an unfilled result object. No
 * state is kept between calls.
 */
package com.alipay.iot.sdk.security;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.service.proto.SecurityPB.ApdidGetRiskResultReq;
import com.alipay.iot.service.proto.SecurityPB.ApdidGetRiskResultRsp;
import com.alipay.iot.service.proto.SecurityPB.ApdidSecValueReq;
import com.alipay.iot.service.proto.SecurityPB.ApdidSecValueRsp;
import com.alipay.iot.service.proto.SecurityPB.SecurityEncryptBlockReq;
import com.alipay.iot.service.proto.SecurityPB.SecurityEncryptBlockRsp;
import com.alipay.iot.service.proto.SecurityPB.SecurityEncryptReq;
import com.alipay.iot.service.proto.SecurityPB.SecurityEncryptRsp;
import com.alipay.iot.service.proto.SecurityPB.SecurityFuncReq;
import com.alipay.iot.service.proto.SecurityPB.SecurityFuncRsp;
import com.alipay.iot.service.proto.SecurityPB.SecurityGetKIdReq;
import com.alipay.iot.service.proto.SecurityPB.SecurityGetKIdRsp;
import com.alipay.iot.service.proto.SecurityPB.SecuritySignReq;
import com.alipay.iot.service.proto.SecurityPB.SecuritySignRsp;
import com.alipay.iot.util.SystemTools;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class SecurityAPIImpl implements SecurityAPI {
    private static final String TAG = "SecurityAPI";

    // NanoIpc call 默认超时时间为20s
    private static final int NANO_IPC_CALL_SHORT_TIMEOUT = 20000;
    // faceBlockEncrypt 调用SE超时时间为480s
    private static final int NANO_IPC_CALL_LONG_TIMEOUT = 480000;

    /**
     * securitySign
     */
    @Override
    public String securitySign(String param) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one skips the IPC
        // call and the method returns null.
        if (!TextUtils.isEmpty(param)) {
            try {
                SecuritySignReq signReq = SecuritySignReq.newBuilder()
                        .setParam(param)
                        .build();
                // Sends the string to the security_ipc_sign endpoint and returns the response's rv
                // field unchanged.
                SecuritySignRsp rsp = APIManager.getInstance().getIpcClientAPI().<SecuritySignRsp>IpcCallWithPb("security_ipc_sign", signReq, SecuritySignRsp.class);

                if (rsp != null) {
                    return rsp.getRv();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Reached for empty input, a null response, or any of the three caught reflection
        // exceptions.
        return null;
    }

    /**
     * apdid getRiskResult
     */
    public EdgeRiskResult getRiskResult(String uaName, Map<String, String> properties) {
        // Created before any check, so the caller gets this object even when uaName is empty,
        // properties is null or empty, or the call fails, and in those cases it comes back with no
        // risk result set.
        EdgeRiskResult ret = new EdgeRiskResult();
        if (!TextUtils.isEmpty(uaName) && properties != null && properties.size() != 0) {
            // Flattens the map into one JSON object string, so a map holding scene=pay becomes
            // {"scene":"pay"}.
            JSONObject obj = new JSONObject();
            // JSONObject.put throws on a null key, and this catch ends the loop there, keeps the
            // entries already added, and the request is still sent.
            try {
                Iterator<Map.Entry<String, String>> iterator = properties.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    obj.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {

            }
            String properties_str = obj.toString();
            try {
                ApdidGetRiskResultReq req = ApdidGetRiskResultReq.newBuilder()
                        .setUaName(uaName)
                        .setProperties(properties_str)
                        .build();
                // Sent to the apdid_ipc_get_risk_result endpoint, with the UA name and the JSON
                // string as two separate fields.
                ApdidGetRiskResultRsp rsp = APIManager.getInstance().getIpcClientAPI().<ApdidGetRiskResultRsp>IpcCallWithPb("apdid_ipc_get_risk_result", req, ApdidGetRiskResultRsp.class);
                if (rsp != null) {
                    ret.setEdegeRiskResult(rsp.getRiskResult());
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Nothing to set up, because the IPC client is taken from APIManager on each call instead of
     * being stored here.
     */
    @Override
    public void initialize(Context context, String serviceName) {
    }

    @Override
    public void initialize(Context context, String appKey, InitFinishCallback initFinishCallback) {
        // Forwards appKey as the service name to the two-argument form, then reports success at
        // once, since that form does no work that could fail.
        initialize(context, appKey);
        if (initFinishCallback != null) {
            initFinishCallback.initFinished(true);
        }
        return;
    }

    /**
     * No resources are held, so there is nothing to release.
     */
    @Override
    public void finallize() {
    }

    @Override
    public int getSecValue(int key) {
        // Stays 0 unless a response arrives, so 0 is returned both for a real 0 result and for a
        // failed call.
        int ret = 0;
        try {
            ApdidSecValueReq req = ApdidSecValueReq.newBuilder()
                    .setId(key)
                    .build();
            ApdidSecValueRsp rsp = APIManager.getInstance().getIpcClientAPI().<ApdidSecValueRsp>IpcCallWithPb("apdid_ipc_sec_get_value", req, ApdidSecValueRsp.class);
            if (rsp != null) {
                ret = rsp.getResult();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public SecCustomFunResult getSecCustomFunc(int funcId, String keyId, int keyVersion, int attrLen) {
        // Its code and message start as 0 and null, which is what the caller sees if no response
        // arrives.
        SecCustomFunResult ret = new SecCustomFunResult();
        try {
            // Generated protobuf setters reject a null String, so a null keyId throws here, the
            // final catch absorbs it, and the empty result is returned.
            SecurityFuncReq req = SecurityFuncReq.newBuilder()
                    .setFuncId(funcId)
                    .setKeyId(keyId)
                    .setKeyVersion(keyVersion)
                    .setAttrLen(attrLen)
                    .build();
            SecurityFuncRsp rsp = APIManager.getInstance().getIpcClientAPI().<SecurityFuncRsp>IpcCallWithPb("tssdk_ipc_custom_func", req, SecurityFuncRsp.class);
            if (rsp != null) {
                ret.setCode(rsp.getCode());
                ret.setMessage(rsp.getMessage());
                new StringBuilder("getSecCustomFunc ").append(rsp.getCode()).append(", ").append(rsp.getMessage());
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public String faceSign(byte[] unSigned) {
        String ret = null;
        // Each face method rechecks the SDK version on every call and returns null before any
        // request is built when the check fails.
        if (!hasSEApi()) {
            return ret;
        }
        // A null array returns null, while an empty array is still sent.
        if (unSigned != null) {
            try {
                SecurityEncryptReq req = SecurityEncryptReq.newBuilder()
                        .setParam(ByteString.copyFrom(unSigned))
                        .build();

                // The bytes are copied into a ByteString and sent with the short 20 s timeout, and
                // the response's rv string is the signature returned to the caller.
                SecurityEncryptRsp rsp = APIManager.getInstance().getIpcClientAPI().<SecurityEncryptRsp>NanoIpcCallWithPb("security_ipc_face_sign", req, SecurityEncryptRsp.class, NANO_IPC_CALL_SHORT_TIMEOUT);
                if (rsp != null) {
                    ret = rsp.getRv();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public String faceEncrypt(byte[] unEncrypted) {
        String ret = null;
        if (!hasSEApi()) {
            return ret;
        }
        if (unEncrypted != null) {
            try {
                new StringBuilder("faceEncrypt begin, len = ").append(unEncrypted.length);
                SecurityEncryptReq req = SecurityEncryptReq.newBuilder()
                        .setParam(ByteString.copyFrom(unEncrypted))
                        .build();

                // Uses the same request and response types as faceSign, told apart only by the
                // security_ipc_face_encrypt endpoint name.
                SecurityEncryptRsp rsp = APIManager.getInstance().getIpcClientAPI().<SecurityEncryptRsp>NanoIpcCallWithPb("security_ipc_face_encrypt", req, SecurityEncryptRsp.class, NANO_IPC_CALL_SHORT_TIMEOUT);
                if (rsp != null) {
                    ret = rsp.getRv();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public String getFaceKID() {
        String ret = null;
        if (!hasSEApi()) {
            return ret;
        }

        try {
            // The request carries no fields, and the endpoint name alone selects the key id
            // lookup.
            SecurityGetKIdReq req = SecurityGetKIdReq.newBuilder()
                    .build();

            SecurityGetKIdRsp rsp = APIManager.getInstance().getIpcClientAPI().<SecurityGetKIdRsp>NanoIpcCallWithPb("security_ipc_get_kid", req, SecurityGetKIdRsp.class, NANO_IPC_CALL_SHORT_TIMEOUT);
            if (rsp != null) {
                ret = rsp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public byte[] faceBlockEncrypt(byte[] unEncrypted) {
        // Null is returned when the SDK version check fails or no response arrives.
        byte[] ret = null;
        if (!hasSEApi()) {
            return ret;
        }

        try {
            new StringBuilder("faceBlockEncrypt begin, len = ").append(unEncrypted.length);
            SecurityEncryptBlockReq req = SecurityEncryptBlockReq.newBuilder()
                    .setParam(ByteString.copyFrom(unEncrypted))
                    .build();

            // Uses the 480 s timeout instead of 20 s, and its response holds bytes rather than a
            // string.
            SecurityEncryptBlockRsp rsp = APIManager.getInstance().getIpcClientAPI().<SecurityEncryptBlockRsp>NanoIpcCallWithPb("security_ipc_face_block_encrypt", req, SecurityEncryptBlockRsp.class, NANO_IPC_CALL_LONG_TIMEOUT);
            if (rsp != null) {
                new StringBuilder("faceBlockEncrypt, len = ").append(rsp.getRv().size());
                // toByteArray copies the response bytes into a new array for the caller.
                ret = rsp.getRv().toByteArray();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return ret;
    }

    private boolean hasSEApi() {
        // Asks the device service for its SDK version each time, with nothing cached.
        String platformVersion = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        // An empty or null version counts as unsupported; otherwise versionCompare against 3.2.1
        // must return zero or more, the same minimum the face methods declare in the interface.
        if (!TextUtils.isEmpty(platformVersion) && SystemTools.versionCompare(platformVersion, "3.2.1") >= 0) {
            return true;
        }

        return false;
    }

}
