/*
 * Sends scanned barcodes through the iohub HIDManager and reports each outcome both to the
 * caller's ISendBarCodeCallback and as an event log entry. The public sendBarCode binds the
 * HIDManager lazily on first use. Until the bind callback sets hidManagerInitialized, requests
 * wait in a queue of at most two, and onBind drains that queue through sendPendingBarCode. The
 * send itself and every event log run inside Runnables handed to ThreadUtils.executeSerially under
 * one thread name. The public entry point and the queue drain are both synchronized on the
 * singleton, which guards the queue.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.iohub.HIDManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile.hardware.keyboard.biz.ErrorCodeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class BCHidManager {
    private static final String TAG = "BCHidManager";
    private static final String HIDTHREAD_NAME = "HIDManagerThread";
    private static final String BIZ_CODE = "smile";

    /**
     * Eagerly created singleton; the hidManager, ready flag and queue below are shared by every
     * caller through it.
     */
    private static final BCHidManager bcHidManager = new BCHidManager();
    /**
     * Assigned on the first sendBarCode call; nothing here clears it, so later calls reuse it
     * without binding again.
     */
    private HIDManager hidManager = null;
    /**
     * Written from the bind callback and read inside sendBarCode, hence volatile; only onBind sets
     * it and nothing here resets it to false.
     */
    private volatile boolean hidManagerInitialized = false;
    /**
     * Holds requests made before the bind completes; it is created on first need and sendBarCode
     * caps it at two entries.
     */
    private Vector<BarCodeModel> barCodeModelVector;

    public static BCHidManager getInstance() {
        return bcHidManager;
    }

    /**
     * Takes the HIDManager for this context and asks it to bind. Only onBind sets the ready flag,
     * so queued models reach hidManager.execute only after hidManager has been assigned.
     */
    private void initializeHidManager(Context context) {
        hidManager = HIDManager.getInstance(context);
        hidManager.bind(new HIDManager.Callback() {
            @Override
            public void onBind(String action) {
                // The flag is set before draining, so sendBarCode calls from here on take the
                // direct send path instead of the queue.
                hidManagerInitialized = true;
                BioLog.i(TAG, "initializeHidManager, bind successfully");
                sendPendingBarCode();
            }

            @Override
            public void onUnbind(String action) {
                BioLog.d(TAG, "initializeHidManager, onUnbind, s = " + action);
            }

            @Override
            public void report(String action, Bundle bundle) {
                BioLog.d(TAG, String.format("initializeHidManager, report, s = %s, bundle = %s", action, bundle));
            }
        });
    }

    /**
     * Each queued entry still inside its 10 second window is sent. Null or expired entries are
     * reported as an init timeout instead, and their callbacks get onSendResult(1011, false). The
     * queue is then emptied, so a later bind does not answer or send them again.
     */
    private synchronized void sendPendingBarCode() {
        if (barCodeModelVector != null) {
            for (int i = 0; i < barCodeModelVector.size(); i++) {
                final BarCodeModel barCodeModel = barCodeModelVector.get(i);
                if (barCodeModel != null && barCodeModel.isValidBarCodeTime()) {
                    sendBarCode(barCodeModel);
                } else {
                    reportHidSendFail(barCodeModel, ErrorCodeEnum.INITHID_TIMEOUT.getSubCode(), ErrorCodeEnum.INITHID_TIMEOUT.getSubMessage());
                    if (barCodeModel != null && barCodeModel.getSendBarCodeCallback() != null) {
                        barCodeModel.getSendBarCodeCallback().onSendResult(1011, false);
                    }
                }
            }
            barCodeModelVector.clear();
        }
    }

    /**
     * Stamps the request with the current time so the queue can expire it, binds on first use,
     * then either sends now or queues. Any exception thrown inside this try is turned into a
     * SEND_BARCODE_EXCEPTION report plus onSendResult(1011, false) rather than propagating to the
     * caller.
     */
    public synchronized void sendBarCode(Context context, String source, String barCode, String saasAppId, ISendBarCodeCallback iSendBarCodeCallback) {
        final BarCodeModel barCodeModel = new BarCodeModel(barCode, source, saasAppId, System.currentTimeMillis(), iSendBarCodeCallback);

        try {
            if (hidManager == null) {
                initializeHidManager(context);
            }
            if (hidManagerInitialized) {
                sendBarCode(barCodeModel);
            } else {
                if (barCodeModelVector == null) {
                    barCodeModelVector = new Vector<>(2);
                }
                barCodeModelVector.add(barCodeModel);
                // Worked case: with two codes already queued, a third add makes the size 3. The
                // oldest is then removed and failed with SEND_BARCODE_ERROR and onSendResult(1011,
                // false), which leaves the two newest.
                if (barCodeModelVector.size() > 2) {
                    //只保存最新的两个barCode
                    final BarCodeModel barCodeModelTemp = barCodeModelVector.remove(0);
                    reportHidSendFail(barCodeModelTemp, ErrorCodeEnum.SEND_BARCODE_ERROR.getSubCode(), String.format("%s, ret = %s", ErrorCodeEnum.SEND_BARCODE_ERROR.getSubMessage(), "HID initialized failed"));
                    final ISendBarCodeCallback sendBarCodeCallbackTemp = barCodeModelTemp.getSendBarCodeCallback();
                    if (sendBarCodeCallbackTemp != null) {
                        sendBarCodeCallbackTemp.onSendResult(1011, false);
                    }
                }
            }

        } catch (Exception e) {
            BioLog.i(TAG, "sendBarCode fail, e = " + e + barCodeModel);

            reportHidSendFail(barCodeModel, ErrorCodeEnum.SEND_BARCODE_EXCEPTION.getSubCode(), String.format("%s, e = %s", ErrorCodeEnum.SEND_BARCODE_EXCEPTION.getSubMessage(), e));
            final ISendBarCodeCallback sendBarCodeCallback = barCodeModel.getSendBarCodeCallback();
            if (sendBarCodeCallback != null) {
                sendBarCodeCallback.onSendResult(1011, false);
            }
        }
    }

    /**
     * Used both by the live path and by the queue drain; a null model is ignored. The execute call
     * and the callback run inside the Runnable. A return of 0 leads to a success event and
     * onSendResult(0, true). Any other value is logged as params2 and passed to the callback with
     * false.
     */
    private void sendBarCode(final BarCodeModel barCodeModel) {
        if (barCodeModel != null) {
            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    String barCode = barCodeModel.getBarCode();
                    Bundle bundle = new Bundle();
                    bundle.putString("barcode", barCode);
                    bundle.putInt("protocol", 33);
                    int ret = hidManager.execute(bundle);
                    BioLog.i(TAG, String.format("sendBarCode end: ret = %s, barCodeModel = %s", ret, barCodeModel));

                    if (ret == 0) {
                        reportHidSendSuccess(barCodeModel);
                        final ISendBarCodeCallback sendBarCodeCallback = barCodeModel.getSendBarCodeCallback();
                        if (sendBarCodeCallback != null) {
                            sendBarCodeCallback.onSendResult(ret, true);
                        }
                    } else {
                        reportHidSendFail(barCodeModel, ErrorCodeEnum.SEND_BARCODE_ERROR.getSubCode(), ErrorCodeEnum.SEND_BARCODE_ERROR.getSubMessage(), ret);

                        final ISendBarCodeCallback sendBarCodeCallback = barCodeModel.getSendBarCodeCallback();
                        if (sendBarCodeCallback != null) {
                            sendBarCodeCallback.onSendResult(ret, false);
                        }
                    }

                }
            }, HIDTHREAD_NAME, HIDTHREAD_NAME);
        }
    }

    /**
     * Uses the fixed subCode "E00000" and subMsg "SUCCESS". All three reports log under the same
     * event id and differ only by subCode and the optional params2. A null model logs nothing.
     */
    private static void reportHidSendSuccess(BarCodeModel barCodeModel) {
        if (barCodeModel != null) {
            final Map<String, String> map = new HashMap<>(8);
            map.put("saasAppId", barCodeModel.getSaasAppId());
            map.put("subCode", "E00000");
            map.put("subMsg", "SUCCESS");
            map.put("module", barCodeModel.getSource());
            map.put("params1", barCodeModel.getBarCode());
            event("10111124", map);
        }
    }

    /**
     * Failure report without an HID return code, used for queue timeouts, queue eviction and
     * exceptions. A null model produces no event, so a null queue entry is neither logged nor
     * answered.
     */
    private static void reportHidSendFail(BarCodeModel barCodeModel, String subCode, String subMsg) {
        if (barCodeModel != null) {
            final Map<String, String> map = new HashMap<>(8);
            map.put("subCode", subCode);
            map.put("subMsg", subMsg);
            map.put("saasAppId", barCodeModel.getSaasAppId());
            map.put("module", barCodeModel.getSource());
            map.put("params1", barCodeModel.getBarCode());
            event("10111124", map);
        }
    }

    /**
     * Builds the same map as the three-argument form, plus params2, which holds the raw execute
     * return value as a string.
     */
    private static void reportHidSendFail(BarCodeModel barCodeModel, String subCode, String subMsg, int ret) {
        if (barCodeModel != null) {
            final Map<String, String> map = new HashMap<>(8);
            map.put("subCode", subCode);
            map.put("subMsg", subMsg);
            map.put("saasAppId", barCodeModel.getSaasAppId());
            map.put("module", barCodeModel.getSource());
            map.put("params1", barCodeModel.getBarCode());
            map.put("params2", String.valueOf(ret));
            event("10111124", map);
        }
    }

    /**
     * Logging is deferred into a Runnable on the same named serial executor as the sends; a null
     * params map is skipped inside it.
     */
    private static void event(final String eventId, final Map<String, String> params) {
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    AlipayLoggerFactory.getEventLogger().event(eventId, BIZ_CODE, params);
                }
            }
        }, HIDTHREAD_NAME, HIDTHREAD_NAME);
    }
}
