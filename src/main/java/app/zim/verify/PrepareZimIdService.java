/*
 * Prepares a ZimInfo ahead of use and hands each one out once: PrepareZimIdTask, on a worker
 * thread, fetches meta-info through the stored callback and calls requestZimId2, which sends the
 * init RPC and caches the parsed result under the single key INDEX_ZIM. Getters remove that entry;
 * on a miss they block in generateZimIdSync until the task notifies lock or 10 seconds pass. The
 * first getZimIdWithParams call while scheduled is false arms a repeating timer, in seconds, that
 * refreshes the entry through triggerPrepare with the last successful parameters. setCallback must
 * run first, since the task needs the callback and deviceSn.
 */
package app.zim.verify;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.general.zimid.MerchantInfo;
import com.alipay.zoloz.general.zimid.SmileFaceInitRequest;
import com.alipay.zoloz.general.zimid.SmileFaceInitResponse;
import com.alipay.zoloz.general.zimid.ZimInfo;

import app.text.LogHelper2;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 预加载 zimId 的 service，内部有子线程轮询
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class PrepareZimIdService extends ZimIdService {
    private static final String TAG = "PrepareZimIdServiceImpl";
    static final String INDEX_ZIM = "prepareZimId";
    /**
     * Replaced by restartSchedule and cleared by cancelSchedule; the callers in this class hold
     * the PrepareZimIdService.class lock while doing so.
     */
    public ScheduledFuture<?> scheduledTask = null;
    /**
     * Interval in seconds of the timer last started by restartSchedule; it stays 0 until then,
     * which keeps triggerPrepare idle, and each timer run compares the config against it.
     */
    public int currentInterval = 0;
    /**
     * Monitor for the wait in generateZimIdSync and the notify at the end of PrepareZimIdTask.run.
     */
    public final Object lock = new Object();
    /**
     * Parameters of the last successful request; requestZimId2 sets both, clearZimId sets both to
     * null, and getZimIdWithParams compares incoming configs against them.
     */
    public JSONObject initParams = new JSONObject();
    public JSONObject prepareParams = new JSONObject();
    public String deviceSn;
    public ZimIdCallback callback;
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * True once getZimIdWithParams has armed the timer; a run that reads a non-positive interval,
     * or onDestroy, sets it back to false so a later call can arm it again.
     */
    public final AtomicBoolean scheduled = new AtomicBoolean(false);
    /**
     * Only the INDEX_ZIM key is used, so it holds at most one entry; Hashtable methods are
     * synchronized, and worker threads put while callers remove.
     */
    public final Hashtable<String, ZimInfo> zimIdCache = new Hashtable(2);

    //monitor
    public String errorCode = "";
    public String errorMessage = "";

    /**
     * Both error fields stay empty until a failure is recorded; requestZimId2 clears them whenever
     * the RPC returns a response.
     */
    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public PrepareZimIdService() {
    }

    /**
     * cancel(false) lets an execution already running finish, which is what allows the timer's own
     * run to cancel or replace its schedule.
     */
    public final void cancelSchedule() {
        if (this.scheduledTask != null) {
            this.scheduledTask.cancel(false);
            this.scheduledTask = null;
        }
    }


    /**
     * 先看有没有缓存
     * 没有就用上次的参数同步生成一个
     */
    @Override
    public ZimInfo getZimId2() {
        // remove rather than get, so each prepared ZimInfo is returned at most once.
        ZimInfo zimInfo = this.zimIdCache.remove(INDEX_ZIM);
        // After clearZimId both parameter objects are null, so this returns null without
        // generating; if the 10-second wait ends before the task stores a result, null is returned
        // and the late entry stays cached for the next getter.
        if (zimInfo == null && this.initParams != null && prepareParams != null) {
//            先生成
            this.generateZimIdSync(this.initParams, prepareParams);
            zimInfo = zimIdCache.remove(INDEX_ZIM);
        }
        BioLog.i(TAG, LogHelper2.newStringBuilder("getZimId()...zimId: ").append(zimInfo != null ? zimInfo.zimId : "").append(" initParams:").append(this.initParams).append(" prepareParams:").append(this.prepareParams).toString());

        return zimInfo;
    }

    @Override
    public ZimInfo getZimIdWithParams(Map<String, Object> params) {
        // parseParams removes these two keys, so the caller's map is changed.
        JSONObject verifyInit = parseParams(params, "verifyInitConfig");
        JSONObject prepareZimIdConfig = parseParams(params, "prepareZimIdConfig");
        // The entry is taken out even when it does not match, so a mismatched one is discarded
        // here.
        ZimInfo zimidInfo = this.zimIdCache.remove(INDEX_ZIM);

//        缓存里有值，且参数与生成时一致
        boolean zimIdIsValid = zimidInfo != null && Objects.equals(verifyInit, this.initParams) && Objects.equals(prepareZimIdConfig, this.prepareParams);
        LogHelper2.logDebugBool("getZimId()...zimValid:", zimIdIsValid, "PrepareZimIdServiceImpl");
        // On success requestZimId2 stores these configs as initParams and prepareParams, so a
        // later call with equal configs can use the timer-refreshed entry.
        if (!zimIdIsValid) {
            // 找不到，注意这里是同步执行的
            this.generateZimIdSync(verifyInit, prepareZimIdConfig);
            // 再找一次
            zimidInfo = this.zimIdCache.remove(INDEX_ZIM);
        }

        // 定时任务未开启时，按配置开启
        if (!scheduled.get()) {
            // The interval is in seconds, matching TimeUnit.SECONDS in restartSchedule; the
            // default 1500 means a refresh every 25 minutes.
            ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
            // 默认值1500s
            int interval = 1500;
            if (configService != null) {
                // 配置文件里拿
                interval = (Integer) configService.getConfig("business", "prepareZimIdInterval", interval);
            }
            BioLog.d(TAG, "start()... interval=" + interval);

//            看间隔大小，小于等于0就是给关掉了，不然就是开一个定时器
            if (interval <= 0) {
                // A non-positive interval keeps the timer off and scheduled false, so each later
                // call reads the config again and can switch it on.
                synchronized (PrepareZimIdService.class) {
                    cancelSchedule();
                    scheduled.set(false);
                }
            } else {
                // 随机延迟 1~300 秒后开始
                long waitInterval = (long) new Random().nextInt(300) + 1;
                BioLog.i(TAG, "random " + waitInterval);
                // The random wait only shifts the first run: a wait of 42 with interval 1500 runs
                // at 42 s, then 1542 s, 3042 s and so on.
                restartSchedule((int) waitInterval, interval);
                synchronized (PrepareZimIdService.class) {
                    scheduled.set(true);
                }
            }
        }

        BioLog.i(TAG, LogHelper2.newStringBuilder("getZimId()...zimId: ").append(zimidInfo != null ? zimidInfo.zimId : "").append(" initParams:").append(this.initParams).append(" prepareParams:").append(prepareParams).toString());

        return zimidInfo;
    }

    @Override
    public void setCallback(ZimIdCallback callbackInput) {
        BioLog.i(TAG, "init");
        // A null callback leaves callback, deviceSn and initialized unchanged, so an earlier
        // registration stays in effect.
        if (callbackInput != null) {
//            拿到外部传进来的回调：获取 MetaInfo
            this.callback = callbackInput;
//            拿到 deviceSn
            this.deviceSn = DeviceInfo.getInstance().getSn();

            initialized.set(true);
        } else {
            BioLog.i(TAG, "callback is null, return false");
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized.get();
    }

    @Override
    public boolean isScheduleEnabled() {
        // Uses the same config key and default as getZimIdWithParams, so it reports whether that
        // method would arm the timer, not whether one is running.
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        // 默认值1500
        int interval = 1500;
        if (configService != null) {
            // 配置文件里拿
            interval = (Integer) configService.getConfig("business", "prepareZimIdInterval", interval);
        }

        return interval > 0;
    }

    //    清空缓存并关闭定时任务
    @Override
    public void stop() {
        BioLog.i(TAG, "stop");
        // clearZimId nulls the stored parameters, so triggerPrepare and getZimId2 generate nothing
        // until a new getZimIdWithParams call succeeds.
        clearZimId();
        synchronized (PrepareZimIdService.class) {
            cancelSchedule();
        }

    }

    @Override
    public void triggerPrepare() {
        // Runs without waiting; the result lands in zimIdCache for the next getter.
        // currentInterval > 0 limits this to after restartSchedule has run.
        if (this.currentInterval > 0 && this.initParams != null && this.prepareParams != null) {
            BioLog.i(TAG, "generateZimIdInfo");
            // 异步执行
            ThreadUtils.execute(new PrepareZimIdTask(this, this.initParams, this.prepareParams), "generateZimIdInfo");
        }

    }

    /**
     * Locks this, the same monitor requestZimId2 holds, so clearing cannot interleave with a
     * request storing its result; a request that finishes afterwards can still store a new entry
     * and parameters.
     */
    public synchronized void clearZimId() {
        BioLog.i(TAG, "clearZimId");
        this.zimIdCache.clear();
        this.initParams = null;
        this.prepareParams = null;
    }

    public final JSONObject parseParams(Map<String, Object> params, String key) {
        JSONObject valueObj = null;

        try {
            // A non-String value throws ClassCastException and malformed JSON throws from the
            // parser; both are logged and give null.
            String value = params != null ? (String) params.remove(key) : null;
            valueObj = JSON.parseObject(value);
        } catch (Exception e) {
            BioLog.e(TAG, "parseAndSetParams()..." + e);
        }

        return valueObj;
    }

    public final void generateZimIdSync(JSONObject initParams, JSONObject prepareParams) {
        BioLog.i(TAG, "getZimIdInfoBySyn start");
        BioLog.i(TAG, "generateZimIdInfo");
//        执行一个异步任务
        ThreadUtils.execute(new PrepareZimIdTask(this, initParams, prepareParams), "generateZimIdInfo");
        // Returns after a notify or after 10000 ms, whichever comes first, and never checks
        // whether a result was stored, so callers look in zimIdCache themselves; an interrupt is
        // logged and ends the wait early.
        synchronized (this.lock) {
            try {
//                挂起当前线程，等异步任务完成，最多 10 秒
                this.lock.wait(10000L);
            } catch (InterruptedException e) {
                BioLog.e("PrepareZimIdServiceImpl", e.toString());
            }
        }

        BioLog.i(TAG, "getZimIdInfoBySyn end");
    }

    public static void requestZimId2(PrepareZimIdService owner, String zimMetaInfo, JSONObject initParams, JSONObject prepareParams) {
        // Holds the owner's monitor for the whole request, RPC included, so requests for one
        // service run one after another and clearZimId waits for them.
        synchronized (owner) {
            BioLog.d(TAG, "requestZimId()...");
            String errorCode;
            String errorMsg;
            SmileFaceInitResponse initResponse = null;
            JSONObject jsonParams = null;
//            看看能不能从 zimMetaInfo 里面解出参数来
            try {
                jsonParams = JSON.parseObject(zimMetaInfo);
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }

            // Null or unparsable meta-info ends the request here with the meta-info error code and
            // no RPC.
            if (jsonParams == null) {
                errorCode = ZcodeConstants.ZCODE_GET_METAINFO_ERROR;
                errorMsg = ZcodeConstants.getMessage(errorCode);
                owner.errorCode = errorCode;
                owner.errorMessage = errorMsg;
                BioLog.i(TAG, "requestZimId zimmetainfo is null");
            } else {
//                JSON 里需要的字段塞进去
                jsonParams.put("bizTid", DeviceInfo.getInstance().getBizTid());
                if (prepareParams != null && !prepareParams.isEmpty()) {
                    try {
                        // putAll lets prepareParams override same-named meta-info keys; extInfo is
                        // then replaced by a clone carrying bizTid, so the extInfo object inside
                        // prepareParams is not the one bizTid is added to.
                        jsonParams.putAll(prepareParams);
                        JSONObject extInfo = prepareParams.getJSONObject("extInfo");
                        if (extInfo == null) {
                            extInfo = new JSONObject();
                        } else {
                            extInfo = (JSONObject) extInfo.clone();
                        }

                        extInfo.put("bizTid", DeviceInfo.getInstance().getBizTid());
                        jsonParams.put("extInfo", extInfo);
                    } catch (Throwable e) {
                        BioLog.e(TAG, e);
                    }
                }

//                最终拿到真正需要带去请求的实体类
                SmileFaceInitRequest zimInitRequest = null;

                try {
//                    注意：jsonParams 本身还是个 JSONObject，要先 toJSONString() 转成 json 字符串，然后才能真正变成一个实体类。不然会把对象作为 key-value
                    zimInitRequest = (SmileFaceInitRequest) JSON.parseObject(jsonParams.toJSONString(), SmileFaceInitRequest.class);
                } catch (Throwable e) {
                    BioLog.e(TAG, e);
                }

                if (zimInitRequest != null) {
//                    注意：merchantInfo 单独设置 appId
                    zimInitRequest.merchantInfo = new MerchantInfo();
                    zimInitRequest.merchantInfo.appId = prepareParams != null ? prepareParams.getString("appId") : "";
                    BioLog.i(TAG, "request=" + JSON.toJSONString(zimInitRequest));
                } else {
                    BioLog.i(TAG, "request is null ");
                }

//                发起一个 rpc 请求，拿到 ZimInfo，存入 zimIdCache
                ServiceManager sm = ServiceManager.getInstance();
                BioRPCService bioRPCService = (BioRPCService) sm.getService(BioRPCService.class);
                SmileFaceInitRpc smileFaceInitGwFacade = null;
                if (bioRPCService != null) {
                    smileFaceInitGwFacade = (SmileFaceInitRpc) bioRPCService.getRpcProxy(SmileFaceInitRpc.class);
                }

                RpcException ex = null;
                if (smileFaceInitGwFacade != null) {
                    try {
                        // Only RpcException is caught here; any other Exception leaves this method
                        // and is logged by PrepareZimIdTask, whose notify still runs.
                        initResponse = smileFaceInitGwFacade.requestSmileFaceInit(zimInitRequest);
                    } catch (RpcException e) {
                        ex = e;
                        BioLog.e(TAG, ex.toString());
                    }

                    if (initResponse != null) {
                        BioLog.i(TAG, "smileFaceInit end response = " + initResponse.toString());
                        ZimInfo zimInitResponse = (ZimInfo) JSON.parseObject(initResponse.result, ZimInfo.class);
                        if (zimInitResponse != null) {
                            // Parameters are stored only when a ZimInfo was parsed, which ties the
                            // cached entry to the configs getZimIdWithParams compares against.
                            owner.initParams = initParams;
                            owner.prepareParams = prepareParams;
                            zimInitResponse.appVersion = (String) jsonParams.get("appVersion");
                            zimInitResponse.remoteLogID = (String) jsonParams.get("remoteLogID");
//                            过期时间
                            long now = System.currentTimeMillis();
                            ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(
                                    ConfigService.class);
                            int expireInterval = -1;
                            if (configService != null) {
                                expireInterval = (Integer) configService.getConfig("business", "zimIdExpiredInterval", 1500);
                            }
                            // Seconds until expiry: no config service gives -1, and any
                            // non-positive value falls back to 1500, so 1500 yields expiredDate =
                            // now + 1500000 ms.
                            expireInterval = expireInterval > 0 ? expireInterval : 1500;
                            zimInitResponse.expiredDate = now + (long) (expireInterval * 1000);
                            if (zimInitRequest != null) {
                                // enableSmileResult is true only when the request's
                                // supportedFeatures contains payResult.
                                zimInitResponse.enableSmileResult = zimInitRequest.supportedFeatures != null ? zimInitRequest.supportedFeatures.contains("payResult") : false;
                            }
                            owner.zimIdCache.put(INDEX_ZIM, zimInitResponse);
                            owner.logPrepareResult(true, "", "", jsonParams);
                        } else {
                            BioLog.i(TAG, "zimInitResponse is null...");
                        }
                        // Cleared whenever a response arrived, even if its result did not parse
                        // into a ZimInfo.
                        owner.errorCode = "";
                        owner.errorMessage = "";
                    } else {
                        BioLog.i(TAG, "response is null ");
                    }
                } else {
                    BioLog.i(TAG, "smileFaceInitGwFacade is null ");
                }

                // A missing RPC service or proxy, an RpcException and a null response all end up
                // here as a network error; the logged message is the exception text when there was
                // one.
                if (initResponse == null) {
                    errorCode = ZcodeConstants.ZCODE_NETWORK_ERROR;
                    errorMsg = ZcodeConstants.getMessage(errorCode);
                    owner.errorCode = errorCode;
                    owner.errorMessage = errorMsg;
                    owner.logPrepareResult(false, errorCode, ex != null ? ex.toString() : errorMsg, jsonParams);
                }
            }
        }
    }

    /**
     * Sends a prepareZimIdRecord behavior event; without a MonitorLogService the outcome is only
     * written to the error log.
     */
    public final void logPrepareResult(boolean success, String errorCode, String errorMsg, JSONObject jsonParams) {
        MonitorLogService monitorLogService = ServiceManager.getInstance().getService(MonitorLogService.class);
        if (monitorLogService == null) {
            BioLog.e(TAG, "monitor service is null");
        } else {
            HashMap<String, String> monitorParams = new HashMap();
            monitorParams.put("result", String.valueOf(success));
            monitorParams.put("errorCode", errorCode);
            monitorParams.put("errorMsg", errorMsg);
            if (jsonParams != null) {
                // String.valueOf turns a missing appVersion or remoteLogID into the text null.
                monitorParams.put("smileVersion", String.valueOf(jsonParams.get("appVersion")));
                monitorParams.put("remoteLogID", String.valueOf(jsonParams.get("remoteLogID")));
            }

            monitorLogService.behavior("prepareZimIdRecord", monitorParams);
        }

    }

    /**
     * Unlike stop, this also drops the callback and resets both flags, so setCallback is needed
     * again and the next getZimIdWithParams re-arms the timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (PrepareZimIdService.class) {
            this.cancelSchedule();
        }

        this.clearZimId();
        this.callback = null;
        this.initialized.set(false);
        this.scheduled.set(false);
    }


    /**
     * 重置定时任务
     * @param delay 延迟几秒
     * @param interval 每隔几秒执行一次
     */
    public final void restartSchedule(int delay, int interval) {
        BioLog.i(TAG, "restartSchedule delayed=" + delay + "; interval=" + interval);
        // The class-level lock is shared by every instance, so cancelling and rescheduling form
        // one step with respect to other timer changes.
        synchronized (PrepareZimIdService.class) {
//            取消已有的定时任务
            this.cancelSchedule();
            // Recorded before scheduling so the first run compares the config against this value.
            this.currentInterval = interval;
            this.scheduledTask = ThreadUtils.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Each run first starts an asynchronous refresh with the stored parameters,
                    // then rechecks the configured interval.
                    BioLog.i(TAG, "schedule start");
//                    参数都在 service 里面，调用 service 的方法即可
                    PrepareZimIdService.this.triggerPrepare();
//                    拿到配置间隔时间
                    ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(
                            ConfigService.class);
                    int interval = 1500;
                    if (configService != null) {
                        interval = (Integer) configService.getConfig("business", "prepareZimIdInterval", 1500);
                    }

                    if (interval > 0) {
                        // A changed interval rebuilds the timer with a delay equal to the new
                        // interval: running at 1500 and reading 600 schedules the next run 600
                        // seconds later, then every 600.
                        if (interval != PrepareZimIdService.this.currentInterval) {
                            LogHelper2.logInt("schedule interval change ", interval, "PrepareZimIdServiceImpl");
                            PrepareZimIdService.this.restartSchedule(interval, interval);
                        }
                    } else {
                        // Stops the timer from inside its own run and clears scheduled, so a later
                        // getZimIdWithParams can start it again.
                        BioLog.i(PrepareZimIdService.TAG, "schedule interval cancel");
                        synchronized (PrepareZimIdService.class) {
                            PrepareZimIdService.this.cancelSchedule();
                            PrepareZimIdService.this.scheduled.set(false);
                        }
                    }

                }
            }, "PrepareZimIdSchedule", (long) delay, (long) interval, TimeUnit.SECONDS);
        }
    }
}
