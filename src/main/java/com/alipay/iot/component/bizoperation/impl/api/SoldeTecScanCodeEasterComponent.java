/*
 * Renders one booth component from scan parameters at a time, guarded by the isProcessing flag. An
 * accepted call turns params into a map, puts the trace id into the log context and the pay-result
 * report params, and reports spm data. It then builds an IotComponent through BoothFactory and
 * runs preload and then render with one BoothCallback. That callback answers the caller through
 * localService.onResult, removes the trace params and clears the flag, and a five-second delayed
 * task also clears it. onDismiss clears the float view cache and the shared event extension.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.bizoperation.framework.replays.EventCommonExt;
import com.alipay.bizoperation.framework.utils.StringUtils;
import com.alipay.soldetec.payresult.api.PayResultReportService;
import com.alipay.dragonfly.booth.manager.BoothFloatViewManager;
import com.alipay.dragonfly.booth.module.component.BoothFactory;
import com.alipay.dragonfly.booth.module.component.IotComponent;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-bizoperation", Level = "product", Product = "业务组件")
public class SoldeTecScanCodeEasterComponent extends SoldeTecComponent {

    private static final String TAG = SoldeTecScanCodeEasterComponent.class.getSimpleName();
    /**
     * localService never compares componentId against this constant; the incoming id is put into
     * the map and used in replies.
     */
    public static final String SCAN_CODE_COMPONENT_ID = "BPaaSScanEasterV1";
    /**
     * This flag is set when a call is accepted. It is cleared by onResponse, onError, an onEvent
     * with code "3", a null params map, or the 5000 ms timer. While it is set, calls are refused
     * with Q30108.
     */
    private AtomicBoolean isProcessing = new AtomicBoolean(false);

    @Override
    public void onCreate(ServiceManager serviceManager) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void localService(final LocalService localService, final String componentId,
            Bundle params, final String id, Bundle extras, final String traceId) {
        BioLog.i(TAG, "localService componentId:" + componentId + ",params:" + params + ",traceId:" + traceId + ",isProcessing:" + isProcessing.get());
        // compareAndSet makes acceptance atomic, so of two overlapping calls only one sees false
        // and proceeds.
        if (isProcessing.compareAndSet(false, true)) {
            Map<String, Object> map = StringUtils.bundle2ConcurrentMap(params);
            if (map != null) {
                String token = (String) map.get("token");
                String tokenType = (String) map.get("tokenType");

                // The spm type stays dvcScan unless tokenType is exactly "tradeNo", which gives
                // userScan.
                String spmType = "dvcScan";

                if ("tradeNo".equals(tokenType)) {
                    spmType = "userScan";
                }
                // 彩蛋id
                LoggerFactory.getLogContext().putBizExternParams("scanCodeEasterId", traceId);
                // Both log keys hold the same trace id. onError removes both from the log context,
                // while onResponse removes only scanCodeEasterId there.
                LoggerFactory.getLogContext().putBizExternParams("payTraceId", traceId);
                addEventCommonExt(token, traceId);

                SpmReportUtils.payActionAfter(SpmReportUtils.getBizType(token), "", token, "eggbox", spmType);

                // 添加组件值
                map.put("componentId", componentId);
                // The map already contains componentId, so the factory and the component both see
                // it.
                IotComponent iotComponent = BoothFactory.getInstance().create(map);
                Map<String, String> param = new HashMap<>();
                param.put("unique_id", traceId);
                param.put("business_id", traceId);
                param.put("biz_code", componentId);
                AlipayLoggerFactory.getEventLogger().event("101156", "soldetec", param);
                // The service may be absent, so the report params are added only when it is found;
                // the callbacks repeat the same null check.
                PayResultReportService payResultReportService = com.alipay.iot.framework.api.ServiceManager.getInstance().getService(PayResultReportService.class);
                if (payResultReportService != null) {
                    payResultReportService.addExtCommonParam("scanCodeEasterId", traceId);
                    payResultReportService.addExtCommonParam("payTraceId", traceId);
                }

                // One callback object is passed to both preload and render, so its methods may be
                // reached from either call.
                BoothCallback response = new BoothCallback() {
                    @Override
                    public void enableOnEventByJson(boolean enable) {

                    }

                    @Override
                    public void onEvent(Map<String, String> info) {
                        BioLog.i(TAG, "onEvent info:" + info);
                        String code = "";
                        if (info != null) {
                            code = info.get("code");
                        }
                        // Only event code "3" releases the flag; any other event is just logged
                        // and sends nothing to the caller.
                        if (TextUtils.equals(code, "3")) {
                            isProcessing.set(false);
                        }
                    }

                    @Override
                    public void onResponse(Map<String, Object> response) {
                        // The success reply is fixed at Q30000 with no data, whatever the response
                        // map contains.
                        Bundle resultBundle = LocalService.buildResult(true, "Q30000", "调用成功", null);
                        localService.onResult(componentId, resultBundle, id);
                        BioLog.i(TAG, "onResponse success");
                        LoggerFactory.getLogContext().getBizExternParams().remove("scanCodeEasterId");
                        PayResultReportService payResultReportService = com.alipay.iot.framework.api.ServiceManager.getInstance().getService(PayResultReportService.class);
                        if (payResultReportService != null) {
                            payResultReportService.removeExtCommonParam("scanCodeEasterId");
                            payResultReportService.removeExtCommonParam("payTraceId");
                        }
                        isProcessing.set(false);
                        SpmReportUtils.reportRespose("eggbox", "Q30000", "调用成功");
                    }

                    @Override
                    public void onError(String code, String message, Map<String, String> response) {
                        Bundle resultBundle = LocalService.buildResult(false, code, message, null);
                        localService.onResult(componentId, resultBundle, id);
                        BioLog.i(TAG, "onError fail,subCode:" + code + ",subMsg:" + message);
                        LogContext logContext = LoggerFactory.getLogContext();
                        logContext.getBizExternParams().remove("scanCodeEasterId");
                        logContext.getBizExternParams().remove("payTraceId");
                        PayResultReportService payResultReportService = com.alipay.iot.framework.api.ServiceManager.getInstance().getService(PayResultReportService.class);
                        if (payResultReportService != null) {
                            payResultReportService.removeExtCommonParam("scanCodeEasterId");
                            payResultReportService.removeExtCommonParam("payTraceId");
                        }
                        isProcessing.set(false);
                        SpmReportUtils.reportException("eggbox", code, message, response);
                        // Only the error path resets the event extension here; on success it stays
                        // until onDismiss.
                        SpmReportUtils.resetEventCommonExt();
                    }
                };

                // preload runs before render on the inherited mContext with the same map.
                iotComponent.preload(mContext, map, response);

                iotComponent.render(mContext, map, response);
                // release the processing lock after a timeout in case no callback arrives
                ThreadUtils.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The timer runs 5000 ms after render is called, whether or not a callback
                        // has come. After that, a new call can be accepted even if the component
                        // is still showing.
                        isProcessing.set(false);
                    }
                }, TAG, 5000);

            } else {
                // The flag is released before replying, so a call with usable params can follow at
                // once.
                isProcessing.set(false);
                Bundle resultBundle = LocalService.buildResult(false, "Q30108", "input param error(Q30108)", null);
                SpmReportUtils.reportException("eggbox", "Q30108", "input param error(Q30108)");
                localService.onResult(componentId, resultBundle, id);
            }
        } else {
            // A busy refusal uses the same Q30108 code as bad input; only the message tells the
            // two apart.
            Bundle resultBundle = LocalService.buildResult(false, "Q30108", "Easter is running(Q30108)", null);
            SpmReportUtils.reportException("eggbox", "Q30108", "Easter is running(Q30108)");
            localService.onResult(componentId, resultBundle, id);
            BioLog.i(TAG, "onError fail,isProcessing");
        }


    }

    private void addEventCommonExt(String token, String traceId) {
        // param1 carries the trace id and param2 carries the token for later spm reports, until a
        // reset clears them.
        SpmReportUtils.setEventCommonExt(new EventCommonExt.Builder().setParam1(traceId).setParam2(token).build());
    }

    @Override
    public void onDismiss(String componentId, Bundle extras, String traceId) {
        // Dismissal does not touch isProcessing, so a running call still waits for its callback or
        // the timer.
        BoothFloatViewManager.getInstance(mContext).clearCache();
        SpmReportUtils.resetEventCommonExt();
    }
}
