/*
 * Adds notification data to each process-alive report. It includes the app's notification switch
 * state from ManufacturerUtils and a list of the notification listeners the user has enabled. Both
 * are put into the returned Bundle as strings.
 */
package com.alipay.android.phone.mobilesdk.monitor.manufacturer;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator.ProcessAliveReportDelegate;

@MpaasClassInfo(ExportJarName="api",BundleName="iot-middleware-network", Level="framework", Product="基础组件")
public class NotificationMonitor implements TianyanMonitorDelegator.ProcessAliveReportDelegate {
	@Override
	public Bundle onProcessAliveReport(String processName, Context context,
			long aliveTime, boolean isAppInBackground) {
		LoggerFactory.getTraceLogger().info("NotificationMonitor","onProcessAliveReport");
		Bundle bundle = new Bundle();
		// Stored as "0", "1" or "-1", the codes getNotificationState returns.
		bundle.putString("notificationState",String.valueOf(ManufacturerUtils.getNotificationState(context)));
		bundle.putString("notificationApps",getNotificationListenerApps(context));
		return bundle ;
	}
	/**
	 * Returns null below API 19 and an empty string when no listeners are set. Otherwise each
	 * entry is written as "label|component#".
	 */
	private static String getNotificationListenerApps(Context context) {
		if (Build.VERSION.SDK_INT < 19)
			return null;

		StringBuilder sb = new StringBuilder();
		String pkgListStr = Settings.Secure.getString(context.getContentResolver(),
				"enabled_notification_listeners");
		if (!TextUtils.isEmpty(pkgListStr)) {
			// The secure setting holds flattened component names separated by colons. Entries that
			// do not parse, or whose package lookup throws, are skipped so one bad entry does not
			// drop the rest.
			String[] pkgList = pkgListStr.split(":");
			for (int i = 0; i < pkgList.length; i++) {
				ComponentName cn = ComponentName.unflattenFromString(pkgList[i]);
				if (cn != null) {
					try {
						PackageManager pm = context.getPackageManager();
						ApplicationInfo info = pm.getApplicationInfo(cn.getPackageName(),PackageManager.GET_META_DATA);
						String appName = pm.getApplicationLabel(info).toString();
						
						// For example, a listener "com.example/.Svc" labelled "Demo" adds
						// "Demo|com.example/.Svc#". The last entry also keeps its trailing #.
						sb.append(appName).append("|").append(pkgList[i]).append("#");
					} catch (Throwable e) {
						LoggerFactory.getTraceLogger().error("NotificationMonitor", e);
					}
				}
			}
		}
		
		return sb.toString();
	}
}
