/*
 * Contract for an upload channel: as an ITransfer it is matched against requests and ranked by
 * priority. It takes a shared ITransferEnv and a listener, uploads a raw List synchronously to an
 * APFileUploadRsp, and also exposes cancel.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.upload;

import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.ITransfer;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.ITransferEnv;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 文件上传 interface
 */
@MpaasClassInfo(ExportJarName= "api", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public interface IFileUpload extends ITransfer {

    /**
     * 同步上传
     * @param uploadFiles
     */
    APFileUploadRsp uploadSync(List uploadFiles);

    /**
     * Unlike the download init, this takes the base ITransferEnv rather than a narrower
     * upload-specific type.
     */
    void init(ITransferEnv transferEnv);

    void setUploadListener(APFileUploadCallback uploadCallback);

    void cancel();

}
