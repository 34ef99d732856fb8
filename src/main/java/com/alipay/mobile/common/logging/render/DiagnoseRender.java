/*
 * Renders a module's diagnostic entry as one positional record that starts with D-EM and ends with
 * $$. The caller's module id, module data and ext params sit among LogContext identity values,
 * Build constants, hardware values and the shared sequence number. An optional throwable is
 * converted to text and carried inside the ext params map at field 16.
 */
package com.alipay.mobile.common.logging.render;

import android.os.Build;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.helper.DeviceHWRenderHelper;
import com.alipay.mobile.common.logging.util.DeviceUtil;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-mobilesdk-logging", Level="lib", Product=":android-phone-mobilesdk-logging")
public class DiagnoseRender extends BaseRender {

	public DiagnoseRender(LogContext aLogContext) {
		super(aLogContext);
	}
	/**
	 * moduleId and moduleData are written exactly as given. extParams and stackFrame may each be
	 * null.
	 */
	public final String renderDiagnose(String moduleId, String moduleData, Throwable stackFrame, Map<String, String> extParams) {
		StringBuilder logString = new StringBuilder();
		logString.append("D-EM");//0
		LoggingUtil.appendParam(logString, LoggingUtil.getNowTime());//1
		LoggingUtil.appendParam(logString, logContext.getProductId());//2
		LoggingUtil.appendParam(logString, logContext.getProductVersion());//3
		LoggingUtil.appendParam(logString, "2");//4
		LoggingUtil.appendParam(logString, logContext.getClientId());//5
		LoggingUtil.appendParam(logString, logContext.getUserId());//6
		LoggingUtil.appendParam(logString, NetUtil.getNetworkTypeOptimized(logContext.getApplicationContext()));//7
		LoggingUtil.appendParam(logString, Build.MODEL);//8
		LoggingUtil.appendParam(logString, Build.VERSION.RELEASE);//9
		LoggingUtil.appendParam(logString, logContext.getReleaseCode());//10
		LoggingUtil.appendParam(logString, logContext.getChannelId());//11
		LoggingUtil.appendParam(logString, logContext.getReleaseType());//12
		LoggingUtil.appendParam(logString, logContext.getStorageParam("appID"));//13
		LoggingUtil.appendParam(logString, moduleId);//14
		LoggingUtil.appendParam(logString, moduleData);//15
		
		// When a throwable is given, its text is stored under the key stackFrame, and a new map is
		// created if none was passed. A caller's map is changed in place, and any existing
		// stackFrame entry in it is overwritten.
		if (stackFrame != null) {
			if (extParams == null) {
		    	extParams = new HashMap<String, String>();
			}
			extParams.put("stackFrame", LoggingUtil.throwableToString(stackFrame));
		}
		// With neither a map nor a throwable, a null map is appended for field 16.
		LoggingUtil.appendExtParam(logString, extParams);//16
		LoggingUtil.appendParam(logString, logContext.getLanguage());//17
		LoggingUtil.appendParam(logString, logContext.getHotpatchVersion());//18
        // Hardware fields use the AfterStartup helper variants, unlike AntEventRender and
        // BehavorRender.
        LoggingUtil.appendParam(logString, String.valueOf(DeviceHWRenderHelper.getNumCoresOfCPUAfterStartup()));//19
        LoggingUtil.appendParam(logString, String.valueOf(DeviceHWRenderHelper.getCPUMaxFreqMHzAfterStartup()));//20
        LoggingUtil.appendParam(logString, String.valueOf(DeviceHWRenderHelper.getTotalMemAfterStartup(logContext.getApplicationContext())));//21
        // This null placeholder keeps field 23 and every later field at their fixed positions.
        LoggingUtil.appendParam(logString, null);//22
        LoggingUtil.appendParam(logString, logContext.getApkUniqueId());//23
        LoggingUtil.appendParam(logString, LoggerFactory.getProcessInfo().getProcessAlias());//24
        LoggingUtil.appendParam(logString, logContext.getDeviceId());//25
        //26 附加公共业务参数
        LoggingUtil.appendExtParam(logString, logContext.getBizExternParams());//26
        LoggingUtil.appendParam(logString, nextSequence());//27
        LoggingUtil.appendParam(logString, DeviceUtil.getAndroidId(logContext.getApplicationContext()));//28
        logString.append("$$");
        return logString.toString();
	}

}
