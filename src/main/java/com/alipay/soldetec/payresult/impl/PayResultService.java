/*
 * Singleton front end for the payment result page. Callers pass a type code and parameters, which
 * are turned into InsideParams. A display routine is then chosen, and a Runnable task is posted to
 * the main looper to drive a ResultManager fetched lazily from ServiceManager. Normal and POS page
 * tasks are kept in two Vectors until a close event arrives, either from the page itself or from
 * MQTT pushes this class receives once init() registers it. Every add to or clear of those lists
 * notifies the registered PayResultTaskListeners. Error, default and scan pages are posted but
 * never tracked.
 */
package com.alipay.soldetec.payresult.impl;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.soldetec.payresult.impl.push.MqttPayresultTask;
import com.alipay.soldetec.payresult.impl.push.MqttPayresultTaskV2;
import com.alipay.dragonfly.framework.inside.api.InsideCallBack;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.inside.model.InsideCloseParams;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.dragonfly.framework.inside.model.ThirdInsideParams;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.PayResultTaskListener;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.manager.MqttCallback;
import com.alipay.zoloz.manager.MqttManager;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayResultService implements MqttCallback {

    private static final String TAG = PayResultService.class.getSimpleName();

    /**
     * Type codes read by showPage. TYPE_POS_SCAN is handled only on the callPos path, and any
     * unmatched value just logs a type error.
     */
    public static final int TYPE_NORMAL = 2000;
    public static final int TYPE_DEFAULT = 2001;
    public static final int TYPE_ERROR = 2002;
    public static final int TYPE_CLOSE = 2003;
    public static final int TYPE_ADD_SESSION = 2004;
    public static final int TYPE_SCAN = 2005;
    public static final int TYPE_POS_SCAN = 2007;

    /**
     * Created lazily by getInstance; the private constructor leaves that method as the only way to
     * obtain an instance.
     */
    private static PayResultService _instance;

    /**
     * Fetched from ServiceManager on first use by showPage, showPosPage and the status queries,
     * then reused. While it is still null, each later call retries the lookup.
     */
    private ResultManager mResultManager;

    /**
     * Normal result tasks shown and not yet closed. showPayResult adds to it and sendCloseEvent
     * empties it in one go; its size answers isRunningPayResult.
     */
    private Vector<ShowPayResultTask> mShowPayResultTask = new Vector();

    /**
     * POS result tasks, added by showPoSPayResult and emptied by sendPosCloseEvent.
     */
    private Vector<ShowPosPayResultTask> mShowPosPayResultTask = new Vector<>();

    /**
     * Copy-on-write, so a listener can register or unregister while handlePayResultTaskChange is
     * iterating. The add, remove and notify paths also lock on the list itself.
     */
    private final List<PayResultTaskListener> mPayResultTaskListeners = new CopyOnWriteArrayList<PayResultTaskListener>();

    public String getType() {
        return "iotResultPage";
    }

    private PayResultService() {
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both saw null from each creating one.
     */
    public static PayResultService getInstance() {
        if (_instance == null) {
            synchronized (PayResultService.class) {
                if (_instance == null) {
                    _instance = new PayResultService();
                }
            }
        }
        return _instance;
    }

    /**
     * 判断是否应该展示smile2pay搜码页面
     */
    public boolean isShowSmilePayResult(String ftoken) {
        // Treats ftoken as a boolean flag: only text equal to "true", ignoring case, yields true.
        // Null, empty or any other text gives false.
        return !TextUtils.isEmpty(ftoken) ? Boolean.parseBoolean(ftoken) : false;
    }

    /**
     * Must run before pushes can reach onResponse or onResponseV2. Without an MqttManager the
     * registration is skipped and no push is ever delivered here.
     */
    public void init() {
        MqttManager mqttManager = ServiceManager.getInstance().getService(MqttManager.class);
        if (mqttManager != null) {
            mqttManager.register(this);
        }
    }

    /**
     * Maps a loosely typed map onto InsideParams and forwards it to showPage. Boolean and int keys
     * are cast directly, so a key present with a null value or another boxed type throws. Absent
     * optional keys leave the InsideParams values untouched. A null map only logs an error, and
     * the callback is never invoked.
     */
    public void call(int type, Map params, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "call() type=" + type + " params=" + params);
        InsideParams insideParams = new InsideParams();
        if (params != null) {
            FLog.i(TAG, "params " + params.toString());
            if (params.containsKey("isFace")) {
                insideParams.isFace = (boolean) params.get("isFace");
            }
            // Plain string keys are read without a containsKey check, so a missing key just leaves
            // the field null; userId comes from the key alipayUid.
            insideParams.userId = (String) params.get("alipayUid");
            insideParams.ftoken = (String) params.get("ftoken");
            insideParams.barToken = (String) params.get("barToken");
            insideParams.btnName = (String) params.get("btnName");
            insideParams.btnAction = (String) params.get("btnAction");
            if (params.containsKey("payTimeOut")) {
                insideParams.payTimeOut = (int) params.get("payTimeOut");
            }
            if (params.containsKey("resultTimeOut")) {
                insideParams.resultTimeOut = (int) params.get("resultTimeOut");
            }
            if (params.containsKey("showLoading")) {
                insideParams.showLoading = (boolean) params.get("showLoading");
            }
            if (params.containsKey("doubleDisplays")) {
                insideParams.doubleDisplays = (boolean) params.get("doubleDisplays");
            }
            // subCode and subMsg are overwritten only by non-null values, so whatever InsideParams
            // already holds is kept otherwise.
            if (params.containsKey("subCode") && params.get("subCode") != null) {
                insideParams.subCode = (String) params.get("subCode");
            }
            if (params.containsKey("subMsg") && params.get("subMsg") != null) {
                insideParams.subMsg = (String) params.get("subMsg");
            }
            insideParams.uuid = (String) params.get("uuid");
            insideParams.appId = (String) params.get("appId");
            insideParams.channel = (String) params.get("channel");
            // tradeNo is never taken from the map; every call generates a fresh one.
            insideParams.tradeNo = com.alipay.bizoperation.framework.utils.AppUtils.generateUUID();
            insideParams.data = (String) params.get("data");
            // 动态码的调试码
            Object objDebugData = params.get("debugData");
            if (objDebugData != null) {
                // Round-trips the debug object through JSON text so that any map or bean becomes a
                // fastjson JSONObject. dynamicIdType is read only when debug data is present.
                insideParams.debugData = JSON.parseObject(JSON.toJSONString(objDebugData));
                if (params.containsKey("dynamicIdType")) {
                    insideParams.dynamicIdType = (String) params.get("dynamicIdType");
                }
            }
            showPage(type, params, insideParams, iGeneralCallback);
        } else {
            FLog.e(TAG, "call() params is null");
        }
    }

    /**
     * For callers that already hold InsideParams. The map passed on is null, so the TYPE_ERROR and
     * TYPE_CLOSE branches receive no map.
     */
    public void call(int type, InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "call() params=" + insideParams + " type=" + type);
        showPage(type, null, insideParams, iGeneralCallback);
    }

    public void call(InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        call(TYPE_NORMAL, insideParams, iGeneralCallback);
    }

    /**
     * Goes through showPosPage, where only TYPE_POS_SCAN produces a page.
     */
    public void callPos(int type, ThirdInsideParams insideParams, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "call() params=" + insideParams + " type=" + type);
        showPosPage(type, insideParams, iGeneralCallback);
    }

    //取消支付结果页
    public void cancel(int type, Map params, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "cancel() params=" + params);
        // The cancel task runs on the main looper and receives this service, the raw map and the
        // callback.
        AppUtils.runMainLooper(new CancelPayResultTask(this, params, iGeneralCallback));
    }

    //关闭支付结果页
    public void closeResult(final Map params, final IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "closeResult() params=" + params);
        // Uses mResultManager as already set and does no lookup of its own; when it is still null,
        // only an error is logged and the caller gets nothing. Otherwise it closes with
        // enableZolozCancel false and relays each close event through sendEvent.
        if (mResultManager != null) {
            InsideCloseParams insideParams = new InsideCloseParams();
            insideParams.enableZolozCancel = false;
            mResultManager.closeResult(insideParams, new InsideCallBack() {
                @Override
                public void onEvent(Map resEvent) {
                    FLog.i(TAG, "closeResult onEvent=" + resEvent);
                    sendEvent(resEvent, iGeneralCallback);
                }

                @Override
                public void onResult(InsideResult result) {

                }
            });
        } else {
            FLog.e(TAG, "showNewDefaultResult(InsideParams params, InsideCallBack callback) mResultManager=null");
        }
    }

    /**
     * 设置日志
     *
     * @param logger
     */
    public void setLogger(FLog.ILogger logger) {
        FLog.setup(logger);
    }

    @Override
    public void onResponse(String res) {
        FLog.i(TAG, "[onResponse] res=" + res);
        // Parsing happens on a named worker thread rather than the MQTT caller's thread, and the
        // resulting events go to pushInsideCallBack.
        ThreadUtils.execute(new MqttPayresultTask(res, pushInsideCallBack), "PlayResult-MqttPayResultTask");
    }

    @Override
    public void onResponseV2(String res) {
        FLog.i(TAG, "[onResponseV2] res=" + res);
        // Same flow as onResponse, with MqttPayresultTaskV2 doing the work under the same thread
        // name.
        ThreadUtils.execute(new MqttPayresultTaskV2(res, pushInsideCallBack), "PlayResult-MqttPayResultTask");
    }

    /**
     * Any event from a push task closes every open result page, normal and POS alike, with null as
     * the originating task.
     */
    private InsideCallBack pushInsideCallBack = new InsideCallBack() {
        @Override
        public void onResult(InsideResult result) {
        }

        @Override
        public void onEvent(Map map) {
            FLog.i(TAG, "[push onEvent] event=" + map);
            sendCloseEvent(map, null);
            sendPosCloseEvent(map, null);
        }
    };

    /**
     * Registers a session through andSession and ignores both callback methods, so nothing is
     * reported back from this step. It is skipped when no manager is available.
     */
    private void addPaySession(Map params, InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "addPaySession() params=" + params);
        if (mResultManager != null) {
            mResultManager.andSession(insideParams, new InsideCallBack() {
                @Override
                public void onEvent(Map resEvent) {
                }

                @Override
                public void onResult(InsideResult result) {

                }
            });
        }
    }

    private void showPage(int type, Map params, InsideParams insideParams, IGeneralCallback iGeneralCallback) {

        FLog.i(TAG, "type=" + type + " params=" + params + " insideParams=" + insideParams + " iGeneralCallback=" + iGeneralCallback);
        if (mResultManager == null)
            mResultManager = ServiceManager.getInstance().getService(ResultManager.class);
        if (type == TYPE_NORMAL) {
            // Normal pages force type 0. A non-face payment first adds a session: with isFace
            // false, the sequence is andSession then showPayResult. A face payment goes straight
            // to showPayResult.
            insideParams.type = 0;
            if (!insideParams.isFace) {
                addPaySession(params, insideParams, iGeneralCallback);
            }
            showPayResult(insideParams, iGeneralCallback);
        } else if (type == TYPE_DEFAULT) {
            showDefaultResult(insideParams, iGeneralCallback);
        } else if (type == TYPE_ERROR) {
            showErrorResult(params, insideParams, iGeneralCallback);
        } else if (type == TYPE_CLOSE) {
            closeResult(params, iGeneralCallback);
        } else if (type == TYPE_ADD_SESSION) {
            addPaySession(params, insideParams, iGeneralCallback);
        } else if (type == TYPE_SCAN) {
            showScanPayResult(insideParams, iGeneralCallback);
        } else {
            FLog.i(TAG, "call() type error");
        }
    }

    private void showPosPage(int type, ThirdInsideParams insideParams, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "type=" + type + " InsideParams=" + insideParams + " iGeneralCallback=" + iGeneralCallback);
        if (mResultManager == null)
            mResultManager = ServiceManager.getInstance().getService(ResultManager.class);
        // This path checks the manager for null and creates no task without it.
        if (mResultManager != null) {
            if (type == TYPE_POS_SCAN) {
                showPoSPayResult(insideParams, iGeneralCallback);
            } else {
                FLog.i(TAG, "call() type error");
            }
        } else {
            FLog.e(TAG, "call() mInsideManager is null");
        }

    }

    /**
     * 判断当前是否正在弹出支付结果页
     *
     * @return
     */
    public synchronized boolean isRunningPayResult() {
        // Counts only normal pages. POS pages are answered by isRunningPosPayPosResult, and error,
        // default or scan pages are never counted.
        return mShowPayResultTask.size() > 0;
    }

    /**
     * 判断中点收银码 当前是否正在弹出支付结果页
     *
     * @return
     */
    public boolean isRunningPosPayPosResult() {
        if (mResultManager == null)
            mResultManager = ServiceManager.getInstance().getService(ResultManager.class);
        // Asks the manager directly; false when no manager is available.
        return mResultManager != null && mResultManager.isShowing();
    }

    /**
     * 判断是否显示结果页一直loading
     *
     * @return
     */
    public boolean isShowLoadingResult() {
        if (mResultManager == null)
            mResultManager = ServiceManager.getInstance().getService(ResultManager.class);
        // Like the POS query, answers false when no manager can be obtained, and otherwise asks
        // the manager whether its page is loading.
        return mResultManager != null && mResultManager.isLoading();
    }

    public void sendCallback(InsideResult result, ShowPayResultTask iShowPayResultTask) {
        FLog.i(TAG, "[sendCloseEvent] result=" + result + " task=" + iShowPayResultTask);
        // Delivers the result to every tracked normal task, each through its own callback. The
        // list is left unchanged.
        for (ShowPayResultTask insideCallback : mShowPayResultTask) {
            insideCallback.callback(insideCallback.getGeneralCallback(), result);
        }
    }

    /**
     * 发送关闭支付结果页事件
     *
     * @param resEvent
     */
    public synchronized void sendCloseEvent(Map resEvent, ShowPayResultTask iShowPayResultTask) {
        int size = mShowPayResultTask.size();
        FLog.i(TAG, "[sendCloseEvent] event=" + resEvent + " task=" + iShowPayResultTask + "; size=" + size);
        // An empty list returns before listeners are notified, so a second close after the first
        // is a no-op.
        if (size <= 0)
            return;
        // Each task gets the event on its own callback and is then destroyed, which makes its
        // pending runnables return early. The list is cleared afterwards and listeners are told
        // once.
        for (ShowPayResultTask insideCallback : mShowPayResultTask) {
            insideCallback.sendEvent(resEvent, insideCallback.getGeneralCallback());
            insideCallback.destroy();
        }
        mShowPayResultTask.clear();
        handlePayResultTaskChange();
    }

    /**
     * POS counterpart of sendCloseEvent, with the same early return on an empty list; within this
     * class it is called from the push callback.
     */
    public void sendPosCloseEvent(Map resEvent, ShowPosPayResultTask iShowPayResultTask) {
        int size = mShowPosPayResultTask.size();
        FLog.i(TAG, "[sendPosCloseEvent] event=" + resEvent + " task=" + iShowPayResultTask + "; size=" + size);
        if (size <= 0)
            return;
        for (ShowPosPayResultTask insideCallback : mShowPosPayResultTask) {
            insideCallback.sendEvent(resEvent, insideCallback.getGeneralCallback());
            insideCallback.destroy();
        }
        mShowPosPayResultTask.clear();
        handlePayResultTaskChange();
    }

    /**
     * Wraps a failure as GeneralResponse(false, action, tips) with an empty result map. The
     * callback must be non-null; a RemoteException is logged rather than thrown.
     */
    private void sendErrorResponse(String action, String tips, IGeneralCallback iGeneralCallback) {
        Map resultMap = new HashMap();
        GeneralResponse response = new GeneralResponse(false, action, tips, resultMap);
        try {
            iGeneralCallback.onResponse(response);
        } catch (RemoteException e) {
            FLog.e(TAG, e);
        }
    }

    private void sendEvent(Map resEvent, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "sendEvent=" + resEvent + " iGeneralCallback=" + iGeneralCallback);
        try {
            // A null callback is skipped, and a RemoteException from the remote side is only
            // logged, so a dead caller does not break the close flow.
            if (iGeneralCallback != null) {
                iGeneralCallback.onEvent(resEvent);
            }
        } catch (RemoteException e) {
            FLog.e(TAG, e);
        }
    }

    /**
     * 展示支付成功结果页
     *
     * @param insideParams
     */
    private synchronized void showPayResult(InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "showPayResult() insideParams=" + insideParams);

        final ShowPayResultTask task = new ShowPayResultTask(this, mResultManager, insideParams, iGeneralCallback);
        mShowPayResultTask.add(task);
        AppUtils.runMainLooper(task);
        handlePayResultTaskChange();
    }

    /**
     * 展示支付成功结果页
     *
     * @param insideParams
     */
    private void showPoSPayResult(ThirdInsideParams insideParams, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "showPayResult() insideParams=" + insideParams);
        // Added to mShowPosPayResultTask so a push event can close it; showing state is read from the manager.
        final ShowPosPayResultTask task = new ShowPosPayResultTask(this, mResultManager, insideParams, iGeneralCallback);
        mShowPosPayResultTask.add(task);
        AppUtils.runMainLooper(task);
        handlePayResultTaskChange();
    }

    /**
     * Runs each listener on the caller's thread while holding the list lock.
     */
    private void handlePayResultTaskChange() {
        synchronized (mPayResultTaskListeners) {
            for (PayResultTaskListener payResultTaskListener : mPayResultTaskListeners) {
                payResultTaskListener.onPayResultTaskChange();
            }
        }
    }

    /**
     * 展示错误结果页
     *
     * @param params
     * @param insideParams
     */
    public void showErrorResult(Map params, InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "showErrorResult() params=" + params);
        // Posted but not added to either task list, so the close broadcasts of sendCloseEvent and
        // sendPosCloseEvent never reach it; the same holds for default and scan pages below.
        AppUtils.runMainLooper(new ErrorPayResultTask(this, mResultManager, params, insideParams, iGeneralCallback));
    }

    /**
     * 展示默认结果页
     *
     * @param insideParams
     */
    private void showDefaultResult(InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "showDefaultResult() insideParams=" + insideParams);
        AppUtils.runMainLooper(new DefaultPayResultTask(this, mResultManager, insideParams, iGeneralCallback));
    }

    /**
     * 展示扫描支付结果页
     *
     * @param insideParams
     */
    private void showScanPayResult(InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "[showScanPayResult] insideParams=" + insideParams + ",iGeneralCallback=" + iGeneralCallback);
        AppUtils.runMainLooper(new ShowScanPayResultTask(this, mResultManager, insideParams, iGeneralCallback));
    }

    public void showDefault(final IGeneralCallback iGeneralCallback, String params, String ftoken, String subMsg) {
        FLog.i(TAG, "showDefault iGeneralCallback=" + iGeneralCallback + ",param=" + params + "ftoken:" + ftoken + ",reason:" + subMsg);
        // Builds default-page params from JSON text. If parsing throws or yields null, an empty
        // InsideParams is used instead. Barcode checking and loading are always off, and ftoken
        // always overrides the JSON. subCode and subMsg are filled only where the JSON left them
        // empty. For example, {"subCode":"X"} with reason "timeout" keeps subCode X and sets
        // subMsg to timeout.
        InsideParams insideParams = null;
        try {
            insideParams = JSON.parseObject(params, InsideParams.class);
        } catch (Exception e) {
            FLog.w(TAG, e);
        }
        if (insideParams == null) {
            insideParams = new InsideParams();
        }
        insideParams.validateBarCode = false;//不验证条码
        insideParams.showLoading = false;//不展示loading
        if (TextUtils.isEmpty(insideParams.subCode))
            insideParams.subCode = "Q30401";
        if (TextUtils.isEmpty(insideParams.subMsg))
            insideParams.subMsg = subMsg;//反馈错误
        insideParams.ftoken = ftoken;
        showPage(TYPE_DEFAULT, null, insideParams, iGeneralCallback);
    }

    public void registerPayResultTaskListener(PayResultTaskListener payResultTaskListener) {
        // Null is ignored and duplicates are not filtered, so registering twice gives two
        // notifications per change.
        if (payResultTaskListener == null) {
            return;
        }
        synchronized (this.mPayResultTaskListeners) {
            this.mPayResultTaskListeners.add(payResultTaskListener);
        }
    }

    public void unregisterPayResultTaskListener(PayResultTaskListener payResultTaskListener) {
        // Removes a single registration; a listener added twice must be removed twice.
        if (payResultTaskListener == null) {
            return;
        }
        synchronized (this.mPayResultTaskListeners) {
            this.mPayResultTaskListeners.remove(payResultTaskListener);
        }
    }

    public boolean checkPermission() {
        // From API 23 on, drawing over other apps needs the overlay grant, so false means the page
        // cannot be shown as an overlay. Earlier versions always return true.
        if (Build.VERSION.SDK_INT >= 23) {
            Context context = ServiceManager.getInstance().getApplicationContext();
            if (!Settings.canDrawOverlays(context)) {
                return false;
            }
        }
        return true;
    }
}
