/*
 * Acts as the scanner service that uses ScanApi: initialize registers with ScanApi and subscribes
 * to EventBus2, and onEvent2 then receives decoded barcodes (ScanResult) and scanner errors
 * (ScanEvent). A barcode gets an optional info JSON, is broadcast to every remote
 * IScan2PayCallback, is logged, and replaces the previous SoldeTec session with a new one. Errors
 * are broadcast on a worker thread. register2 and unregister keep the RemoteCallbackList and start
 * the scanner when the first callback arrives and stop it when the last one leaves. The callback
 * list, the extras map from the latest registration and the scanning flag are shared by all of
 * these paths.
 */
package com.alipay.zoloz.scancode;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.mapp.scansdk.api.ScanApi;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.scan2pay.service.IScan2PayCallback;
import com.alipay.zoloz.scancode.callback.ScanEventCallback;
import com.alipay.zoloz.scancode.event.EventBus2;
import com.alipay.zoloz.scancode.event.ScanEvent;
import com.alipay.zoloz.scancode.event.ScanResult;
import com.alipay.zoloz.scancode.f.ScanDeviceSupport;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanCodeService extends ScanCodeServiceBase implements EventBus2.Subscriber2 {

    static final String TAG = ScanCodeService.class.getSimpleName();

    /**
     * Holder
     */
    @MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    static final class SingletonHolder {
        /**
         * Class initialization runs only once, so the constructor runs once, on the first
         * getInstance call, even when several threads call it together.
         */
        private static final ScanCodeService instance = new ScanCodeService();
    }

    /**
     * Returns the global singleton instance.
     */
    static ScanCodeService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each callback is stored with its registration extras map as the cookie, which
     * dispatchBarcodeResult reads back through getBroadcastCookie. Broadcasts are wrapped in
     * synchronized (callbacks) because RemoteCallbackList throws IllegalStateException when
     * beginBroadcast is called again before finishBroadcast.
     */
    RemoteCallbackList<IScan2PayCallback> callbacks = new RemoteCallbackList<IScan2PayCallback>();

    /**
     * Written only inside the synchronized setScanning; isScanning reads it without the lock.
     */
    private boolean scanning = false;

    /**
     * Null until initialize runs, and logBehavior dereferences it.
     */
    private MonitorLogService monitorLogService;
    /**
     * Holds the extras of the most recent register2 call only, shared by every callback. The error
     * path and all logging helpers read this field, not the per-callback cookies.
     */
    Map extras;

    /**
     * Please use {@link ScanCodeServiceBase#getInstance(Context)}
     */
    private ScanCodeService() {
        // Prevent instantiation
    }

    @Override
    public final void initialize(Context context) {
        super.initialize(context);
        monitorLogService = ServiceManager.getInstance().getService(MonitorLogService.class);
        // Without this subscription onEvent2 never receives results or errors.
        EventBus2.getInstance().register(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("decode_interval", "2500");
        ScanApi.getInstance(context).register(params, new ScanEventCallback(context));
    }

    @Override
    public final void onEvent2(Object event) {
        if (event instanceof ScanResult) {
            ScanResult scanResult = (ScanResult) event;
            // If skipScan is true, return as soon as possible
            if (shouldSkipScan()) {
                BioLog.i(TAG, "skip scan barcode:" + scanResult.content);
                return;
            }
            // Example: payAmount "12.00" with scanInfo null gives info {"tradeAmount":"12.00"},
            // and empty payAmount with null scanInfo gives info null. An empty payAmount is
            // dropped, but an empty scanInfo is kept because only null is tested.
            String payAmount = QuavoRioManager.getInstance().getPayAmount();
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(payAmount)) {
                jsonObject.put("tradeAmount", payAmount);
            }
            String scanInfo = QuavoRioManager.getInstance().getScanInfo();
            if (scanInfo != null) {
                jsonObject.put("scanInfo", scanInfo);
            }
            scanResult.info = jsonObject.isEmpty() ? null : jsonObject.toJSONString();
            dispatchBarcodeResult(scanResult);
            // Called after remote callbacks, logging and SoldeTec handling have finished, with
            // decodeStr as its only key.
            if (barCodeListener != null) {
                Map<String, Object> map = new HashMap<String, Object>(1);
                map.put("decodeStr", scanResult.content);
                barCodeListener.onSendBarCode(map);
            }
        } else if (event instanceof ScanEvent) // error event
        {
            final ScanEvent scanEvent = (ScanEvent) event;
            // String concatenation turns source into a String whatever its type.
            final String error = "" + scanEvent.source;
            final String message = scanEvent.code;
            // The broadcast runs on a ThreadUtils worker, so onEvent2 returns at once and
            // logBarcodeError may run before any callback is told.
            ThreadUtils.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (callbacks) {
                    int N = callbacks.beginBroadcast();
                    BioLog.e(TAG, "onError N=" + N + ",error=" + error + ",message=" + message);
                    for (int i = 0; i < N; i++) {
                        IScan2PayCallback call = callbacks.getBroadcastItem(i);
                        try {
                            boolean supportV2Result = false;
                            // Reads the shared field, so the latest registration's flag chooses
                            // onErrorV2 or onError for every callback. A non-Boolean value or a
                            // null value under the key throws inside the try and is logged, and
                            // that callback gets nothing.
                            if (extras != null
                                && extras.containsKey("scanErrorCallbackV2")
                                && (Boolean) extras.get("scanErrorCallbackV2")) {
                                supportV2Result = true;
                            }

                            if (supportV2Result) {
                                call.onErrorV2(error, message);
                            } else {
                                call.onError(error);
                            }
                        } catch (RemoteException e) {
                            BioLog.e(TAG, String.valueOf(e));
                        } catch (Throwable throwable) {
                            BioLog.e(TAG, String.valueOf(throwable));
                        }
                    }
                    callbacks.finishBroadcast();
                    }
                }
            });
            try {
                logBarcodeError(error);
            } catch (Exception e) {
                BioLog.e(TAG, String.valueOf(e));
            }
        }
    }

    /**
     * Only the value from the last callback in the loop decides whether a SoldeTec service starts;
     * with no callbacks it stays false and nothing starts.
     */
    private void dispatchBarcodeResult(ScanResult scanResult) {
        if (scanResult == null) {
            BioLog.e(TAG, "onResult message is null...");
            return;
        }
        String barcode = scanResult.content;
        String extInfo = scanResult.info;
        // Called once per barcode, before any callback, with the type worked out from the barcode
        // text.
        QuavoRioManager.getInstance().payActionStart(ScanDeviceSupport.getBarcodeType(barcode), "", barcode);// start
        boolean needSoldeTecService = false;
        synchronized (callbacks) {
        int N = callbacks.beginBroadcast();
        BioLog.e(TAG, "onResult N " + N + ",barcode " + barcode + ",extInfo=" + extInfo);
        for (int i = 0; i < N; i++) {
            try {
                // This local shadows the field, so each callback is handled by its own
                // registration options.
                Map extras = (Map) callbacks.getBroadcastCookie(i);
                boolean supportV2Result = ScanDeviceSupport.isSupportV2Result(extras);
                boolean supportSync = ScanDeviceSupport.isUseSyncResult(extras);

                // In sync mode the callback's return value decides. In async mode the callback
                // cannot veto, and the flag is set true.
                if (supportSync) {
                    needSoldeTecService = dispatchSyncResult(
                        callbacks.getBroadcastItem(i), barcode, extInfo, supportV2Result);
                } else {
                    if (supportV2Result) {
                        callbacks.getBroadcastItem(i).onResultV2(barcode, extInfo);
                    } else {
                        callbacks.getBroadcastItem(i).onResult(barcode);
                    }
                    needSoldeTecService = true;
                }
            } catch (Throwable e) {
                // A failing callback leaves needSoldeTecService as the previous iteration set it.
                BioLog.e(TAG, String.valueOf(e));
            }
        }
        callbacks.finishBroadcast();
        }
        try {
            logBarcodeScan(scanResult);
        } catch (Exception e) {
            BioLog.e(TAG, e.toString());
        }

        // Uses the traceId and serviceCode saved by the last startSoldeTecService. pendingPayload
        // is cleared here even when no new session starts, so the next barcode has nothing to
        // stop.
        if (!TextUtils.isEmpty(pendingPayload)) {
            QuavoRioManager.getInstance().stopSoldeTecService(traceId, serviceCode, new Bundle(), pendingPayload);
            pendingPayload = null;
        }
        if (needSoldeTecService) {
            // startSoldeTecService returns "" when its config is missing, so the next scan finds
            // nothing to stop.
            pendingPayload = startSoldeTecService(barcode);
        }
    }

    private void logBarcodeScan(ScanResult result) {
        if (extras == null || result == null) {
            return;
        }
        String barcodeValue = result.content;
        Map<String, String> extraParam = new HashMap<String, String>();
        // Keys are read as Strings, so a non-String key in extras throws ClassCastException, which
        // the caller's catch logs.
        Set<String> keySet = extras.keySet();
        for (String key : keySet) {
            extraParam.put(key, String.valueOf(extras.get(key)));
        }
        extraParam.put("barcode", barcodeValue);
        if (result.stat != null) {
            // The stat text becomes bytes in the platform default charset and is encoded with '-'
            // and '_' in place of '+' and '/'.
            String base64stat = Base64.encodeToString(result.stat.getBytes(), Base64.URL_SAFE);
            extraParam.put("scan", base64stat);
        }
        logBehavior("barcodeScan", extraParam);
    }

    /**
     * Starts or stops the scanner when the scanning state changes.
     */
    private synchronized void setScanning(boolean scanning) {
        // Acts only on a change, so repeated registrations do not restart the scanner and repeated
        // unregistrations do not stop it twice.
        if (this.scanning != scanning) {
            this.scanning = scanning;
            if (scanning) {
                ScanApi.getInstance(context).startScan();
            } else {

                ScanApi.getInstance(context).stopScan();

            }
        }
    }

    private void logBehavior(String event, Map<String, String> extraParam) {
        // Fails with NullPointerException if initialize has not set monitorLogService.
        String barcode = ScanDeviceSupport.getBarcode(extraParam);
        HashMap<String, String> extInfo = ScanDeviceSupport.buildRequestParams(extraParam);
        monitorLogService.behavior(event, barcode, null, null, extInfo);
    }

    private void logBarcodeError(String code) {
        if (extras == null) {
            return;
        }
        Map<String, String> extraParam = new HashMap<String, String>();
        Set<String> keySet = extras.keySet();
        for (String key : keySet) {
            extraParam.put(key, String.valueOf(extras.get(key)));
        }
        extraParam.put("errorCode", code);
        logBehavior("barcodeError", extraParam);
    }

    /**
     * Writes param1 "false", with the error code and message, and adds every shared extras entry
     * as a further parameter.
     */
    private void logRegisterFailure(String error, String msg) {
        BehaviorLogger logger = AlipayLoggerFactory.getBehaviorLogger()
                .add("barcodeRegister")
                .param1("false")
                .param2(error)
                .param3(msg);
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            for (String key : keySet) {
                logger.param(key, String.valueOf(extras.get(key)));
            }
        }
        logger.submit();
    }

    /**
     * Writes param1 "true" and the sync option, with the extras entries appended as in the failure
     * log.
     */
    private void logRegister(final boolean supportSync) {
        BehaviorLogger logger = AlipayLoggerFactory.getBehaviorLogger()
                .add("barcodeRegister")
                .param1("true")
                .param2(String.valueOf(supportSync));
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            for (String key : keySet) {
                logger.param(key, extras.get(key) + "");
            }
        }
        logger.submit();
    }

    /**
     * Records how many callbacks remain after the removal.
     */
    private static void logUnregister(int N) {
        AlipayLoggerFactory.getBehaviorLogger()
                .add("barcodeUnRegister")
                .param1(String.valueOf(N))
                .submit();
    }

    /**
     * Unregisters the callback first if its binder is already registered,
     * so that the same callback is not registered twice.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void registerScanIdempotent(IScan2PayCallback callback) {

        // getRegisteredCallbackItem needs API 26, hence the RequiresApi annotation. Entries are
        // matched by binder identity, not by callback object.
        IBinder iBinder = callback.asBinder();
        int registeredCallbackCount = callbacks.getRegisteredCallbackCount();
        boolean bFindExist = false;
        for (int i = 0; i < registeredCallbackCount; i++) {
            try {
                IScan2PayCallback itemCallback = callbacks.getRegisteredCallbackItem(i);
                if (itemCallback.asBinder().equals(iBinder)) {
                    bFindExist = true;
                    break;
                }
            } catch (Throwable e) {
                BioLog.e(TAG, String.valueOf(e));
            }
        }
        BioLog.e(TAG, "registerScanIdempotent: bFindExist=" + bFindExist);
        if (bFindExist) {
            // Example: when the same binder is the only one registered, unregister drops the count
            // to 0 and stops the scanner, and register2 then starts it again.
            unregister(callback);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void register2(Map extras, IScan2PayCallback callback) {
        if (callbacks == null || callback == null) {
            return;
        }

        registerScanIdempotent(callback);

        BioLog.e(TAG, "register start " + scanning);

        if (callbacks == null || callback == null) {
            logRegisterFailure("Z1083", "mCallBacks==null:" + (callbacks == null) + ",callback==null:" + (callback
                == null));
            return;
        }
        // Replaces the shared extras for every callback, including ones registered earlier.
        this.extras = extras;
        boolean supportSync = ScanDeviceSupport.isUseSyncResult(extras);
        // RemoteCallbackList.register returns false when the binder is already dead, so the count
        // below can still be 0 and scanning is then left unchanged.
        callbacks.register(callback, extras);
        int registeredCallbackCount = callbacks.getRegisteredCallbackCount();
        BioLog.e(TAG, "isRegister n=" + registeredCallbackCount + ",useSyncResult=" + supportSync);
        if (registeredCallbackCount > 0) {
            setScanning(true);
        }
        logRegister(supportSync);
    }

    @Override
    public final void unregister(IScan2PayCallback callback) {
        if (callbacks == null || callback == null) {
            BioLog.e(TAG, "unRegister mCallbacks=" + callbacks + ",callback=" + callback);
            return;
        }
        // Removing a callback that was never registered changes nothing, but the count is still
        // logged and scanning stops if it is 0.
        callbacks.unregister(callback);
        int N = callbacks.getRegisteredCallbackCount();
        logUnregister(N);
        BioLog.e(TAG, "unRegister mCallBacks N " + N);
        if (N <= 0) {
            setScanning(false);
        }
    }

    @Override
    public final void destroy() {
        // Registered callbacks stay in the list, and only the subscription and the scanner are
        // stopped.
        EventBus2.getInstance().unregister(this);
        setScanning(false);
    }

    @Override
    public final boolean isSyncResultSupported() {
        // Returns false regardless of the per-callback sync option that dispatchBarcodeResult
        // honours.
        return false;
    }

    @Override
    public final boolean isScanning() {
        return scanning;
    }
}
