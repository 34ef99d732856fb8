/*
 * Tells whether any of the app's processes counts as a UI process by scanning ActivityManager's
 * running process list. A process matches when its name equals the package name or contains
 * ":lite".
 */
package com.alipay.mobile.common.fgbg;

import android.app.ActivityManager;
import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.List;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework", Product = "基础组件")
public class Utils {

	/**
	 * 是否存在前台进程
	 */
	public static boolean isUiProcessExist(final Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		/**
		 * 无法获取进程信息时默认返回true，视为前台
		 */
		if (activityManager != null) {
			try {
				List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
				if (runningAppProcesses != null) {
					for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
						if (isUIProcess(context, info)) {
							return true;
						}
					}
					// Only a readable process list with no matching entry yields false.
					return false;
				}
			} catch (Throwable e) {
				// The throwable is logged and not rethrown, so control reaches the final return
				// true.
				TraceLogger.w("FgBgMonitorImpl", e);
			}
		}

		return true;
	}

	private static boolean isUIProcess(final Context context, final ActivityManager.RunningAppProcessInfo info) {
		// Null entries and null process names never match.
		return info != null && info.processName != null && (info.processName.equals(context.getPackageName()) || info.processName.contains(":lite"));
	}
}
