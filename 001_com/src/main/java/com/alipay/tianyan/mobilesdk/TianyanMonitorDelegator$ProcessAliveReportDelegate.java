package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 存活性上报代理接口
 * 
 */
@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
public interface TianyanMonitorDelegator$ProcessAliveReportDelegate {

	/**
	 * 事件：存活性上报
	 * 
	 * @param bizType       业务类型
	 * @param context       上下文
	 * @param now           (ms)
	 * @param isWellDone    是否是正常结束
	 * @return              Bundle信息
	 */
	Bundle onProcessAliveReport(String bizType, Context context, long now, boolean isWellDone);

}
