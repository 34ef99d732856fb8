/*
 * Handles SoldeTec local service calls for code scanning. localService validates the request,
 * parses extInfo, installs Zoloz and checks a remote enable flag. It then registers a ScanCallback
 * and schedules a delayed success runnable. Scan codes and errors flow back through the
 * LocalService as events or results and are also reported through ScanEventReporter. onDismiss
 * unregisters the callback and drops the stored handle, after which notifyResult and the pending
 * success runnable send nothing.
 */
package com.alipay.zoloz.scancode.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.scan2pay.ScanCallback;
import com.alipay.zoloz.smile2pay.Zoloz;
import com.alipay.zoloz.scancode.config.RemoteConfigManager;
import com.alipay.zoloz.scancode.e.ScanEventReporter;

import java.util.Map;

/**
 * Serves the SoldeTec "register" operation for code scanning. Success is announced 2000 ms after
 * registering unless a scan error event cancels it first.
 */
@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SoldeTecScanCodeComponent extends SoldeTecComponent {
    public static final String COMPONENT_ID = "BPaaSScanCodeV2";
    private static final String TAG = "BPaaSScanCodeV2Component";
    /**
     * Set by each valid localService call and cleared by onDismiss. notifyResult and the delayed
     * success runnable check it, while the callbacks send through the captured service argument.
     */
    LocalService localServiceHandle;
    private ScanCallback scanCallback;
    private int scanHdType;
    /**
     * Starts true in onCreate; the first register that passes scanHdType validation fetches remote
     * config once more and clears it.
     */
    private boolean firstRun;
    /**
     * Overwritten at the start of every localService call, including invalid ones. Both report
     * methods compute cost from it.
     */
    long startTime;

    public void onCreate(ServiceManager serviceManager) {
        BioLog.i(TAG, "onCreate");
        this.firstRun = true;
        RemoteConfigManager.getInstance().fetchConfig();
    }

    public void onDestroy() {
        this.scanCallback = null;
        BioLog.i(TAG, "onDestroy");
    }

    public void localService(final LocalService service, final String componentId, Bundle params, final String id, Bundle extra, String soldeTecTraceId) {
        BioLog.i(TAG, "localService scanCode, componentId:" + componentId + ",  params: " + params + ", extra:" + extra + ", id:" + id + ", soldeTecTraceId:" + soldeTecTraceId);
        this.startTime = System.currentTimeMillis();
        // On a rejected call the new service is not stored yet. notifyResult therefore answers
        // through a handle kept from an earlier call, or sends nothing if there is none.
        if (!TextUtils.equals(componentId, COMPONENT_ID) || params == null || params.isEmpty()) {
            BioLog.e(TAG, "localService()...invalid id:" + COMPONENT_ID);
            notifyResult(componentId, false, "E60003", "invalid param", id);
            return;
        }
        this.localServiceHandle = service;
        // operateType is compared ignoring case; any other value, including a missing one, is
        // answered with E60003.
        if ("register".equalsIgnoreCase(params.getString("operateType", ""))) {
            final String info = params.getString("extInfo", "");
            Bundle infoBundle = new Bundle();
            if (!TextUtils.isEmpty(info)) {
                infoBundle = Converter.json2Bundle(JSON.parseObject(info));
            }
            // Bundle.getInt returns -1 when the key is absent or not an int, so both cases are
            // rejected here.
            this.scanHdType = infoBundle.getInt("scanHdType", -1);
            if (this.scanHdType == -1) {
                notifyResult(componentId, false, "E60003", "请检查scanHdType参数，参数缺失或类型错误", id);
            } else {
                // infoMap is captured by the runnable and both callbacks for reporting;
                // ScanEventReporter copies only six of its keys.
                Map infoMap = Converter.bundleToMap(infoBundle);
                Zoloz.getInstance(getContext()).install(infoMap);
                if (this.firstRun) {
                    this.firstRun = false;
                    RemoteConfigManager.getInstance().fetchConfig();
                }
                Object enableValue = null;
                String from = "default";
                // A remote value takes priority. A null from remote config falls back to false, so
                // the service stays disabled unless config turns it on.
                Object yupanValue = RemoteConfigManager.getInstance().getConfigValue("SCAN_CODE_V2_CONFIG", "enableScanCode");
                if (yupanValue != null) {
                    enableValue = yupanValue;
                    from = "yupan";
                }
                if (enableValue == null) {
                    enableValue = Boolean.valueOf(false);
                    from = "default";
                }
                BioLog.d("ScanCodeV2RemoteConfig", "getCanteenConfig(enableScanCode): " + enableValue + ", from:" + from + ", defaultValue: " + Boolean.valueOf(false) + ", originYuPanValue:" + yupanValue);
                if (((Boolean) enableValue).booleanValue()) {
                    // Runs after the 2000 ms delay on the serial "scanCodeV2" executor. It
                    // announces REGISTER_SUCCESS only if the handle has not been cleared by
                    // onDismiss in the meantime.
                    Runnable runnable = new Runnable() {
                        public final void run() {
                            if (SoldeTecScanCodeComponent.this.localServiceHandle != null) {
                                service.onEvent(componentId, EventMessage.build("REGISTER_SUCCESS", "注册扫码成功"), null, id);
                                ScanEventReporter.reportRegisterResult(infoMap, Boolean.valueOf(true), "E00000", "注册扫码成功", soldeTecTraceId, SoldeTecScanCodeComponent.COMPONENT_ID, SoldeTecScanCodeComponent.this.startTime);
                            }
                        }
                    };
                    // onResult forwards each code as a SCAN_CODE event whose body is {"scanCode":
                    // code}. onEvent treats any event as a registration failure: it asks
                    // ThreadUtils to cancel the pending success task, sends a failed result
                    // carrying zcode and msg, and reports it.
                    this.scanCallback = new ScanCallback() {
                        public final void onResult(String code, String detail) {
                            BioLog.i(SoldeTecScanCodeComponent.TAG, "scanCodeCallback, onResult code: " + code + ", str: " + detail);
                            JSONObject eventJson = new JSONObject();
                            eventJson.put("scanCode", code);
                            service.onEvent(componentId, EventMessage.build("SCAN_CODE", eventJson.toJSONString()), null, id);
                            ScanEventReporter.reportScanResult(infoMap, soldeTecTraceId, SoldeTecScanCodeComponent.COMPONENT_ID, code);
                        }

                        public final void onEvent(String zcode, String msg) {
                            BioLog.i(SoldeTecScanCodeComponent.TAG, "scanCodeCallback, onEvent zcode: " + zcode + ", msg: " + msg);
                            ThreadUtils.cancelExecuteTask(runnable, true);
                            SoldeTecScanCodeComponent.this.notifyResult(componentId, false, zcode, msg, id);
                            ScanEventReporter.reportRegisterResult(infoMap, Boolean.valueOf(false), zcode, msg, soldeTecTraceId, SoldeTecScanCodeComponent.COMPONENT_ID, SoldeTecScanCodeComponent.this.startTime);
                        }
                    };
                    JSONObject requestData = new JSONObject();
                    requestData.put("scanHdType", Integer.valueOf(this.scanHdType));
                    // Hardware type 0 sends only scanHdType; any other type also sets scanDataType
                    // to 1.
                    if (this.scanHdType != 0) {
                        requestData.put("scanDataType", Integer.valueOf(1));
                    }
                    Zoloz.getInstance(getContext()).register(requestData, this.scanCallback);
                    // The success task is scheduled after register, so an onEvent arriving inside
                    // the 2000 ms window can cancel it before it announces success.
                    ThreadUtils.executeSeriallyDelayed(runnable, "scanCodeV2", "scanCodeV2-g", 2000L);
                } else {
                    notifyResult(componentId, false, "E60001", "暂无权限使用该服务", id);
                    ScanEventReporter.reportRegisterResult(infoMap, Boolean.valueOf(false), "E60001", "暂无权限使用该服务", soldeTecTraceId, COMPONENT_ID, this.startTime);
                }
            }
        } else {
            notifyResult(componentId, false, "E60003", "请检查operateType参数", id);
        }
    }

    /**
     * Unregisters the callback before clearing the handle; repeated calls do nothing once both
     * fields are null.
     */
    public void onDismiss(String componentId, Bundle params, String id) {
        BioLog.i(TAG, "onDismiss!!");
        if (this.scanCallback != null) {
            Zoloz.getInstance(getContext()).unregister(this.scanCallback);
            this.scanCallback = null;
        }
        if (this.localServiceHandle != null) {
            this.localServiceHandle = null;
            BioLog.w(TAG, "dismiss mLocalService = null");
        }
    }

    /**
     * Results need a stored handle; when there is none, the result is dropped without any log.
     */
    final void notifyResult(String componentId, boolean success, String code, String msg, String id) {
        if (this.localServiceHandle != null) {
            this.localServiceHandle.onResult(componentId, LocalService.buildResult(success, code, msg, null), id);
        }
    }
}
