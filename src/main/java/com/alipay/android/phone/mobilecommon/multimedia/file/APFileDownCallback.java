/*
 * Receives the events of one download task, each with the task model; progress gives a percentage
 * plus bytes so far and the total, batch progress also gives the file's index, and finish and
 * error get the response.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

public interface APFileDownCallback {

    void onDownloadStart(APMultimediaTaskModel task);

    void onDownloadProgress(APMultimediaTaskModel task, int progress, long hasDownSize, long total);

    void onDownloadBatchProgress(APMultimediaTaskModel task, int progress, int fileIndex, long hasDownSize, long total);

    void onDownloadFinished(APMultimediaTaskModel task, APFileDownloadRsp rsp);

    void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp rsp);
}
