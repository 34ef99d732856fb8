/*
 * Starts one background HandlerThread when the class is loaded and exposes a Handler bound to its
 * looper. Work posted through getHandler runs one task at a time, off the caller's thread.
 */
package com.alipay.mobilelbs.biz.core.log;

import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 辅助串行打日志操作的类
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class LBSLogAgentUtil {
	private static HandlerThread thread = null;
	private static Handler handler = null;
	
	static {
		thread = new HandlerThread("LBSLogAgentUtil");
		thread.start();
		handler = new Handler(thread.getLooper());
	}
	
	
	/**
	 * 获取handler
	 */
	public static Handler getHandler() {
		return handler;
	}
}
