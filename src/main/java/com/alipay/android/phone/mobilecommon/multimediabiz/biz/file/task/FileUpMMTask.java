/*
 * Runs one upload job and relays the chosen uploader's events to the registered callbacks. taskRun
 * first asks the parent class for a response. If it gets one, it reports that response as an
 * upload error. Otherwise the first request picks an uploader from TransferManager, which uploads
 * the whole list and reports back to this object through IUploadNotify. Each event handler stops
 * early when the task model's status is 2, which its logs call a cancel; otherwise it updates the
 * model and then notifies the callback handler.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.task;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.UploadCallbackHandler;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.upload.HttpFileUploader;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.upload.NBNetFileUploader;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.ITransferEnv;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.upload.IFileUpload;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.upload.IUploadCallbackHandler;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.upload.IUploadNotify;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.utils.TransferUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.serviceapi.task.APMTask;

import java.util.List;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Product = "\u6846\u67b6", Level = "framework")
public class FileUpMMTask extends FileMMTask implements ITransferEnv, IUploadNotify {
    private static final Logger logger = TransferUtils.transferLog().setTag("FileUpMMTask");
    /**
     * Holds every callback for this task, including those taken over from merged tasks;
     * hasCallback and peekFirstCallbackName also read it.
     */
    protected IUploadCallbackHandler mUploadCallbackHandler = new UploadCallbackHandler();
    /**
     * Set only in uploadSync so that cancel can reach the running transfer; it stays null if no
     * uploader matched or no upload has started.
     */
    private IFileUpload mUploader;

    static {
        // Runs once, when the class loads. Registration order does not decide which uploader is
        // tried first, because TransferManager orders them by priority. A failure is only logged,
        // so matchUploader may find fewer uploaders.
        try {
            TransferManager.getIns().registerUploader(new NBNetFileUploader());
            TransferManager.getIns().registerUploader(new HttpFileUploader());
        } catch (Throwable e) {
            logger.e(e, "init>");
        }
    }

    protected FileUpMMTask(Context context, List<APFileReq> fileReqList, APMultimediaTaskModel info, APFileUploadCallback cb) {
        super(context, fileReqList, info);
        mUploadCallbackHandler.add(cb);
        setTag(getClass().getSimpleName());
    }

    @Override
    public void onMergeTask(APMTask mergeTask) {
        // Takes over the merged task's callbacks and points that task at this task's model, so
        // both share one status.
        if (mergeTask != null) {
            FileUpMMTask mergeMMTask = (FileUpMMTask) mergeTask;
            mUploadCallbackHandler.addAll(mergeMMTask.mUploadCallbackHandler);
            mergeMMTask.taskInfo = taskInfo;
        }
    }

    @Override
    public void onAddTask() {
        mTaskRecord.addTaskRecord(taskInfo);
    }

    @Override
    public void onUploadStart(APMultimediaTaskModel task) {
        logger.d("FileUploadListener onUploadStart " + task);
        // A status of 2 means no start event is sent; otherwise the status becomes 1 before
        // callbacks hear of it.
        if (2 == task.getStatus()) {
            logger.d("onUploadStart cancel return ");
            return;
        }
        updateTaskModelStatus(task, 1);
        mUploadCallbackHandler.onUploadStart(task);
    }

    @Override
    public void onUploadProgress(APMultimediaTaskModel task, int progress, long hasUploadSize, long total) {
        if (progress > 1 && progress < 99) {
            logger.d("FileUploadListener onUploadProgress=" + task + ";progress=" + progress + ";hasUploadSize=" + hasUploadSize + ";total=" + total + ";cbs=" + mUploadCallbackHandler.size());
        } else {
            logger.d("FileUploadListener onUploadProgress=" + task + ";progress=" + progress + ";hasUploadSize=" + hasUploadSize + ";total=" + total + ";cbs=" + mUploadCallbackHandler.size());
        }
        if (2 == task.getStatus()) {
            logger.d("onUploadProgress cancel return ");
            return;
        }
        // The sizes are written into the shared model before callbacks run, so callbacks can read
        // current and total sizes from it.
        task.setCurrentSize(hasUploadSize);
        task.setTotalSize(total);
        mUploadCallbackHandler.onUploadProgress(task, progress, hasUploadSize, total);
    }

    @Override
    public void onUploadError(APMultimediaTaskModel task, APFileUploadRsp rsp) {
        logger.d("FileUploadListener onUploadError " + task + ", " + rsp);
        // A return code of 5 or a status of 2 is logged as a cancel and passed to no callback; any
        // other error sets status 3 first.
        if (5 == rsp.getRetCode()
                || 2 == task.getStatus()) {
            logger.d("onUploadError cancel return ");
            return;
        }
        updateTaskModelStatus(task, 3);
        mUploadCallbackHandler.onUploadError(task, rsp);
    }

    @Override
    public void onUploadFinished(APMultimediaTaskModel task, APFileUploadRsp rsp) {
        logger.d("FileUploadListener onUploadFinished " + task + ", " + rsp);
        if (2 == task.getStatus()) {
            logger.d("onUploadFinished cancel return ");
            return;
        }
        task.setCloudId(rsp.getFileReq().getCloudId());
        // A result that needs caching stays on record with status 4 and cLock cleared; otherwise
        // the task record is removed. Callbacks are notified in both cases.
        if (rsp.getFileReq().isNeedCache()) {
            task.cLock = false;
            updateTaskModelStatus(task, 4);
        } else {
            removeTaskRecord(task.getTaskId());
        }
        mUploadCallbackHandler.onUploadFinished(task, rsp);
    }

    @Override
    public void registeFileUploadCallback(APFileUploadCallback cb) {
        mUploadCallbackHandler.registeFileUploadCallback(cb);
    }

    @Override
    public void unregisteFileUploadCallback(APFileUploadCallback cb) {
        mUploadCallbackHandler.unregisteFileUploadCallback(cb);
    }

    private APFileUploadRsp uploadSync(List<APFileReq> fileReqList) {
        // Picks the uploader from the first request alone but hands it the whole list. Returns
        // null for a null or empty list, or when no uploader matches.
        if (fileReqList != null && !fileReqList.isEmpty()) {
            APFileReq fileReq = fileReqList.get(0);
            mUploader = TransferManager.getIns().matchUploader(fileReq);
            if (mUploader != null) {
                // init and the listener are set before uploadSync runs, so progress and results
                // come back to this task.
                mUploader.init(this);
                mUploader.setUploadListener(this);
                return mUploader.uploadSync(fileReqList);
            }
        }
        return null;
    }

    @Override
    public APFileRsp taskRun() {
        // A non-null response from the parent stops the upload. It is rebuilt as an upload
        // response on the first request and sent through onUploadError, so the same cancel checks
        // apply there.
        APFileRsp isMergeTaskRsp = super.taskRun();
        APFileUploadRsp rsp;
        if (isMergeTaskRsp != null) {
            rsp = new APFileUploadRsp();
            rsp.setRetCode(isMergeTaskRsp.getRetCode());
            rsp.setMsg(isMergeTaskRsp.getMsg());
            rsp.setFileReq((APFileReq) fileReqList.get(0));
            onUploadError(taskInfo, rsp);
            return rsp;
        }
        rsp = uploadSync(fileReqList);
        return rsp;
    }

    @Override
    public boolean hasCallback() {
        return !mUploadCallbackHandler.isEmptyCallback();
    }

    @Override
    public String peekFirstCallbackName() {
        return mUploadCallbackHandler.peekCallbackName();
    }

    @Override
    public String getBizType() {
        return bizType;
    }

    @Override
    public void cancel() {
        // Stops the matched uploader, if there is one, before the parent's cancel runs.
        if (mUploader != null) {
            mUploader.cancel();
        }
        super.cancel();
    }
}
