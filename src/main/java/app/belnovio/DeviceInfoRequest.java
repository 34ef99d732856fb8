/*
 * Parses four optional boolean "need" flags from JSON into a request. Each value is paired with a
 * has-flag that records whether its key was present.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceInfoRequest {
    public boolean cameraInfo;
    public boolean hasCameraInfo;
    public boolean hasNetworkInfo;
    public boolean hasOsInfo;
    public boolean hasPerformanceInfo;
    public boolean networkInfo;
    public boolean osInfo;
    public boolean performanceInfo;

    /**
     * Field names drop the "need" prefix, so needOsInfo maps to osInfo. When a key is absent, both
     * of its fields stay false. optBoolean gives false for values it cannot read as a boolean. For
     * example, {"needOsInfo":true} gives hasOsInfo=true and osInfo=true, and the other six fields
     * stay false.
     */
    public static DeviceInfoRequest fromJson(JSONObject jSONObject) {
        DeviceInfoRequest deviceInfoRequest = new DeviceInfoRequest();
        boolean has = jSONObject.has("needNetworkInfo");
        deviceInfoRequest.hasNetworkInfo = has;
        if (has) {
            deviceInfoRequest.networkInfo = jSONObject.optBoolean("needNetworkInfo");
        }
        boolean has2 = jSONObject.has("needCameraInfo");
        deviceInfoRequest.hasCameraInfo = has2;
        if (has2) {
            deviceInfoRequest.cameraInfo = jSONObject.optBoolean("needCameraInfo");
        }
        boolean has3 = jSONObject.has("needOsInfo");
        deviceInfoRequest.hasOsInfo = has3;
        if (has3) {
            deviceInfoRequest.osInfo = jSONObject.optBoolean("needOsInfo");
        }
        boolean has4 = jSONObject.has("needPerformanceInfo");
        deviceInfoRequest.hasPerformanceInfo = has4;
        if (has4) {
            deviceInfoRequest.performanceInfo = jSONObject.optBoolean("needPerformanceInfo");
        }
        return deviceInfoRequest;
    }
}
