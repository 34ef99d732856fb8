/*
 * Adds deprecated download and upload overloads to IFileService that take no profileId argument,
 * unlike the IFileService methods. The asynchronous variants return an APMultimediaTaskModel for
 * the started task, and the Sync variants return a response object directly.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.transfer;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMFileService extends IFileService{

    @Deprecated
    public APMultimediaTaskModel downLoad(String path, APFileDownCallback callback);

    /**
     * Takes a bizType string where the four-argument IFileService download takes a localId and a
     * profileId.
     */
    @Deprecated
    public APMultimediaTaskModel downLoad(String cloudId, String bizType, APFileDownCallback callback);

    @Deprecated
    public APMultimediaTaskModel downLoad(APFileReq req, APFileDownCallback callback);


    /**
     * Synchronous download returning an APFileDownloadRsp; the IFileService equivalent has the
     * same shape plus a profileId.
     */
    @Deprecated
    public APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback);

    @Deprecated
    public APMultimediaTaskModel upLoad(String path, APFileUploadCallback callback);

    @Deprecated
    public APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback);

    /**
     * Synchronous upload returning an APFileUploadRsp; the IFileService equivalent adds a
     * profileId.
     */
    @Deprecated
    public APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback);

}
