/*
 * Holds process-wide state and helpers for a face-scan payment flow. Atomic flags are set by
 * verifyBegin, verifyEnd, setSmileShowing and a delayed timeout task, and are read by isIdle and
 * canAcceptClick to decide whether the device may start another verification. verifyBegin arms a
 * 5-second main-thread timer and starts barcode collection. verifyEnd clears the running flag and
 * the stored startup data, then announces the end. buildResultMap and mapToMerchantInfo convert
 * between the plain maps exchanged with callers and the SDK's response and merchant objects, and
 * notifySmileStatus sends status changes both to an event dispatcher and as a local broadcast.
 */
package com.alipay.zoloz.smile2pay.service;

import app.text.LogHelper2;
import app.quavorio.ZolozSdkInitializer;
import app.calling.SmileEventDispatcher;
import app.facescan.ui.BizLocalConfig;
import app.facescan.log.BehaviourLogUtil;
import app.smile.model.SmileResponse;
import device.sensor.ScanCodeHelper;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.general.ui.MaintenanceQRDialog;
import com.alipay.zoloz.scancode.api.ScanCodeComponent;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.zface.orange.StartupData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileToPayUtil {
    public static final String TAG = "SmileToPayUtil";

    /**
     * Set to true by verifyBegin and back to false by verifyEnd; isIdle and canAcceptClick both
     * treat true as busy.
     */
    public static final AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * True only when isRunning, isSmileShowing and isEntryDetecting are all false.
     */
    public static boolean isIdle() {
        // All three flags are logged first and then read again for the result, so a flag changed
        // by another thread between the two reads can make the log differ from the returned value.
        StringBuilder sb = LogHelper2.newBuilder("isRunning = ");
        sb.append(isRunning.get());
        sb.append(", isSmileShowing = ");
        sb.append(isSmileShowing.get());
        sb.append(", isEntryDetecting = ");
        sb.append(isEntryDetecting.get());
        BioLog.i(TAG, sb.toString());
        return !isRunning.get() && !isSmileShowing.get() && !isEntryDetecting.get();
    }

    /**
     * Returns true when nothing is running, the smile display is not showing and no pay result is
     * being searched. Otherwise it falls back to isTimeOverCallClick. For example, 5 s after
     * verifyBegin with isRunning true and isSmileShowing still false, timeoutTask has set the
     * override, so a click is accepted. Unlike isIdle, isEntryDetecting is not consulted here.
     */
    public static boolean canAcceptClick() {
        // Read once so the logged value and the tested value are the same.
        boolean isResultSearching = isPayResultSearching();
        StringBuilder sb = LogHelper2.newBuilder("isRunning = ");
        sb.append(isRunning.get());
        sb.append(", isSmileShowing = ");
        sb.append(isSmileShowing.get());
        sb.append(", isResultSearching = ");
        sb.append(isResultSearching);
        sb.append(", isTimeOverCallClick = ");
        sb.append(isTimeOverCallClick.get());
        BioLog.i(TAG, sb.toString());
        if (!isRunning.get() && !isSmileShowing.get() && !isResultSearching) {
            return true;
        }
        return isTimeOverCallClick.get();
    }

    public static boolean isGroupMealFlavor() {
        // A missing flavor property becomes the empty string and so is never group meal. The match
        // is a case-insensitive substring test, so a flavor such as "GroupMeal_pos" counts.
        Object flavor = AppInfo.getInstance().getProperty("property_key_flavor");
        String flavorstring = flavor != null ? String.valueOf(flavor) : "";
        return flavorstring.toLowerCase().contains("groupmeal");
    }

    public static boolean isPayResultSearching() {
        // Group-meal flavors never report searching, and the pay-result component is not consulted
        // for them.
        if (isGroupMealFlavor()){
            return false;
        }
        PayResultComponent payResultComponent = (PayResultComponent) ServiceManager.getInstance().getComponent(PayResultComponent.class);
        // Reports false when no PayResultComponent is registered with the ServiceManager.
        boolean payResultSearching = payResultComponent != null && payResultComponent.getCurrentStep().equals(PayResultComponent.STATUS_SHOW_RESULT_SEARCHING);
        LogHelper2.logBoolean("payResultSearching = ", payResultSearching, TAG);
        return payResultSearching;
    }

    /** The face scan shows on the smile display: the client set a smile_mode other than 0. */
    public static boolean isSmileDisplayMode() {
        return BizLocalConfig.instance.smileMode != 0;
    }

    public static boolean isSmileShowing() {
        return isSmileShowing.get();
    }

    public static boolean isRunning() {
        return isRunning.get();
    }

    /**
     * A null map yields an empty MerchantInfo. Keys are looked up exactly as written, including
     * "biztid" and "logicGroupID". A value that is not a String throws ClassCastException, which
     * is logged, and the info is returned with only the fields set before that key.
     */
    public static MerchantInfo mapToMerchantInfo(Map map) {
        MerchantInfo info = new MerchantInfo();
        try {
            if (map != null) {
                info.setPartnerId((String) map.get("partnerId"));
                info.setMerchantId((String) map.get("merchantId"));
                info.setMerchantKey((String) map.get("merchantKey"));
                info.setStoreCode((String) map.get("storeCode"));
                info.setAlipayStoreCode((String) map.get("alipayStoreCode"));
                info.setBrandCode((String) map.get("brandCode"));
                info.setAreaCode((String) map.get("areaCode"));
                info.setGeo((String) map.get("geo"));
                info.setWifiMac((String) map.get("wifiMac"));
                info.setWifiName((String) map.get("wifiName"));
                info.setDeviceNum((String) map.get("deviceNum"));
                // The device number is also stored in a static field of MaintenanceQRDialog, so
                // calling this method changes that dialog's state as a side effect.
                MaintenanceQRDialog.deviceNum = (String) map.get("deviceNum");
                info.setDeviceMac((String) map.get("deviceMac"));
                info.setAppId((String) map.get("appId"));
                info.setTerBizType((String) map.get("terBizType"));
                info.setBizTid((String) map.get("biztid"));
                info.setIsvPid((String) map.get("isvPid"));
                info.setIsvName((String) map.get("isvName"));
                info.setMerchantName((String) map.get("merchantName"));
                info.setMerchantPayPid((String) map.get("merchantPayPid"));
                info.setIndustryBizType((String) map.get("industryBizType"));
                info.setLogicGroupId((String) map.get("logicGroupID"));
                info.setAuthToken((String) map.get("authToken"));
                info.setGroupId(BehaviourLogUtil.getGroupId(map));
                // The value goes through String.valueOf, so both Boolean true and the text "true"
                // enable the setting and any other value disables it. An absent key leaves the
                // MerchantInfo default untouched.
                if (map.containsKey("enableOffFtoken")) {
                    info.setOfflineFTokenEnabled(Boolean.parseBoolean(String.valueOf(map.get("enableOffFtoken"))));
                }

                // Any object type is accepted here and stored as its string form.
                Object verifyMode = map.get("verifyMode");
                if (verifyMode != null) {
                    info.setVerifyMode(String.valueOf(verifyMode));
                }
            }
        } catch (Exception exception) {
            BioLog.e(TAG, "mapToMerchantInfo exception:", exception);
        }
        BioLog.d("mapToMerchantInfo() : " + info);
        return info;
    }

    /**
     * Only the four listed statuses are forwarded; any other string is ignored. Each forwarded
     * status is first dispatched serially as a SmileEvent and then sent as a local broadcast that
     * carries the status in the "event" extra.
     */
    public static void notifySmileStatus(String status) {
        SmileEvent event;
        switch (status) {
            case "SMILE_DETECT_START":
            case "SMILE_VERIFY_END":
            case "SMILE_SHOWING_END":
            case "SMILE_VERIFY_START":
                event = new SmileEvent();
                event.status = status;
                SmileEventDispatcher.instance.dispatchSerially(event);
                Intent intent = new Intent();
                intent.setAction("com.alipay.zoloz.smile2pay.service.scanfaceui");
                intent.putExtra("event", status);
                LocalBroadcastManager.getInstance(ZolozSdkInitializer.appContext).sendBroadcast(intent);
            default:
                break;
        }
    }

    /**
     * The flag is updated before the notification goes out, so listeners already see the new
     * state. Only the change to false sends SMILE_SHOWING_END; setting true sends nothing.
     */
    public static void setSmileShowing(boolean yesorno) {
        isSmileShowing.set(yesorno);
        if (!yesorno) {
            notifySmileStatus("SMILE_SHOWING_END");
        }
    }

    public static String smileStatusText;

    /**
     * Each of the six argument-error types maps to the integer code 1001 with its own subCode and
     * message. SMILE_BACK_FACEBACK, or a null type, falls through to the response-based branch,
     * where a null response is reported like an exception. In that branch "code" is the response's
     * status text as a String rather than an Integer.
     */
    public static Map buildResultMap(SmileBackType smileBackType, SmileResponse smileResponse) {
        Map<String, Object> simpleResParams = new HashMap<>();
        if (SmileBackType.SMILE_BACK_EXCEPTION == smileBackType) {
            simpleResParams.put("code", 1001);
            simpleResParams.put("subCode", ZcodeConstants.ZCODE_SMILE_EXCEPTION);
            simpleResParams.put("msg", ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_EXCEPTION));
        } else if (SmileBackType.SMILE_BACK_ILLEGALARGUMENT == smileBackType) {
            simpleResParams.put("code", 1001);
            simpleResParams.put("subCode", ZcodeConstants.ZCODE_ZIMID_NULL);
            simpleResParams.put("msg", ZcodeConstants.getMessage(ZcodeConstants.ZCODE_ZIMID_NULL));
        }
        else if (SmileBackType.SMILE_BACK_MANY_CALL == smileBackType) {
            simpleResParams.put("code", 1001);
            simpleResParams.put("subCode", ZcodeConstants.ZCODE_SMILE_TOO_FAST);
            simpleResParams.put("msg", ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_TOO_FAST));
        }
        else if (SmileBackType.SMILE_BACK_ON_STOP == smileBackType) {
            simpleResParams.put("code", 1001);
            simpleResParams.put("subCode", ZcodeConstants.ZCODE_SMILE_ON_STOP);
            simpleResParams.put("msg", ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_ON_STOP));
        }
        else if (SmileBackType.SMILE_BACK_NOAUTHORIZED == smileBackType) {
            simpleResParams.put("code", 1001);
            simpleResParams.put("subCode", ZcodeConstants.ZCODE_SMILE_NOAUTHORIZED);
            simpleResParams.put("msg", ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_NOAUTHORIZED));
        }
        else if (SmileBackType.SMILE_BACK_MISSINGPARAMS == smileBackType) {
            simpleResParams.put("code", 1001);
            simpleResParams.put("subCode", ZcodeConstants.ZCODE_SMILE_MISSINGPARA);
            simpleResParams.put("msg", ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_MISSINGPARA));
        }
        else {
            if (smileResponse == null) {
                simpleResParams.put("code", 1001);
                simpleResParams.put("subCode", ZcodeConstants.ZCODE_SMILE_EXCEPTION);
                simpleResParams.put("msg", ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_EXCEPTION));
            } else {
                // Prefixing with "" turns null fields into the text "null". bizData and reason
                // always carry the literal "null".
                simpleResParams.put("code", ""+smileResponse.smileStatusText);
                simpleResParams.put("bizData", "null");
                simpleResParams.put("reason", "null");
                simpleResParams.put("subCode", ""+smileResponse.subCode);
                simpleResParams.put("msg", ""+smileResponse.msg);
                if (smileResponse.extInfo != null) {
                    simpleResParams.put("ftoken", "" + smileResponse.extInfo.get("ftoken"));
                    String result = "" + smileResponse.extInfo.get("result");
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // The keys type, action, accountList and ftoken are stripped from the
                            // result JSON before it is returned. alipayUid is copied to the top
                            // level and also stays inside result. If parsing throws, the error is
                            // logged and the unparsed text is still put under "result".
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            if (jsonObject != null) {
                                if (jsonObject.containsKey("type")) {
                                    jsonObject.remove("type");
                                }
                                if (jsonObject.containsKey("action")) {
                                    jsonObject.remove("action");
                                }
                                if (jsonObject.containsKey("accountList")) {
                                    jsonObject.remove("accountList");
                                }
                                if (jsonObject.containsKey("ftoken")) {
                                    jsonObject.remove("ftoken");
                                }
                                if (jsonObject.containsKey("alipayUid")) {
                                    simpleResParams.put("alipayUid", jsonObject.getString("alipayUid"));
                                }
                                result = jsonObject.toJSONString();
                            }
                        } catch (Throwable throwable) {
                            BioLog.e(throwable);
                        }
                        simpleResParams.put("result", result);
                    }
                    // bugless is passed through only in debuggable builds and only when it is
                    // non-empty.
                    if (AppInfo.getInstance().isDebuggable()) {
                        String bugless = smileResponse.extInfo.get("bugless");
                        if (!TextUtils.isEmpty(bugless)) {
                            simpleResParams.put("bugless", bugless);
                        }
                    }
                }
                // behaviorLog and faceVerifyResult are copied as they are, each one only when its
                // key is present.
                if (smileResponse.extInfo2 != null) {
                    if (smileResponse.extInfo2.containsKey("behaviorLog")) {
                        simpleResParams.put("behaviorLog", smileResponse.extInfo2.get("behaviorLog"));
                    }
                    if (smileResponse.extInfo2.containsKey("faceVerifyResult")) {
                        simpleResParams.put("faceVerifyResult", smileResponse.extInfo2.get("faceVerifyResult"));
                    }
                }
            }
        }
        return simpleResParams;
    }

    /**
     * Cleared to null by verifyEnd.
     */
    public static final AtomicReference<StartupData> startupData = new AtomicReference<>();

    /**
     * Changed through setSmileShowing; timeoutTask reads it to tell whether the smile display
     * appeared in time.
     */
    public static final AtomicBoolean isSmileShowing = new AtomicBoolean(false);

    /**
     * Cleared by verifyBegin, and counted as busy only by isIdle.
     */
    public static final AtomicBoolean isEntryDetecting = new AtomicBoolean(false);

    /**
     * Cleared by verifyBegin and set by timeoutTask; while true, canAcceptClick returns true even
     * though a verification is running.
     */
    public static final AtomicBoolean isTimeOverCallClick = new AtomicBoolean(false);

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static enum SmileBackType {
        /**
         * SMILE_BACK_FACEBACK has no branch of its own in buildResultMap and is handled from the
         * SmileResponse.
         */
        SMILE_BACK_EXCEPTION, SMILE_BACK_ILLEGALARGUMENT, SMILE_BACK_MANY_CALL, SMILE_BACK_FACEBACK, SMILE_BACK_ON_STOP, SMILE_BACK_NOAUTHORIZED, SMILE_BACK_MISSINGPARAMS
    }

    /**
     * Bound to the main looper, so timeoutTask runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Used as the callback for the pay-result cancel in verifyBegin; its events and responses are
     * discarded, and asBinder returns null.
     */
    public static final IGeneralCallback noopCallback = new IGeneralCallback() {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onEvent(Map map) {

        }

        @Override
        public void onResponse(GeneralResponse generalResponse) {

        }
    };

    /**
     * Fires 5 s after the latest verifyBegin. If the smile display is still not showing, it logs a
     * sequence event and sets the click override. If the display is showing, it does nothing.
     */
    public static Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isSmileShowing.get()) {
                BioLog.i(TAG, "5s time out and smile is not showing");
                AlipayLoggerFactory.getSequenceLogger().add("smileNotShowing").submit();
                isTimeOverCallClick.set(true);
            }
        }
    };

    /**
     * isRunning is set first so isIdle and canAcceptClick report busy before the pay-result
     * screen is cancelled. Group-meal flavors skip that cancel.
     */
    public static void verifyBegin() {
        BioLog.d(TAG, "verifyBegin");
        isRunning.set(true);
        if (!isGroupMealFlavor()) {
            PayResultComponent payResultComponent = (PayResultComponent) ServiceManager.getInstance().getComponent(PayResultComponent.class);
            if (payResultComponent != null) {
                // The cancel result is not awaited; noopCallback discards any reply.
                payResultComponent.cancel(0, null, noopCallback);
            }
            BioLog.d(TAG, "cancelPayResult");
        }
        // Reset for the new verification so that an override left from an earlier timeout cannot
        // let clicks through.
        isTimeOverCallClick.set(false);
        isEntryDetecting.set(false);
        // Removing the pending task before posting keeps a single timer and restarts the count.
        // For example, calls at t=0 s and t=3 s make the task fire once, at t=8 s.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.postDelayed(timeoutTask, 5000);
        }
        // Both fields are changed together under the helper's monitor, so collection starts
        // without a barcode left from the previous verification.
        ScanCodeHelper instance = ScanCodeHelper.getInstance();
        synchronized (instance) {
            instance.collecting = true;
            instance.lastBarCodeResult = null;
        }
        ScanCodeComponent scanCodeComponent = instance.getScanCodeComponent();
        // compareAndSet registers the barcode callback at most once across calls. If the component
        // is null, the flag stays false and a later verifyBegin tries again.
        if (scanCodeComponent != null && instance.callbackRegistered.compareAndSet(false, true)) {
            scanCodeComponent.setOnSendBarCodeCallback(instance.barCodeListener);
        }
    }

    /**
     * The running flag is cleared before SMILE_VERIFY_END goes out, so listeners already see the
     * device as not running. The pending timeoutTask is not removed and isSmileShowing is not
     * reset here.
     */
    public static void verifyEnd() {
        BioLog.d(TAG, "verifyEnd(): isRunning.set(false)");
        isRunning.set(false);
        startupData.set(null);
        notifySmileStatus("SMILE_VERIFY_END");
    }
}
