/*
 * Describes a key event by key, value, source and a handled flag; source starts as
 * KeyEventSource.of(0), while the rest default to null or false.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import tiny.jsapi.FaceVerifyCoreApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class KeyEventParams {
    public FaceVerifyCoreApi.KeyEventSource source = FaceVerifyCoreApi.KeyEventSource.of(0);
    public String key;
    public String value;
    public boolean handled;
}
