/*
 * Builds one exception log record as a single string that starts with "$$e", followed by fields
 * appended through LoggingUtil.appendParam in a fixed order. renderException and
 * renderExceptionWithExtras take the process alias and thread name at call time and turn the
 * Throwable into text. renderExceptionWithFlags takes stack text, process and thread that the
 * caller has already prepared. All three hand off to buildExceptionLog. For native crashes, most
 * context fields (time, versions, appID, view IDs, startup reason) are read out of the crash text
 * through CrashBridge.getNativeCrashInfo instead of from the live LogContext. For Java exceptions,
 * a shortened stack is passed by reflection to an invoke-chain helper, and any result is added to
 * the extra parameters.
 */
package com.alipay.mobile.common.logging.render;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.CrashBridge;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.logging.util.DeviceUtil;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.common.logging.util.ReflectUtil;
import com.alipay.mobile.common.logging.util.crash.BuildConfigUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class ExceptionRender extends BaseRender {

    public ExceptionRender(LogContext logContext) {
		super(logContext);
	}
	
    /**
     * 渲染Exception日志
     */
    public final String renderException(ExceptionID exceptionID, Throwable throwable, String extValueStr) {
    	// Alias and thread name are captured here, so the record names the thread that calls this
    	// method.
    	String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
    	String threadName = Thread.currentThread().getName();

        return renderExceptionWithFlags(exceptionID, LoggingUtil.throwableToString(throwable),
        		extValueStr, false, processAlias, threadName, false);
    }

    /**
     * Lets callers pass stack text that is already formatted, such as native crash text, along
     * with the flags; the second extension value and the extra map stay null.
     */
    public final String renderExceptionWithFlags(ExceptionID exceptionID, String stackInfo,
    		String extValueStr, boolean bRegistStubFlag, String processAlias,
    		String threadName, boolean isNativeCrash) {
        return buildExceptionLog(exceptionID, stackInfo, extValueStr, bRegistStubFlag, processAlias,
        		threadName, isNativeCrash, null, null);
    }

	/**
	 * extValue goes into the BEHAVIOR_EXT_PARAM1 slot, not the later extValueStr slot, which is
	 * null on this path; extraInfo fills the EXT_PARAM field.
	 */
	public final String renderExceptionWithExtras(ExceptionID exceptionID, Throwable throwable,
			String extValue, Map<String, String> extraInfo) {
    	String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
    	String threadName = Thread.currentThread().getName();

        return buildExceptionLog(exceptionID, LoggingUtil.throwableToString(throwable),
        		null, false, processAlias, threadName, false, extValue, extraInfo);
	}

	/**
	 * The order of the appends is the record layout, so adding or removing one append shifts every
	 * later field.
	 */
	private String buildExceptionLog(ExceptionID exceptionID, String stackInfo,
			String extValueStr, boolean bRegistStubFlag, String processAlias,
			String threadName, boolean isNativeCrash, String extVlaue2, Map<String, String> extraInfo) {
		StringBuilder sb = new StringBuilder();

		sb.append("$$");
		sb.append("e");
		// time
		String escapeString = LoggingUtil.getNowTime();
		// For native crashes the "log end" entry in the crash text is parsed as yyyyMMddHHmmss; if
		// it is missing or fails to parse, the exception is swallowed and the current time is
		// kept.
		if (isNativeCrash) {
			try {
				// 优先使用log-end的时间
				String logEndStr = CrashBridge.getNativeCrashInfo(stackInfo, "log end");
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				simpleDateFormat.setTimeZone(TimeZone.getDefault());
				long logEnd =  simpleDateFormat.parse(logEndStr).getTime();
				if (logEnd > 0) {
					escapeString = LoggingUtil.getNowTime(logEnd);
				}
			} catch (Throwable e) {
			}
		}
		LoggingUtil.appendParam(sb, escapeString);
		// APPID
		LoggingUtil.appendParam(sb, logContext.getProductId());
		// APPVERSION
		String productVersion = logContext.getProductVersion();
		String buildConfigVersion = null;
		// A non-empty version from the crash text replaces productVersion, and the main-process
		// version check below compares against this replaced value.
		if (isNativeCrash) {
			buildConfigVersion = CrashBridge.getNativeCrashInfo(stackInfo, "mPaaSProductVersion");
			if (!TextUtils.isEmpty(buildConfigVersion)) {
				productVersion = buildConfigVersion;
			}
		}
		LoggingUtil.appendParam(sb, productVersion);
		// LOG_TYPE
		LoggingUtil.appendParam(sb, "4");
		// LOG_SITE
		LoggingUtil.appendParam(sb, logContext.getClientId());
		// EXT_PARAM
		LoggingUtil.appendExtParam(sb, extraInfo);
		// USER_ID
		LoggingUtil.appendParam(sb, logContext.getUserId());
		// BEHAVIOR_ID
		LoggingUtil.appendParam(sb, "exception");
		// BEHAVIOR_STAGE
		if (isNativeCrash) {
			// Native text is escaped before it reaches getClientStatus, and every later
			// getNativeCrashInfo lookup reads the escaped text.
			stackInfo = escape(stackInfo);
		}
		LoggingUtil.appendParam(sb, logContext.getClientStatus(bRegistStubFlag, isNativeCrash, stackInfo));
		// BEHAVIOR_EXT_PARAM1
		LoggingUtil.appendParam(sb, extVlaue2);
		
		String application = logContext.getStorageParam("appID");
		// For native crashes the appID from the crash text is used even when it is empty.
		if (isNativeCrash) {
			application = CrashBridge.getNativeCrashInfo(stackInfo, "appID");
		}
		LoggingUtil.appendParam(sb, application);

		// BEHAVIOR_EXT_PARAM3
		LoggingUtil.appendParam(sb, null);
		// 异常事件ID
		String exceptionIdStr = exceptionID.getDes();
		// 主进程中BuildConfig版本与产品版本不一致时，崩溃一律定义为无效崩溃
		if ("main".equals(processAlias)) {
			buildConfigVersion = BuildConfigUtil.getVersionFromBuildConfig(logContext.getApplicationContext().getPackageName(), productVersion);
			if (isNativeCrash) {
				 String nativeVersion = CrashBridge.getNativeCrashInfo(stackInfo, "mPaaSProductVersion_BC");
				 if (!TextUtils.isEmpty(nativeVersion)) {
					 buildConfigVersion = nativeVersion;
				 }
			}
			// Example: productVersion "10.1" and BuildConfig "10.0" with MONITORPOINT_CRASH
			// records the MONITORPOINT_INVALID_CRASH description; other IDs keep their own.
			// TextUtils.equals counts two nulls as equal.
			if (!TextUtils.equals(buildConfigVersion, productVersion)) {
				if (ExceptionID.MONITORPOINT_CRASH == exceptionID
						|| ExceptionID.MONITORPOINT_IGNORE_CRASH == exceptionID
						|| ExceptionID.MONITORPOINT_SUB_THREAD_CRASH == exceptionID) {
					exceptionIdStr = ExceptionID.MONITORPOINT_INVALID_CRASH.getDes();
				}
			}
		}
		LoggingUtil.appendParam(sb, exceptionIdStr);
		// 异常事件详细信息
		LoggingUtil.appendParam(sb, stackInfo);
		// VIEWID
		escapeString = LoggingUtil.getTopActivity();
		if (isNativeCrash) {
			String topActivity = CrashBridge.getNativeCrashInfo(stackInfo, "viewID");
			if (!TextUtils.isEmpty(topActivity)) {
				escapeString = topActivity;
			}
		}
		LoggingUtil.appendParam(sb, escapeString);
		LoggingUtil.appendParam(sb, logContext.getChannelId());
		// operation_type
		LoggingUtil.appendParam(sb, null);
		// refViewID
		escapeString = logContext.getContextParam("refViewID");
		// Unlike the top activity field, native refViewID and viewID replace the context values
		// without a check, even when they are null or empty.
		if (isNativeCrash) {
			String refViewID = CrashBridge.getNativeCrashInfo(stackInfo, "refViewID");
			escapeString = refViewID;
		}
		LoggingUtil.appendParam(sb, escapeString);
		// viewID
	    escapeString = logContext.getContextParam("viewID");
	    if (isNativeCrash) {
	    		escapeString = CrashBridge.getNativeCrashInfo(stackInfo, "viewID");
	    }
		LoggingUtil.appendParam(sb, escapeString);
		// Foreground or background state comes from TianyanLoggingStatus at render time.
		LoggingUtil.appendParam(sb, TianyanLoggingStatus.isMonitorBackground() ? "bg" : "fg");
		LoggingUtil.appendParam(sb, logContext.getStorageParam("actionID"));
		LoggingUtil.appendParam(sb, logContext.getStorageParam("actionToken"));
		LoggingUtil.appendParam(sb, Build.MODEL);
		LoggingUtil.appendParam(sb, Build.VERSION.RELEASE);
		LoggingUtil.appendParam(sb, NetUtil.getNetworkTypeOptimized(logContext.getApplicationContext()));
		LoggingUtil.appendParam(sb, extValueStr);
		LoggingUtil.appendParam(sb, logContext.getReleaseCode());
		LoggingUtil.appendParam(sb, logContext.getDeviceId());
		LoggingUtil.appendParam(sb, logContext.getLanguage());
		LoggingUtil.appendParam(sb, logContext.getHotpatchVersion());
		LoggingUtil.appendParam(sb, processAlias);
		LoggingUtil.appendParam(sb, threadName);
		LoggingUtil.appendParam(sb, isNativeCrash ? "native" : "java");
		LoggingUtil.appendParam(sb, logContext.getApkUniqueId());
		String startupReason = null;
		// Any failure here, such as a null startup reason or a non-String value, leaves
		// startupReason null.
		try{
			startupReason = (String) (LoggerFactory.getProcessInfo().getStartupReason()).get("toString");
		}catch(Throwable e){}
		if (isNativeCrash) {
			String nativeReason = CrashBridge.getNativeCrashInfo(stackInfo, "StartupReason");
			if (!TextUtils.isEmpty(nativeReason)) {
				startupReason = nativeReason;
			}
		}
		LoggingUtil.appendParam(sb, startupReason);
		// The copy keeps the "InvokeChain" entry below out of the map that the context holds.
		Map<String, String> extInfo = logContext.getBizExternParams();
		if (extInfo != null) {
			extInfo = new ConcurrentHashMap<>(extInfo);
		}
		//InvokeChain
		if (!isNativeCrash) {
			try {
				StringBuilder sbInvokeChain = new StringBuilder();
				String formatStack[] = stackInfo.split("\n");
				for (String line : formatStack) {
					line = simplifyStackLine(line);
					if (sbInvokeChain.length() > 0) {
						sbInvokeChain.append("\n");
					}
					sbInvokeChain.append(line);
				}
				String invokeChain = (String)ReflectUtil.invokeMethod("com.alipay.fusion.intercept.alipay.helper.InvokeChainHelper", "getInvokeChain", new Class<?>[]{String.class}, null, new Object[]{sbInvokeChain.toString()});
				if (!TextUtils.isEmpty(invokeChain)) {
					if (extInfo == null) {
						extInfo = new HashMap<>();
					}
					extInfo.put("InvokeChain", invokeChain);
				}
			} catch (Throwable t) {
			}
		}
		LoggingUtil.appendExtParam(sb, extInfo);
        // The sequence number and the Android ID are always the last two fields.
        LoggingUtil.appendParam(sb, nextSequence());
        LoggingUtil.appendParam(sb, DeviceUtil.getAndroidId(logContext.getApplicationContext()));
        
		return sb.toString();
	}
	
	/**
	 * Removes exception messages and keeps class names. For example, "Caused by:
	 * java.lang.IllegalStateException: bad state" becomes "Caused by:
	 * java.lang.IllegalStateException". Frames that start with "at " are left unchanged even
	 * though they contain colons.
	 */
	private static String simplifyStackLine(String line) {
		if (TextUtils.isEmpty(line)) {
			return line;
		}
		// The prefix is tested on the trimmed line but cut from the original, so leading
		// indentation stays in the header.
		if (line.trim().startsWith("Suppressed: ")) {
			int sPos = line.indexOf("Suppressed: ") + "Suppressed: ".length();
			String header = line.substring(0, sPos);
			String rest = line.substring(sPos);
			int mPos = rest.indexOf(":");
			if (mPos < 0) {
				return line;
			}
			line = header + rest.substring(0, mPos);
		} else if (line.trim().startsWith("Caused by: ")) {
			int sPos = line.indexOf("Caused by: ") + "Caused by: ".length();
			String header = line.substring(0, sPos);
			String rest = line.substring(sPos);
			int mPos = rest.indexOf(":");
			if (mPos < 0) {
				return line;
			}
			line = header + rest.substring(0, mPos);
		} else if (!line.trim().startsWith("at ")) {
			int mPos = line.indexOf(":");
			if (mPos < 0) {
				return line;
			}
			line = line.substring(0, mPos);
		}
		return line;
	}
}
