package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.task;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

import java.util.List;

/** A download no caller watches: it reports only through its result. */
public class OfflineDownloadTask extends FileDownloadMMTask {

    protected OfflineDownloadTask(Context context, List fileReqList, APMultimediaTaskModel info) {
        super(context, fileReqList, info, null);
    }
}
