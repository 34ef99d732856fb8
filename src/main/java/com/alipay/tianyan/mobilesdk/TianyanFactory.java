/*
 * Holds the process-wide TianyanContext. It returns a do-nothing default until bind installs a
 * real one.
 */
package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
public class TianyanFactory {

    public static final String TAG = "TianyanFactory";

    /**
     * Default context returned by getTianyanContext until bind receives a non-null context.
     */
    private static TianyanContext tianyanContext = new TianyanFactory.NullTianyanContext();

    public static TianyanContext getTianyanContext() {
        return tianyanContext;
    }

    /**
     * A null argument leaves the current context unchanged. The call is logged either way, with
     * the argument as given.
     */
    public static void bind(TianyanContext tianyanContext) {
        if (tianyanContext != null) {
            TianyanFactory.tianyanContext = tianyanContext;
        }
        LoggerFactory.getTraceLogger().info(TAG, "TianyanFactory.bind invoked by " + tianyanContext);

    }

	/**
	 * Its methods only construct an exception object and return, so calling them before bind has
	 * no effect.
	 */
	@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
	static class NullTianyanContext implements TianyanContext {

	    @Override
	    public void onFrameworkBroughtToForeground() {
	        new IllegalMonitorStateException("need invoke bind before use");
	    }

	    @Override
	    public void onFrameworkActivityUserLeavehint() {
	        new IllegalMonitorStateException("need invoke bind before use");
	    }

	    @Override
	    public void onFrameworkActivityResume(String activityName) {
	        new IllegalMonitorStateException("need invoke bind before use");
	    }

	    @Override
	    public void onActivityAllStopped() {
	        new IllegalMonitorStateException("need invoke bind before use");
	    }

	    @Override
	    public void onPipelineClientStartup() {
	        new IllegalMonitorStateException("need invoke bind before use");
	    }
	}
}
