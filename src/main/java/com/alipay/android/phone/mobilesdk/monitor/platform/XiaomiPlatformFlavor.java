/*
 * Reports this app's OP_AUTO_START app-op state by calling AppOpsManager.checkOp through
 * reflection. The constructor resolves the method handle and the allowed and ask mode values once.
 * Each getState call reuses them and maps the returned mode to the three IPlatformFlavor codes.
 */
package com.alipay.android.phone.mobilesdk.monitor.platform;

import android.app.AppOpsManager;
import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName="api",BundleName="iot-middleware-network", Level="framework", Product="基础组件")
public class XiaomiPlatformFlavor implements PlatformFlavor.IPlatformFlavor {

	private Context context;
	private AppOpsManager appOpsManager;
	private Method checkOpMethod;
	/**
	 * Left at Integer.MIN_VALUE when the constant cannot be read, so no returned mode can match
	 * it.
	 */
	private int allowedMode = Integer.MIN_VALUE;
	private int askMode = Integer.MIN_VALUE;
	
	/**
	 * Reflection failures are logged. Fields after the failing step stay null or at their sentinel
	 * values.
	 */
	public XiaomiPlatformFlavor(Context ctx) {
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
        	LoggerFactory.getTraceLogger().error("XiaomiPlatformFlavor", e);
        }
	}
	
	@Override
	public final int getState() {
			return (checkOpState("OP_AUTO_START")); 
	}
	
	private int checkOpState(String opType) {
		if(PlatformChecker.isPreKitKat()) {
			return 0;
		}
		
		// If the constructor left any of these null, the state is 0, meaning unknown.
		if(checkOpMethod == null || null == appOpsManager || null == context) {
			LoggerFactory.getTraceLogger().error("XiaomiPlatformFlavor", "invoke checkPermission but env is broken.");
			return 0;
		}
		
		// Stays 0 when the op field lookup or the invoke throws.
		int status = 0;
		try {
			Field filed = AppOpsManager.class.getField(opType);
			filed.setAccessible(true);
			int opScope = filed.getInt(null);
			int checkObj = (Integer) checkOpMethod.invoke(appOpsManager, opScope,android.os.Process.myUid(), context.getPackageName());
			// Allowed gives 1, ask gives 0 and any other mode gives 2, so an ignored mode returns
			// 2. If askMode was never read it stays at its sentinel, and only allowed versus other
			// modes are told apart.
			status = (checkObj == allowedMode) ? 1 : ((checkObj == askMode) ? 0 : 2);
	        
        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().error("XiaomiPlatformFlavor", "invoke checkPermission failed.", e);
        }
		
		return status;
	}
}
