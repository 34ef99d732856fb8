/*
 * Runs a download task end to end. After the base checks, a cached file answers a request that
 * asks for caching and names no save path; otherwise the downloader TransferManager matches for
 * the request fetches the files. The task is both that downloader's environment and its listener,
 * so progress flows from the downloader through these notify methods to every registered callback.
 * The status becomes 1 at the start, then 4 on success or 3 on failure unless already 2
 * (cancelled), and the task record is removed when the task ends. cancel() sets the flag, stops
 * the current downloader, and makes the result end as code 5.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.task;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.FileTaskUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.data.FileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.DownloadCallbackHandler;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.download.DjangoDownloader;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.download.HttpFileDownloader;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.download.MdnFileDownloader;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.download.NBNetDjangoDownloader;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download.IDownloadCallbackHandler;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download.IDownloadNotify;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download.IFileDownload;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download.IFileDownloadEnv;
import com.alipay.xmedia.serviceapi.task.APMTask;

import java.util.List;

/**
 * Downloads a task's files: a valid cached copy answers at once, else the best matching
 * downloader fetches them. The task reports start, progress and the outcome to its callbacks.
 */
public class FileDownloadMMTask extends FileMMTask implements IFileDownloadEnv, IDownloadNotify {
    /**
     * Holds every caller's callback; merged tasks add theirs here, so one transfer notifies them
     * all.
     */
    protected final IDownloadCallbackHandler mDownloadCallbackHandler = new DownloadCallbackHandler();
    /**
     * Volatile because cancel() reads it from another thread while taskRun assigns it.
     */
    private volatile IFileDownload mDownloader;
    /**
     * Computed from the first request on first use and then reused, so later changes to the
     * request do not alter it.
     */
    private String savePath;

    static {
        // Registers the downloaders once, when the class loads. A failure is logged and swallowed,
        // leaving only the downloaders registered before it.
        try {
            TransferManager.getIns().registerDownloader(new HttpFileDownloader());
            TransferManager.getIns().registerDownloader(new MdnFileDownloader());
            TransferManager.getIns().registerDownloader(new NBNetDjangoDownloader());
            TransferManager.getIns().registerDownloader(new DjangoDownloader());
        } catch (Throwable e) {
            logger.e(e, "init>");
        }
    }

    /**
     * A null callback is allowed and registers nothing, as for offline downloads.
     */
    protected FileDownloadMMTask(Context context, List fileReqList, APMultimediaTaskModel info, APFileDownCallback cb) {
        super(context, fileReqList, info);
        if (cb != null) {
            mDownloadCallbackHandler.registeFileDownloadCallback(cb);
        }
    }

    /**
     * Throws on an empty list. taskRun calls it only after the base checks pass or behind an
     * emptiness test.
     */
    private APFileReq firstReq() {
        return (APFileReq) fileReqList.get(0);
    }

    @Override
    public String getMd5() {
        return firstReq().getMd5();
    }

    @Override
    public String getSavePath() {
        if (savePath == null) {
            savePath = FileTaskUtils.getSavePath(firstReq());
        }
        return savePath;
    }

    @Override
    public String getSecondarySavePath() {
        // The in-progress file sits beside the final one, named by appending
        // FileTaskUtils.DOWNLOAD_FILE_TEMP_SUFFIX.
        return getSavePath() + FileTaskUtils.DOWNLOAD_FILE_TEMP_SUFFIX;
    }

    @Override
    public String getBizType() {
        return bizType;
    }

    @Override
    public boolean hasCallback() {
        return !mDownloadCallbackHandler.isEmptyCallback();
    }

    @Override
    public String peekFirstCallbackName() {
        return mDownloadCallbackHandler.peekCallbackName();
    }

    @Override
    public void onMergeTask(APMTask mergeTask) {
        if (mergeTask instanceof FileDownloadMMTask) {
            FileDownloadMMTask other = (FileDownloadMMTask) mergeTask;
            mDownloadCallbackHandler.addAll(other.mDownloadCallbackHandler);
            // The merged task now shares this model object, so status changes made here show
            // through it as well.
            other.taskInfo = taskInfo;
        }
    }

    @Override
    public APFileRsp taskRun() {
        // A non-null result means the base checks refused the task (5 cancelled, 3 no files). It
        // is turned into a download response and sent through onDownloadError. For code 5 that
        // updates the record but skips the callbacks.
        APFileRsp checked = super.taskRun();
        if (checked != null) {
            FileDownloadRsp rsp = new FileDownloadRsp();
            rsp.setRetCode(checked.getRetCode());
            rsp.setMsg(checked.getMsg());
            // Guards firstReq() because the base check may have failed precisely for a null or
            // empty list.
            rsp.setFileReq(fileReqList == null || fileReqList.isEmpty() ? null : firstReq());
            onDownloadError(taskInfo, rsp);
            return rsp;
        }
        APFileReq req = firstReq();
        FileDownloadRsp rsp = new FileDownloadRsp();
        rsp.setFileReq(req);
        // Status 1 (running) is stored before callbacks hear of the start.
        updateTaskModelStatus(taskInfo, 1);
        onDownloadStart(taskInfo);
        // The cache is consulted only when the request asks for caching and names no save path. A
        // request with its own save path always goes to a downloader.
        String cached = req.isNeedCache() && TextUtils.isEmpty(req.getSavePath()) ? FileTaskUtils.checkCacheFile(req) : null;
        if (cached != null) {
            // The request is rewritten to point at the cached file, so callbacks reading it see
            // the real location.
            req.setSavePath(cached);
            taskInfo.setDestPath(cached);
            rsp.setRetCode(0);
            rsp.setMsg("from cache");
        } else {
            // Stored in the field before any transfer, so a cancel arriving from now on can reach
            // it.
            mDownloader = TransferManager.getIns().matchDownloader(req, fileReqList);
            if (mDownloader == null) {
                rsp.setRetCode(3);
                rsp.setMsg("no downloader for " + req.getCloudId());
            } else {
                // The task serves as the downloader's environment (paths, cancellation checks) and
                // as its progress listener.
                mDownloader.init(this);
                mDownloader.setDownloadListener(this);
                try {
                    mDownloader.batchDownloadFile(fileReqList, fileReqList, rsp);
                } catch (Exception e) {
                    logger.e(e, "download " + req.getCloudId());
                    // A cancellation surfaces as an exception whose message is CANCELED and maps
                    // to 5; any other exception maps to 1.
                    rsp.setRetCode(CANCELED.equals(e.getMessage()) ? 5 : 1);
                    rsp.setMsg(String.valueOf(e.getMessage()));
                }
                // If the downloader set no destination, the request's save path is used, or else
                // the computed save path.
                if (rsp.getRetCode() == 0 && taskInfo.getDestPath() == null) {
                    taskInfo.setDestPath(req.getSavePath() != null ? req.getSavePath() : getSavePath());
                }
            }
        }
        // Cancellation overrides any earlier result, even a completed download.
        if (isCanceled()) {
            rsp.setRetCode(5);
            rsp.setMsg(CANCELED);
        }
        if (rsp.getRetCode() == 0) {
            onDownloadFinished(taskInfo, rsp);
        } else {
            onDownloadError(taskInfo, rsp);
        }
        return rsp;
    }

    @Override
    public void cancel() {
        IFileDownload downloader = mDownloader;
        if (downloader != null) {
            downloader.cancel();
        }
        super.cancel();
    }

    @Override
    public void onDownloadStart(APMultimediaTaskModel task) {
        // Status 2 means cancelled: from then on, start and progress are not reported.
        if (task.getStatus() != 2) {
            mDownloadCallbackHandler.onDownloadStart(task);
        }
    }

    @Override
    public void onDownloadProgress(APMultimediaTaskModel task, int progress, long hasDownSize, long total) {
        if (task.getStatus() != 2) {
            // The model keeps the latest byte counts, so anyone holding it can read progress
            // without a callback.
            task.setCurrentSize(hasDownSize);
            task.setTotalSize(total);
            mDownloadCallbackHandler.onDownloadProgress(task, progress, hasDownSize, total);
        }
    }

    @Override
    public void onDownloadBatchProgress(APMultimediaTaskModel task, int progress, int fileIndex, long hasDownSize, long total) {
        if (task.getStatus() != 2) {
            mDownloadCallbackHandler.onDownloadBatchProgress(task, progress, fileIndex, hasDownSize, total);
        }
    }

    @Override
    public void onDownloadFinished(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
        // taskRun calls this only with code 0, after its cancel check would have forced 5.
        // Finishing also removes the task record.
        updateTaskModelStatus(task, 4);
        removeTaskRecord(task.getTaskId());
        mDownloadCallbackHandler.onDownloadFinished(task, rsp);
    }

    @Override
    public void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
        // A cancelled model keeps status 2 instead of becoming failed; the record is removed
        // either way.
        if (task.getStatus() != 2) {
            updateTaskModelStatus(task, 3);
        }
        removeTaskRecord(task.getTaskId());
        // Code 5 stays silent toward callbacks, so a cancelled download raises no error notice.
        if (rsp.getRetCode() != 5) {
            mDownloadCallbackHandler.onDownloadError(task, rsp);
        }
    }

    @Override
    public void registeFileDownloadCallback(APFileDownCallback callback) {
        mDownloadCallbackHandler.registeFileDownloadCallback(callback);
    }

    @Override
    public void unregisteFileDownloadCallback(APFileDownCallback callback) {
        mDownloadCallbackHandler.unregisteFileDownloadCallback(callback);
    }
}
