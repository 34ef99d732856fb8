/*
 * Contract for a download channel: as an ITransfer it reports a name and priority and says whether
 * it matches a request; it also takes an IFileDownloadEnv through init and a listener, and can be
 * cancelled. Its batch entry takes image and video requests as separate lists and is given the
 * FileDownloadRsp to fill.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download;

import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.data.FileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.ITransfer;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 文件下载 interface
 */
@MpaasClassInfo(ExportJarName= "api", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public interface IFileDownload extends ITransfer {

	/**
	 * 批量下载入口
	 * @param imageFileInfos
	 * @param videoFileInfos
	 * @param fileDownloadResult
	 */
	void batchDownloadFile(List<APFileReq> imageFileInfos, List<APFileReq> videoFileInfos, FileDownloadRsp fileDownloadResult) throws ExecutionException;
	
	/**
	 * The environment supplies the md5, the save paths and the shared transfer context.
	 */
	void init(IFileDownloadEnv env);
	
	void setDownloadListener(APFileDownCallback onDownloadListener);
	
	void cancel();


}
