/*
 * Builds the file transfer tasks this package runs and hands each back as a FileMMTask: uploads
 * from a single request, and downloads, offline downloads and encrypted-file moves from a request
 * list. The methods keep no state, and each call constructs a new task. Only the upload path does
 * any setup beyond the constructor.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.task;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.utils.TransferUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Product = "\u6846\u67b6", Level = "framework")
public class FileTaskFactory {
    private static final Logger logger = TransferUtils.transferLog().setTag("FileTaskFactory");

    /**
     * Wraps the one request in a new list because the upload task takes a list, then copies the
     * request's priority onto the task. No other method here sets a priority.
     */
    public static FileMMTask createUploadMMTask(Context content, APFileReq fileReq, APMultimediaTaskModel info, APFileUploadCallback cb) {
        List<APFileReq> fileReqList = new ArrayList<>();
        fileReqList.add(fileReq);
        FileUpMMTask task = new FileUpMMTask(content, fileReqList, info, cb);
        task.setPriority(fileReq.getPriority());
        logger.d("createUploadTask path: " + fileReq.getSavePath());
        return task;
    }

    public static FileMMTask createDownloadMMTask(Context context, List fileReqList, APMultimediaTaskModel info, APFileDownCallback cb) {
        return new FileDownloadMMTask(context, fileReqList, info, cb);
    }

    /**
     * Unlike the other methods, this takes no callback, so the task is built without one.
     */
    public static FileMMTask createOfflineDownloadTask(Context context, List fileReqList, APMultimediaTaskModel info) {
        return new OfflineDownloadTask(context, fileReqList, info);
    }

    public static FileMMTask createEncryptedFileMoveTask(Context context, List<APFileReq> fileReqList, APMultimediaTaskModel info, APFileDownCallback cb) {
        return new EncryptedFileMoveTask(context, fileReqList, info, cb);
    }
}
