/*
 * Serves a download from the local cache without using the network. The cached file for the first
 * request's cloud id is copied to the request's save path. The task then reports finish or error
 * through the same download callbacks a fetched file would use.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.task;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.FileTaskUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.data.FileDownloadRsp;

import java.util.List;

/** Copies an encrypted file already in the cache to the request's save path instead of downloading it. */
public class EncryptedFileMoveTask extends FileDownloadMMTask {

    protected EncryptedFileMoveTask(Context context, List<APFileReq> fileReqList, APMultimediaTaskModel info, APFileDownCallback cb) {
        super(context, fileReqList, info, cb);
    }

    @Override
    public APFileRsp taskRun() {
        APFileReq req = (APFileReq) fileReqList.get(0);
        String cached = FileTaskUtils.getCachePathByCloudId(req);
        FileDownloadRsp rsp = new FileDownloadRsp();
        rsp.setFileReq(req);
        // An empty save path fails without attempting a copy. A failed copy also yields code 1 and
        // the error callbacks, with both paths in the message.
        if (!TextUtils.isEmpty(req.getSavePath()) && FileTaskUtils.copyFile(cached, req.getSavePath())) {
            taskInfo.setDestPath(req.getSavePath());
            rsp.setRetCode(0);
            onDownloadFinished(taskInfo, rsp);
        } else {
            rsp.setRetCode(1);
            rsp.setMsg("cannot move " + cached + " to " + req.getSavePath());
            onDownloadError(taskInfo, rsp);
        }
        return rsp;
    }
}
