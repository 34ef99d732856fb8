/*
 * Broadcasts UI state events (idle, busy, exit, payment result) as in-process local broadcasts and
 * drives the DynamicModeManager lingdongdaoHide/lingdongdaoOpen calls around the easter events. A
 * single lazily created instance holds the idle flag and two pending timeout runnables. Most work
 * is handed to ThreadUtils.executeSerially, so dispatching and arming timeouts happen off the
 * caller's thread in queue order. Once armed, each timeout fires after CANCEL_TIME_OUT unless a
 * later cancel or re-arm removes it first. Every dispatch ends in the static send, which builds
 * the intent.
 */
package com.alipay.dragonfly.payresult.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.dragonfly.booth.manager.DynamicIslandManager;
import com.alipay.dragonfly.booth.manager.DynamicModeManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AccessibilityUtils {
    private static final String TAG = AccessibilityUtils.class.getSimpleName();
    /**
     * Topic value placed on every intent dispatched by the instance methods of this class.
     */
    public static final String UI_EVENT = "UIEvent";
    /**
     * bizType for system-state events; the send* methods pair it with the SYSTEM_IDLE,
     * SYSTEM_BUSY, SYSTEM_EXIT and SYSTEM_WILL_EXIT statuses below.
     */
    public static final String SYSTEM = "SYSTEM";
    public static final String SYSTEM_IDLE = "SYSTEM_IDLE";
    public static final String SYSTEM_BUSY = "SYSTEM_BUSY";
    public static final String SYSTEM_EXIT = "SYSTEM_EXIT";
    public static final String SYSTEM_WILL_EXIT = "SYSTEM_WILL_EXIT";
    public static final String IDEL_EVENT = "com.alipay.zoloz.smile.idle.Event";
    public static final String BUSY_EVENT = "com.alipay.zoloz.smile.busy.Event";
    public static final String PAY_LOADING_EVENT = "com.alipay.zoloz.smile.pay.loading.Event";
    public static final String ISLAND_START = "com.alipay.zoloz.smile.island.start";
    /**
     * bizType for payment-result events, paired with RESULT_LOADING or RESULT_CLOSE.
     */
    public static final String PAY_RESULT = "PAY_RESULT";
    public static final String RESULT_LOADING = "SHOW_RESULT_LOADING";
    public static final String RESULT_CLOSE = "RESULT_CLOSE";
    public static final String EASTER_LOADING = "LDC_EASTER_LOADING";
    public static final String EASTER_CLOSING = "LDC_EASTER_CLOSING";
    public static final String EASTER_STATE = "LDC_EASTER_STATE";
    public static final String EASTER_CLOSE = "LDC_EASTER_STATE_CLOSE";
    /**
     * Delay in milliseconds (60 000, one minute) before an armed pay-result or easter timeout
     * fires.
     */
    public static final int CANCEL_TIME_OUT = 60 * 1000;

    /**
     * Lazily created shared instance, built on the first getInstance call.
     */
    private static AccessibilityUtils instance = null;
    /**
     * Pending easter timeout armed by dispatchEventTimeoutCallback, or null when none is pending.
     * It is kept so that a re-arm or sendEasterCloseEvent can cancel it.
     */
    private Runnable mEasterTask = null;
    /**
     * Pending pay-result close task armed by startPayReultTimeoutTask, or null when none is
     * pending.
     */
    private Runnable mPayResultTask = null;
    /**
     * Last reported idle state. It starts false, so the first sendBusyEvent dispatches nothing,
     * while the first sendIdleEvent does.
     */
    public AtomicBoolean isIdle = new AtomicBoolean(false);

    private AccessibilityUtils() {
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static AccessibilityUtils getInstance() {
        if (instance == null) {
            synchronized (AccessibilityUtils.class) {
                if (instance == null) {
                    instance = new AccessibilityUtils();
                }
            }
        }
        return instance;
    }

    /**
     * send BUSY
     */
    public void sendBusyEvent() {
        // is idle switch
        if (isIdle.get()) {
            // Dispatch happens only on an idle-to-busy transition, so repeated busy calls send
            // SYSTEM_BUSY once; the subscription state is checked before the event is queued.
            DynamicModeManager.getInstance().checkSubscribeState();
            dispatchEventCallback(AccessibilityUtils.SYSTEM, AccessibilityUtils.SYSTEM_BUSY);
        }
        // set idle value
        isIdle.set(false);
        // The new flag value is mirrored into DynamicIslandManager after it is set, so the manager
        // receives false here.
        DynamicIslandManager.getInstance().setIsIdle(isIdle.get());

        // logger
        BioLog.i(TAG, "[sendBusyEvent] isIdle=" + isIdle.get());
    }

    public void sendPayLoadingEvent() {
        // Queues the PAY_RESULT/RESULT_LOADING event only; the close timeout is armed separately
        // by startPayReultTimeoutTask.
        dispatchEventCallback(AccessibilityUtils.PAY_RESULT, AccessibilityUtils.RESULT_LOADING);

        // logger
        BioLog.i(TAG, "[sendPayLoadingEvent] isPayLoad");
    }

    public void sendPayCloseEvent() {
        // The pay-result timeout runnable also calls this when its delay elapses.
        dispatchEventCallback(AccessibilityUtils.PAY_RESULT, AccessibilityUtils.RESULT_CLOSE);

        // logger
        BioLog.i(TAG, "[sendPayCloseEvent] isPayClose");
    }

    /**
     * start Pay Reult Task
     */
    public void startPayReultTimeoutTask() {
        BioLog.i(TAG, "[startPayReultTimeoutTask] start");
        // Arming runs on the serial queue. Any earlier pending close task is cancelled before the
        // new one is stored and scheduled, so one pay-result close is left pending from here.
        // Example: two calls 10 s apart leave a single close, due about 60 s after the second
        // call.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // Without an application context, nothing is cancelled or armed, and any earlier
                // task stays as it was.
                if (ServiceManager.getInstance().getApplicationContext() != null) {
                    AccessibilityUtils.this.cancelLingdongdaoPayCloseTask();
                    AccessibilityUtils.this.mPayResultTask = new Runnable() {
                        @Override
                        public void run() {
                            BioLog.i(TAG, "[startPayReultTimeoutTask] closeTimeout");
                            AccessibilityUtils.this.sendPayCloseEvent();
                        }
                    };

                    BioLog.i(TAG, "[startPayReultTimeoutTask] openCloseTimeoutTask");
                    ThreadUtils.executeSeriallyDelayed(AccessibilityUtils.this.mPayResultTask, TAG, TAG, CANCEL_TIME_OUT);
                }
            }
        }, TAG, TAG);
    }

    /**
     * cancel pay result
     */
    public void cancelPayReultTimeoutTask() {
        BioLog.i(TAG, "[cancelPayReultTimeoutTask] cancel pay result");
        // Runs on the caller's thread rather than the serial queue, and clears mPayResultTask
        // directly.
        cancelLingdongdaoPayCloseTask();
    }

    /**
     * send easter loading
     */
    public void sendEasterLoadingEvent() {
        //获取灵动岛开关状态
        if (BoothConfig.getInstance().rollbackLingDongCoexist()) {
            // The island is hidden under the key "easter", on the serial queue, only when
            // rollbackLingDongCoexist() returns true; otherwise this method only logs.
            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    DynamicModeManager.getInstance().lingdongdaoHide("easter");
                }
            }, TAG, TAG);
        } else {
            BioLog.i(TAG, "[sendEasterLoadingEvent] rollback");
        }
        BioLog.i(TAG, "[sendEasterLoadingEvent] isEasterLoad");
    }

    /**
     * send easter close event
     */
    public void sendEasterCloseEvent() {
        // Uses the same switch as sendEasterLoadingEvent. When it is true, the island reopens
        // under "easter" and the pending easter timeout is cancelled, because the reopen it would
        // perform has now been done.
        if (BoothConfig.getInstance().rollbackLingDongCoexist()) {
            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    DynamicModeManager.getInstance().lingdongdaoOpen("easter");
                }
            }, TAG, TAG);
            BioLog.i(TAG, "[EASTER_STATE Message] EASTER_LOADING");
            // The cancel runs on the caller's thread, while the reopen above is only queued.
            cancelLingdongdaoTask();
        } else {
            BioLog.i(TAG, "[sendEasterCloseEvent] rollback");
        }

        BioLog.i(TAG, "[sendEasterCloseEvent] isEasterClose");
    }

    /**
     * send easter close event nocancel
     */
    private void sendEasterCloseEventNoCancel() {
        // Reopens without checking rollbackLingDongCoexist and without touching mEasterTask; the
        // easter timeout runnable calls this itself.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                DynamicModeManager.getInstance().lingdongdaoOpen("easter");
            }
        }, TAG, TAG);

        BioLog.i(TAG, "[sendEasterLoadingEvent] isEasterClose");
    }

    /**
     * cancel Lingdongdao Task
     */
    private void cancelLingdongdaoTask() {
        // Cancels with false as the second argument and logs any exception. The field is cleared
        // either way, so the next arm starts fresh.
        if (mEasterTask != null) {
            BioLog.i(TAG, "[sendEasterLoadingEvent] isCancelTask");
            try {
                ThreadUtils.cancelExecuteTask(mEasterTask, false);
            } catch (Exception e) {
                BioLog.i(TAG, "[sendEasterLoadingEvent] isCancelTask error");
            }
            mEasterTask = null;
        } else {
            BioLog.i(TAG, "[sendEasterLoadingEvent] CancelTask is null");
        }
    }

    /**
     * cancel Lingdongdao Pay Close Task
     */
    private void cancelLingdongdaoPayCloseTask() {
        // Same pattern as cancelLingdongdaoTask, applied to the pay-result close task.
        if (mPayResultTask != null) {
            BioLog.i(TAG, "[cancelLingdongdaoPayCloseTask] isCancelTask");
            try {
                ThreadUtils.cancelExecuteTask(mPayResultTask, false);
            } catch (Exception e) {
                BioLog.i(TAG, "[cancelLingdongdaoPayCloseTask] isCancelTask error");
            }
            mPayResultTask = null;
        } else {
            BioLog.i(TAG, "[cancelLingdongdaoPayCloseTask] CancelTask is null");
        }
    }

    /**
     * send IDEL
     */
    public void sendIdleEvent() {
        // add isIdle switch
        if (!isIdle.get()) {
            // Mirror of sendBusyEvent: SYSTEM_IDLE is dispatched only on a busy-to-idle
            // transition, so repeated idle calls send it once.
            DynamicModeManager.getInstance().checkSubscribeState();
            dispatchEventCallback(AccessibilityUtils.SYSTEM, AccessibilityUtils.SYSTEM_IDLE);
        }
        // set idle value
        isIdle.set(true);
        DynamicIslandManager.getInstance().setIsIdle(isIdle.get());
        // logger
        BioLog.i(TAG, "[sendIdleEvent] isIdle=" + isIdle.get());
    }

    public void sendExitEvent() {
        // Sent on every call, with no check or change of isIdle.
        dispatchEventCallback(AccessibilityUtils.SYSTEM, AccessibilityUtils.SYSTEM_EXIT);
        // logger
        BioLog.i(TAG, "[sendExstEvent] isIdle=" + isIdle.get());
    }

    public void sendWillExitEvent() {
        dispatchEventCallback(AccessibilityUtils.SYSTEM, AccessibilityUtils.SYSTEM_WILL_EXIT);
        // logger
        BioLog.i(TAG, "[sendWillExstEvent] isIdle=" + isIdle.get());
    }

    /**
     * Queues the send so that it runs in order with this class's other queued work. The code and
     * message extras are empty strings and no ext is attached.
     */
    public void dispatchEventCallback(String bizType, String status) {
        // set ui callback
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // The context is read when the queued task runs; if it is null at that point, the
                // event is dropped without a log.
                Context context = ServiceManager.getInstance().getApplicationContext();
                if (context != null) {
                    AccessibilityUtils.send(context, AccessibilityUtils.UI_EVENT, bizType, status, "", "", null);
                }
            }
        }, TAG, TAG);
    }

    /**
     * Sends the event like dispatchEventCallback and then, on the same queued task, re-arms the
     * easter timeout. Any pending timeout is cancelled, and the new one reopens the island after
     * CANCEL_TIME_OUT unless sendEasterCloseEvent cancels it first.
     */
    public void dispatchEventTimeoutCallback(String bizType, String status) {
        // set ui callback
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                Context context = ServiceManager.getInstance().getApplicationContext();
                if (context != null) {
                    AccessibilityUtils.send(context, AccessibilityUtils.UI_EVENT, bizType, status, "", "", null);

                    // easter close event
                    AccessibilityUtils.this.cancelLingdongdaoTask();
                    AccessibilityUtils.this.mEasterTask = new Runnable() {
                        @Override
                        public void run() {
                            BioLog.i(TAG, "[sendEasterCloseEvent] closeTimeout");
                            // The NoCancel variant is used because this runnable is itself the
                            // pending task; mEasterTask keeps pointing to it until the next cancel
                            // or re-arm clears it.
                            AccessibilityUtils.this.sendEasterCloseEventNoCancel();
                        }
                    };

                    BioLog.i(TAG, "[sendEasterTimeoutEvent] openCloseTimeoutTask");
                    ThreadUtils.executeSeriallyDelayed(AccessibilityUtils.this.mEasterTask, TAG, TAG, CANCEL_TIME_OUT);
                }
            }
        }, TAG, TAG);
    }

    /**
     * Builds an intent with the fixed action and five string extras and sends it through
     * LocalBroadcastManager, so only receivers in this app process get it. ext is attached only
     * when it is non-null and non-empty. Any Throwable is caught and logged, so callers never see
     * a failure from here.
     */
    public static void send(Context context, String topic, String bizType, String status, String code, String message, JSONObject ext) {
        try {
            Intent intent = new Intent("com.alipay.zoloz.smile.ACTION_UI_EVENT");
            intent.putExtra("topic", topic);
            intent.putExtra("bizType", bizType);
            intent.putExtra("status", status);
            intent.putExtra("code", code);
            intent.putExtra("message", message);
            if (ext != null && !ext.isEmpty()) {
                intent.putExtra("ext", ext);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            BioLog.i(TAG, "[send] topic=" + topic + ",bizType=" + bizType + ",status=" + status);
        } catch (Throwable e) {
            BioLog.e("UIEventSender", "send ui event error", e);
        }
    }
}
