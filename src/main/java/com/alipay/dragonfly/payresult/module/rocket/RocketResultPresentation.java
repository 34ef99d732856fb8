/*
 * Shows a payment-result page on a secondary display by hosting a view built by OperationManager
 * from a cube tiny app, and relays that page's life cycle to the caller. Callers set the app id,
 * InsideParams, page type and RocketResultCallback, then call show(). show() builds or reuses the
 * hosted view, arms a 5-second fallback task, and registers for keyboard and push events. Events
 * coming back from the page through the H5ViewCallback update shared step and status singletons
 * and post status maps to the callback on the main handler. closeDialog() cancels the fallback,
 * tells the caller, and dismisses after a delay; dismiss() reports timing for successful results.
 */
package com.alipay.dragonfly.payresult.module.rocket;

import app.text.LogHelper2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.container.module.h5view.H5ViewCallback;
import com.alipay.bizoperation.framework.inside.api.OperationException;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.bizoperation.framework.inside.api.ResultParam;
import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.bizoperation.framework.utils.AppUtils;
import com.alipay.bizoperation.framework.utils.DeviceUtils;
import com.alipay.bizoperation.framework.utils.LoggerUtils;
import com.alipay.soldetec.payresult.impl.PayResultService;
import com.alipay.soldetec.payresult.impl.push.PayResultMqttService;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.PayResultConst;
import com.alipay.dragonfly.payresult.QCode;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.common.PayResultStatus;
import com.alipay.dragonfly.payresult.server.VoiceTailService;
import com.alipay.dragonfly.payresult.utils.IotReportUtils;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfoChangeListener;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile.hardware.keyboard.api.BleEvenMessage;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardEvenBus;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardEvenMessage;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardManager;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance holds a cached OperationView across several show/close cycles. Most fields are
 * touched only on the main thread, but the two AtomicBoolean flags are also set from the upgrade
 * listener and from show/dismiss.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class RocketResultPresentation
        extends AdaptivePresentation
        implements KeyboardEvenBus.KeyBoardEventBusListener {
    /**
     * Receives maps holding "status" and its upper-cased copy under "EVENT". Only sendOnEvent
     * checks it for null; the other senders run inside try/catch, so a missing callback is logged
     * there rather than thrown.
     */
    private RocketResultCallback rocketResultCallback;
    /**
     * Written both by the caller and by the page's exposure events ("Success", "Error",
     * "Default"). It is sent in every ResultParam, and dismiss() reports cost times only for
     * "Success".
     */
    private String pageType;
    /**
     * Used as the appId and inside the engine schema of each ResultParam, and compared with the
     * tiny-app ids reported by the upgrade and downgrade listener.
     */
    private String rocketAppId;
    /**
     * Starts true and is cleared as soon as createView returns in addRocketView. By the time
     * show() checks it, it is therefore false whenever a view was ever created by this instance.
     */
    private boolean isFirstLoad = true;
    /**
     * Incremented once per effective show(). The delayed part of closeDialog destroys the cached
     * view only when this is a multiple of 100. For example, a close after the 100th show destroys
     * it, while closes after the 1st or 101st show keep it for reuse.
     */
    private int createCubeViewCount = 0;
    // 是否需要升级 cube 小程序
    private AtomicBoolean needUpgradeTinyApp = new AtomicBoolean(false);

    /**
     * Cached hosted view. It is reused by later shows and recreated only when it is null or a
     * tiny-app upgrade was flagged. It is destroyed in addRocketView and in closeDialog, and both
     * places also null it.
     */
    private OperationView operationView;
    /**
     * Shared with the caller and changed in place by generateResultParam, which sets dynamicIdType
     * and replaces non-positive timeouts.
     */
    private InsideParams insideParams;
    /**
     * Built in the constructor and passed to the view factory inside ResultParam.extParams under
     * the key "H5ViewCallback".
     */
    private H5ViewCallback h5ViewCallback;
    /**
     * Watchdog posted 5000 ms after show(). A "postNotification" event from the page or
     * closeDialog removes it; if it is still queued when time runs out, it falls back to the
     * native default result.
     */
    private SelfcureTask mSelfcureTask = new SelfcureTask();
    /**
     * Stays false from show() until the page reports a success, error or default exposure. While
     * false, only DPAD_CENTER is acted on, and it sends the page to its Default result.
     */
    private boolean openKeyEvent = false;
    /**
     * Lets only one show() run its setup until dismiss() clears the flag, so a repeated show()
     * while visible does not rebuild the view or re-arm the watchdog.
     */
    private AtomicBoolean isClickedShow = new AtomicBoolean(false);
    /**
     * Public so it can be set before onCreate. If it is still null there, it is fetched from
     * ServiceManager.
     */
    public TinyService tinyService;

    /**
     * Four elapsedRealtime() stamps. Along with stored config times, they feed the cost figures
     * computed in dismiss().
     */
    private long showTime = 0L;
    private long showPageTime = 0L;
    private long boothCreatTime = 0L;
    private long prizeTime = 0L;
    /**
     * Initial capacity for the two-entry event maps handed to the callback.
     */
    private int capacity = 5;
    /**
     * Config key whose value is copied into ResultParam.resultPageUsableSticker.
     */
    private final String KEY_CONFIG = "resultPageUsableSticker";
    /**
     * Stage string taken from the last exposure event and passed unchanged to the cost report.
     */
    private String stage;

    /**
     * Builds the page-event handler. Every action is ignored once the dialog is no longer showing,
     * so late events from the page cannot reopen state or reach the callback after dismissal.
     */
    public RocketResultPresentation(@NonNull Context outerContext, @NonNull Display display, DisplayData displayData) {
        super(outerContext, display, displayData);
        h5ViewCallback = new H5ViewCallback() {
            @Override
            public void onEvent(String action, JSONObject eventParams) {
                // Events that arrive after dismiss() or before show() stop here, with only a log
                // line.
                if (!isShowing()) {
                    FLog.i(TAG, "[onEvent] ignore action=" + action + ",eventParams=" + eventParams);
                    return;
                }
                FLog.i(TAG, "[onEvent] action=" + action + ",eventParams=" + eventParams);
                // An exit request from the page closes with a 500 ms delay, matching the
                // DPAD_CENTER key path.
                if ("exit".equals(action)) {
                    closeDialog(500);
                } else if ("postNotification".equals(action)) {
                    // The page has signalled that it launched, so the 5-second fallback must not
                    // fire anymore.
                    ThreadUtils.getMainHandler().removeCallbacks(mSelfcureTask);
                    int launchOKDelay = 0;
                    // Only on the "T1-Lite-L" model is the launch-OK notice delayed by the
                    // configured value; every other model posts it with 0 delay.
                    if ("T1-Lite-L".equals(Build.MODEL)) {
                        launchOKDelay = PayResultConfig.getInstance().getLaunchOKDelay();
                    }
                    ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HashMap<String, String> event = new HashMap<>(capacity);
                                event.put("status", "NativeLaunchOK");
                                event.put("EVENT", "NativeLaunchOK".toUpperCase());
                                // Map sent is
                                // {"status":"NativeLaunchOK","EVENT":"NATIVELAUNCHOK"}.
                                rocketResultCallback.onEvent(event);
                            } catch (Exception e) {
                                FLog.e(TAG, e);
                            }
                        }
                    }, launchOKDelay);
                } else if ("boothAction".equals(action)) {
                    // A missing "status" gives null, which matches no branch below, so the event
                    // is dropped.
                    String boothStatus = eventParams.getString("status");
                    if ("PAYRESULT_CUSTOMER_EVENT_CLICK".equals(boothStatus)) {//点击事件触发
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject params = new JSONObject();
                                params.put("userId", insideParams.userId);
                                params.put("deviceId", PayResultConfig.getInstance().getDeviceId());
                                // Adds "sid" from insideParams.uuid when one is set, then
                                // broadcasts the click using the action named in
                                // insideParams.btnAction.
                                insertSessionId(params);
                                postMessage2MiniProg(insideParams.btnAction, "RESULT_BTN_FUNCTION", params);
                            }
                        });
                    } else if ("PAYRESULT_EXPOSURE_LOADING".equals(boothStatus)) {
                        // Only the exact string "true" turns on the native background; absent or
                        // any other value leaves the container as it is.
                        String enableNativeBackground = eventParams.getString("enableNativeBackground");
                        PayResultStatus.getInstance().sendStatus(insideParams, PayResultStatus.STATUS_SHOW_RESULT_LOADING);
                        if (enableNativeBackground != null && "true".equals(enableNativeBackground)) {
                            addNativeBackgroudForLottie();
                        }
                        // The shared step is set to searching before the callback hears of it, so
                        // anyone reading RocketResultStep sees the new step first.
                        RocketResultStep.getInstance().setCurrentStep(PayResultConst.STATUS_SHOW_RESULT_SEARCHING);
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    HashMap<String, String> event = new HashMap<>(capacity);
                                    event.put("status", PayResultConst.STATUS_SHOW_RESULT_SEARCHING);
                                    event.put("EVENT", PayResultConst.STATUS_SHOW_RESULT_SEARCHING.toUpperCase());
                                    rocketResultCallback.onEvent(event);
                                } catch (Exception e) {
                                    FLog.e(TAG, e);
                                }
                            }
                        });
                    } else if ("PAYRESULT_EXPOSURE_SUCCESS".equals(boothStatus)
                            || "PAYRESULT_EXPOSURE_FAIL".equals(boothStatus)
                            || "PAYRESULT_EXPOSURE_DEFAULT".equals(boothStatus)) {
                        // Each final result does the same four things in the same way: it sends
                        // the status, queues the status for the callback, records the step and
                        // sets the page type. The page type set here decides whether dismiss()
                        // reports timings.
                        if ("PAYRESULT_EXPOSURE_SUCCESS".equals(boothStatus)) {
                            PayResultStatus.getInstance().sendStatus(insideParams, PayResultStatus.STATUS_SHOW_RESULT_SUCCESS);
                            sendOnEvent(PayResultStatus.STATUS_SHOW_RESULT_SUCCESS);
                            setPageType("Success");
                            RocketResultStep.getInstance().setCurrentStep(PayResultConst.STATUS_SHOW_RESULT_SUCCESS);
                        } else if ("PAYRESULT_EXPOSURE_FAIL".equals(boothStatus)) {
                            PayResultStatus.getInstance().sendStatus(insideParams, PayResultStatus.STATUS_SHOW_RESULT_ERROR);
                            sendOnEvent(PayResultStatus.STATUS_SHOW_RESULT_ERROR);
                            RocketResultStep.getInstance().setCurrentStep(PayResultConst.STATUS_SHOW_RESULT_ERROR);
                            setPageType("Error");
                        } else {
                            PayResultStatus.getInstance().sendStatus(insideParams, PayResultStatus.STATUS_SHOW_RESULT_DEFAULT);
                            sendOnEvent(PayResultStatus.STATUS_SHOW_RESULT_DEFAULT);
                            RocketResultStep.getInstance().setCurrentStep(PayResultConst.STATUS_SHOW_RESULT_DEFAULT);
                            setPageType("Default");
                        }
                        // Keys become active only once a final result is on screen; see
                        // doKeyEventAction.
                        openKeyEvent = true;
                        // Start of the result page, used by dismiss() both as the end of
                        // showPageCost and as the start of boothShowCost.
                        showPageTime = SystemClock.elapsedRealtime();
                        stage = eventParams.getString("stage");
                        // The same instant is also stored globally in PayResultConfig as the
                        // pay-result time.
                        PayResultConfig.getInstance().setPayResultTime(SystemClock.elapsedRealtime());
                    } else if ("PAYRESULT_BOOTH_CREATE".equals(boothStatus)) {//页面创建成功
                        // Booth creation time. dismiss() subtracts it from the ads exposure time
                        // to get boothShowTime.
                        boothCreatTime = SystemClock.elapsedRealtime();
                        PaySpmReportUtils.setEventTracking(eventParams.getString("eventTracking"));
                    } else if ("PAYRESULT_EXPOSURE_AVAILABLE_PRIZE".equals(boothStatus)) {
                        // Prize exposure time. dismiss() measures it from the time the pay-result
                        // service was entered; it is reset to 0 on each show.
                        prizeTime = SystemClock.elapsedRealtime();
                    }
                }
            }

            // Record events from the page are accepted and discarded.
            @Override
            public void onRecord(JSONObject recordParams) {

            }
        };
    }

    /**
     * Same event handling as the other constructor, with an explicit theme passed to the base
     * presentation.
     */
    public RocketResultPresentation(@NonNull Context outerContext, @NonNull Display display, DisplayData displayData, int theme) {
        super(outerContext, display, displayData, theme);
        // Every branch mirrors the handler built in the other constructor, so a change to event
        // handling has to be made in both places.
        h5ViewCallback = new H5ViewCallback() {
            @Override
            public void onEvent(String action, JSONObject eventParams) {
                if (!isShowing()) {
                    FLog.i(TAG, "[onEvent] ignore action=" + action + ",eventParams=" + eventParams);
                    return;
                }
                FLog.i(TAG, "[onEvent] action=" + action + ",eventParams=" + eventParams);
                if ("exit".equals(action)) {
                    // Closes with a 500 ms delay, as in the other constructor.
                    closeDialog(500);
                } else if ("postNotification".equals(action)) {
                    ThreadUtils.getMainHandler().removeCallbacks(mSelfcureTask);
                    int launchOKDelay = 0;
                    if ("T1-Lite-L".equals(Build.MODEL)) {
                        launchOKDelay = PayResultConfig.getInstance().getLaunchOKDelay();
                    }
                    ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HashMap<String, String> event = new HashMap<>(capacity);
                                event.put("status", "NativeLaunchOK");
                                event.put("EVENT", "NativeLaunchOK".toUpperCase());
                                rocketResultCallback.onEvent(event);
                            } catch (Exception e) {
                                FLog.e(TAG, e);
                            }
                        }
                    }, launchOKDelay);
                } else if ("boothAction".equals(action)) {
                    String boothStatus = eventParams.getString("status");
                    if ("PAYRESULT_CUSTOMER_EVENT_CLICK".equals(boothStatus)) {//点击事件触发
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject params = new JSONObject();
                                params.put("userId", insideParams.userId);
                                params.put("deviceId", PayResultConfig.getInstance().getDeviceId());
                                insertSessionId(params);
                                postMessage2MiniProg(insideParams.btnAction, "RESULT_BTN_FUNCTION", params);
                            }
                        });
                    } else if ("PAYRESULT_EXPOSURE_LOADING".equals(boothStatus)) {
                        String enableNativeBackground = eventParams.getString("enableNativeBackground");
                        PayResultStatus.getInstance().sendStatus(insideParams, PayResultStatus.STATUS_SHOW_RESULT_LOADING);
                        if (enableNativeBackground != null && "true".equals(enableNativeBackground)) {
                            addNativeBackgroudForLottie();
                        }
                        RocketResultStep.getInstance().setCurrentStep(PayResultConst.STATUS_SHOW_RESULT_SEARCHING);
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    HashMap<String, String> event = new HashMap<>(capacity);
                                    event.put("status", PayResultConst.STATUS_SHOW_RESULT_SEARCHING);
                                    event.put("EVENT", PayResultConst.STATUS_SHOW_RESULT_SEARCHING.toUpperCase());
                                    rocketResultCallback.onEvent(event);
                                } catch (Exception e) {
                                    FLog.e(TAG, e);
                                }
                            }
                        });
                    } else if ("PAYRESULT_EXPOSURE_SUCCESS".equals(boothStatus)
                            || "PAYRESULT_EXPOSURE_FAIL".equals(boothStatus)
                            || "PAYRESULT_EXPOSURE_DEFAULT".equals(boothStatus)) {
                        if ("PAYRESULT_EXPOSURE_SUCCESS".equals(boothStatus)) {
                            PayResultStatus.getInstance().sendStatus(insideParams, PayResultStatus.STATUS_SHOW_RESULT_SUCCESS);
                            sendOnEvent(PayResultStatus.STATUS_SHOW_RESULT_SUCCESS);
                            setPageType("Success");
                            RocketResultStep.getInstance().setCurrentStep(PayResultConst.STATUS_SHOW_RESULT_SUCCESS);
                        } else if ("PAYRESULT_EXPOSURE_FAIL".equals(boothStatus)) {
                            PayResultStatus.getInstance().sendStatus(insideParams, PayResultStatus.STATUS_SHOW_RESULT_ERROR);
                            sendOnEvent(PayResultStatus.STATUS_SHOW_RESULT_ERROR);
                            RocketResultStep.getInstance().setCurrentStep(PayResultConst.STATUS_SHOW_RESULT_ERROR);
                            setPageType("Error");
                        } else {
                            PayResultStatus.getInstance().sendStatus(insideParams, PayResultStatus.STATUS_SHOW_RESULT_DEFAULT);
                            sendOnEvent(PayResultStatus.STATUS_SHOW_RESULT_DEFAULT);
                            RocketResultStep.getInstance().setCurrentStep(PayResultConst.STATUS_SHOW_RESULT_DEFAULT);
                            setPageType("Default");
                        }
                        // Enables the result-page key handling, as in the other constructor.
                        openKeyEvent = true;
                        showPageTime = SystemClock.elapsedRealtime();
                        stage = eventParams.getString("stage");
                        PayResultConfig.getInstance().setPayResultTime(SystemClock.elapsedRealtime());
                    } else if ("PAYRESULT_BOOTH_CREATE".equals(boothStatus)) {//页面创建成功
                        boothCreatTime = SystemClock.elapsedRealtime();
                        PaySpmReportUtils.setEventTracking(eventParams.getString("eventTracking"));
                    } else if ("PAYRESULT_EXPOSURE_AVAILABLE_PRIZE".equals(boothStatus)) {
                        prizeTime = SystemClock.elapsedRealtime();
                    }
                }
            }

            @Override
            public void onRecord(JSONObject recordParams) {

            }
        };
    }


    /**
     * Queued at the front of the main queue, so the backdrop is set before other pending
     * main-thread work, such as the searching-status post made right after this call.
     */
    private void addNativeBackgroudForLottie() {
        ThreadUtils.getMainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ViewGroup containerLayout = findViewById(R.id.rocket_container);
                // Without a logo, a solid #0b0a0a colour is used instead of an image. The same
                // colour is used when the logo is empty after its prefix is stripped, or when
                // Base64 returns null.
                if (insideParams != null && !TextUtils.isEmpty(insideParams.backgroudLogo)) {
                    // A leading base64 image data-URI prefix is stripped; any other value is
                    // decoded as given.
                    String backgroudLogo = insideParams.backgroudLogo.replaceFirst("^data:image/[^;,]*;base64,", "");
                    if (!TextUtils.isEmpty(backgroudLogo)) {
                        byte[] decodedString = Base64.decode(backgroudLogo, Base64.NO_WRAP);
                        if (decodedString != null) {
                            // decodeByteArray returns null for bytes that are not an image, and
                            // the drawable is built from whatever it returns.
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), decodedByte);
                            if (containerLayout != null) {
                                containerLayout.setBackground(drawable);
                            }
                        } else {
                            containerLayout.setBackgroundColor(Color.parseColor("#0b0a0a"));
                        }
                    } else {
                        containerLayout.setBackgroundColor(Color.parseColor("#0b0a0a"));
                    }

                } else {
                    containerLayout.setBackgroundColor(Color.parseColor("#0b0a0a"));
                }
                // A full-size overlay in the same colour at 10% opacity darkens the chosen
                // background slightly.
                View darkView = new View(getContext());
                darkView.setBackgroundColor(Color.parseColor("#0b0a0a"));
                darkView.setAlpha(0.1f);
                ViewGroup.LayoutParams darkLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                darkView.setLayoutParams(darkLayout);
                // Index 0 puts the overlay behind every existing child of the container, so it
                // tints the background without covering the hosted page.
                containerLayout.addView(darkView, 0);
            }
        });
    }

    /**
     * The layout must exist before addRocketView looks up R.id.rocket_container. Dialog.show()
     * runs onCreate the first time, before show()'s own body continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult_rocket_layout);
        FLog.i("RocketResultPresentation", "[create][addRocketView]");
        if (tinyService == null) {
            tinyService = ServiceManager.getInstance().getService(TinyService.class);
        }
        // Both upgrade and downgrade set the same flag. The next addRocketView then throws away
        // the cached view so the changed app is loaded. A null oldInfo is compared as an empty id.
        tinyService.registerTinyAppInfoChangeListener(new TinyAppInfoChangeListener() {
            @Override
            public void onUpgrade(TinyAppInfo oldInfo, TinyAppInfo newInfo) {
                String updateAppId = oldInfo != null ? oldInfo.getAppId() : "";
                if (rocketAppId != null && rocketAppId.equals(updateAppId)) {
                    needUpgradeTinyApp.set(true);
                }
            }

            @Override
            public void onDowngrade(TinyAppInfo oldInfo, TinyAppInfo newInfo) {
                String updateAppId = oldInfo != null ? oldInfo.getAppId() : "";
                if (rocketAppId != null && rocketAppId.equals(updateAppId)) {
                    needUpgradeTinyApp.set(true);
                }
            }
        });
    }

    /**
     * An RGBA_8888 format, full window alpha and a transparent window background let see-through
     * areas of the hosted page show what lies behind the presentation.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManager.LayoutParams pattrs = getWindow().getAttributes();
        pattrs.format = PixelFormat.RGBA_8888;
        pattrs.alpha = 1.0f;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setAttributes(pattrs);
    }

    /**
     * Builds a fresh request on every call, reading rocketAppId, pageType and insideParams at that
     * moment, so the setters must be called before show().
     */
    private ResultParam generateResultParam() {
        ResultParam resultParam = new ResultParam();
        resultParam.type = "cube";
        resultParam.appId = rocketAppId;
        resultParam.engineSchema = "engine://platformapi/startapp?appId=" + rocketAppId + "&type=cube";
        resultParam.sn = DeviceUtils.getSn();
        resultParam.bizTid = PayResultConfig.getInstance().getDeviceId();
        resultParam.bizid = IotReportUtils.getInstance().getRemoteLogID();
        resultParam.resultVersion = "3.0";
        resultParam.pageType = pageType;
        // Whether the page should run without its rocket animation comes from
        // PayResultConfig.closeRocketAnim().
        resultParam.downgrade = PayResultConfig.getInstance().closeRocketAnim();
        resultParam.option = "Start";
        resultParam.smileVersion = AppUtils.getInstance().getAppVersionName(getContext());
        resultParam.extParams.put("H5ViewCallback", h5ViewCallback);

        ConfigManager service = ServiceManager.getInstance().getService(ConfigManager.class);
        // Without a ConfigManager, both the sticker setting and the PayResult group config become
        // empty strings. A missing group config also gives an empty string.
        resultParam.resultPageUsableSticker = service != null ? service.getConfig(KEY_CONFIG) : "";
        JSONObject jsonObject = service != null ? service.getGroupConfig("PayResult") : null;
        resultParam.config = jsonObject != null ? jsonObject.toJSONString() : "";

        resultParam.payTraceId = LoggerUtils.getBizExternValue("payTraceId");
        // The caller's InsideParams object is changed in place. For example, resultTimeOut 0
        // becomes 3 and payTimeOut -1 becomes 15, while any positive value is kept. A null
        // insideParams leaves resultParam.insideParams unset.
        if (insideParams != null) {
            insideParams.dynamicIdType = "security_code";
            if (insideParams != null) {
                if (insideParams.resultTimeOut <= 0) {
                    insideParams.resultTimeOut = 3;
                    BioLog.i(TAG, "force reset resultTimeOut");
                }
                if (insideParams.payTimeOut <= 0) {
                    insideParams.payTimeOut = 15;
                    BioLog.i(TAG, "force reset payTimeOut");
                }
            }
            resultParam.insideParams = insideParams;
        }
        return resultParam;
    }

    /**
     * Installs the hosted page into the container, creating it through OperationManager only when
     * no cached view is usable. On any failure it reports Q30322 and shows the native default
     * result instead, so the user still gets an outcome.
     */
    private void addRocketView() {
        OperationManager service = ServiceManager.getInstance().getService(OperationManager.class);
        try {
            ResultParam resultParam = generateResultParam();
            View rocketView = null;

            // The upgrade flag is consumed here once. Destroying the old view forces createView
            // below to load the changed tiny app.
            if (needUpgradeTinyApp.get()) {
                needUpgradeTinyApp.set(false);
                if (operationView != null) {
                    operationView.destroy();
                    operationView = null;
                }
            }

            // A cached view from an earlier show is reused as is, and only the new ResultParam
            // sent by show() with ActivityResume informs it of the new payment.
            if (operationView == null) {
                operationView = service.createView(getContext(), resultParam);
                isFirstLoad = false;
            }
            if (operationView != null) {
                rocketView = operationView.getView();
            }
            // If no view could be obtained, the container is left as it was.
            if (rocketView != null) {
                ViewGroup containerLayout = findViewById(R.id.rocket_container);
                // Clearing first guarantees the container holds only the current page view, since
                // the same cached view is added again on every show.
                containerLayout.removeAllViews();
                containerLayout.addView(rocketView);
                if (rocketView instanceof CubeView) {
                    CubeView cubeView = (CubeView) rocketView;
                    cubeView.setOwnerPresentation(this);
                }
            }
        } catch (OperationException e) {
            service.addCubeFailEvent();
            PaySpmReportUtils.reportException(QCode.Q30322, QCode.Q30322_VALUE);
            showNativeDefaultResult();
        } catch (Throwable throwable) {
            FLog.e(TAG, throwable);
            PaySpmReportUtils.reportException(QCode.Q30322, QCode.Q30322_VALUE);
            showNativeDefaultResult();
        }
    }

    /**
     * Asks PayResultService for its native default result page. The supplied callback ignores
     * every event and response, and returns no binder.
     */
    private void showNativeDefaultResult() {
        FLog.i(TAG, "[showNativeDefaultResult]");
        PayResultService.getInstance().showDefault(new IGeneralCallback() {
            @Override
            public void onEvent(Map map) {

            }

            @Override
            public void onResponse(GeneralResponse generalResponse) {

            }

            @Override
            public IBinder asBinder() {
                return null;
            }

        }, "", "", "showNativeDefaultResult");
    }

    /**
     * Order matters: keys are disabled and the watchdog removed at once, so neither can start a
     * second close. sendCloseEvent runs while isShowing() is still true, because it sends nothing
     * once the dialog is gone.
     */
    public void closeDialog(int delay) {
        FLog.i(TAG, "[closeDialog] delay=" + delay);
        openKeyEvent = false;
        ThreadUtils.getMainHandler().removeCallbacks(mSelfcureTask);
        sendCloseEvent();
        KeyboardManager.getInstance().unRegister(this);
        // Front of the queue, so the background image goes away before anything else already
        // queued runs.
        ThreadUtils.getMainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ViewGroup containerLayout = findViewById(R.id.rocket_container);
                containerLayout.setBackground(null);
            }
        });
        // After the delay (0 or 500 ms), the page is told to pause and removed from the container.
        // The view is destroyed only on every hundredth show count. Then the dialog is dismissed,
        // the close status is sent, voice URLs are cleared and logs are uploaded.
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (operationView != null) {
                    JSONObject eventParams = new JSONObject();
                    operationView.sendEventToTinyApp("ActivityPause", JSONObject.toJSONString(eventParams));
                }
                ViewGroup containerLayout = findViewById(R.id.rocket_container);
                containerLayout.removeAllViews();
                FLog.i(TAG, "[closeDialog] operationView=" + operationView);
                if (createCubeViewCount % 100 == 0) {
                    if (operationView != null) {
                        operationView.destroy();
                        operationView = null;
                    }
                }
                dismiss();
                PayResultStatus.getInstance().sendStatus(insideParams, PayResultStatus.STATUS_CLOSE);
                VoiceTailService.getInstance().clearUrls();
                PaySpmReportUtils.forceUpload();//页面关闭后上传日志
            }
        }, delay);
        // The manager drops this presentation right away, before the delayed dismissal has run.
        RocketPresentationManager.getInstance().removePresentation(this);
    }

    /**
     * Tells the callback the page is closing by sending a "close"/"CLOSE" event followed by an
     * empty GeneralResponse, in that order, on the main handler. Nothing is sent when the dialog
     * is no longer showing.
     */
    synchronized private void sendCloseEvent() {
        boolean isShow = isShowing();
        FLog.i(TAG, "[sendCloseEvent] isShow=" + isShow);
        if (isShow) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {

                        HashMap<String, String> event = new HashMap<>(capacity);
                        event.put("status", "close");
                        event.put("EVENT", "close".toUpperCase());
                        rocketResultCallback.onEvent(event);
                        GeneralResponse generalResponse = new GeneralResponse();
                        rocketResultCallback.onResponse(generalResponse);
                    } catch (Exception e) {
                        FLog.e(TAG, e);
                    }
                }
            });
        }
    }

    /**
     * Forwards a status to the callback on the main handler as {"status": s, "EVENT": upper-case
     * s}. A null callback or an empty status is only logged.
     */
    private void sendOnEvent(final String status) {
        if (rocketResultCallback != null && !TextUtils.isEmpty(status)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap<String, String> event = new HashMap<>(capacity);
                        event.put("status", status);
                        event.put("EVENT", status.toUpperCase());
                        FLog.i(TAG, "[sendOnEvent] event:" + event);
                        rocketResultCallback.onEvent(event);
                    } catch (Exception e) {
                        FLog.e(TAG, e);
                    }
                }
            });
        } else {
            FLog.i(TAG, "[sendOnEvent] rocketResultCallback:" + rocketResultCallback + ",status:" + status);
        }
    }

    /**
     * Sends a broadcast whose action is the given string, carrying "bizType" and, when params is
     * non-null, the params as a JSON string under "bizValue".
     */
    public void postMessage2MiniProg(String payBtnAction, String type, JSONObject params) {
        FLog.i(TAG, "[postMessage2MiniProg] type=" + type + ",params=" + params + ",action=" + payBtnAction);
        Intent intent = new Intent();
        intent.setAction(payBtnAction);
        intent.putExtra("bizType", type);
        if (params != null) {
            intent.putExtra("bizValue", params.toJSONString());
        }
        getContext().sendBroadcast(intent);
    }

    /**
     * Used when DPAD_CENTER is pressed before any result is shown. It asks the hosted page to
     * refresh as a Default result carrying subCode "Q30407" and the keyboard-cancel message.
     */
    private void gotoDefaultPage() {
        FLog.i(TAG, "[gotoDefaultPage]");
        JSONObject eventParams = new JSONObject();
        eventParams.put("pageType", "Default");
        eventParams.put("subCode", "Q30407");
        eventParams.put("subMsg", QCode.Q30401_VALUE_KEYBOARD_CANCEL);
        fireEvent(eventParams);
    }

    /**
     * Returns false and sends nothing when no hosted view exists. Otherwise it passes the params
     * to the page as an "ActivityRefresh" event.
     */
    public boolean fireEvent(JSONObject eventParams) {
        boolean ret = false;
        if (operationView != null) {
            operationView.sendEventToWeb("ActivityRefresh", eventParams);
            ret = true;
        }
        LogHelper2.logFlag("[fireEvent] ret=", ret, TAG);
        return ret;
    }

    /**
     * Must be set before show(): the page events and the close path use this callback, posting to
     * it from the main handler.
     */
    public void setRocketResultCallback(RocketResultCallback rocketResultCallback) {
        this.rocketResultCallback = rocketResultCallback;
    }

    /**
     * The value set here is read by the next generateResultParam, and a later exposure event may
     * overwrite it.
     */
    public void setPageType(String pageType) {
        FLog.i(TAG, "[setPageType] pageType=" + pageType);
        this.pageType = pageType;
    }

    /**
     * Must be set before show(), since both the ResultParam and the upgrade check read it.
     */
    public void setRocketAppId(String rocketAppId) {
        this.rocketAppId = rocketAppId;
    }

    /**
     * Must be set before show(). generateResultParam changes this object in place.
     */
    public void setInsideParams(InsideParams insideParams) {
        this.insideParams = insideParams;
    }

    /**
     * Runs setup only on the first call after a dismiss(). It resets the per-show timers, arms the
     * 5000 ms watchdog, installs the page, hooks push messages, resumes a reused view and starts
     * keyboard listening.
     */
    @Override
    public void show() {
        super.show();
        // The shared step is cleared on every call, including repeated calls that skip the setup
        // below.
        RocketResultStep.getInstance().setCurrentStep("");
        if (!isClickedShow.get()) {
            isClickedShow.set(true);
            showTime = SystemClock.elapsedRealtime();
            prizeTime = 0L;
            boothCreatTime = 0L;
            PayResultConfig.getInstance().setAdsExposureTime(0L);
            // Posted before addRocketView, so a page that fails to report "postNotification"
            // within 5000 ms still ends in the fallback.
            ThreadUtils.getMainHandler().postDelayed(mSelfcureTask, 5 * 1000);
            addRocketView();
            // Replaces any earlier listener on the shared MQTT service. Pushed messages then go to
            // the current hosted view as "PushEvent".
            PayResultMqttService.getInstance().setListener(new PayResultMqttService.Listener() {
                @Override
                public void onResponse(JSONObject response) {
                    if (operationView != null && response != null) {
                        operationView.sendEventToTinyApp("PushEvent", response.toJSONString());
                    }
                }
            });
            // A reused view (isFirstLoad already false) receives the new ResultParam as
            // "ActivityResume", so it shows the current payment rather than the previous one.
            if (operationView != null && !isFirstLoad) {
                ResultParam resultParam = generateResultParam();
                operationView.sendEventToTinyApp("ActivityResume", JSONObject.toJSONString(resultParam));
            }
            LogHelper2.appendFlagAndLog(new StringBuilder("[show] operationView=").append(operationView).append(",isFirstLoad="), isFirstLoad, TAG);
            createCubeViewCount++;
            // Key messages now reach onMessageEvent. They stay limited to DPAD_CENTER until a
            // final result enables the rest.
            KeyboardManager.getInstance().register(this);
            openKeyEvent = false;
        }
    }

    /**
     * Clears the show guard so the next show() runs its setup again. For a "Success" page, it
     * reports timings measured against PayResultConfig's recorded times.
     */
    @Override
    public void dismiss() {
        isClickedShow.set(false);
        if ("Success".equals(pageType)) {
            long showPageCost = showPageTime - PayResultConfig.getInstance().getEnterPayResultServiceTime();
            long boothShowCost = PayResultConfig.getInstance().getAdsExposureTime() - showPageTime;
            long showPageDiff = showTime - PayResultConfig.getInstance().getEnterPayResultServiceTime();
            long preLoadShowDiff = prizeTime - PayResultConfig.getInstance().getEnterPayResultServiceTime();
            long boothShowTime = PayResultConfig.getInstance().getAdsExposureTime() - boothCreatTime;
            // Three of the five figures are clamped at zero. For example, when no ads exposure
            // time was recorded after show() reset it to 0, boothShowCost is 0 minus showPageTime,
            // a negative number that is reported as 0. showPageDiff and showPageCost are sent
            // unclamped.
            if (preLoadShowDiff <= 0) {
                preLoadShowDiff = 0;
            }
            if (boothShowTime <= 0) {
                boothShowTime = 0;
            }
            if (boothShowCost <= 0) {
                boothShowCost = 0;
            }
            PaySpmReportUtils.reportCostTime("rocketResult", showPageDiff, showPageCost, preLoadShowDiff, boothShowTime, boothShowCost, stage);
        }
        RocketResultStep.getInstance().setCurrentStep("");
        super.dismiss();
    }

    /**
     * The watchdog body. It can be created only inside this class, as the single mSelfcureTask
     * instance.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public class SelfcureTask implements Runnable {

        private SelfcureTask() {
        }

        /**
         * The native default result is requested before the dialog closes with no delay. An
         * exception is then counted on the manager and Q30321 is reported.
         */
        @Override
        public void run() {
            FLog.i(TAG, "[SelfcureTask][run]");
            showNativeDefaultResult();
            closeDialog(0);
            RocketPresentationManager.getInstance().addExceptionTime();
            PaySpmReportUtils.reportException(QCode.Q30321, QCode.Q30321_VALUE);
        }
    }

    /**
     * Keyboard and Bluetooth key messages are handled in the same way, by key code and text. Any
     * other message type is ignored.
     */
    @Override
    public void onMessageEvent(Object object) {
        if (object instanceof KeyboardEvenMessage) {
            KeyboardEvenMessage msgObj = (KeyboardEvenMessage) object;
            doKeyEventAction(msgObj.keyCode, msgObj.text);
        } else if (object instanceof BleEvenMessage) {
            BleEvenMessage msgObj = (BleEvenMessage) object;
            doKeyEventAction(msgObj.keyCode, msgObj.text);
        }
    }

    /**
     * While a final result is shown, DPAD_CENTER closes after 500 ms and logs a keyboard exit,
     * BACK closes at once and starts a new payment, and TAB sends a smile event. Before that, only
     * DPAD_CENTER does anything: it moves the page to Default.
     */
    private void doKeyEventAction(int keyCode, String message) {
        LogHelper2.appendFlagAndLog(new StringBuilder().append("[doKeyEventAction] keyCode=").append(keyCode).append(",message=").append(message).append(",openKeyEvent="), openKeyEvent, TAG);
        if (openKeyEvent) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    closeDialog(500);
                    PaySpmReportUtils.exitByKeyBoard(pageType);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // The close is queued on the main looper first. The follow-up payment event is
                    // queued through runMainLooper with 500, so it comes after the close.
                    ThreadUtils.runMainLooper(new Runnable() {
                        @Override
                        public void run() {
                            closeDialog(0);
                        }
                    });
                    ThreadUtils.runMainLooper(new Runnable() {
                        @Override
                        public void run() {
                            // An empty, non-null text sends a smile event. Any other text, null
                            // included, is passed to sendPayEvent. For example, "" leads to the
                            // smile event, while "123" leads to sendPayEvent("123").
                            if (message != null && TextUtils.isEmpty(message)) {
                                PayResultStatus.getInstance().sendSmileEvent();
                            } else {
                                PayResultStatus.getInstance().sendPayEvent(message);
                            }
                        }
                    }, 500);
                    break;
                case KeyEvent.KEYCODE_TAB:
                    PayResultStatus.getInstance().sendSmileEvent();
                    break;
                default:
                    break;
            }
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    gotoDefaultPage();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * While showing, each key event is also passed to KeyboardManager before the normal dialog
     * dispatch. The result is always that of the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        FLog.i(TAG, "[dispatchKeyEvent] event=" + event + ", openKeyEvent=" + openKeyEvent + ", isCtrlPressed=" + event.isCtrlPressed() + ", isAltPressed=" + event.isAltPressed());
        if (isShowing()) {
            KeyboardManager.getInstance().dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Claiming BACK here stops the normal dialog cancel on back. Back is acted on only through the
     * keyboard-message path in doKeyEventAction.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        FLog.i(TAG, "[onKeyDown] keyCode=" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds "sid" from insideParams.uuid but never replaces an existing "sid". Null params, null
     * insideParams or an empty uuid leave the params unchanged.
     */
    private void insertSessionId(JSONObject params) {
        if (params != null && !params.containsKey("sid")) {
            String sessionId = insideParams != null ? insideParams.uuid : "";
            if (!TextUtils.isEmpty(sessionId)) {
                params.put("sid", sessionId);
            }
        }
    }
}
