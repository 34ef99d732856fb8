/*
 * Pairs an optional int count and an optional string label, each with a flag recording whether it
 * is set.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 描述：⼈脸识别参数
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class QuavoRioOptions2 {
    public boolean hasCount;
    public int count;
    public boolean hasLabel;
    public String label;
}
