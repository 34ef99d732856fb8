/*
 * Opens a mini program presentation through TinyService for a flow call and ties it to the
 * soldetec session id found in extras, so later calls and dismissals for that session reach the
 * same presentation. localService and onDismiss both pass their work to
 * ThreadUtils.executeSerially and share mRocketPresentationSessionRecord. A start stores a
 * RocketItem holding the returned rocketSessionId, and the FlowListener removes that entry when
 * the presentation reports its result. A dismiss either stops the live presentation or leaves a
 * dismissed marker, and that marker makes the next start reply ignoreShow instead. Results and
 * events go back to the caller through localService.onResult and onEvent.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.dragonfly.booth.manager.TinyCacheBlankManager;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.model.TinyAppData;
import com.alipay.iot.framework.tiny.api.model.TinyControlData;
import com.alipay.iot.framework.tiny.api.model.TinyStartupData;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.data.ComponentData;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.flow.FlowListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 在flow中调用小程序，提供给flow
 **/
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-bizoperation", Level = "product", Product = "业务组件")
public class SoldeTecRocketProgramComponent extends SoldeTecComponent {

    /**
     * Keeps at most one mini program presentation per soldetec session. A repeat call for a live
     * session is forwarded to it as an event, and a dismiss may arrive before, during or after the
     * start.
     */
    private static final String TAG = "SoldeTecRocketProgramComponent";

    /**
     * Keys read from params. Only schema is required; launch and control params have fallbacks
     * further down.
     */
    public static final String KEY_SCHEMA = "schema";
    public static final String KEY_LAUNCH_PARAMS = "launchParams";
    public static final String KEY_CONTROL_PARAMS = "controlParams";
    /**
     * localService accepts only these two component ids. When params is non-null, a call with any
     * other id returns without sending a result.
     */
    public static final String SERVICE_CODE_OPEN_ROCKET = "SoldeTecOpenRocket";
    public static final String SERVICE_CODE_ROCKET = "rocket";
    /**
     * Log-context extern key holding the soldetec trace id while a presentation runs. It is
     * removed when the listener reports a result or when onDismiss stops the presentation.
     */
    public static final String KEY_BIZ_ID = "OpenRocketTraceId";
    /**
     * key:soldetecSessionId
     * value:RocketItem holding the rocketSessionId
     */
    private Map<String, RocketItem> mRocketPresentationSessionRecord = new HashMap<>();

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void localService(final LocalService localService, final String componentId, final Bundle params, final String id, final Bundle extras, final String soldeTecTraceId) {
        // The method returns at once. Every reply, including parameter errors, is sent later from
        // the queued task.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // This check runs before componentId is compared, so a null params gets Z6015 even
                // for a component id this class does not handle.
                if (params == null) {
                    paramsError(localService, componentId, id);
                    BioLog.i(TAG, "localService params is null!!");
                    return;
                }
                if (TextUtils.equals(componentId, SERVICE_CODE_OPEN_ROCKET) || TextUtils.equals(componentId, SERVICE_CODE_ROCKET)) {
                    String serviceCode = "";
                    if (extras != null) {
                        serviceCode = extras.getString("serviceCode");
                    }
                    // serviceCode is an empty string when extras is null, and null when extras
                    // lacks the key, because Bundle.getString returns null for a missing key.
                    FillDefault.fillSoldeTecRocket(params, serviceCode);
                    // Null when extras is null or has no soldetecSessionId. Entries are never stored
                    // under a null or empty key, so item is then always null.
                    final String soldetecSessionId = getSoldetecSessionId(extras);
                    final RocketItem item = mRocketPresentationSessionRecord.get(soldetecSessionId);
                    final TinyService service = ServiceManager.getInstance().getService(TinyService.class);
                    BioLog.i(TAG, "invoke first soldetecSessionId:" + soldetecSessionId + ",rocketSessionId:" + item);
                    // There are three cases: a live presentation gets the new call as an event, a
                    // dismissed marker gets an ignoreShow reply, and anything else, including no
                    // entry, starts a new presentation.
                    if (item != null && item.isShowing()) {
                        JSONObject jsonParams = new JSONObject();
                        if (params != null) {
                            jsonParams.put("soldetecParams", Converter.bundle2Json(params));
                        }
                        if (extras != null) {
                            jsonParams.put("soldetecExtraParams", Converter.bundle2Json(extras));
                        }
                        // Both bundles travel as JSON under soldetecParams and
                        // soldetecExtraParams. The reply is always E00000, and invokeResult
                        // carries the boolean returned by sendEventToTinyPresentation.
                        boolean result = service.sendEventToTinyPresentation(item.rocketSessionId, jsonParams.toJSONString());
                        Bundle data = new Bundle();
                        data.putBoolean("invokeResult", result);
                        Bundle resultBundle = LocalService.buildResult(true, "E00000", "SUCCESS", data);
                        localService.onResult(componentId, resultBundle, id);
                    } else if (item != null && item.needDismiss()) {
                        Bundle data = new Bundle();
                        data.putBoolean("ignoreShow", true);
                        Bundle resultBundle = LocalService.buildResult(true, "E00000", "SUCCESS", data);
                        localService.onResult(componentId, resultBundle, id);
                    } else {
                        // Example: a missing or empty schema stops here with Z6015, and nothing is
                        // recorded for the session.
                        String schema = params.getString(KEY_SCHEMA);
                        if (TextUtils.isEmpty(schema)) {
                            paramsError(localService, componentId, id);
                            BioLog.i(TAG, "schema is null!!");
                            return;
                        }
                        TinyStartupData startupData = new TinyStartupData();
                        startupData.mTinyAppData = new TinyAppData();
                        startupData.mTinyAppData.mSchema = schema;

                        String startupParams = params.getString(KEY_LAUNCH_PARAMS);
                        // An absent or empty launchParams becomes the empty JSON object "{}".
                        if (TextUtils.isEmpty(startupParams)) {
                            startupParams = "{}";
                        }
                        startupData.mTinyAppData.mStartupParams = startupParams;

                        // When controlParams is empty, a fresh TinyControlData is used. When
                        // parsing throws, the error is only logged, and a null parse result leaves
                        // mTinyControlData unassigned.
                        String controlParams = params.getString(KEY_CONTROL_PARAMS);
                        if (!TextUtils.isEmpty(controlParams)) {
                            try {
                                TinyControlData controlData = JSONObject.parseObject(controlParams, TinyControlData.class);
                                if (controlData != null) {
                                    startupData.mTinyControlData = controlData;
                                }
                            } catch (Exception e) {
                                BioLog.e(TAG, e);
                            }
                        } else {
                            startupData.mTinyControlData = new TinyControlData();
                        }
                        // The provider class is always overwritten, even when controlParams
                        // supplied its own value.
                        startupData.mTinyControlData.mControlProviderClazz = RocketProgramComponentControlProvider.class.getName();

                        // extInfo is turned into DisplayData only when present; otherwise
                        // displayData is not set here.
                        String extInfo = params.getString("extInfo");
                        if (!TextUtils.isEmpty(extInfo)) {
                            DisplayData displayData = DisplayData.getDisplayData(extInfo);
                            startupData.displayData = displayData;
                        }
                        // 获取finish时长
                        if (params.containsKey("delayFinish")) {
                            // componentData is created only when the key exists. Bundle.getInt
                            // returns 0 if the stored value is not an int.
                            startupData.componentData = new ComponentData();
                            startupData.componentData.mDelayFinish = params.getInt("delayFinish");
                            BioLog.d(TAG, "delayFinish: " + startupData.componentData.mDelayFinish);
                        }
                        // The event log and the KEY_BIZ_ID log-context entry are written only when
                        // a trace id is supplied.
                        if (!TextUtils.isEmpty(soldeTecTraceId)) {
                            Map<String, String> param = new HashMap<>();
                            param.put("unique_id", soldeTecTraceId);
                            param.put("business_id", soldeTecTraceId);
                            param.put("biz_code", componentId);
                            param.put("component_type", "rocketPage");
                            AlipayLoggerFactory.getEventLogger().event("101156", "soldetec", param);
                            LoggerFactory.getLogContext().putBizExternParams(KEY_BIZ_ID, soldeTecTraceId);
                        }
                        if (TinyCacheBlankManager.getInstance().isTinyCacheApp(service, startupData.mTinyAppData)) {
                            startupData.mTinyAppData.enableTinyAppCache = true;
                        }
                        // The listener captures componentId, id and soldetecSessionId of this call.
                        // Its result therefore goes to the caller that started the presentation,
                        // not to later forwarded calls.
                        String rocketSessionId = service.startTinyPresentation(startupData, new FlowListener() {
                            @Override
                            public void onResult(int code, String subCode, String subMessage, Map<String, Object> data) {
                                BioLog.i(TAG, "onResult code:" + code + ",subCode:" + subCode + ",subMessage:" + subMessage + ",data:" + data);
                                // Every value in data is stored as a string through
                                // String.valueOf, so a null value becomes "null". The fixed keys
                                // below are written after the loop. Example: data {code=5} first
                                // puts the string "5", and then putInt("code", code) replaces it.
                                Bundle intentResult = new Bundle();
                                if (data != null) {
                                    for (String key : data.keySet()) {
                                        intentResult.putString(key, String.valueOf(data.get(key)));
                                    }
                                }
                                intentResult.putInt("code", code);
                                intentResult.putString("subCode", subCode);
                                intentResult.putString("subMessage", subMessage);
                                // The success flag is always true here. The presentation's subCode
                                // and subMessage become the result code and message.
                                Bundle resultBundle = LocalService.buildResult(true, subCode, subMessage, intentResult);
                                localService.onResult(componentId, resultBundle, id);
                                LoggerFactory.getLogContext().getBizExternParams().remove(KEY_BIZ_ID);
                                // Dropping the entry means the next call for this session starts a
                                // new presentation instead of forwarding an event.
                                if (!TextUtils.isEmpty(soldetecSessionId)) {
                                    mRocketPresentationSessionRecord.remove(soldetecSessionId);
                                }
                            }

                            @Override
                            public void onEvent(String data) {
                                BioLog.i(TAG, "onEvent data:" + data);
                                // The raw event string is wrapped with a null first argument. It
                                // is sent with the extras and request id of the call that started
                                // the presentation.
                                EventMessage eventMessage = EventMessage.build(null, data);
                                localService.onEvent(componentId, eventMessage, extras, id);
                            }

                            @Override
                            public void onShow(String sessionId, boolean isShow) {
                            }
                        });

                        BioLog.i(TAG, "invoke soldetecSessionId:" + soldetecSessionId + ",rocketSessionId:" + rocketSessionId);
                        // The item is stored even when startTinyPresentation returns an empty id.
                        // Such an item is neither showing nor dismissed, so the next call for the
                        // session starts again and replaces it.
                        RocketItem rocketItem = new RocketItem();
                        rocketItem.rocketSessionId = rocketSessionId;
                        // Without a session id nothing is recorded, so each such call starts its
                        // own presentation and onDismiss cannot reach it.
                        if (!TextUtils.isEmpty(soldetecSessionId)) {
                            mRocketPresentationSessionRecord.put(soldetecSessionId, rocketItem);
                        }
                    }
                }
            }
        }, TAG, TAG);
    }


    /**
     * Returns null for a null bundle or a missing soldetecSessionId key. localService and
     * onDismiss both derive the map key through this method.
     */
    private String getSoldetecSessionId(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return bundle.getString("soldetecSessionId");
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-bizoperation", Level = "product", Product = "业务组件")
    public static class RocketItem {
        public String rocketSessionId;
        public boolean isDismiss;

        @Override
        public String toString() {
            return "RocketItem{" +
                    "rocketSessionId='" + rocketSessionId + '\'' +
                    ", isDismiss=" + isDismiss +
                    '}';
        }

        /**
         * Returns true only for a non-empty id that has not been marked dismissed; a marker never
         * passes this check because it has no id.
         */
        public boolean isShowing() {
            return !TextUtils.isEmpty(rocketSessionId) && !isDismiss;
        }

        public boolean needDismiss() {
            return isDismiss;
        }
    }

    /**
     * The extras key is used to find the record; the method's first argument plays no part.
     */
    @Override
    public void onDismiss(final String soldetecSessionId, final Bundle extras, String traceId) {
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // The record key comes from extras, as in localService; the soldetecSessionId
                // argument is not read.
                String sessionId = getSoldetecSessionId(extras);
                BioLog.i(TAG, "onDismiss sessionId:" + sessionId);
                // An empty or missing session id makes the dismiss a no-op.
                if (!TextUtils.isEmpty(sessionId)) {
                    RocketItem rocketItem = mRocketPresentationSessionRecord.get(sessionId);
                    BioLog.i(TAG, "onDismiss rocketSessionId:" + rocketItem);
                    BioLog.i(TAG, "onDismiss records:" + mRocketPresentationSessionRecord);
                    // A recorded presentation is stopped and its entry and log key are removed
                    // directly here, without waiting for the listener.
                    if (rocketItem != null && !TextUtils.isEmpty(rocketItem.rocketSessionId)) {
                        final TinyService service = ServiceManager.getInstance().getService(TinyService.class);
                        service.stopTinyPresentation(rocketItem.rocketSessionId);
                        LoggerFactory.getLogContext().getBizExternParams().remove(KEY_BIZ_ID);
                        mRocketPresentationSessionRecord.remove(sessionId);
                    } else if (rocketItem != null) {
                        rocketItem.isDismiss = true;
                    } else if (rocketItem == null) {
                        RocketItem item = new RocketItem();
                        item.isDismiss = true;
                        mRocketPresentationSessionRecord.put(sessionId, item);
                    }
                }
            }
        }, TAG, TAG);
    }

    /**
     * Failure reply with code Z6015 and no data, used for a null params or an empty schema.
     */
    private void paramsError(LocalService localService, String componentId, String id) {
        Bundle resultBundle = LocalService.buildResult(false, "Z6015", "params is error", null);
        localService.onResult(componentId, resultBundle, id);
    }
}
