package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.framework.MpaasClassInfo;
import android.content.Context;
import android.os.Bundle;

/**
 * MAS 监控托管器
 * 
 */
@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
public class TianyanMonitorDelegator {

	/** 耗时时长限制；超过此值，应该被告警 ，如果程序可优化优化之 */
	public static final long SPEND_LONG_TIME = 500L;

	//////////
	// 周 期 上 报
	//////////

	/**
	 * 托管一个周期上报代理
	 * 
	 * @param bizType
	 *            业务类型
	 * @param delegate
	 */
	public static boolean putCyclicalReportDelegate(String bizType,
			TianyanMonitorDelegator.CyclicalReportDelegate delegate) {
		// These public entry points only forward to the package-private dispatchers. A put returns
		// false for a null delegate, an empty bizType or a bizType already registered.
		return CyclicalReportDispatcher.putCyclicalReportDelegate(bizType,
				delegate);
	}

	/**
	 * 移除一个已托管的周期上报代理
	 * 
	 * @param bizType
	 *            业务类型
	 */
	public static boolean removeCyclicalReportDelegate(String bizType) {
		// Returns false when nothing was registered under bizType.
		return CyclicalReportDispatcher.removeCyclicalReportDelegate(bizType);
	}

	//////////
	// 存 活 性 上 报
	//////////

	/**
	 * 托管一个存活性上报代理
	 * 
	 * @param bizType
	 *            业务类型
	 * @param delegate
	 */
	public static boolean putProcessAliveReportDelegate(boolean isPrimary, String bizType,
			TianyanMonitorDelegator.ProcessAliveReportDelegate delegate) {
		// isPrimary picks which of two separate maps receives the delegate, and the same bizType
		// may sit in both.
		return ProcessAliveReportDispatcher.putProcessAliveReportDelegate(isPrimary, bizType,
				delegate);
	}

	/**
	 * 移除一个已托管的存活性上报代理
	 * 
	 * @param bizType
	 *            业务类型
	 */
	public static boolean removeProcessAliveReportDelegate(String bizType) {
		// Removes bizType from both the primary and secondary maps, whatever isPrimary was used at
		// registration.
		return ProcessAliveReportDispatcher.removeProcessAliveReportDelegate(bizType);
	}

	//////////
	// 跟 踪 埋 点
	//////////

	/**
	 * 托管一个跟踪埋点代理
	 * 
	 * @param bizType
	 *            业务类型
	 * @param delegate
	 */
	public static boolean putClientAutoEventDelegate(String bizType,
			TianyanMonitorDelegator.ClientAutoEventDelegate delegate) {
		return ClientAutoEventDispatcher.putClientAutoEventDelegate(bizType,
				delegate);
	}

	/**
	 * 移除一个已托管的跟踪埋点代理
	 * 
	 * @param bizType
	 *            业务类型
	 */
	public static boolean removeClientAutoEventDelegate(String bizType) {
		// Returns false when nothing was registered under bizType.
		return ClientAutoEventDispatcher.removeClientAutoEventDelegate(bizType);
	}

	//////////
	// 定 时 器
	//////////

	/**
	 * 托管一个定时器代理
	 * 
	 * @param bizType
	 *            业务类型
	 * @param delegate
	 */
	public static boolean putTimeTickTriggerDelegate(String bizType,
			TianyanMonitorDelegator.TimeTickTriggerDelegate delegate) {
		return TimeTickTriggerDispatcher.putTimeTickTriggerDelegate(bizType,
				delegate);
	}

	/**
	 * 移除一个已托管的定时器代理
	 * 
	 * @param bizType
	 *            业务类型
	 */
	public static boolean removeTimeTickTriggerDelegate(String bizType) {
		return TimeTickTriggerDispatcher.removeTimeTickTriggerDelegate(bizType);
	}

	/**
	 * 周期上报代理接口
	 * 
	 */
	@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
	public interface CyclicalReportDelegate {

	    /**
	     * 事件：周期上报
	     * 
	     * @param bizType       业务类型
	     * @param context       上下文
	     * @param now           (ms)
	     * @return              Bundle信息
	     */
	    Bundle onCyclicalReport(String bizType, Context context, long now);

	}

	/**
	 * 存活性上报代理接口
	 * 
	 */
	@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
	public interface ProcessAliveReportDelegate {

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

	/**
	 * 跟踪埋点托管接口
	 * 
	 */
	@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
	public interface ClientAutoEventDelegate {

	    /**
	     * 事件：应用转后台
	     * 
	     * @param bizType       业务类型
	     * @param context       上下文
	     * @param data
	     * @param now           (ms)
	     * @return 预留信息（不用则为空）
	     */
	    Object onMonitorBackground(String bizType, Context context, String data, long now);

	    /**
	     * 事件：应用转前台
	     * 
	     * @param bizType       业务类型
	     * @param context       上下文
	     * @param data
	     * @param now           (ms)
	     * @return 预留信息（不用则为空）
	     */
	    Object onMonitorForeground(String bizType, Context context, String data, long now);

	}

	/**
	 * 定时开关托管接口
	 * 
	 */
	@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
	public interface TimeTickTriggerDelegate {

	    /**
	     * 事件：定时开关触发
	     * 
	     * @param bizType       业务类型
	     * @param context       上下文
	     * @param openOrClose
	     * @return 预留信息（不用则为空）
	     */
	    Object onTimeTickTrigger(String bizType, Context context, long openOrClose);

	}
}
