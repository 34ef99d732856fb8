/*
 * Runs an offline-code client: init validates caller parameters on a background task, records
 * bizTid and appVersion in RunningContext, fetches or refreshes a cached certificate through an
 * init RPC, then keeps a repeating heartbeat on the main handler that re-runs the RPC and
 * reschedules itself. genToken is synchronous; it checks the caller's pid against the cached
 * certificate, its expiry and the device time, and either returns a failure map or hands the
 * ftoken, certificate and private key to FtokenGenHelper. Both paths send behavior events whose
 * codes separate init start, init result, token request and token failure. RunningContext is the
 * shared state: init writes it and every RPC call reads it back.
 */
package com.alipay.android.phone.offlinecode.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinecode.callback.InitResultListener;
import com.alipay.android.phone.offlinecode.helper.FtokenGenHelper;
import com.alipay.android.phone.offlinecode.helper.InitRpcHelper;
import com.alipay.android.phone.offlinecode.helper.OfflineDataCacheHelper;
import com.alipay.android.phone.offlinecode.log.OcLogcat;
import com.alipay.android.phone.offlinecode.task.AsyncTaskExecutor;
import com.alipay.android.phone.offlinecode.utils.BehaviorLoggerUtils;
import com.alipay.android.phone.offlinecode.utils.PlatformUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 离线码
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OfflineCodeEngine {

    static final String TAG = "OfflineCodeEngine";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built engine.
     */
    public volatile static OfflineCodeEngine instance;

    /**
     * Stores the application context, not the caller's, in RunningContext, so an Activity passed
     * in is not the one kept by the singleton.
     */
    public OfflineCodeEngine(Context context) {
        Context appCon = context.getApplicationContext();
        PlatformUtils.initLogger(context);
        RunningContext.getInstance().attachContext(appCon);
    }

    /**
     * Only the first call's context is used; later calls return the existing engine and ignore
     * their argument.
     */
    public static OfflineCodeEngine getInstance(@NonNull Context context) {
        if (null == instance) {
            synchronized (OfflineCodeEngine.class) {
                if (null == instance) {
                    instance = new OfflineCodeEngine(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds two maps: a string map with bizId for behavior event "4", and the returned map with a
     * boolean success; e.g. ("20002", "2001") returns {success=false, resultCode=20002,
     * errorCode=2001}.
     */
    public final Map failureResult(String resultCode, String errorCode) {
        Map<String, String> params = new HashMap<>();
        params.put("success", String.valueOf(false));
        params.put("resultCode", resultCode);
        params.put("errorCode", errorCode);
        params.put("bizId", RunningContext.getInstance().getBizId());
        // bizId is read into the event first and then cleared, so the next genToken call does not
        // carry this one's id.
        RunningContext.getInstance().setBizId("");
        new BehaviorLoggerUtils.BehaviorBuilder("4").setExtParams(params).event();

        Map<String, Object> result = new HashMap<>();
        result.put("success", false);
        result.put("resultCode", resultCode);
        result.put("errorCode", errorCode);
        return result;
    }

    /**
     * Main-thread handler that holds the pending heartbeat; removeCallbacksAndMessages(null) drops
     * every post on it, which is how the heartbeat is stopped.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Current heartbeat task; each successful init replaces it, and the task reposts this field
     * after each round.
     */
    public Runnable getCertRunnable;

    /**
     * Sends init-result event "2" without bizId; the listener is optional and, since init calls
     * this from its worker task, runs on that thread.
     */
    public final void notifyFailure(InitResultListener initResultListener, String resultCode, String errorCode) {
        Map<String, String> params = new HashMap<>();
        params.put("success", String.valueOf(false));
        params.put("resultCode", resultCode);
        params.put("errorCode", errorCode);
        new BehaviorLoggerUtils.BehaviorBuilder("2").setExtParams(params).event();

        if (null != initResultListener) {
            Map<String, Object> result = new HashMap<>();
            result.put("success", false);
            result.put("resultCode", resultCode);
            result.put("errorCode", errorCode);
            initResultListener.onInitResult(result);
        }
    }

    /**
     * Checks run in a fixed order: null params or empty pid give 20001/701; no cached cert gives
     * 20002/2001; pid mismatch gives 2002; expired cert gives 2003; bad device time gives 2004.
     */
    public Map genToken(Map params) {
        if (null == params) {
            OcLogcat.w(TAG, "genToken params error");
            return failureResult("20001", "701");
        }

        String pid = (String) params.get("merchantPid");
        String bizId = (String) params.get("bizId");
        // Set before any check so failureResult can log and then clear it; the success path leaves
        // it set.
        RunningContext.getInstance().setBizId(bizId);
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("bizId", bizId);
        new BehaviorLoggerUtils.BehaviorBuilder("3").setExtParams(map).event();

        if (TextUtils.isEmpty(pid)) {
            OcLogcat.w(TAG, "pid null");
            return failureResult("20001", "701");
        } else if (!OfflineDataCacheHelper.getInstance().isCertExistent()) {
            OfflineDataCacheHelper.getInstance().removeCert();
            return failureResult("20002", "2001");
        } else if (!pid.equalsIgnoreCase(OfflineDataCacheHelper.getInstance().getPid())) {
            OfflineDataCacheHelper.getInstance().removeCert();
            return failureResult("20002", "2002");
        } else {
            if (OfflineDataCacheHelper.getInstance().isExpire()) {
                OcLogcat.w(TAG, "证书过期");
                OfflineDataCacheHelper.getInstance().removeCert();
                return failureResult("20002", "2003");
            }
            // Unlike the earlier failures, a device time error keeps the cached certificate.
            if (OfflineDataCacheHelper.getInstance().isDeviceTimeError()) {
                OcLogcat.w(TAG, "device time error");
                return failureResult("20002", "2004");
            }
            JSONObject secParam = new JSONObject();
            secParam.put("ftoken", params.get("ftoken"));
            secParam.put("merchantPid", pid);
            secParam.put("certData", OfflineDataCacheHelper.getInstance().getCert());
            secParam.put("privateKey", OfflineDataCacheHelper.getInstance().getPriKey());
            // The map from FtokenGenHelper is returned as is, so its keys are decided there.
            Map result = FtokenGenHelper.getInstance().generateCode(secParam);
            return result;
        }
    }

    /**
     * Returns at once; all work and the listener callback happen in the "init_thread" task.
     */
    public void init(Map params, InitResultListener initResultListener) {
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //参数异常
                if (null == params) {
                    OcLogcat.w(TAG, "init params null");
                    notifyFailure(initResultListener, "20001", "701");
                    return;
                }

                String bizTid = (String) params.get("bizTid");
                // bizTid goes to the behavior logger context before event "1" is sent, even if
                // validation then fails.
                BehaviorLoggerUtils.initContext("bizTid", bizTid);

                String appVersion = (String) params.get("appVersion");
                String pid = (String) params.get("merchantPid");
                String groupId = (String) params.get("groupId");
                // A missing extInfos becomes "" so every later RPC call gets a non-null value.
                String extInfos = params.get("extInfos") == null ? "" : (String) params.get("extInfos");

                Map<String, String> map = new HashMap<>();
                map.put("pid", pid);
                map.put("groupId", groupId);
                map.put("appVersion", appVersion);

                new BehaviorLoggerUtils.BehaviorBuilder("1").setExtParams(map).event();

                // All four values are required; any null or empty one ends init with 20001/701.
                if (TextUtils.isEmpty(bizTid) || TextUtils.isEmpty(pid) || TextUtils.isEmpty(appVersion) || TextUtils.isEmpty(groupId)) {
                    OcLogcat.w(TAG, "init params wrong, bizTid: " + bizTid + ", pid: " + pid + ", appVersion: " + appVersion + ", groupId: " +
                            groupId);
                    notifyFailure(initResultListener, "20001", "701");
                    return;
                }

                OcLogcat.i(TAG, "init params, bizTid: " + bizTid + ", pid: " + pid + ", appVersion: " + appVersion + ", groupId: " + groupId);
                // Stored here because every RPC call, including later heartbeats, reads them back
                // from RunningContext when it runs.
                RunningContext.getInstance().setBizTid(bizTid);
                RunningContext.getInstance().setAppVersion(appVersion);

                // An unusable cert is removed and fetched again with a blocking RPC of type "1"
                // and an empty index. No success gives 702, resultCode 200001 gives 20001/705, and
                // 200002 gives 20002 with an empty errorCode. Any other result, including an
                // absent resultCode read as 0, falls through to success.
                if (!OfflineDataCacheHelper.getInstance().checkUsable(pid)) {
                    OcLogcat.i(TAG, "initSmileEnv 证书数据无效");
                    OfflineDataCacheHelper.getInstance().removeCert();
                    Bundle resultBundle = InitRpcHelper.startInitRpc(RunningContext.getInstance().getAppVersion(), "1", RunningContext.getInstance()
                            .getBizTid(), pid, "", groupId, extInfos, "YOUR_DEFAULT_PRIVATE_KEY");

                    if (!resultBundle.getBoolean("success")) {
                        int errorCode = resultBundle.getInt("errorCode");
                        OcLogcat.w(TAG, "initSmileEnv rpc exp, errorCode: " + errorCode);
                        notifyFailure(initResultListener, "20001", "702");
                        return;
                    } else if (resultBundle.getInt("resultCode", 0) == 200001) {
                        OcLogcat.w(TAG, "initSmileEnv 200001");
                        notifyFailure(initResultListener, "20001", "705");
                        return;
                    } else if (resultBundle.getInt("resultCode", 0) == 200002) {
                        OcLogcat.w(TAG, "initSmileEnv 200002");
                        notifyFailure(initResultListener, "20002", "");
                        return;
                    }
                } else {
                    OcLogcat.i(TAG, "initSmileEnv 证书数据有效");
                    // With a usable cert, init does not wait: a type "0" refresh using the cached
                    // index and key runs as its own task, and a 200002 result from it clears the
                    // pending main-handler posts.
                    AsyncTaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Bundle resultBundle = InitRpcHelper.startInitRpc(RunningContext.getInstance().getAppVersion(), "0",
                                    RunningContext.getInstance().getBizTid(), pid, OfflineDataCacheHelper.getInstance().getIndex(), groupId, extInfos,
                                    OfflineDataCacheHelper.getInstance().getPriKey());

                            if (resultBundle.getInt("resultCode", 0) == 200002) {
                                OcLogcat.w(TAG, "initSmileEnv 证书数据有效 200002");
                                mainHandler.removeCallbacksAndMessages(null);
                            }
                        }
                    }, "initSmileEnv");
                }

                //初始化成功
                OcLogcat.i(TAG, "initSmileEnv success");
                // Drops any heartbeat left by an earlier init so only one reschedule chain runs.
                mainHandler.removeCallbacksAndMessages(null);
                // Runs on the main thread only to hand the RPC to the executor; after the RPC, a
                // 200002 result clears the handler and stops the chain, any other result reposts
                // this task.
                getCertRunnable = new Runnable() {
                    @Override
                    public void run() {
                        OcLogcat.i(TAG, "心跳拉取证书数据");
                        AsyncTaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                Bundle resultBundle = InitRpcHelper.startInitRpc(RunningContext.getInstance().getAppVersion(), "0",
                                        RunningContext.getInstance().getBizTid(), pid, OfflineDataCacheHelper.getInstance().getIndex(), groupId, extInfos,
                                        OfflineDataCacheHelper.getInstance().getPriKey());

                                if (resultBundle.getInt("resultCode", 0) == 200002) {
                                    OcLogcat.w(TAG, "心跳结果失败: 200002");
                                    mainHandler.removeCallbacksAndMessages(null);
                                    return;
                                }
                                if (getCertRunnable != null) {
                                    // Delay is max(refresh cycle, 1*60*2000 = 120000 ms): a 30000
                                    // ms cycle waits 120000, a 300000 ms cycle waits 300000.
                                    mainHandler.postDelayed(getCertRunnable, Math.max(OfflineDataCacheHelper.getInstance().getRefreshCycleMS(), 1 * 60 * 2000));
                                }
                            }
                        }, "periodic_init");
                    }
                };
                // The first heartbeat uses the same delay, so the first refresh comes at least
                // 120000 ms after init.
                mainHandler.postDelayed(getCertRunnable, Math.max(OfflineDataCacheHelper.getInstance().getRefreshCycleMS(), 1 * 60 * 2000));

                // 初始化成功
                Map<String, String> params = new HashMap<>();
                // Same event and listener shape as notifyFailure, with success true, resultCode
                // "20000" and an empty errorCode.
                params.put("success", String.valueOf(true));
                params.put("resultCode", "20000");
                params.put("errorCode", "");
                new BehaviorLoggerUtils.BehaviorBuilder("2").setExtParams(params).event();
                if (null != initResultListener) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("success", true);
                    result.put("resultCode", "20000");
                    result.put("errorCode", "");
                    initResultListener.onInitResult(result);
                }
            }
        }, "init_thread");
    }

}
