/*
 * Callback interface for a video upload. The start and progress calls identify the upload by its
 * task model, while the error and completion calls deliver an APVideoUploadRsp instead.
 */
package com.alipay.android.phone.mobilecommon.multimedia.video;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoUploadRsp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APVideoUploadCallback {

    public void onUploadStart(APMultimediaTaskModel task);

    /**
     * Progress arrives as a plain int; nothing in this interface fixes its range.
     */
    public void onUploadProgress(APMultimediaTaskModel task, int progress);

    public void onUploadError(APVideoUploadRsp rsp);

    public void onUploadFinished(APVideoUploadRsp rsp);
}
