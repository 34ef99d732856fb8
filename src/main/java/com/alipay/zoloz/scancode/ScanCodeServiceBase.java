/*
 * Holds the state and behaviour shared by the scanner services, and getInstance picks one
 * implementation per process from the device check. The base keeps the Context from initialize,
 * the SoldeTec session fields (traceId, serviceCode, pendingPayload), the active and suspended
 * flags read by shouldSkipScan, and an optional barcode listener. startSoldeTecService reads its
 * settings from QuavoRioManager and opens a session for a barcode. dispatchSyncResult calls a
 * callback's blocking result method and times the call. initialize has to run before
 * startSoldeTecService, because that method passes context on.
 */
package com.alipay.zoloz.scancode;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scan2pay.service.IScan2PayCallback;
import com.alipay.zoloz.scancode.api.ScanCodeComponent;
import com.alipay.zoloz.scancode.f.ScanDeviceSupport;
import com.alipay.zoloz.smile2pay.Zoloz;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class ScanCodeServiceBase {

    public static final String TAG = ScanCodeServiceBase.class.getSimpleName();

    /**
     * Null until initialize assigns it.
     */
    public Context context;

    /**
     * Written only when startSoldeTecService actually opens a session, and read later to stop that
     * session.
     */
    public String traceId;
    public String serviceCode;
    /**
     * Id returned by the last startSoldeTecService; the next dispatched barcode stops that session
     * before starting another.
     */
    public String pendingPayload;

    /**
     * While false, results are skipped if {@link #suspended} is set.
     */
    public volatile boolean active = true;

    /**
     * If true while not active, results are skipped rather than dispatched.
     */
    public volatile boolean suspended = false;

    public ScanCodeComponent.OnSendBarCodeListener barCodeListener;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ScanCodeServiceBase instance = null;

    /**
     * Returns the implementation chosen for the device.
     */
    public static ScanCodeServiceBase getInstance(Context context) {
        // Only the first call's context reaches the device check. The choice then stays fixed for
        // the process, and later context arguments are ignored.
        if (instance == null) {
            synchronized (ScanCodeServiceBase.class) {
                if (instance == null) {
                    boolean useScanApi = ScanDeviceSupport.isScanApiSupported(context);
                    instance = useScanApi?ScanCodeService.getInstance():
                        ScanCodeService2.getInstance();
                }
            }
        }
        return instance;
    }

    public void initialize(Context context){
        this.context = context;
    }

    public abstract boolean isScanning();

    /**
     * Register the verification callback to service.
     */
    public abstract void register2(Map extras, IScan2PayCallback callback);

    /**
     * Unregister the verification callback from service.
     */
    public abstract void unregister(IScan2PayCallback callback);

    public abstract void destroy();

    public abstract boolean isSyncResultSupported();

    public final boolean shouldSkipScan() {
        // Example: active true returns false whatever suspended is, and active false with
        // suspended true returns true.
        return active ? false : suspended;
    }

    public final String startSoldeTecService(String barcode) {

        String partnerId = QuavoRioManager.getInstance().getPartnerId();
        String merchantId = QuavoRioManager
            .getInstance().getMerchantId();
        QuavoRioManager faceManager = QuavoRioManager.getInstance();
        String serviceCode = (String) faceManager.getConfig("scan2BPaaSService", "serviceCode", "");
        String easterType = (String) faceManager.getConfig("scan2BPaaSService", "easterType", "");
        int displayMode = (int) faceManager.getConfig("scan2BPaaSService", "displayMode", 0);

        BioLog.i(TAG, "startScanSoldeTecService" + " serviceCode=" + serviceCode + ",easterType=" + easterType + ","
            + "displayMode=" + displayMode);

        String officialAppId = QuavoRioManager.getInstance().getOfficialAppId();
        // Stays "" when serviceCode or officialAppId is empty. traceId and serviceCode are then
        // left as they were, and the caller stores "" so the next barcode stops nothing.
        String id = "";
        if (!TextUtils.isEmpty(serviceCode) && !TextUtils.isEmpty(officialAppId)) {
            // The official app id doubles as the trace id used to stop this session later.
            traceId = officialAppId;
            this.serviceCode = serviceCode;
            AlipayLoggerFactory.getBehaviorLogger()
                .add("vd_scan_2_soldetec")
                .param1(traceId)
                .param2(serviceCode)
                .param3(partnerId)
                .param4(merchantId)
                .submit();
            // With defaults the bundle holds token set to the barcode, easterType "" and extInfo
            // {"tokenType":"barCode","displayMode":0}.
            Bundle bizParam = new Bundle();
            bizParam.putString("token", barcode);
            bizParam.putString("easterType", easterType);
            JSONObject extInfo = new JSONObject();
            extInfo.put("tokenType", "barCode");
            extInfo.put("displayMode", displayMode);
            bizParam.putString("extInfo", extInfo.toJSONString());
            id = QuavoRioManager.getInstance().startSoldeTecService(context,
                traceId, serviceCode, bizParam, new SoldeTecCallback() {
                    @Override
                    public void onResponse(SoldeTecResponse soldeTecResponse) {
                        BioLog.i(TAG, "startScanSoldeTecService onResponse " + "" +
                            "soldeTecResponse=" + soldeTecResponse);
                        boolean result = false;
                        // Success needs code 1000, a non-null result bundle and "success" set to
                        // true. Code 1000 with no "success" key logs false.
                        if (soldeTecResponse != null && soldeTecResponse.getResult() != null && soldeTecResponse.getCode() ==
                            1000) {
                            Bundle retBundle = soldeTecResponse.getResult();
                            if (retBundle != null) {
                                result = retBundle.getBoolean("success", false);
                            }
                        }

                        // Reads the fields when the response arrives, so a session started in the
                        // meantime supplies its own traceId and serviceCode.
                        AlipayLoggerFactory.getBehaviorLogger()
                            .add("vd_scan_2_soldetec_result")
                            .param1(traceId)
                            .param2(serviceCode)
                            .param3(String.valueOf(result))
                            .submit();
                    }

                    @Override
                    public void onEvent(String event, String flag, Bundle bundle) {

                    }
                });

            // Runs only after a session has been started, sending commandCode 0.
            if (QuavoRioManager.getInstance().isVerifying()) {
                BioLog.i(TAG, "startScanSoldeTecService isVerifying");

                Map<String, Object> params = new HashMap<String, Object>(1);
                params.put("commandCode", 0);
                Zoloz.getInstance(context).command(params);
            }

        }
        return id;
    }

    /**
     * 同步回调
     */
    public static boolean dispatchSyncResult(IScan2PayCallback callback, String barcode, String extInfo,
                                      boolean v2) {
        BioLog.i(TAG, "onSyncCallbackResult code:" + barcode);
        // Stays true unless the callback returns false or the call throws.
        boolean needSoldeTecService = true;
        try {
            long startTime = System.currentTimeMillis();
            if (v2) {
                needSoldeTecService = callback.onSyncResultV2(barcode, extInfo);
            } else {
                needSoldeTecService = callback.onSyncResult(barcode);
            }
            long endTime = System.currentTimeMillis();
            // Wall-clock milliseconds spent in the binder call, for example a start of 1000 and an
            // end of 1250 give 250.
            long cost = endTime - startTime;
            AlipayLoggerFactory.getPerfLogger()
                .add("barcodeSyncResult", cost)
                .param1(String.valueOf(needSoldeTecService))
                .param2(barcode)
                .submit();
            BioLog.i(TAG, "onSyncCallbackResult cost:" + cost);
        } catch (Exception e) {
            AlipayLoggerFactory.getExceptionLogger()
                .add("barcodeSyncResult", e.getMessage())
                .param1("false")
                .param2(barcode)
                .submit();
            BioLog.e(TAG, e);
            needSoldeTecService = false;
        }
        return needSoldeTecService;
    }
}
