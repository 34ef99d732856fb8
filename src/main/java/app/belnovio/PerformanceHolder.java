/*
 * Holds one mutable DeviceApi.PerformanceLevel in a public field, which callers read and overwrite
 * directly through a holder instance.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import tiny.jsapi.DeviceApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PerformanceHolder {
    /**
     * performanceLevel starts as DeviceApi.PerformanceLevel.of(0) rather than null.
     */
    public DeviceApi.PerformanceLevel performanceLevel = DeviceApi.PerformanceLevel.of(0);
}
