package com.alipay.android.iot.iotsdk.transport.dtn.download.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Description : download callback by biz used for download manager
 * Other :
 */
@MpaasClassInfo(BundleName="iot-middleware-network",ExportJarName="api",Level="framework",Product="基础组件")
public interface IoTDownloadCallback {
	/**
	 * 进度变更通知
	 * @param taskid taskid
	 * @param datatotallen 总长度
	 * @param downloadlen 已下载的长度
	 * @param percent 当前进度 0~100
	 */
	void onProgressUpdate(int taskid, long datatotallen, long downloadlen,
                          int percent);

	/**
	 * 成功通知
	 * @param taskid taskid
	 * @param downloadlen 已下载的长度
	 * @param path 下载数据保存的文件路径
	 */
	void onSuccess(int taskid, long downloadlen, String path);

	/**
	 * 失败通知
	 * @param taskid taskid
	 * @param errorcode  错误码
	 * @param errormsg 错误信息
	 */
	void onFailed(int taskid, int errorcode, String errormsg);

	/**
	 * header推送通知
	 * @param taskid taskid
	 * @param httpCode 协议状态码
	 * @param header 推送的header信息
	 */
	void onHeader(int taskid, int httpCode, Map<String, String> header);
}
