/*
 * Implements the file service on a fixed pool of three threads. Async downloads are keyed by cloud
 * id in loadTasks. A request for an id already running adds its callback to that task instead of
 * starting another, and each task removes only its own entry when it ends. Uploads are keyed by
 * task id in upTasks and are not merged. Sync calls build the same tasks but run call() on the
 * caller's thread without entering them in either map, so they cannot be found or cancelled there.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.old;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APDecryptCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheRecord;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.EnvUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.FileSecurityTool;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.FileTaskUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.QueryFileCacheManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.task.FileDownloadMMTask;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.task.FileMMTask;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.task.FileTaskFactory;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.task.FileUpMMTask;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.utils.TransferUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.manager.APFileTaskManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlRequest;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.builder.UrlBuilder;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The file service itself: each download or upload becomes a task, run on a pool thread (async)
 * or on the caller's (sync). A second download of a file already on its way joins that task.
 */
public class OldFileService implements APMFileService {
    private static final Logger logger = TransferUtils.transferLog().setTag("OldFileService");
    /**
     * Used as businessId when neither the request nor profileId gives one. It is also passed as
     * profileId by the deprecated overloads.
     */
    private static final String DEFAULT_BUSINESS = "mm_other";
    private static volatile OldFileService instance;

    /**
     * At most three transfers run at once; further tasks wait in the pool's unbounded queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Running async downloads by cloud id. An entry is added before submission and removed when
     * its task ends or is cancelled.
     */
    private final Map<String, FileDownloadMMTask> loadTasks = new ConcurrentHashMap<String, FileDownloadMMTask>();
    private final Map<String, FileUpMMTask> upTasks = new ConcurrentHashMap<String, FileUpMMTask>();

    private OldFileService() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static OldFileService getIns() {
        if (instance == null) {
            synchronized (OldFileService.class) {
                if (instance == null) {
                    instance = new OldFileService();
                }
            }
        }
        return instance;
    }

    private static Context context() {
        return AppUtils.getApplicationContext();
    }

    /**
     * The public overloads pass profileId here as the business, so defaultBusiness changes it only
     * when it is empty.
     */
    private static APFileReq downReq(String cloudId, String savePath, String businessId) {
        APFileReq req = new APFileReq();
        req.setCloudId(cloudId);
        req.setSavePath(savePath);
        req.businessId = businessId;
        return req;
    }

    /**
     * Precedence is the request's own businessId, then profileId, then mm_other; for example, an
     * empty businessId with a null profileId ends as mm_other.
     */
    private static void defaultBusiness(APFileReq req, String profileId) {
        if (TextUtils.isEmpty(req.businessId)) {
            req.businessId = TextUtils.isEmpty(profileId) ? DEFAULT_BUSINESS : profileId;
        }
    }

    /**
     * The task id is derived from the cloud id. onAddTask stores the task record before the task
     * can run.
     */
    private FileDownloadMMTask newDownloadTask(APFileReq req, APFileDownCallback callback, String profileId) {
        defaultBusiness(req, profileId);
        APMultimediaTaskModel model = new APMultimediaTaskModel();
        model.setTaskId(FileTaskUtils.generateDownloadTaskId(req.getCloudId()));
        model.setCloudId(req.getCloudId());
        List<APFileReq> reqs = new ArrayList<APFileReq>();
        reqs.add(req);
        FileDownloadMMTask task = (FileDownloadMMTask) FileTaskFactory.createDownloadMMTask(context(), reqs, model, callback);
        task.onAddTask();
        return task;
    }

    private FileUpMMTask newUploadTask(APFileReq req, APFileUploadCallback callback, String profileId) {
        defaultBusiness(req, profileId);
        FileTaskUtils.preFillUploadRequest(req);
        APMultimediaTaskModel model = new APMultimediaTaskModel();
        // In-memory uploads take their id from the bytes, and others from the save path; a null
        // path is turned into the text "null".
        model.setTaskId(req.getUploadData() != null ? FileTaskUtils.generateUploadTaskId(req.getUploadData())
                : FileTaskUtils.generateUploadTaskId(String.valueOf(req.getSavePath())));
        FileUpMMTask task = (FileUpMMTask) FileTaskFactory.createUploadMMTask(context(), req, model, callback);
        task.onAddTask();
        return task;
    }

    /**
     * put comes before submit, so a task that finishes at once still finds its entry to remove.
     * remove(key, task) deletes only if the map still holds this very task, so a newer task under
     * the same key, added after a cancel, stays. Throwables are logged here because the Future
     * returned by submit is discarded and would otherwise hide them.
     */
    private <T extends FileMMTask> void submit(final Map<String, T> running, final String key, final T task) {
        running.put(key, task);
        executor.submit(() -> {
            try {
                task.call();
            } catch (Throwable t) {
                logger.e(t, "task " + key);
            } finally {
                running.remove(key, task);
            }
        });
    }

    // ---- download

    @Override
    public APMultimediaTaskModel downLoad(String cloudId, APFileDownCallback callback, String profileId) {
        return downLoad(downReq(cloudId, null, profileId), callback, profileId);
    }

    @Override
    public APMultimediaTaskModel downLoad(String cloudId, String savePath, APFileDownCallback callback, String profileId) {
        return downLoad(downReq(cloudId, savePath, profileId), callback, profileId);
    }

    @Override
    public APMultimediaTaskModel downLoad(APFileReq req, APFileDownCallback callback, String profileId) {
        // The lock makes lookup and insertion one step, so two simultaneous calls for one cloud id
        // start only one task. A joining caller's own request, including its save path, is not
        // used; it gets the running task's model.
        synchronized (loadTasks) {
            FileDownloadMMTask running = loadTasks.get(req.getCloudId());
            if (running != null) {
                if (callback != null) {
                    running.registeFileDownloadCallback(callback);
                }
                return running.getTaskInfo();
            }
            FileDownloadMMTask task = newDownloadTask(req, callback, profileId);
            submit(loadTasks, req.getCloudId(), task);
            return task.getTaskInfo();
        }
    }

    @Override
    public APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback, String profileId) {
        // Runs on the caller's thread and is not entered in loadTasks, so it neither joins a
        // running download nor can be stopped by cancelLoad.
        return (APFileDownloadRsp) newDownloadTask(req, callback, profileId).call();
    }

    @Override
    @Deprecated
    public APFileDownloadRsp downloadOffline(APFileReq req) {
        defaultBusiness(req, null);
        APMultimediaTaskModel model = new APMultimediaTaskModel();
        model.setTaskId(FileTaskUtils.generateDownloadTaskId(req.getCloudId()));
        model.setCloudId(req.getCloudId());
        List<APFileReq> reqs = new ArrayList<APFileReq>();
        reqs.add(req);
        // Built directly instead of through newDownloadTask, so onAddTask is skipped and no task
        // record is stored first. It runs synchronously with no callback.
        return (APFileDownloadRsp) FileTaskFactory.createOfflineDownloadTask(context(), reqs, model).call();
    }

    @Override
    public void registeLoadCallBack(String key, APFileDownCallback callback) {
        // The key is the cloud id used by loadTasks. If no async download for it is running, the
        // callback is dropped.
        FileDownloadMMTask task = loadTasks.get(key);
        if (task != null) {
            task.registeFileDownloadCallback(callback);
        }
    }

    @Override
    public void unregisteLoadCallBack(String key, APFileDownCallback callback) {
        FileDownloadMMTask task = loadTasks.get(key);
        if (task != null) {
            task.unregisteFileDownloadCallback(callback);
        }
    }

    @Override
    public void cancelLoad(String cloudId) {
        // Removed first, so a new download of the same id can start at once while the cancelled
        // one winds down; the old task's remove(key, task) will not touch the new entry.
        FileDownloadMMTask task = loadTasks.remove(cloudId);
        if (task != null) {
            task.cancel();
        }
    }

    // ---- upload

    @Override
    public APMultimediaTaskModel upLoad(String path, APFileUploadCallback callback, String profileId) {
        APFileReq req = new APFileReq();
        req.setSavePath(path);
        return upLoad(req, callback, profileId);
    }

    @Override
    public APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback, String profileId) {
        FileUpMMTask task = newUploadTask(req, callback, profileId);
        // The key is the task id, which callers must pass to registeUpCallBack or cancelUp. A
        // second upload with the same id replaces the older entry; the older task keeps running
        // but can no longer be reached through upTasks.
        submit(upTasks, task.getTaskInfo().getTaskId(), task);
        return task.getTaskInfo();
    }

    @Override
    public APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback, String profileId) {
        // A response that is not an APFileUploadRsp, for example from a base check, is wrapped
        // into one with its code and message. A null response becomes code 1 with "no uploader".
        APFileRsp rsp = newUploadTask(req, callback, profileId).call();
        if (rsp instanceof APFileUploadRsp) {
            return (APFileUploadRsp) rsp;
        }
        APFileUploadRsp failed = new APFileUploadRsp();
        failed.setFileReq(req);
        failed.setRetCode(rsp == null ? 1 : rsp.getRetCode());
        failed.setMsg(rsp == null ? "no uploader" : rsp.getMsg());
        return failed;
    }

    @Override
    public void registeUpCallBack(String key, APFileUploadCallback callback) {
        FileUpMMTask task = upTasks.get(key);
        if (task != null) {
            task.registeFileUploadCallback(callback);
        }
    }

    @Override
    public void unregisteUpCallBack(String key, APFileUploadCallback callback) {
        FileUpMMTask task = upTasks.get(key);
        if (task != null) {
            task.unregisteFileUploadCallback(callback);
        }
    }

    @Override
    public void cancelUp(String key) {
        FileUpMMTask task = upTasks.remove(key);
        if (task != null) {
            task.cancel();
        }
    }

    // ---- deprecated two-argument forms

    @Override
    public APMultimediaTaskModel downLoad(String path, APFileDownCallback callback) {
        // The path argument is used as a cloud id.
        return downLoad(path, callback, DEFAULT_BUSINESS);
    }

    @Override
    public APMultimediaTaskModel downLoad(String cloudId, String bizType, APFileDownCallback callback) {
        APFileReq req = downReq(cloudId, null, DEFAULT_BUSINESS);
        req.setBizType(bizType);
        return downLoad(req, callback, DEFAULT_BUSINESS);
    }

    @Override
    public APMultimediaTaskModel downLoad(APFileReq req, APFileDownCallback callback) {
        return downLoad(req, callback, DEFAULT_BUSINESS);
    }

    @Override
    public APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback) {
        return downLoadSync(req, callback, DEFAULT_BUSINESS);
    }

    @Override
    public APMultimediaTaskModel upLoad(String path, APFileUploadCallback callback) {
        return upLoad(path, callback, DEFAULT_BUSINESS);
    }

    @Override
    public APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback) {
        return upLoad(req, callback, DEFAULT_BUSINESS);
    }

    @Override
    public APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback) {
        return upLoadSync(req, callback, DEFAULT_BUSINESS);
    }

    // ---- task state

    @Override
    public APMultimediaTaskModel getTaskStatusByCloudId(String cloudId) {
        // The up and load lookups by cloud id read the same record store, so they cannot tell an
        // upload from a download.
        return APFileTaskManager.getInstance(context()).getTaskRecordByCloudId(cloudId);
    }

    @Override
    public APMultimediaTaskModel getUpTaskStatusByCloudId(String cloudId) {
        return getTaskStatusByCloudId(cloudId);
    }

    @Override
    public APMultimediaTaskModel getLoadTaskStatusByCloudId(String cloudId) {
        return getTaskStatusByCloudId(cloudId);
    }

    @Override
    public APMultimediaTaskModel getUpTaskStatus(String taskId) {
        return APFileTaskManager.getInstance(context()).getTaskRecord(taskId);
    }

    @Override
    public APMultimediaTaskModel getLoadTaskStatus(String taskId) {
        return APFileTaskManager.getInstance(context()).getTaskRecord(taskId);
    }

    // ---- cache

    @Override
    public APFileQueryResult queryCacheFile(String key) {
        // A remembered result is reused only while its file exists; otherwise it is marked failed
        // but left in the manager. A fresh lookup is remembered only on success, so misses are
        // checked again on every call.
        APFileQueryResult result = QueryFileCacheManager.getInstance().getFileQuery(key);
        if (result == null) {
            result = new APFileQueryResult();
            String path = FileTaskUtils.checkCacheFile(downReq(key, null, null));
            result.success = path != null;
            result.path = path;
            if (result.success) {
                QueryFileCacheManager.getInstance().put(key, result);
            }
        } else if (result.path == null || !new File(result.path).exists()) {
            result.success = false;
        }
        return result;
    }

    /** A partly downloaded file of the key. */
    @Override
    public APFileQueryResult queryTempFile(String key) {
        APFileQueryResult result = new APFileQueryResult();
        // Only the existence of the key's temp path is checked; the partial file's size is not
        // examined.
        String path = FileTaskUtils.generateTempFilePathByCloudId(key);
        result.success = new File(path).exists();
        result.path = result.success ? path : null;
        return result;
    }

    @Override
    public APFileQueryResult queryEncryptCacheFile(String key) {
        APFileReq req = downReq(key, null, null);
        APFileQueryResult result = new APFileQueryResult();
        // The encrypted copy is expected at the cloud id's cache path plus ".enc".
        String path = FileTaskUtils.getCachePathByCloudId(req) + ".enc";
        result.success = new File(path).exists();
        result.path = result.success ? path : null;
        return result;
    }

    @Override
    public boolean deleteFileCache(String cloudId) {
        // Returns true only when a cached file was found and is gone afterwards, either deleted
        // now or already missing. With no cached file it returns false, though the cache entry is
        // still removed.
        String path = FileTaskUtils.checkCacheFile(downReq(cloudId, null, null));
        FileTaskUtils.removeCacheFile(downReq(cloudId, null, null));
        return path != null && (new File(path).delete() || !new File(path).exists());
    }

    @Override
    public int saveToCache(APCacheReq req) {
        return FileTaskUtils.saveToCache(req);
    }

    @Override
    public APCacheRecord queryCacheRecord(String cloudId) {
        return FileTaskUtils.queryCacheRecord(cloudId);
    }

    @Override
    public String getCacheFileNameByKey(String key) {
        // Only the file name of the disk cache's path for the key is returned, not the full path.
        return new File(EnvUtils.getDiskCache().genPathByKey(key)).getName();
    }

    // ---- misc

    @Override
    public void decryptFile(APDecryptReq req, APDecryptCallback callback) {
        // Runs synchronously on the caller's thread; the callback gets the result before this
        // returns.
        boolean ok = FileSecurityTool.decryptFile(context(), req.srcPath, req.savePath);
        if (callback != null) {
            callback.onDecryptFinished(req, ok);
        }
    }

    /** The download url of a file: bundle "public" (boolean) and "zoom" (image size) shape it. */
    @Override
    public String buildUrl(String cloudId, Bundle bundle) throws URISyntaxException {
        // The presence of a zoom key, even with a null value, selects the image source type.
        // "public" defaults to false when absent.
        boolean image = bundle != null && bundle.containsKey("zoom");
        UrlRequest request = new UrlRequest(image ? UrlRequest.SOURCE_TYPE_IMAGE : UrlRequest.SOURCE_TYPE_FILE);
        if (bundle != null) {
            request.isPublic = bundle.getBoolean("public", false);
            if (image) {
                request.setZoom(bundle.getString("zoom"));
            }
        }
        return UrlBuilder.getIns().buildUrl(cloudId, request);
    }
}
