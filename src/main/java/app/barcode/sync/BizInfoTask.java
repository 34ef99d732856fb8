/*
 * Runs a repeating heartbeat job that reports this device's group, partner and model versions,
 * then downloads the feature files named in the reply and hands them to PacemakerReplyService.
 * beat() decides from the interval and a shared running flag whether a round is due. request()
 * builds the parameters, and onExecute() handles the reply's "version" and "data" entries.
 * onExecute downloads the items one at a time into a per-version cache folder, logs the outcome,
 * and starts the service on full success. handleBizInfoVersion later acknowledges or rejects the
 * version and clears the running flag. Id changes and pushed commands set forceHeartBeat so the
 * next beat fires at once.
 */
package app.barcode.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.FaceSDKInfo;
import com.alipay.zoloz.feature.PacemakerReplyService;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatGwFacade;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatTask;
import com.alipay.zoloz.general.device.heartbeat.Pacemaker;
import com.alipay.zoloz.general.device.heartbeat.Periodical;
import com.alipay.zoloz.general.device.heartbeat.RequestPB;
import com.alipay.zoloz.general.device.heartbeat.ResponsePB;
import com.alipay.zoloz.general.device.heartbeat.tasks.downloader.DownloadItem;
import com.alipay.zoloz.manager.IotCmdCallback;
import com.alipay.zoloz.manager.PushIotCmdManager;

import app.feature.download.FeatureDownloader;
import app.feature.download.FeatureDownloaderViaMultimedia;
import app.text.LogHelper2;
import app.notify.HeartbeatRpc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the ids sent with every request and the last accepted bizinfo version; all of them are
 * public mutable fields shared with callers.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BizInfoTask extends HeartBeatTask implements IotCmdCallback {
    private static final String TAG = "BizInfoTask";
    /**
     * Source of the model versions reported by request(); when it is null those keys are simply
     * left out.
     */
    public final FaceSDKInfo faceSdkInfo;
    public String groupId;
    public String logicGroupId;
    public String partnerId;
    public String industryBizType;
    /**
     * One-shot override: the next beat() returns true and resets it, skipping both the interval
     * check and the running flag.
     */
    public boolean forceHeartBeat;
    /**
     * Last version accepted through handleBizInfoVersion. It is sent as "version" in request(),
     * passed as the old version in feedback, and used as the cache folder name when a reply
     * carries no version.
     */
    public String bizInfoVersion;
    public MonitorLogService monitorLogService;
    /**
     * Replaced on every request() call. It tags behavior logs and is passed to the update service.
     */
    public String recordId;
    /**
     * Read again from config on each onExecute run; it picks the downloader class and the error
     * text used.
     */
    public boolean downloadMmSwitch = false;
    /**
     * Set by a push and consumed by the next request(), which then carries
     * featureUpdateType=mqtt-push.
     */
    public boolean featureUpdatePending = false;

    /**
     * Interval is kept in seconds: 120 on debuggable builds, 300 otherwise. Registering here
     * routes REFRESH_BIZ_INFO pushes to onIotCmdPush for the lifetime of this instance.
     */
    public BizInfoTask(Context context, String groupId, String logicGroupId, String partnerId, String industryBizType, String version, FaceSDKInfo faceSdkInfo) {
        super(context);
        this.groupId = groupId;
        this.logicGroupId = logicGroupId;
        this.partnerId = partnerId;
        this.industryBizType = industryBizType;
        this.bizInfoVersion = version;
        this.faceSdkInfo = faceSdkInfo;
        // May be null; logBehavior then drops behaviors silently.
        this.monitorLogService = ServiceManager.getInstance().getService(MonitorLogService.class);
        if (AppInfo.getInstance().isDebuggable()) {
            super.interval = TimeUnit.MINUTES.toSeconds(2);
        } else {
            super.interval = TimeUnit.MINUTES.toSeconds(5);
        }
        PushIotCmdManager.getInstance().registerIotCmdCallback("REFRESH_BIZ_INFO", this);
    }

    /**
     * Sends one report with action=feedback on a background thread and only logs the response. A
     * missing facade skips the send, and any throwable is caught. params must be non-null; its
     * entries are added last, so they override keys of the same name.
     */
    public final void feedback(final Context context, final String version, final String newVersion, final Map<String, String> params) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final RequestPB requestPB = new RequestPB();
                requestPB.common = Pacemaker.common(context);
                // Reusing request() fills in ids and model versions. It also replaces recordId and
                // consumes featureUpdatePending, so a feedback takes the push marker away from the
                // next regular request.
                Map<String, String> bizInfoParams = request();
                // These puts come after request(), so they overwrite its action=bizinfo and its
                // version=bizInfoVersion.
                bizInfoParams.put("action", "feedback");
                bizInfoParams.put("version", version);
                bizInfoParams.put("newVersion", newVersion);
                if (!params.isEmpty()) {
                    bizInfoParams.putAll(params);
                }
                requestPB.bizinfo = Periodical.convert(bizInfoParams);
                ResponsePB responsePB = null;
                try {
                    HeartBeatGwFacade heartBeatFacade = HeartbeatRpc.getHeartBeatFacade();
                    if (heartBeatFacade != null) {
                        responsePB = heartBeatFacade.heartbeat(requestPB);
                    }
                } catch (Throwable e) {
                    BioLog.w(TAG, e);
                } finally {
                    BioLog.d(TAG, "heartbeat.feedback.requestPB=" + requestPB + ",responsePB=" + responsePB);
                }
            }
        }, "bizinfo_feedback");
    }

    /**
     * Outcome of loading a downloaded version. On success the old and new versions are
     * acknowledged and the new one is adopted. On failure resultCode -8 is reported and
     * bizInfoVersion stays unchanged. Either way the running flag that beat() set is cleared,
     * which allows the next round.
     */
    public void handleBizInfoVersion(Context context, boolean success, String newVersion) {
        BioLog.d(TAG, "BizInfoTask.handleBizInfoVersion() : success=" + success + ", bizInfoVersion=[" + newVersion + "], running = " + running);
        if (success) {
            // The ack task is built before the field is reassigned, so it receives the previous
            // version as the old one.
            ThreadUtils.execute(new BizInfoAckTask(this, context, this.bizInfoVersion, newVersion), "bizinfo_ack");// 通知后台最新版本
            this.bizInfoVersion = newVersion;
        } else {// 通知后台上次下载的版本有问题
            HashMap<String, String> extra = new HashMap<String, String>();
            extra.put("resultCode", String.valueOf(-8));
            extra.put("resultMessage", "bizinfo load failed");
            feedback(context, this.bizInfoVersion, newVersion, extra);
        }
        super.running = false;
    }

    /**
     * Returns true when a round should run. With interval 300 s, a gap above 300000 ms is due.
     * That same gap also exceeds the 5-minute limit, so on release builds a due beat always clears
     * a stale running flag. With the debug interval of 120 s, a gap of 200 s is due but stays
     * blocked while running is true.
     */
    @Override
    public boolean beat(long currentTime) {
        if (forceHeartBeat) {
            BioLog.w(TAG, BizInfoTask.class.getSimpleName() + ".beat() : mForceHeartBeat = true");
            this.forceHeartBeat = false;
            return true;
        }
        if (currentTime - super.lastTime > TimeUnit.SECONDS.toMillis(super.interval)) {
            if (currentTime - super.lastTime > TimeUnit.MINUTES.toMillis(5)) {
                BioLog.w(TAG, BizInfoTask.class.getSimpleName() + ".beat() : last running time is 5 minutes ago, force reset");
                super.running = false;
            }
            if (super.running) {
                BioLog.w(TAG, BizInfoTask.class.getSimpleName() + ".beat() : but running=true, return false");
                return false;
            }
            super.running = true;
            // Records the wall clock rather than the currentTime argument; the next interval
            // counts from here.
            super.lastTime = System.currentTimeMillis();
            BioLog.w(TAG, BizInfoTask.class.getSimpleName() + ".beat() : scheduled. (interval=" + super.interval + ") return true");
            return true;
        }
        BioLog.v(TAG, BizInfoTask.class.getSimpleName() + ".beat() : scheduled. (interval=" + super.interval + ") return false");
        return false;
    }

    /**
     * Compares each of the four ids with TextUtils.equals, so null and "" count as different, and
     * adopts any new value. The flag is assigned rather than or-ed: a call with unchanged ids
     * clears a force set earlier, for example by onIotCmdPush.
     */
    public void handleFetch(final String groupId, final String logicGroupId, final String partnerId, final String industryBizType) {
        boolean forceHeartBeat = false;
        if (!TextUtils.equals(this.groupId, groupId)) {
            this.groupId = groupId;
            forceHeartBeat = true;
        }
        if (!TextUtils.equals(this.logicGroupId, logicGroupId)) {
            this.logicGroupId = logicGroupId;
            forceHeartBeat = true;
        }
        if (!TextUtils.equals(this.partnerId, partnerId)) {
            this.partnerId = partnerId;
            forceHeartBeat = true;
        }
        if (!TextUtils.equals(this.industryBizType, industryBizType)) {
            this.industryBizType = industryBizType;
            forceHeartBeat = true;
        }
        this.forceHeartBeat = forceHeartBeat;
        BioLog.d(TAG, "BizInfoTask.handleFetch() : groupId=[" + groupId + "], logicGroupId=[" + logicGroupId + "], partnerId=[" + partnerId + "], industryBizType=[" + industryBizType + "].ret=" + forceHeartBeat);
    }

    /**
     * Adds recordId, and perfTime unless it is -1, directly into the caller's map before handing
     * it to the monitor service.
     */
    public final void logBehavior(final String behaviorName, final String recordId, long perfTime, Map<String, String> params) {
        params.put("recordId", recordId);
        if (-1L != perfTime) {
            params.put("perfTime", "" + perfTime);
        }
        if (null != monitorLogService) {
            monitorLogService.behavior(behaviorName, params);
        }
    }

    /**
     * Returns true only when every item was downloaded and the update service started. Codes
     * logged on the way are -1 for empty data, -2 for an unparsable list, -3 when no item has a
     * url, -5 when the cache folder cannot be made, -6 on interruption, a downloader's own code on
     * a failed item, and 1024 when all succeed.
     */
    @Override
    public boolean onExecute(final Context context, Map<String, String> params) {
        final String version = params.get("version");
        String strData = null;
        if (params.containsKey("data")) {
            strData = params.get("data");
        }

        // Empty data is only logged; unlike the other failures, no feedback is sent and the method
        // falls through to return false.
        if (TextUtils.isEmpty(strData)) {
            BioLog.w(TAG, "onExecute TextUtils.isEmpty(strData)==true");
            final HashMap<String, String> behavior = new HashMap<String, String>();
            behavior.put("resultCode", String.valueOf(-1));
            behavior.put("resultMessage", "bizInfo data is empty");
            logBehavior("bizInfoUpdate", recordId, -1, behavior);
        } else {
            List<DownloadItem> downloadItems = JSON.parseArray(strData, DownloadItem.class);
            if (downloadItems == null) {
                BioLog.w(TAG, "onExecute null == downloadItems, return false.");
                final HashMap<String, String> behavior = new HashMap<String, String>();
                behavior.put("resultCode", String.valueOf(-2));
                behavior.put("resultMessage", "null == downloadItems");
                logBehavior("bizInfoUpdate", recordId, -1, behavior);
                feedback(context, bizInfoVersion, version, behavior);
                return false;
            }
            // Items without a url are dropped here, so the file-name step after a full download
            // can take substrings of every url.
            for (Iterator<DownloadItem> iterator = downloadItems.iterator(); iterator.hasNext(); ) {
                DownloadItem next = iterator.next();
                if (TextUtils.isEmpty(next.url)) {
                    iterator.remove();
                    BioLog.w("adopt " + next);
                }
            }
            if (AppInfo.getInstance().isDebuggable()) {
                for (int i = 0, len = downloadItems.size(); i < len; i++) {
                    BioLog.d(TAG, "downloadItem[" + i + "]=" + downloadItems.get(i));
                }
            }
            if (downloadItems.isEmpty()) {
                BioLog.w(TAG, "downloadItems.isEmpty(), return false.");
                final HashMap<String, String> behavior = new HashMap<String, String>();
                behavior.put("resultCode", String.valueOf(-3));
                behavior.put("resultMessage", "downloadItems is empty");
                logBehavior("bizInfoUpdate", recordId, -1, behavior);
                feedback(context, bizInfoVersion, version, behavior);
                return false;
            }

            System.currentTimeMillis();
            String listSize = "";
            final List<String> files = new ArrayList<String>(downloadItems.size());
            File rootCacheDir = new File(context.getExternalCacheDir(), "bizInfoFeatures");
            BioLog.d(TAG, "root cache Dir : " + rootCacheDir);
            // The folder is named after the reply's version, else the current bizInfoVersion, else
            // "no_bizInfo_version". For example, an empty reply version with bizInfoVersion "v3"
            // gives bizInfoFeatures/v3.
            File cacheDir = new File(rootCacheDir, TextUtils.isEmpty(version) ? (TextUtils.isEmpty(bizInfoVersion) ? "no_bizInfo_version" : bizInfoVersion) : version);
            if (rootCacheDir.exists()) {
                // Each folder the filter returns for this same name is emptied and then removed.
                // Files or folders that cannot be deleted now are scheduled for deletion when the
                // VM exits.
                for (File dir : rootCacheDir.listFiles(new ExcludeNameFilter2(this, TextUtils.isEmpty(version) ? TextUtils.isEmpty(bizInfoVersion) ? "no_bizInfo_version" : bizInfoVersion : version))) {
                    for (File f : dir.listFiles()) {
                        if (!f.delete()) {
                            f.deleteOnExit();
                        }
                        BioLog.d(TAG, "delete pre file : " + f);
                    }
                    if (!dir.delete()) {
                        dir.deleteOnExit();
                    }
                    BioLog.d(TAG, "delete pre cache dir : " + dir);
                }
            }
            boolean cacheDirCreated = true;
            if (cacheDir.exists()) {
                BioLog.d(TAG, "cache Dir : " + cacheDir + ", already exist.");
            } else {
                cacheDirCreated = cacheDir.mkdirs();
                BioLog.d(TAG, "cache Dir : " + cacheDir + ", mkdirs=" + cacheDirCreated);
            }
            // Config default false selects the plain FeatureDownloader path.
            downloadMmSwitch = (boolean) ((ConfigService)BioServiceManager.getInstance()
                    .getBioService(ConfigService.class)).getConfig("business", "downloadMMSwitch", false);
            // 1024 when every item was downloaded
            int errorCode = 1024;
            boolean allDownloaded = false;
            // Downloads run strictly one after another, each waiting up to one hour on its own
            // latch. The await result is not checked, so a timeout is judged by downloadFile
            // alone. The first failure stops the loop and keeps that downloader's error code.
            if (cacheDirCreated && !downloadMmSwitch) {
                ArrayList<FeatureDownloader> downloaders = new ArrayList<FeatureDownloader>(downloadItems.size());
                for (DownloadItem item : downloadItems) {
                    CountDownLatch latch = new CountDownLatch(1);
                    FeatureDownloader downloader = new FeatureDownloader(context, cacheDir, item, latch);
                    downloaders.add(downloader);
                    downloader.startDownload();
                    try {
                        latch.await(1, TimeUnit.HOURS);
                    } catch (InterruptedException e) {
                        BioLog.w(TAG, e);
                        errorCode = -6;
                        break;
                    }
                    if (downloader.downloadFile == null) {
                        errorCode = downloader.errorCode;
                        break;
                    } else {
                        files.add(downloader.downloadFile.getAbsolutePath());
                    }
                }
                // Full success is decided by count: one collected path per remaining item.
                allDownloaded = downloadItems.size() == files.size();
                // Zip sizes are joined with "|"; two zips of 100 and 250 bytes give "100|250". The
                // zips are deleted only after a full download; after a failure they stay in place.
                for (FeatureDownloader downloader : downloaders) {
                    if (downloader.zipFile != null) {
                        if (listSize.length() != 0) {
                            listSize += "|";
                        }
                        listSize += downloader.zipFile.length();
                    }
                    if (allDownloaded) {
                        if (downloader.zipFile != null && !downloader.zipFile.delete()) {
                            downloader.zipFile.deleteOnExit();
                        }
                        BioLog.d(TAG, "delete cache zip file : " + downloader.zipFile);
                    }
                }
            }  else if (cacheDirCreated && downloadMmSwitch) {
                ArrayList<FeatureDownloaderViaMultimedia> downloaders = new ArrayList<FeatureDownloaderViaMultimedia>(downloadItems.size());
                for (DownloadItem item : downloadItems) {
                    CountDownLatch latch = new CountDownLatch(1);
                    FeatureDownloaderViaMultimedia downloader = new FeatureDownloaderViaMultimedia(context, cacheDir, item, latch);
                    downloaders.add(downloader);
                    downloader.startDownload();
                    try {
                        latch.await(1, TimeUnit.HOURS);
                    } catch (InterruptedException e) {
                        BioLog.w(TAG, e);
                        errorCode = -6;
                        break;
                    }
                    if (downloader.downloadFile == null) {
                        errorCode = downloader.errorCode;
                        break;
                    } else {
                        files.add(downloader.downloadFile.getAbsolutePath());
                    }
                }
                allDownloaded = downloadItems.size() == files.size();
                for (FeatureDownloaderViaMultimedia downloader : downloaders) {
                    if (downloader.zipFile != null) {
                        if (listSize.length() != 0) {
                            listSize += "|";
                        }
                        listSize += downloader.zipFile.length();
                    }
                    if (allDownloaded) {
                        if (downloader.zipFile != null && !downloader.zipFile.delete()) {
                            downloader.zipFile.deleteOnExit();
                        }
                        BioLog.d(TAG, "delete cache zip file : " + downloader.zipFile);
                    }
                }
            } else {
                // The cache folder could neither be found nor created, so nothing is downloaded.
                errorCode = -5;
            }

            // The error text comes from the downloader class that matches the switch.
            String errorMessage = FeatureDownloader.describeError(errorCode);
            if (downloadMmSwitch) {
                errorMessage = FeatureDownloaderViaMultimedia.describeError(errorCode);
            }
            HashMap<String, String> behavior = new HashMap<String, String>();
            behavior.put("resultCode", String.valueOf(errorCode));
            behavior.put("resultMessage", errorMessage);
            // On success, file names are the last url segments joined with "|". For example, urls
            // ending in /f1.zip and /f2.zip give "f1.zip|f2.zip".
            if (allDownloaded) {
                behavior.put("listSize", listSize.length() == 0 ? "0" : listSize);
                String listFileName = "";
                for (DownloadItem item : downloadItems) {
                    if (listFileName.length() != 0) {
                        listFileName += "|";
                    }
                    listFileName += item.url.substring(item.url.lastIndexOf("/") + 1);
                }
                behavior.put("listFileName", listFileName);
            }
            if (!TextUtils.isEmpty(version)) {
                behavior.put("bizInfoVersion", version);
            }
            // Logged for both success and failure, tagged with the recordId from the latest
            // request().
            logBehavior("bizInfoFileDownload", recordId, -1, behavior);
            if (allDownloaded) {
                final String recordId = this.recordId;
                // An explicit intent to PacemakerReplyService in this package. It carries the
                // reply version, the file paths joined by ";" and the recordId.
                Intent intent = new Intent("com.alipay.zoloz.bizinfo.UPDATE");
                intent.setComponent(new ComponentName(context.getPackageName(), PacemakerReplyService.class.getName()));
                intent.putExtra("version", version);
                intent.putExtra("bizInfo_file_path", TextUtils.join(";", files));
                intent.putExtra("recordId", recordId);
                ComponentName componentName = null;
                try {
                    componentName = context.startService(intent);
                } catch (Throwable t) {
                    BioLog.w(TAG, t);
                } finally {
                    BioLog.w(TAG, LogHelper2.newStringBuilder("bizInfo startService(PacemakerReplyService): files=[").append(TextUtils.join(",", files)).append("],ret=").append(componentName).toString());
                }
                // True only means the service was started; the files are not loaded yet. The
                // running flag stays set until handleBizInfoVersion, or until the 5-minute reset
                // in beat().
                boolean success = false;
                if (componentName != null) {
                    success = true;
                } else {
                    success = false;
                    BioLog.e(TAG, "failed to start feature service ");
                }
                return success;
            } else {// 通知后台上次下载的版本有问题
                // Reports the download error with the current and the offered version;
                // bizInfoVersion is left unchanged.
                BioLog.e(LogHelper2.newStringBuilder("bizInfo file download failed downloadItems.size()=").append(downloadItems.size()).append(", while files.size()=").append(files.size()).toString());
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put("resultCode", String.valueOf(errorCode));
                extra.put("resultMessage", errorMessage);
                feedback(context, bizInfoVersion, version, extra);
            }
        }
        // Reached by the empty-data path and the failed-download path.
        return false;
    }

    /**
     * Ignores cmd and data. It forces the next beat and marks the next request as push-triggered.
     */
    @Override
    public void onIotCmdPush(String cmd, String data) {
        this.forceHeartBeat = true;
        this.featureUpdatePending = true;
        AlipayLoggerFactory.getBehaviorLogger().add("receivedBizInfoCmd").submit();
    }

    /**
     * Only ids and the version that are non-empty are sent. Model versions are sent when
     * faceSdkInfo exists. Each call consumes featureUpdatePending and generates a new recordId,
     * including calls made from feedback.
     */
    @Override
    public Map<String, String> request() {
        final Map<String, String> bizInfoParams = new HashMap<String, String>();
        if (faceSdkInfo != null) {
            bizInfoParams.put("model2DVersion", faceSdkInfo.working2DModelVersion);
            bizInfoParams.put("model3DVersion", faceSdkInfo.working3DModelVersion);
            bizInfoParams.put("behaviorVersion", faceSdkInfo.workingDctBehaviorVersion);
            bizInfoParams.put("riskControlVersion", faceSdkInfo.workingRiskControlVersion);
            bizInfoParams.put("modelIrVersion", faceSdkInfo.modelIRVersion); // IR
            bizInfoParams.put("modelIrisVersion", faceSdkInfo.modelIrisVersion);
            bizInfoParams.put("cancelableVersion", faceSdkInfo.cancelableVersion);
        }
        if (!TextUtils.isEmpty(logicGroupId)) {
            bizInfoParams.put("logicGroupId", logicGroupId);
        }
        if (!TextUtils.isEmpty(groupId)) {
            bizInfoParams.put("groupId", groupId);
        }
        if (!TextUtils.isEmpty(partnerId)) {
            bizInfoParams.put("partnerId", partnerId);
        }
        if (!TextUtils.isEmpty(industryBizType)) {
            bizInfoParams.put("industryBizType", industryBizType);
        }
        if (!TextUtils.isEmpty(bizInfoVersion)) {
            bizInfoParams.put("version", bizInfoVersion);
        }
        if (featureUpdatePending) {
            bizInfoParams.put("featureUpdateType", "mqtt-push");
            featureUpdatePending = false;
        }
        bizInfoParams.put("action", "bizinfo");
        this.recordId = IdGenerator.generateId();
        return bizInfoParams;
    }
}
