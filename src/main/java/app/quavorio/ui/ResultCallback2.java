/*
 * Callback interface with a single method that receives one string result.
 */
package app.quavorio.ui;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface ResultCallback2 {
    public void onResult(String string);
}
