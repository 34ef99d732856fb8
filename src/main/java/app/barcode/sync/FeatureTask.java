/*
 * Runs a heartbeat task that keeps face-feature files in step with a server. beat decides whether
 * a round starts, and request and buildParams build the outgoing parameters. onExecute handles the
 * server reply: it forwards security and group changes, parses the download list, downloads each
 * file in turn into a per-version cache directory and asks the reply service, through an explicit
 * intent, to load them. handleFeatureVersion takes the load outcome, records versions, clears
 * running and then either acknowledges or starts a one-hour calm-down. Fields such as running,
 * forceHeartBeat, forceSync, recordId and calmDownStart carry state between these calls, and beat
 * schedules nothing until handleFetch has run once.
 */
package app.barcode.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.DTXInitStatus;
import com.alipay.zoloz.eagle.FaceSDKInfo;
import com.alipay.zoloz.eagle.feature.FeatureStorage;
import com.alipay.zoloz.feature.PacemakerReplyService;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatGwFacade;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatTask;
import com.alipay.zoloz.general.device.heartbeat.Pacemaker;
import com.alipay.zoloz.general.device.heartbeat.Periodical;
import com.alipay.zoloz.general.device.heartbeat.RequestPB;
import com.alipay.zoloz.general.device.heartbeat.ResponsePB;
import com.alipay.zoloz.general.device.heartbeat.tasks.downloader.DownloadItem;

import app.scan.feature.ManualFeatureTask;
import app.feature.download.FeatureDownloader;
import app.feature.download.FeatureDownloaderViaMultimedia;
import app.control.SoftSecurityManager;
import app.notify.HeartbeatRpc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 特征同步心跳任务
 */

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FeatureTask extends HeartBeatTask {
    final private static String TAG = "FeatureTask";
    /**
     * Source of the model and policy versions that buildParams reports with each request.
     */
    public final FaceSDKInfo sdkInfo;
    /**
     * Supplies the values sent as dtx_support_memory_size and enableDtx.
     */
    public final DTXInitStatus dtxStatus;
    /**
     * Created in the constructor with this task; beat skips a round while it reports running, and
     * handleFeatureVersion tells it the load has finished.
     */
    public ManualFeatureTask manualRunner;
    /**
     * Null when no monitor service is registered; logBehavior then drops events.
     */
    public MonitorLogService monitorLogService;
    /**
     * Receives the group id from every reply that carries one in onExecute; may be null.
     */
    public final BizConfigTask listener;
    /**
     * Time of the last download or load failure; onExecute skips downloads until one hour after
     * it. The initial 0 makes the remaining time strongly negative, so no calm-down applies at
     * start.
     */
    public long calmDownStart = 0L;
    // 下载失败后的冷却时长
    public final static long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);

    /**
     * Holds up to three keys: feature_version, feature_behavior_version and
     * feature_risk_control_version; only feature_version is sent as the local version.
     */
    public HashMap<String, String> featureVersions = new HashMap<>(3);
    /**
     * Binding values sent with each request when non-empty; handleFetch replaces them, and
     * onExecute may replace groupId with the server value.
     */
    public String groupId;
    public String merchantId;
    public String isvPid;
    public String logicGroupId;
    public String industryBizType;
    /**
     * Stays false until handleFetch runs; beat returns false before that.
     */
    public boolean alreadyInstalled = false;
    /**
     * Atomic so another thread can stop sync; checked in beat and twice in onExecute.
     */
    public AtomicBoolean forbidden = new AtomicBoolean(false);
    /**
     * Records the download switch from the last download round and selects which downloader's
     * error text and code table apply.
     */
    public boolean mmDownloadEnabled = false;
    /**
     * Sent as needEncrypt; a resetting buildParams sets it back to "false".
     */
    public String needEncrypt = "false";
    /**
     * True until the first onExecute, which reports firstSync to the reply service from it.
     */
    public boolean firstSyncPending = false;
    /**
     * Sent as firstSync when soft security is on; set when bindings change or a rollback begins,
     * cleared by onExecute.
     */
    public boolean forceSync = false;
    /**
     * Rollback state from the previous reply, so only a change from false to true sets forceSync.
     */
    public boolean rollbackSS = false;
    /**
     * Last checkRetCode from the server; isAuthed compares against it.
     */
    public String checkRetCode;
    /**
     * One-shot flag: buildParams adds checkAuth once and clears it.
     */
    public boolean needAuthCheck;
    /**
     * Sent as updateType; a resetting buildParams clears it to empty.
     */
    public String updateType;
    public String updateBizInfo;
    /**
     * Lets beat start a round inside the interval; set by requestUpdate, requestUpdateWithInfo and
     * handleFetch, cleared by a resetting buildParams.
     */
    public boolean forceHeartBeat;
    /**
     * Sizes sent once as a JSON object under feature_size and then cleared.
     */
    public HashMap<String, String> featureSizes = new HashMap<>();
    /**
     * Links the start and end log events of one round; every buildParams call replaces it.
     */
    public String recordId;
    /**
     * Start of the current round; perfTime in listSearchEnd events is measured from it.
     */
    public long searchStartTime;

    /**
     * version must be non-null; its entries are copied into featureVersions, so later changes to
     * the caller's map do not reach this task.
     */
    public FeatureTask(Context context, DTXInitStatus status, FaceSDKInfo sdkInfo,
                       HashMap<String, String> version, String groupId, String merchantId, String isvPid,
                       BizConfigTask listener, String logicGroupId, String industryBizType) {
        super(context);
        // interval is in seconds: 120 in debuggable builds, 600 otherwise; beat converts it to
        // milliseconds.
        if (AppInfo.getInstance().isDebuggable()) {
            this.interval = TimeUnit.MINUTES.toSeconds(2);
        } else {
            this.interval = TimeUnit.MINUTES.toSeconds(10);
        }
        this.sdkInfo = sdkInfo;
        this.dtxStatus = status;
        featureVersions.putAll(version);
        this.groupId = groupId;
        this.merchantId = merchantId;
        this.isvPid = isvPid;
        this.logicGroupId = logicGroupId;
        this.industryBizType = industryBizType;
        this.listener = listener;
        this.manualRunner = new ManualFeatureTask(this);
        this.monitorLogService = ServiceManager.getInstance().getService(MonitorLogService.class);
        // Both flags start true so the first request and the first reply are treated as a first
        // sync.
        firstSyncPending = true;
        forceSync = true;
    }


    /**
     * Reports a sync outcome to the heartbeat gateway on a background thread named
     * feature_feedback, so the caller never waits on the network. params must be non-null, and its
     * entries are added last, so they override action, version or newVersion if present.
     */
    public final void sendFeedback(final Context context, final String version, final String newVersion, final Map<String, String> params) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                RequestPB requestPB = new RequestPB();
                requestPB.common = Pacemaker.common(context);

                // Built without reset, so pending update flags survive for the next sync request.
                // The call still replaces recordId and searchStartTime and logs listSearchStart.
                Map<String, String> localData = buildParams(false, false);
                localData.put("action", "feedback");
                localData.put("version", version);
                localData.put("newVersion", newVersion);
                if (!params.isEmpty()) {
                    localData.putAll(params);
                }

                requestPB.features = Periodical.convert(localData);
                ResponsePB responsePB = null;
                try {
                    HeartBeatGwFacade facade = HeartbeatRpc.getHeartBeatFacade();
                    // With no facade the call is skipped. Failures are only logged, and the
                    // finally block logs request and response either way.
                    if (null != facade) {
                        responsePB = facade.heartbeat(requestPB);
                    }
                } catch (Throwable throwable) {
                    BioLog.w(TAG, throwable);
                } finally {
                    BioLog.d(TAG, "heartbeat.feedback.requestPB=" + requestPB + ",responsePB=" + responsePB);
                }
            }
        }, "feature_feedback");
    }

    /**
     * Ignored while a round is running. Otherwise the next beat starts a round even inside the
     * interval and sends type as updateType with no biz info.
     */
    public void requestUpdate(String type) {
        if (!running) {
            forceHeartBeat = true;
            updateType = type;
            updateBizInfo = null;
        }
    }

    /**
     * Works like requestUpdate but also sends info as updateBizInfo.
     */
    public void requestUpdateWithInfo(String type, String info) {
        if (!running) {
            forceHeartBeat = true;
            updateType = type;
            updateBizInfo = info;
        }
    }

    public Context getContext() {
        return this.context;
    }



    /**
     * Completion callback for a feature load. On success with a version map, all three stored
     * versions are overwritten, with null when the map lacks a key.
     */
    public void handleFeatureVersion(Context context, boolean success, HashMap<String, String> featureVersion, long bufferSize, String featureExt) {
        BioLog.d(TAG, (new StringBuilder()).append("FeatureTask.handleFeatureVersion() : success=").append(success).append(", featureVersion=[").append(featureVersion == null ? "null" : TextUtils.join(",", featureVersion.entrySet())).append("], insertCount=").append(bufferSize).append(", running = false").toString());
        // Read before the update so the acknowledgement can report both the old and the new
        // version.
        String prevVersion = featureVersions.get("feature_version");
        if (success && null != featureVersion) {
            featureVersions.put("feature_version", featureVersion.get("feature_version"));
            featureVersions.put("feature_behavior_version", featureVersion.get("feature_behavior_version"));
            featureVersions.put("feature_risk_control_version", featureVersion.get("feature_risk_control_version"));
        }
        // The round ends here, before any follow-up work, so beat can schedule the next one and
        // the manual runner is told it may proceed.
        this.running = false;
        this.manualRunner.notifyFinished(false);
        if (success) {
            String currentGroupId = FeatureStorage.getRealGroupId(context);
            // When the stored group id differs from the current one, the reply service hears of it
            // only if an earlier id existed, and the new id is stored in both cases. Example:
            // stored "g1", current "g2" gives an intent with old g1 and new g2, then "g2" is
            // stored; stored "" sends no intent and stores "g2".
            if (!currentGroupId.equalsIgnoreCase(this.groupId)) {
                if (!currentGroupId.equalsIgnoreCase("")) {
                    String newGroupId = this.groupId;
                    Intent intent = new Intent("com.alipay.zoloz.feature.UPDATE_REAL_GROUP_ID");
                    intent.setComponent(new ComponentName(context.getPackageName(), PacemakerReplyService.class.getName()));
                    intent.putExtra("oldGroupId", currentGroupId);
                    intent.putExtra("newGroupId", newGroupId);
                    try {
                        context.startService(intent);
                    } catch (Throwable ex) {
                        BioLog.w(TAG, ex);
                    } finally {
                        BioLog.w(TAG, "notifyGroupIdChange startService(PacemakerReplyService): oldGroupId=" + currentGroupId + ", newGroupId:" + newGroupId);
                    }
                }
                FeatureStorage.storeRealGroupId(context, this.groupId);
            }
            // newVersion is null when no version map was passed.
            String newVersion = featureVersion != null ? featureVersion.get("feature_version") : null;
            String recordId = this.recordId;
            // The acknowledgement runs on a worker thread named feature_ack, using the recordId
            // captured now.
            Runnable runnable = new FeatureAckTask(this, recordId, context, prevVersion, newVersion, bufferSize, featureVersion, featureExt);
            ThreadUtils.execute(runnable, "feature_ack");
        } else {
            //失败上报
            String latestVersion = featureVersions.get("feature_version");
            // The same version is sent as old and new, since nothing new was loaded.
            HashMap<String, String> params = new HashMap<>();
            params.put("resultCode", "-8");
            params.put("resultMessage", "feature load failed");
            sendFeedback(context, latestVersion, latestVersion, params);

            // start calm down
            BioLog.e(TAG, "FeatureTask start calm down due to feature load failure");
            // This calm-down makes onExecute skip downloads for the next hour.
            this.calmDownStart = System.currentTimeMillis();
            sendEvent(-3, "failed to load feature");
        }
    }


    /**
     * Takes binding values from the host. Any changed value, or a group that storage reports as
     * not authorized, forces a sync on the next beat. Example: identical ids but an unauthorized
     * group still set dataChanged, so forceHeartBeat and forceSync become true. It also marks the
     * task installed, which beat requires.
     */
    public void handleFetch(String groupId, String merchantId, String isvPid, String logicGroupId, String industryBizType) {
        // An auth check is requested whenever group id and isv pid are both present, even if
        // unchanged; buildParams sends it once.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(isvPid)) {
            this.needAuthCheck = true;
        }
        boolean dataChanged = false;
        if (!TextUtils.equals(this.groupId, groupId)) {
            this.groupId = groupId;
            dataChanged = true;
        }
        if (!TextUtils.equals(this.merchantId, merchantId)) {
            this.merchantId = merchantId;
            dataChanged = true;
        }
        if (!TextUtils.equals(this.isvPid, isvPid)) {
            this.isvPid = isvPid;
            dataChanged = true;
        }
        if (!TextUtils.equals(this.logicGroupId, logicGroupId)) {
            this.logicGroupId = logicGroupId;
            dataChanged = true;
        }
        if (!TextUtils.equals(this.industryBizType, industryBizType)) {
            this.industryBizType = industryBizType;
            dataChanged = true;
        }
        if (!FeatureStorage.isGroupAuthed()) {
            BioLog.d(TAG, "group not authed");
            dataChanged = true;
        }
        if (dataChanged) {
            this.forceHeartBeat = true;
            forceSync = true;
        }
        this.alreadyInstalled = true;
        BioLog.d(TAG, (new StringBuilder()).append("FeatureTask.handleFetch() : groupId=[").append(groupId).append("], merchantId=[").append(merchantId).append("], isvPid=[").append(isvPid).append("], logicGroupId=[").append(logicGroupId).append("], industryBizType=[").append(industryBizType).append("], while mGroupId=[").append(this.groupId).append("], mPid=[").append(this.merchantId).append("], mIsvPid=[").append(this.isvPid).append("], logicGroupId=[").append(this.logicGroupId).append("], industryBizType=[").append(this.industryBizType).append("]. ret=").append(this.forceHeartBeat).toString());
    }


    /**
     * Decides whether a heartbeat round starts at time now, in milliseconds. It returns false
     * while the task is not installed, is forbidden or a manual sync is running. Past the interval
     * a round starts unless one is running; within the interval one starts only when
     * forceHeartBeat is set. A true result sets running, which handleFeatureVersion clears.
     */
    @Override
    public boolean beat(long now) {
        if (!alreadyInstalled) {
            BioLog.w(TAG, (new StringBuilder()).append(FeatureTask.class.getSimpleName()).append(".beat() : but mAllreadyInstall = ").append(this.alreadyInstalled).toString());
            return false;
        }
        if (this.forbidden.get()) {
            BioLog.w(TAG, (new StringBuilder()).append(FeatureTask.class.getSimpleName()).append(".beat() : but forbidden feature, return false").toString());
            return false;
        }
        if (this.manualRunner.isRunning()) {
            BioLog.w(TAG, (new StringBuilder()).append(FeatureTask.class.getSimpleName()).append(".beat() : but manual running, return false").toString());
            return false;
        }
        // Example in release mode: interval 600 s is 600,000 ms, so a beat 700,000 ms after
        // lastTime passes this test.
        if (now - this.lastTime > TimeUnit.SECONDS.toMillis(this.interval)) {
            // A round still flagged running after four hours (14,400,000 ms) is released, so one
            // lost completion cannot stop sync for good.
            if (now - this.lastTime > TimeUnit.HOURS.toMillis(4L)) {
                BioLog.w(TAG, (new StringBuilder()).append(FeatureTask.class.getSimpleName()).append(".beat() : last running time is 4 hours ago, force reset").toString());
                this.running = false;
            }

            if (this.running) {
                BioLog.w(TAG, (new StringBuilder()).append(FeatureTask.class.getSimpleName()).append(".beat() : but running=true, return false").toString());
                return false;
            } else {
                this.running = true;
                // lastTime takes the current clock rather than now, so the next interval counts
                // from the moment this round was scheduled.
                this.lastTime = System.currentTimeMillis();
                BioLog.w(TAG, (new StringBuilder()).append(FeatureTask.class.getSimpleName()).append(".beat() : scheduled. (interval=").append(this.interval).append(") return true").toString());
                return true;
            }
        } else {
            if (!this.running) {
                BioLog.w(TAG, (new StringBuilder()).append(FeatureTask.class.getSimpleName()).append(".beat() : return mForceHeartBeat=").append(this.forceHeartBeat).toString());
                // running takes the value of forceHeartBeat, so a forced request both starts the
                // round and marks it running. forceHeartBeat stays set until a resetting
                // buildParams.
                this.running = this.forceHeartBeat;
                return this.running;
            } else {
                BioLog.w(TAG, (new StringBuilder()).append(FeatureTask.class.getSimpleName()).append(".beat() : but running=true, return false").toString());
                return false;
            }
        }
    }


    @Override
    public void finish(int status) {
        super.finish(status);
        if (status == 1) {
            sendEvent(-1, "rpc exception");
        } else if (status == 2) {
            sendEvent(-2, "server exception");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("resultCode", "0");
        params.put("resultMessage", "rpc exception");
        long perfTime = System.currentTimeMillis() - searchStartTime;
        logBehavior("listSearchEnd", recordId, perfTime, params);
    }

    /**
     * A null checkRetCode gives false, and the comparison ignores case.
     */
    public final boolean isAuthed() {
        return "OK_SUCCESS".equalsIgnoreCase(checkRetCode) || "NONEED_CHECK".equalsIgnoreCase(checkRetCode);
    }

    public boolean isRunning() {
        return super.running;
    }

    /**
     * Logs listSearchEnd without perfTime, because -1 is the value logBehavior uses to leave it
     * out.
     */
    public void reportFailure(String code, String resultMessage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("resultCode", code);
        params.put("resultMessage", resultMessage);
        logBehavior("listSearchEnd", recordId, -1, params);
    }

    /**
     * Adds recordId to params, which changes the caller's map when one is passed; a perfTime of -1
     * leaves perfTime out.
     */
    public final void logBehavior(String event, String recordId, long perfTime, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("recordId", recordId);
        if (-1 != perfTime) {
            params.put("perfTime", perfTime + "");
        }
        if (this.monitorLogService != null) {
            this.monitorLogService.behavior(event, params);
        }
    }

    /**
     * Builds the sync request map, plus a smaller map for the listSearchStart log. isPullSync
     * marks a manual pull: featureUpdateType becomes force and updateType falls back to manual.
     * reset consumes the one-shot update flags. Some effects happen whatever reset is:
     * needAuthCheck and featureSizes are consumed, and recordId and searchStartTime are replaced.
     */
    public Map<String, String> buildParams(boolean isPullSync, boolean reset) {
        //获取新版本请求
        HashMap<String, String> logParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model2DVersion", sdkInfo.working2DModelVersion);
        params.put("model3DVersion", sdkInfo.working3DModelVersion);
        params.put("behaviorVersion", sdkInfo.workingDctBehaviorVersion);
        params.put("riskControlVersion", sdkInfo.workingRiskControlVersion);
        params.put("modelIrVersion", sdkInfo.modelIRVersion);
        params.put("modelIrisVersion", sdkInfo.modelIrisVersion);
        params.put("cancelableVersion", sdkInfo.cancelableVersion);

        boolean enableDtx = dtxStatus.supportDtx;
        params.put("dtx_support_memory_size", String.valueOf(dtxStatus.supportMaxMem));
        params.put("enableDtx", String.valueOf(enableDtx));

        // The server sees firstSync and supportSS only when soft security is on.
        if (SoftSecurityManager.getInstance().enableSs) {
            params.put("firstSync", forceSync ? "true" : "false");
            params.put("supportSS", "true");
        }
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
            logParams.put("groupid", groupId);
            // checkAuth is sent while a check is pending or the last server code is not accepted.
            // Example: checkRetCode null and needAuthCheck false still fail isAuthed, so checkAuth
            // goes out each round until the server returns an accepted code.
            if (needAuthCheck || !isAuthed()) {
                params.put("checkAuth", "true");
                needAuthCheck = false;
            }
        }
        if (!TextUtils.isEmpty(merchantId)) {
            params.put("merchantId", merchantId);
            logParams.put("pid", merchantId);
        }
        if (!TextUtils.isEmpty(isvPid)) {
            params.put("isvPid", isvPid);
            logParams.put("isvPid", isvPid);
        }
        if (!TextUtils.isEmpty(logicGroupId)) {
            params.put("logicGroupId", logicGroupId);
        }
        if (!TextUtils.isEmpty(industryBizType)) {
            params.put("industryBizType", industryBizType);
        }

        params.put("featureUpdateType", isPullSync ? "force" : "auto");
        String featureUpdateType = isPullSync ? "force" : "auto";
        logParams.put("featureUpdateType", featureUpdateType);
        String localVersion = this.featureVersions.get("feature_version");
        // A missing local version is reported as "0", as on a fresh install.
        params.put("version", TextUtils.isEmpty(localVersion) ? "0" : localVersion);
        logParams.put("version", TextUtils.isEmpty(localVersion) ? "0" : localVersion);
        params.put("action", "sync");
        params.put("needEncrypt", this.needEncrypt);
        // Example: updateType "" with isPullSync true sends manual, while a non-empty updateType
        // is sent whatever isPullSync is.
        if (!TextUtils.isEmpty(this.updateType)) {
            params.put("updateType", this.updateType);
        } else if (isPullSync) {
            params.put("updateType", "manual");
        }
        if (!TextUtils.isEmpty(this.updateBizInfo)) {
            params.put("updateBizInfo", this.updateBizInfo);
        }
        // Example: a map holding a→10 is sent as feature_size {"a":"10"}, then emptied so the
        // sizes are reported once.
        if (!this.featureSizes.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> stringStringEntry : this.featureSizes.entrySet()) {
                jsonObject.put(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
            params.put("feature_size", jsonObject.toJSONString());
            this.featureSizes.clear();
        }
        // Resetting clears the one-shot update request, so later beats go back to interval timing.
        if (reset) {
            this.updateType = "";
            this.updateBizInfo = "";
            this.forceHeartBeat = false;
            this.needEncrypt = "false";
        }
        // A fresh id for each request; the listSearchEnd and listDownload events that follow use
        // it.
        recordId = IdGenerator.generateId();
        logBehavior("listSearchStart", recordId, -1, logParams);
        searchStartTime = System.currentTimeMillis();
        return params;
    }

    /**
     * Builds the periodic automatic request and consumes the one-shot update flags.
     */
    public Map<String, String> request() {
        return buildParams(false, true);
    }

    /**
     * Events reach the reply service only when a group id or merchant id is set; otherwise they
     * are dropped. The started component, or null, is logged.
     */
    public void sendEvent(int code, String message) {
        if (!TextUtils.isEmpty(this.groupId) || !TextUtils.isEmpty(this.merchantId)) {
            Intent intent = new Intent("com.alipay.zoloz.feature.EVENT");
            intent.setComponent(new ComponentName(this.context.getPackageName(), PacemakerReplyService.class.getName()));
            intent.putExtra("eventCode", code);
            intent.putExtra("eventMessage", message);

            ComponentName comp = null;
            try {
                comp = this.context.startService(intent);
            } catch (Throwable ex) {
                BioLog.w(TAG, ex);
            } finally {
                BioLog.w(TAG, (new StringBuilder()).append("sendFeatureEvent(): code=").append(code).append(", message=").append(message).append(", comp=").append(comp).toString());
            }

        }
    }

    /**
     * Handles one server reply given as a flat parameter map. It returns true only when every file
     * downloaded and the reply service accepted the load intent. The steps run in order: security
     * update, forbidden and clear-feature checks, group and auth updates, parsing of data,
     * calm-down check, download, then load or failure reporting. Every early exit returns false,
     * and most report through sendEvent, logBehavior or sendFeedback.
     */
    public boolean onExecute(Context context, final Map<String, String> params) {
        if (forbidden.get()) {
            BioLog.w(TAG, "onExecute()...forbidden, ignore task");
            return false;
        }
        String featureEncrypt = params.get("encrypt");
        // With soft security on, the server's riskAction, encrypt value and rollback flag go to
        // the reply service before any other step.
        if (SoftSecurityManager.getInstance().enableSs) {
            String securityRisk = params.get("riskAction");
            String rollback = params.get("rollbackSS");
            boolean rollbackRequested;
            // Only a change from no rollback to rollback sets forceSync; rollbackSS then records
            // this reply's state.
            if (!TextUtils.isEmpty(rollback) && TextUtils.equals(rollback, "true")) {
                if (!rollbackSS) {
                    forceSync = true;
                }
                rollbackRequested = true;
            } else {
                rollbackRequested = false;
            }
            rollbackSS = rollbackRequested;
            // Read before firstSyncPending is cleared below, so only the first reply is reported
            // as a first sync.
            boolean firstSync = firstSyncPending;
            Intent intent = new Intent("com.alipay.zoloz.feature.UPDATE_SERVER_SECURITY");
            intent.setComponent(new ComponentName(context.getPackageName(), PacemakerReplyService.class.getName()));
            intent.putExtra("riskAction", securityRisk);

            if (!TextUtils.isEmpty(featureEncrypt)) {
                intent.putExtra("feature_encrypt", featureEncrypt);
            }

            intent.putExtra("feature_encrypt", featureEncrypt);
            intent.putExtra("firstSync", firstSync);
            if (!TextUtils.isEmpty(rollback)) {
                intent.putExtra("rollbackSS", rollback);
            }
            try {
                context.startService(intent);
            } catch (Throwable ex) {
                BioLog.w(TAG, ex);
            } finally {
                BioLog.w(TAG, (new StringBuilder()).append("startService(PacemakerReplyService): riskAction=").append(securityRisk).toString());
            }

        }
        // Any reply that gets this far consumes both first-sync flags, whether or not files
        // follow.
        if (firstSyncPending) {
            firstSyncPending = false;
        }
        if (forceSync) {
            forceSync = false;
        }

        if (forbidden.get()) {
            BioLog.w(TAG, "onExecute()...forbidden, ignore task");
            return false;
        }
        if (SoftSecurityManager.getInstance().enableSs) {
            SoftSecurityManager securityManager = SoftSecurityManager.getInstance();
            // 安全策略要求清除特征时不再同步
            boolean clearFeature;
            if (securityManager.enableSs) {
                BioLog.d("SoftSecurityManager", (new StringBuilder()).append("local security = ").append(securityManager.localSecurity).append(";server security = ").append(securityManager.securityRisk).append(";mRollBack =").append(securityManager.rollBack).append(";mTrustModel = ").append(securityManager.trustModel).toString());
                // Sync stops when the security manager is neither rolling back nor trusting the
                // model, and either the server asked to clear RAM or disk features or local
                // security is positive. Example: rollBack false, trustModel false and
                // localSecurity 1 give clearFeature true, so the method returns false.
                clearFeature = !securityManager.rollBack && !securityManager.trustModel
                        && (TextUtils.equals(securityManager.securityRisk, "CLEAR_RAM_FEATURE")
                        || TextUtils.equals(securityManager.securityRisk, "CLEAR_DISK_FEATURE")
                        || securityManager.localSecurity > 0);
            } else {
                clearFeature = false;
            }
            if (clearFeature) {
                BioLog.w(TAG, "SoftSecurityManager()...forbidden, ignore task");
                return false;
            }
        }
        String featureCkey = params.get("ckey");
        // The key and encryption values are masked in the log, which shows only whether each is
        // present.
        BioLog.w(TAG, (new StringBuilder()).append("featureCkey=").append(TextUtils.isEmpty(featureCkey) ? "null" : "****").append(",featureEncrypt=").append(TextUtils.isEmpty(featureEncrypt) ? "null" : "****").toString());
        String version = params.get("version");
        String behaviorVersion = params.get("behaviorVersion");
        String riskControlVersion = params.get("riskControlVersion");

        // Only non-empty versions enter this map, which goes with the load intent, so it holds
        // zero to three entries.
        HashMap<String, String> featureVersion = new HashMap<>(3);
        if (!TextUtils.isEmpty(version)) {
            featureVersion.put("feature_version", version);
        }
        if (!TextUtils.isEmpty(behaviorVersion)) {
            featureVersion.put("feature_behavior_version", behaviorVersion);
        }
        if (!TextUtils.isEmpty(riskControlVersion)) {
            featureVersion.put("feature_risk_control_version", riskControlVersion);
        }
        BioLog.w(TAG, (new StringBuilder()).append("featureVersions=[").append(TextUtils.join(",", featureVersion.entrySet())).append("]").toString());


        // A non-empty server group id that differs replaces groupId and is sent to the reply
        // service. The listener hears the value whenever the key is present, even when it is
        // unchanged or empty.
        if (params.containsKey("groupId")) {
            String currentGroupId = params.get("groupId");
            BioLog.w(TAG, "groupId from server : " + currentGroupId);
            if (!TextUtils.isEmpty(currentGroupId) && !TextUtils.equals(currentGroupId, groupId)) {
                groupId = currentGroupId;
                Intent intent = new Intent("com.alipay.zoloz.feature.UPDATE_GROUP_ID");
                intent.setComponent(new ComponentName(context.getPackageName(), PacemakerReplyService.class.getName()));
                intent.putExtra("groupId", currentGroupId);
                ComponentName comp = null;
                try {
                    comp = context.startService(intent);
                } catch (Throwable ex) {
                    BioLog.w(TAG, ex);
                } finally {
                    BioLog.w(TAG, (new StringBuilder()).append("updateGroupId(): groupId=").append(currentGroupId).append(", ret=").append(comp).toString());
                }

            }
            if (this.listener != null) {
                this.listener.handleGroupId(currentGroupId, null);
            }
        }
        boolean containsCheckRetCode = params.containsKey("checkRetCode");
        BioLog.i(TAG, "group authed:" + isAuthed() + " contained:" + containsCheckRetCode);
        // Stored for isAuthed, which decides whether the next request carries checkAuth, and
        // forwarded to the reply service.
        if (containsCheckRetCode) {
            checkRetCode = params.get("checkRetCode");
            BioLog.w(TAG, "checkRetCode from server : " + checkRetCode);

            HashMap<String, String> groupInfo = new HashMap<>(2);
            groupInfo.put("checkRetCode", checkRetCode);
            if (groupInfo.isEmpty()) {
                BioLog.w(TAG, "updateGroupInfo(): empty group info");
            } else {
                Intent intent = new Intent("com.alipay.zoloz.feature.UPDATE_GROUP_ID");
                intent.setComponent(new ComponentName(context.getPackageName(), PacemakerReplyService.class.getName()));
                for (Map.Entry<String, String> entry : groupInfo.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
                ComponentName comp = null;
                try {
                    comp = context.startService(intent);
                } catch (Throwable ex) {
                    BioLog.w(TAG, ex);
                } finally {
                    BioLog.w(TAG, (new StringBuilder()).append("updateGroupInfo(): ret=").append(comp).toString());
                }

            }
        }

        String localVersion = this.featureVersions.get("feature_version");
        String featureVersion2 = null;
        if (params.containsKey("data")) {
            featureVersion2 = params.get("data");
        }
        String strData = featureVersion2;
        // Missing or empty data ends the round with event -10 and log code -2; no feedback is
        // sent.
        if (TextUtils.isEmpty(strData)) {
            BioLog.w("TextUtils.isEmpty(strData)==true");
            sendEvent(-10, "feature item data is empty");
            HashMap<String, String> params3 = new HashMap<>();
            params3.put("resultCode", "-2");
            params3.put("resultMessage", "feature data is empty");
            long perfTime = System.currentTimeMillis() - searchStartTime;
            logBehavior("listSearchEnd", recordId, perfTime, params3);
            return false;
        }

        // fastjson parses data as a JSON array of download items; a null result ends with event -7
        // and code -3 in both the log and the feedback.
        List<DownloadItem> downloadItems = JSON.parseArray(strData, DownloadItem.class);
        if (downloadItems == null) {
            BioLog.w("null == downloadItems, return false.");
            sendEvent(-7, "null == downloadItems");
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("resultCode", "-3");
            params2.put("resultMessage", "null == downloadItems");
            long perfTime = System.currentTimeMillis() - searchStartTime;
            logBehavior("listSearchEnd", recordId, perfTime, params2);

            sendFeedback(context, localVersion, version, params2);

            return false;
        }
        Iterator<DownloadItem> iterator = downloadItems.iterator();
        while (iterator.hasNext()) {
            DownloadItem next = iterator.next();
            // Items without a URL are dropped, so later steps see only downloadable entries.
            // Example: of three items, one with an empty url, two remain.
            if (TextUtils.isEmpty(next.url)) {
                iterator.remove();
                BioLog.w((new StringBuilder()).append("adopt ").append(next).toString());
            }
        }
        AppInfo appInfo = AppInfo.getInstance();
        boolean isDebug = appInfo.isDebuggable();
        if (isDebug) {
            int size = downloadItems.size();
            for (int i = 0; i < size; i++) {
                BioLog.d(TAG, "downloadItem[" + i + "]=" + downloadItems.get(i));
            }
        }
        // A list left empty by filtering ends with event -2 and code -4.
        if (downloadItems.isEmpty()) {
            BioLog.w("downloadItems.isEmpty(), return false.");
            sendEvent(-2, "downloadItems is empty");
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("resultCode", "-4");
            params2.put("resultMessage", "downloadItems is empty");
            long perfTime = System.currentTimeMillis() - searchStartTime;
            logBehavior("listSearchEnd", recordId, perfTime, params2);

            sendFeedback(context, localVersion, version, params2);
            return false;
        }

        // The search phase is logged as successful before downloading starts, so listSearchEnd
        // reports code 1 even when calm-down later skips the download or the download fails.
        HashMap<String, String> params4 = new HashMap<>();
        params4.put("resultCode", "1");
        params4.put("resultMessage", "success");
        long perfTime = System.currentTimeMillis() - searchStartTime;
        logBehavior("listSearchEnd", recordId, perfTime, params4);


        // Remaining calm-down in ms. Example: a failure at T and this reply at T+1,200,000 give
        // 3,600,000 − 1,200,000 = 2,400,000 ms left, so downloads are skipped with event -8 and
        // feedback code -5.
        long calmDown = this.calmDownStart + ONE_HOUR_MILLIS - System.currentTimeMillis();

        if (calmDown > 0L) {
            HashMap<String, String> calmDownParams = new HashMap<>();
            calmDownParams.put("resultCode", "-5");
            calmDownParams.put("resultMessage", "In download failed 'calm down period'");
            sendFeedback(context, localVersion, version, calmDownParams);
            sendEvent(-8, "In download failed 'calm down period', left " + calmDown + " ms");

        } else {

            logBehavior("listDownloadStart", recordId, -1, null);
            long downloadStart = System.currentTimeMillis();

            // 1024 stays as the result code when every item downloads; any failure replaces it.
            int failureCode = 1024;
            StringBuilder listSize = new StringBuilder("");
            ArrayList<String> files = new ArrayList<>(downloadItems.size());
            File rootCacheDir = new File(context.getExternalCacheDir(), "features");
            boolean succeeded = true;
            BioLog.d(TAG, "root cache Dir : " + rootCacheDir);
            String serverVersion = featureVersion.get("feature_version");
            String featureVersion4 = localVersion;
            // The directory is named after the server version when present, else the local
            // version, else "no_feature_version". Example: server "" and local "v3" give "v3";
            // both empty give "no_feature_version".
            if (TextUtils.isEmpty(version)) {

                if (TextUtils.isEmpty(localVersion)) {
                    featureVersion4 = "no_feature_version";
                }
            } else {
                featureVersion4 = version;
            }
            File cacheDir = new File(rootCacheDir, featureVersion4);
            if (rootCacheDir.exists()) {
                // 删除其他版本遗留的缓存目录
                for (File preDir : rootCacheDir.listFiles(new ExcludeNameFilter3(this, featureVersion4))) {
                    // Clears one level only: the files inside each directory, then the directory.
                    // Anything that cannot be deleted now is scheduled for deletion when the JVM
                    // exits; a directory still holding entries cannot be deleted, so its removal
                    // is also deferred.
                    for (File preFeatureFile : preDir.listFiles()) {
                        if (!preFeatureFile.delete()) {
                            preFeatureFile.deleteOnExit();
                        }

                        BioLog.d(TAG, "delete pre file : " + preFeatureFile);
                    }

                    if (!preDir.delete()) {
                        preDir.deleteOnExit();
                    }

                    BioLog.d(TAG, "delete pre cache dir : " + preDir);
                }
            }

            if (cacheDir.exists()) {
                BioLog.d(TAG, "cache Dir : " + cacheDir + ", already exist.");
            } else {
                // A failed mkdirs skips both downloaders and sets failure code -5.
                succeeded = cacheDir.mkdirs();
                BioLog.d(TAG, "cache Dir : " + cacheDir + ", mkdirs=" + succeeded);
            }

            // This config switch, false by default, selects the multimedia downloader. It is
            // stored so that the error text and code mapping below match the downloader used.
            boolean downloadMM = (Boolean) ((ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("business", "downloadMMSwitch", Boolean.FALSE);
            this.mmDownloadEnabled = downloadMM;
            CountDownLatch countDown;
            File exstLoaded;
            File zipFile;

            if (succeeded && !downloadMM) {
                List<FeatureDownloader> zolozDownLoadLit = new ArrayList<>(downloadItems.size());

                Iterator<DownloadItem> downloaderItem = downloadItems.iterator();

                // Items download one at a time: each downloader counts down its latch, and the
                // loop waits up to one hour per item. An interruption gives -6 and a missing file
                // gives that downloader's error code; both stop the remaining items.
                while (downloaderItem.hasNext()) {
                    DownloadItem downloadItem = downloaderItem.next();
                    countDown = new CountDownLatch(1);
                    FeatureDownloader downloader = new FeatureDownloader(context, cacheDir, downloadItem, countDown);
                    zolozDownLoadLit.add(downloader);
                    downloader.startDownload();

                    try {
                        countDown.await(1L, TimeUnit.HOURS);
                    } catch (InterruptedException ex) {
                        BioLog.w(TAG, ex);
                        failureCode = -6;
                        break;
                    }

                    exstLoaded = downloader.downloadFile;
                    if (exstLoaded == null) {
                        failureCode = downloader.errorCode;
                        break;
                    }

                    files.add(exstLoaded.getAbsolutePath());
                }

                // Success means every item produced a file. Example: 3 items and 2 files count as
                // failure, and calm-down starts now.
                succeeded = downloadItems.size() == files.size();
                if (!succeeded) {
                    this.calmDownStart = System.currentTimeMillis();
                }

                // Sizes of the downloaded zip files are joined with "|", for example "1200|3400".
                // Zips are deleted only when the whole set succeeded, so they stay in place after
                // a failure.
                for (FeatureDownloader downloader : zolozDownLoadLit) {
                    zipFile = downloader.zipFile;
                    if (zipFile != null) {
                        if (listSize.length() != 0) {
                            listSize.append("|");
                        }

                        listSize.append(zipFile.length());
                    }

                    if (succeeded) {
                        if (zipFile != null && !zipFile.delete()) {
                            zipFile.deleteOnExit();
                        }

                        BioLog.d(TAG, "delete cache zip file : " + zipFile);
                    }
                }
            } else if (succeeded && downloadMM) {
                // Same sequence as above, using the multimedia downloader.
                List<FeatureDownloaderViaMultimedia> mmDownloadList = new ArrayList<>(downloadItems.size());
                Iterator<DownloadItem> mmItemIterator = downloadItems.iterator();
                while (mmItemIterator.hasNext()) {
                    DownloadItem itemurl2 = mmItemIterator.next();
                    countDown = new CountDownLatch(1);
                    FeatureDownloaderViaMultimedia downloader2 = new FeatureDownloaderViaMultimedia(context, cacheDir, itemurl2, countDown);
                    mmDownloadList.add(downloader2);
                    downloader2.startDownload();
                    try {
                        countDown.await(1L, TimeUnit.HOURS);
                    } catch (InterruptedException ex) {
                        BioLog.w(TAG, ex);
                        failureCode = -6;
                        break;
                    }

                    exstLoaded = downloader2.downloadFile;
                    if (exstLoaded == null) {
                        failureCode = downloader2.errorCode;
                        break;
                    }

                    files.add(exstLoaded.getAbsolutePath());
                }

                succeeded = downloadItems.size() == files.size();
                if (!succeeded) {
                    this.calmDownStart = System.currentTimeMillis();
                }

                for (FeatureDownloaderViaMultimedia downloader2 : mmDownloadList) {
                    zipFile = downloader2.zipFile;
                    if (zipFile != null) {
                        if (listSize.length() != 0) {
                            listSize.append("|");
                        }

                        listSize.append(zipFile.length());
                    }

                    if (succeeded) {
                        if (zipFile != null && !zipFile.delete()) {
                            zipFile.deleteOnExit();
                        }

                        BioLog.d(TAG, "delete cache zip file : " + zipFile);
                    }
                }
            } else {
                failureCode = -5;
            }

            // The error text comes from whichever downloader class was used.
            String resultMessage_dl = FeatureDownloader.describeError(failureCode);
            if (this.mmDownloadEnabled) {
                resultMessage_dl = FeatureDownloaderViaMultimedia.describeError(failureCode);
            }

            HashMap<String, String> downloadParams = new HashMap<>();
            downloadParams.put("resultCode", String.valueOf(failureCode));
            downloadParams.put("resultMessage", resultMessage_dl);
            // listFileName holds the last path segment of each URL joined with "|"; for example
            // a/b/f1.zip gives f1.zip.
            if (succeeded) {
                downloadParams.put("listSize", listSize.length() == 0 ? "0" : listSize.toString());
                StringBuilder contentext = new StringBuilder();
                for (DownloadItem itemurl : downloadItems) {
                    if (contentext.length() != 0) {
                        contentext.append("|");
                    }
                    contentext.append(itemurl.url.substring(itemurl.url.lastIndexOf("/") + 1));
                }
                downloadParams.put("listFileName", contentext.toString());
            }
            // The download end event is logged only when the server sent a version.
            if (!TextUtils.isEmpty(serverVersion)) {
                downloadParams.put("version", serverVersion);
                perfTime = System.currentTimeMillis() - downloadStart;
                logBehavior("listDownloadEnd", recordId, perfTime, downloadParams);
            }

            boolean loaded;
            if (succeeded) {
                List<String> entrySet;
                entrySet = files;
                String recordId = this.recordId;
                // The load intent carries the file paths joined with ";", the version map,
                // recordId, and the encryption key and flags when present.
                Intent intent = new Intent("com.alipay.zoloz.feature.LOAD_FEATURE");
                intent.setComponent(new ComponentName(context.getPackageName(), PacemakerReplyService.class.getName()));
                if (!TextUtils.isEmpty(featureEncrypt)) {
                    intent.putExtra("feature_encrypt", featureEncrypt);
                }

                String channel = "server";
                if (!TextUtils.isEmpty(channel)) {
                    intent.putExtra("feature_encrypt_source", channel);
                }

                if (!TextUtils.isEmpty(featureCkey)) {
                    intent.putExtra("feature_ckey", featureCkey);
                }

                intent.putExtra("recordId", recordId);
                intent.putExtra("feature_version", featureVersion);
                intent.putExtra("feature_file_path", TextUtils.join(";", entrySet));

                ComponentName comp = null;
                try {
                    comp = context.startService(intent);
                } catch (Throwable ex) {
                    BioLog.w(TAG, ex);
                } finally {
                    BioLog.w(TAG, (new StringBuilder()).append("startService(PacemakerReplyService): files=[").append(TextUtils.join(",", entrySet)).append("],ret=").append(comp).toString());
                }

                // A null component from startService counts as failure: code -7, event -3, and
                // feedback below.
                loaded = comp != null;
                if (!loaded) {
                    resultMessage_dl = "failed to start feature service.";
                    sendEvent(-3, "failed to start feature service.");
                    failureCode = -7;
                }
            } else {
                BioLog.e((new StringBuilder()).append("downloadItems.size()=").append(downloadItems.size()).append(", while files.size()=").append(files.size()).toString());
                int failureCodeToSend;
                // Maps raw downloader codes to event codes. Example without the multimedia switch:
                // 21 gives -5, 15 gives -4, and an interruption (-6) gives -1.
                switch (failureCode) {
                    case -5:
                    case -4:
                    case -3:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 22:
                    case 50:
                    case 51:
                        failureCodeToSend = -4;
                        break;
                    case 21:
                        failureCodeToSend = -5;
                        break;
                    default:
                        failureCodeToSend = -1;
                }

                // With the multimedia downloader this table replaces the one above entirely.
                // Examples: 3 gives -7, 1 gives -2, 12 gives -4, 1024 gives -1.
                if (this.mmDownloadEnabled) {
                    switch (failureCode) {
                        case -5:
                        case -4:
                        case -3:
                        case 4:
                        case 6:
                        case 7:
                        case 8:
                        case 2000:
                            failureCodeToSend = -4;
                            break;
                        case 1:
                            failureCodeToSend = -2;
                            break;
                        case 3:
                        case 11:
                            failureCodeToSend = -7;
                            break;
                        case 12:
                            failureCodeToSend = -4;
                            break;
                        case 13:
                        case 14:
                            failureCodeToSend = -2;
                            break;
                        default:
                            failureCodeToSend = -1;
                    }
                }

                sendEvent(failureCodeToSend, resultMessage_dl);
                loaded = false;
            }

            // Feedback carries the raw failureCode, not the mapped event code.
            if (!loaded) {
                HashMap<String, String> endbackMap = new HashMap<>();
                endbackMap.put("resultCode", String.valueOf(failureCode));
                endbackMap.put("resultMessage", resultMessage_dl);
                sendFeedback(context, localVersion, serverVersion, endbackMap);
            }

            return loaded;

        }

        // Only the calm-down branch reaches this return.
        return false;
    }

}
