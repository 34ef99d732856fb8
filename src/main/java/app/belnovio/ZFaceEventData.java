package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * QuavoRioEvent.toJson always writes both fields, and a null extInfo leaves its key out.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class ZFaceEventData {
    public int code;
    public String extInfo;
}
