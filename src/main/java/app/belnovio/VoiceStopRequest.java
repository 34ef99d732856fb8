/*
 * Declares an empty request type with no fields; stopVoice passes it a fresh instance.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class VoiceStopRequest {
}
