package app.smile.model;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collections;
import java.util.List;

/**
 * The features this terminal's face-pay service supports, sent with its meta info and zimId
 * requests ("payResult": the service shows the pay result).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class SpeedyFeatureList {
    public static final List<String> supportedFeatures = Collections.singletonList("payResult");
}
