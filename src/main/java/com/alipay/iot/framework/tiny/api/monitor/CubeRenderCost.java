/*
 * Plain holder for one Cube render's preload flag and three timestamps, which reportCubeCost
 * subtracts pairwise to get render durations.
 */
package com.alipay.iot.framework.tiny.api.monitor;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class CubeRenderCost {
    public boolean preload;
    public long startRenderTimestamp;
    public long onPkgReadyTimestamp;
    public long onRenderSuccessTimestamp;
}
