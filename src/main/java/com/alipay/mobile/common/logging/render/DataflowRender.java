/*
 * Renders a DataflowModel as one positional record that starts with DF and ends with $$, then
 * recycles the model. For MDAP_LOG records, when VariableStoreInToolsProcess holds a non-empty
 * process alias, the process alias and all three background flags come from that store instead of
 * the current process. The strict-background flag also decides which network-type lookup is used.
 */
package com.alipay.mobile.common.logging.render;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.common.logging.process.VariableStoreInToolsProcess;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.util.DeviceUtil;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-mobilesdk-logging", Level="lib", Product=":android-phone-mobilesdk-logging")
public class DataflowRender extends BaseRender {

	public DataflowRender(LogContext aLogContext) {
		super(aLogContext);
	}
	public final String renderDataflow(DataflowModel aDataflowModel) {
		// A model that is not in use is treated as recycled and rejected before anything is
		// written.
		if(!aDataflowModel.isInUse()){
			throw new IllegalStateException("dataflowModel has been recycled");
		}
		StringBuilder logString = new StringBuilder();
		
		String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
		// Example: an MDAP_LOG model, while the store's processAlias is set, takes that alias and
		// the stored flags. Any other type, or an empty stored alias, keeps the current process
		// values.
		if (aDataflowModel.type == DataflowID.MDAP_LOG&& !TextUtils.isEmpty(VariableStoreInToolsProcess.processAlias)) {
			processAlias = VariableStoreInToolsProcess.processAlias;
		}
		
		boolean isMonitorBackground = TianyanLoggingStatus.isMonitorBackground();
		if (aDataflowModel.type == DataflowID.MDAP_LOG&& !TextUtils.isEmpty(VariableStoreInToolsProcess.processAlias)) {
			isMonitorBackground = VariableStoreInToolsProcess.monitorBackground;
		}
		
		boolean isStrictBackground = TianyanLoggingStatus.isStrictBackground();
		if (aDataflowModel.type == DataflowID.MDAP_LOG&& !TextUtils.isEmpty(VariableStoreInToolsProcess.processAlias)) {
			isStrictBackground = VariableStoreInToolsProcess.strictBackground;
		}
		
		boolean isRelaxedBackground = TianyanLoggingStatus.isRelaxedBackground();
        if (aDataflowModel.type == DataflowID.MDAP_LOG&& !TextUtils.isEmpty(VariableStoreInToolsProcess.processAlias)) {
        	isRelaxedBackground = VariableStoreInToolsProcess.relaxedBackground;
		}

		logString.append("DF");
		LoggingUtil.appendParam(logString, LoggingUtil.getNowTime());
		LoggingUtil.appendParam(logString, logContext.getProductId());
		LoggingUtil.appendParam(logString, logContext.getProductVersion());
		LoggingUtil.appendParam(logString, logContext.getUserId());
		LoggingUtil.appendParam(logString, logContext.getDeviceId());
		Context context = logContext.getApplicationContext();
		// isStrictBackground must be settled before this line, because it chooses the strict
		// network-type lookup here.
		LoggingUtil.appendParam(logString, isStrictBackground ? NetUtil.getNetworkTypeOptimizedStrict(context) : NetUtil.getNetworkTypeOptimized(context));

		// A null type becomes UNKNOWN, which also changes the caller's model before it is
		// recycled.
		if (aDataflowModel.type == null) {
			aDataflowModel.type = DataflowID.UNKNOWN;
		}
		LoggingUtil.appendParam(logString, aDataflowModel.type.getDes());
		
		LoggingUtil.appendParam(logString, aDataflowModel.url);
		
		// Request and response sizes are summed into one traffic figure; for example, 300 and 1200
		// give 1500.
		LoggingUtil.appendParam(logString, String.valueOf(aDataflowModel.reqSize + aDataflowModel.respSize));
		LoggingUtil.appendParam(logString, aDataflowModel.bundle);
		LoggingUtil.appendExtParam(logString, aDataflowModel.params);
		LoggingUtil.appendParam(logString, Build.VERSION.RELEASE);
		LoggingUtil.appendParam(logString, Build.MODEL);
		LoggingUtil.appendParam(logString, aDataflowModel.diagnose);
		LoggingUtil.appendParam(logString, processAlias);
		LoggingUtil.appendParam(logString, isMonitorBackground?"1":"0");
		LoggingUtil.appendParam(logString, isStrictBackground?"1":"0");
		LoggingUtil.appendParam(logString, isRelaxedBackground?"1":"0");
		LoggingUtil.appendParam(logString, nextSequence());
		LoggingUtil.appendParam(logString, aDataflowModel.getLoggerLevel() + "");
		// Sampling uses the fixed biz name dataflow with the model's logger level.
		LoggingUtil.appendParam(logString, LogStrategyManager.getInstance().getHitTestRate("dataflow",aDataflowModel.getLoggerLevel()));
		LoggingUtil.appendParam(logString, DeviceUtil.getAndroidId(logContext.getApplicationContext()));

		// Recycling runs after the last read of the model, including the logger level read just
		// above.
		aDataflowModel.recycle();

		logString.append("$$");
		return logString.toString();
	}
}
