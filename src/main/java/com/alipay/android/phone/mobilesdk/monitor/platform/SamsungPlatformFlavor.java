/*
 * Reports a boot-completed app-op state for this app by calling AppOpsManager.checkOp through
 * reflection. The constructor resolves the method and the allowed and ask mode constants once.
 * getState then reads the op constant by name and compares the returned mode. It never returns 1:
 * a mode other than allowed or ask yields 2, and everything else yields 0.
 */
package com.alipay.android.phone.mobilesdk.monitor.platform;

import android.app.AppOpsManager;
import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*
 *目前只有OP_BOOT_COMPLETED
 */
@MpaasClassInfo(ExportJarName="api",BundleName="iot-middleware-network", Level="framework", Product="基础组件")
public class SamsungPlatformFlavor implements PlatformFlavor.IPlatformFlavor {
	
	private Context context;
	private AppOpsManager appOpsManager;
	private Method checkOpMethod;
	/**
	 * Left at Integer.MIN_VALUE when the constant cannot be read, a value no real mode equals, so
	 * comparisons against it never match.
	 */
	private int allowedMode = Integer.MIN_VALUE;
	private int askMode = Integer.MIN_VALUE;
	
	/**
	 * Any reflection failure is logged and leaves the later fields unset. A failed checkOp lookup
	 * therefore also skips reading both mode constants.
	 */
	public SamsungPlatformFlavor(Context ctx) {
		try {
			this.context = ctx;
			appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			checkOpMethod = AppOpsManager.class.getMethod("checkOp", new Class<?>[]{Integer.TYPE,Integer.TYPE,String.class});
			checkOpMethod.setAccessible(true);
			
			Field modeAllowed = AppOpsManager.class.getField("MODE_ALLOWED");
			modeAllowed.setAccessible(true);
			this.allowedMode = modeAllowed.getInt(null);
			
			Field modeAsked = AppOpsManager.class.getField("MODE_ASK");
			modeAsked.setAccessible(true);
			this.askMode = modeAsked.getInt(null);
	        
        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().error("SamsungPlatformFlavor", e);
        }
	}
	
	@Override
	public final int getState() {
		return (checkOpState("OP_BOOT_COMPLETED")); 
	}
	
	private int checkOpState(String opType) {
		if(PlatformChecker.isPreKitKat()) {
			return 0;
		}
		
		// If the constructor left any of these null, the state is 0, the "cannot be determined"
		// code.
		if(checkOpMethod == null || null == appOpsManager || null == context) {
			LoggerFactory.getTraceLogger().error("SamsungPlatformFlavor", "invoke checkPermission but env is broken.");
			return 0;
		}
		
		try {
			Field filed = AppOpsManager.class.getField(opType);
			filed.setAccessible(true);
			int opScope = filed.getInt(null);
			// Checks the op for this process's uid and this app's package. A missing op field or
			// any exception from the invoke lands in the catch and gives 0.
			int checkObj = (Integer) checkOpMethod.invoke(appOpsManager, opScope,android.os.Process.myUid(), context.getPackageName());
			// For example, allowed or ask falls through to 0, while an ignored mode returns 2.
			if(checkObj != allowedMode && checkObj != askMode) {
				return 2;
			}
	        
        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().error("SamsungPlatformFlavor", "invoke checkPermission failed.", e);
        }
		
		return 0;
	}
}
