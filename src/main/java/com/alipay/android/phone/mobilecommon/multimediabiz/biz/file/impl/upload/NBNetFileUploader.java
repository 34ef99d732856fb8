/*
 * Uploads one file, from memory or from disk, through the NBNet upload client and turns the
 * outcome into an APFileUploadRsp. uploadSync reports the start, forwards progress, and blocks on
 * the client's result. It then maps the error code, lets a cancellation override any result, and
 * reports finish or error to the callbacks. The request is held in a volatile field, so cancel()
 * called from another thread can stop the transfer in progress.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.upload;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.FileTaskUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.utils.TransferUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.NBNetUtils;
import com.alipay.mobile.common.nbnet.api.NBNetFactory;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadCallback;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadRequest;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadResponse;
import com.alipay.xmedia.apmutils.utils.ExPathUtils;
import com.alipay.xmedia.common.biz.log.Logger;

import java.io.File;
import java.util.List;

/** Uploads the first request of a task through NBNet when its switch is on. */
public class NBNetFileUploader extends AbstractFileUploader {
    private static final Logger logger = TransferUtils.transferLog().setTag("NBNetFileUploader");
    private volatile NBNetUploadRequest request;

    @Override
    public boolean matchNetChannel(APFileReq fileReq, Bundle extra) {
        return NBNetUtils.getNBNetUPSwitch(fileReq.businessId);
    }

    @Override
    public int priority() {
        return 90;
    }

    @Override
    public APFileUploadRsp uploadSync(List uploadFiles) {
        // The list must be non-empty: get(0) on an empty list throws before any callback or try
        // block runs.
        APFileReq fileReq = (APFileReq) uploadFiles.get(0);
        APFileUploadRsp rsp = new APFileUploadRsp();
        rsp.setFileReq(fileReq);
        onUploadStart();
        // Only progress is forwarded from NBNet. Start, finish and error are reported by
        // uploadSync itself, so these methods stay empty.
        NBNetUploadCallback progress = new NBNetUploadCallback() {
            @Override
            public void onUploadStart(NBNetUploadRequest req) {
            }

            @Override
            public void onUploadProgress(NBNetUploadRequest req, int finished, int total, int step) {
                // Long arithmetic keeps finished*100 from overflowing int; for example, finished
                // 512 of total 2048 gives 51200/2048 = 25%. A total of 0 reports 0% instead of
                // dividing by zero.
                NBNetFileUploader.this.onUploadProgress(total > 0 ? (int) (finished * 100L / total) : 0, finished, total);
            }

            @Override
            public void onUploadFinished(NBNetUploadRequest req, NBNetUploadResponse response) {
            }

            @Override
            public void onUploadError(NBNetUploadRequest req, int errorCode, String errMessage) {
            }
        };
        // In-memory data takes precedence over the save path. The path goes through
        // ExPathUtils.extractPath before it becomes a File.
        request = fileReq.getUploadData() != null
                ? new NBNetUploadRequest(fileReq.getUploadData(), fileReq.getBizType(), progress)
                : new NBNetUploadRequest(new File(ExPathUtils.extractPath(fileReq.getSavePath())), fileReq.getBizType(), progress);
        // A null public flag counts as not public.
        request.setPublicScope(Boolean.TRUE.equals(fileReq.getPublic()));
        try {
            // get() blocks this thread until the upload ends. Any exception while waiting lands in
            // the catch below as code 1 with the exception text as the message.
            NBNetUploadResponse response = NBNetFactory.getDefault().getUploadClient().addUploadTask(request).get();
            if (response.getErrorCode() == 0) {
                fileReq.setCloudId(response.getFileId());
                rsp.setRetCode(0);
                rsp.setMsg("upload file by nbnet success");
                // The uploaded file is also added to the local cache, and the path FileTaskUtils
                // returns becomes the task's destination.
                taskInfo.setDestPath(FileTaskUtils.addCacheFile(fileReq));
            } else {
                // An error code of 429 is reported as 2000; every other nonzero code passes
                // through unchanged.
                rsp.setRetCode(response.getErrorCode() == 429 ? 2000 : response.getErrorCode());
                rsp.setMsg(response.getErrorMsg());
            }
        } catch (Exception e) {
            logger.e(e, "uploadSync");
            rsp.setRetCode(1);
            rsp.setMsg(String.valueOf(e));
        }
        // This check runs after the transfer, so cancellation overrides success or failure and
        // ends with code 5.
        if (mEnv.isCanceled()) {
            rsp.setRetCode(5);
            rsp.setMsg("multimedia_file_task_canceled");
        }
        // With no callbacks, the result reaches the caller only through the return value.
        if (mEnv.hasCallback()) {
            if (rsp.getRetCode() == 0) {
                onUploadFinished(rsp);
            } else {
                onUploadError(rsp);
            }
        }
        return rsp;
    }

    @Override
    public void cancel() {
        // Reads the field once so a concurrent write cannot change it between the check and the
        // call. Before uploadSync has built a request, cancel does nothing.
        NBNetUploadRequest r = request;
        if (r != null) {
            r.cancel();
        }
    }
}
