package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.task;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.api.ITaskRecord;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.TaskRecord;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.ITransferEnv;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.utils.TransferUtils;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.serviceapi.task.APMTask;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * One transfer of a list of files, run once by call(). Its model's status: 0 waiting, 1 running,
 * 2 cancelled, 3 failed, 4 finished. Cancelling raises "multimedia_file_task_canceled" at the
 * transfer's next check.
 */
public abstract class FileMMTask extends APMTask implements ITransferEnv, Callable<APFileRsp> {
    protected static final Logger logger = TransferUtils.transferLog().setTag("FileMMTask");
    public static final String CANCELED = "multimedia_file_task_canceled";

    protected final Context mContext;
    protected final List fileReqList;
    protected APMultimediaTaskModel taskInfo;
    protected final String bizType;
    protected final ITaskRecord mTaskRecord;
    private String tag = getClass().getSimpleName();
    private volatile boolean canceled;

    protected FileMMTask(Context context, List fileReqList, APMultimediaTaskModel info) {
        this.mContext = context;
        this.fileReqList = fileReqList;
        this.taskInfo = info;
        this.mTaskRecord = new TaskRecord(context);
        this.bizType = fileReqList != null && !fileReqList.isEmpty() ? ((APFileReq) fileReqList.get(0)).getBizType() : null;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getName() {
        return tag + "@" + (taskInfo == null ? null : taskInfo.getTaskId());
    }

    @Override
    public APMultimediaTaskModel getTaskInfo() {
        return taskInfo;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void checkCanceled() {
        if (canceled) {
            throw new RuntimeException(CANCELED);
        }
    }

    /** Whether a failure came with the device off the network. */
    @Override
    public boolean isNoNetwork(int netType) {
        return !NetworkUtils.isNetworkAvailable(mContext);
    }

    /** Another task of the same file joins this one; each kind adds the other's callbacks. */
    public void onMergeTask(APMTask mergeTask) {
    }

    /** The task is queued: its record is kept. */
    public void onAddTask() {
        mTaskRecord.addTaskRecord(taskInfo);
    }

    public void cancel() {
        canceled = true;
        if (taskInfo != null) {
            updateTaskModelStatus(taskInfo, 2);
        }
    }

    protected void updateTaskModelStatus(APMultimediaTaskModel task, int status) {
        task.setStatus(status);
        mTaskRecord.updateTaskRecord(task);
    }

    protected void removeTaskRecord(String taskId) {
        mTaskRecord.removeTaskRecord(taskId);
    }

    /**
     * The checks before any transfer: a cancelled task or one without files answers with a
     * response (5 or 3); null lets the subclass run.
     */
    public APFileRsp taskRun() {
        APFileRsp rsp = null;
        if (canceled) {
            rsp = new APFileRsp();
            rsp.setRetCode(5);
            rsp.setMsg(CANCELED);
        } else if (fileReqList == null || fileReqList.isEmpty()) {
            rsp = new APFileRsp();
            rsp.setRetCode(3);
            rsp.setMsg("no file in task");
        }
        return rsp;
    }

    @Override
    public APFileRsp call() {
        logger.d("run " + getName());
        return taskRun();
    }
}
