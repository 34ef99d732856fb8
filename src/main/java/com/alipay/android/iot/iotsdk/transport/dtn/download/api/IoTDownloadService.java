package com.alipay.android.iot.iotsdk.transport.dtn.download.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description : download interface used for download manager
 * Other :
 */
@MpaasClassInfo(BundleName="iot-middleware-network",ExportJarName="api",Level="framework",Product="基础组件")
public interface IoTDownloadService {
	/**
	 * 增加下载任务
	 * @param request 业务请求
	 * @return 任务id
	 */
	int addTask(IoTDownloadRequest request);

	/**
	 * 取消下载任务
	 */
	void cancelTask(int taskId);
}
