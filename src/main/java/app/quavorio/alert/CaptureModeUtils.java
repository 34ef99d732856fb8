package app.quavorio.alert;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/** Whether a verify's parameters ask for the capture (photo taking) face mode. */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CaptureModeUtils {

    /** True when the verify parameters carry faceMode "capture" (any case); a null map is not. */
    public static boolean isCaptureMode(Map<String, String> verifyConfig) {
        return verifyConfig != null && "capture".equalsIgnoreCase(verifyConfig.get("faceMode"));
    }
}
