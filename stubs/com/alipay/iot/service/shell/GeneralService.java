// Stand-in for the general service of the device OS service app com.alipay.iot.service: device facts, device-key signing and encryption, and the protobuf IPC actions of the IoT SDK client.
package com.alipay.iot.service.shell;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.alipay.iot.service.general.IGeneralInterface;
import com.alipay.iot.service.general.IpcSubscribeCallbackInternalBinder;
import com.alipay.iot.service.proto.AppConfigParam;
import com.alipay.iot.service.proto.ConfigParam;
import com.alipay.iot.service.proto.GetApdidToken;
import com.alipay.iot.service.proto.GetBiztid;
import com.alipay.iot.service.proto.GetIotDid;
import com.alipay.iot.service.proto.GetSn;
import com.alipay.iot.service.proto.GetStatus;
import com.alipay.iot.service.proto.OfflinePay;
import com.alipay.iot.service.proto.OtaPb;
import com.alipay.iot.service.proto.PaymentSign;
import com.alipay.iot.service.proto.SecurityPB;
import com.alipay.iot.service.proto.SoundPb;
import com.alipay.iot.service.proto.Utility;
import com.alipay.iot.service.proto.VoicePb;
import com.alipay.iot.voice.service.ContentService;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Answers with the device facts of SdkService, signs with a device key pair made at first use and
 * encrypts with a device AES key. OTA actions answer from the apps registered for updates and the
 * updates a run holds for them, app config actions from the configs a run sets (an update or config
 * reaches the subscribed client after the call, as the cloud's answer would). Voice and sound-bank
 * actions list and play the sound events of the voice service app's bank (ContentService). An IPC
 * action it does not serve answers null, as the service does for an unknown action.
 */
public class GeneralService extends IGeneralInterface.Stub {
    private static final int RV_OK = 0;
    private static final int RV_NOT_INITIALISED = 5;
    private static final int RV_VERIFY_ERROR = 8;
    private static final int RV_WRONG_PARAM = 9;
    private static final int RV_NOT_ACTIVATED = -102;

    private final Map<String, IpcSubscribeCallbackInternalBinder> subscriptions = new ConcurrentHashMap<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final Map<String, OtaPb.RegisterReq> otaRegistrations = new ConcurrentHashMap<>();
    private final Map<String, OtaPb.UpdateInfo> otaUpdates = new ConcurrentHashMap<>();
    private final Map<String, String> appConfigs = new ConcurrentHashMap<>();
    private volatile KeyPair deviceKey;
    private volatile SecretKey dataKey;
    private volatile JSONObject offlinePayParams;

    /** Sends a message to the client subscribed to the action; false when none is. */
    public static boolean publish(String action, MessageLite message) throws RemoteException {
        IpcSubscribeCallbackInternalBinder callback = SdkService.GENERAL.subscriptions.get(action);
        if (callback == null) {
            return false;
        }
        callback.onRecvSubscribeIpcMsg(action, message.toByteArray());
        return true;
    }

    /** Holds an update for a package: a check of that package's updates answers it until it is installed. */
    public static void putUpdate(OtaPb.UpdateInfo update) {
        SdkService.GENERAL.otaUpdates.put(update.getPackageName(), update);
    }

    /** Sets the config the cloud holds for an app (its target id). */
    public static void setAppConfig(String targetId, String config) {
        SdkService.GENERAL.appConfigs.put(targetId, config);
    }

    /** The service's answer to an IPC action that came over the native socket. */
    public static byte[] call(String action, byte[] msg) {
        return SdkService.GENERAL.binderRpcCall(action, msg);
    }

    /**
     * The reports received, as "biztid|appKey|content" (OTA registrations as "rpcOTARegister|package|appid|version",
     * installs as "rpcOTAInstallUpdate|package|type", app config states as "rpcSendConfigStatus|targetId|event|key").
     */
    public static List<String> reports() {
        return SdkService.GENERAL.reports;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public String getDeviceId() {
        return SdkService.fact("biztid");
    }

    @Override
    public String getDeviceSn() {
        return SdkService.fact("sn");
    }

    @Override
    public int getDeviceStatus() {
        return SdkService.activated() ? 1 : 0;
    }

    @Override
    public String getIoTSDKVersion() {
        return SdkService.fact("apvn");
    }

    @Override
    public String getIotDid() {
        return SdkService.fact("iotdid");
    }

    @Override
    public String getItemId() {
        return SdkService.fact("apii");
    }

    @Override
    public String getProductKey() {
        return SdkService.fact("apid");
    }

    @Override
    public String getSupplierId() {
        return SdkService.fact("spno");
    }

    @Override
    public String getApdidToken() {
        return SdkService.fact("apdidtoken");
    }

    /** "code::::value": 0 and the signed JSON, or -102 while the device is not activated. */
    @Override
    public String paymentSign(String rpcContent, String appMetaData, int mode) {
        if (!SdkService.activated()) {
            return RV_NOT_ACTIVATED + "::::";
        }
        return RV_OK + "::::" + signedPayload(rpcContent + "&" + appMetaData + "&" + mode);
    }

    @Override
    public String securitySign(String params) {
        return sign(params.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void report(String biztid, String appKey, String content) {
        reports.add(biztid + "|" + appKey + "|" + content);
    }

    @Override
    public void reportKeyValue(String biztid, String appKey, Map keyValues) {
        reports.add(biztid + "|" + appKey + "|" + new JSONObject(keyValues));
    }

    @Override
    public int reportTransactionData(String biztid, String orderId, String amount, String content) {
        if (orderId == null || orderId.isEmpty()) {
            return -1;
        }
        reports.add(biztid + "|" + orderId + "|" + amount + "|" + content);
        return 0;
    }

    @Override
    public boolean isCommonIPCBinderSupport() {
        return true;
    }

    @Override
    public byte[] binderRpcCall(String action, byte[] msg) {
        try {
            MessageLite response = answer(action, msg == null ? new byte[0] : msg);
            return response == null ? null : response.toByteArray();
        } catch (InvalidProtocolBufferException | GeneralSecurityException e) {
            return null;
        }
    }

    @Override
    public byte[] binderNanoIpcCall(String action, byte[] msg, int classType) {
        return binderRpcCall(action, msg);
    }

    @Override
    public boolean binderSubscribeIpcMsg(String action, IpcSubscribeCallbackInternalBinder callback) {
        subscriptions.put(action, callback);
        return true;
    }

    @Override
    public void binderUnsubscribeIpcMsg(String action) {
        subscriptions.remove(action);
    }

    private MessageLite answer(String action, byte[] msg) throws InvalidProtocolBufferException, GeneralSecurityException {
        switch (action) {
            case "xdevice_manager_get_sn":
                return GetSn.XDeviceManagerGetSnResp.newBuilder().setRv(orEmpty(SdkService.fact("sn"))).build();
            case "xdevice_manager_get_biztid":
                return GetBiztid.XDeviceManagerGetBiztidResp.newBuilder().setRv(orEmpty(getDeviceId())).build();
            case "xdevice_manager_get_apdidtoken":
                return GetApdidToken.XDeviceManagerGetApdidTokenResp.newBuilder().setRv(orEmpty(getApdidToken())).build();
            case "xdevice_manager_get_iotdid":
                return GetIotDid.XDeviceManagerGetIotDidResp.newBuilder().setRv(orEmpty(getIotDid())).build();
            case "xdevice_manager_get_status":
                return GetStatus.XDeviceManagerGetStatusResp.newBuilder().setRv(getDeviceStatus()).build();
            case "xdevice_manager_get_config_param": {
                String key = ConfigParam.GetConfigParamReq.parseFrom(msg).getKey();
                return ConfigParam.GetConfigParamResp.newBuilder().setValue(orEmpty(SdkService.fact(key))).build();
            }
            case "alipay_payment_sign_passive": {
                PaymentSign.PaymentSignPassiveReq req = PaymentSign.PaymentSignPassiveReq.parseFrom(msg);
                PaymentSign.PaymentSignPassiveRsp.Builder rsp = PaymentSign.PaymentSignPassiveRsp.newBuilder();
                if (!SdkService.activated()) {
                    return rsp.setRvCodeValue(RV_NOT_ACTIVATED).build();
                }
                return rsp.setRvCodeValue(RV_OK).setSignedValue(signedPayload(req.getCode() + "&" + req.getAmount() + "&" + req.getMode())).build();
            }
            case "alipay_offlinepay_init":
                return offlinePayInit(OfflinePay.OfflinePayReq.parseFrom(msg).getParams().toStringUtf8());
            case "alipay_offlinepay_generatePayCode":
                return generatePayCode(new String(OfflinePay.OfflinePayReq.parseFrom(msg).getParams().toByteArray(), Charset.forName("GB2312")));
            case "alipay_offlinepay_verifyPayResult":
                return verifyPayCode(OfflinePay.OfflinePayReq.parseFrom(msg).getParams().toStringUtf8().trim());
            case "security_ipc_sign":
                return SecurityPB.SecuritySignRsp.newBuilder().setRv(securitySign(SecurityPB.SecuritySignReq.parseFrom(msg).getParam())).build();
            case "security_ipc_face_sign":
                return SecurityPB.SecurityEncryptRsp.newBuilder().setRv(sign(SecurityPB.SecurityEncryptReq.parseFrom(msg).getParam().toByteArray())).build();
            case "security_ipc_face_encrypt":
                return SecurityPB.SecurityEncryptRsp.newBuilder().setRv(Base64.encodeToString(encrypt(SecurityPB.SecurityEncryptReq.parseFrom(msg).getParam().toByteArray()), Base64.NO_WRAP)).build();
            case "security_ipc_face_block_encrypt":
                return SecurityPB.SecurityEncryptBlockRsp.newBuilder().setRv(ByteString.copyFrom(encrypt(SecurityPB.SecurityEncryptBlockReq.parseFrom(msg).getParam().toByteArray()))).build();
            case "security_ipc_get_kid":
                return SecurityPB.SecurityGetKIdRsp.newBuilder().setRv(keyId()).build();
            case "utility_get_ntp_time":
                return Utility.UtilityGetNtpTimeResp.newBuilder().setTime(System.currentTimeMillis()).build();
            case "rpcOTARegister":
            case "rpcOTAForceRegister": {
                OtaPb.RegisterReq req = OtaPb.RegisterReq.parseFrom(msg);
                otaRegistrations.put(req.getPackageName(), req);
                reports.add("rpcOTARegister|" + req.getPackageName() + "|" + req.getAppid() + "|" + req.getVersion());
                return OtaPb.BaseResp.newBuilder().setResult(RV_OK).build();
            }
            case "rpcOTAUnregister":
                return otaResult(otaRegistrations.remove(OtaPb.UnregisterReq.parseFrom(msg).getPackageName()) != null);
            case "rpcOTASetAutoUpdate":
                return otaResult(otaRegistrations.containsKey(OtaPb.SetAutoUpdateReq.parseFrom(msg).getPackageName()));
            case "rpcOTASetNotifyUpdate":
                return otaResult(otaRegistrations.containsKey(OtaPb.SetNotifyUpdateReq.parseFrom(msg).getPackageName()));
            case "rpcOTASetDownloadDir":
                return otaResult(otaRegistrations.containsKey(OtaPb.SetDownloadDirReq.parseFrom(msg).getPackageName()));
            case "rpcOTASendFirmwareStatus": {
                OtaPb.SendFirmwareStatusReq req = OtaPb.SendFirmwareStatusReq.parseFrom(msg);
                reports.add(action + "|" + req.getFirmwareId() + "|" + req.getToVersion() + "|" + req.getStatus());
                return OtaPb.BaseResp.newBuilder().setResult(RV_OK).build();
            }
            case "rpcOTACheckUpdate": {
                String packageName = OtaPb.BaseReq.parseFrom(msg).getPackageName();
                OtaPb.UpdateInfo update = otaUpdates.get(packageName);
                if (update != null) {
                    answerLater("rpcOTAUpdateReady", update);
                }
                return otaResult(otaRegistrations.containsKey(packageName));
            }
            case "rpcOTAInstallUpdate": {
                OtaPb.InstallUpdateReq req = OtaPb.InstallUpdateReq.parseFrom(msg);
                otaUpdates.remove(req.getPackageName());
                reports.add(action + "|" + req.getPackageName() + "|" + req.getInstallType());
                return OtaPb.BaseResp.newBuilder().setResult(RV_OK).build();
            }
            case "rpcOTAPerformUpdate":
            case "rpcInstallUpdate":
            case "rpcCheckExecuteUpdate":
            case "rpcPerformFirmwareUpdate":
                reports.add(action + "|" + OtaPb.BaseReq.parseFrom(msg).getPackageName());
                return OtaPb.BaseResp.newBuilder().setResult(RV_OK).build();
            case "rpcGetEventIdList":
                return VoicePb.GetEventIdListRsp.newBuilder().addAllEvents(ContentService.sounds()).build();
            case "rpcPlayVoice":
                return VoicePb.PlayVoiceRsp.newBuilder().setPlayRspret(ContentService.play(VoicePb.PlayVoiceReq.parseFrom(msg).getPlayEventId())).build();
            case "rpcPlayCompound":
                return VoicePb.PlayCompoundRsp.newBuilder().setCompoundRet(ContentService.play(VoicePb.PlayCompoundReq.parseFrom(msg).getEventId())).build();
            case "rpcStopPlay":
                return VoicePb.StopPlayRsp.newBuilder().setStopRet(true).build();
            case "rpcFetchSoundBank":
                return SoundPb.FetchSoundBankRsp.newBuilder().setStartFetchOk(true).build();
            case "rpcFetchSoundBankStatus":
                return SoundPb.FetchSoundBankStatusRsp.newBuilder().setStatus(ContentService.sounds().isEmpty() ? 1 : 0).build();
            case "rpcGetEventList":
                return SoundPb.GetEventListRsp.newBuilder().addAllEventList(ContentService.sounds()).build();
            case "rpcPlay":
                return SoundPb.PlayRsp.newBuilder().setStartPlayOk(ContentService.play(SoundPb.PlayReq.parseFrom(msg).getEventId())).build();
            case "rpcPlayWithParam":
                return SoundPb.PlayRsp.newBuilder().setStartPlayOk(ContentService.play(SoundPb.PlayWithParamReq.parseFrom(msg).getEventId())).build();
            case "rpcStop":
                return SoundPb.StopRsp.newBuilder().setStartStopOk(true).build();
            case "rpcGetAppConfig": {
                String targetId = AppConfigParam.GetAppConfigParamReq.parseFrom(msg).getTargetId();
                String config = appConfigs.get(targetId);
                if (!SdkService.activated() || config == null) {
                    return AppConfigParam.GetAppConfigParamResp.newBuilder().setResult(-1).build();
                }
                answerLater("rpcAppConfigUpdate", AppConfigParam.AppConfigInfo.newBuilder().setTargetId(targetId).setErrorCode("SUCCESS").setConfigInfo(config).build());
                return AppConfigParam.GetAppConfigParamResp.newBuilder().setResult(RV_OK).build();
            }
            case "rpcSendConfigStatus": {
                AppConfigParam.SendConfigStatusReq req = AppConfigParam.SendConfigStatusReq.parseFrom(msg);
                if (!SdkService.activated() || !appConfigs.containsKey(req.getTargetId())) {
                    return AppConfigParam.GetAppConfigParamResp.newBuilder().setResult(-1).build();
                }
                reports.add(action + "|" + req.getTargetId() + "|" + req.getEventTye() + "|" + req.getKeyName());
                return AppConfigParam.GetAppConfigParamResp.newBuilder().setResult(RV_OK).build();
            }
            default:
                return null;
        }
    }

    /** 0 for a package registered for updates, -1 otherwise. */
    private static MessageLite otaResult(boolean registered) {
        return OtaPb.BaseResp.newBuilder().setResult(registered ? RV_OK : -1).build();
    }

    /** The cloud's answer to a request reaches the subscribed client after the call has returned. */
    private static void answerLater(final String action, final MessageLite message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    publish(action, message);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private MessageLite offlinePayInit(String params) {
        OfflinePay.OfflinePayRsp.Builder rsp = OfflinePay.OfflinePayRsp.newBuilder();
        try {
            offlinePayParams = new JSONObject(params);
            return rsp.setRvCode(RV_OK).build();
        } catch (JSONException e) {
            return rsp.setRvCode(RV_WRONG_PARAM).build();
        }
    }

    /** The pay code is the order JSON (with the device id and time) and its device signature. */
    private MessageLite generatePayCode(String params) throws GeneralSecurityException {
        OfflinePay.OfflinePayRsp.Builder rsp = OfflinePay.OfflinePayRsp.newBuilder();
        if (offlinePayParams == null) {
            return rsp.setRvCode(RV_NOT_INITIALISED).build();
        }
        try {
            JSONObject order = new JSONObject(params);
            order.put("biztid", orEmpty(getDeviceId()));
            order.put("ts", System.currentTimeMillis());
            byte[] payload = order.toString().getBytes(StandardCharsets.UTF_8);
            String code = Base64.encodeToString(payload, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)
                    + "." + Base64.encodeToString(Base64.decode(sign(payload), Base64.NO_WRAP), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return rsp.setRvCode(RV_OK).setResult(ByteString.copyFromUtf8(code)).build();
        } catch (JSONException e) {
            return rsp.setRvCode(RV_WRONG_PARAM).build();
        }
    }

    /** A pay code this device signed gives back the order's outTradeNo. */
    private MessageLite verifyPayCode(String code) throws GeneralSecurityException {
        OfflinePay.OfflinePayRsp.Builder rsp = OfflinePay.OfflinePayRsp.newBuilder();
        int dot = code.indexOf('.');
        if (dot < 0) {
            return rsp.setRvCode(RV_WRONG_PARAM).build();
        }
        byte[] payload = Base64.decode(code.substring(0, dot), Base64.URL_SAFE);
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(deviceKey().getPublic());
        verifier.update(payload);
        if (!verifier.verify(Base64.decode(code.substring(dot + 1), Base64.URL_SAFE))) {
            return rsp.setRvCode(RV_VERIFY_ERROR).build();
        }
        try {
            String outTradeNo = new JSONObject(new String(payload, StandardCharsets.UTF_8)).optString("outTradeNo");
            return rsp.setRvCode(RV_OK).setResult(ByteString.copyFromUtf8(outTradeNo)).build();
        } catch (JSONException e) {
            return rsp.setRvCode(RV_VERIFY_ERROR).build();
        }
    }

    private String signedPayload(String content) {
        try {
            JSONObject signed = new JSONObject();
            signed.put("terminalType", "IOT");
            signed.put("ts", String.valueOf(System.currentTimeMillis()));
            signed.put("sn", orEmpty(getDeviceSn()));
            signed.put("apdidToken", orEmpty(getApdidToken()));
            signed.put("biztid", orEmpty(getDeviceId()));
            signed.put("sign", sign((content + signed.getString("ts")).getBytes(StandardCharsets.UTF_8)));
            return signed.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String sign(byte[] data) {
        try {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(deviceKey().getPrivate());
            signer.update(data);
            return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES-GCM with the device data key: a 12-byte nonce, then the sealed data. */
    private byte[] encrypt(byte[] data) throws GeneralSecurityException {
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, dataKey(), new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(data);
        byte[] out = new byte[nonce.length + sealed.length];
        System.arraycopy(nonce, 0, out, 0, nonce.length);
        System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
        return out;
    }

    private String keyId() throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(deviceKey().getPublic().getEncoded());
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            hex.append(String.format("%02x", digest[i]));
        }
        return hex.toString();
    }

    private synchronized KeyPair deviceKey() {
        if (deviceKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                deviceKey = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return deviceKey;
    }

    private synchronized SecretKey dataKey() throws GeneralSecurityException {
        if (dataKey == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            dataKey = generator.generateKey();
        }
        return dataKey;
    }
}
