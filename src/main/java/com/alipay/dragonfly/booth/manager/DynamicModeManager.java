/*
 * Decides when the island app is shown or hidden, and builds the parameters it starts with,
 * through one shared instance. startDynamicIslandApp rewrites a booth result's content into start
 * parameters and follows the SoldeTec UIEvent subscription. After 10 s it stores the result as
 * startBooth. From then on, subscription events and open or hide requests call dealState, which
 * appends a boolean to stateList. controlDynamicIsland applies only the newest entry, one start or
 * stop at a time, guarded by isBusy. When the island app asks for a jump, jumpBpass runs the named
 * SoldeTec service and, from its response, reopens the island or leaves it hidden with timed
 * checks. Work is handed to ThreadUtils under one thread name, and events are forwarded to the
 * callbacks kept in three maps.
 */
package com.alipay.dragonfly.booth.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodePreHotUtil;
import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.bizoperation.framework.utils.BoothUtils;
import com.alipay.bizoperation.framework.utils.LedService;
import com.alipay.dragonfly.booth.data.DynamicExtModel;
import com.alipay.dragonfly.booth.data.DynamicModel;
import com.alipay.dragonfly.payresult.utils.AccessibilityUtils;
import com.alipay.iot.soldetec.api.SoldeTecApi;
import com.alipay.iot.soldetec.api.SoldeTecInitCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.soldetec.api.service.EventCallback;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecEasterLingDongDao;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.soldetec.api.SoldeTecFrameworkService;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared manager for the lingdongdao island. It queues show and hide requests, follows the SoldeTec
 * UIEvent subscription, builds start params and runs SoldeTec jumps for the island app.
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation",ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DynamicModeManager {
    /**
     * Key that updateStartParams removes from an incoming bundle before comparing it with the
     * stored one, so that a change in this key alone does not count as new start params.
     */
    public static final String OPTION_KEY = "option";

    /**
     * Start-param key for the app id handed to SoldeTec. getStartSoldetecAppId and initAppId read
     * it, and the client-param value "soldetecAppId_key" is replaced by the app id that
     * getStartSoldetecAppId returns.
     */
    public static final String KEY_BPAASAPPID = "soldetecAppId";

    /**
     * This key and the two that follow are looked up in start params first and in the model
     * second. The value both replaces a matching "_key" placeholder in client params and goes into
     * the reporting params, whenever it is non-empty.
     */
    public static final String KEY_MERCHANTID = "merchantId";

    public static final String KEY_CARD_TEMPLATEID = "cardTemplateId";

    public static final String KEY_CARDAPPID = "cardAppId";

    /**
     * Unlike the keys above, its "_key" placeholder is never filled from start params. It becomes
     * the boolean (demotionMode & 4) == 4.
     */
    public static final String KEY_PERFORMANCE_DEMOTION = "performanceDemotion";

    /**
     * Event ids passed as eventId to report, which sends them to the event logger together with
     * the shared extra params built there.
     */
    private static final String EVENT_CLICK_ERROR = "10111129";

    private static final String EVENT_CLICK_END = "10111130";

    public static final String EVENT_START_ERROR = "10111131";

    private static final String EVENT_ERROR_CHECK = "10111148";

    public static final String EVENT_GET_DATA = "10111161";

    public static final String EVENT_EASTER_UI_INTERRUPT = "10111049";

    private static final String EVENT_ERROR_RESET = "10111162";

    public static final String EVENT_EASTER_UI_ERROR = "10111176";

    private static final String TAG = DynamicModeManager.class.getSimpleName();

    /**
     * Service types matched against model.getServiceType() in dealWithBoothResult. brandVoucher
     * sets the item type to BRAND_COUPON, and offScreenTest and pressureMeasurement set boolean
     * flags in the content. rechargeCard is matched against the jump's serviceType in jumpBpass,
     * where it changes the timing defaults.
     */
    private static final String BRAND_VOUCHER = "brandVoucher";

    private static final String OFF_SCREEN_TEST = "offScreenTest";

    private static final String RECHARGE_CARD = "rechargeCard";

    private static final String PRESSURE_MEASUREMENT = "pressureMeasurement";

    /**
     * Start-param key whose value is a JSON string. getStartBpassParams takes the member named
     * after the service type and merges it into soldetecParams.
     */
    private static final String KEY_EXT = "ext";

    /**
     * Tags kept in interruptList. lingdongdaoHide adds them and lingdongdaoOpen removes them. With
     * the coexist rollback switch on, dealState refuses a show while any tag remains, except when
     * the only tag is payResult.
     */
    public static final String TAG_INTERCEPT_EASTER = "easter";

    public static final String TAG_INTERCEPT_PAYRESULT = "payResult";

    public static final String EVENT_SHOW_HIDDEN = "10111163";

    /**
     * Created lazily by getInstance; every caller shares the queue, timers and callback maps
     * below.
     */
    private static DynamicModeManager sInstance = null;

    /**
     * Pending show (true) and hide (false) requests. dealState appends under this list's monitor,
     * and controlDynamicIsland reads only the last entry and clears the list, so a burst of
     * requests collapses into the newest one.
     */
    private volatile List<Boolean> stateList = new ArrayList<Boolean>();

    /**
     * True while a start or stop transition is in flight. controlDynamicIsland returns at once
     * while it is set, and the transition's completion runnable clears it and drains the queue
     * again.
     */
    private AtomicBoolean isBusy = new AtomicBoolean(false);

    /**
     * Set from a disableStop event sent by the island app. While it is true and mOpenInNative is
     * false, subscription events are ignored except a PAY_RESULT RESULT_CLOSE, which clears it and
     * asks for a show.
     */
    private volatile boolean disableStop = false;

    /**
     * Milliseconds that startApp and stopApp wait for a SoldeTec callback before running the
     * completion themselves. It comes from config lingdongTimeout, default 1000.
     */
    private volatile long timeoutValue = 1000;

    /**
     * Milliseconds used as the dealState delay and as the pause between a callback and its
     * completion runnable. It comes from config lingdongCheckDelayTime, default 50.
     */
    private volatile long delayTime = 50;

    private volatile long easterdelpayTime = 60 * 1000;

    /**
     * Bit flags from config resetLingdongMode, default 3. A value of 0 starts and stops the app
     * directly, with no subscription. Bit 1 lets subscription events be handled, and bit 2 allows
     * opening in native. With 3 both hold, since 3 & 1 == 1 and 3 & 2 == 2.
     */
    private volatile long resetMode = 3;

    /**
     * From config demotionMode, default 0. Only bit 4 is read here, for the performanceDemotion
     * placeholder, and getDemotionMode exposes the whole value.
     */
    private volatile long demotionMode = 0;

    /**
     * When true, getConfig binds the LED service, and forwardEventData starts or stops it on
     * enterState events.
     */
    private volatile Boolean useBreathLight = false;

    /**
     * Set for each accepted booth result: the ext model must allow native opening and resetMode
     * must have bit 2. While it is true, disableStop no longer suppresses subscription events.
     */
    private Boolean mOpenInNative = false;

    /**
     * Read only when the coexist rollback switch is off. It is true from a PAY_RESULT show status
     * until RESULT_CLOSE, so SYSTEM_IDLE does not show the island in between.
     */
    private volatile boolean showPayResult = false;

    /**
     * Cleared by stopDynamicIslandApp, so a restarted island starts with no interrupts.
     */
    private volatile Set<String> interruptList = new HashSet<>();

    /**
     * Set true by startDynamicIslandApp and false in the task queued by stopDynamicIslandApp.
     * checkSubscribeState does nothing while it is false.
     */
    private volatile boolean isStart = false;

    /**
     * The booth result last accepted, assigned 10 s after a start and cleared by a stop. startApp
     * treats null as nothing to show and completes at once.
     */
    private volatile BoothResult startBooth = null;

    /**
     * Set true whenever non-null start params arrive, changed or not. Callers read and reset it
     * through isCanLoad and setCanLoad.
     */
    private volatile boolean canLoad = false;

    /**
     * Set true when a merchant or temporary pos service registers, and written to the log with
     * each subscription event.
     */
    private volatile boolean merchantMode = false;

    /**
     * Value of item_type in every report, chosen in dealWithBoothResult and changed only for an
     * accepted result.
     */
    private String mEventItemType = null;

    /**
     * This field and the two below hold pending delayed tasks. The clean methods cancel each
     * through ThreadUtils and set it to null before a new task replaces it.
     */
    private volatile Runnable checkJumpEndRunnable = null;

    private volatile Runnable checkJumpEndOperationRunnable = null;

    private volatile Runnable checkSubscribeStateRunnable = null;

    /**
     * Thread name passed to ThreadUtils by both postTask and postDelayed; postTask also passes the
     * group name below.
     */
    public static final String THREAD_NAME = "DynamicModeManagerName";

    public static final String THREAD_GROUT = "DynamicModeManagerGroup";

    /**
     * Restart loop created by restartcheck. A non-null value is also read as "loop pending", both
     * by dealState and by the end-operation check in jumpBpass.
     */
    private volatile Runnable resetDynamic = null;

    /**
     * Counts the runs of the restart loop. restartcheck sets it to 1, and each run adds one before
     * checking it against 5. The runs at 30, 60, 90 and 120 s bring it to 2, 3, 4 and 5; the
     * fourth run does not repost, so the loop runs four times.
     */
    volatile int resetDynamicCount = 0;

    /**
     * Set when a finished jump asks to wait for its end without restarting. Any later dealState
     * clears it, after using it on a show to restart a pending loop.
     */
    private volatile boolean bpassEndWaitReset = false;

    /**
     * App ids whose SoldeTec init reported success, appended from the init callback so initAppId
     * does not repeat them.
     */
    private ArrayList<String> successAppId = new ArrayList<>();

    /**
     * Topic and app id used by both subscribeState and unSubscribeState, so an unsubscribe always
     * addresses the same subscription that was made.
     */
    private static final String subTopic = "UIEvent";

    private static final String subAppId = "lingdongdao20230801";

    /**
     * Registered callbacks by cId; addLocalService keeps at most one entry per map. callDfEvent
     * reaches dfServiceMap, callMerchantEvent reaches the merchant and temporary pos maps, and
     * callAllEvent reaches all three.
     */
    private Map<String, SoldeTecEasterLingDongDao.LingDongDaoServiceCallBack> merchantServiceMap = new HashMap<>();

    private Map<String, SoldeTecEasterLingDongDao.LingDongDaoServiceCallBack> dfServiceMap = new HashMap<>();

    private Map<String, SoldeTecEasterLingDongDao.LingDongDaoServiceCallBack> tempPosServiceMap = new HashMap<>();

    // Config
    private Bundle startParams = null;

    /**
     * Reset to false for each booth result that gets past the service-type check. It becomes true
     * only when the model asks for a SoldeTec app id, the config switch is on and an id is found.
     * initAppId does nothing while it is false.
     */
    private volatile boolean isUseSoldetecAppId = false;

    /**
     * Set in the SYSTEM_IDLE branch while a pay result is showing, and reset when the pay result
     * closes.
     */
    private Boolean ignoreShowResult = false;

    /**
     * merchantId, cardTemplateId and cardAppId of the last accepted booth result. report copies
     * its string values into every event.
     */
    private volatile JSONObject mEventPubParame = null;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet, and the second
     * check stops two racing callers from both constructing one.
     */
    public static DynamicModeManager getInstance() {
        if (sInstance == null) {
            synchronized (DynamicIslandManager.class) {
                if (sInstance == null) {
                    sInstance = new DynamicModeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Works on a new BoothResult filled by copy, so dealWithBoothResult writes its rewritten
     * content into that object and not into result1. Config is read again on every start, so
     * changed timeouts or modes apply from here on.
     */
    public void startDynamicIslandApp(final BoothResult result1) {
        getConfig();
        final BoothResult result = new BoothResult();
        result.copy(result1);
        boolean isSucc = dealWithBoothResult(result);
        if (!isSucc) {
            return;
        }
        // Subscribes at once only when no state change is queued and resetMode is non-zero. The
        // delayed step below resubscribes in that mode in any case.
        if (stateList.size() <= 0 && resetMode != 0) {
            BioLog.i(TAG, "reset subscribeState");
            resetSubscribeState();
        }
        // Starting over a running island first runs a full stop, which clears interruptList, tells
        // listeners startDynamic false and queues its own hide.
        if (isStart) {
            stopDynamicIslandApp();
        }
        callAllEvent("lingdongdao", getEventString("startDynamic", "true"));

        // Set now and again in a task queued after the stop's queued task, which sets it false, so
        // the island still counts as started once both tasks have run.
        isStart = true;
        postTask(new Runnable() {
            @Override
            public void run() {
                isStart = true;
            }
        });
        DynamicIslandManager.getInstance().sendGetTopClassNameEvent();
        // The booth becomes startBooth only after 10000 ms. Until then startApp sees null and
        // completes without showing anything.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startBooth = result;
                // With resetMode 0 there is no subscription or state queue, so the app is started
                // directly. Otherwise a fresh subscription is made and a show is queued with no
                // delay.
                if (resetMode == 0) {
                    DynamicIslandManager.getInstance().startApp(startBooth);
                } else {
                    // start resetSubscribeState
                    resetSubscribeState();
                    BioLog.i(TAG, "[dealState Message]  dealState,open-resetSubscribeState");
                    dealState(true, 0);
                }
            }
        }, 10000);
    }

    public void stopDynamicIslandApp() {
        // The closeLingDong setting is reported only for an island that was started; stops issued
        // before any start report nothing.
        if (isStart) {
            if (BoothConfig.getInstance().closeLingDong()) {
                report(EVENT_GET_DATA, "E00002", "stopDynamicIslandApp closeLingDong true");
            } else {
                report(EVENT_GET_DATA, "E00003", "stopDynamicIslandApp closeLingDong false");
            }
        }
        // Clearing the interrupt tags first means the next start is not blocked by a pay result or
        // easter interrupt left from before.
        interruptList.clear();
        callAllEvent("lingdongdao", getEventString("startDynamic", "false"));
        // The remaining steps are queued through postTask. With resetMode non-zero, the
        // subscription is dropped and a hide is queued, and by the time stopApp runs, startBooth
        // is already null.
        postTask(new Runnable() {
            @Override
            public void run() {
                startBooth = null;
                isStart = false;
                if (resetMode == 0) {
                    DynamicIslandManager.getInstance().stopApp();
                } else {
                    // stop resetSubscribeState
                    unSubscribeState();
                    dealState(false, 0);
                }
            }

        });
    }

    public void checkSubscribeState() {
        if (!isStart) {
            BioLog.i(TAG, "isStart is false");
            return;
        }
        // Arms a 3 s watchdog and cancels any earlier one. Each subscription event cancels it
        // through cleanSubscribeStateRunnable, so it fires only when no event arrives within 3 s.
        // It then resubscribes, re-queues the current state and reports.
        postTask(new Runnable() {
            @Override
            public void run() {
                cleanSubscribeStateRunnable();
                checkSubscribeStateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        BioLog.i(TAG, "check resetSubscribeState");
                        resetSubscribeState();
                        BioLog.i(TAG, "[dealState Message]  dealState,open-checkSubscribeState");
                        // Queues a show when DynamicIslandManager reports idle, and a hide
                        // otherwise.
                        dealState(DynamicIslandManager.getInstance().getIsIdle().get(), delayTime);
                        report(EVENT_ERROR_RESET, "E00001", "check resetSubscribeState");
                    }
                };
                postDelayed(checkSubscribeStateRunnable, 3000);
            }
        });
    }

    // 重新订阅
    private void resetSubscribeState() {
        unSubscribeState();
        subscribeState();
    }

    // 订阅
    private void subscribeState() {
        BioLog.i(TAG, "subscribeState");
        // The callback returns early on empty data or when bit 1 of resetMode is clear; for
        // example, resetMode 2 gives 2 & 1 == 0. Otherwise it queues the parsing and the state
        // decision through postTask.
        SoldeTecApi.getInstance().subscribe(subAppId, subTopic, null, new EventCallback() {
            @Override
            // 当接收到灵动岛相关事件将执行
            public void onEvent(String s, String data, Bundle bundle) {

                if (TextUtils.isEmpty(data)) {
                    return;
                }

                if ((resetMode & 1) != 1) {
                    return;
                }
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        // Each event received shows that the subscription is working, so the
                        // pending watchdog from checkSubscribeState is cancelled.
                        cleanSubscribeStateRunnable();

                        String bizType = "";
                        String status = "";

                        // Data is read as JSON with bizType and status. A parse failure leaves
                        // both empty, which matches none of the branches below, so the event only
                        // cancels the watchdog.
                        try {
                            final JSONObject jsonObject = JSON.parseObject(data);
                            bizType = jsonObject.getString("bizType");
                            status = jsonObject.getString("status");
                        } catch (Exception e) {
                            bizType = "";
                            status = "";
                            BioLog.e(TAG, e);
                        }

                        BioLog.i(TAG, "bizType = " + bizType + " status = " + status + " merchantMode = " + merchantMode);

                        // While the app has disabled stopping and the island is not opened in
                        // native, every event is ignored except a pay result closing. That event
                        // re-enables stopping and queues a show.
                        if (disableStop && !mOpenInNative) {
                            BioLog.i(TAG, "ignore stop");
                            if (TextUtils.equals("PAY_RESULT", bizType) && TextUtils.equals("RESULT_CLOSE", status)) {
                                if (disableStop) {
                                    disableStop = false;
                                    BioLog.i(TAG, "[dealState Message]  dealState,open-disableStop");
                                    dealState(true, delayTime);
                                    BioLog.i(TAG, "recover disableStop");
                                }
                            }

                        } else if (TextUtils.equals("SMILE_VERIFY_STATUS", bizType) && TextUtils.equals("SMILE_VERIFY_START", status)) {
                            // Face verification starting hides the island and cancels a pending
                            // restart loop, whose runs would otherwise queue a show during
                            // verification.
                            dealState(false, delayTime);
                            cleanResetDynamic();
                        } else if (TextUtils.equals("SYSTEM", bizType) && TextUtils.equals("SYSTEM_BUSY", status)) {
                            // SYSTEM_BUSY hides the island but leaves a pending restart loop in
                            // place.
                            dealState(false, delayTime);
                        } else if (TextUtils.equals("SYSTEM", bizType) && TextUtils.equals("SYSTEM_IDLE", status)) {

                            // With the coexist rollback switch on, idle shows the island unless a
                            // payResult tag is present; other tags are left to dealState, which
                            // reports a UI conflict and refuses the show. With the switch off,
                            // only the showPayResult flag decides.
                            if (BoothConfig.getInstance().rollbackLingDongCoexist()) {
                                BioLog.i(TAG, "[dealState Message]  dealState,open-interruptList");
                                if (interruptList != null && interruptList.size() > 0) {
                                    if (interruptList.contains(TAG_INTERCEPT_PAYRESULT)) {
                                        BioLog.i(TAG, "[dealState Message]  interruptList,PAYRESULT-interruptList");
                                    } else {
                                        dealState(true, delayTime);
                                    }
                                } else {
                                    dealState(true, delayTime);
                                }
                            } else {
                                if (!showPayResult) {
                                    dealState(true, delayTime);
                                    ignoreShowResult = false;
                                } else {
                                    ignoreShowResult = true;
                                }
                            }
                        } else if (TextUtils.equals("PAY_RESULT", bizType) && (TextUtils.equals("SHOW_RESULT_LOADING", status) || TextUtils.equals("SHOW_RESULT_SUCCESS", status) || TextUtils.equals("SHOW_RESULT_DEFAULT", status))) {
                            // A pay result on screen is recorded as the payResult interrupt tag
                            // with the switch on. With the switch off, it sets the flag and hides
                            // the island.
                            if (BoothConfig.getInstance().rollbackLingDongCoexist()) {
                                lingdongdaoHide(TAG_INTERCEPT_PAYRESULT);
                            } else {
                                showPayResult = true;
                                dealState(false, delayTime);
                            }
                        } else if (TextUtils.equals("PAY_RESULT", bizType) && TextUtils.equals("RESULT_CLOSE", status)) {
                            // A pay result closing removes the payResult tag and shows the island
                            // if idle. With the switch off, both flags are reset and the island is
                            // shown only when DynamicIslandManager reports idle.
                            if (BoothConfig.getInstance().rollbackLingDongCoexist()) {
                                lingdongdaoOpen(TAG_INTERCEPT_PAYRESULT);
                            } else {
                                ignoreShowResult = false;
                                showPayResult = false;
                                if (ignoreShowResult || DynamicIslandManager.getInstance().getIsIdle().get()) {
                                    dealState(true, delayTime);
                                }
                            }
                        } else if (TextUtils.equals("LDC_EASTER_STATE", bizType) && TextUtils.equals("LDC_EASTER_LOADING", status)) {
                            // Easter entry
                            lingdongdaoHide(TAG_INTERCEPT_EASTER);
                            BioLog.i(TAG, "[EASTER_STATE Message] EASTER_LOADING");
                        } else if (TextUtils.equals("LDC_EASTER_STATE_CLOSE", bizType) && TextUtils.equals("LDC_EASTER_CLOSING", status)) {
                            // The closing event is matched on its own bizType,
                            // LDC_EASTER_STATE_CLOSE, and not on LDC_EASTER_STATE like the loading
                            // event.
                            lingdongdaoOpen(TAG_INTERCEPT_EASTER);
                            BioLog.i(TAG, "[EASTER_STATE Message] EASTER_CLOSE");
                        }
                    }
                });
            }
        });
    }

    // 灵动岛显示
    public void lingdongdaoOpen(String tag) {
        // A null tag changes nothing. Otherwise the tag is removed and a show is queued only when
        // DynamicIslandManager reports idle; a busy flow keeps the island hidden until a later
        // event asks again.
        if (tag == null) {
            BioLog.i(TAG, "[Message] lingdongdaoOpen tag is null");
            return;
        }
        if (interruptList != null && interruptList.size() > 0) {
            boolean rm = interruptList.remove(tag);
            BioLog.i(TAG, "[lingdongdaoOpen Message]  rm = " + rm);
        }
        // 业务流程结束
        if (DynamicIslandManager.getInstance().getIsIdle().get()) {
            BioLog.i(TAG, "[dealState Message]  dealState,open-lingdongdaoOpen");
            dealState(true, delayTime);
        } else {
            BioLog.i(TAG, "[EASTER_STATE Message] lingdongdaoOpen busy");
        }
    }

    // 灵动岛隐藏
    public void lingdongdaoHide(String tag) {
        // For a non-null tag it reports the interrupt, records the tag and queues a hide. A tag
        // that is already present makes add return false, but the hide is still queued.
        if (tag == null) {
            BioLog.i(TAG, "[Message] lingdongdaoOpen tag is null");
            return;
        }
        report(EVENT_EASTER_UI_INTERRUPT, EVENT_EASTER_UI_INTERRUPT, tag + "：灵动岛被中断");
        boolean add = interruptList.add(tag);
        BioLog.i(TAG, "[lingdongdaoHide Message]  add = " + add);
        dealState(false, delayTime);
    }

    /**
     * Joins the current tags with spaces before the fixed suffix; for example, the tags easter and
     * payResult give "easter payResult " in an order that the HashSet does not fix.
     */
    private void errorUIReport() {
        StringBuffer sb = new StringBuffer();
        for (String tag : interruptList) {
            sb.append(tag).append(" ");
        }
        report(EVENT_EASTER_UI_ERROR, EVENT_EASTER_UI_ERROR, sb.append("：灵动岛UI冲突").toString());
    }

    // 取消订阅
    private void unSubscribeState() {
        BioLog.i(TAG, "[Message]  unSubscribeState");
        SoldeTecApi.getInstance().unsubscribe(subAppId, subTopic);
    }

    // Applies the latest queued state, one transition at a time
    private void controlDynamicIsland() {
        // Unlocked check first; the locked block below checks again, since another caller may have
        // emptied the list in between.
        if (stateList.size() <= 0 || isBusy.get()) {
            return;
        }
        // isBusy is set before the lock is taken, so a second caller returns at the check above
        // instead of starting a parallel transition. Each path below either clears it or leaves
        // that to a completion runnable.
        isBusy.set(true);
        boolean isShow = false;
        try {
            synchronized (stateList) {
                if (stateList.size() <= 0) {
                    isBusy.set(false);
                    BioLog.i(TAG, "stateList.size() is 0");
                    return;
                }
                // Only the newest request counts. A queue of [true, false, true] leads to one
                // start, and the two earlier entries are dropped.
                isShow = stateList.get(stateList.size() - 1);
                stateList.clear();
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        // A show while closeLingDong is set becomes a full stop of the island; isBusy is cleared
        // first because that path runs no completion.
        if (isShow && BoothConfig.getInstance().closeLingDong()) {
            isBusy.set(false);
            stopDynamicIslandApp();
        } else if (isShow) {
            BioLog.i(TAG, "startApp start");
            // The completion clears isBusy and calls this method again, so requests queued during
            // the transition are applied next.
            startApp(timeoutValue, delayTime, new Runnable() {
                @Override
                public void run() {
                    BioLog.i(TAG, "startApp end");
                    isBusy.set(false);
                    controlDynamicIsland();
                }
            });
        } else {
            BioLog.i(TAG, "stopApp start");
            stopApp(timeoutValue, delayTime, new Runnable() {
                @Override
                public void run() {
                    BioLog.i(TAG, "stopApp end");
                    isBusy.set(false);
                    controlDynamicIsland();
                }
            });
        }
    }

    // start
    private void startApp(final long timeout, final long delayTime, final Runnable runnable) {
        // Without a completion runnable there is no way to finish a transition, so nothing is
        // started.
        if (runnable == null) {
            return;
        }

        // With no accepted booth there is nothing to show, so the completion runs at once on the
        // calling thread.
        if (startBooth == null) {
            runnable.run();
            return;
        }

        // Guards the completion so that the first of three signals schedules it and the later ones
        // skip it: the start response, a ready or render event, or the timeout below.
        final AtomicBoolean callBack = new AtomicBoolean(false);
        DynamicIslandManager.getInstance().startApp(startBooth, new SoldeTecCallback() {
            @Override
            public void onResponse(SoldeTecResponse soldeTecResponse) {
                // The response path and the ready-event path wait delayTime more before
                // completing; the timeout path completes at once.
                if (!callBack.get()) {
                    callBack.set(true);
                    postDelayed(runnable, delayTime);
                }
            }

            @Override
            public void onEvent(String s, String data, Bundle bundle) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    // EVENT_TINY_READY or renderSuccess counts as the island being shown, just
                    // like a start response.
                    if ("EVENT_TINY_READY".equals(data) || "renderSuccess".equals(data)) {
                        if (!callBack.get()) {
                            BioLog.i(TAG, "onEvent = " + String.valueOf(data));
                            callBack.set(true);
                            postDelayed(runnable, delayTime);
                        }
                    } else if (data.contains("eventType") && data.contains("eventData")) {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                        String eventData = jsonObject.getString("eventData");
                        String eventType = jsonObject.getString("eventType");
                        BioLog.i(TAG, "eventType = " + eventType + " eventData = " + eventData);
                        if (TextUtils.equals("disableStop", eventType)) {
                            disableStop = TextUtils.equals("true", eventData);
                            callAllEvent("lingdongdao", data);
                        } else if (TextUtils.equals("jumpBpass", eventType)) {
                            disableStop = false;
                            jumpBpass(eventData);
                        } else if (TextUtils.equals("hasEffectiveData", eventType)) {
                            cleanResetDynamic();
                        }
                    }

                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        });

        // Fallback after timeout ms, so that a missing callback cannot leave isBusy set and block
        // every later request.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!callBack.get()) {
                    callBack.set(true);
                    runnable.run();
                }
            }
        }, timeout);
    }

    // stop
    private void stopApp(final long timeout, final long delayTime, final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // The will-exit accessibility event goes out before the 200 ms pause that comes before the
        // actual stop.
        AccessibilityUtils.getInstance().sendWillExitEvent();

        final AtomicBoolean callBack = new AtomicBoolean(false);
        // The stop call and its timeout both start only after 200 ms. With the defaults, a stop
        // that gets its response completes 200 + 50 = 250 ms later, and one that gets no response
        // completes after 200 + 1000 = 1200 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                DynamicIslandManager.getInstance().stopApp(new SoldeTecCallback() {
                    @Override
                    public void onResponse(SoldeTecResponse soldeTecResponse) {
                        if (!callBack.get()) {
                            callBack.set(true);
                            postDelayed(runnable, delayTime);
                        }
                    }

                    @Override
                    public void onEvent(String s, String s1, Bundle bundle) {

                    }
                });

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!callBack.get()) {
                            callBack.set(true);
                            runnable.run();
                        }
                    }
                }, timeout);

            }
        }, 200);
    }

    public void forwardEventData(final String eventString) {
        // Every non-empty event is forwarded to all listeners. The parse that follows only drives
        // the LED, and its failure does not affect the forwarding.
        if (TextUtils.isEmpty(eventString)) {
            return;
        }
        // external event
        postTask(new Runnable() {
            @Override
            public void run() {
                callAllEvent("lingdongdao", eventString);
            }
        });
        try {
            JSONObject jsonObject = JSONObject.parseObject(eventString);
            String eventData = jsonObject.getString("eventData");
            String eventType = jsonObject.getString("eventType");

            // With the breath light on, enterState capsuleShow or cardShow starts the LED and
            // hidden stops it; other values leave it as it is.
            if (useBreathLight && "enterState".equals(eventType)) {
                if ("capsuleShow".equals(eventData) || "cardShow".equals(eventData)) {
                    postTask(new Runnable() {
                        @Override
                        public void run() {
                            LedService.getInstance().start();
                        }
                    });
                } else if ("hidden".equals(eventData)) {
                    postTask(new Runnable() {
                        @Override
                        public void run() {
                            LedService.getInstance().stop();
                        }
                    });
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
    }

    /**
     * Cancels the pending task through ThreadUtils and sets the field to null, which callers then
     * read as no task pending. The three clean methods below work the same way for their own
     * fields.
     */
    private void cleanResetDynamic() {
        if (resetDynamic != null) {
            ThreadUtils.cancelExecuteTask(resetDynamic, false);
            BioLog.i(TAG, "cancel resetDynamic");
            resetDynamic = null;
        }
    }

    private void cleanJumpEndRunnable() {
        if (checkJumpEndRunnable != null) {
            ThreadUtils.cancelExecuteTask(checkJumpEndRunnable, false);
            BioLog.i(TAG, "cancel checkJumpEndRunnable");
            checkJumpEndRunnable = null;
        }
    }

    private void cleanJumpEndOperationRunnable() {
        if (checkJumpEndOperationRunnable != null) {
            ThreadUtils.cancelExecuteTask(checkJumpEndOperationRunnable, false);
            BioLog.i(TAG, "cancel checkJumpEndOperationRunnable");
            checkJumpEndOperationRunnable = null;
        }
    }

    private void cleanSubscribeStateRunnable() {
        if (checkSubscribeStateRunnable != null) {
            ThreadUtils.cancelExecuteTask(checkSubscribeStateRunnable, false);
            BioLog.i(TAG, "cancel checkSubscribeStateRunnable");
            checkSubscribeStateRunnable = null;
        }
    }

    // ================ Configuration ===============

    public void getConfig() {
        // Values come from the BizOperation config group. Without a ConfigManager the earlier
        // values stay, which on a first call are the field defaults.
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            resetMode = configManager.getValue("BizOperation", "resetLingdongMode", 3L);
            timeoutValue = configManager.getValue("BizOperation", "lingdongTimeout", 1000L);
            delayTime = configManager.getValue("BizOperation", "lingdongCheckDelayTime", 50L);
            demotionMode = configManager.getValue("BizOperation", "demotionMode", 0L);
            useBreathLight = configManager.getValue("BizOperation", "useBreathLight", ConfigManager.PAYRESULT_LINGDONG_USE_BREATHLIGHT_VALUE);
        } else {
            BioLog.i(TAG, "[getConfig] configCenterManager is null");
        }
        // Binds the LED service on each config read while the switch is on.
        if (useBreathLight) {
            LedService.getInstance().bindLedService();
        }
        BioLog.i(TAG, "[getConfig] resetMode = " + resetMode + " timeoutValue = " + timeoutValue + " delayTime = " + delayTime + " demotionMode = " + demotionMode + " useBreathLight = " + useBreathLight);
    }

    // ================ Parameters ===============

    public void updateStartParams(Bundle startParamsTemp) {
        // Null input is ignored and leaves canLoad unchanged.
        if (startParamsTemp != null) {
            boolean isUpdate = true;
            if (startParams != null) {
                try {
                    // Remove lingDongDao option parameters when comparing startParams
                    if (startParamsTemp.containsKey(OPTION_KEY)) {
                        startParamsTemp.remove(OPTION_KEY);
                    }
                    // Bundles are compared by their toString text. Equal text keeps the island
                    // running and only sets canLoad.
                    if (TextUtils.equals(startParams.toString(), startParamsTemp.toString())) {
                        isUpdate = false;
                        BioLog.i(TAG, "startParams is same not update");
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }

            }

            // Changed params stop the island, replace the stored bundle and warm up scan-code and
            // SoldeTec resources. The next start then builds its parameters from the new bundle.
            if (isUpdate) {
                stopDynamicIslandApp();
                startParams = startParamsTemp;
                canLoad = true;
                BioLog.i(TAG, "startParams = " + startParams.toString());
                // merchant model preloaded resources
                ScanCodePreHotUtil.onlyCallNewCommon();
                // soldetec preloaded resources
                initAppId();
            } else {
                canLoad = true;
            }
        }
    }

    public boolean isCanLoad() {
        return canLoad;
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    public Bundle getStartParams() {
        return startParams;
    }


    // check start information
    private boolean dealWithBoothResult(BoothResult result) {
        // Returns true only when all of these hold: the content parses, has an action whose
        // DynamicModel names a service type, and passes the version and required-key checks; and
        // the island is not already running the same content. The rewritten content is stored in
        // result.content before that last comparison.
        boolean success = false;
        if (result != null) {
            try {
                final JSONObject json = JSONObject.parseObject(result.content);
                if (json.containsKey("action")) {
                    final JSONObject action = json.getJSONObject("action");
                    final DynamicModel model = DynamicModel.getDynamicModel(action);
                    if (model != null) {
                        // For example, minVersion 10.2 against an app version of 10.1 fails on the
                        // second part and is reported as unsupported.
                        if (!checkVersion(model.getMinVersion())) {
                            report(EVENT_START_ERROR, "Q10001", "version is not support");
                            return success;
                        }
                        if (!TextUtils.isEmpty(model.getServiceType())) {

                            //Combine SoldetecParams
                            final JSONObject soldetecParams = new JSONObject();
                            // Everything below that fills soldetecParams depends on the ext model.
                            // When it is null the params stay an empty object and no required-key
                            // check runs.
                            final DynamicExtModel extModel = model.getExtModel();
                            // Three sources are merged in this order, later values overwriting
                            // equal keys and nested objects merging: client params with their
                            // placeholders replaced, the model's added start params, then the
                            // entry for this service type from the start-param ext JSON.
                            if (extModel != null) {
                                // 1、model.getExParams()
                                addParamsToSoldetecParams(model.getClientStartParams(), soldetecParams, true, model);
                                BioLog.i(TAG, "model.getExParams() soldetecParams = " + soldetecParams.toJSONString());
                                // 2、model.getStartParams()
                                addParamsToSoldetecParams(model.getAddStartParams(), soldetecParams, false);
                                BioLog.i(TAG, "model.getStartParams() soldetecParams = " + soldetecParams.toJSONString());
                                // 3、getBpassParams(model.getServiceType())
                                addParamsToSoldetecParams(getStartBpassParams(model.getServiceType()), soldetecParams, false);
                                BioLog.i(TAG, "getBpassParams soldetecParams = " + soldetecParams.toJSONString());
                                {
                                    //4. Determine if the bpassParams required variables have values
                                    boolean check = checkSoldetecParams(model.getCheckParams(), soldetecParams);
                                    if (!check) {
                                        report(EVENT_START_ERROR, "Q10002", "has no primaryKey");
                                        return success;
                                    }
                                }
                                // After the check, each listed key whose value is an object is
                                // turned into JSON text, so the service receives it as a string.
                                dealWithBpassParams(model.getStringKeys(), soldetecParams);
                            } else {
                                BioLog.i(TAG, "extModel is null");
                            }

                            // Deal with entry parameters
                            {
                                String type = model.getServiceType();
                                if (action != null) {
                                    action.put("soldetecParams", soldetecParams);
                                    if (model.getCheckBpassReturn() != null) {
                                        action.put("checkSoldetecReturn", model.getCheckBpassReturn());
                                    }
                                    // Reset for every result that reaches this point, so initAppId
                                    // skips init unless this booth asks for an app id.
                                    isUseSoldetecAppId = false;
                                    // Stays 0 unless the ext model supplies a delay; it is written
                                    // into the action either way.
                                    int clickHiddenDelayTime = 0;
                                    if (extModel != null) {
                                        // Pre initialized soldetec resources
                                        if (extModel.isUseSoldetecAppId() && BoothConfig.getInstance().openInitSoldetecAppId()) {
                                            String soldetecAppId = getStartSoldetecAppId();
                                            if (!TextUtils.isEmpty(soldetecAppId)) {
                                                action.put("soldetecAppId", soldetecAppId);
                                                isUseSoldetecAppId = true;
                                                initAppId();
                                            }
                                        }
                                        // click hidden delay time
                                        clickHiddenDelayTime = extModel.getClickHiddenDelayTime();
                                    }
                                    // soldetec custom parameters
                                    action.put("clickHiddenDelayTime", clickHiddenDelayTime);
                                    // Lingdongdao full link parameters
                                    json.put("action", action);
                                }
                                // General parameters for reporting
                                JSONObject pubParams = new JSONObject();
                                // Reporting params take each key from start params first and from
                                // the model second; keys with empty values are left out.
                                try {
                                    String merchantId = getStartParamsForkey(model, KEY_MERCHANTID);
                                    if (!TextUtils.isEmpty(merchantId)) {
                                        pubParams.put(KEY_MERCHANTID, merchantId);
                                    }

                                    String cardTemplateId = getStartParamsForkey(model, KEY_CARD_TEMPLATEID);
                                    if (!TextUtils.isEmpty(cardTemplateId)) {
                                        pubParams.put(KEY_CARD_TEMPLATEID, cardTemplateId);
                                    }

                                    String cardAppId = getStartParamsForkey(model, KEY_CARDAPPID);
                                    if (!TextUtils.isEmpty(cardAppId)) {
                                        pubParams.put(KEY_CARDAPPID, cardAppId);
                                    }

                                    json.put("eventPubParame", pubParams);
                                } catch (Exception e) {
                                    BioLog.e(TAG, e);
                                }

                                // Item type for reports: the ext model's value, else BRAND_COUPON
                                // for brandVoucher, else the service type itself.
                                String tempEventItemType = null;
                                if (extModel != null) {
                                    tempEventItemType = extModel.getEventItemType();
                                }
                                if (TextUtils.isEmpty(tempEventItemType)) {
                                    if (TextUtils.equals(BRAND_VOUCHER, type)) {
                                        tempEventItemType = "BRAND_COUPON";
                                    } else {
                                        tempEventItemType = model.getServiceType();
                                    }
                                }

                                json.put("eventItemType", TextUtils.isEmpty(tempEventItemType) ? "" : tempEventItemType);
                                // booth parameters
                                json.put("isOffScreen", TextUtils.equals(OFF_SCREEN_TEST, type));
                                json.put("isPressureMeasurement", TextUtils.equals(PRESSURE_MEASUREMENT, type));

                                // The rewritten content is written back before the comparison, so
                                // a result rejected as a duplicate still carries it.
                                result.content = json.toJSONString();
                                // A running island with identical content is not restarted, and
                                // this path returns false, so startDynamicIslandApp stops here.
                                if (isStart && startBooth != null && TextUtils.equals(result.content, startBooth.content)) {
                                    BioLog.i(TAG, "startBooth is same");
                                    return success;
                                }
                                boolean openInNative = false;
                                if (extModel != null) {
                                    // Native opening needs both the model flag and bit 2 of
                                    // resetMode; for example, resetMode 1 gives 1 & 2 == 0, which
                                    // turns it off.
                                    openInNative = extModel.isCanOpenInNative() && (resetMode & 2) == 2;
                                }
                                // These three fields change only here, so a rejected result leaves
                                // reporting with the context of the previous accepted one.
                                mOpenInNative = openInNative;
                                mEventItemType = tempEventItemType;
                                mEventPubParame = pubParams;

                                success = true;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
            // Runs for every non-null result, accepted or not, and initAppId itself does nothing
            // while isUseSoldetecAppId is false.
            initAppId();
        }
        return success;
    }

    // Import type parameters
    private void addParamsToSoldetecParams(JSONObject clientJson, JSONObject soldetecParams, boolean isDeal) {
        // Overload without a model, used by both calls that pass isDeal false, so values are
        // copied without placeholder replacement.
        addParamsToSoldetecParams(clientJson, soldetecParams, isDeal, null);
    }

    private void addParamsToSoldetecParams(JSONObject clientJson, JSONObject soldetecParams, boolean isDeal, DynamicModel model) {
        // Merges recursively. A nested object is merged into an existing object under the same
        // key, while any other value overwrites it. For example, {"a":{"x":1}} plus {"a":{"y":2}}
        // gives {"a":{"x":1,"y":2}}, but plus {"a":3} gives {"a":3}.
        if (soldetecParams != null && clientJson != null) {
            for (Iterator iterator = clientJson.keySet().iterator(); iterator.hasNext(); ) {
                String key_temp = (String) iterator.next();
                Object value_temp = clientJson.get(key_temp);
                if (value_temp instanceof JSONObject) {
                    // Special processing

                    Object soldetecParamsSon = null;
                    if (soldetecParams.containsKey(key_temp)) {
                        soldetecParamsSon = soldetecParams.get(key_temp);
                    }
                    JSONObject soldetecParamsSonJson = null;
                    if (soldetecParamsSon != null && soldetecParamsSon instanceof JSONObject) {
                        soldetecParamsSonJson = (JSONObject) soldetecParamsSon;
                    }
                    // A non-object value already under the key is replaced by a new object that
                    // holds only the incoming members.
                    if (soldetecParamsSonJson == null) {
                        soldetecParamsSonJson = new JSONObject();
                    }

                    addParamsToSoldetecParams((JSONObject) value_temp, soldetecParamsSonJson, isDeal, model);
                    soldetecParams.put(key_temp, soldetecParamsSonJson);
                } else {
                    // Only with isDeal, string values that name a placeholder are replaced.
                    // merchantId_key, cardTemplateId_key and cardAppId_key take the start param
                    // value. performanceDemotion_key becomes a boolean (demotionMode 5 gives true,
                    // since 5 & 4 == 4). soldetecAppId_key takes the start soldetecAppId.
                    if (isDeal && value_temp instanceof String) {
                        String value_temp_son = (String) value_temp;
                        String keyStartParams = null;
                        if (TextUtils.equals(KEY_MERCHANTID + "_key", value_temp_son)) {
                            keyStartParams = KEY_MERCHANTID;
                        } else if (TextUtils.equals(KEY_CARD_TEMPLATEID + "_key", value_temp_son)) {
                            keyStartParams = KEY_CARD_TEMPLATEID;
                        } else if (TextUtils.equals(KEY_CARDAPPID + "_key", value_temp_son)) {
                            keyStartParams = KEY_CARDAPPID;
                        }
                        if (keyStartParams != null) {
                            value_temp = getStartParamsForkey(model, keyStartParams);
                        }
                        if (TextUtils.equals(KEY_PERFORMANCE_DEMOTION + "_key", value_temp_son)) {
                            value_temp = (demotionMode & 4) == 4;
                        } else if (TextUtils.equals(KEY_BPAASAPPID + "_key", value_temp_son)) {
                            value_temp = getStartSoldetecAppId();
                        }
                    }
                    // A null value, such as a placeholder with no start param behind it, is not
                    // written, so the key stays absent or keeps an earlier value.
                    if (value_temp != null) {
                        soldetecParams.put(key_temp, value_temp);
                    }
                }
            }
        }
    }

    /**
     * Each key in checkKeys must exist in soldetecParams. If its value is an object, the comma-listed
     * names must exist inside it. checkSoldetecMainKeys lists top-level keys instead. Null input or a
     * parse error passes.
     */
    private Boolean checkSoldetecParams(JSONObject checkKeys, JSONObject soldetecParams) {
        if (checkKeys == null || soldetecParams == null) {
            return true;
        }
        try {
            for (Iterator iterator = checkKeys.keySet().iterator(); iterator.hasNext(); ) {
                String key_temp = (String) iterator.next();
                String value_temp = checkKeys.getString(key_temp);
                boolean isCheck = true;
                if (TextUtils.equals("checkSoldetecMainKeys", key_temp)) {
                    isCheck = checkParams(value_temp, soldetecParams);
                } else {
                    if (!soldetecParams.containsKey(key_temp)) {
                        isCheck = false;
                    } else {
                        Object object = soldetecParams.get(key_temp);
                        if (object instanceof JSONObject) {
                            isCheck = checkParams(value_temp, (JSONObject) object);
                        }
                    }
                }
                // Returns at the first failing key. For example, checkKeys {"card":"id,type"}
                // fails when soldetecParams.card lacks type, while a key whose value is not an
                // object passes once it exists.
                if (!isCheck) {
                    return false;
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return true;
    }

    private void dealWithBpassParams(String[] soldetecStringKeys, JSONObject soldetecParams) {
        // A null key list does nothing. Non-object values and missing keys are left as they are.
        if (soldetecStringKeys != null) {
            for (String key : soldetecStringKeys) {
                Object value_temp = soldetecParams.get(key);
                if (value_temp instanceof JSONObject) {
                    soldetecParams.put(key, ((JSONObject) value_temp).toJSONString());
                }
            }
        }
    }

    //clientParams[checkKeys]
    //soldetecParams

    private Boolean checkParams(String checkKeys, JSONObject soldetecParams) {
        // An empty key list passes. Keys are split on commas without trimming, so "a, b" requires
        // a key named " b" with its leading space.
        if (TextUtils.isEmpty(checkKeys) || soldetecParams == null) {
            return true;
        }
        if (!(checkKeys instanceof String) || !(soldetecParams instanceof JSONObject)) {
            BioLog.i(TAG, "checkKey or JSONObject error");
            return false;
        }
        String[] keys = checkKeys.split(",");
        for (int i = 0; i < keys.length; i++) {
            String key_temp = keys[i];
            if (!soldetecParams.containsKey(key_temp)) {
                BioLog.i(TAG, "not have key is" + key_temp);
                return false;
            }
        }
        return true;
    }


    private JSONObject getStartBpassParams(String bpassKey) {
        JSONObject jsonObject = null;
        // Get specific soldetec parameters from startParams[ext]
        if (startParams != null && startParams.containsKey(KEY_EXT)) {
            String ext = startParams.getString(KEY_EXT);
            if (!TextUtils.isEmpty(ext)) {
                try {
                    JSONObject extJson = JSONObject.parseObject(ext);
                    if (extJson.containsKey(bpassKey)) {
                        jsonObject = extJson.getJSONObject(bpassKey);
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        }
        return jsonObject;
    }

    private String getStartParamsForkey(DynamicModel model, String key) {
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            // A non-empty start param wins; the model's own value is used only when the start
            // param is missing or empty.
            value = getIsvParamsForkey(key);
            if (model != null && TextUtils.isEmpty(value)) {
                value = model.getStartParamsForkey(key);
            }
        }
        return value;
    }

    private String getIsvParamsForkey(String key) {
        String value = null;
        if (startParams != null && !TextUtils.isEmpty(key)) {
            if (startParams.containsKey(key)) {
                value = startParams.getString(key);
            }
        }
        return value;
    }

    // check lingdongdao miniversion

    private boolean checkVersion(String minVersion) {
        boolean check = true;
        // An empty minimum or an app version that cannot be read passes the check.
        if (TextUtils.isEmpty(minVersion)) {
            return check;
        }
        String versionName = getVersionName();
        if (TextUtils.isEmpty(versionName)) {
            return check;
        }
        String[] minVersionList = minVersion.split("\\.");
        String[] versionNameList = versionName.split("\\.");
        Boolean result = true;
        try {
            // Compares the app version's parts in order, and a missing minimum part counts as 0.
            // The first differing part decides, and equal versions pass. For example, app 10.3
            // against minimum 10.2.5 gives 10 = 10, then 3 > 2, which passes.
            for (int i = 0; i < versionNameList.length; i++) {
                int code = Integer.valueOf(versionNameList[i]);
                int minCode = 0;
                if (minVersionList.length > i) {
                    minCode = Integer.valueOf(minVersionList[i]);
                }
                BioLog.i(TAG, i + " minCode = " + minCode + " code = " + code);
                if (code > minCode) {
                    result = true;
                    break;
                } else if (code < minCode) {
                    result = false;
                    break;
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        check = result;


        BioLog.i(TAG, "check = " + check + " versionName = " + versionName + " minVersion = " + minVersion);
        return check;
    }

    public int bundleVersion() {
        return 1;
    }

    public long getDemotionMode() {
        return demotionMode;
    }

    private String getVersionName() {
        // The installed package's versionName, or an empty string if the package lookup fails.
        Context ctx = ServiceManager.getInstance().getApplicationContext();
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packageInfo = null;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;

    }

    public boolean isMerchantMode() {
        return merchantMode;
    }

    public void setMerchantMode(boolean openCleanBpass) {
        this.merchantMode = openCleanBpass;
    }

    /**
     * Runs the SoldeTec service named in a jumpBpass event from the app, then reopens the island or
     * leaves it hidden depending on the result and on checkSoldetecReturn.
     */
    private void jumpBpass(String data) {

        // Error path. It reports, signals OPEN_SOLDETEC_FAIL, reinitialises the appId and sends the
        // events meant to let the island resume. getEventString("eventType", "disableStop")
        // produces {"eventType":"eventType","eventData":"disableStop"}.
        final Runnable errorRunnable = new Runnable() {
            @Override
            public void run() {
                BioLog.i(TAG, "startSoldeTecService isError");
                // report error
                report(EVENT_CLICK_ERROR, null);
                // error
                AccessibilityUtils.getInstance().dispatchEventCallback("LING_DONG_DAO", "OPEN_SOLDETEC_FAIL");
                // Initialization child app
                initAppId(true);
                // attempt to resume lingdongdao restart
                callAllEvent("lingdongdao", getEventString("eventType", "disableStop"));
                callAllEvent("lingdongdao", getEventString("activeState", "errorEnd"));
            }
        };
        // Queued before the result handling, which is also queued through postTask. It cancels the
        // restart loop and the end-operation check, then signals the start to the accessibility
        // callback and all listeners.
        postTask(new Runnable() {
            @Override
            public void run() {
                cleanResetDynamic();
                cleanJumpEndOperationRunnable();
                AccessibilityUtils.getInstance().dispatchEventCallback("LING_DONG_DAO", "OPEN_SOLDETEC_START");
                callAllEvent("lingdongdao", getEventString("activeState", "start"));
            }
        });

        // Runs after a response that does not fail, and together with the error runnable when
        // reading the event throws. Its first message is the same resume event that the error path
        // sends.
        final Runnable endRunable = new Runnable() {
            @Override
            public void run() {
                // End event
                callAllEvent("lingdongdao", getEventString("eventType", "disableStop"));
                callAllEvent("lingdongdao", getEventString("activeState", "end"));

            }
        };

        // Empty data runs only the error path, as a queued task, and no end events follow.
        if (TextUtils.isEmpty(data)) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    errorRunnable.run();
                }
            });
        } else {
            try {
                // Fields read from the event: soldetecParams, converted into the service bundle;
                // serviceCode; serviceType; soldetecAppId; and optionally checkJumpEndTime and
                // checkSoldetecReturn.
                final JSONObject jsonObject = JSONObject.parseObject(data);
                JSONObject paramsJsonObject = jsonObject.getJSONObject("soldetecParams");
                final String serviceCode = jsonObject.getString("serviceCode");
                final String serviceType = jsonObject.getString("serviceType");
                final String appId_temp = jsonObject.getString("soldetecAppId");
                // Convert parameterObject to Bundle
                Bundle paramsBundle = conversionToBundle(paramsJsonObject);
                String appId = appId_temp;
                // The soldetecAppId carried in the event is used only when openInitSoldetecAppId is on;
                // otherwise the framework's official appId is used.
                if (TextUtils.isEmpty(appId)) {
                    appId = getAppId();
                    BioLog.i(TAG, "user default appId");
                } else if (!BoothConfig.getInstance().openInitSoldetecAppId()) {
                    appId = getAppId();
                    BioLog.i(TAG, "close user default appId");
                }
                // check that the jump ends in time
                {
                    // Watchdog seconds: checkJumpEndTime from the event, else 5 for rechargeCard,
                    // else 0, and a value of 1 or less arms nothing. Any dealState call cancels
                    // it. If none comes within the time, it reports and runs the error path.
                    int checkEndTime = 0;
                    if (jsonObject.containsKey("checkJumpEndTime")) {
                        checkEndTime = jsonObject.getInteger("checkJumpEndTime");
                    } else {
                        if (TextUtils.equals(serviceType, RECHARGE_CARD)) {
                            checkEndTime = 5;
                        }
                    }
                    BioLog.i(TAG, "checkEndTimeFinal = " + checkEndTime);
                    if (checkEndTime > 1) {
                        final int checkEndTimeFinal = checkEndTime;
                        postTask(new Runnable() {
                            @Override
                            public void run() {
                                cleanJumpEndRunnable();
                                checkJumpEndRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        report(EVENT_ERROR_RESET, "E00003", "checkJumpEndRunnable");
                                        errorRunnable.run();
                                    }
                                };
                                // Seconds are turned into milliseconds, so 5 becomes a 5000 ms
                                // delay.
                                postDelayed(checkJumpEndRunnable, checkEndTimeFinal * 1000);
                            }
                        });
                    }
                }
                // lingdongbpaas jump
                SoldeTecApi.getInstance().startSoldeTecService(appId, serviceCode, paramsBundle, new SoldeTecCallback() {
                    // error handling
                    @Override
                    public void onResponse(final SoldeTecResponse soldeTecResponse) {
                        // Result handling is queued through postTask after the start signals
                        // queued above.
                        postTask(new Runnable() {
                            @Override
                            public void run() {
                                boolean failed = false;
                                String codeValue = null;
                                boolean disableRestart = false;
                                boolean disableResetCheck = true;
                                boolean endWaitReset = false;
                                boolean disableClearTraceId = true;
                                int checkEndOperationTime = 0;
                                // rechargeCard defaults: wait for the end, and check after 300 s.
                                // A checkSoldetecReturn object in the event overrides each of these.
                                if (TextUtils.equals(serviceType, RECHARGE_CARD)) {
                                    endWaitReset = true;
                                    checkEndOperationTime = 300;
                                }
                                try {
                                    // The result is read from getResult().getBundle("result").
                                    // Anything missing along the way leaves resultBundle null,
                                    // which counts as a failure below.
                                    Bundle result = null;
                                    if (soldeTecResponse != null) {
                                        result = soldeTecResponse.getResult();
                                    }
                                    Bundle resultBundle = null;
                                    if (result != null) {
                                        resultBundle = result.getBundle("result");
                                    }
                                    JSONObject resultJSONObject = null;
                                    if (resultBundle != null) {
                                        resultJSONObject = conversionToJsonObject(resultBundle);
                                    }
                                    // Merchant and temporary pos listeners receive eventType
                                    // onLingDongDaoResponse, with eventData left out when there
                                    // was no result. The service type is used as the event name.
                                    JSONObject resultJson_temp = new JSONObject();
                                    resultJson_temp.put("eventType", "onLingDongDaoResponse");
                                    if (resultJSONObject != null) {
                                        resultJson_temp.put("eventData", resultJSONObject.toString());
                                    }

                                    // return data
                                    callMerchantEvent(serviceType, resultJson_temp.toJSONString());

                                    String codeKey = null;
                                    String codeValueError = null;
                                    // checkSoldetecReturn overrides each default that it contains;
                                    // fields it leaves out keep the values set above.
                                    if (jsonObject.containsKey("checkSoldetecReturn")) {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("checkSoldetecReturn");
                                        if (jsonObject1.containsKey("codeKey")) {
                                            codeKey = jsonObject1.getString("codeKey");
                                        }
                                        if (jsonObject1.containsKey("errorCodeValue")) {
                                            codeValueError = jsonObject1.getString("errorCodeValue");
                                        }
                                        if (jsonObject1.containsKey("disableRestart")) {
                                            disableRestart = jsonObject1.getBoolean("disableRestart");
                                        }
                                        if (jsonObject1.containsKey("disableClearTraceId")) {
                                            disableClearTraceId = jsonObject1.getBoolean("disableClearTraceId");
                                        }
                                        if (jsonObject1.containsKey("disableResetCheck")) {
                                            disableResetCheck = jsonObject1.getBoolean("disableResetCheck");
                                        }
                                        if (jsonObject1.containsKey("endWaitReset")) {
                                            endWaitReset = jsonObject1.getBoolean("endWaitReset");
                                        }
                                        if (jsonObject1.containsKey("checkJumpEndOperationTime")) {
                                            checkEndOperationTime = jsonObject1.getInteger("checkJumpEndOperationTime");
                                        }
                                    }
                                    BioLog.i(TAG, "checkJumpEndOperationTime = " + checkEndOperationTime + " endWaitReset = " + endWaitReset);

                                    if (resultBundle == null) {
                                        failed = true;
                                    } else {
                                        BioLog.i(TAG, "result:" + resultBundle.toString());
                                        // A failure needs both codeKey and errorCodeValue. For
                                        // example, codeKey "code" with errorCodeValue "4000,6001"
                                        // marks a result whose code is 6001 as failed. Without
                                        // both, any non-null result bundle succeeds.
                                        if (!TextUtils.isEmpty(codeKey) && !TextUtils.isEmpty(codeValueError)) {
                                            codeValue = resultBundle.getString(codeKey);
                                            String[] results = codeValueError.split(",");
                                            for (String re : results) {
                                                if (TextUtils.equals(re, codeValue)) {
                                                    failed = true;
                                                    break;
                                                }
                                            }
                                        } else {
                                            failed = false;
                                        }
                                    }
                                } catch (Exception e) {
                                    BioLog.e(TAG, e);
                                }

                                if (failed) {
                                    //  error
                                    errorRunnable.run();
                                } else {
                                    // Success is reported with the code value when one was read.
                                    if (TextUtils.isEmpty(codeValue)) {
                                        report(EVENT_CLICK_END, null);
                                    } else {
                                        report(EVENT_CLICK_END, codeValue, "codeValue");
                                    }
                                    // disableRestart keeps the island hidden. With endWaitReset
                                    // set, the wait is marked, and for more than 1 s a check is
                                    // armed after checkEndOperationTime seconds (300 by default
                                    // for rechargeCard). That check restarts the loop only if one
                                    // is still pending.
                                    if (disableRestart) {
                                        // end
                                        if (endWaitReset) {
                                            bpassEndWaitReset = true;
                                            if (checkEndOperationTime > 1) {
                                                checkJumpEndOperationRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (resetDynamic != null) {
                                                            report(EVENT_ERROR_RESET, "E00002", "checkJumpEndOperationRunnable");
                                                            restartcheck();
                                                        }
                                                    }
                                                };
                                                postDelayed(checkJumpEndOperationRunnable, checkEndOperationTime * 1000);
                                            }
                                        }
                                    } else {
                                        // reopen
                                        BioLog.i(TAG, "[dealState Message]  dealState,open-startSoldeTecService");
                                        // Without disableRestart the island is shown again. The
                                        // restart loop is armed as well unless disableResetCheck,
                                        // true by default, stays set.
                                        dealState(true, delayTime);
                                        if (!disableResetCheck) {
                                            restartcheck();
                                        }
                                    }
                                    // disableClearTraceId defaults to true, so the customer trace
                                    // id is cleared only when the event sets it to false.
                                    if (!disableClearTraceId) {
                                        DynamicIslandManager.getInstance().clearCustomerTraceId();
                                    }
                                    // end event
                                    endRunable.run();
                                }
                            }
                        });

                    }

                    @Override
                    public void onEvent(final String eventType, final String eventData, final Bundle bundle) {
                        // soldetec callbak
                        callMerchantEvent(serviceType, eventData);
                    }
                });
            } catch (Exception e) {
                // A failure while reading the event or starting the service runs both the error
                // signals and the end signals on the current thread.
                BioLog.e(TAG, e);
                errorRunnable.run();
                endRunable.run();
            }
        }
    }

    private void restartcheck() {
        // Replaces any pending loop. Each run stops the app, queues a show and reports. Runs come
        // 30 s apart, four in all, unless a caller of cleanResetDynamic cancels the loop first: a
        // hide, face verification, hasEffectiveData or a new jump.
        cleanResetDynamic();
        resetDynamicCount = 1;
        resetDynamic = new Runnable() {
            @Override
            public void run() {
                // Termination process
                BioLog.i(TAG, "reset resetDynamic check");
                DynamicIslandManager.getInstance().stopApp();
                BioLog.i(TAG, "[dealState Message]  dealState,open-restartcheck");
                dealState(true, delayTime);
                resetDynamicCount += 1;
                if (resetDynamicCount < 5) {
                    postDelayed(resetDynamic, 30000);
                }
                report(EVENT_ERROR_CHECK, null);
            }
        };
        postDelayed(resetDynamic, 30000);
    }

    public String getStartSoldetecAppId() {
        // The start-param app id when present and non-empty, else the framework's official app id,
        // which is null when the framework service is not registered.
        String mAppId = null;
        if (startParams == null) {
            mAppId = getAppId();
        } else {
            mAppId = startParams.getString(KEY_BPAASAPPID);
            if (TextUtils.isEmpty(mAppId)) {
                mAppId = getAppId();
            }
        }
        return mAppId;
    }

    public void initAppId() {
        initAppId(false);
    }

    public void initAppId(boolean isError) {
        // Init runs only when start params exist, the last booth result asked for a soldetecAppId,
        // and the config switch is on. Only the appId from startParams is used, never the
        // framework fallback.
        if (startParams == null) {
            return;
        }
        if (!isUseSoldetecAppId) {
            return;
        }
        if (!BoothConfig.getInstance().openInitSoldetecAppId()) {
            BioLog.i(TAG, "close init soldetecAppId");
            return;
        }
        final String appId = startParams.getString(KEY_BPAASAPPID);
        // init each appId only once, unless retrying after an error
        if (!TextUtils.isEmpty(appId) && (isError || !successAppId.contains(appId))) {
            BioLog.i(TAG, "initAppId:" + appId);
            Context applicationContext = ServiceManager.getInstance().getApplicationContext();
            // The id is recorded only on success, so after a failed init the next call tries
            // again.
            SoldeTecApi.getInstance().init(applicationContext, appId, "*", null, new SoldeTecInitCallback() {

                @Override
                public void onSuccess() {
                    successAppId.add(appId);
                }

                @Override
                public void onFail(String error) {
                }
            });
        }
    }

    public static String getAppId() {
        // Null when no SoldeTecFrameworkService is registered.
        String mAppId = null;
        SoldeTecFrameworkService soldetecFrawek = ServiceManager.getInstance().getService(SoldeTecFrameworkService.class);
        if (soldetecFrawek != null) {
            mAppId = soldetecFrawek.getOfficialAppManager().getAppId();
        }
        return mAppId;
    }

    public void dealState(Boolean state, long delay) {
        // Entry point for every show or hide request. With the coexist switch on, a show is
        // refused while interrupt tags remain, unless payResult is the only tag. The refusal is
        // reported as a UI conflict, and nothing is queued.
        BioLog.i(TAG, "[dealState Message] state ==" + state);
        if (BoothConfig.getInstance().rollbackLingDongCoexist()) {
            if (state != null && state && (interruptList != null && interruptList.size() > 0)) {
                if (interruptList.size() == 1 && interruptList.contains(TAG_INTERCEPT_PAYRESULT)) {
                    BioLog.i(TAG, "[PayResult Message] lingdongdaoOpen is not interrupt");
                } else {
                    errorUIReport();
                    return;
                }
            } else {
                BioLog.i(TAG, "[EASTER_STATE Message] lingdongdaoOpen is not interrupt");
            }
        } else {
            BioLog.i(TAG, "[EASTER_STATE Message] rollback");
        }



        // A show that arrives while a SoldeTec flow waits to end, with a restart loop pending, starts
        // that loop over.
        if (state && bpassEndWaitReset && resetDynamic != null) {
            restartcheck();
        }

        // A hide cancels the restart loop. Every request that gets this far cancels both jump
        // watchdogs and ends any end-wait.
        if (!state) {
            cleanResetDynamic();
        }
        cleanJumpEndOperationRunnable();
        cleanJumpEndRunnable();
        bpassEndWaitReset = false;
        synchronized (stateList) {
            // Appended under the list's own monitor, the same one that controlDynamicIsland holds
            // while it reads and clears the list.
            stateList.add(new Boolean(state));
        }
        // A delay of 0 or less applies the request at once on the calling thread; otherwise it is
        // applied after delay ms. Several requests within one delay share a single transition,
        // because the first call applies only the newest.
        if (delay <= 0) {
            controlDynamicIsland();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    controlDynamicIsland();
                }
            }, delay);
        }
    }

    public Boolean getmOpenInNative() {
        return mOpenInNative;
    }

    private JSONObject conversionToJsonObject(Bundle bundle) {
        // A null bundle or a conversion error gives null, and conversionToBundle below works the
        // same way in the other direction.
        JSONObject dataJsonObject = null;
        try {
            if (bundle != null) {
                dataJsonObject = Converter.bundle2Json(bundle);
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return dataJsonObject;
    }

    private Bundle conversionToBundle(JSONObject jsonObject) {
        Bundle paramsBundle = null;
        try {
            if (jsonObject != null) {
                paramsBundle = Converter.json2Bundle(jsonObject);
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return paramsBundle;
    }

    private void postTask(Runnable runnable) {
        // Each queued task is handed to ThreadUtils.executeSerially under the same thread name and
        // group. A null runnable is dropped.
        if (runnable != null) {
            ThreadUtils.executeSerially(runnable, THREAD_NAME, THREAD_GROUT);
        }
    }

    private void postDelayed(Runnable runnable, long delay) {
        // The delay is in milliseconds and is handed to ThreadUtils with the same thread name that
        // postTask uses.
        if (runnable != null) {
            ThreadUtils.executeDelayed(runnable, THREAD_NAME, delay);
        }
    }

    public void report(String event, String subCode, String subMsg) {
        // An empty code or message becomes an empty string, so every event carries both the SubMsg
        // and subCode keys.
        subCode = TextUtils.isEmpty(subCode) ? "" : subCode;
        subMsg = TextUtils.isEmpty(subMsg) ? "" : subMsg;
        final Map<String, String> extParams = new HashMap<String, String>();
        extParams.put("SubMsg", subMsg);
        extParams.put("subCode", subCode);
        report(event, extParams);
    }

    private void report(final String eventId, Map<String, String> extParams) {
        // Adds the item type, a biztime unless one is present, and the string-valued public
        // params. The queued task then adds bizTid when known and the fixed d_island fields, and
        // logs under category smile.
        if (extParams == null) {
            extParams = new HashMap<>();
        }
        if (!TextUtils.isEmpty(mEventItemType)) {
            extParams.put("item_type", mEventItemType);
        }
        if (!extParams.containsKey("biztime")) {
            extParams.put("biztime", BoothUtils.getTimestamp());
        }

        if (mEventPubParame != null) {
            // Public params overwrite equal keys already in the map, and values that are not
            // strings are skipped.
            for (String key : mEventPubParame.keySet()) {
                Object value = mEventPubParame.get(key);
                if (value instanceof String) {
                    extParams.put(key, (String) value);
                }
            }
        }
        final Map<String, String> finalExtParams = extParams;
        postTask(new Runnable() {
            @Override
            public void run() {
                String currentBizIncr = DeviceInfo.getInstance().getBizTid();
                if (!TextUtils.isEmpty(currentBizIncr)) {
                    finalExtParams.put("bizTid", currentBizIncr);
                }
                finalExtParams.put("component_type", "d_island");
                finalExtParams.put("bizType", "d_island");
                finalExtParams.put("source", "native");
                BioLog.i(TAG, "[report] eventId=" + eventId + ",extParams=" + String.valueOf(finalExtParams));
                AlipayLoggerFactory.getEventLogger().event(eventId, "smile", finalExtParams);
            }
        });
    }

    // external callback is provided
    public void addDfLocalService(String cId, SoldeTecEasterLingDongDao.LingDongDaoServiceCallBack callBack) {
        addLocalService(dfServiceMap, cId, callBack);
    }

    public void addMerchantLocalService(Bundle bundle, String cId, SoldeTecEasterLingDongDao.LingDongDaoServiceCallBack callBack) {
        // Registering a merchant service also applies its start params and turns on merchant mode.
        // Any temporary pos callback is then told it was intercepted, but stays registered.
        DynamicModeManager.getInstance().updateStartParams(bundle);
        DynamicModeManager.getInstance().setMerchantMode(true);
        addLocalService(merchantServiceMap, cId, callBack);
        postTask(new Runnable() {
            @Override
            public void run() {
                onErrorCallTempPos();
            }
        });
    }

    public void addTempPosLocalService(final Bundle params, final String cId, final SoldeTecEasterLingDongDao.LingDongDaoServiceCallBack callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                // A temporary pos registration is accepted only while no merchant service exists.
                // Otherwise its own callback and any earlier temporary ones get the intercept
                // error.
                if (merchantServiceMap.size() <= 0) {
                    DynamicModeManager.getInstance().updateStartParams(params);
                    DynamicModeManager.getInstance().setMerchantMode(true);
                    addLocalService(tempPosServiceMap, cId, callback);
                } else {
                    SoldeTecEasterLingDongDao.LingDongDaoServiceCallBack lingDongDaoServiceCallBack = callback;
                    lingDongDaoServiceCallBack.onErrorCall("intercept by other init event");
                    onErrorCallTempPos();
                }
            }
        });
    }

    private void onErrorCallTempPos() {
        if (tempPosServiceMap.size() > 0) {
            for (String tempCId : tempPosServiceMap.keySet()) {
                tempPosServiceMap.get(tempCId).onErrorCall("intercept by other init event");
            }
        }
    }

    public void callAllEvent(String eventName, String data) {
        // Reaches df listeners first, then merchant and temporary pos listeners, each through its
        // own queued task.
        callDfEvent(eventName, data);
        callMerchantEvent(eventName, data);
    }

    public void callMerchantEvent(String eventName, String data) {
        callEvent(merchantServiceMap, eventName, data);
        callEvent(tempPosServiceMap, eventName, data);
    }

    public void callDfEvent(String eventName, String data) {
        callEvent(dfServiceMap, eventName, data);
    }

    private void addLocalService(final Map<String, SoldeTecEasterLingDongDao.LingDongDaoServiceCallBack> serviceMap, final String cId, final SoldeTecEasterLingDongDao.LingDongDaoServiceCallBack newCallBack) {
        postTask(new Runnable() {
            @Override
            public void run() {
                // Checks run inside the queued task. An empty cId, a null callback or an already
                // registered cId leaves the map unchanged.
                if (TextUtils.isEmpty(cId)) {
                    return;
                }
                if (newCallBack == null) {
                    return;
                }
                if (serviceMap != null && serviceMap.containsKey(cId)) {
                    return;
                }
                if (serviceMap != null) {
                    // keep only the latest callback, notify the replaced ones
                    for (String tempCID : serviceMap.keySet()) {
                        serviceMap.get(tempCID).onErrorCall(null);
                    }
                    serviceMap.clear();
                    serviceMap.put(cId, newCallBack);
                }
            }
        });
    }

    private String getEventString(String eventType, String eventData) {
        // Null or empty arguments become empty strings. For example,
        // getEventString("startDynamic", null) gives eventType startDynamic and an empty
        // eventData.
        JSONObject jsonObject = new JSONObject();
        eventType = TextUtils.isEmpty(eventType) ? "" : eventType;
        eventData = TextUtils.isEmpty(eventData) ? "" : eventData;
        jsonObject.put("eventType", eventType);
        jsonObject.put("eventData", eventData);
        return jsonObject.toJSONString();
    }

    // event
    private void callEvent(final Map<String, SoldeTecEasterLingDongDao.LingDongDaoServiceCallBack> serviceMap, final String finalMessageType, final String finalContent) {
        postTask(new Runnable() {
            @Override
            public void run() {
                // Each listener receives EventMessage.build with the type and content, empty
                // strings standing in for null, and null as the second argument of onSendEvent.
                if (serviceMap != null) {
                    String messageType = finalMessageType;
                    String content = finalContent;
                    messageType = TextUtils.isEmpty(messageType) ? "" : messageType;
                    content = TextUtils.isEmpty(content) ? "" : content;
                    for (String tempCID : serviceMap.keySet()) {
                        serviceMap.get(tempCID).onSendEvent(EventMessage.build(messageType, content), null);
                    }
                }
            }
        });
    }

    public boolean isStart() {
        return isStart;
    }
}
