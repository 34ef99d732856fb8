/*
 * Being an APFileDownCallback itself, a notifier can go wherever one listener is expected while
 * registering and unregistering further callbacks.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download;

import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 下载文件的回调通知
 */
@MpaasClassInfo(ExportJarName= "api", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public interface IDownloadNotify extends APFileDownCallback {
	
	void registeFileDownloadCallback(APFileDownCallback callback);
	
	void unregisteFileDownloadCallback(APFileDownCallback callback);
	
}
