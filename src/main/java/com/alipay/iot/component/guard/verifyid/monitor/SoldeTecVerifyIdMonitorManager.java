/*
 * Runs a singleton watchdog over the identity verification flow on its own HandlerThread. After it
 * is started with a callback and enabled by the remote config switch, it starts a thread block
 * monitor and accepts state changes. Each change schedules a check every five seconds. A check
 * either reports a deadline overrun, or asks the face side or the result page for its state
 * through a blocking sub-monitor and compares that with the flow state, or simply reschedules. Two
 * mismatches in a row, a deadline overrun or an unanswered state request are reported through the
 * callback as a state check failure or a thread block. mLock guards the started flags and the
 * callback, and each notify method is ignored unless the internal monitor is running.
 */
package com.alipay.iot.component.guard.verifyid.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.guard.config.SmileVerifyIDConfig;
import com.alipay.iot.component.guard.healthcode.HealthCodeResultPage;
import com.alipay.iot.component.guard.verifyid.GuardState;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证流程的监控
 * 检查实名认证线程是否阻塞，并定时将人脸识别及结果页的状态与当前流程状态比对。
 */
@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
public class SoldeTecVerifyIdMonitorManager {

    private static final String TAG = "SoldeTecVerifyIdMonitorManager";
    private static final String KEY_ENABLE_MONITOR = "monitorEnable";
    private static final String KEY_REMOTE_CONFIG_RPC_AUTH_TAG = "useRpcAuthConfig";

    //监控是否已启动
    private boolean mMonitorStarted = false;
    //内部监控是否已启动
    private boolean mMonitorInternalStarted = false;
    //监控配置是否已初始化
    private boolean mMonitorConfigInited = false;
    //监控配置是否开启
    private boolean mMonitorConfigEnable = false;
    //回调
    private IIdMonitorCallback mCallback;
    //锁，用于状态的同步
    private final Object mLock = new Object();

    //监控线程，用于App内部线程做监控
    private final SoldeTecVerifyIdThreadMonitor mThreadMonitor;
    //人脸识别状态的检查
    private final SoldeTecVerifyIdFaceMonitor mFaceMonitor;
    //结果页状态的检查
    private final SoldeTecVerifyIdResultPageMonitor mResultPageMonitor;
    //维护一个监控状态的线程
    private final Handler mMonitorHandler;
    //发送延时消息，检查当前状态
    private static final int STATE_CHECK_PERIOD = 5000;
    //状态变化消息
    private static final int MSG_STATE_CHANGE = 100;
    //状态检查消息
    private static final int MSG_STATE_STAY_CHECK = 101;
    //监控请求的超时时长，单位秒
    private static final int MONITOR_TIME_OUT = 10;
    //监控线程的消息处理
    private final Handler.Callback mMonitorHandlerCallback = new Handler.Callback() {
        // While the internal monitor is off, every message is dropped. Returning false lets the
        // Handler fall back to its own handleMessage, which does nothing on a plain Handler.
        @Override
        public boolean handleMessage(Message msg) {
            synchronized (mLock) {
                if (!mMonitorInternalStarted) {
                    return false;
                }
            }

            boolean bRet = false;

            switch (msg.what) {
                case MSG_STATE_CHANGE:
                    bRet = true;
                    // arg1 carries the flow state value posted by notifyVerifyIdStateChanged.
                    handleVerifyIdStateChange(msg.arg1);
                    break;
                case MSG_STATE_STAY_CHECK:
                    bRet = true;
                    // obj is the MonitorItem that travels from check to check, so it keeps its
                    // deadline and its mismatch count.
                    handleVerifyIdStateCheck((MonitorItem) msg.obj);
                    break;
                default:
                    break;
            }

            return bRet;
        }
    };

    /**
     * 监控所需的外部回调
     */
    @MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
    public interface IIdMonitorCallback {
        /**
         * 请求人脸识别SDK的当前状态
         *
         * @param requestId 请求id，用于匹配状态回调
         */
        void requestFaceVerifyState(String requestId);

        /**
         * 请求结果页的当前状态
         *
         * @param requestId 请求id，用于匹配状态回调
         */
        void requestResultPageState(String requestId);

        /**
         * 在实名认证线程中执行
         */
        void runInVerifyIdThread(Runnable runnable);

        /**
         * 状态检查失败上报
         */
        void onStateCheckFail(Map<String, String> monitorResult);

        /**
         * 阻塞异常上报
         */
        void onThreadBlock();
    }

    /**
     * Lazy holder idiom: the instance and its HandlerThread are created on the first call, and
     * class initialization makes that creation happen only once.
     */
    public static SoldeTecVerifyIdMonitorManager getInstance() {
        return SingleTonHolder.sInstance;
    }

    private SoldeTecVerifyIdMonitorManager() {
        // The handler thread is started once here, and every check and its blocking wait run on it
        // rather than on the caller's thread.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mMonitorHandler = new Handler(thread.getLooper(), mMonitorHandlerCallback);
        mThreadMonitor = new SoldeTecVerifyIdThreadMonitor();
        mFaceMonitor = new SoldeTecVerifyIdFaceMonitor();
        mResultPageMonitor = new SoldeTecVerifyIdResultPageMonitor();
    }

    /**
     * 启动监控
     *
     * @param callback 监控线程请求的代理类
     */
    public void startMonitor(IIdMonitorCallback callback) {
        synchronized (mLock) {
            // A repeated start while already started only swaps in the new callback and skips the
            // config read and the internal start.
            if (mMonitorStarted) {
                mCallback = callback;
                return;
            }
            mMonitorStarted = true;
            mCallback = callback;
        }

        // The remote config is read at most once per process, so the enable switch seen here stays
        // fixed across later stop and start cycles.
        initMonitorConfig();
        BioLog.d(TAG, "startMonitor, mMonitorConfigEnable = " + mMonitorConfigEnable);
        // With the switch off, mMonitorStarted is still true but nothing runs, and every notify
        // method returns early.
        if (mMonitorConfigEnable) {
            startMonitorInternal();
        }
    }

    /**
     * 关闭监控
     */
    public void stopMonitor() {
        synchronized (mLock) {
            if (!mMonitorStarted) {
                return;
            }
            mMonitorStarted = false;
            // Clearing the callback under the lock means a check still finishing on the handler
            // thread finds no callback and reports nothing.
            mCallback = null;
        }

        BioLog.d(TAG, "stopMonitor");
        stopMonitorInternal();
    }

    /**
     * 在取消操作后调用，重置线程监控并取消等待中的状态请求
     */
    public void notifyVerifyThreadCancel() {
        synchronized (mLock) {
            if (!mMonitorInternalStarted) {
                return;
            }
        }

        // Restarts the block monitor and releases any check that is waiting on a face or result
        // page answer, because that answer will not come after a cancel. A released face wait
        // returns ignoreResult, so the check counts no mismatch and reschedules.
        BioLog.d(TAG, "notifyVerifyThreadCancel");

        //重新开始线程阻塞监控
        mThreadMonitor.reStart();

        //取消人脸识别状态请求
        mFaceMonitor.cancelRequest();

        //取消结果页状态请求
        mResultPageMonitor.cancelRequest();
    }

    /**
     * 监控外界状态变化
     *
     * @param verifyIdState 见 GuardState
     */
    public void notifyVerifyIdStateChanged(int verifyIdState) {
        synchronized (mLock) {
            if (!mMonitorInternalStarted) {
                return;
            }
        }

        BioLog.d(TAG, "notifyVerifyIdStateChanged, state = " + GuardState.getStateName(verifyIdState));

        // Drops every pending message, including a change that has not been handled yet, so only
        // the newest state is tracked. For example, if states 1 and then 2 arrive before the
        // handler runs, only the change to 2 is handled.
        mMonitorHandler.removeCallbacksAndMessages(null);
        Message message = Message.obtain(mMonitorHandler, MSG_STATE_CHANGE, verifyIdState, 0, null);
        mMonitorHandler.sendMessage(message);
    }

    /**
     * 当接收到人脸识别的状态时，与主动请求的结果匹配，刷新进去，或丢弃
     *
     * @param requestId           同一个周期请求的id
     * @param faceVerifyStateJson 人脸识别的状态信息
     */
    public void notifyFaceVerifyState(String requestId, JSONObject faceVerifyStateJson) {
        synchronized (mLock) {
            if (!mMonitorInternalStarted) {
                return;
            }
        }

        BioLog.d(TAG, "notifyFaceVerifyState, requestId = " + requestId + ", faceVerifyStateJson = " + faceVerifyStateJson);
        // Runs on the caller's thread. It wakes the handler thread only if requestId matches the
        // pending face request; otherwise the answer is discarded.
        mFaceMonitor.setFaceVerifyState(requestId, faceVerifyStateJson);
    }

    /**
     * 当接收到结果页的状态时，与主动请求的结果匹配，刷新进去，或丢弃
     *
     * @param requestId           同一个周期请求的id
     * @param resultPageStateJson 结果页的状态信息
     */
    public void notifyResultPageState(String requestId, JSONObject resultPageStateJson) {
        synchronized (mLock) {
            if (!mMonitorInternalStarted) {
                return;
            }
        }

        BioLog.d(TAG, "notifyResultPageState, requestId = " + requestId + ", resultPageStateJson = " + resultPageStateJson);
        mResultPageMonitor.setResultPageState(requestId, resultPageStateJson);
    }

    private void initMonitorConfig() {
        synchronized (mLock) {
            if (mMonitorConfigInited) {
                return;
            }
            mMonitorConfigInited = true;
        }

        // the switch is the item "monitorEnable" of the remote config "useRpcAuthConfig"
        boolean enable = false;
        try {
            ServiceManager manager = ServiceManager.getInstance();
            RemoteConfigService service = manager == null ? null : manager.getService(RemoteConfigService.class);
            String content = service == null ? null : service.syncGetLoadedConfig(KEY_REMOTE_CONFIG_RPC_AUTH_TAG);
            // Monitoring is enabled only when the config text is non-empty and its monitorEnable
            // value is true. A missing key gives false, and a parse error or a missing service is
            // logged and leaves monitoring off.
            enable = !TextUtils.isEmpty(content) && JSONObject.parseObject(content).getBooleanValue(KEY_ENABLE_MONITOR);
        } catch (Exception e) {
            BioLog.w(TAG, e);
        }
        mMonitorConfigEnable = enable;
    }

    private void startMonitorInternal() {
        synchronized (mLock) {
            if (mMonitorInternalStarted) {
                return;
            }
            mMonitorInternalStarted = true;
        }

        BioLog.d(TAG, "startMonitorInternal");
        // The thread monitor gets two hooks: one posts work onto the verification thread, and the
        // other reports a block, which ends in onThreadBlock. MONITOR_TIME_OUT, which is 10, is
        // passed as its limit.
        mThreadMonitor.start(new SoldeTecVerifyIdThreadMonitor.IThreadMonitorCallback() {
            @Override
            public void runInVerifyIdThread(Runnable runnable) {
                SoldeTecVerifyIdMonitorManager.this.runInVerifyIdThread(runnable);
            }

            @Override
            public void notifyVerifyIdThreadBlock() {
                handleThreadBlock();
            }
        }, MONITOR_TIME_OUT);
    }

    private void stopMonitorInternal() {
        synchronized (mLock) {
            if (!mMonitorInternalStarted) {
                return;
            }
            mMonitorInternalStarted = false;
        }

        BioLog.d(TAG, "stopMonitorInternal");
        // The flag is cleared first so that handlers bail out. Then the sub-monitors are stopped
        // and cancelled, which releases a check blocked in a wait, and last the queued messages
        // are dropped.
        mThreadMonitor.stop();
        mFaceMonitor.cancelRequest();
        mResultPageMonitor.cancelRequest();
        mMonitorHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 状态变化时，按新状态设置期望的超时时间，并铺设下一个状态检查消息
     */
    private void handleVerifyIdStateChange(int verifyIdState) {
        //移除上一个状态下的状态检查消息，一个人脸认证流程进行中，只存在一个状态检查消息
        mMonitorHandler.removeMessages(MSG_STATE_STAY_CHECK);

        //重新铺设状态检查消息
        MonitorItem monitorItem = new MonitorItem(verifyIdState);
        // Sets a deadline for each state. Values -2 to 4 get no deadline (-1), and 10 to 12 get
        // now plus the result page timeout. 14 gets now plus the self timeout, and 15 gets now
        // plus the scan card timeout plus one check period when that timeout is configured. Any
        // other value keeps -1. For example, for state 15 with getScanCardTimeOutInt returning
        // 30000, the deadline is now + 35000.
        switch (monitorItem.verifyIdState) {
            case -2:
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                monitorItem.timeOutMs = -1;
                break;
            case 10:
            case 11:
            case 12:
                long resultPageTimeOut = SmileVerifyIDConfig.getResultPageTimeOut();
                monitorItem.timeOutMs = System.currentTimeMillis() + resultPageTimeOut;
                break;
            case 14:
                long smileSelfTimeOut = SmileVerifyIDConfig.getSmileSelfTimeOut();
                monitorItem.timeOutMs = System.currentTimeMillis() + smileSelfTimeOut;
                break;
            case 15:
                if (!TextUtils.isEmpty(SmileVerifyIDConfig.getScanCardTimeOut())) {
                    int scanCardTimeOut = SmileVerifyIDConfig.getScanCardTimeOutInt();
                    // The added STATE_CHECK_PERIOD gives the configured scan time one full check
                    // interval of slack before the state counts as overrun.
                    monitorItem.timeOutMs = System.currentTimeMillis() + scanCardTimeOut + STATE_CHECK_PERIOD;
                } else {
                    monitorItem.timeOutMs = -1;
                }
                break;
            default:
                break;
        }

        BioLog.d(TAG, "handleVerifyIdStateChange, monitorItem = " + monitorItem);
        Message msg = Message.obtain(mMonitorHandler, MSG_STATE_STAY_CHECK, monitorItem);
        // The first check runs 5000 ms after the change. Each check then reschedules itself with
        // the same MonitorItem.
        mMonitorHandler.sendMessageDelayed(msg, STATE_CHECK_PERIOD);
    }

    private void handleVerifyIdStateCheck(MonitorItem monitorItem) {
        BioLog.d(TAG, "handleVerifyIdStateCheck, monitorItem = " + monitorItem);

        JSONObject stateSerial;
        boolean validState = true;
        boolean monitorTimeOut = false;
        //上报的map
        Map<String, String> logInfoMap = new HashMap<>();

        //如果超时,直接报告错误
        if ((monitorItem.timeOutMs > 0) && (monitorItem.timeOutMs < System.currentTimeMillis())) {
            logInfoMap.put("verifyIdState", String.valueOf(monitorItem.verifyIdState));
            logInfoMap.put("verifyIdStateName", GuardState.getStateName(monitorItem.verifyIdState));
            logInfoMap.put("timeOut", String.valueOf(true));
            handleStateOverTime(logInfoMap);
            return;
        } else {
            // States 0 to 4 are compared with the face side's answer, and states 10, 11, 12, 14
            // and 15 with the result page's answer. Any other state, including -2 and -1, is not
            // compared and only reschedules.
            switch (monitorItem.verifyIdState) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4: {
                    //请求人脸识别状态，与当前状态比对
                    stateSerial = requestFaceVerifyStateSync();
                    BioLog.d(TAG, "handleVerifyIdStateCheck, faceVerifyState = " + stateSerial);
                    if (stateSerial.containsKey(SoldeTecVerifyIdFaceMonitor.KEY_IGNORE_RESULT) &&
                            stateSerial.getBooleanValue(SoldeTecVerifyIdFaceMonitor.KEY_IGNORE_RESULT)) {
                        //结果被忽略,不做比对
                    } else {
                        if (stateSerial.containsKey(SoldeTecVerifyIdFaceMonitor.KEY_TIME_OUT) &&
                                stateSerial.getBooleanValue(SoldeTecVerifyIdFaceMonitor.KEY_TIME_OUT)) {
                            //请求超时,按线程阻塞处理
                            monitorTimeOut = true;
                            // break leaves the outer switch with validState still true.
                            // monitorTimeOut then sends the check to the thread block report
                            // instead of rescheduling it.
                            break;
                        } else if (stateSerial.containsKey("smileV4State")) {
                            String smileV4State = stateSerial.getString("smileV4State");
                            //校验1，处于1、2、4状态时，人脸识别应处于SMILE状态
                            boolean smileCheckResult = true;
                            // For states 1, 2 and 4, the face side must report SMILE. For states 0
                            // and 3, any smileV4State passes this first check.
                            switch (monitorItem.verifyIdState) {
                                case 1:
                                case 2:
                                case 4:
                                    if (!smileV4State.equals("SMILE")) {
                                        validState = false;
                                        smileCheckResult = false;
                                    }
                                    logInfoMap.put("smileV4State", smileV4State);
                                    break;
                                default:
                                    break;
                            }

                            if (smileCheckResult) {
                                if (stateSerial.containsKey("smileServiceState")) {
                                    String smileServiceState = stateSerial.getString("smileServiceState");

                                    //如果判定无异常，再检验SMILE状态对不对
                                    JSONObject smileSubjson = JSONObject.parseObject(smileServiceState);
                                    boolean isVerifying = smileSubjson.getBooleanValue("isVerifying");
                                    boolean isShowingSmile = smileSubjson.getBooleanValue("isSmileShowing");
                                    boolean isEntryDetecting = smileSubjson.getBooleanValue("isEntryDetecting");

                                    if (smileV4State.equals("IDLE")) {
                                        if (isVerifying || isShowingSmile || isEntryDetecting) {
                                            validState = false;
                                        }
                                    } else if (smileV4State.equals("ENTRYDETECT") || smileV4State.equals("DELAYENTRYDETECT")) {
                                        if (!isEntryDetecting) {
                                            validState = false;
                                        }
                                    } else if (smileV4State.equals("SMILE")) {
                                        if (!isVerifying) {
                                            validState = false;
                                        }
                                    } else if (smileV4State.equals("PAUSE") || smileV4State.equals("RESUME")) {
                                        //无法校验
                                    } else if (smileV4State.equals("SMILEEND")) {
                                        if (isVerifying) {
                                            validState = false;
                                        }
                                    } else if (smileV4State.equals("ENTRYDETECTEND")) {
                                        if (isEntryDetecting) {
                                            validState = false;
                                        }
                                    }
                                    logInfoMap.put("smileServiceState", smileServiceState);
                                }
                            }

                            // If the answer has no smileV4State key, validState stays true and the
                            // check passes.
                            if (!validState) {
                                logInfoMap.put("verifyIdState", String.valueOf(monitorItem.verifyIdState));
                                logInfoMap.put("verifyIdStateName", GuardState.getStateName(monitorItem.verifyIdState));
                                logInfoMap.put("stateMisMatch", String.valueOf(true));
                            }
                        }
                    }
                }
                break;
                case 10:
                case 11:
                case 12:
                case 14:
                case 15: {
                    //请求结果页状态，与当前状态比对
                    stateSerial = requestResultPageStateSync();
                    BioLog.d(TAG, "handleVerifyIdStateCheck, resultPageInfo = " + stateSerial);
                    // These literals are the same strings as
                    // SoldeTecVerifyIdFaceMonitor.KEY_IGNORE_RESULT and KEY_TIME_OUT.
                    if (stateSerial.containsKey("ignoreResult") &&
                            stateSerial.getBooleanValue("ignoreResult")) {
                        //主动取消的，不监控
                    } else {
                        if (stateSerial.containsKey("monitorTimeOut") &&
                                stateSerial.getBoolean("monitorTimeOut")) {
                            //请求超时,按线程阻塞处理
                            monitorTimeOut = true;
                            break;
                        } else {
                            // When the answer lacks a key, the defaults are state 3 and type 0.
                            // These fail every comparison below, so an empty answer counts as a
                            // mismatch.
                            int refreshState = 3;
                            int refreshType = 0;

                            if (stateSerial.containsKey("resultPageState")) {
                                refreshState = stateSerial.getIntValue("resultPageState");
                            }
                            if (stateSerial.containsKey("resultPageType")) {
                                refreshType = stateSerial.getIntValue("resultPageType");
                            }

                            //判断当前状态,匹配当前状态和刷新状态
                            validState = true;
                            // State 14 needs page state 2 with type 3, and state 15 needs page
                            // state 2 with type 1. States 10, 11 and 12 accept page state 1 or 2
                            // with any type. For example, for state 15 an answer of page state 2
                            // with type 3 is a mismatch.
                            if( monitorItem.verifyIdState == 14){
                                if( (refreshState != 2) ||
                                        (refreshType != 3)){
                                    validState = false;
                                }
                            } else if( monitorItem.verifyIdState == 15){
                                if( (refreshState != 2) ||
                                        (refreshType != 1)){
                                    validState = false;
                                }
                            } else {
                                if( (refreshState != 1) &&
                                        (refreshState != 2)){
                                    validState = false;
                                }
                            }

                            if( !validState ){
                                //状态异常的上报详细情况
                                logInfoMap.put("verifyIdState", String.valueOf(monitorItem.verifyIdState));
                                logInfoMap.put("verifyIdStateName", GuardState.getStateName(monitorItem.verifyIdState));
                                logInfoMap.put("resultPageState", String.valueOf(refreshState));
                                logInfoMap.put("resultPageStateName", HealthCodeResultPage.getStateName(refreshState));
                                logInfoMap.put("resultPageType", String.valueOf(refreshType));
                                logInfoMap.put("resultPageTypeName", HealthCodeResultPage.getResultPageName(refreshType));
                                logInfoMap.put("stateMisMatch", String.valueOf(true));
                            }
                        }
                    }
                }
                break;
                default:
                    //其他状态无需比对,继续下一次检查
                    break;
            }

            //根据比对结果上报异常或继续下一次检查
            synchronized (mLock) {
                // A stop may have arrived while this thread was blocked in a state request. In
                // that case nothing is reported or rescheduled.
                if (!mMonitorInternalStarted) {
                    return;
                }
            }

            if (monitorTimeOut){
                handleThreadBlock();
                return;
            }

            // The counter lives on the MonitorItem, so it starts again from zero whenever the
            // state changes. A mismatch followed by a mismatch reports on the second one, while
            // mismatch, match, mismatch never reports.
            if (validState) {
                monitorItem.stateMisMatchNum = 0;
            } else {
                //连续2次不通过进入异常流程
                monitorItem.stateMisMatchNum++;
                if (monitorItem.stateMisMatchNum > 1) {
                    handleStateMisMatch(logInfoMap);
                    return;
                }
            }

            // Reuses the same item, so the deadline and the mismatch count carry over to the next
            // check five seconds later.
            Message msg = Message.obtain(mMonitorHandler, MSG_STATE_STAY_CHECK, monitorItem);
            mMonitorHandler.sendMessageDelayed(msg, STATE_CHECK_PERIOD);
        }
    }

    //上报阻塞异常
    private void handleThreadBlock() {
        BioLog.d(TAG, "handleThreadBlock");
        IIdMonitorCallback callback;
        // The callback is copied under the lock and called outside it, so a slow callback cannot
        // hold up stop or the notify methods.
        synchronized (mLock) {
            if (!mMonitorInternalStarted) {
                return;
            }
            callback = mCallback;
        }

        if (callback != null) {
            callback.onThreadBlock();
        }
    }

    //上报状态在规定时间未发生变化
    private void handleStateOverTime(Map<String, String> logInfoMap) {
        BioLog.d(TAG, "handleStateOverTime");
        IIdMonitorCallback callback;
        synchronized (mLock) {
            if (!mMonitorInternalStarted) {
                return;
            }
            callback = mCallback;
        }

        if (callback != null) {
            // An overrun goes out through onStateCheckFail with the timeOut key set in the map.
            callback.onStateCheckFail(logInfoMap);
        }
    }

    //上报状态不匹配
    private void handleStateMisMatch(Map<String, String> logInfoMap) {
        BioLog.d(TAG, "handleStateMisMatch");
        IIdMonitorCallback callback;
        synchronized (mLock) {
            if (!mMonitorInternalStarted) {
                return;
            }
            callback = mCallback;
        }

        if (callback != null) {
            // Mismatches share onStateCheckFail with overruns. The map's stateMisMatch key, rather
            // than timeOut, tells the two apart.
            callback.onStateCheckFail(logInfoMap);
        }
    }

    private JSONObject requestFaceVerifyStateSync() {
        // The inner callback checks the started flag again before forwarding. After a stop no
        // request goes out, and the wait then ends by cancel or by the 10 second timeout.
        return mFaceMonitor.requestFaceVerifyStateSync(new SoldeTecVerifyIdFaceMonitor.IFaceMonitorCallback() {
            @Override
            public void requestFaceVerifyState(String requestId) {
                IIdMonitorCallback callback;
                synchronized (mLock) {
                    if (!mMonitorInternalStarted) {
                        return;
                    }
                    callback = mCallback;
                }

                if (callback != null) {
                    callback.requestFaceVerifyState(requestId);
                }
            }
        }, MONITOR_TIME_OUT);
    }

    private JSONObject requestResultPageStateSync() {
        // Same forwarding as the face request, but against the result page monitor, with
        // MONITOR_TIME_OUT as the limit.
        return mResultPageMonitor.requestResultPageStateSync(new SoldeTecVerifyIdResultPageMonitor.IResultPageMonitorCallback() {
            @Override
            public void requestResultPageState(String requestId) {
                IIdMonitorCallback callback;
                synchronized (mLock) {
                    if (!mMonitorInternalStarted) {
                        return;
                    }
                    callback = mCallback;
                }

                if (callback != null) {
                    callback.requestResultPageState(requestId);
                }
            }
        }, MONITOR_TIME_OUT);
    }

    /**
     * Unlike the other forwarders, this one does not check the started flag, so it forwards
     * whenever a callback is set.
     */
    private void runInVerifyIdThread(Runnable runnable) {
        IIdMonitorCallback callback;
        synchronized (mLock) {
            callback = mCallback;
        }

        if (callback != null) {
            callback.runInVerifyIdThread(runnable);
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
    private static class SingleTonHolder {
        private static final SoldeTecVerifyIdMonitorManager sInstance = new SoldeTecVerifyIdMonitorManager();
    }

    /**
     * Check record for one state: the state value, the count of consecutive mismatches and the
     * absolute deadline in epoch milliseconds, or -1 for none.
     */
    @MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
    private static class MonitorItem {
        private final int verifyIdState;
        private int stateMisMatchNum = 0;
        private long timeOutMs = -1;

        public MonitorItem(int verifyIdState) {
            this.verifyIdState = verifyIdState;
        }

        @Override
        public String toString() {
            return "MonitorItem{" + "verifyIdState=" + GuardState.getStateName(verifyIdState) +
                    ", stateMisMatchNum=" + stateMisMatchNum +
                    ", timeOutMs=" + timeOutMs + '}';
        }
    }
}
