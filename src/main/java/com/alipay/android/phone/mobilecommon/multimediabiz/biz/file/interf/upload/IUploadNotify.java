/*
 * An upload callback that can also register and unregister other APFileUploadCallback listeners,
 * so one instance can be passed where a single callback is expected.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.upload;

import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 文件上传的回调通知
 */
@MpaasClassInfo(ExportJarName= "api", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public interface IUploadNotify extends APFileUploadCallback {

	void registeFileUploadCallback(APFileUploadCallback callback);
	
	void unregisteFileUploadCallback(APFileUploadCallback callback);
	
}
