/*
 * Produces signed payment strings for QR-code, face-token, delegated and receivable payments by
 * sending a code and amount over IPC to the device service. Each public sign method picks a
 * PaymentMode and calls sign, which builds a PaymentSignPassiveReq, sends it through the IPC
 * client from APIManager, and returns either the service's signed value or a JSON error string
 * built by onSignError. Failures reach the caller as that JSON string instead of an exception.
 * When the SDK is not activated, onSignError also sends an mdap report and may show an error
 * toast. Each method with a body first offers its call to PatchProxy when changeQuickRedirect is
 * set.
 */
package com.alipay.iot.sdk.payment;

import android.app.Application;
import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.sdk.utils.DetectionIotSystem;
import com.alipay.iot.sdk.utils.ErrorCode;
import com.alipay.iot.sdk.utils.SystemUtils;
import com.alipay.iot.service.proto.PaymentSign;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * SignAPI implementation
 * <br>  Provide encryption signature method for quick payment, re-use merchant
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class PaymentAPIImpl implements PaymentAPI {

    private static final String TAG = "Payment API";
    /**
     * JSON error body filled by onSignError, in order: the error code, the current time in
     * milliseconds, the device serial number, the apdid token and, in the biztid slot, the device
     * id.
     */
    public static final String SIGN_FAIL_TEMPLATE = "{\"terminalType\":\"IOT\",\"errcode\":\"%d\",\"ts\":\"%d\",\"sn\":\"%s\",\"apdidToken\":\"%s\",\"biztid\":\"%s\"}";
    /**
     * Response rv code that means the service produced a signature; any other code goes through
     * onSignError.
     */
    public static final int SIGN_OK = 0;
    /**
     * Patch hook: when non-null, each method below passes its arguments to PatchProxy.proxy first
     * and, if the result isSupported, returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each no-amount constant carries its counterpart's value plus four, so 1 to 4 are the modes
     * that send an amount and 5 to 8 are the modes that don't.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public enum PaymentMode {
        /**
         * Payment QR code: generate a QR code string and let a wallet app scan and pay
         */
        PAYMENT_QRCODE(1),
        PAYMENT_QRCODE_NOAMOUNT(5),

        /**
         * Face token payment.
         */
        FACE_TOKEN(2),
        FACE_TOKEN_NOAMOUNT(6),

        /**
         * Collect QR code: Generate a QR code string (including a set of data information CODE + amount), let the collecting app scan and pay
         */
        RECEIVABLE_QRCODE(3),
        RECEIVABLE_QRCODE_NOAMOUNT(7),

        /**
         * Delegated signature.
         */
        DELEAGETED(4),
        DELEAGETED_NOAMOUNT(8),
        ;

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Integer that sign writes into the request's mode field; PAYMENT_QRCODE sends 1, for
         * example, and PAYMENT_QRCODE_NOAMOUNT sends 5.
         */
        public int value;

        private PaymentMode(int val) {
            value = val;
        }
    }

    @Override
    public void initialize(Context applicationContext, String testAppid) {

    }

    @Override
    public void initialize(Context applicationContext, String testAppid, InitFinishCallback cb) {
        // After the patch check this runs the two-argument initialize and then reports true to cb,
        // so a non-null callback is always told initialization finished successfully.
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{applicationContext, testAppid, cb}, this, changeQuickRedirect, false,
                "initialize(android.content.Context,java.lang.String,com.alipay.iot.sdk.InitFinishCallback)",
                new Class[]{Context.class, String.class, InitFinishCallback.class}, void.class).isSupported) {
            return;
        }

        initialize(applicationContext, testAppid);
        if (null != cb){
            cb.initFinished(true);
        }
    }

    @Override
    public void finallize() {

    }


    /**
     *
     * @param tid 二维码
     * @param amount 金额，单位 分
     * @return 返回服务端加密过的字符串
     */
    private String sign(String tid, String amount, PaymentMode mode) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tid, amount, mode}, this, changeQuickRedirect, false,
                    "sign(java.lang.String,java.lang.String,com.alipay.iot.sdk.payment.PaymentAPIImpl$PaymentMode)",
                    new Class[]{String.class, String.class, PaymentMode.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Protobuf builder setters throw NullPointerException on null, so a null code or amount is
        // sent as an empty string instead.
        if (null == tid) {
            tid = "";
        }
        if (null == amount) {
            amount = "";
        }

        // The request carries only the code, the amount string and the mode's integer value; no
        // device data is added here.
        PaymentSign.PaymentSignPassiveReq req = PaymentSign.PaymentSignPassiveReq.newBuilder()
                .setCode(tid).setAmount(amount).setMode(mode.value).build();
        PaymentSign.PaymentSignPassiveRsp rspMsg = null;

        try {
            // Logs amount and mode at debug level on every signing call.
            AlipayIoTLogger.d(TAG, "payment sign, amount=%s, mode=%s", amount, mode);
            // Synchronous IPC call by command name; a null response and a thrown exception both
            // end in the -1001 error string below.
            rspMsg = APIManager
                    .getInstance()
                    .getIpcClientAPI()
                    .IpcCallWithPb("alipay_payment_sign_passive", req,
                            PaymentSign.PaymentSignPassiveRsp.class);

            if (null != rspMsg) {
                AlipayIoTLogger.d(TAG, rspMsg.toString());
                // Only rv code 0 returns the service's signed value; any other rv code goes
                // straight into the error string as errcode, so the -1001 path is not reached.
                if (rspMsg.getRvCodeValue() == SIGN_OK) {
                    return rspMsg.getSignedValue();
                } else {
                    return onSignError(rspMsg.getRvCodeValue());
                }
            } else {
                AlipayIoTLogger.e(TAG, "sign return rspMsg is null");
            }

        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, e.getMessage(), e);
        }

        // Reached when the response was null or the IPC call threw, so both cases share the code
        // -1001.
        return onSignError(-1001);
    }

    private String onSignError(int errCode) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{errCode}, this, changeQuickRedirect, false,
                    "onSignError(int)", new Class[]{int.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Both identity values are read again on every failure so the error string and log
        // describe the current device; either one may be null.
        String apdidToken = APIManager.getInstance().getDeviceAPI().getApdidToken();
        String deviceID = APIManager.getInstance().getDeviceAPI().getDeviceId();
        AlipayIoTLogger.e(TAG, "sign return error, code: " + errCode + ", apdidToken: " + apdidToken + ", deviceId:" + deviceID);
        // When the SDK is not activated, an mdap report "c_sign" with code -102 is sent and the
        // not-active message is passed to showAlertDialog, whatever errCode was.
        if (!APIManager.getInstance().getIsActivated()) {
            APIManager.getInstance().mdapReport("c_sign","-102","SDK not active");
            showAlertDialog(ErrorCode.getReadableErrorMessage(ErrorCode.LOCAL_SDK_NOT_ACTIVE_ERROR));
        }
        // Nulls in the token and device id become empty strings. For example, onSignError(-1001)
        // with no apdid token gives {"terminalType":"IOT","errcode":"-1001","ts":"<now in
        // ms>","sn":"<serial>","apdidToken":"","biztid":"<device id>"}.
        return String.format(SIGN_FAIL_TEMPLATE, errCode, System.currentTimeMillis(), SystemUtils.getSerialNumber(),
                apdidToken == null ? "" : apdidToken, deviceID == null ? "" : deviceID);
    }

    private void showAlertDialog(String errMsg) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false,
                "showAlertDialog(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // The toast is shown only when ifNeedBlockInit returns true for the current SDK
        // environment check status; otherwise the error is only logged and reported.
        if (DetectionIotSystem.getInstance().ifNeedBlockInit(DetectionIotSystem.getInstance().getSDKEnvCheckStatus())) {
            APIManager.getInstance().showErrorToast(errMsg);
        }
    }

    private Context getApplicationContext() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                    "getApplicationContext()", new Class[]{}, Context.class);
            if (proxyResult.isSupported) {
                return (Context) proxyResult.result;
            }
        }
        // Any IllegalStateException thrown by getApplication passes straight through to the
        // caller.
        return getApplication().getApplicationContext();
    }

    private Application getApplication() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                    "getApplication()", new Class[]{}, Application.class);
            if (proxyResult.isSupported) {
                return (Application) proxyResult.result;
            }
        }
        Application application = null;
        try {
            // Reflection on framework classes that apps cannot call directly; each failure is
            // printed and swallowed so that the next lookup can still run.
            application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // AppGlobals.getInitialApplication is tried only when the ActivityThread lookup threw or
        // returned null.
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.AppGlobals")
                        .getMethod("getInitialApplication").invoke(null, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Neither lookup produced an Application, so this fails loudly instead of returning null.
        if (application == null) {
            throw new IllegalStateException("AiCCContext is not initialed, " +
                    "it is recommend to init with application context.");
        }

        return application;
    }

    @Override
    public String signWithPaymentQrcode(String tid, String amount) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tid, amount}, this, changeQuickRedirect, false,
                    "signWithPaymentQrcode(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                    String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Signs a payment QR code together with an amount, using mode value 1.
        return sign(tid, amount, PaymentMode.PAYMENT_QRCODE);
    }

    @Override
    public String signWithPaymentQrcode(String tid) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tid}, this, changeQuickRedirect, false,
                    "signWithPaymentQrcode(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Sends an empty amount together with the no-amount mode (5); a null amount passed to the
        // two-argument form would also go out empty, but with mode 1.
        return sign(tid, "", PaymentMode.PAYMENT_QRCODE_NOAMOUNT);
    }

    @Override
    public String signWithFaceToken(String tid, String amount) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tid, amount}, this, changeQuickRedirect, false,
                    "signWithFaceToken(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                    String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Face-token signing with an amount, using mode value 2.
        return sign(tid, amount, PaymentMode.FACE_TOKEN);
    }

    @Override
    public String signWithFaceToken(String tid) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tid}, this, changeQuickRedirect, false,
                    "signWithFaceToken(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Face-token signing without an amount: an empty amount and mode value 6.
        return sign(tid, "", PaymentMode.FACE_TOKEN_NOAMOUNT);
    }

    @Override
    public String signWithDelegated(String tid, String amount) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tid, amount}, this, changeQuickRedirect, false,
                    "signWithDelegated(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                    String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return sign(tid, amount, PaymentMode.PAYMENT_QRCODE);
    }

    @Override
    public String signWithDelegated(String tid) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tid}, this, changeQuickRedirect, false,
                    "signWithDelegated(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return sign(tid, "", PaymentMode.PAYMENT_QRCODE_NOAMOUNT);
    }

    @Override
    public String signWithDelegatedByAgreement(String tid,  String amount) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tid, amount}, this, changeQuickRedirect, false,
                    "signWithDelegatedByAgreement(java.lang.String,java.lang.String)",
                    new Class[]{String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Agreement-based delegated signing with an amount, using mode value 4.
        return sign(tid, amount, PaymentMode.DELEAGETED);
    }

    @Override
    public String signWithDelegatedByAgreement(String tid) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tid}, this, changeQuickRedirect, false,
                    "signWithDelegatedByAgreement(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Agreement-based delegated signing without an amount: an empty amount and mode value 8.
        return sign(tid, "", PaymentMode.DELEAGETED_NOAMOUNT);
    }

    @Override
    public String signWithReceivableQrcode(String tid, String amount) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tid, amount}, this, changeQuickRedirect, false,
                    "signWithReceivableQrcode(java.lang.String,java.lang.String)",
                    new Class[]{String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Receivable QR-code signing with an amount, using mode value 3.
        return sign(tid, amount, PaymentMode.RECEIVABLE_QRCODE);
    }

    @Override
    public String signWithReceivableQrcode(String tid) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tid}, this, changeQuickRedirect, false,
                    "signWithReceivableQrcode(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Receivable QR-code signing without an amount: an empty amount and mode value 7.
        return sign(tid, "", PaymentMode.RECEIVABLE_QRCODE_NOAMOUNT);
    }


}
