/*
 * Runnable that, when run, clears the history of the sampler it was given, so trend analysis
 * starts again from new samples; it also holds a CpuInfoPolling reference.
 */
package com.alipay.mobile.quinox.perfhelper.cpu;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox",ExportJarName = "unknown", Level = "framework", Product = "quinox")
class SamplingRestartTask implements Runnable {
    final CpuInfoPolling owner;
    final CpuInfoPolling.CpuInfoSampling sampling;

    SamplingRestartTask(CpuInfoPolling owner, CpuInfoPolling.CpuInfoSampling sampling) {

        this.owner = owner;
        this.sampling = sampling;
    }

    @Override
    public void run() {
        sampling.restart();
    }
}
