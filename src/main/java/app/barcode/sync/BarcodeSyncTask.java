/*
 * Runs a periodic heartbeat sync of offline barcode data. request() builds the sync request from
 * the local barcode version and starts a new record id. onExecute() checks the server reply,
 * downloads every listed item into a per-version cache folder, and asks PacemakerReplyService to
 * load the files. onBarcodeUpdateResult() takes the load outcome: on success it sends an ack to
 * the server, and on failure it starts a one-hour cool-down. beat() sets the running flag shared
 * with the base task, and onBarcodeUpdateResult clears it. Every stage logs a behavior event
 * tagged with the same recordId, so a sync, its download and its load can be joined.
 */
package app.barcode.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.scanfaceservice.api.barcode.OfflineBarcodeService;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.feature.PacemakerReplyService;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatGwFacade;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatTask;
import com.alipay.zoloz.general.device.heartbeat.Pacemaker;
import com.alipay.zoloz.general.device.heartbeat.Periodical;
import com.alipay.zoloz.general.device.heartbeat.RequestPB;
import com.alipay.zoloz.general.device.heartbeat.ResponsePB;
import com.alipay.zoloz.general.device.heartbeat.tasks.downloader.DownloadItem;

import app.feature.download.FeatureDownloader;
import app.feature.download.FeatureDownloaderViaMultimedia;
import app.quavorio.data.barcode.OfflineBarcodeManager;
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
 * The fields are plain public members that one call sets and a later call reads. request() must
 * run before onExecute(), because it fills sourceVersion, recordId and syncStartTime, which the
 * download, the logs and the load intent use.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Level = "product", ExportJarName = "unknown", Product = "业务组件")
public class BarcodeSyncTask extends HeartBeatTask {

    private static final String TAG = "BarcodeTask";

    /**
     * 下载或加载失败的时间点，在冷却期内忽略特征下载请求。
     */
    public long calmDownUntil = 0L;
    
    /**
     * One hour in milliseconds. onExecute adds it to calmDownUntil to get the end of the
     * cool-down: a failure at time t ms blocks downloads until t + 3,600,000 ms.
     */
    public static final long DEFAULT_INTERVAL_MS = TimeUnit.HOURS.toMillis(1);

    /**
     * decryptKey and targetVersion come from the latest response handled by onExecute.
     * sourceVersion is the local version read in request() and sent on with the load intent.
     */
    public String decryptKey, sourceVersion, targetVersion;

    /**
     * Set by requestImmediateBeat. beat() copies it into running, and request() clears it once a
     * sync really starts.
     */
    public boolean forceBeat;
    // 代表sync开始时间
    public long syncStartTime;
    // 代表一次sync的唯一标识，sync、download、load成功或失败都使用这个,用于分析日志
    public String recordId;

    /**
     * Looked up once, when the task is built. logBehavior drops events when this is null.
     */
    public MonitorLogService monitorLogService = ServiceManager.getInstance().getService(MonitorLogService.class);

    /**
     * Sets the base interval in seconds: 120 in debuggable builds and 3600 otherwise.
     */
    public BarcodeSyncTask(Context context) {
        super(context);

        if (AppInfo.getInstance().isDebuggable()) {
            // 测试环境2分钟
            super.interval = TimeUnit.MINUTES.toSeconds(2);
        } else {
            // 正式环境1小时
            super.interval = TimeUnit.HOURS.toSeconds(1);
        }

    }

    /**
     * Requests a beat on the next loop, unless the task is already running.
     */
    public void requestImmediateBeat() {
        // While a sync is in progress the request is dropped, not queued; beat() reads the flag on
        // a later loop.
        if (!super.running) {
            // for next onLoop
            forceBeat = true;
        }
    }

    /**
     * Receives the result of the load that onExecute started, as success, barcodeVersion and
     * barcode_record_id in the bundle. On success it sends the ack on a worker thread; on failure
     * it starts the cool-down. In both cases it clears running, so beat() can schedule the next
     * sync.
     */
    public void onBarcodeUpdateResult(final Context context, Bundle bundle) {
        // check barcodeFileDelete switch
        boolean deleteBarcodeFile = true;
        // Only debuggable builds read the barcodeFileDelete switch; release builds keep the
        // default of true.
        if (AppInfo.getInstance().isDebuggable()) {
            ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
            deleteBarcodeFile = (Boolean) configService.getConfig("business", "barcodeFileDelete", Boolean.TRUE, true);
        }
        if (deleteBarcodeFile) {
            File rootDownloadDir = new File(context.getExternalCacheDir(), "barcodes");
        }

        // A missing success key counts as failure.
        final boolean success = bundle.getBoolean("success", false);

        if (success) {

            final String barcodeVersion = bundle.getString("barcodeVersion", "");

            final String barcodeRecordId = bundle.getString("barcode_record_id", "");
            // 发送ack消息需要时间，放到子线程去做
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> behaviorIdentifier = new HashMap<>();
                    behaviorIdentifier.put("version", barcodeVersion);
                    // A perfTime of -1 makes logBehavior leave perfTime out of the event.
                    logBehavior("barcodeAckStart", barcodeRecordId, -1, behaviorIdentifier);
                    long ackStartTime = System.currentTimeMillis();

                    final RequestPB requestPB = new RequestPB();
                    requestPB.common = Pacemaker.common(context);
                    // Reusing request() has side effects: it overwrites sourceVersion, recordId
                    // and syncStartTime, clears forceBeat and logs a barcodeSyncStart event. Its
                    // action and version are then replaced so the map becomes an ack for the
                    // loaded version. The ack logs use the captured barcodeRecordId, not the new
                    // recordId.
                    Map<String, String> request = request();
                    request.put("action", "ack");
                    request.put("version", barcodeVersion);
                    requestPB.barcodes = Periodical.convert(request);

                    ResponsePB responsePB = null;
                    try {
                        // 下载数据成功之后发送ack响应
                        HeartBeatGwFacade heartBeatFacade = HeartbeatRpc.getHeartBeatFacade();
                        // With no facade, no call is made and the ack is logged as failed.
                        if (heartBeatFacade != null) {
                            responsePB = heartBeatFacade.heartbeat(requestPB);
                        }
                    } catch (Throwable thr) {
                        BioLog.w(TAG, thr);
                    } finally {
                        BioLog.d(TAG, "heartbeat.ack." + "requestPB=" + requestPB + ",responsePB=" + responsePB);
                    }

                    // Any non-null response counts as a successful ack; its contents are not
                    // checked.
                    boolean ack = responsePB != null;
                    Map<String, String> resultMap = new HashMap<>();
                    resultMap.put("resultCode", String.valueOf(ack ? 1 : 0));
                    resultMap.put("resultMessage", ack ? "success" : "failed");
                    logBehavior("barcodeAckEnd", barcodeRecordId, System.currentTimeMillis() - ackStartTime, resultMap);
                }
            }, "barcode_ack");
        } else {
            // 加载失败沉默一段时间，避免频繁请求
            BioLog.e(TAG, TAG + " start calm down due to barcode update failure");
            // Records the failure time. onExecute then refuses downloads until DEFAULT_INTERVAL_MS
            // after this moment.
            calmDownUntil = System.currentTimeMillis();
        }

        // 接收到结果后，即可认为任务结束，从而允许新任务接入
        super.running = false;
    }

    /**
     * Returns false when the offline barcode service says the heartbeat task is unavailable, or
     * when the barcodePredict switch is off (default false). Returns true when the base interval
     * has passed. Otherwise the result is forceBeat, which is also written into running.
     */
    @Override
    public boolean beat(long time) {
        // 先判定是否允许进行任务
        OfflineBarcodeManager.getInstance(super.context);
        if (!ServiceManager.getInstance().getService(OfflineBarcodeService.class).isHeatbeatTaskAvailable()) {
            return false;
        }

        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService == null || !(Boolean) configService.getConfig("business", "barcodePredict", Boolean.FALSE, true)) {
            return false;
        }

        if (super.beat(time)) {
            // 执行间隔已到, in interval
            return true;
        }

        // A sync still marked running more than 24 hours after lastTime is triggered again.
        // Resetting lastTime limits this to once per 24 hours: with lastTime 0 and time 90,000,000
        // (25 h) it returns true.
        if (super.running && ((time - super.lastTime) > TimeUnit.HOURS.toMillis(24))) {
            super.lastTime = System.currentTimeMillis();
            BioLog.w(TAG, BarcodeSyncTask.class.getSimpleName() + ".beat() : scheduled. (interval=24hour) return true");
            return true;
        }
        // return super.running, then force heart beat
        return super.running = forceBeat;
    }

    // 记录分析日志
    public final void logBehavior(String eventId, String recordID, long perfTime, Map<String, String> behaviorIdentifier) {
        // The caller's map is changed and sent as is. A null map is replaced, recordId is always
        // added, and perfTime is added only when it is not -1.
        if (null == behaviorIdentifier) {
            behaviorIdentifier = new HashMap<>();
        }
        // 所有日志均携带recordId，方便日志分析
        behaviorIdentifier.put("recordId", recordID);
        // 只有需要记录时间参数的时候才记录
        if (-1 != perfTime) {
            behaviorIdentifier.put("perfTime", perfTime + "");
        }
        // When the monitor service was not found, the event is silently dropped.
        if (null != monitorLogService) {
            monitorLogService.behavior(eventId, behaviorIdentifier);
        }

    }

    /**
     * TASK FINISHED
     */
    @Override
    public void finish(int result) {
        // Whatever result is passed in, barcodeSyncEnd is logged with code 0 and the message rpc
        // exception, timed from the syncStartTime set in request().
        super.finish(result);
        Map<String, String> behaviorIdentifier = new HashMap<>();
        behaviorIdentifier.put("resultCode", "0");
        behaviorIdentifier.put("resultMessage", "rpc exception");
        logBehavior("barcodeSyncEnd", recordId, System.currentTimeMillis() - syncStartTime, behaviorIdentifier);
    }

    /**
     * @param response response content.
     * @return true, if the feature service was started with the downloaded files.
     */
    public boolean onExecute(final Context context, final Map<String, String> response) {
        // Each value becomes null when its key is absent. decryptKey and targetVersion are stored
        // on the task and later used by the load intent.
        decryptKey = response.containsKey("encrypt") ? response.get("encrypt") : null;
        targetVersion = response.containsKey("version") ? response.get("version") : null;
        String strData = response.containsKey("data") ? response.get("data") : null;
        Map<String, String> behaviorIdentifier = new HashMap<>();

        // mDecryptKey为空，直接进入服务端查询失败处理流程
        if (TextUtils.isEmpty(decryptKey) || TextUtils.isEmpty(targetVersion) || TextUtils.isEmpty(strData)) {
            // A non-empty key is masked as ***; only an empty key is printed as it is.
            BioLog.w(TAG, "mDecryptKey = " + (TextUtils.isEmpty(decryptKey) ? decryptKey : "***") + ", mTargetVersion = " + targetVersion + ", strData = " + strData);
            // Codes logged with barcodeSyncEnd: -2 for empty fields, -3 for unparsable data, -4
            // for no usable items, -5 for the cool-down and 1 for an accepted response.
            behaviorIdentifier.put("resultCode", "-2");
            behaviorIdentifier.put("resultMessage", "encrypt version data is empty");
            logBehavior("barcodeSyncEnd", recordId, System.currentTimeMillis() - syncStartTime, behaviorIdentifier);
            return false;
        }

        // migration list.
        List<DownloadItem> downloadItems;
        try {
            // data must be a JSON array of DownloadItem; a parse exception is handled the same way
            // as a null result.
            downloadItems = JSON.parseArray(strData, DownloadItem.class);
        } catch (Throwable thr) {
            BioLog.w(TAG, thr);
            downloadItems = null;
        }
        if (downloadItems == null) {
            BioLog.w("null == downloadItems, return false.");
            behaviorIdentifier.put("resultCode", "-3");
            behaviorIdentifier.put("resultMessage", "null == downloadItems");
            logBehavior("barcodeSyncEnd", recordId, System.currentTimeMillis() - syncStartTime, behaviorIdentifier);
            return false;
        }

        // robust
        Iterator<DownloadItem> iter = downloadItems.iterator();
        // Items without a url are removed in place, because later steps download from url and take
        // the file name from its last path segment.
        while (iter.hasNext()) {
            DownloadItem item = iter.next();
            if (TextUtils.isEmpty(item.url)) {
                iter.remove();
                BioLog.w(TAG, "adopt " + item);
            }
        }

        // debug
        if (AppInfo.getInstance().isDebuggable()) {
            for (int i = 0, size = downloadItems.size(); i < size; i++) {
                DownloadItem downloadItem = downloadItems.get(i);
                BioLog.d(TAG, "downloadItem[" + i + "]=" + downloadItem);
            }
        }

        // For example, data with two items whose urls are both empty leaves an empty list and ends
        // with -4.
        if (downloadItems.isEmpty()) {
            BioLog.w("downloadItems.isEmpty(), return false.");
            behaviorIdentifier.put("resultCode", "-4");
            behaviorIdentifier.put("resultMessage", "downloadItems is empty");
            logBehavior("barcodeSyncEnd", recordId, System.currentTimeMillis() - syncStartTime, behaviorIdentifier);
            return false;
        }

        // 检查是否需要等待
        final long demiurgusForMs = calmDownUntil + DEFAULT_INTERVAL_MS - System.currentTimeMillis();
        // Time left in the cool-down. With calmDownUntil at 0 this is far below zero, so a new
        // task never waits. After a failure at F it blocks until F + 3,600,000: checked 600,000 ms
        // after F, it reports 3,000,000 ms left.
        if (demiurgusForMs > 0) {
            behaviorIdentifier.put("resultCode", "-5");
            behaviorIdentifier.put("resultMessage", "In download failed 'calm down period' left " + demiurgusForMs + " ms");
            logBehavior("barcodeSyncEnd", recordId, System.currentTimeMillis() - syncStartTime, behaviorIdentifier);
            return false;
        } else {
            // barcodeSyncEnd is logged as success before any download starts, so it means the
            // response was accepted, not that the download finished.
            behaviorIdentifier.put("resultCode", "1");
            behaviorIdentifier.put("resultMessage", "success");
            logBehavior("barcodeSyncEnd", recordId, System.currentTimeMillis() - syncStartTime, behaviorIdentifier);
        }

        // @formatter:off
        // download.
        final String sourceVer = sourceVersion;
        // Copied into locals so the load intent gets the values from this call, even if request()
        // or a later onExecute changes the fields.
        final String targetVer = targetVersion;
        final String decryptKey = this.decryptKey;
        BioLog.d(TAG, "downloadBarcodes: sourceVersion = " + sourceVer + ", targetVersion = " + targetVer);
        logBehavior("barcodeDownloadStart", recordId, -1, null);
        long startDownloadTime = System.currentTimeMillis();

        boolean success;
        final List<String> downloadFiles;
        StringBuilder descriptor = new StringBuilder("");
        downloadFiles = new ArrayList<>(downloadItems.size());
        // 1 << 10 (1024) is the starting code. It stays unchanged when every download succeeds, so
        // it is the code reported in that case.
        int errorCode = 1 << 10;
        File rootDownloadDir = new File(context.getExternalCacheDir(), "barcodes");
        BioLog.d(TAG, "root cache Dir : " + rootDownloadDir);
        // Each target version downloads into its own subfolder of barcodes in the external cache.
        File cacheDir = new File(rootDownloadDir, targetVersion);
        if (rootDownloadDir.exists()) {
            // Folders accepted by ExcludeNameFilter for targetVersion are emptied one level deep
            // and then removed. Any file or folder that fails to delete is scheduled for deletion
            // at exit.
            File[] dirs = rootDownloadDir.listFiles(new ExcludeNameFilter(this, targetVersion));
            for (File dir : dirs) {
                for (File file : dir.listFiles()) {
                    if (!file.delete()) {
                        file.deleteOnExit();
                    }
                    BioLog.d(TAG, "delete pre file : " + file);
                }
                if (!dir.delete()) {
                    dir.deleteOnExit();
                }
                BioLog.d(TAG, "delete pre cache dir : " + dir);
            }
        }

        // An existing folder for the same version is reused, and any files already in it are left
        // in place.
        if (cacheDir.exists()) {
            BioLog.d(TAG, "cache Dir : " + cacheDir + ", already exist.");
            success = true;
        } else {
            success = cacheDir.mkdirs();
            BioLog.d(TAG, "cache Dir : " + cacheDir + ", mkdirs=" + success);
        }

        //check download MM
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        // downloadMMSwitch (default false) selects FeatureDownloaderViaMultimedia instead of
        // FeatureDownloader; otherwise both branches run the same steps.
        boolean downloadMM = (Boolean) configService.getConfig("business", "downloadMMSwitch", Boolean.FALSE, true);
        if (success && !downloadMM) {
            List<FeatureDownloader> downloaders = new ArrayList<>(downloadItems.size());
            for (DownloadItem downloadItem : downloadItems) {
                // Downloads run one after another: each one starts, then this thread waits up to
                // one hour on that item's latch before moving on.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                FeatureDownloader featureDownloader = new FeatureDownloader(context, cacheDir, downloadItem, countDownLatch);
                downloaders.add(featureDownloader);
                featureDownloader.startDownload();
                try {
                    countDownLatch.await(1, TimeUnit.HOURS);
                } catch (InterruptedException thr) {
                    BioLog.w(TAG, thr);
                    errorCode = -6;
                    break;
                }
                // check after countDowLatch await
                if (null == featureDownloader.downloadFile) {
                    // A null downloadFile after the wait stops the loop and keeps that
                    // downloader's errorCode; later items are not tried.
                    errorCode = featureDownloader.errorCode;
                    break;
                } else {
                    downloadFiles.add(featureDownloader.downloadFile.getAbsolutePath());
                }
            }
            // Success needs a file for every item, and any shortfall starts the cool-down. For
            // example, with 3 items where the second fails, there is 1 file and the result is
            // false.
            success = downloadItems.size() == downloadFiles.size();
            if (!success) {
                calmDownUntil = System.currentTimeMillis();
            }
            // delete cache file.
            for (FeatureDownloader downloader : downloaders) {
                // descriptor joins the zip sizes with |, so sizes 2048 and 512 give 2048|512. Zips
                // are deleted only when every download succeeded.
                File file = downloader.zipFile;
                if (null != file) {
                    if (0 != descriptor.length()) {
                        descriptor.append("|");
                    }
                    descriptor.append(file.length());
                }
                if (success) {
                    if (null != file) {
                        if (!file.delete()) {
                            file.deleteOnExit();
                        }
                    }
                    BioLog.d(TAG, "delete cache zip file : " + file);
                }
            }
        } else if (success && downloadMM) {
            // Same flow as above, using the multimedia downloader.
            List<FeatureDownloaderViaMultimedia> downloaders = new ArrayList<>(downloadItems.size());
            for (DownloadItem downloadItem : downloadItems) {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                FeatureDownloaderViaMultimedia featureDownloader = new FeatureDownloaderViaMultimedia(context, cacheDir, downloadItem, countDownLatch);
                downloaders.add(featureDownloader);
                featureDownloader.startDownload();
                try {
                    countDownLatch.await(1, TimeUnit.HOURS);
                } catch (InterruptedException thr) {
                    BioLog.w(TAG, thr);
                    errorCode = -6;
                    break;
                }
                // check after countDowLatch await
                if (null == featureDownloader.downloadFile) {
                    errorCode = featureDownloader.errorCode;
                    break;
                } else {
                    downloadFiles.add(featureDownloader.downloadFile.getAbsolutePath());
                }
            }
            success = downloadItems.size() == downloadFiles.size();
            if (!success) {
                calmDownUntil = System.currentTimeMillis();
            }
            // delete cache file.
            for (FeatureDownloaderViaMultimedia downloader : downloaders) {
                File file = downloader.zipFile;
                if (null != file) {
                    if (0 != descriptor.length()) {
                        descriptor.append("|");
                    }
                    descriptor.append(file.length());
                }
                if (success) {
                    if (null != file) {
                        if (!file.delete()) {
                            file.deleteOnExit();
                        }
                    }
                    BioLog.d(TAG, "delete cache zip file : " + file);
                }
            }
        } else {
            // Reached only when the cache folder could not be created; no download is tried and no
            // cool-down starts.
            errorCode = -5;
        }

        // launch service.
        final int errorCodeTmp = errorCode;
        // The message comes from the downloader class that was used, looked up by errorCode.
        final String defaultMessage = FeatureDownloader.describeError(errorCode);
        String message = downloadMM ? FeatureDownloaderViaMultimedia.describeError(errorCode) : defaultMessage;
        final boolean headv = success;

        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("resultCode", String.valueOf(errorCodeTmp));
        resultMap.put("resultMessage", message);
        if (headv) {
            // listSize holds the zip sizes, or 0 when none was recorded. listFileName holds the
            // last url segment of each item, so a url ending in /v2/file.bin gives file.bin.
            String listSizeStr = 0 == descriptor.length() ? "0" : descriptor.toString();
            resultMap.put("listSize", listSizeStr);
            StringBuilder fileNameBuilder = new StringBuilder();
            for (DownloadItem downloadItem : downloadItems) {
                if (0 != fileNameBuilder.length()) {
                    fileNameBuilder.append("|");
                }
                String fileName = downloadItem.url.substring(downloadItem.url.lastIndexOf("/") + 1);
                fileNameBuilder.append(fileName);
            }
            resultMap.put("listFileName", fileNameBuilder.toString());
            BioLog.d(TAG, "downloadBarcodes: success = true, downloadFiles = " + downloadFiles);
        }
        resultMap.put("version", targetVersion);
        logBehavior("barcodeDownloadEnd", recordId, System.currentTimeMillis() - startDownloadTime, resultMap);

        // 更新初始化动态资源
        boolean ret = false;
        if (headv) {
            // The intent carries both versions, the decrypt key, all file paths joined by ; and
            // recordId under barcode_record_id, the same key that onBarcodeUpdateResult reads.
            Intent intent = new Intent("com.alipay.zoloz.barcode.LOAD_BARCODE");
            intent.setComponent(new ComponentName(context.getPackageName(), PacemakerReplyService.class.getName()));

            intent.putExtra("barcode_source_version", sourceVer);
            intent.putExtra("barcode_target_version", targetVer);
            intent.putExtra("barcode_decrypt_key", decryptKey);
            intent.putExtra("barcode_upgrade_file_path", TextUtils.join(";", downloadFiles));
            intent.putExtra("barcode_record_id", recordId);
            ComponentName comp = null;
            try {
                comp = context.startService(intent);
            } catch (Throwable thr) {
                BioLog.w(TAG, thr);
            } finally {
                BioLog.w(TAG, "startService(PacemakerReplyService): files=[" + TextUtils.join(",", downloadFiles) + "],ret=" + comp);
                // A null component and a thrown exception both mean the service did not start,
                // which is reported as -7.
                ret = comp != null;
                if (!ret) {
                    errorCode = -7;
                    message = "failed to start feature service.";
                }
            }
            // @formatter:on
        } else {
            BioLog.e("downloadBarcodes: success = false" + "downloadItems.size() =" + downloadItems.size() + ", while files.size() =" + downloadFiles.size());
        }

        // load service.
        if (!ret) {
            // On failure, barcodeLoadService logs the error code and message; on success it logs
            // recordId alone.
            Map<String, String> map = new HashMap<>();
            map.put("resultCode", String.valueOf(errorCode));
            map.put("resultMessage", message);
            logBehavior("barcodeLoadService", recordId, -1, map);
        } else {
            logBehavior("barcodeLoadService", recordId, -1, null);
        }

        // True only when startService returned a component for the load intent.
        return ret;
    }

    /**
     * Starts a new traced cycle. It reads the local barcode version into sourceVersion, sets a
     * fresh recordId and syncStartTime, logs barcodeSyncStart and clears forceBeat.
     */
    public Map<String, String> request() {
        Map<String, String> request = new HashMap<>();
        OfflineBarcodeManager.getInstance(super.context);
        sourceVersion = ServiceManager.getInstance().getService(OfflineBarcodeService.class).getBarcodeVersion();
        // Two maps: result (action sync plus version) is returned to be sent, while request only
        // feeds the start log.
        Map<String, String> result = new HashMap<>();
        result.put("action", "sync");
        result.put("version", sourceVersion);

        // 用于sync、下载、加载的日志记录
        recordId = IdGenerator.generateId();

        // 这里记录sync开始
        request.put("version", this.sourceVersion);
        logBehavior("barcodeSyncStart", recordId, -1, request);
        syncStartTime = System.currentTimeMillis();

        // Clearing the flag here uses up a forced beat, so one requestImmediateBeat leads to one
        // sync.
        forceBeat = false;

        BioLog.d(TAG, "request: sourceVersion = " + sourceVersion + ", recordId = " + recordId + ", startTime = " + syncStartTime);
        return result;
    }
}
