/*
 * Holds one mutable DeviceApi.Platform in a public field, which callers read and overwrite
 * directly through the holder instance.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import tiny.jsapi.DeviceApi;

/**
 * platform starts as DeviceApi.Platform.of(0) rather than null.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PlatformHolder {
    public DeviceApi.Platform platform = DeviceApi.Platform.of(0);
}
