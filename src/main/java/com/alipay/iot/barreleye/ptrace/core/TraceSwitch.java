/*
 * Configures and toggles Ptrace recording for the app. init runs only in the process whose name
 * equals the package name: it builds a TraceConfiguration from the trace_config folder under
 * external files, may start tracing at once, and then asks android.os.Trace to allow app tracing.
 * start and stop read that shared static configuration, so until init has created it in this
 * process they only log a warning and return. Trace output goes to the perfetto folder under
 * external files.
 */
package com.alipay.iot.barreleye.ptrace.core;

import android.content.Context;
import android.util.Log;

import com.alipay.iot.barreleye.ptrace.Ptrace;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class TraceSwitch {

    private static final String TAG = "ptrace:TraceSwitch";

    /**
     * Set only by init in the main process; while it is null, start and stop return early.
     */
    private static TraceConfiguration traceConfiguration;

    public static void init(Context context) {
        // Any secondary process, for example one named "pkg:worker", has a name that differs from
        // the package name and skips all setup.
        boolean isMainProcess = context.getPackageName().equals(ProcessUtil.getProcessName(context));
        
		if (isMainProcess) {
			File configDir = context.getExternalFilesDir("trace_config");
			if (configDir.exists()) configDir.mkdir();
			traceConfiguration = LocalConfigManager.createConfig(configDir.getAbsolutePath());
			traceConfiguration.checkConfig();

			// Read only after checkConfig has run on the freshly created configuration.
			if (traceConfiguration.startWhenAppLaunch) {
				Log.d(TAG, "start tracing when launch app.");
				start(context);
			}

			// Runs whether or not startWhenAppLaunch began a trace.
			enableAppTracing();
		}
    }

    public static void start(Context context) {
        if (traceConfiguration == null) {
            Log.w(TAG, "TraceSwitch#init is not invoked.");
            return;
        }

		Ptrace.start(
				context,
				getTraceDir(context),
				new Ptrace.Configuration(
						traceConfiguration.enableIO,
						traceConfiguration.mainThreadOnly,
						traceConfiguration.enableMemory,
						traceConfiguration.enableClassLoad,
						traceConfiguration.atraceBufferSize,
						traceConfiguration.blockHookLibs,
						traceConfiguration.atraceEnabledTags,
						traceConfiguration.atraceDuration,
						traceConfiguration.evilMethodTimeoutMs
				));
    }

    /**
     * Same as start(Context), except that the given duration replaces the configured
     * atraceDuration; every other setting comes from init's configuration.
     */
    public static void start(Context context, long duration) {
        if (traceConfiguration == null) {
            Log.w(TAG, "TraceSwitch#init is not invoked.");
            return;
        }

		Ptrace.start(
				context,
				getTraceDir(context),
				new Ptrace.Configuration(
						traceConfiguration.enableIO,
						traceConfiguration.mainThreadOnly,
						traceConfiguration.enableMemory,
						traceConfiguration.enableClassLoad,
						traceConfiguration.atraceBufferSize,
						traceConfiguration.blockHookLibs,
						traceConfiguration.atraceEnabledTags,
						duration,
						traceConfiguration.evilMethodTimeoutMs
				));
    }

    public static void stop(Context context) {
        if (traceConfiguration == null) {
            Log.w(TAG, "TraceSwitch#init is not invoked.");
            return;
        }

        Ptrace.stop();
    }

    static File getTraceDir(Context context) {
    	File dir = context.getExternalFilesDir("perfetto");
    	if (dir.exists()) dir.mkdir();
    	return dir;
	}
    
    /**
     * Calls android.os.Trace.setAppTracingAllowed(true) through reflection; any failure, such as
     * the method not being found, is only printed and init still returns normally.
     */
    private static void enableAppTracing() {
		try {
			Class<?> trace = Class.forName("android.os.Trace");
			Method setAppTracingAllowed = trace.getDeclaredMethod("setAppTracingAllowed", boolean.class);
			setAppTracingAllowed.invoke(null, true);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
