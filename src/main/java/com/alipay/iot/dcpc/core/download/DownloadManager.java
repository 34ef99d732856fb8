/*
 * Queues and runs file downloads. Each DownloadInfo handed in is kept in downloadingCaches, and
 * each running item also gets a DownloadTask in cacheDownloadTask, keyed by id. prepareDownload
 * either starts a task on the shared executor or, when the running count reaches
 * config.getDownloadThread(), sets status 3 and leaves the item queued. The manager is also every
 * task's listener. On success or final failure it drops the item from both collections and starts
 * the first waiting item. Lookups check the in-memory list first and fall back to the database
 * controller, which also seeds the list with unfinished records at construction.
 */
package com.alipay.iot.dcpc.core.download;

import android.content.Context;

import com.alipay.iot.dcpc.api.execute.DCPThreadConfig;
import com.alipay.iot.dcpc.core.download.bean.DownloadException;
import com.alipay.iot.dcpc.core.download.bean.DownloadInfo;
import com.alipay.iot.dcpc.core.download.config.Config;
import com.alipay.iot.dcpc.core.download.database.DcpDownloadDBController;
import com.alipay.iot.dcpc.core.download.database.DownloadDBController;
import com.alipay.iot.dcpc.core.download.execute.DownloadResponse;
import com.alipay.iot.dcpc.core.download.execute.DownloadResponseImpl;
import com.alipay.iot.dcpc.core.download.execute.DownloadTask;
import com.alipay.iot.dcpc.core.executor.DCPCExecutorFactory;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.utils.DeviceUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DownloadManager implements DownloadManagerInterface, DownloadTask.DownloadTaskListener {

    private static final String TAG = "DownloadManager";

    private static DownloadManager instance = null;

    /**
     * Shared by every task and notified on each status change here; built over the same database
     * controller, so both see the same store.
     */
    private final DownloadResponse downloadResponse;
    private final DownloadDBController downloadDBController;

    /**
     * Holds running and waiting items alike; a record leaves only on success, final failure,
     * deletion or the storage-failure branch.
     */
    private final List<DownloadInfo> downloadingCaches;
    /**
     * Only running tasks live here; its size is the count that prepareDownload compares against
     * the thread limit.
     */
    private final ConcurrentHashMap<String, DownloadTask> cacheDownloadTask;
    private final Config config;

    private ExecutorService downloadExecutor;

    private static final int MAX_TASKS = 64;
    private static final int CALLBACK_INTERVAL = 10;

    private static long MIN_DISK_DOWNLOAD_SIZE = 1024 * 1024 * 100; // 100M

    private static long DEFAULT_DISK_DOWNLOAD_LIMIT = 1024 * 1024 * 50; // 50M

    private static final String TASK_NAME_DOWNLOAD = "DOWNLOAD";

    private DownloadManager(Context baseContext) {
        this.cacheDownloadTask = new ConcurrentHashMap<>(MAX_TASKS);
        this.config = new Config();
        this.downloadDBController = new DcpDownloadDBController(baseContext);
        // Restored unfinished records are not started here. They run only through resume or when
        // prepareDownloadNextTask picks one whose status is 3. A non-empty result is used as the
        // list itself rather than copied.
        if (downloadDBController.getAllUnFinishedInfo().isEmpty()) {
            this.downloadingCaches = new CopyOnWriteArrayList<>();
        } else {
            this.downloadingCaches = downloadDBController.getAllUnFinishedInfo();
        }

        // Prefers an executor supplied by the host configuration and falls back to one built by
        // the factory.
        if (DCPThreadConfig.getSdkThreadExecutor() != null){
            downloadExecutor = DCPThreadConfig.getSdkThreadExecutor().getExecuteService(
                    1001
            );
        } else {
            downloadExecutor = DCPCExecutorFactory.createDownloadManagerExecutor();
        }

        this.downloadResponse = new DownloadResponseImpl(downloadDBController);
    }

    /**
     * Creation is guarded by the class lock; the context matters only on the first call and later
     * ones are ignored.
     */
    public static DownloadManager getInstance(Context context) {
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager(context);
            }
        }
        return instance;
    }

    @Override
    public void download(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // Added before prepareDownload so the wait branch's contains check finds it and does not
        // add it again.
        downloadingCaches.add(downloadInfo);
        //预备下载
        prepareDownload(downloadInfo);
    }

    @Override
    public void pause(DownloadInfo downloadInfo) {

    }

    @Override
    public void resume(DownloadInfo downloadInfo) {
        // Skipped only when a record with the same id and target is listed and a task is running
        // under that id. Otherwise it is started or queued, and a queued record is added to the
        // list then.
        if (isInDownloadingProcess(downloadInfo.getId(), downloadInfo.getTargetId())) {
            DCPLogger.INFO(" download resume info { " + downloadInfo.getId() + ", " + downloadInfo.getTargetId() + "}, is in downloading , ignore !");
        } else {
            DCPLogger.INFO(" download resume info -> taskId: "+downloadInfo.getId() + " target: " + downloadInfo.getTargetId());
            prepareDownload(downloadInfo);
        }
    }

    @Override
    public void remove(DownloadInfo downloadInfo, boolean isDelete) {
        // Delete marks status 7 and clears the record from memory and the database before
        // notifying. The other branch frees only the running slot: the record stays listed and
        // stored, and no waiting item is started.
        if (isDelete) {
            downloadInfo.setStatus(7);
            cacheDownloadTask.remove(downloadInfo.getId());
            downloadingCaches.remove(downloadInfo);
            downloadDBController.delete(downloadInfo);
            downloadResponse.onStatusChanged(downloadInfo);
        } else {
            // 仅从cacheDownloadTask中移除任务
            removeLocalCache(downloadInfo);
        }
    }

    private void removeLocalCache(DownloadInfo downloadInfo) {
        DCPLogger.e(TAG,"removeLocalCache :"+downloadInfo.getId());
        cacheDownloadTask.remove(downloadInfo.getId());
    }

    @Override
    public void destroy() {
        cacheDownloadTask.clear();
        downloadingCaches.clear();
        // shutdown lets already submitted work finish but refuses new tasks.
        if (downloadExecutor!=null)
            downloadExecutor.shutdown();
    }

    @Override
    public DownloadInfo getDownloadById(String id) {
        DownloadInfo downloadInfo = null;
        // Returns the first in-memory match by id and queries the database only when none matches,
        // so the result can be null.
        for (DownloadInfo di : downloadingCaches) {
            if (di.getId().equals(id)) {
                downloadInfo = di;
                DCPLogger.INFO(" ID: has same download info in downloading cache");
                break;
            }
        }
        if (downloadInfo == null) {
            downloadInfo = downloadDBController.getDownloadedInfoById(id);
            DCPLogger.INFO(" ID: check has download info from database : " + (downloadInfo != null));
        }
        return downloadInfo;
    }

    @Override
    public DownloadInfo getDownloadByTargetId(String targetId) {
        DownloadInfo downloadInfo = null;
        for (DownloadInfo di : downloadingCaches) {
            if (di.getTargetId().equals(targetId)) {
                downloadInfo = di;
                DCPLogger.INFO(" TargetId: has same download info in downloading cache");
                break;
            }
        }
        if (downloadInfo == null) {
            downloadInfo = downloadDBController.getDownloadedInfoByTarget(targetId);
            DCPLogger.d(TAG, " getDownloadByTargetId downloadInfo: " + downloadInfo);
            DCPLogger.INFO(" TargetId: check has download info from database : " + (downloadInfo != null));
        }
        return downloadInfo;
    }

    @Override
    public boolean isInDownloadingProcess(String id, String targetId) {
        DCPLogger.INFO("isInDownloadingProcess: { " + id + ", " + targetId + "}");
        boolean isInDownloadingProcess = false;
        // All three conditions must hold on one record, so a queued item with no running task
        // reports false.
        for (DownloadInfo downloadInfo : downloadingCaches) {
            DCPLogger.INFO("isInDownloadingProcess downloadInfo: { " + downloadInfo.getId() + ", " + downloadInfo.getTargetId() + "}");
            if (downloadInfo.getId().equals(id) && downloadInfo.getTargetId().equals(targetId)
                    && cacheDownloadTask.get(id) != null) {
                isInDownloadingProcess = true;
                break;
            }
        }

        return isInDownloadingProcess;
    }

    @Override
    public void onDownloadSuccess(DownloadInfo downloadInfo) {
        DCPLogger.e(TAG,"onDownloadSuccess : "+downloadInfo.getTargetId());
        cacheDownloadTask.remove(downloadInfo.getId());
        downloadingCaches.remove(downloadInfo);
        prepareDownloadNextTask();
    }

    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo, boolean isFinallyRetry) {
        DCPLogger.e(TAG,"onDownloadFailed : "+downloadInfo.getTargetId());
        // A non-final failure changes nothing here: the task keeps its slot and the record stays
        // listed.
        if (isFinallyRetry) {
            cacheDownloadTask.remove(downloadInfo.getId());
            downloadingCaches.remove(downloadInfo);
            prepareDownloadNextTask();
        }
    }

    private void prepareDownloadNextTask() {
        // Starts at most one item, the first in list order with status 3. For example, with a
        // limit of 2 and downloads A, B and C, A and B run and C waits; when A succeeds, C starts.
        for (DownloadInfo downloadInfo : downloadingCaches) {
            if (downloadInfo.getStatus() == 3) {
                prepareDownload(downloadInfo);
                break;
            }
        }
    }


    private void prepareDownload(DownloadInfo downloadInfo) {
        DCPLogger.INFO("Download prepare [1] -> downloadInfo : " + downloadInfo.toString());
        DCPLogger.INFO("Download prepare [2] -> cachedDownloadTask size : " + cacheDownloadTask.size());
        // The limit counts running tasks only. With a limit of 2 and two tasks cached, a third
        // item is set to status 3 even if one of the two is about to finish.
        if (cacheDownloadTask.size() >= config.getDownloadThread()) {
            DCPLogger.INFO("Download info "+downloadInfo.getTargetId()+" set wait state");
            downloadInfo.setStatus(3);
            downloadResponse.onStatusChanged(downloadInfo);
            if (!downloadingCaches.contains(downloadInfo)) {
                downloadingCaches.add(downloadInfo);
            }
        } else {
            if (isAvailableStorageSize(downloadInfo.getPath(), downloadInfo.getSize())) {
                DownloadTask currentDownloadTask = new DownloadTask(downloadExecutor, downloadResponse, downloadInfo, config, this);
                DCPLogger.INFO("Download prepare [3] Create download task");

                // Thread infos are prepared only when the record has none, so a resumed record
                // keeps its saved ones.
                if (downloadInfo.getDownloadThreadInfos() == null || downloadInfo.getDownloadThreadInfos().isEmpty()) {
                    DCPLogger.INFO("Download prepare [4] Prepare download thread ");
                    currentDownloadTask.preparedDownloadThread();
                }

                DCPLogger.INFO("Download prepare [5] Create download task cache ");
                // Cached before start so isInDownloadingProcess and any early listener callback
                // find the running entry.
                cacheDownloadTask.put(downloadInfo.getId(), currentDownloadTask);

                downloadInfo.setStatus(1);
                downloadResponse.onStatusChanged(downloadInfo);
                currentDownloadTask.start();
                DCPLogger.INFO("Download prepare [6] Start download task ");
            } else {
                // The record gets status 6 and an exception with code 10 carrying the free size,
                // then leaves both collections, so it is not retried by prepareDownloadNextTask.
                String error = "no enough disk size, disk size: " + DeviceUtils.getAvailableBlockSize(downloadInfo.getPath());
                DCPLogger.INFO(error);
                downloadInfo.setStatus(6);
                downloadInfo.setException(new DownloadException(10, error));
                downloadResponse.onStatusChanged(downloadInfo);
                cacheDownloadTask.remove(downloadInfo.getId());
                downloadingCaches.remove(downloadInfo);
            }
        }
    }

    // Storage check is disabled: the free size is queried but every download is allowed
    private boolean isAvailableStorageSize(String path, long downloadSize) {
        DeviceUtils.getAvailableBlockSize(path);
        return true;
    }
}
