/*
 * Detects, once per process, whether two vendor system properties are set and which of two
 * manufacturers built the device. It exposes the results as int flags through a single eagerly
 * created instance. PlatformFlavor reads these flags to choose a flavor.
 */
package com.alipay.android.phone.mobilesdk.monitor.platform;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName="api",BundleName="iot-middleware-network", Level="framework", Product="基础组件")
public final class PlatformChecker {

	/**
	 * Created during class initialization, so the checks in the constructor run once and need no
	 * locking.
	 */
	private static PlatformChecker instance = new PlatformChecker();

	private int miuiDetected = 0;
	private int manufacturerType = 0;
	
	private PlatformChecker() {
		
		try {
			// Both properties must be non-empty for the flag to become 1. A failed read returns
			// null and leaves the flag at 0.
			String versionCode = readSystemProperty("ro.miui.ui.version.code");
	        String versionName = readSystemProperty("ro.miui.ui.version.name");
	        if (!TextUtils.isEmpty(versionCode) && !TextUtils.isEmpty(versionName)) {
	            miuiDetected = 1;
	        }
        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().error("PlatformChecker", "checkOS", e);
        }
		
		try {
			// Compared case-insensitively. 1 and 2 are the codes PlatformFlavor tests, and any
			// other manufacturer stays 0.
			if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
				manufacturerType = 1;
			} else if("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
				manufacturerType = 2;
			}
        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().error("PlatformChecker", "checkManufacturer", e);
        }
		
	}
	
	/**
	 * 是否低于 android 4.4
	 */
	public static boolean isPreKitKat() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}
	
	public static PlatformChecker getInstance() {
		return instance;
	}
	
	private static String readSystemProperty(String name) {
		String ret = null;
		try {
			// SystemProperties is not in the public SDK, so its static get(String) is called by
			// reflection. The receiver is ignored for a static method, and any failure yields
			// null.
			Class<?> spClz = Class.forName("android.os.SystemProperties");
			Method getMethod = spClz.getDeclaredMethod("get", new Class<?>[]{String.class});
			ret = (String)getMethod.invoke(spClz, new Object[]{name});
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("PlatformChecker", "can't get value from system props", e);
		}
		return ret;
	}
	
	public final int getMiuiFlag() {
        return miuiDetected;
    }
	
	public final int getManufacturerType() {
        return manufacturerType;
    }
}
