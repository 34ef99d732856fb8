/*
 * Runs a floating mini-app through the SoldeTec service and relays what it reports back to the
 * booth module. startApp turns a BoothResult's JSON content into launch parameters, starts the
 * service once and keeps the returned session id, and its callback routes app events by eventType
 * to DynamicModeManager, to the customer trace id in the log context, or to the idle flag. stopApp
 * uses that session id to stop the service and sends an accessibility exit event in both of its
 * branches. isRunning guards against a second start and is cleared both by stopApp and by the
 * start callback's response, while isIdle feeds into the next launch's parameters.
 */
package com.alipay.dragonfly.booth.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.dragonfly.booth.data.DynamicModel;
import com.alipay.dragonfly.payresult.utils.AccessibilityUtils;
import com.alipay.iot.soldetec.api.SoldeTecApi;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.soldetec.api.SoldeTecFrameworkService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that starts and stops the floating SoldeTec app. The first getInstance registers the
 * broadcast receiver on the application context, so that context must exist by then.
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class DynamicIslandManager {
    private static final String TAG = DynamicIslandManager.class.getSimpleName();
    private static DynamicIslandManager sInstance;
    /**
     * Starts false. It is set by setIsIdle, including from a FINISH app event, and within this
     * class it is read only when building launch parameters.
     */
    private AtomicBoolean isIdle = new AtomicBoolean(false);
    /**
     * True from the start of startApp until stopApp or the start callback's onResponse clears it.
     * Both methods branch on it, so a second startApp made before then only gets a null response.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private static final String SERVER_SERVICE_CODE = "SoldeTecOpenRocket";
    /**
     * Session id from the last startSoldeTecService call, handed to stopSoldeTecService. It is
     * empty until the first start and is not reset by a stop.
     */
    private String islandSessionId = "";
    /**
     * Built from the action object of the last launch content that had one. Content without an
     * action key leaves the earlier model in place, and merchant event forwarding is skipped while
     * it is null.
     */
    private DynamicModel mDynamicModel = null;
    AdsBroadcastReceiver mAdsBroadcastReceiver = new AdsBroadcastReceiver();

    private DynamicIslandManager() {
        // Runs only through getInstance, and sInstance is never replaced, so the receiver is
        // registered once for these three actions.
        IntentFilter ads = new IntentFilter();
        ads.addAction("com.alipay.zoloz.smile.busy.Event");
        ads.addAction("com.alipay.zoloz.smile.idle.Event");
        ads.addAction("com.alipay.zoloz.smile.pay.loading.Event");
        ServiceManager.getInstance().getApplicationContext().registerReceiver(mAdsBroadcastReceiver,
                ads);
    }

    /**
     * Same lazy creation as the other managers; the first call also registers the receiver, so it
     * must come after the application context is available.
     */
    public static DynamicIslandManager getInstance() {
        if (sInstance == null) {
            synchronized (DynamicIslandManager.class) {
                if (sInstance == null) {
                    sInstance = new DynamicIslandManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Adds the keys isIdle, isDebug, bundleVersion, performanceDemotionMode, openInNative and
     * openInNativeCheckOut to the booth content JSON, overwriting any same-named keys in the
     * content. For example, content {"a":1} while idle becomes that object plus isIdle true and
     * openInNativeCheckOut true, along with the mode values. If the content cannot be parsed into
     * an object, the outer catch logs it and an empty string is returned.
     */
    private String getLaunchParam(BoothResult boothResult) {
        JSONObject jsonObject = null;
        try {
            boolean debuggable = AppInfo.getInstance().isDebuggable();

            jsonObject = JSONObject.parseObject(boothResult.content);
            jsonObject.put("isIdle", isIdle.get());
            jsonObject.put("isDebug", debuggable);
            jsonObject.put("bundleVersion",
                    String.valueOf(DynamicModeManager.getInstance().bundleVersion()));
            jsonObject.put("performanceDemotionMode",
                    DynamicModeManager.getInstance().getDemotionMode());
            jsonObject.put("openInNative",
                    DynamicModeManager.getInstance().getmOpenInNative());
            jsonObject.put("openInNativeCheckOut", true);
            // This inner catch keeps a malformed action value from discarding the launch
            // parameters already built.
            try {
                if (jsonObject.containsKey("action")) {
                    JSONObject jsonObjectAction = jsonObject.getJSONObject("action");
                    mDynamicModel = DynamicModel.getDynamicModel(jsonObjectAction);
                }
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
        // Empty when parsing failed, in which case the app still starts, with empty launchParams.
        String contentJson = "";
        if (jsonObject != null) {
            contentJson = jsonObject.toString();
        }
        return contentJson;
    }

    public void stopApp() {
        stopApp(null);
    }

    /**
     * When nothing is running, the caller's callback is answered at once with null and only the
     * exit event is sent. Otherwise the stop request goes to the service and the callback receives
     * the service's response.
     */
    public void stopApp(final SoldeTecCallback callback) {
        BioLog.i(TAG, "[stopApp] isRunning=" + isRunning.get());
        String appId = getAppId();
        boolean isRunning = this.isRunning.get();
        if (!isRunning) {
            AccessibilityUtils.getInstance().sendExitEvent();//发送退出事件
            if (callback != null) {
                callback.onResponse(null);
            }
        } else {
            // Cleared before the stop request, so a following startApp can launch again without
            // waiting for the stop response.
            this.isRunning.set(false);
            HashMap params = new HashMap<>();

            SoldeTecApi.getInstance().stopSoldeTecService(appId, SERVER_SERVICE_CODE, params, islandSessionId,
                    new SoldeTecCallback() {
                        @Override
                        public void onResponse(SoldeTecResponse aRes) {
                            BioLog.i(TAG, "[stopApp] soldeTecResponse=" + aRes);
                            if (callback != null) {
                                callback.onResponse(aRes);
                            }
                        }

                        @Override
                        public void onEvent(String s, String s1, Bundle bundle) {
                        }
                    });
            // The exit event is sent right after the stop request, not after its response.
            AccessibilityUtils.getInstance().sendExitEvent();//发送退出事件
        }
    }

    /**
     * Only stores the flag and logs; a running app is not told of the change, which reaches it
     * only through the next launch's parameters.
     */
    public void setIsIdle(boolean isVisible) {//true空闲,false使用中
        this.isIdle.set(isVisible);
        BioLog.i(TAG, "[setVisible] isRunning=" + this.isRunning.get());
    }

    /**
     * Returns the live AtomicBoolean, so callers can read or change the flag directly.
     */
    public AtomicBoolean getIsIdle() {
        return isIdle;
    }

    /**
     * Does nothing in merchant mode. Otherwise the island.start broadcast is handed to
     * ThreadUtils.execute and is skipped if there is no application context.
     */
    public void sendGetTopClassNameEvent(){
        if(!DynamicModeManager.getInstance().isMerchantMode()){
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.alipay.zoloz.smile.island.start");
                    Context content = ServiceManager.getInstance().getApplicationContext();
                    if (content != null) {
                        content.sendBroadcast(intent);
                    }
                }
            },TAG);
        }
    }

    public void startApp(BoothResult boothResult) {
        startApp(boothResult, null);
    }

    public void startApp(BoothResult boothResult, final SoldeTecCallback callback) {
        BioLog.i(TAG, "[startApp] isRunning=" + isRunning.get());
        boolean isRunning = this.isRunning.get();
        if (!isRunning) {
            // Set before the parameters are built and the service is called, so a later startApp
            // arriving before the response or a stopApp is answered with null.
            this.isRunning.set(true);
            String param = getLaunchParam(boothResult);
            Bundle params = new Bundle();
            params.putLong("__soldetec_ipc_timeout__", -1L);
            params.putString("schema",
                    "engine://platformapi/startapp?appId=2021003192692087&type=cube");
            params.putString("launchParams", param);
            params.putString("controlParams",
                    "{\"isShowTitleBar\":false, \"showLoading\": false,\"isFloat\":true,\"backgroundColor\":\"#00FFFFFF\"}");
            params.putString("extInfo", "{\"isFloat\":true,\"uiMode\":\"full\"}");
            BioLog.i(TAG, "[startApp] params=" + params.toString());

            String appId = getAppId();
            // The id returned here is what stopApp later passes to stop this session.
            islandSessionId = SoldeTecApi.getInstance().startSoldeTecService(appId, SERVER_SERVICE_CODE,
                    params, new SoldeTecCallback() {
                        @Override
                        public void onResponse(SoldeTecResponse aRes) {
                            // Any response ends the run, whether the start failed or the app
                            // closed, so isRunning is cleared before the caller hears of it. A
                            // non-null response is also reported with its sub code and message.
                            DynamicIslandManager.this.isRunning.set(false);
                            if (aRes != null) {
                                BioLog.i(TAG, "[startApp] soldeTecResponse=" + aRes);
                                DynamicModeManager.getInstance().report("10111131",
                                        aRes.getSubCode(), aRes.getSubMsg());
                            }
                            if (callback != null) {
                                callback.onResponse(aRes);
                            }
                        }

                        @Override
                        public void onEvent(String s, String s1, Bundle bundle) {
                            BioLog.i(TAG, "[startApp] s1=" + s1 + ",bundle=" + bundle);
                            if (callback != null) {
                                callback.onEvent(s, s1, bundle);
                            }
                            if (!TextUtils.isEmpty(s1)) {
                                try {
                                    if ("EVENT_TINY_READY".equals(s1) || "renderSuccess".equals(s1)) {//收到小程序渲染事件
                                    } else if (s1.contains("eventType")) {
                                        JSONObject jsonEvent = JSONObject.parseObject(s1);
                                        String eventData = jsonEvent.getString("eventData");
                                        String eventType = jsonEvent.getString("eventType");
                                        // eventData is passed unchanged to the merchant side for
                                        // the model's service type.
                                        if ("soldetecEvent".equals(eventType)) {
                                            if (mDynamicModel != null) {
                                                DynamicModeManager.getInstance()
                                                        .callMerchantEvent(
                                                                mDynamicModel.getServiceType(),
                                                                eventData);
                                            }
                                        } else if ("soldetecResult".equals(eventType)) {
                                            if (mDynamicModel != null) {
                                                // Wraps the result for the merchant side. For
                                                // example, eventData "ok" becomes
                                                // {"eventType":"onLingDongDaoResponse","eventData":"ok"},
                                                // and an empty eventData leaves that key out.
                                                JSONObject eventObject = new JSONObject();
                                                eventObject.put("eventType",
                                                        "onLingDongDaoResponse");
                                                if (!TextUtils.isEmpty(eventData)) {
                                                    eventObject.put("eventData", eventData);
                                                }
                                                DynamicModeManager.getInstance()
                                                        .callMerchantEvent(
                                                                mDynamicModel.getServiceType(),
                                                                eventObject.toJSONString());
                                            }
                                        } else if ("closeLingDongDao".equals(eventType)) {
                                            // An eventData of endTime stops the app through
                                            // DynamicModeManager; any other value resets the state
                                            // through dealState(false, 0) and leaves the app
                                            // running.
                                            if (TextUtils.equals("endTime", eventData)) {
                                                DynamicModeManager.getInstance()
                                                        .stopDynamicIslandApp();
                                            } else {
                                                DynamicModeManager.getInstance()
                                                        .dealState(Boolean.FALSE, 0L);//通知这边状态需要屏蔽，收到消息后将界面重置到稳态
                                            }

                                        } else if ("CustomerTraceId".equals(eventType)) {
                                            // Puts eventData into the log context so later log
                                            // entries carry it.
                                            addCustomerTraceId(eventData);
                                        } else if ("ClearCustomerTraceId".equals(eventType)) {
                                            clearCustomerTraceId();
                                        } else if ("forwardEvent".equals(eventType)) {
                                            DynamicModeManager.getInstance().forwardEventData(
                                                    eventData);
                                        } else if ("FINISH".equals(eventData)) {//关闭小程序的信号，设置空闲
                                            DynamicIslandManager.getInstance().setIsIdle(true);
                                        } else if ("RegistSuccess".equals(eventData)) {//注册成功后再查询前台页面
                                            DynamicIslandManager.getInstance()
                                                    .sendGetTopClassNameEvent();
                                        }
                                    }
                                } catch (Throwable e) {
                                    BioLog.e(TAG, e);
                                }
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }

    /**
     * Stores the id under customerTraceId in the log context's biz extern params; nothing happens
     * without a log context.
     */
    private void addCustomerTraceId(String customerTraceId) {
        LogContext logProvider = LoggerFactory.getLogContext();
        if (logProvider != null) {
            logProvider.putBizExternParams("customerTraceId", customerTraceId);
        }
    }

    /**
     * Removes customerTraceId from the map that getBizExternParams returns; nothing happens
     * without a log context.
     */
    public void clearCustomerTraceId(){
        LogContext logProvider = LoggerFactory.getLogContext();
        if (logProvider != null) {
            logProvider.getBizExternParams().remove("customerTraceId");
        }
    }

    private SoldeTecFrameworkService getService() {
        return ServiceManager.getInstance().getService(SoldeTecFrameworkService.class);
    }

    /**
     * Returns null when the SoldeTec framework service is absent. startApp and stopApp pass that null
     * on as the app id.
     */
    public String getAppId() {
        SoldeTecFrameworkService service = getService();
        if (service == null) {
            return null;
        }
        return service.getOfficialAppManager().getAppId();
    }


    /**
     * The pay loading action is forwarded in every mode, while busy and idle are forwarded only
     * outside merchant mode.
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public class AdsBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Boolean isMerchantMode = DynamicModeManager.getInstance().isMerchantMode();
                String action = intent.getAction();
                BioLog.i(TAG, "[onReceive] intent=" + intent + ",action=" + action+"isMerchantMode="+isMerchantMode);
                if ("com.alipay.zoloz.smile.pay.loading.Event".equals(action)) {
                    AccessibilityUtils.getInstance().sendPayLoadingEvent();
                }

                if(!isMerchantMode){
                    if ("com.alipay.zoloz.smile.busy.Event".equals(action)) {
                        AccessibilityUtils.getInstance().sendBusyEvent();
                    }
                    if ("com.alipay.zoloz.smile.idle.Event".equals(action)) {
                        AccessibilityUtils.getInstance().sendIdleEvent();
                    }
                }
            }
        }
    }
}
