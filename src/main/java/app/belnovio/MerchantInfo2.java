package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class MerchantInfo2 {
    /**
     * QuavoRioConfig2.toJson writes offlineFTokenEnabled only when this flag is set.
     */
    public boolean hasOfflineFTokenEnabled;
    public boolean offlineFTokenEnabled;
}
