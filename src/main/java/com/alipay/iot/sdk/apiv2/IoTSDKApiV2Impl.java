/*
 * Implements the device SDK interface by handing each call to a remote general service obtained
 * from the APIManager singleton, or for OTA calls to a FOTA interface reached through OTAAPIImpl.
 * An unavailable service or a RemoteException becomes null, 0, -1, -102 or false instead of an
 * exception. Every payment-signing variant goes through paymentSign, which parses a
 * "code::::signature" reply and replaces failures with an error JSON built by onSignError. OTA
 * registrations are kept in a map so that reconnect can register them again. Every method first
 * offers the call to PatchProxy when the static changeQuickRedirect is set.
 */
package com.alipay.iot.sdk.apiv2;

import android.content.Context;
import android.os.RemoteException;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.api.fota.FOTAManagerInterface;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.ota.OTAAPIImpl;
import com.alipay.iot.sdk.ota.RegisterInfo;
import com.alipay.iot.sdk.payment.PaymentAPIImpl.PaymentMode;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.sdk.utils.DetectionIotSystem;
import com.alipay.iot.sdk.utils.ErrorCode;
import com.alipay.iot.sdk.utils.SystemUtils;
import com.alipay.iot.service.general.IGeneralInterface;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class IoTSDKApiV2Impl implements IoTSDKApiV2 {
    /**
     * Log tag used by onSignError for the signing-error line.
     */
    private final static String TAG = "Payment API";
    /**
     * Static hook checked at the top of every method; while it is null, each method runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * OTA registrations keyed by package name, written by registerOta, pruned by unregisterOta and
     * replayed by reconnect; registering the same package again replaces the earlier entry.
     */
    private Map<String, RegisterInfo> mOtaRegisterInfo = new HashMap<>();


    @Override
    public void initialize(Context context, String key, InitFinishCallback callback) {
        // When the hook is set and PatchProxy reports the call as supported, its handling replaces
        // this body; the same guard opens every method below.
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{context, key, callback}, this, changeQuickRedirect, false, "initialize(android.content.Context,java.lang.String,com.alipay.iot.sdk.InitFinishCallback)", new Class[]{Context.class, String.class, InitFinishCallback.class}, void.class).isSupported) {
            return;
        }
        // The two-argument initialize has an empty body, so the callback is always told true,
        // synchronously and on the caller's thread.
        initialize(context, key);
        if (callback != null) {
            callback.initFinished(true);
        }
    }

    @Override
    public void initialize(Context context, String key) {

    }

    @Override
    public void finallize() {

    }

    /**
     * Returns the remote service's device id, or null when APIManager has no general interface yet
     * or the remote call throws RemoteException.
     */
    @Override
    public String getDeviceId() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDeviceId()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String ret = null;
        // The interface is fetched anew on each call, so a value cached in APIManager after a
        // reconnect is picked up without extra state here.
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        if (generalAPI != null) {
            try {
                ret = generalAPI.getDeviceId();
            } catch (RemoteException e) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Same lookup as getDeviceId; null covers both an unavailable service and a RemoteException.
     */
    @Override
    public String getDeviceSn() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDeviceSn()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String ret = null;
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        if (generalAPI != null) {
            try {
                ret = generalAPI.getDeviceSn();
            } catch (RemoteException e) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Asks for the token only when the device already has an id, so it costs two remote calls and
     * returns null on an unregistered device.
     */
    @Override
    public String getApdidToken() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getApdidToken()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String ret = null;
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        if (generalAPI != null) {
            try {
                // An empty string counts as unregistered, just like null.
                String did = getDeviceId();
                if (did != null && did.length() > 0) {  // 设备已注册才调用getApdidToken
                    ret = generalAPI.getApdidToken();
                }
            } catch (RemoteException e) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * 0 is the default for an unavailable service and for a RemoteException, so callers cannot
     * tell those apart from a real status of 0.
     */
    @Override
    public int getDeviceStatus() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDeviceStatus()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int ret = 0;
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        if (generalAPI != null) {
            try {
                ret = generalAPI.getDeviceStatus();
            } catch (RemoteException e) {

            }
        }
        return ret;
    }

    /**
     * Same null-on-failure pattern as the other getters.
     */
    @Override
    public String getSupplierId() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSupplierId()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String ret = null;
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        if (generalAPI != null) {
            try {
                ret = generalAPI.getSupplierId();
            } catch (RemoteException e) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Null when the service is missing, the call fails or the service itself has no key.
     */
    @Override
    public String getProductKey() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getProductKey()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String ret = null;
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        if (generalAPI != null) {
            try {
                ret = generalAPI.getProductKey();
            } catch (RemoteException e) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Null when the service is missing or the remote call fails.
     */
    @Override
    public String getItemId() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getItemId()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String ret = null;
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        if (generalAPI != null) {
            try {
                ret = generalAPI.getItemId();
            } catch (RemoteException e) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Reports the version the remote service gives, not a constant held in this class.
     */
    @Override
    public String getIoTSDKVersion() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getIoTSDKVersion()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String ret = null;
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        if (generalAPI != null) {
            try {
                ret = generalAPI.getIoTSDKVersion();
            } catch (RemoteException e) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Null when the service is missing or the remote call fails.
     */
    @Override
    public String getIotDid() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getIotDid()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String ret = null;
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        if (generalAPI != null) {
            try {
                ret = generalAPI.getIotDid();
            } catch (RemoteException e) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Returns -102 when no FOTA interface is available and -1 when the remote call throws;
     * otherwise it returns whatever the FOTA service returns.
     */
    @Override
    public int registerOta(String appid, String packageName, String version, String extra, String downloadPath) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appid, packageName, version, extra, downloadPath}, this, changeQuickRedirect, false, "registerOta(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The cast assumes APIManager hands back an OTAAPIImpl; any other type throws
        // ClassCastException here.
        OTAAPIImpl otaAPI = (OTAAPIImpl) APIManager.getInstance().getOtaAPI();
        FOTAManagerInterface interfaceApi = otaAPI.getFOTAInterface();
        // Returning before the map is touched means a registration made while OTA is unavailable
        // is not remembered for reconnect.
        if (interfaceApi == null) {
            return -102;
        }
        int result = -1;
        try {
            // The entry is stored before the remote call, so it stays in the map, and reconnect
            // retries it, even when register throws or returns an error code.
            mOtaRegisterInfo.put(packageName, new RegisterInfo(packageName, appid, version, extra, true, downloadPath, null));
            result = interfaceApi.register(appid, packageName, version, extra, downloadPath);
        } catch (RemoteException e) {
        }
        return result;
    }

    /**
     * Return codes match registerOta: -102 without a FOTA interface, -1 on RemoteException.
     */
    @Override
    public int unregisterOta(String appid, String packageName) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appid, packageName}, this, changeQuickRedirect, false, "unregisterOta(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        OTAAPIImpl otaAPI = (OTAAPIImpl) APIManager.getInstance().getOtaAPI();
        FOTAManagerInterface interfaceApi = otaAPI.getFOTAInterface();
        if (interfaceApi == null) {
            return -102;
        }

        int result = -1;
        try {
            String removeKey = null;
            // Finds the entry whose stored package name equals the argument; a null packageName
            // makes equals return false, so nothing is removed.
            for (RegisterInfo registerInfo : mOtaRegisterInfo.values()) {
                if (registerInfo.packageName.equals(packageName)) {
                    removeKey = registerInfo.packageName;
                    break;
                }
            }
            if (removeKey != null) {
                mOtaRegisterInfo.remove(removeKey);
            }

            // The local entry is already gone at this point, so a failed remote unregister will
            // not be replayed by reconnect.
            result = interfaceApi.unregister(appid, packageName);
        } catch (RemoteException e) {
        }
        return result;
    }

    /**
     * Returns silently when OTA is unavailable or the remote call fails, so a caller gets no sign
     * of whether a check ran.
     */
    @Override
    public void checkUpdate() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkUpdate()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OTAAPIImpl otaAPI = (OTAAPIImpl) APIManager.getInstance().getOtaAPI();
        FOTAManagerInterface interfaceApi = otaAPI.getFOTAInterface();
        if (interfaceApi == null) {
            return;
        }
        try {
            interfaceApi.checkUpdate();
        } catch (RemoteException e) {
        }
    }

    /**
     * Sends the map as key-value metrics; true means only that no RemoteException was thrown,
     * since the remote call returns nothing to check.
     */
    @Override
    public boolean report(String Biztid, String appKey, Map<String, String> metircRsp) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Biztid, appKey, metircRsp}, this, changeQuickRedirect, false, "report(java.lang.String,java.lang.String,java.util.Map)", new Class[]{String.class, String.class, Map.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean success = false;
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        if (generalAPI != null) {
            try {
                generalAPI.reportKeyValue(Biztid, appKey, metircRsp);
                success = true;
            } catch (RemoteException e) {
            }
        }
        return success;
    }

    /**
     * Same success rule as the map variant, but the payload is passed on as a JSON string.
     */
    @Override
    public boolean report(String Biztid, String appKey, String jsonRsp) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Biztid, appKey, jsonRsp}, this, changeQuickRedirect, false, "report(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean success = false;
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        if (generalAPI != null) {
            try {
                generalAPI.report(Biztid, appKey, jsonRsp);
                success = true;
             } catch (RemoteException e) {
            }
        }
        return success;
    }


    /**
     * Unlike the two report methods, success here needs the remote call to return exactly 0; any
     * other code, a RemoteException or a missing service gives false.
     */
    @Override
    public boolean reportTransactionData(String Biztid, String orderId, String amt, String jsonRsq) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Biztid, orderId, amt, jsonRsq}, this, changeQuickRedirect, false, "reportTransactionData(java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean success = false;
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        if (generalAPI != null) {
            int ret = -1;
            try {
                ret = generalAPI.reportTransactionData(Biztid, orderId, amt, jsonRsq);
                if (ret == 0) {
                    success = true;
                }
            } catch (RemoteException e) {
            }
        }
        return success;
    }

    /**
     * Each sign method is a thin wrapper that only picks a PaymentMode; the one-argument forms
     * pick the NOAMOUNT mode and pass an empty appMetaData.
     */
    @Override
    public String signWithPaymentQrcode(String rpcContext, String appMetaData) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rpcContext, appMetaData}, this, changeQuickRedirect, false, "signWithPaymentQrcode(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return paymentSign(PaymentMode.PAYMENT_QRCODE, rpcContext, appMetaData);
    }

    /**
     * Empty metadata is passed rather than null.
     */
    @Override
    public String signWithPaymentQrcode(String rpcContext) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rpcContext}, this, changeQuickRedirect, false, "signWithPaymentQrcode(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return paymentSign(PaymentMode.PAYMENT_QRCODE_NOAMOUNT, rpcContext, "");
    }

    /**
     * The public key takes the place of the rpc context in paymentSign's first argument.
     */
    @Override
    public String signWithFaceToken(String pubKey, String appMetaData) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pubKey, appMetaData}, this, changeQuickRedirect, false, "signWithFaceToken(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return paymentSign(PaymentMode.FACE_TOKEN, pubKey, appMetaData);
    }

    @Override
    public String signWithFaceToken(String pubKey) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pubKey}, this, changeQuickRedirect, false, "signWithFaceToken(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return paymentSign(PaymentMode.FACE_TOKEN_NOAMOUNT, pubKey, "");
    }

    /**
     * Sends PAYMENT_QRCODE, or PAYMENT_QRCODE_NOAMOUNT in the one-argument form, as its mode.
     */
    @Override
    public String signWithDelegated(String rpcContext, String appMetaData) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rpcContext, appMetaData}, this, changeQuickRedirect, false, "signWithDelegated(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return paymentSign(PaymentMode.PAYMENT_QRCODE, rpcContext, appMetaData);
    }

    @Override
    public String signWithDelegated(String rpcContext) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rpcContext}, this, changeQuickRedirect, false, "signWithDelegated(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return paymentSign(PaymentMode.PAYMENT_QRCODE_NOAMOUNT, rpcContext, "");
    }

    /**
     * Uses the DELEAGETED modes, spelled as in the enum.
     */
    @Override
    public String signWithDelegatedByAgreement(String rpcContext, String appMetaData) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rpcContext, appMetaData}, this, changeQuickRedirect, false, "signWithDelegatedByAgreement(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return paymentSign(PaymentMode.DELEAGETED, rpcContext, appMetaData);
    }

    @Override
    public String signWithDelegatedByAgreement(String rpcContext) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rpcContext}, this, changeQuickRedirect, false, "signWithDelegatedByAgreement(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return paymentSign(PaymentMode.DELEAGETED_NOAMOUNT, rpcContext, "");
    }

    /**
     * Uses the RECEIVABLE_QRCODE modes.
     */
    @Override
    public String signWithReceivableQrcode(String rpcContext, String appMetaData) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rpcContext, appMetaData}, this, changeQuickRedirect, false, "signWithReceivableQrcode(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return paymentSign(PaymentMode.RECEIVABLE_QRCODE, rpcContext, appMetaData);
    }

    @Override
    public String signWithReceivableQrcode(String rpcContext) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rpcContext}, this, changeQuickRedirect, false, "signWithReceivableQrcode(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return paymentSign(PaymentMode.RECEIVABLE_QRCODE_NOAMOUNT, rpcContext, "");
    }

    /**
     * Prefers the remote service and falls back to the local security API when the service is
     * missing or the call throws.
     */
    @Override
    public String securitySign(String params) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "securitySign(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String ret = null;
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        // Without a general interface the fallback result is returned directly.
        if (generalAPI == null) {
            return APIManager.getInstance().getSecurityApi().securitySign(params);
        } else {
            // A null returned by the remote call is passed back as is; only a thrown exception
            // triggers the fallback.
            try {
                ret = generalAPI.securitySign(params);
            } catch (Exception e) {
                // Catches every Exception, not only RemoteException, so any remote failure gets
                // the local signature.
                ret = APIManager.getInstance().getSecurityApi().securitySign(params);
            }
            return ret;
        }
    }

    /**
     * Registers every stored OTA entry again; the return codes from registerOta are ignored.
     */
    public void reconnect() {
        if ((changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reconnect()", new Class[0], Void.TYPE).isSupported) || mOtaRegisterInfo == null || mOtaRegisterInfo.isEmpty()) {
            return;
        }
        // If the FOTA interface is still missing, each registerOta returns -102 before touching
        // the map, so the entries survive for a later call.
        for (RegisterInfo registerInfo : mOtaRegisterInfo.values()) {
            registerOta(registerInfo.appid, registerInfo.packageName, registerInfo.version, registerInfo.extra, registerInfo.downloadDir);
        }
    }

    /**
     * Returns null when the general service is missing; on any other failure it returns
     * onSignError's JSON, and on success only the part of the reply after the separator.
     */
    private String paymentSign(PaymentMode mode, String rpcContent, String appMetaData) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mode, rpcContent, appMetaData}, this, changeQuickRedirect, false, "paymentSign(com.alipay.iot.sdk.payment.PaymentAPIImpl$PaymentMode,java.lang.String,java.lang.String)", new Class[]{PaymentMode.class, String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        IGeneralInterface generalAPI = APIManager.getInstance().getGeneralInterface();
        // This null is the only path that yields null; every remote failure below yields error
        // JSON instead.
        if (generalAPI == null) {
            return null;
        }

        try {
            String str = generalAPI.paymentSign(rpcContent, appMetaData, mode.value);
            // A null reply is mapped to the fixed code -1001.
            if (str == null) {
                return onSignError(-1001);
            }

            // 返回格式为 "结果码::::签名"
            String[] retList = str.split("::::");
            // The code defaults to -1 and the result to an empty string until the reply has been
            // parsed.
            int resultCode = -1;
            String result = "";
            // Exactly two parts are needed: "0::::abc" returns "abc", while "0::::" splits to one
            // part because split drops trailing empty strings, and a signature holding "::::"
            // gives more than two; both of those become -1001.
            if (retList != null && retList.length == 2) {
                // A code that is not an integer throws NumberFormatException, caught below as
                // -1001.
                resultCode = Integer.parseInt(retList[0]);
                result = retList[1];
                // A nonzero code such as "7::::abc" discards the signature and returns error JSON
                // with errcode 7.
                if (resultCode != 0) {
                    result = onSignError(resultCode);
                }
            } else {
                result = onSignError(-1001);
            }
            return result;
        } catch (Exception e) {
            // Any exception, remote or parsing, ends in the same -1001 error JSON.
            return onSignError(-1001);
        }
    }

    /**
     * Builds the JSON that sign methods return on failure, logs the failure and, when the SDK is
     * not activated, also reports and shows it.
     */
    private String onSignError(int resultCode) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resultCode)}, this, changeQuickRedirect, false, "onSignError(int)", new Class[]{Integer.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Both values make further remote calls; getApdidToken calls getDeviceId again, so one
        // error costs three lookups.
        String apdidToken = getApdidToken();
        String deviceId = getDeviceId();
        AlipayIoTLogger.e(TAG, "sign return error, " + "code: " + resultCode + ", apdidToken: " + apdidToken + ", deviceId:" + deviceId);
        // An inactive SDK is reported under "c_sign" with code -102, whatever resultCode caused
        // the failure.
        if (!APIManager.getInstance().getIsActivated()) {
            APIManager.getInstance().mdapReport("c_sign", "-102", "SDK not active");
            showAlertDialog(ErrorCode.getReadableErrorMessage(ErrorCode.LOCAL_SDK_NOT_ACTIVE_ERROR));
        }
        // Example for code -1001:
        // {"terminalType":"IOT","errcode":"-1001","ts":"<millis>","sn":"<serial>","apdidToken":"","biztid":"<id>"};
        // null token or id becomes an empty string, and the device id fills the biztid field.
        return String.format("{\"terminalType\":\"IOT\",\"errcode\":\"%d\",\"ts\":\"%d\",\"sn\":\"%s\",\"apdidToken\":\"%s\",\"biztid\":\"%s\"}", resultCode, System.currentTimeMillis(), SystemUtils.getSerialNumber(), apdidToken == null ? "" : apdidToken, deviceId == null ? "" : deviceId);
    }

    /**
     * Despite its name it shows an error toast, and only under the condition below.
     */
    private void showAlertDialog(String msg) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "showAlertDialog(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The toast appears only when the environment check status asks to block initialization.
        if (DetectionIotSystem.getInstance().ifNeedBlockInit(DetectionIotSystem.getInstance().getSDKEnvCheckStatus())) {
            APIManager.getInstance().showErrorToast(msg);
        }
    }
}
