/*
 * Static helpers that inspect the device: the package of the default home launcher and whether
 * this app may post notifications. getNotificationState picks a probe by API level, using
 * NotificationManager from 24 up and a reflective AppOpsManager check from 19 to 23. Every outcome
 * is folded into 0 (on), 1 (off) or -1 (unknown), and exceptions inside the probes are logged,
 * never thrown.
 */
package com.alipay.android.phone.mobilesdk.monitor.manufacturer;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName="api",BundleName="iot-middleware-network", Level="framework", Product="基础组件")
public class ManufacturerUtils {
	
	/**
	 * 系统桌面的包名
	 */
	public static String getHomeLauncherPackage(Context context) {
		// Resolves which activity would answer the home intent with no flags, that is, the
		// preferred launcher.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		PackageManager pm = context.getPackageManager();
		ResolveInfo resolveInfo = pm.resolveActivity(i, 0);
		String name = null;
		if (resolveInfo.activityInfo != null) {
			name = resolveInfo.activityInfo.packageName;
			// When no single default launcher is chosen, resolution yields the system chooser in
			// the framework package "android", which is not a launcher, so null is returned
			// instead.
			if (name.equals("android")) {
				name = null;
			}
		}
		return name;
	}

	/**
	 * 获取通知开关状态
	 * 
	 * @param context
	 * @return 0: 打开; 1:关闭;-1:未获取成功
	 */
	public static int getNotificationState(Context context) {
		// Stays -1 for a null context and below API 19, where neither probe runs.
		int state = -1;
		if (context != null) {
			if (Build.VERSION.SDK_INT >= 24) {//android 7.0
				state = getNotificationsStateApi24(context);
			} else if (Build.VERSION.SDK_INT >= 19) {//android 4.4
				state = getNotificationsStateKitkat(context);
			}
		}
		
		return state;
	}
	
	
    /**
     * 获取通知开关状态，Android 7.0
     * @param context
     * @return 0: 打开; 1:关闭;-1:执行异常
     */
    private static int getNotificationsStateApi24(Context context) {
        int state = -1;
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Any failure, such as a missing service, is caught and leaves -1.
            state = manager.areNotificationsEnabled() ? 0 : 1;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("ManufacturerUtils", "getNotificationsStateCompatApi24", e);
        }
        return state;
    }
    
    /**
     * 获取通知开关状态，Android 4.4
     * @param context
     * @return 0: 打开; 1:关闭;-1:执行异常
     */
    private static int getNotificationsStateKitkat(Context context) {
        int state = -1;
        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow with an int op and OP_POST_NOTIFICATION are hidden from the public
            // SDK, so both are reached by reflection.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[] { Integer.TYPE, Integer.TYPE, String.class });
            checkOpNoThrowMethod.setAccessible(true);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            opPostNotificationValue.setAccessible(true);
            // Field.get ignores its argument for a static field, so this reads the op constant.
            // The op is then checked for this app's uid and package.
            int value = ((Integer) checkOpNoThrowMethod.invoke(mAppOps, opPostNotificationValue.get(Integer.class), uid, pkg)).intValue();
            // Only the allowed and ignored modes map to a state. Any other mode is logged at debug
            // level and leaves -1.
            if (value == AppOpsManager.MODE_ALLOWED) {
            	state = 0;
            } else if (AppOpsManager.MODE_IGNORED == value) {
            	state = 1;
            } else {
            	LoggerFactory.getTraceLogger().debug("ManufacturerUtils","getNotificationsEnabledCompatKitkat, result code is " + value);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("ManufacturerUtils", "getNotificationsEnabledCompatKitkat", e);
        }
        return state;
    }
}
