package com.alipay.deviceid.tool.status;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 客户端内部识别码
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ClientStatus {

	/**
	 * 成功状态
	 */
	public static final int STATUS_OK = 0;

	/**
	 * 失败状态基值
	 */
	public static final int STATUS_BASE = -2097152000;

	/**
	 * 初始化错误
	 */
	public static final int STATUS_INIT_ERROR = -2097151656;

	/**
	 * JSON 解析错误
	 */
	public static final int STATUS_JSON = -2097151657;

	/**
	 * NETWORK 访问错误
	 */
	public static final int STATUS_NETWORK = -2097151658;

	/**
	 * 参数错误
	 */
	public static final int STATUS_PARAM = -2097151659;

	/**
	 * 未初始化
	 */
	public static final int STATUS_UNINIT = -2097151660;
}
