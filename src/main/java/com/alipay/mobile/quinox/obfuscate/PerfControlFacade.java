/*
 * Starts and stops the CPU_SAMPLING scenario on the PerfController singleton, passing the
 * providers value and the sampling rate in milliseconds in a PerfRequest.
 */
package com.alipay.mobile.quinox.obfuscate;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public final class PerfControlFacade {

    public static boolean start(int providers, int cpuSamplingRateMs) {
        PerfController control = PerfController.getInstance();
        // With no controller instance this returns false without starting anything, and stop does
        // nothing.
        if (control == null) {
            return false;
        }
        PerfScenario.PerfRequest config = new PerfScenario.PerfRequest();
        config.providers = providers;
        config.cpuSamplingRateMs = cpuSamplingRateMs;
        return control.startScenario(PerfScenario.CPU_SAMPLING, config);
    }

    public static void stop() {
        PerfController control = PerfController.getInstance();
        if (control != null) {
            control.stopScenario(PerfScenario.CPU_SAMPLING);
        }
    }
}
