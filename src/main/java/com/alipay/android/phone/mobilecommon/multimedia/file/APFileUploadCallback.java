/*
 * Receives the events of one upload task, each with the task model; progress gives a percentage
 * plus bytes sent and the total, and finish and error get the response.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;

public interface APFileUploadCallback {

    void onUploadStart(APMultimediaTaskModel task);

    void onUploadProgress(APMultimediaTaskModel task, int progress, long hasUpSize, long total);

    void onUploadFinished(APMultimediaTaskModel task, APFileUploadRsp rsp);

    void onUploadError(APMultimediaTaskModel task, APFileUploadRsp rsp);
}
